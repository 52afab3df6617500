/*
 * A single shared instance keeps one list of subscribers of any type. Each notify method walks a
 * snapshot of that list and calls only the subscribers that implement the matching listener
 * interface, so one object can take several kinds of events by implementing several interfaces.
 * The user-expire, sale-order, rent-order and finish events reach subscribers only while
 * UserCenter.isLogin() returns true. The other events are sent regardless. Callbacks run on the
 * thread that calls the notify method.
 */
package com.briraria.buy.util.observer;

import com.briraria.buy.UserCenter;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class SimpleEventBus {

    /**
     * Stays null until the first getInstance call, then keeps that one instance for the life of
     * the process.
     */
    private static SimpleEventBus mInstance;

    private static final Object mLock = new Object();

    /**
     * Holds subscribers in registration order, and that is the order in which they are notified.
     * Subscribers stay referenced here until they are unregistered.
     */
    private final List<Object> subscriberList = new ArrayList<>();

    /**
     * The constructor is private, so getInstance is the only way to obtain the bus.
     */
    private SimpleEventBus(){};

    /**
     * The class monitor and mLock are both held while the instance is checked and created. The
     * check-then-create step therefore runs for one caller at a time, and only one instance is
     * ever built.
     */
    public static synchronized SimpleEventBus getInstance(){
        synchronized (mLock){
            if(mInstance == null){
                mInstance = new SimpleEventBus();
            }
            return mInstance;
        }
    }

    /**
     * Duplicates are not filtered. An object registered twice sits in the list twice and gets each
     * event twice.
     */
    public void register(Object subscriber){
        subscriberList.add(subscriber);
    }


    /**
     * ArrayList.remove(Object) drops only the first equal entry and does nothing if the subscriber
     * is absent. A subscriber registered twice needs two unregister calls.
     */
    public void unregister(Object subscriber){
        subscriberList.remove(subscriber);
    }

    public void notifyLoginChanged(){
        // The loop runs over a copy, so a callback that registers or unregisters during delivery
        // does not trigger ConcurrentModificationException. Such a change affects only later
        // events.
        for(Object subscriber : new ArrayList<>(subscriberList)){
            if(subscriber instanceof OnLoginChangedListener){
                ((OnLoginChangedListener) subscriber).onLoginChanged();
            }
        }
    }

    /**
     * The number is forwarded unchanged to every OnShopcartNumberChangedListener.
     */
    public void notifyShopCartNumberChanged(int number){
        for(Object subscriber : new ArrayList<>(subscriberList)){
            if(subscriber instanceof OnShopcartNumberChangedListener){
                ((OnShopcartNumberChangedListener) subscriber).onShopCartNumberChanged(number);
            }
        }
    }

    public void notifyProfileChanged(){
        for(Object subscriber : new ArrayList<>(subscriberList)){
            if(subscriber instanceof OnProfileChangedListener){
                ((OnProfileChangedListener) subscriber).onProfileChanged();
            }
        }
    }

    /**
     * When UserCenter.isLogin() is false, the event is dropped and no subscriber is called.
     */
    public synchronized void notifyUserExpire(){
        if(UserCenter.isLogin()){
            for(Object subscriber : new ArrayList<>(subscriberList)){
                if(subscriber instanceof OnUserExpireListener){
                    ((OnUserExpireListener) subscriber).onUserExpire();
                }
            }
        }
    }

    /**
     * The login check comes first, so order events that arrive while logged out are not queued.
     * They are lost.
     */
    public synchronized void notifySaleOrderChanged(String orderNo, int orderType){
        if(UserCenter.isLogin()){
            for(Object subscriber : new ArrayList<>(subscriberList)){
                if(subscriber instanceof OnSaleOrderChangedListener){
                    ((OnSaleOrderChangedListener) subscriber).onSaleOrderChanged(orderNo,orderType);
                }
            }
        }
    }

    /**
     * orderType arrives at listeners as their rentType parameter.
     */
    public synchronized void notifyRentOrderChanged(String orderNo, int orderType){
        if(UserCenter.isLogin()){
            for(Object subscriber : new ArrayList<>(subscriberList)){
                if(subscriber instanceof OnRentOrderChangedListener){
                    ((OnRentOrderChangedListener) subscriber).onRentOrderChanged(orderNo,orderType);
                }
            }
        }
    }

    /**
     * Like the order events, this is delivered only while logged in.
     */
    public synchronized void notifyFinish(String orderNo){
        if(UserCenter.isLogin()){
            for(Object subscriber : new ArrayList<>(subscriberList)){
                if(subscriber instanceof OnFinishListener){
                    ((OnFinishListener) subscriber).onFinish(orderNo);
                }
            }
        }
    }

    public synchronized void notifyMessageChanged(){
        for(Object subscriber : new ArrayList<>(subscriberList)){
            if(subscriber instanceof OnMessageChangedListener){
                ((OnMessageChangedListener) subscriber).onMessageChanged();
            }
        }
    }

    public synchronized void notifyMessageReadChanged(){
        for(Object subscriber : new ArrayList<>(subscriberList)){
            if(subscriber instanceof OnMessageReadChangedListener){
                ((OnMessageReadChangedListener) subscriber).onMessageReadChanged();
            }
        }
    }

}
