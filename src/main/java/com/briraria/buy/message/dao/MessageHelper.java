/*
 * Static helpers over the message table, each getting the DAO from the application's DAO session
 * and running one query, update, insert or delete. Queries filter on main type, sub type or the
 * read flag; several sort newest id first. The array and list read-marking methods set the flag on
 * the given objects before writing them. The single-message overload writes the object as the
 * caller left it.
 */
package com.briraria.buy.message.dao;

import com.briraria.buy.app.MyApplication;
import com.obbemex.shop.repository.data.Message;
import com.obbemex.shop.repository.local.MessageType;
import com.obbemex.shop.repository.impl.message.MessageDao;

import java.util.List;

public class MessageHelper {

    /**
     * Looks the session up again on every call; the class holds no state of its own.
     */
    public static MessageDao getMessageDao() {
        return MyApplication.getDaoSession(
            MyApplication.getAppContext()).getMessageDao();
    }

    private MessageHelper() {
    }

    public static List<Message> loadUnreadMessagesOfMainType(int mainType) {
        // The two where calls are combined with AND: unread and of the given main type.
        return getMessageDao().queryBuilder().where(MessageDao.Properties.IsRead.eq(false))
            .where(MessageDao.Properties.Main_type.eq(mainType))//未读
            .list();
    }

    /**
     * Gives a list of at most one element, the message with the latest Date, or an empty list when
     * the type has none.
     */
    public static List<Message> loadNewestMessage(int mainType) {
        return getMessageDao().queryBuilder()
            .where(MessageDao.Properties.Main_type.eq(mainType))
            .orderDesc(MessageDao.Properties.Date)
            .limit(1)
            .list();
    }

    /**
     * The OR group of four main types is ANDed with the unread condition, so unread messages of
     * any other main type are left out.
     */
    public static List<Message> loadUnreadMessages() {
        return getMessageDao().queryBuilder()
            .where(MessageDao.Properties.IsRead.eq(false))
            .whereOr(MessageDao.Properties.Main_type.eq(MessageType.SYSTEM),
                MessageDao.Properties.Main_type.eq(MessageType.COMMUNITY),
                MessageDao.Properties.Main_type.eq(MessageType.CUSTOMER_SERVICE),
                MessageDao.Properties.Main_type.eq(MessageType.ACTIVITY)
            )//未读
            .list();
    }

    /**
     * Writes the message unchanged and never sets its read flag, so the caller must set it first.
     */
    public static void updataIsRead(Message message) {
        getMessageDao().update(message);
    }

    /**
     * Null or empty input writes nothing; otherwise every flag is set in memory and all are saved
     * in one transaction.
     */
    public static void updataIsRead(Message... messages) {
        if (messages != null && messages.length > 0) {
            for (Message message : messages) {
                message.setIsRead(true);
            }
            getMessageDao().updateInTx(messages);
        }
    }
    public static void updataIsRead(List<Message> messages) {
        if (messages != null && messages.size() > 0) {
            for (Message message : messages) {
                message.setIsRead(true);
            }
            getMessageDao().updateInTx(messages);
        }
    }

    public static void insertNewMessage(Message message) {
        getMessageDao().insert(message);
    }

    public static void deleteMessage(Message message){
        getMessageDao().delete(message);
    }

    public static List<Message> loadMessageOfSubType(int subType) {
        return getMessageDao().queryBuilder()
            .where(MessageDao.Properties.Sub_type.eq(subType))
            .orderDesc(MessageDao.Properties.Id)
            .list();
    }

    public static List<Message> loadMessageOfMainType(int mainType) {
        return getMessageDao().queryBuilder()
            .where(MessageDao.Properties.Main_type.eq(mainType))
            .orderDesc(MessageDao.Properties.Id)
            .list();
    }

    // 子类型区间 (fromId, toId]
    public static List<Message> loadMessageOfSubType(int fromId, int toId) {
        // For example, fromId 100 and toId 200 match sub types 101 through 200, newest id first.
        return getMessageDao().queryBuilder()
                .where(MessageDao.Properties.Sub_type.gt(fromId),
                    MessageDao.Properties.Sub_type.le(toId))
                .orderDesc(MessageDao.Properties.Id)
                .list();
    }

    public static List<Message> loadMessageAll() {
        return getMessageDao().loadAll();
    }


    /**
     * Removes every message row, whatever its type or read state.
     */
    public static void deleteMessageAll() {
        getMessageDao().deleteAll();
    }
}
