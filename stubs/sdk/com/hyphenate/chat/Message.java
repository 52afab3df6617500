// Stand-in for the Hyphenate helpdesk SDK's com.hyphenate.chat.Message (not served by any
// registry): a chat message kept locally, with its body, direction, status and extra attributes.
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.helpdesk.model.Content;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class Message implements Comparable<Message> {
    public enum Type {TXT, IMAGE, VOICE, VIDEO, LOCATION, FILE, CMD}

    public enum Direct {SEND, RECEIVE}

    public enum Status {SUCCESS, FAIL, INPROGRESS, CREATE}

    private static final int ATTRIBUTE_NOT_FOUND = 500;

    private final Type type;
    private final Direct direct;
    private Status status = Status.CREATE;
    private String msgId = UUID.randomUUID().toString();
    private String from;
    private String to;
    private long msgTime = System.currentTimeMillis();
    private EMMessageBody body;
    private final Map<String, Object> ext = new HashMap<>();

    private Message(Type type, Direct direct) {
        this.type = type;
        this.direct = direct;
    }

    public static Message createTxtSendMessage(String content, String to) {
        Message message = new Message(Type.TXT, Direct.SEND);
        message.to = to;
        message.body = new EMTextMessageBody(content);
        return message;
    }

    public static Message createReceiveMessage(Type type) {
        return new Message(type, Direct.RECEIVE);
    }

    public Type getType() {
        return type;
    }

    public Direct direct() {
        return direct;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public EMMessageBody body() {
        return body;
    }

    public void addBody(EMMessageBody body) {
        this.body = body;
    }

    public Map<String, Object> ext() {
        return ext;
    }

    /**
     * Only the JSONObject overload exists here, while the real SDK also has setAttribute for
     * strings, ints and booleans. So getStringAttribute and getIntAttribute find a value only when
     * one was put straight into ext().
     */
    public void setAttribute(String key, JSONObject value) {
        ext.put(key, value);
    }

    public String getStringAttribute(String key) throws HyphenateException {
        Object value = ext.get(key);
        if (!(value instanceof String)) {
            throw new HyphenateException(ATTRIBUTE_NOT_FOUND, "attribute " + key + " not found");
        }
        return (String) value;
    }

    public int getIntAttribute(String key) throws HyphenateException {
        Object value = ext.get(key);
        if (!(value instanceof Integer)) {
            throw new HyphenateException(ATTRIBUTE_NOT_FOUND, "attribute " + key + " not found");
        }
        return (Integer) value;
    }

    public JSONObject getJSONObjectAttribute(String key) throws HyphenateException {
        Object value = ext.get(key);
        if (value instanceof JSONObject) {
            return (JSONObject) value;
        }
        if (value instanceof String) {
            try {
                return new JSONObject((String) value);
            } catch (JSONException e) {
                throw new HyphenateException(ATTRIBUTE_NOT_FOUND, e.getMessage());
            }
        }
        throw new HyphenateException(ATTRIBUTE_NOT_FOUND, "attribute " + key + " not found");
    }

    /**
     * Adds an order, a track or another card to the message's "msgtype" attribute.
     */
    public void addContent(Content content) {
        try {
            JSONObject msgtype = ext.get("msgtype") instanceof JSONObject
                    ? (JSONObject) ext.get("msgtype") : new JSONObject();
            msgtype.put(content.getParentName(), content.getContent());
            ext.put("msgtype", msgtype);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The other side of the chat: the receiver of a sent message, the sender of a received one.
     */
    public String conversationId() {
        return direct == Direct.SEND ? to : from;
    }

    @Override
    public int compareTo(Message other) {
        return msgTime < other.msgTime ? -1 : (msgTime == other.msgTime ? 0 : 1);
    }
}
