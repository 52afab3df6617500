/*
 * Checks that a secret-code broadcast is routed by the manifest to exactly one receiver, that the
 * receiver starts SecretCodeActivity, and that the activity fills its rows with version, app name,
 * build type and revision. The other two tests build the custom row views from hand-made attribute
 * sets on a real activity context. They check that white, given as an attribute or passed in code,
 * reaches the label, sub text, edit text and hint.
 */
package com.briraria.android.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.briraria.android.frameworkbase.customviews.IconTextArrowEditText;
import com.briraria.android.frameworkbase.customviews.iconcontent.IconTextArrowButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Dialing the secret code opens the version information screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SecretCodeTest {

    @Test
    public void secretCodeBroadcastOpensVersionScreen() {
        Application app = RuntimeEnvironment.getApplication();
        // The test runs with a plain Application, so the build type the screen shows is set here,
        // before the activity is built, and read back from the build-type row.
        SecretCodeActivity.setBuildType("release"); // as MyApplication sets it
        Intent code = new Intent("android.provider.Telephony.SECRET_CODE", Uri.parse("android_secret_code://6688"));

        // The manifest routes the broadcast to the receiver.
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(code, 0);
        // Exactly one match is required, so a second receiver declared for the same filter would
        // also fail here.
        assertEquals(1, receivers.size());
        assertEquals(MySecretCodeReceiver.class.getName(), receivers.get(0).activityInfo.name);

        // The broadcast is not actually sent; onReceive is called directly, and Robolectric
        // records the activity it starts instead of launching it, so getNextStartedActivity
        // returns that intent or null.
        new MySecretCodeReceiver().onReceive(app, code);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(SecretCodeActivity.class.getName(), started.getComponent().getClassName());

        // Building from the captured intent gives the screen the same extras the receiver put in;
        // setup runs it through create, start and resume so the rows are filled.
        SecretCodeActivity activity = Robolectric.buildActivity(SecretCodeActivity.class, started).setup().get();
        assertEquals("1.0", subText(activity, R.id.btnVertionName));
        assertEquals("1", subText(activity, R.id.btnVertionCode));
        assertEquals("商城", subText(activity, R.id.btnAppName));
        assertEquals("release", subText(activity, R.id.btnBuildType));
        // Compared with the resource instead of a literal, so the check holds whatever revision
        // the build writes.
        assertEquals(activity.getString(R.string.app_build_revision), subText(activity, R.id.btnBuildRevision));
    }

    @Test
    public void rowTakesWhiteLabelAndSubTextColors() {
        SecretCodeActivity activity = Robolectric.buildActivity(SecretCodeActivity.class).setup().get();
        // White given in the layout, for the label and the sub text.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.text, "版本名称")
                .addAttribute(android.R.attr.textColor, "#ffffff")
                .addAttribute(com.briraria.android.frameworkbase.R.attr.subText, "1.0")
                .addAttribute(com.briraria.android.frameworkbase.R.attr.subTextColor, "#ffffff")
                .build();
        // Built straight from the attribute set, so the attribute-reading path runs without an XML
        // layout.
        IconTextArrowButton row = new IconTextArrowButton(activity, attrs);
        assertEquals(Color.WHITE, label(row, "版本名称").getCurrentTextColor());
        assertEquals(Color.WHITE, row.getSubTextView().getCurrentTextColor());

        // White given in code; a row without a color keeps the default.
        IconTextArrowButton btn = (IconTextArrowButton) activity.findViewById(R.id.btnAppName);
        // Precondition: the row from the layout is not already white, otherwise the setText call
        // below would pass without changing anything.
        assertNotEquals(Color.WHITE, label(btn, "应用名称").getCurrentTextColor());
        btn.setText("应用名称", -1, Color.WHITE);
        assertEquals(Color.WHITE, label(btn, "应用名称").getCurrentTextColor());
    }

    @Test
    public void editRowTakesWhiteTextAndHintColors() {
        SecretCodeActivity activity = Robolectric.buildActivity(SecretCodeActivity.class).setup().get();
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(com.briraria.android.frameworkbase.R.attr.arrowEditTextColor, "#ffffff")
                .addAttribute(com.briraria.android.frameworkbase.R.attr.arrowEditTextHintColor, "#ffffff")
                .build();
        IconTextArrowEditText row = new IconTextArrowEditText(activity, attrs);
        // Keeps the last EditText child of the sub content; if there is none it stays null and the
        // assertions below fail with a NullPointerException.
        EditText edit = null;
        for (int i = 0; i < row.getSubContentLayout().getChildCount(); i++) {
            if (row.getSubContentLayout().getChildAt(i) instanceof EditText) {
                edit = (EditText) row.getSubContentLayout().getChildAt(i);
            }
        }
        assertEquals(Color.WHITE, edit.getCurrentTextColor());
        assertEquals(Color.WHITE, edit.getCurrentHintTextColor());
    }

    /**
     * Finds the TextViews under the main content whose text contains the given text, ignoring
     * case, and returns the first; an IndexOutOfBoundsException fails the test when nothing
     * matches.
     */
    private static TextView label(IconTextArrowButton row, String text) {
        ArrayList<View> found = new ArrayList<>();
        row.getMainContentLayout().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return (TextView) found.get(0);
    }

    private static String subText(SecretCodeActivity activity, int id) {
        return ((IconTextArrowButton) activity.findViewById(id)).getSubTextView().getText().toString();
    }
}
