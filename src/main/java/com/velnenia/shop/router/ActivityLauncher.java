/*
 * Starts a resolved Intent from an Activity, as the flight Validator for Activity targets.
 * validate launches the Intent, for a result when the request code is positive, and then applies
 * the request's transition animations. supports limits this launcher to Intent-typed resolutions.
 */
package com.velnenia.shop.router;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;

import org.dalmemex.flight.Request2;
import org.dalmemex.flight.Validator;

/**
 * Activity Launcher
 */

public class ActivityLauncher implements Validator<Activity> {
    @Override
    public boolean validate(@NonNull Activity target, @NonNull Request2 request, @NonNull Object trackingObject) {
        if (trackingObject instanceof Intent) {
            int requestCode = request.getRequestCode();
            // Only a positive code starts for a result; 0 or -1 falls to a plain start with the
            // same options.
            if (requestCode > 0) {
                target.startActivityForResult(((Intent) trackingObject), requestCode, request.getOptions());
            } else {
                target.startActivity(((Intent) trackingObject), request.getOptions());
            }
            // The transition is overridden only when both enter and exit animations are set, and
            // -1 in either keeps the default animation.
            if (request.getExitAnim() != -1) {
                if (request.getEnterAnim() != -1) {
                    target.overridePendingTransition(request.getEnterAnim(), request.getExitAnim());
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean supports(@NonNull Class clazz) {
        return clazz == Intent.class;
    }
}
