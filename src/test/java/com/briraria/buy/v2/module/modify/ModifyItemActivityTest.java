/*
 * Builds ModifyItemActivity under a plain Application with title and content extras, checks that
 * both are shown, then edits the text and saves. Saving must finish the activity with result code
 * 200, not RESULT_OK, and return the edited text under the same "content" key it was given.
 */
package com.briraria.buy.v2.module.modify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.briraria.buy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * The one-field editor shows the title and text it is given and hands the edited text back with
 * result code 200.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ModifyItemActivityTest {

    @Test
    public void returnsTheEditedTextWithResult200() {
        Intent intent = new Intent()
                .putExtra("title", "修改昵称")
                .putExtra("content", "小明");
        // setup runs the activity through create, start and resume, so the title and the field are
        // already filled when they are read.
        ModifyItemActivity activity = Robolectric.buildActivity(ModifyItemActivity.class, intent).setup().get();

        assertEquals("修改昵称", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        EditText etContent = activity.findViewById(R.id.et_content);
        assertEquals("小明", etContent.getText().toString());

        etContent.setText("小红");
        activity.findViewById(R.id.action_save).performClick();

        // The shadow keeps the code and intent passed to setResult, so they can still be read
        // after the activity has finished.
        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(200, shadow.getResultCode());
        assertEquals("小红", shadow.getResultIntent().getStringExtra("content"));
    }
}
