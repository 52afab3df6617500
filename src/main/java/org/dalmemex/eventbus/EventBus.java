/*
 * Deprecated in-process publish/subscribe singleton keyed by event name. register adds one
 * SubscriberInfo per name to subscriberMap, unregister removes every entry holding that same
 * subscriber object under all names, and both post methods look up a name's list and call
 * onEventReceive on each subscriber that implements EventReceiver. Delivery happens on the posting
 * thread before post returns; subscribers that do not implement EventReceiver are stored but never
 * called.
 */
package org.dalmemex.eventbus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 消息总线
 * 弃用
 *
 * @see org.dalmemex.androidbroadcast.PromoteLocalBroadcastManager
 */

@Deprecated
public final class EventBus {

    private EventBus() {

    }

    private static final Object mLock = new Object();
    private static EventBus mInstance;

    /**
     * The synchronized method and the inner lock both guard creation; the first call creates the
     * one instance that every later call returns.
     */
    public static synchronized EventBus getInstance() {
        synchronized (mLock) {
            if (mInstance == null) {
                mInstance = new EventBus();
            }
            return mInstance;
        }
    }

    /**
     * Event name to subscribers in registration order; registering the same subscriber twice for
     * one name adds two entries, so it receives each event twice.
     */
    private Map<String, ArrayList<SubscriberInfo>> subscriberMap = new HashMap<>();


    /**
     * 注册
     * @param subscriber 订阅者
     * @param eventNames 事件名列表
     */
    public void register(Object subscriber, String... eventNames) {
        for (String eventName : eventNames
                ) {
            if (!subscriberMap.containsKey(eventName)) {
                ArrayList<SubscriberInfo> list = new ArrayList<>();
                list.add(new SubscriberInfo(subscriber));
                subscriberMap.put(eventName, list);
            } else {
                subscriberMap.get(eventName).add(new SubscriberInfo(subscriber));
            }
        }
    }

    /**
     * 解绑
     * @param subscriber 订阅者
     */
    public void unregister(Object subscriber) {
        // Entries match by reference, not equals; emptied lists stay in the map, so later posts
        // find an empty list and call no one.
        Collection<ArrayList<SubscriberInfo>> valueCollection = subscriberMap.values();
        for (ArrayList<SubscriberInfo> list : valueCollection
                ) {
            for (Iterator<SubscriberInfo> iterator = list.iterator(); iterator.hasNext(); ) {
                SubscriberInfo subscriberInfo = iterator.next();
                if (subscriber == subscriberInfo.subscriber)
                    iterator.remove();
            }
        }
    }

    /**
     * 向订阅者发送事件消息
     * @param event 消息
     * @param eventNames 发生的事件名
     */
    public void post(Object event, String... eventNames) {
        // Posting under three names delivers the same event object up to three times to a
        // subscriber registered under all of them.
        for (String str : eventNames
                ) {
            ArrayList<SubscriberInfo> list = subscriberMap.get(str);
            if (list == null) {
                continue;
            }
            // Iterates over a copy so a subscriber that registers or unregisters during delivery
            // does not trigger ConcurrentModificationException on this list.
            for (SubscriberInfo info : new ArrayList<>(list)
                    ) {
                if (info.subscriber instanceof EventReceiver) {
                    ((EventReceiver) info.subscriber).onEventReceive(event);
                }
            }

        }
    }

    /**
     * 向订阅者发送事件消息
     * @param event 消息
     *
     * {@link EventMessage} 为消息，拥有事件名
     */
    public void post(EventMessage event) {
        // The name comes from the message itself, and subscribers receive the whole message
        // object.
        ArrayList<SubscriberInfo> list = subscriberMap.get(event.getEventName());
        if (list == null || list.size() == 0) {
            return;
        }

        for (SubscriberInfo info : new ArrayList<>(list)
                ) {
            if (info.subscriber instanceof EventReceiver) {
                ((EventReceiver) info.subscriber).onEventReceive(event);
            }
        }
    }

}
