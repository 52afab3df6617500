/*
 * Opens the version info screen on any broadcast it receives, ignoring the intent's contents.
 */
package com.briraria.android.framework;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

//收到广播后打开版本信息页面
public class MySecretCodeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent scIntent = new Intent(context, SecretCodeActivity.class);
        // Needed because this context is not an Activity.
        scIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(scIntent);
    }
}
