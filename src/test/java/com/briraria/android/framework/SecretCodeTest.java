/*
 * Checks the whole path of the dialer code. The manifest routes the SECRET_CODE broadcast to
 * exactly one receiver, the receiver starts the version screen, and that screen, built from the
 * started intent, shows version name, version code, app name, build type and revision on its rows.
 * The build type is set before anything runs because the build type row is expected to read it
 * back.
 */
package com.briraria.android.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.briraria.android.frameworkbase.customviews.iconcontent.IconTextArrowButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/** Dialing the secret code opens the version information screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SecretCodeTest {

    @Test
    public void secretCodeBroadcastOpensVersionScreen() {
        Application app = RuntimeEnvironment.getApplication();
        SecretCodeActivity.setBuildType("release"); // as MyApplication sets it
        // The intent carries both the action and the data URI, since the receiver lookup below
        // must match on them.
        Intent code = new Intent("android.provider.Telephony.SECRET_CODE", Uri.parse("android_secret_code://6688"));

        // The manifest routes the broadcast to the receiver.
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(code, 0);
        assertEquals(1, receivers.size());
        assertEquals(MySecretCodeReceiver.class.getName(), receivers.get(0).activityInfo.name);

        // The receiver is called directly rather than through a real broadcast. The activity it
        // starts is recorded on the application's shadow.
        new MySecretCodeReceiver().onReceive(app, code);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(SecretCodeActivity.class.getName(), started.getComponent().getClassName());

        // setup() drives create, start and resume, so the rows are filled before they are read.
        SecretCodeActivity activity = Robolectric.buildActivity(SecretCodeActivity.class, started).setup().get();
        assertEquals("1.0", subText(activity, R.id.btnVertionName));
        assertEquals("1", subText(activity, R.id.btnVertionCode));
        assertEquals("商城", subText(activity, R.id.btnAppName));
        assertEquals("release", subText(activity, R.id.btnBuildType));
        // The revision is a string resource, so it is compared with the resource value instead of
        // a literal.
        assertEquals(activity.getString(R.string.app_build_revision), subText(activity, R.id.btnBuildRevision));
    }

    /**
     * Each row is an IconTextArrowButton whose sub text holds the value shown.
     */
    private static String subText(SecretCodeActivity activity, int id) {
        return ((IconTextArrowButton) activity.findViewById(id)).getSubTextView().getText().toString();
    }
}
