/*
 * Starts a routed request from a platform Fragment in the same way as CompatFragmentLauncher. It
 * merges extras, builds the Intent and passes the options bundle, using startActivityForResult
 * only for a positive request code. TargetApi marks Jelly Bean because Fragment.startActivity with
 * an options bundle needs that API level.
 */
package org.dalmemex.flight.launcher;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import org.dalmemex.flight.Flight;
import org.dalmemex.flight.Request;
import org.dalmemex.flight.Response;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class FragmentLauncher implements Launcher {
    private Fragment fragment;

    public FragmentLauncher(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Response launch(Flight flight, Request request, int requestCode) throws Exception {
        Request realRequest = LauncherHelper.realRequest(flight.scheduleProvider(), request);
        Intent intent = LauncherHelper.createIntent(getContext(), flight.scheduleProvider(), realRequest);
        if (requestCode > 0) {
            fragment.startActivityForResult(intent, requestCode, realRequest.optionCompat());
        } else {
            fragment.startActivity(intent, realRequest.optionCompat());
        }
        return new Response.Builder().request(realRequest).build();
    }

    @Override
    public final Context getContext() {
        // The host Activity is the context; getActivity returns null while the fragment is
        // detached.
        return fragment.getActivity();
    }
}
