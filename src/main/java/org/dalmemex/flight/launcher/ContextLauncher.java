/*
 * Starts a routed request from a plain Context, first unwrapping it to an Activity where possible.
 * From an Activity it starts for a result with the options bundle and applies the request's
 * transition. From any other context it adds NEW_TASK and starts without the request code or
 * options.
 */
package org.dalmemex.flight.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import org.dalmemex.flight.Flight;
import org.dalmemex.flight.Request;
import org.dalmemex.flight.Response;

public final class ContextLauncher implements Launcher {
    private Context context;

    public ContextLauncher(Context context) {
        this.context = findRealContext(context);
    }


    @Override
    public Response launch(Flight flight, Request request, int requestCode) throws Exception {
        Request realRequest = LauncherHelper.realRequest(flight.scheduleProvider(), request);
        Intent intent = LauncherHelper.createIntent(context, flight.scheduleProvider(), realRequest);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode, realRequest.optionCompat());
            // Called right after the start call because overridePendingTransition only affects the
            // transition that was just started.
            LauncherHelper.byAnim((Activity) context, realRequest);
        } else {
            // Starting from a non-Activity context needs NEW_TASK on every version.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        return new Response.Builder().request(realRequest).build();
    }

    private Context findRealContext(Context context) {
        Context realContext = context;
        // Strips wrappers until it reaches an Activity or a context that is not a ContextWrapper.
        // For example, a ContextThemeWrapper around an Activity yields the Activity, and an
        // Application yields its base context.
        while (realContext instanceof ContextWrapper && !(realContext instanceof Activity)) {
            realContext = ((ContextWrapper) realContext).getBaseContext();
        }
        // If a getBaseContext call returned null, the context given to the constructor is used
        // instead.
        return realContext != null ? realContext : context;
    }

    @Override
    public final Context getContext() {
        return context;
    }
}
