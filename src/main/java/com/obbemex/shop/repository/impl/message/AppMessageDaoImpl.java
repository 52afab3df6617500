/*
 * Reads and writes push messages through the greenDAO MessageDao handed in at construction, and
 * every method is one query or one write on it. Unread state lives in the IS_READ column. The
 * unread queries match false, hasNewMessage builds on loadUnreadMessages, and the batch
 * updataIsRead overloads set the flag to true and write the changes in one transaction. The list
 * queries by type put the highest id first, while loadNewestMessage orders by date and keeps a
 * single row.
 */
package com.obbemex.shop.repository.impl.message;

import com.obbemex.shop.repository.data.Message;
import com.obbemex.shop.repository.local.AppMessageDao;

import java.util.List;

/**
 * The pushed messages kept in the local database; every query binds its values as parameters.
 */
public class AppMessageDaoImpl implements AppMessageDao {
    private MessageDao messageDao;

    public AppMessageDaoImpl(MessageDao messageDao) {
        this.messageDao = messageDao;
    }

    @Override
    public void insertNewMessage(Message message) {
        messageDao.insert(message);
    }

    @Override
    public List<Message> loadUnreadMessages() {
        // Matches rows whose IS_READ is stored as 0. A message inserted with a null isRead has a
        // NULL column, which SQL equality never matches, so it is not returned here.
        return messageDao.queryBuilder()
                .where(MessageDao.Properties.IsRead.eq(false))
                .list();
    }

    @Override
    public List<Message> loadUnreadMessagesOfMainType(int type) {
        return messageDao.queryBuilder()
                .where(MessageDao.Properties.IsRead.eq(false),
                        MessageDao.Properties.Main_type.eq(type))
                .list();
    }

    /**
     * Writes the message as it is; the caller sets isRead first.
     */
    @Override
    public void updataIsRead(Message message) {
        messageDao.update(message);
    }

    @Override
    public void updataIsRead(Message... messages) {
        // A null or empty array changes nothing and opens no transaction.
        if (messages != null && messages.length > 0) {
            for (Message message : messages) {
                message.setIsRead(true);
            }
            // updateInTx writes every row inside one transaction. The flags set in memory above
            // stay true even if that write fails.
            messageDao.updateInTx(messages);
        }
    }

    @Override
    public void updataIsRead(List<Message> messages) {
        if (messages != null && messages.size() > 0) {
            for (Message message : messages) {
                message.setIsRead(true);
            }
            messageDao.updateInTx(messages);
        }
    }

    @Override
    public List<Message> loadMessageOfMainType(int mainType) {
        // Ordered by id descending, so with ids assigned on insert the most recently inserted
        // message of that main type comes first.
        return messageDao.queryBuilder()
                .where(MessageDao.Properties.Main_type.eq(mainType))
                .orderDesc(MessageDao.Properties.Id)
                .list();
    }

    @Override
    public List<Message> loadMessageOfSubType(int subType) {
        return messageDao.queryBuilder()
                .where(MessageDao.Properties.Sub_type.eq(subType))
                .orderDesc(MessageDao.Properties.Id)
                .list();
    }

    @Override
    public List<Message> loadMessageOfSubType(int mainType, int subType) {
        return messageDao.queryBuilder()
                .where(MessageDao.Properties.Main_type.eq(mainType),
                        MessageDao.Properties.Sub_type.eq(subType))
                .orderDesc(MessageDao.Properties.Id)
                .list();
    }

    @Override
    public List<Message> loadNewestMessage(int mainType) {
        // Orders by DATE rather than by id and limits the result to one row. The list is therefore
        // either empty or holds the message of that main type with the largest date.
        return messageDao.queryBuilder()
                .where(MessageDao.Properties.Main_type.eq(mainType))
                .orderDesc(MessageDao.Properties.Date)
                .limit(1)
                .list();
    }

    @Override
    public List<Message> loadMessageAll() {
        return messageDao.loadAll();
    }

    @Override
    public boolean hasNewMessage() {
        // Loads every unread row only to test whether the list is empty; the result is true when
        // at least one exists.
        return !loadUnreadMessages().isEmpty();
    }

    @Override
    public void deleteMessage(Message message) {
        messageDao.delete(message);
    }

    @Override
    public void deleteMessageAll() {
        messageDao.deleteAll();
    }
}
