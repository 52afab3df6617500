/*
 * Starts a resolved Intent from any Context. When the Context belongs to an Activity, it hands off
 * to ActivityLauncher so that request codes, options and animations apply. Otherwise it starts the
 * Intent as a new task.
 */
package com.velnenia.shop.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import org.utils.base.ContextUtils;
import org.dalmemex.flight.Request2;
import org.dalmemex.flight.Validator;

public class ContextLauncher implements Validator<Context> {
    /**
     * Created lazily on the first Activity-backed launch and reused afterwards.
     */
    private ActivityLauncher activityLauncher;

    @Override
    public boolean validate(@NonNull Context target, @NonNull Request2 request, @NonNull Object trackingObject) {
        if (trackingObject instanceof Intent) {
            Activity activity = ContextUtils.findActivity(target);
            if (activity != null) {
                if (activityLauncher == null) {
                    activityLauncher = new ActivityLauncher();
                }
                return activityLauncher.validate(activity, request, trackingObject);
            }

            ((Intent) trackingObject).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            target.startActivity(((Intent) trackingObject));
            return true;
        }
        return false;
    }

    @Override
    public boolean supports(@NonNull Class clazz) {
        return clazz == Intent.class;
    }
}
