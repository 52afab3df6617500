/*
 * Starts a resolved Intent from a support Fragment, so a result comes back to that Fragment when a
 * request code is given. Unlike ActivityLauncher, it applies no transition animations.
 */
package com.velnenia.shop.router;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import org.dalmemex.flight.Request2;
import org.dalmemex.flight.Validator;

public class FragmentLauncher implements Validator<Fragment> {
    @Override
    public boolean validate(@NonNull Fragment target, @NonNull Request2 request, @NonNull Object trackingObject) {
        if (trackingObject instanceof Intent) {
            Intent intent = (Intent) trackingObject;
            int requestCode = request.getRequestCode();
            // The request code must be positive to start for a result; 0 or -1 gives a plain
            // start.
            if (requestCode > 0) {
                target.startActivityForResult(intent, requestCode, request.getOptions());
                return true;
            } else {
                target.startActivity(intent, request.getOptions());
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean supports(@NonNull Class clazz) {
        return clazz == Intent.class;
    }
}
