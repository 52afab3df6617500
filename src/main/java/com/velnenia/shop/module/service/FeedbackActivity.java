/*
 * Collects a feedback report and submits it through FeedbackService: a type picked from a
 * six-option sheet, a mobile number, free-text content and up to ten pictures. initView binds the
 * service and the views. initData then wires the toolbar, picture picker, type sheet, character
 * counter and submit button, and it reads the fields initView assigns. Picked pictures come back
 * through onPicturesSelected into the picture layout, and the layout's file list is sent with the
 * report. The submit subscription is kept in a field so onDestroy can dispose an unfinished
 * request.
 */
package com.velnenia.shop.module.service;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import io.reactivex.disposables.Disposable;

import com.velnenia.core.InputValidator;
import com.velnenia.core.format.DisposableUtils;
import com.velnenia.domain.DisplayHelper;
import com.velnenia.domain.FeedbackService;
import com.velnenia.domain.common.ApiError;
import com.velnenia.domain.common.DomainProvider;
import com.velnenia.domain.common.ResultCallback;
import com.velnenia.integration.AbstractControlActivity;
import com.velnenia.integration.picture.PictureCallback;
import com.velnenia.integration.picture.PictureSelectorBuilder;
import com.velnenia.shop.R;
import com.velnenia.uicore.ToastUtils;
import com.velnenia.uicore.image.CellContext;
import com.velnenia.uicore.design.UploadPictureLayout;
import com.velnenia.uicore.dialog.DialogHelper;
import com.velnenia.uicore.dialog.SheetOptionsBuilder;
import com.velnenia.uicore.dialog.callback.Dismissable;
import com.velnenia.uicore.toolbar.UIToolbar;

import java.util.List;
import java.util.Locale;

public class FeedbackActivity extends AbstractControlActivity implements PictureCallback {

    private UIToolbar toolbar;
    private View selectTypeTabView;
    private TextView selectTypeTextView;
    private EditText mobilePhoneEditText;
    private EditText contentEditText;

    private TextView contentCounterView;

    private UploadPictureLayout pictureLayout;
    private View submitButton;
    /**
     * Null until the user picks a type in the sheet. Submit refuses to run while it is null, and
     * its key is the value sent as the feedback type.
     */
    private SheetOptionsBuilder.SheetItem selectedType;
    private FeedbackService feedbackService;



    /**
     * Holds the subscription of the latest submit. Each new submit replaces it, and onDestroy
     * disposes whichever one is held; the field is still null if no submit ever subscribed.
     */
    private Disposable disposable;
    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        feedbackService = DomainProvider.from(getApplicationContext()).getFeedbackService();
        setContentView(R.layout.activity_feedback);
        toolbar = findViewById(R.id.mToolbar);
        selectTypeTabView = findViewById(R.id.selectTypeTabView);
        selectTypeTextView = findViewById(R.id.selectTypeTextView);
        mobilePhoneEditText = findViewById(R.id.mobilePhoneEditText);
        contentEditText = findViewById(R.id.contentEditText);
        contentCounterView = findViewById(R.id.contentCounterView);
        pictureLayout = findViewById(R.id.mPictureLayout);
        submitButton = findViewById(R.id.submitButton);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        toolbar.setOnNavigateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        pictureLayout.setGlideRequestManger(CellContext.from(this));
        // The picker below is started with the same cap of 10, so keep the two limits in step when
        // changing either.
        pictureLayout.setMaxSelectNumber(10);
        pictureLayout.setOnPictureOperationListener(new UploadPictureLayout.OnPictureOperationListener() {
            @Override
            public void onAddPictureClick() {
                // Request code 1 is the code onPicturesSelected checks for, so pictures returned
                // under any other code are ignored.
                PictureSelectorBuilder.from(FeedbackActivity.this)
                        .setMaxSelectNumber(10)
                        .setEnablePreview(true)
                        .setEnableEdit(false)
                        .start(1);
            }
        });
        pictureLayout.setupAdapter();

