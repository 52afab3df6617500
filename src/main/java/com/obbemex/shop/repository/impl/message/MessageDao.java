/*
 * Maps Message objects to rows of the MESSAGE table for greenDAO. Properties gives each field an
 * ordinal and a column name, createTable and dropTable manage the table, bindValues writes an
 * entity into an insert or update statement, and the readEntity methods turn a cursor row back
 * into an entity. All of them keep the same column order: the ordinal is the cursor offset from
 * the start of the row, and ordinal plus one is the statement's bind index. The id column is the
 * key, and a null id on insert lets SQLite choose it before updateKeyAfterInsert copies it back
 * onto the entity.
 */
package com.obbemex.shop.repository.impl.message;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.obbemex.shop.repository.data.Message;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MESSAGE", in greenDAO 3's generated form.
 */
public class MessageDao extends AbstractDao<Message, Long> {

    public static final String TABLENAME = "MESSAGE";

    /**
     * Properties of entity Message.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals must match the column order in createTable and the offsets used in readEntity.
         * For example, Date is ordinal 8, cursor offset 8 and bind index 9.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Icon = new Property(1, String.class, "icon", false, "ICON");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Content = new Property(3, String.class, "content", false, "CONTENT");
        public final static Property Msg_id = new Property(4, String.class, "msg_id", false, "MSG_ID");
        public final static Property Deletable = new Property(5, Integer.class, "deletable", false, "DELETABLE");
        public final static Property Main_type = new Property(6, Integer.class, "main_type", false, "MAIN_TYPE");
        public final static Property Sub_type = new Property(7, Integer.class, "sub_type", false, "SUB_TYPE");
        public final static Property Date = new Property(8, Long.class, "date", false, "DATE");
        public final static Property IsRead = new Property(9, Boolean.class, "isRead", false, "IS_READ");
        public final static Property Extra = new Property(10, String.class, "extra", false, "EXTRA");
    }


    public MessageDao(DaoConfig config) {
        super(config);
    }

    public MessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id declared as INTEGER PRIMARY KEY aliases SQLite's rowid, so inserting without an id
        // makes SQLite assign the next rowid.
        db.execSQL("CREATE TABLE " + constraint + "\"MESSAGE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ICON\" TEXT," + // 1: icon
                "\"TITLE\" TEXT," + // 2: title
                "\"CONTENT\" TEXT," + // 3: content
                "\"MSG_ID\" TEXT," + // 4: msg_id
                "\"DELETABLE\" INTEGER," + // 5: deletable
                "\"MAIN_TYPE\" INTEGER," + // 6: main_type
                "\"SUB_TYPE\" INTEGER," + // 7: sub_type
                "\"DATE\" INTEGER," + // 8: date
                "\"IS_READ\" INTEGER," + // 9: isRead
                "\"EXTRA\" TEXT);"); // 10: extra
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MESSAGE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Message entity) {
        // Statements are reused between rows, so old bindings are cleared first. A null field is
        // then simply left unbound and stored as NULL, instead of keeping the previous row's
        // value.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(2, icon);
        }
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
        String msg_id = entity.getMsg_id();
        if (msg_id != null) {
            stmt.bindString(5, msg_id);
        }
        Integer deletable = entity.getDeletable();
        if (deletable != null) {
            stmt.bindLong(6, deletable);
        }
        Integer main_type = entity.getMain_type();
        if (main_type != null) {
            stmt.bindLong(7, main_type);
        }
        Integer sub_type = entity.getSub_type();
        if (sub_type != null) {
            stmt.bindLong(8, sub_type);
        }
        Long date = entity.getDate();
        if (date != null) {
            stmt.bindLong(9, date);
        }
        Boolean isRead = entity.getIsRead();
        if (isRead != null) {
            // Booleans are stored as 1 or 0, and readEntity turns any nonzero value back into
            // true.
            stmt.bindLong(10, isRead ? 1L : 0L);
        }
        String extra = entity.getExtra();
        if (extra != null) {
            stmt.bindString(11, extra);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Message entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Message readEntity(Cursor cursor, int offset) {
        // Each column checks isNull first because the cursor's primitive getters cannot return
        // null. A NULL MAIN_TYPE therefore stays null instead of becoming a number.
        Message entity = new Message( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // icon
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // content
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // msg_id
                cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // deletable
                cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // main_type
                cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // sub_type
                cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // date
                cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // isRead
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // extra
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Message entity, int offset) {
        // Refills an existing object field by field in the same column order, so an entity can be
        // reloaded in place.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIcon(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMsg_id(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDeletable(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setMain_type(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setSub_type(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setDate(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setIsRead(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setExtra(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
    }

    @Override
    protected final Long updateKeyAfterInsert(Message entity, long rowId) {
        // rowId is the value SQLite gave the new row. Storing it lets later update and delete
        // calls on the same object address that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Message entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Message entity) {
        // An entity without an id has no row that can be updated or deleted by key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets update() write changed entities back and allows an existing object to be
        // refreshed from a row.
        return true;
    }

}
