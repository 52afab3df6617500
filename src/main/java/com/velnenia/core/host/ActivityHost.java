/*
 * Adapts an Activity to Host: the activity serves as the context, and results of activities it
 * starts arrive in its onActivityResult.
 */
package com.velnenia.core.host;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * An activity as the {@link Host}.
 */
public class ActivityHost implements Host {

    private final Activity activity;

    public ActivityHost(Activity activity) {
        this.activity = activity;
    }

    @Override
    public Context getContext() {
        return activity;
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }
}
