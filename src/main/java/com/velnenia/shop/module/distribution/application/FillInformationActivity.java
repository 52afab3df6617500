/*
 * Collects a distributor application (name, gender, phone, optional WeChat id, reason and
 * agreement consent) and submits it. Clicks are handled by one switch: the gender sheet, the
 * agreement toggle, submit, and the agreement page. On submit, the fields are checked in order and
 * the first failure shows a toast and stops. If all pass, the request runs on the io scheduler
 * with a loading dialog, and results arrive on the main thread. A reply that is OK opens the
 * result page in its review state and broadcasts "distribute_application_success", which closes
 * the entry page. This form then finishes as well.
 */
package com.velnenia.shop.module.distribution.application;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import com.velnenia.core.InputValidator;
import com.velnenia.core.RequestTracker;
import com.velnenia.core.SimpleTextWatcher;
import com.velnenia.domain.DisplayHelper;
import com.velnenia.domain.common.ApiError;
import com.velnenia.domain.common.ResultCallback;
import com.velnenia.integration.AbstractControlActivity;
import com.velnenia.repository.provider.RepositoryProvider;
import com.velnenia.repository.remote.DistributeApi;
import com.velnenia.repository.remote.request.ApplyRequestBuilder;
import com.velnenia.repository.remote.data.StringServerEntity;
import com.velnenia.shop.R;
import com.velnenia.uicore.ToastUtils;
import com.velnenia.uicore.dialog.DialogHelper;
import com.velnenia.uicore.dialog.SheetOptionsBuilder;
import com.velnenia.uicore.dialog.callback.Dismissable;
import com.velnenia.uicore.toolbar.UIToolbar;

import org.dalmemex.flight.Flight;

import java.util.Locale;
import io.reactivex.disposables.Disposable;

