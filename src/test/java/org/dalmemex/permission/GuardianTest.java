/*
 * Drives Guardian under Robolectric against a bare FragmentActivity. It reads what the activity
 * was asked through the activity's shadow and feeds the system's answer back by hand. The listener
 * form is checked end to end: the request goes out, nothing is reported before the activity gets a
 * result, and then the denied result reaches the listener unchanged. The request-code form is
 * checked to hand its code straight to the host and to leave no fragment behind.
 */
package org.dalmemex.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * The permission helper asks through a headless fragment and reports the result to the caller.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GuardianTest {

    @Test
    public void asksForPermissionAndReportsTheResult() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // One-element arrays let the anonymous listener store what it is given: captured locals
        // must be effectively final, but their contents can still be set and read afterwards.
        final String[][] reported = new String[1][];
        final int[][] results = new int[1][];

        Guardian.with(activity).request(Manifest.permission.CAMERA).call(new OnRequestPermissionsResultListener() {
            @Override
            public void onRequestPermissionsResult(@NonNull String[] permissions, @NonNull int[] grantResults) {
                reported[0] = permissions;
                results[0] = grantResults;
            }
        });
        // Runs the work queued on the main looper, so the request has been made before the shadow
        // is read below.
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, asked.requestedPermissions);
        // Nothing may be reported while the request is still unanswered.
        assertNull(reported[0]);

        // Hands the recorded request code back to the activity, as the system would, so the answer
        // can find its way to whatever made the request.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});

        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, reported[0]);
        assertArrayEquals(new int[]{PackageManager.PERMISSION_DENIED}, results[0]);
        // A PermissionResult built from the reported arrays reads this single denial as not
        // granted.
        assertFalse(new PermissionResult(activity, reported[0], results[0]).isGranted());
    }

    @Test
    public void requestCodeCallGoesToTheHostWithThatCode() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        // No looper idle is needed on this path: the test reads the request at once.
        Guardian.with(activity).request(Manifest.permission.READ_EXTERNAL_STORAGE).call(5);

        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // The caller's code 5 reaches the activity unchanged.
        assertEquals(5, asked.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, asked.requestedPermissions);
        // An empty fragment list shows that this form never adds a fragment to the host.
        assertTrue(activity.getSupportFragmentManager().getFragments().isEmpty());
    }
}
