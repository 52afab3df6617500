/*
 * Screen for writing a community post with a title, body text, optional pictures, an anonymous
 * switch and a chosen circle. Tapping the toolbar action validates the input, shows a loading
 * dialog and copies the fields into a shared PublishPostParam. It uploads any pictures first and
 * then submits the post; success closes the screen, while failures leave it open. The circle
 * picker returns its choice through onActivityResult, which also routes picture-selector results,
 * and both network disposables are released in onDestroy.
 */
package com.briraria.buy.module.community.post;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import org.utils.base.collection.CollectionUtils;
import com.briraria.buy.v2.util.DisposableUtils;
import com.obbemex.shop.repository.data.TipBean;
import com.obbemex.shop.repository.net.FailureBean;
import com.obbemex.shop.repository.net.HttpHandler;
import com.obbemex.shop.repository.net.ServerField;
import com.obbemex.shop.repository.remote.ParamFactory;
import com.obbemex.shop.repository.remote.RemoteCommunityRepository;
import com.obbemex.shop.repository.remote.param.PublishPostParam;
import com.obbemex.shop.repository.remote.upload.UpdateFileService;
import com.briraria.buy.R;
import com.briraria.buy.ServerTaskObserver;
import com.briraria.buy.base.BaseV2Activity;
import com.briraria.buy.view.FreeToolbar;
import com.briraria.buy.view.GlobalToast;
import com.briraria.buy.view.TipToast;
import com.briraria.buy.view.appwidget.PictureSelectorController;
import com.briraria.buy.view.dialog.DialogFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.dalmemex.flight.Flight;
import org.dalmemex.view.SimpleGridView;

