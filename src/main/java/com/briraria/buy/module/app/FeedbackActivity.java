/*
 * Collects a feedback submission: the user picks one of three categories, types some text and may
 * attach pictures through a picture-selector controller bound to a grid. On commit the input is
 * checked and a loading dialog is shown. If pictures were chosen they are uploaded first, and the
 * returned URLs are joined into the parameter before the feedback request is sent; without
 * pictures the request goes out at once. The upload and the request each keep their disposable so
 * that onDestroy can cancel them. Activity and permission results go to the controller whenever it
 * claims the request code.
 */
package com.briraria.buy.module.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import org.utils.base.collection.CollectionUtils;
import com.briraria.buy.v2.util.DisposableUtils;
import com.obbemex.shop.repository.net.FailureBean;
import com.obbemex.shop.repository.net.HttpHandler;
import com.obbemex.shop.repository.net.ServerField;
import com.obbemex.shop.repository.remote.ParamFactory;
import com.obbemex.shop.repository.remote.RemoteAppRepository;
import com.obbemex.shop.repository.remote.param.FeedbackParam;
import com.obbemex.shop.repository.remote.upload.UpdateFileService;
import com.briraria.buy.R;
import com.briraria.buy.ServerTaskObserver;
import com.briraria.buy.base.BaseV2Activity;
import com.briraria.buy.view.GlobalToast;
import com.briraria.buy.view.appwidget.PictureSelectorController;
import com.briraria.buy.view.dialog.DialogFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.dalmemex.view.SimpleGridView;

public class FeedbackActivity extends BaseV2Activity {
    private EditText etContent;
    private SimpleGridView mGridView;
    private PictureSelectorController mController ;
    /**
     * Check-mark views indexed by category 0 to 2, filled in bindView in the same order as the
     * indexes the three click handlers pass to updateTypeView.
     */
    private View[] selectedView ;
    private Disposable mDisposable,uploadPictureDisposable;
    /**
     * Index of the selected category, -1 until the user taps one; it indexes both selectedView and
     * the server code array, so it must stay within 0 to 2 once set.
     */
    private int mType = -1;

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        this.mController = new PictureSelectorController(this,mGridView,5);
        setOnCommitClickListener();
        findViewById(R.id.action_function_exception).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateTypeView(0);
            }
        });
        findViewById(R.id.action_product_suggest).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateTypeView(1);
            }
        });
        findViewById(R.id.action_other).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateTypeView(2);
            }
        });
    }

    private void setOnCommitClickListener(){
        findViewById(R.id.action_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isValidate shows its own toast, so an invalid commit returns before any dialog
                // is shown.
                if (isValidate() == false){
                    return
                             ;
                }
                // The server's type codes for the three choices: 2 功能异常, 4 我要建议, 5 其他 (see FeedbackParam).
                FeedbackParam feedbackParam = new FeedbackParam(etContent.getText().toString().trim(),new int[]{2, 4, 5}[mType]);
                List<String> strings = mController.getPicturePathList();
                // This dialog is dismissed on each way the submission can end: upload error,
                // request failure or request success.
                new DialogFactory.LoadingBuilder(FeedbackActivity.this)
                        .setMessage(null)
                        .show();
                // An empty picture list skips the upload step and sends the text-only feedback
                // straight away.
                if(CollectionUtils.sizeOf(strings) != 0){
                    UpdateFileService.create(FeedbackActivity.this)
                            .sync(strings, new UpdateFileService.Observer() {
                                @Override
                                public void onSuccess(List<String> locals, List<String> urls) {
                                    // URLs are joined with commas and the last character is cut
                                    // off to drop the trailing comma, for example [a, b] builds
                                    // "a,b," and stores "a,b".
                                    StringBuilder builder = new StringBuilder();
                                    for(String url:urls){
                                        builder.append(url)
                                                .append(",");
                                    }
                                    feedbackParam.setPics(builder.substring(0,builder.length() - 1));
                                    // The request is sent only after the upload succeeds, so the
                                    // parameter already holds the picture URLs.
                                    observeFeedback(feedbackParam);
                                }

                                @Override
                                public void onError(String error) {
                                    // An upload error ends the submission without sending the
                                    // text, and the activity stays open so the user can try again.
                                    DialogFactory.dismissLoadingDialog(FeedbackActivity.this);
                                    GlobalToast.show(R.string.msg_failure_publish);
                                }

                                @Override
                                public void onSubscribe(Disposable d) {
                                    uploadPictureDisposable = d ;
                                }

                            });
                }else{
                    observeFeedback(feedbackParam);
                }
            }
        });
    }

    /**
     * Posts the feedback with the authorization header. Success dismisses the dialog, shows a
     * toast and closes the screen; failure shows the server's message and keeps the screen open
     * for another try.
     */
    private void observeFeedback(FeedbackParam mParam){
        HttpHandler.create(RemoteAppRepository.class)
                .feedback(ServerField.getAuthorizationHeader(),
                        ParamFactory.generationParamBody(mParam))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ServerTaskObserver<String>(){
                    @Override
                    public void onSuccess(String s) {
                        DialogFactory.dismissLoadingDialog(FeedbackActivity.this);
                        GlobalToast.show(R.string.msg_success_commit);
                        finish();
                    }

                    @Override
                    public void onFailure(FailureBean bean) {
                        GlobalToast.show(bean.failureMessage(getApplicationContext()));
                        DialogFactory.dismissLoadingDialog(FeedbackActivity.this);
                    }

                    @Override
                    public void onStart(Disposable d) {
                        mDisposable = d;
                    }
                });
    }

    /**
     * Checks the category before the content, so with both missing only the select-type toast
     * appears; text made only of whitespace counts as empty because it is trimmed.
     */
    private boolean isValidate(){
        if(mType == -1){
            GlobalToast.show(R.string.msg_select_type);
            return false;
        }
        if(TextUtils.isEmpty(etContent.getText().toString().trim())){
            GlobalToast.show(R.string.msg_input_content);
            return false;
        }
        return true;
    }

    /**
     * Shows the tapped category's check mark and hides the previous one, for example going from 0
     * to 2 makes index 2 visible, hides index 0 and sets mType to 2. Tapping the current category
     * again changes nothing, so a choice can be switched but not cleared.
     */
    private void updateTypeView(int type){
        if(type != mType){
            selectedView[type].setVisibility(View.VISIBLE);
            if(mType != -1){
                selectedView[mType].setVisibility(View.GONE);
            }
            mType = type ;
        }
    }


    @Override
    protected void bindView() {
        selectedView = new View[] {findViewById(R.id.iv_function_exception), findViewById(R.id.iv_product_suggest), findViewById(R.id.iv_other)};
        etContent = (EditText)findViewById(R.id.et_content);
        mGridView = (SimpleGridView) findViewById(R.id.mGridView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The same isActivityResult check is used for permission results below; a request code the
        // controller claims skips the superclass handling.
        if(mController.isActivityResult(requestCode)){
            mController.onActivityResult(requestCode, resultCode, data);
            return ;
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if(mController.isActivityResult(requestCode)){
            mController.onRequestPermissionsResult(requestCode,permissions,grantResults);
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DisposableUtils.dispose(uploadPictureDisposable);
        DisposableUtils.dispose(mDisposable);
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_feedback;
    }
}
