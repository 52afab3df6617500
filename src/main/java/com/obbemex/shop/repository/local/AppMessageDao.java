/*
 * Declares the persistence operations for Message records: inserting, loading by read state, main
 * type or sub type, marking as read, and deleting single records or all of them. MessageHelper
 * hands out one shared instance, an AppMessageDaoImpl wrapping the message DAO of a single
 * DaoSession.
 */
package com.obbemex.shop.repository.local;

import com.obbemex.shop.repository.data.Message;

import java.util.List;

public interface AppMessageDao {
    void insertNewMessage(Message message);

    /**
     * 根据isRead类型消息
     *
     * @return
     */
    List<Message> loadUnreadMessages();

    /**
     * 根据主类型加载未读消息
     * @param type 主类型
     * @return
     */
    List<Message> loadUnreadMessagesOfMainType(int type);


    /**
     * The three updataIsRead overloads take one message, a varargs array or a list, so callers can
     * mark a single record or a batch without converting between collection types.
     */
    void updataIsRead(Message message);

    void updataIsRead(Message... messages);

    void updataIsRead(List<Message> message);


    /**
     * 根据主类型加载消息
     * @param mainType 主类型
     * @return
     */
    List<Message> loadMessageOfMainType(int mainType);

    /**
     * 根据子类型加载消息
     * @param subType
     * @return
     */
    List<Message> loadMessageOfSubType(int subType);

    /**
     * 根据主和子类型加载消息
     * @param subType
     * @return
     */
    List<Message> loadMessageOfSubType(int mainType, int subType);

    /**
     * 加载最新一条消息
     * @param mainType 主类型
     * @return
     */
    List<Message> loadNewestMessage(int mainType);

    /**
     * 加载所的消息
     * @return
     */
    List<Message> loadMessageAll();

    boolean hasNewMessage();

    void deleteMessage(Message message);

    void deleteMessageAll();
}