        selectTypeTabView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              // The sheet is rebuilt on each tap with keys 1 to 6. Each title comes from
              // DisplayHelper for the same key, so the key stored in selectedType matches the text
              // shown.
              new SheetOptionsBuilder(FeedbackActivity.this)
                      .addOptions(new SheetOptionsBuilder.SheetItem(1, DisplayHelper.getFeedbackTypeText(getApplicationContext(),1))
                      ,new SheetOptionsBuilder.SheetItem(2, DisplayHelper.getFeedbackTypeText(getApplicationContext(),2))
                      ,new SheetOptionsBuilder.SheetItem(3, DisplayHelper.getFeedbackTypeText(getApplicationContext(),3))
                      ,new SheetOptionsBuilder.SheetItem(4, DisplayHelper.getFeedbackTypeText(getApplicationContext(),4))
                      ,new SheetOptionsBuilder.SheetItem(5, DisplayHelper.getFeedbackTypeText(getApplicationContext(),5))
                      ,new SheetOptionsBuilder.SheetItem(6, DisplayHelper.getFeedbackTypeText(getApplicationContext(),6)))
                      .setOnItemClickListener(new SheetOptionsBuilder.OnSheetItemClickListener() {
                          @Override
                          public void onItemClick(Dismissable dialog, SheetOptionsBuilder.SheetItem item) {
                              // Keeps the whole item so submit can send its key, while the label
                              // shows its title.
                              selectedType = item;
                              selectTypeTextView.setText(item.getTitle());
                              dialog.dismiss();
                          }
                      })
                      .show();
            }
        });

        contentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Shows the current length over a fixed 500, e.g. 37 characters gives "37/500".
                // This code itself enforces no limit; the 500 is only part of the text.
                contentCounterView.setText(String.format(Locale.getDefault(),"%d/500",charSequence.length()));
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in this order: type, empty number, number format, empty content. Each
                // stops at the first failure with its own toast, so only one message shows per
                // tap.
                if(selectedType==null) {
                    ToastUtils.showToastText(getApplicationContext(), getString(R.string.msg_failure_feedback_no_select_type));
                    return;
                }
                if(InputValidator.isEmpty(mobilePhoneEditText.getText().toString())) {
                    ToastUtils.showToastText(getApplicationContext(),getString(R.string.msg_failure_feedback_mobile_empty));
                    return;
                }
               // Runs only after the emptiness check, so a blank field gets the empty-number
               // message rather than the invalid one.
               if(!InputValidator.isValidMobile(mobilePhoneEditText.getText().toString())) {
                   ToastUtils.showToastText(getApplicationContext(),getString(R.string.msg_failure_feedback_mobile_invalid));
                   return;
               }
               if(InputValidator.isEmpty(contentEditText.getText().toString())) {
                   ToastUtils.showToastText(getApplicationContext(),getString(R.string.msg_failure_feedback_content_empty));
                   return;
               }
                // Sends the type key, the number, the content and the layout's picture file list.
                // The loading dialog opened in onSubscribe is closed in both onSuccess and
                // onFailure.
                feedbackService.submitFeedback(selectedType.getKey(),mobilePhoneEditText.getText().toString(),contentEditText.getText().toString(),pictureLayout.getPictureFileList())
                        .subscribe(new ResultCallback<String>(){
                            @Override
                            public void onSubscribe(Disposable disposable) {
                                // Stored before the loading dialog appears so onDestroy can
                                // dispose this request even while it is still running.
                                FeedbackActivity.this.disposable=disposable;
                                DialogHelper.showLoading(FeedbackActivity.this);
                            }

                            @Override
                            public void onSuccess(String message) {
                                showSuccess(message);
                            }

                            @Override
                            public void onFailure(ApiError error) {
                                // On failure the screen stays open with its input, so the user can
                                // correct it and tap submit again.
                                ToastUtils.showToastText(getApplicationContext(),error.getMessage());
                                DialogHelper.dismissLoading(FeedbackActivity.this);
                            }
                        });
            }

            // Success path only: the server's message is shown as a toast and the activity
            // finishes, so no further submit happens from this screen.
            private void showSuccess(String message) {
                DialogHelper.dismissLoading(FeedbackActivity.this);
                ToastUtils.showToastText(getApplicationContext(),message);
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DisposableUtils.disposeQuietly(disposable);
    }

    @Override
    public void onPicturesSelected(int requestCode, List<String> pictureList) {
        // Only results for request code 1, the code used when the picker is started, are added to
        // the layout.
        if(requestCode == 1) pictureLayout.addPictures(pictureList);
    }
}
