/*
 * Hosts an alert dialog with an optional title and message in an activity that exists only to show
 * it. start passes the texts as intent extras, onCreate reads them back, and onResumeFragments
 * builds and shows the dialog. Receiving a dismiss callback finishes the activity.
 */
package com.briraria.android.framework.commonui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;

import com.briraria.android.frameworkbase.dialog.AlertDialogFragment;

public class SystemDialogActivity extends AppCompatActivity implements DialogInterface.OnDismissListener {

    String title;
    String message;

    public static void start(Activity context, String title, String message) {
        Intent intent = new Intent(context, SystemDialogActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("message", message);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        title = getIntent().getStringExtra("title");
        message = getIntent().getStringExtra("message");
    }

    AlertDialogFragment fragment;
    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();

        // onResumeFragments runs on every resume; the field guard builds and shows the dialog only
        // once per activity instance.
        if (fragment != null) {
            return;
        }
        fragment = new AlertDialogFragment();
        // A null or empty title or message is not set on the fragment.
        if (!TextUtils.isEmpty(title)) {
            fragment.setTitle(title);
        }
        if (!TextUtils.isEmpty(message)) {
            fragment.setMessage(message);
        }
        fragment.setPositiveButton("确定", new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                fragment.dismissAllowingStateLoss();
            }
        });
        fragment.show(getSupportFragmentManager());
    }

    /**
     * Finishing here means the activity does not stay on screen without its dialog.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        finish();
    }
}
