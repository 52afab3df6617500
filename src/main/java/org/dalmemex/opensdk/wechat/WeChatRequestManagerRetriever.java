/*
 * Finds or creates, for each FragmentManager, the headless fragment that carries a
 * WechatSdkClient, and returns that client. A newly added fragment cannot be found by its tag
 * until its asynchronous commit runs, so it is held in a map in the meantime. A message posted to
 * the main looper then removes the map entry.
 */
package org.dalmemex.opensdk.wechat;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

class WeChatRequestManagerRetriever implements Handler.Callback {
    /**
     * Holds fragments whose add transaction is committed but may not have run yet, keyed by their
     * manager.
     */
    final Map<FragmentManager, WeChatRequestManagerFragment> requestManagerFragments = new HashMap<>();
    private final Handler handler;

    WeChatRequestManagerRetriever() {
        // Bound to the main looper, where fragment transactions run, so the removal message is
        // handled after the commit queued before it.
        this.handler = new Handler(Looper.getMainLooper(), this);
    }

    public WechatSdkClient get(Fragment fragment) {
        return getRequestManagerFragment(fragment.getContext(), fragment.getChildFragmentManager()).getRequestManager();
    }

    public WechatSdkClient get(FragmentActivity activity) {
        return getRequestManagerFragment(activity, activity.getSupportFragmentManager()).getRequestManager();
    }

    private WeChatRequestManagerFragment getRequestManagerFragment(Context context, FragmentManager fm) {

        WeChatRequestManagerFragment current = (WeChatRequestManagerFragment) fm.findFragmentByTag("WeChatRequestManagerFragment");
        if (current == null) {
            // A second call made before the commit runs finds the fragment here instead of adding
            // a duplicate.
            current = requestManagerFragments.get(fm);
            if (current == null) {
                current = new WeChatRequestManagerFragment();
                requestManagerFragments.put(fm, current);
                //commitAllowingStateLoss 类似于commit，支持fragment 丢失
                fm.beginTransaction().add(current, "WeChatRequestManagerFragment").commitAllowingStateLoss();
                //发送message，从待添加列表中移除该fragment
                handler.obtainMessage(ID_FRAGMENT_LOST_FRAGMENT_MANAGER, fm).sendToTarget();
            }
        }

        // A fragment restored by the system comes back without a client, so one is created lazily
        // from the given context.
        if(current.getRequestManager() == null) {
            current.setRequestManager(new WechatSdkClient(context));
        }

        return current;
    }

    private static final int ID_FRAGMENT_LOST_FRAGMENT_MANAGER = 2;
    @Override
    public boolean handleMessage(Message msg) {
        boolean handled = true;
        FragmentManager key;
        Object removed;
        switch (msg.what) {
            case ID_FRAGMENT_LOST_FRAGMENT_MANAGER:
                key = (FragmentManager) msg.obj;
                removed = requestManagerFragments.remove(key);
                break;
            default:
                handled = false;
                key = null;
                removed = null;
                break;
        }

        // A missing entry is only logged, and only when the WARN level is loggable for this tag.
        if (handled && removed == null && Log.isLoggable("WeChatClientRetriever", Log.WARN)) {
            Log.w("WeChatClientRetriever", "Failed to remove expected request manager fragment, manager: " + key);
        }

        return handled;
    }
}
