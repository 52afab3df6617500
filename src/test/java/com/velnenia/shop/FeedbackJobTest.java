/*
 * Drives the feedback screen reached by the "service/feedback" route. The shared opener logs in,
 * picks the function type from the option sheet and fills the phone. One test then submits with no
 * text and expects a toast and no request. The other writes a real PNG, feeds it through the
 * picture grid's library option as the picker's result, submits, and checks the type, phone,
 * content and uploaded picture path on the recorded addFeedback request. findText is a depth-first
 * text lookup that HomeJobTest reuses.
 */
package com.velnenia.shop;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.velnenia.shop.module.service.FeedbackActivity;
import com.velnenia.uicore.design.UploadPictureLayout;

import org.dalmemex.flight.Flight;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

import shopapi.ShopApiServer;
import testsupport.ShopAppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Feedback: an empty text is refused on the screen; a complete feedback uploads the picture
 * picked from the library and is submitted with the type, phone and text.
 */
@RunWith(ShopAppTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class FeedbackJobTest extends ShopJobTestBase {

    /**
     * Opens the feedback screen through its route and selects the function type, so both tests
     * start from a form that lacks only its content. It returns the live activity so callers can
     * keep clicking on it.
     */
    private FeedbackActivity openWithType() throws Exception {
        SettingsJobTest.logIn(app);
        Flight.from(app).to("service/feedback").start();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), intent.getComponent().getClassName());
        final FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
        feedback.findViewById(R.id.selectTypeTabView).performClick();
        // advance(0) runs the pending main-looper tasks, so the option sheet is already shown when
        // it is looked up by its tag.
        ShopTestSupport.advance(0);
        Fragment sheet = feedback.getSupportFragmentManager().findFragmentByTag("SheetOptionsDialog");
        // The option is found by its displayed label, read from the domain module's resources, so
        // the test follows what the sheet actually shows.
        String functionType = app.getString(com.velnenia.domain.R.string.display_feedback_type_function);
        View option = findText(((android.support.v4.app.DialogFragment) sheet).getDialog().getWindow().getDecorView(), functionType);
        // The label TextView itself may carry no listener. Climbing to parents until one has a
        // click listener reaches the row that handles the tap, and the loop stops at the root if
        // no ancestor has one.
        while (!option.hasOnClickListeners() && option.getParent() instanceof View) {
            option = (View) option.getParent();
        }
        option.performClick();
        ShopTestSupport.advance(0);
        assertEquals(functionType, ((TextView) feedback.findViewById(R.id.selectTypeTextView)).getText().toString());
        ((EditText) feedback.findViewById(R.id.mobilePhoneEditText)).setText("13800000000");
        return feedback;
    }

    @Test
    public void anEmptyTextIsRefused() throws Exception {
        FeedbackActivity feedback = openWithType();
        // With no content, the click has to stop before any network call: the toast is shown and
        // no addFeedback POST is recorded.
        feedback.findViewById(R.id.submitButton).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests("POST", "/rest/feedback/addFeedback").isEmpty());
    }

    @Test
    public void aCompleteFeedbackIsSubmittedWithItsPicture() throws Exception {
        final FeedbackActivity feedback = openWithType();
        ((EditText) feedback.findViewById(R.id.contentEditText)).setText("下单后找不到物流信息");
        File picture = new File(app.getCacheDir(), "feedback.png");
        // Writes a real 8x8 PNG to the cache dir so the upload has a readable image file;
        // try-with-resources closes the stream before the path is handed on.
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        pickFromLibrary(feedback, picture.getAbsolutePath());
        feedback.findViewById(R.id.submitButton).performClick();
        // The activity finishing marks the end of the submit flow, so every request has been
        // recorded before it is inspected.
        ShopTestSupport.waitUntil(feedback::isFinishing);
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        ShopApiServer.RecordedRequest request = server.lastRequest("POST", "/rest/feedback/addFeedback");
        // "2" is the type value expected for the function type chosen in openWithType.
        assertEquals("2", request.queryParameters().get("type"));
        assertEquals("13800000000", request.queryParameters().get("phone"));
        assertEquals("下单后找不到物流信息", request.queryParameters().get("content"));
        // pics carries the server-side path of the uploaded picture, not the local file path given
        // to the picker.
        assertEquals("img/feedback/f1.png", request.queryParameters().get("pics"));
    }

    /**
     * Taps the add cell of the picture grid, chooses the library in the option sheet and hands the
     * picker's result back, as the media picker does.
     */
    private void pickFromLibrary(FeedbackActivity feedback, String path) {
        // Both storage permissions are granted before the tap, so any permission check on the
        // picking path passes without a prompt.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        UploadPictureLayout pictures = feedback.findViewById(R.id.mPictureLayout);
        // The add cell is taken as the grid's last child.
        pictures.getChildAt(pictures.getChildCount() - 1).performClick();
        ShopTestSupport.advance(0);
        Fragment selector = feedback.getSupportFragmentManager().findFragmentByTag("PictureSelector");
        // The option sheet belongs to the selector fragment's child fragment manager, not to the
        // activity's, so it has to be looked up there.
        DialogFragment sheet = (DialogFragment) selector.getChildFragmentManager().findFragmentByTag("SheetOptionsDialog");
        View option = findText(sheet.getDialog().getWindow().getDecorView(), app.getString(R.string.picture_select_by_picture_library));
        while (!option.hasOnClickListeners() && option.getParent() instanceof View) {
            option = (View) option.getParent();
        }
        option.performClick();
        Intent picker = shadowOf(feedback).getNextStartedActivityForResult().intent;
        assertEquals("org.dalmemex.mediapicker.MediaPickerActivity", picker.getComponent().getClassName());
        // Replies RESULT_OK with a one-element "mediaList" the way the media picker would, so
        // afterwards the layout must list exactly that one path.
        shadowOf(feedback).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("mediaList", new ArrayList<>(Collections.singletonList(path))));
        assertEquals(Collections.singletonList(path), pictures.getPictureFilePathList());
    }

    /**
     * Walks the tree depth-first in pre-order and returns the first TextView whose whole text
     * equals the given string. It returns null when none matches and ignores visibility, so
     * callers dereferencing the result fail with a NullPointerException on a missing label.
     */
    static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
