/*
 * Turns a push custom-message broadcast into a stored Message and tells observers that messages
 * changed. onReceive reads the JSON payload from the JPush message extra and copies its fields
 * into a new Message. It decodes the nested "extra" JSON for the text content and derives the main
 * type from the sub-type. Customer-service messages are not inserted through the message DAO, but
 * the change notification fires either way. printBundle formats each extra in a bundle as
 * key/value lines.
 */
package com.briraria.buy.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.obbemex.shop.repository.data.Message;
import com.obbemex.shop.repository.local.MessageHelper;
import com.obbemex.shop.repository.local.MessageType;
import com.briraria.buy.util.observer.SimpleEventBus;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;
import org.dalmemex.log.LogA;

public class MessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // getExtras returns null when the intent carries no extras; in that case nothing is stored
        // or notified.
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            String content = bundle.getString(JPushInterface.EXTRA_MESSAGE);
            LogA.d(content);
            // Null or empty payloads are skipped; a payload that is not valid JSON throws inside
            // the try and is only printed, so nothing is stored or notified.
            if (!TextUtils.isEmpty(content)) {
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    Message newMessage = new Message();
                    newMessage.setMsg_id(jsonObject.optString("msg_id"));
                    newMessage.setIcon(jsonObject.optString("icon"));
                    newMessage.setTitle(jsonObject.optString("title"));
                    // optString gives "" for a missing key, so a message without "extra" keeps its
                    // content unset; an "extra" that is present but not JSON makes the whole
                    // message drop into the catch.
                    String extra = jsonObject.optString("extra");
                    if (!TextUtils.isEmpty(extra)) {
                        JSONObject extraObject = new JSONObject(extra);
                        String textContent = extraObject.optString("text_content");
                        newMessage.setContent(textContent);
                    }
                    // optInt and optLong fall back to 0 when a field is missing or not numeric, so
                    // deletable, type and date then default to 0.
                    newMessage.setDeletable(jsonObject.optInt("deletable"));
                    int sub_type = jsonObject.optInt("type");
                    newMessage.setSub_type(sub_type);
                    newMessage.setMain_type(MessageType.covertMessageType(sub_type));
                    newMessage.setDate(jsonObject.optLong("date"));
                    // The raw extra string is stored as well as the text_content already pulled
                    // out of it.
                    newMessage.setExtra(extra);
                    newMessage.setIsRead(false);
                    // Customer-service messages skip the DAO insert here.
                    if (!MessageType.isCustomerServiceType(newMessage.getMain_type())) {
                        MessageHelper.getMessageDao(context).insertNewMessage(newMessage);
                    }
                    // This runs even when the insert was skipped, so listeners are notified for
                    // customer-service messages too.
                    SimpleEventBus.getInstance().notifyMessageChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        // Each value is read with the getter for its expected type: the notification ID as an int,
        // the connection change as a boolean, and all other keys as strings.
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
                if (TextUtils.isEmpty(bundle.getString(JPushInterface.EXTRA_EXTRA))) {
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                    Iterator<String> it = json.keys();

                    // Each key of the extra JSON becomes its own line, e.g. extra {"a":"1"} yields
                    // "key:<extra key>, value: [a - 1]".
                    while (it.hasNext()) {
                        String myKey = it.next();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // extra 不是合法的 JSON 时忽略
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }
}
