/*
 * Wraps the support-library LocalBroadcastManager in a process-wide singleton that groups
 * receivers under a key chosen by the caller. registerReceiver records each receiver in
 * receiverMap under its key and registers it with LocalBroadcastManager; unregisterReceiver walks
 * that key's list, unregisters each receiver and drops the key. A lazy registration wraps the real
 * receiver in BroadcastLazyReceiver, which only stores the intent when it arrives;
 * notifyReceive(key) later passes that intent to the wrapped receiver. sendEvent and sendEventSync
 * hand intents straight to LocalBroadcastManager.
 */
package org.dalmemex.androidbroadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * App内全局广播
 *
 * 相对于LocalBroadcastManager，PromoteLocalBroadcastManager的区别；
 * 1.registerReceiver方法按Key注册，使unregisterReceiver方法，也只需要传递注册时的Key即可注销对应的所有BroadcastReceiver，
 * LocalBroadcastManager注销时，却需要注册多少次，注销多少次。
 *
 * 2.添加了registerLazyReceiver方法，并拥有对应的notifyReceive方法，接收到的广播先暂存，
 * 在调用notifyReceive之后才交给对应的BroadcastReceiver处理。
 *
 * 3.内部使用LocalBroadcastManager，该Manager类也是单例的，这意味着，与LocalBroadcastManager传递的Intent广播
 * 使用和getInstance获得的实例一样
 */
public class PromoteLocalBroadcastManager {

    private final Context mAppContext;

    private static final Object mLock = new Object();
    private static PromoteLocalBroadcastManager mInstance;
    /**
     * Maps each key to the receivers registered under it, in registration order; keys are compared
     * with equals/hashCode, so two equal keys share one list.
     */
    private Map<Object, ArrayList<BroadcastReceiver>> receiverMap = new HashMap<>();

    //在当前对象为单例，用户应该在application中进行唯一实例
    private PromoteLocalBroadcastManager(Context context) {
        //内部使用LocalBroadcastManager进行面向对象开发；
        this.mAppContext = context;
    }

    /**
     * Only the first caller's context creates the instance, and later context arguments are
     * ignored; the application context is stored instead of the one passed in, so a passed
     * Activity is not retained.
     */
    public static PromoteLocalBroadcastManager getInstance(@NonNull Context context) {
        synchronized (mLock) {
            if (mInstance == null) {
                mInstance = new PromoteLocalBroadcastManager(context.getApplicationContext());
            }
        }
        return mInstance;
    }


    /**
     * 注册BroadcastReceiver
     *
     * @param key       接收广播的KEY
     * @param filter    过滤器
     * @param receiver  接收器
     */
    public void registerReceiver(@NonNull Object key,
                                 @NonNull IntentFilter filter,
                                 @NonNull BroadcastReceiver receiver) {
        // The first registration for a key creates its list and later ones append to it, so one
        // key can hold several receivers and all of them are unregistered together.
        ArrayList<BroadcastReceiver> list = receiverMap.get(key);
        if (list == null) {
            list = new ArrayList<>();
            receiverMap.put(key, list);
        }
        list.add(receiver);
        LocalBroadcastManager.getInstance(mAppContext).registerReceiver(receiver, filter);
    }

    /**
     * 注册BroadcastReceiver 接收到的广播先暂存
     * 在通过notifyReceive方法后，再传递给指定的接收器处理
     *
     * @param key       接收广播的KEY
     * @param filter    过滤器
     * @param receiver  接收器
     */
    public void registerLazyReceiver(@NonNull Object key,
                                     @NonNull IntentFilter filter,
                                     @NonNull BroadcastReceiver receiver) {
        // The wrapper, not the caller's receiver, is stored and registered, so notifyReceive and
        // unregisterReceiver find a BroadcastLazyReceiver; the caller's own receiver is never
        // registered directly.
        registerReceiver(key, filter, new BroadcastLazyReceiver(receiver));
    }

    /**
     * 通知Receive，处理接收到的Intent
     * @param key 持有当前KEY的BroadcastReceiver
     */
    public void notifyReceive(Object key) {
        ArrayList<BroadcastReceiver> list = receiverMap.get(key);
        if (list != null) {
            for (BroadcastReceiver receiver : list) {
                // Only lazy wrappers are notified; ordinary receivers in the same list already got
                // their intent when it was delivered.
                if(receiver instanceof BroadcastLazyReceiver){
                    ((BroadcastLazyReceiver) receiver).receive();
                }
            }
        }
    }




    /**
     * 注销掉所有指定的引用
     *
     * @param key 当前KEY
     */
    public void unregisterReceiver(@NonNull Object key) {
        ArrayList<BroadcastReceiver> list = receiverMap.get(key);
        if (list != null) {
            for (BroadcastReceiver receiver : list) {
                // Each receiver leaves LocalBroadcastManager before the key is removed, and lazy
                // wrappers also release their stored context and intent.
                LocalBroadcastManager.getInstance(mAppContext).unregisterReceiver(receiver);
                if(receiver instanceof BroadcastLazyReceiver) {
                    ((BroadcastLazyReceiver) receiver).destroy();
                }
            }
            receiverMap.remove(key);
        }
    }


    /**
     * 发送事件
     * @param intent 广播
     */
    public void sendEvent(Intent intent) {
        // Queued by LocalBroadcastManager and delivered later on the main thread, not before this
        // call returns.
        LocalBroadcastManager.getInstance(mAppContext).sendBroadcast(intent);
    }

    /**
     * 同步发送事件
     * @param intent 事件
     */
    public void sendEventSync(Intent intent) {
        // Matching receivers run before this call returns, on the calling thread.
        LocalBroadcastManager.getInstance(mAppContext).sendBroadcastSync(intent);
    }


    /**
     * Holds only the most recent broadcast: each onReceive overwrites the stored context and
     * intent, so if two intents arrive before receive(), the wrapped receiver runs once, with the
     * second.
     */
    private static class BroadcastLazyReceiver extends BroadcastReceiver {

        private BroadcastReceiver receiver;
        private Context context;
        private Intent intent;
        /**
         * True between a delivery and the next receive() or destroy(); it stops one stored intent
         * from being passed on twice.
         */
        private boolean isNeedSend = false;

        public BroadcastLazyReceiver(BroadcastReceiver receiver){
            this.receiver = receiver;
        }


        @Override
        public void onReceive(Context context, Intent intent) {
            isNeedSend = true;
            this.intent = intent;
            this.context = context;
        }


        /**
         * Passes on at most one intent for each delivery: the flag is cleared before the wrapped
         * receiver runs and the references are released afterwards; with nothing pending it does
         * nothing.
         */
        public void receive() {
            if(receiver != null && isNeedSend == true) {
                isNeedSend = false;
                receiver.onReceive(context, intent);
                this.context = null;
                this.intent = null;
            }
        }

        public void destroy() {
            isNeedSend = false;
            this.context = null;
            this.intent = null;
        }

    }

}
