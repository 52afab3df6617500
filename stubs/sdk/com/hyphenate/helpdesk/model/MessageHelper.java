// Stand-in for the Hyphenate helpdesk SDK's com.hyphenate.helpdesk.model.MessageHelper (not served
// by any registry): reads the cards and events a message carries in its attributes.
package com.hyphenate.helpdesk.model;

import com.hyphenate.chat.Message;
import com.hyphenate.exceptions.HyphenateException;

import org.json.JSONObject;

public class MessageHelper {
    public enum ExtMsgType {GeneralMsg, OrderMsg, TrackMsg}

    /**
     * Only order and track cards are told apart; anything else falls to GeneralMsg, while the
     * helpdesk SDK's MessageHelper recognizes more extension types.
     */
    public static ExtMsgType getMessageExtType(Message message) {
        JSONObject msgtype = msgtype(message);
        if (msgtype != null) {
            if (msgtype.has("order")) {
                return ExtMsgType.OrderMsg;
            }
            if (msgtype.has("track")) {
                return ExtMsgType.TrackMsg;
            }
        }
        return ExtMsgType.GeneralMsg;
    }

    public static OrderInfo getOrderInfo(Message message) {
        JSONObject msgtype = msgtype(message);
        JSONObject order = msgtype == null ? null : msgtype.optJSONObject("order");
        return order == null ? null : new OrderInfo(order);
    }

    public static VisitorTrack getVisitorTrack(Message message) {
        JSONObject msgtype = msgtype(message);
        JSONObject track = msgtype == null ? null : msgtype.optJSONObject("track");
        return track == null ? null : new VisitorTrack(track);
    }

    /**
     * True for the helpdesk's event messages, whose "weichat" attribute holds an "event".
     */
    public static boolean isNotificationMessage(Message message) {
        try {
            return message.getJSONObjectAttribute("weichat").has("event");
        } catch (HyphenateException e) {
            return false;
        }
    }

    private static JSONObject msgtype(Message message) {
        try {
            return message.getJSONObjectAttribute("msgtype");
        } catch (HyphenateException e) {
            return null;
        }
    }
}