public class FillInformationActivity extends AbstractControlActivity implements View.OnClickListener {
    private UIToolbar toolbar;
    private EditText nameEt,phoneEt,wxEt,applyReasonEt;
    private TextView sexTv, wordCountTv;
    private ImageView agreementChoose;
    /**
     * Holds the numeric key sent to the server, 0 or 1 from the gender sheet, and stays 0 until a
     * choice is made.
     */
    private int sex;
    private DistributeApi applicationRepository;
    /**
     * Holds the submit request's disposable, added on subscribe and cleared in onDestroy.
     */
    private RequestTracker requestTracker = new RequestTracker();


    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        applicationRepository = RepositoryProvider.get(this).getDistributeApi();
        setContentView(R.layout.activity_distribution_fill_information);
        toolbar = (UIToolbar) findViewById(R.id.mToolbar);
        nameEt = (EditText) findViewById(R.id.mNameEt);
        sexTv = (TextView) findViewById(R.id.mSexTv);
        phoneEt = (EditText) findViewById(R.id.mPhoneNumberEt);
        wxEt = (EditText) findViewById(R.id.mWXNumberEt);
        applyReasonEt = (EditText) findViewById(R.id.mApplyReason);
        agreementChoose = (ImageView) findViewById(R.id.mAgreementChoose);
        wordCountTv = (TextView) findViewById(R.id.mWordNumberTv);
        findViewById(R.id.mPromotionAgreementTv).setOnClickListener(this);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        toolbar.setOnNavigateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.mChooseSexRl).setOnClickListener(this);
        findViewById(R.id.mAgreementChoose).setOnClickListener(this);
        findViewById(R.id.submitButton).setOnClickListener(this);
        findViewById(R.id.mPromotionAgreementTv).setOnClickListener(this);
        applyReasonEt.addTextChangedListener(new SimpleTextWatcher(){
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                // Updates a live count of typed characters against 150 after every edit; the count
                // is only displayed, and nothing here stops longer input.
                wordCountTv.setText(String.format(Locale.getDefault(), "%d/150字", editable.length()));
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mChooseSexRl:
                new SheetOptionsBuilder(this)
                        .addOptions(getGenderOptions())
                        .setOnItemClickListener(new SheetOptionsBuilder.OnSheetItemClickListener() {
                            @Override
                            public void onItemClick(Dismissable dismissable, SheetOptionsBuilder.SheetItem item) {
                                dismissable.dismiss();
                                // Both the stored key and the label come from the chosen item, so
                                // the label shown and the value sent always match.
                                sex = item.getKey();
                                sexTv.setText(DisplayHelper.getGenderText(getApplicationContext(), item.getKey()));
                            }
                        })
                        .show();
                break;
            case R.id.mAgreementChoose:
                toggleAgreement();
                break;
            case R.id.submitButton:
                submitApplication();
                break;
            case R.id.mPromotionAgreementTv:
                Flight.from(this).to("promotionAgreement").start();
                break;

        }
    }

    private SheetOptionsBuilder.SheetItem[] getGenderOptions() {
        return new SheetOptionsBuilder.SheetItem[] {
                new SheetOptionsBuilder.SheetItem(0,  getString(R.string.gender_man)),
                new SheetOptionsBuilder.SheetItem(1,  getString(R.string.gender_woman)),
        };
    }
    /**
     * The selected state of the checkbox image is the only record of consent, and
     * submitApplication reads it.
     */
    private void toggleAgreement() {
        if (agreementChoose.isSelected()) agreementChoose.setSelected(false);
        else agreementChoose.setSelected(true);
    }


    /**
     * Checks run in a fixed order and stop at the first failure: with a name entered but no gender
     * chosen, the user sees only the gender prompt. The WeChat field is never checked, so it may
     * be empty.
     */
    private void submitApplication() {
        String applyTypeName = nameEt.getText().toString();
        // This local string shadows the field and only checks that a gender label is showing; the
        // request sends the numeric field through this.sex.
        String sex = sexTv.getText().toString();
        String phoneNumber = phoneEt.getText().toString();
        String wx = wxEt.getText().toString();
        String reason = applyReasonEt.getText().toString();
        if (TextUtils.isEmpty(applyTypeName)) {
            ToastUtils.showToastText(this, "请填写姓名");
            return;
        }
        if (TextUtils.isEmpty(sex)) {
            ToastUtils.showToastText(this, "请填写性别");
            return;
        }
        if (!InputValidator.isPhoneNumber(phoneNumber)) {
            ToastUtils.showToastText(this, "请填写正确手机号");
            return;
        }
        if (TextUtils.isEmpty(reason)) {
            ToastUtils.showToastText(this, "请填写申请理由");
            return;
        }
        if (!agreementChoose.isSelected()) {
            ToastUtils.showToastText(this, "请同意示例商城协议");
            return;
        }
        // The JSON is built from the validated text fields plus the numeric gender key.
        applicationRepository.applyDistributor(ApplyRequestBuilder.buildApplyJson(applyTypeName, this.sex, phoneNumber, wx, reason))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultCallback<StringServerEntity>() {

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        requestTracker.add( "applyDistributor", disposable);
                        // The loading dialog opens on subscribe and is closed on both the failure
                        // path and the result path.
                        DialogHelper.showLoading(FillInformationActivity.this);

                    }

                    @Override
                    public void onFailure(ApiError error) {
                        DialogHelper.dismissLoading(FillInformationActivity.this);
                        // Uses getMessage here, where the promotion center uses getErrorMessage.
                        ToastUtils.showToastText(FillInformationActivity.this.getApplication(), error.getMessage());
                    }

                    @Override
                    public void onSuccess(StringServerEntity data) {
                        handleApplyResult(data);
                    }

                    public void handleApplyResult(StringServerEntity entity) {
                        DialogHelper.dismissLoading(FillInformationActivity.this);
                        // Only an OK reply shows success and leaves the form; any other reply
                        // reports a failure and keeps the form open.
                        if (entity.isOk()) {
                            ToastUtils.showToastText(FillInformationActivity.this, "提交成功");
                            // Status 1 makes the result screen show the under-review state and
                            // hide its reapply button.
                            Flight.from(FillInformationActivity.this)
                                    .to("distribution/SubmitApplicationResult")
                                    .putExtra("status", 1)
                                    .start();
                            // The entry page listens for this action and closes, so going back
                            // after submitting does not land on the application screens.
                            LocalBroadcastManager.getInstance(FillInformationActivity.this).sendBroadcast(new Intent("distribute_application_success"));
                            finish();
                        } else {
                            ToastUtils.showToastText(FillInformationActivity.this, "提交失败");
                        }
                    }

                });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the tracked request after the base teardown.
        requestTracker.clear();
    }

}
