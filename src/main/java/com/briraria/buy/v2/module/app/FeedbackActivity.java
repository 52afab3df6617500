/*
 * Lets the user pick one of three feedback types, enter text and submit both, with the
 * authorization header, to the feedback endpoint. The click handlers set up in onViewCreated use
 * the markers and text field that bindView finds. mType holds the chosen index and stays -1 until
 * a type is picked. A submission is validated first, and a loading dialog appears when the request
 * subscribes. On success the page shows a toast and finishes; on failure it shows the server's
 * message and stays open.
 */
package com.briraria.buy.v2.module.app;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.briraria.buy.R;
import com.briraria.buy.base.BaseV2Activity;
import com.briraria.buy.v2.model.remote.AppService;
import com.obbemex.shop.repository.remote.ParamFactory;
import com.briraria.buy.v2.model.remote.param.FeedbackParam;
import com.obbemex.shop.repository.net.FailureBean;
import com.obbemex.shop.repository.net.HttpHandler;
import com.briraria.buy.v2.net.ServerField;
import com.briraria.buy.v2.net.ServerTaskObserver;
import com.briraria.buy.v2.util.DisposableUtils;
import com.briraria.buy.v2.view.GlobalToast;
import com.briraria.buy.v2.view.dialog.DialogFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 意见反馈页面
 */

public class FeedbackActivity extends BaseV2Activity {

    private Disposable mDisposable;

    /**
     * Check markers for the three types, indexed 0 function exception, 1 product suggestion and 2
     * other; updateTypeView shows the chosen one and hides the previous one.
     */
    private View[] selectedView;
    private EditText etContent;

    /**
     * -1 means no type is chosen; otherwise it is 0, 1 or 2, used both as the index into
     * selectedView and as the type value sent to the server.
     */
    private int mType = -1;

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.v2_activity_feedback;
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        setOnCommitClickListener();

        // Each type button passes a fixed index, which picks the marker and also becomes the type
        // code in the request.
        findViewById(R.id.action_function_exception)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        updateTypeView(0);
                    }
                });

        findViewById(R.id.action_product_suggest)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        updateTypeView(1);
                    }
                });

        findViewById(R.id.action_other)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        updateTypeView(2);
                    }
                });
    }

    private void setOnCommitClickListener() {
        findViewById(R.id.action_commit)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Nothing is sent unless a type is chosen and the trimmed text is
                        // non-empty; isValidate shows a toast giving the reason otherwise.
                        if (isValidate()) {
                            // "" + mType turns the index into text, so 1 becomes "1"; the content
                            // is trimmed, and pics is null because this page attaches no pictures.
                            HttpHandler.create(AppService.class)
                                    .feedback(ServerField.getAuthorizationHeader(),
                                            ParamFactory.generationParamBody(new FeedbackParam(
                                                    etContent.getText().toString().trim(),
                                                    "" + mType, null)))
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new ServerTaskObserver<String>() {
                                        @Override
                                        public void onSuccess(String result) {
                                            // The loading dialog opened in onSubscribe is closed
                                            // before the toast and finish.
                                            DialogFactory.dismissLoadingDialog(FeedbackActivity.this);
                                            GlobalToast.show(R.string.msg_success_commit);
                                            finish();
                                        }

                                        @Override
                                        public void onFailure(FailureBean failureBean) {
                                            // The page stays open so the user can edit and submit
                                            // again; the loading dialog is still dismissed.
                                            GlobalToast.show(failureBean.failureMessage(getApplicationContext()));
                                            DialogFactory.dismissLoadingDialog(FeedbackActivity.this);
                                        }

                                        @Override
                                        public void onSubscribe(Disposable d) {
                                            mDisposable = d;
                                            // The loading dialog opens as soon as the request
                                            // subscribes, before the network call runs on the io
                                            // thread.
                                            new DialogFactory.LoadingBuilder(FeedbackActivity.this)
                                                    .enableFinishActivity(false)
                                                    .setMessage(null)
                                                    .show();
                                        }
                                    });
                        }
                    }
                });
    }

    /**
     * Checks the type first, then the content, so only the first missing input is reported;
     * content made only of whitespace counts as empty.
     */
    private boolean isValidate() {
        boolean res;
        res = false;

        if (mType == -1) {
            GlobalToast.show(R.string.msg_select_type);
        } else if (TextUtils.isEmpty(etContent.getText().toString().trim())) {
            GlobalToast.show(R.string.msg_input_content);
        } else {
            res = true;
        }
        return res;
    }

    /**
     * Tapping the current type again does nothing. With mType 0, tapping type 2 shows
     * selectedView[2], hides selectedView[0] and sets mType to 2; the first pick skips the hide
     * because mType is -1.
     */
    private void updateTypeView(int type) {
        if (type != mType) {
            selectedView[type].setVisibility(View.VISIBLE);
            if (mType != -1) {
                selectedView[mType].setVisibility(View.GONE);
            }
            mType = type;
        }
    }

    @Override
    protected void bindView() {
        // The array order must match the indices the type buttons pass in onViewCreated.
        selectedView = new View[3];
        selectedView[0] = findViewById(R.id.iv_function_exception);
        selectedView[1] = findViewById(R.id.iv_product_suggest);
        selectedView[2] = findViewById(R.id.iv_other);

        etContent = (EditText) findViewById(R.id.et_content);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes the subscription of the latest submission when the page is destroyed.
        DisposableUtils.dispose(mDisposable);
    }
}