public class PublishPostActivity extends BaseV2Activity {
    private FreeToolbar mToolbar;
    private PictureSelectorController selectorController;
    private SimpleGridView mGridView;
    private Disposable uploadPictureDisposable;
    private Disposable mDisposable;
    private TextView tvCircleName;
    private Switch switchAnonymous;
    private EditText etTitle;
    private EditText etContent;
    /**
     * Created before the views and reused across publish attempts; the circle id written by
     * onActivityResult stays in it until another pick replaces it.
     */
    private PublishPostParam publishPostParam;

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_publish_post;
    }

    @Override
    protected void onCreateViewBefore(Bundle savedInstanceState) {
        publishPostParam = new PublishPostParam();
    }


    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        mToolbar.setActionText(R.string.publish);
        // Results and permission callbacks for this controller are routed to it by
        // onActivityResult and onRequestPermissionsResult below.
        selectorController = new PictureSelectorController(this, mGridView, 9);
        setOnPublishClickListener();
        setOnCircleClickListener();
    }

    private void setOnPublishClickListener() {
        mToolbar.setActionTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Validation runs before the loading dialog is shown, so a rejected tap leaves no
                // dialog to dismiss.
                if (!isPublishIfNotAllowShowToast()) {
                    return;
                }
                DialogFactory.LoadingBuilder loadingBuilder = new DialogFactory.LoadingBuilder(PublishPostActivity.this);
                loadingBuilder.show();
                // Fields are copied from the views on each tap, so edits made between a failed
                // attempt and a retry are sent.
                publishPostParam.setIs_hide(ServerField.booleanValue(switchAnonymous.isChecked()));
                publishPostParam.setTitle(etTitle.getText().toString());
                publishPostParam.setContent(etContent.getText().toString());
                List<String> paths = selectorController.getPicturePathList();
                // Without pictures the pics field is set to null, which also drops any URL string
                // left from an earlier attempt whose upload succeeded.
                if (CollectionUtils.listSize(paths) == 0) {
                    publishPostParam.setPics(null);
                    observePublish(publishPostParam);
                } else {
                    UpdateFileService.create(PublishPostActivity.this).sync(paths, new UpdateFileService.Observer() {
                        @Override
                        public void onSuccess(List<String> localPaths, List<String> uploadedUrls) {
                            // Joins the uploaded URLs with commas and then cuts the trailing one;
                            // for example, URLs a and b build "a,b," which becomes "a,b".
                            StringBuilder builder = new StringBuilder();
                            for (String url : uploadedUrls) {
                                builder.append(url).append(",");
                            }
                            publishPostParam.setPics(builder.substring(0, builder.length() - 1));
                            observePublish(publishPostParam);
                        }

                        @Override
                        public void onError(String errorMessage) {
                            // The upload failed, so the post is never submitted; the loading
                            // dialog is dismissed and the screen stays open for another try.
                            DialogFactory.dismissLoadingDialog(PublishPostActivity.this);
                            GlobalToast.show(R.string.msg_failure_publish);
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                            // Kept so onDestroy can stop an upload that is still running.
                            uploadPictureDisposable = d;
                        }
                    });
                }
            }
        });
    }

    /**
     * 参数正确发帖,否则活动提示
     */
    private boolean isPublishIfNotAllowShowToast() {
        // Checks run in the order title, content, circle and stop at the first failure, so only
        // one message shows at a time; the circle id can only come from the picker result.
        if (etTitle.length() == 0) {
            GlobalToast.show("标题不能为空");
            return false;
        }
        if (etContent.length() == 0) {
            GlobalToast.show("内容不能为空");
            return false;
        }
        if (TextUtils.isEmpty(publishPostParam.getTopic_id())) {
            GlobalToast.show("请选择圈子");
            return false;
        }
        return true;
    }

    private void setOnCircleClickListener() {
        findViewById(R.id.action_circle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 4 is matched in onActivityResult together with result code 200.
                Flight.with(PublishPostActivity.this).path("/community/circle/select").out(4);
            }
        });
    }

    private void observePublish(PublishPostParam param) {
        // The request runs on an IO thread and its callbacks run on the main thread, where they
        // touch the dialog and the views.
        HttpHandler.create(RemoteCommunityRepository.class)
                .publishPostV2(ServerField.getAuthorizationHeader(),
                        ParamFactory.generationParamBody(param))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ServerTaskObserver<TipBean>() {
                    @Override
                    public void onSuccess(TipBean result) {
                        // An empty result shows the stock success message, and any other result
                        // shows the server's message instead; both cases count as success and
                        // close the screen.
                        if (result.isNull()) {
                            GlobalToast.show(R.string.msg_success_publish);
                        } else {
                            TipToast.show(PublishPostActivity.this, result.getMessage());
                        }
                        DialogFactory.dismissLoadingDialog(PublishPostActivity.this);
                        finish();
                    }

                    @Override
                    public void onFailure(FailureBean failure) {
                        // On failure the screen is not finished, which keeps the typed content for
                        // a retry.
                        DialogFactory.dismissLoadingDialog(PublishPostActivity.this);
                        GlobalToast.show(failure.failureMessage(getApplicationContext()));
                    }

                    @Override
                    public void onStart(Disposable d) {
                        // Held so onDestroy can cancel a request still in flight when the screen
                        // closes.
                        mDisposable = d;
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The picture selector gets the first look at each result. A circle pick needs both
        // request code 4 and result code 200, and anything else goes to the base class.
        if (selectorController.isActivityResult(requestCode)) {
            selectorController.onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == 4 && resultCode == 200) {
            publishPostParam.setTopic_id(data.getStringExtra("circleId"));
            tvCircleName.setText(data.getStringExtra("circleName"));
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Permission results the picture selector asked for go to it; all others go to the base
        // class.
        if (selectorController.isPermissionRequest(requestCode)) {
            selectorController.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    @Override
    protected void bindView() {
        mToolbar = findViewById(R.id.mToolbar);
        mGridView = findViewById(R.id.mGridView);
        tvCircleName = findViewById(R.id.tv_circle_name);
        switchAnonymous = findViewById(R.id.switch_anonymous);
        etTitle = findViewById(R.id.et_title);
        etContent = findViewById(R.id.et_content);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing both subscriptions stops upload and publish callbacks from running against a
        // destroyed activity.
        DisposableUtils.dispose(mDisposable);
        DisposableUtils.dispose(uploadPictureDisposable);
    }
}
