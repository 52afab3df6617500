// Stand-in for the Hyphenate helpdesk SDK's com.hyphenate.helpdesk.model.ContentFactory (not served
// by any registry): makes the cards and identities a chat message carries. The argument, when not
// null, is the card's JSON.
package com.hyphenate.helpdesk.model;

import org.json.JSONException;
import org.json.JSONObject;

public class ContentFactory {

    public static OrderInfo createOrderInfo(String json) {
        return json == null ? new OrderInfo() : new OrderInfo(parse(json));
    }

    public static VisitorTrack createVisitorTrack(String json) {
        return json == null ? new VisitorTrack() : new VisitorTrack(parse(json));
    }

    public static QueueIdentityInfo createQueueIdentityInfo(String queueName) {
        return new QueueIdentityInfo().queueName(queueName);
    }

    public static AgentIdentityInfo createAgentIdentityInfo(String json) {
        return json == null ? new AgentIdentityInfo() : new AgentIdentityInfo(parse(json));
    }

    public static VisitorInfo createVisitorInfo(String json) {
        return json == null ? new VisitorInfo() : new VisitorInfo(parse(json));
    }

    private static JSONObject parse(String json) {
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
