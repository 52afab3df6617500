/*
 * Starts a routed request from a support-library Fragment. It merges scheduled extras, builds the
 * Intent with LauncherHelper and passes the request's options bundle. A positive request code uses
 * startActivityForResult, so the result comes back to this fragment; zero or a negative code
 * starts the Activity without a result. The returned Response wraps the merged request.
 */
package org.dalmemex.flight.launcher;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import org.dalmemex.flight.Flight;
import org.dalmemex.flight.Request;
import org.dalmemex.flight.Response;

public final class CompatFragmentLauncher implements Launcher {
    private Fragment fragment;

    public CompatFragmentLauncher(Fragment fragment) {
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
        // Fragment.getContext returns null while the fragment is not attached to a host.
        return fragment.getContext();
    }


}
