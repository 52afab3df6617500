/*
 * Lets the user rate one ordered item with stars, write a comment and attach up to five pictures,
 * then submits the evaluation through OrderEvaluateService. The item and a package id arrive as
 * intent extras in initView. initData fills the header from that item and wires the rating, picker
 * and submit button. On success it broadcasts "order_package_changed" locally, sets RESULT_OK and
 * finishes, which a caller waiting for a result can use to refresh. Submit subscriptions are
 * tracked in a RequestTracker that onDestroy clears.
 */
package com.velnenia.shop.module.service.evaluate;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import io.reactivex.disposables.Disposable;

import com.bumptech.glide.Glide;
import com.velnenia.core.InputValidator;
import com.velnenia.core.RequestTracker;
import com.velnenia.domain.common.ApiError;
import com.velnenia.domain.common.DomainProvider;
import com.velnenia.domain.common.ResultCallback;
import com.velnenia.domain.OrderEvaluateService;
import com.velnenia.domain.selection.SeparatorUtils;
import com.velnenia.integration.AbstractControlActivity;
import com.velnenia.integration.picture.PictureCallback;
import com.velnenia.integration.picture.PictureSelectorBuilder;
import com.velnenia.repository.common.image.ImageUrls;
import com.velnenia.repository.remote.data.OrderEvaluateEntity;
import com.velnenia.shop.R;
import com.velnenia.uicore.RateView;
import com.velnenia.uicore.ToastUtils;
import com.velnenia.uicore.image.CellContext;
import com.velnenia.uicore.design.UploadPictureLayout;
import com.velnenia.uicore.dialog.DialogHelper;
import com.velnenia.uicore.toolbar.UIToolbar;

import java.util.List;

public class CommitEvaluateActivity extends AbstractControlActivity implements PictureCallback{
    private UIToolbar toolbar;
    private ImageView goodsIconView;
    private TextView goodsNameView;
    private TextView goodsSkuView;
    private RateView rateView;
    private EditText contentEditText;
    private TextView submitButton;
    private UploadPictureLayout pictureLayout;
    /**
     * Read from the "info" extra. initData dereferences it for the header, and submit passes it
     * whole to the service, so the starting intent must carry it.
     */
    private OrderEvaluateEntity orderEvaluate;

    /**
     * Read from the "packageId" extra. getStringExtra yields null when the extra is absent, and
     * the value is put into the broadcast as it is.
     */
    private String packageId;

    private OrderEvaluateService evaluateService;

    /**
     * Created with the activity so it exists before any submit subscribes.
     */
    private RequestTracker disposables = new RequestTracker();
    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        orderEvaluate = getIntent().getParcelableExtra("info");
        packageId = getIntent().getStringExtra("packageId");
        evaluateService = DomainProvider.from(this).getOrderEvaluateService();
        setContentView(R.layout.activity_edit_evaluate);
        toolbar = findViewById(R.id.mToolbar);
        goodsIconView = findViewById(R.id.goodsIconView);
        goodsNameView = findViewById(R.id.goodsNameTextView);
        goodsSkuView = findViewById(R.id.goodsSkuTextView);
        rateView = findViewById(R.id.mRateView);
        contentEditText = findViewById(R.id.contentEditTextView);
        submitButton = findViewById(R.id.submitButton);
        pictureLayout = findViewById(R.id.mPictureLayout);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        toolbar.setOnNavigateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The picker started below uses the same cap of 5.
        pictureLayout.setMaxSelectNumber(5);
        pictureLayout.setGlideRequestManger(CellContext.from(this));
        pictureLayout.setOnPictureOperationListener(new UploadPictureLayout.OnPictureOperationListener() {
            @Override
            public void onAddPictureClick() {
                PictureSelectorBuilder.from(CommitEvaluateActivity.this)
                        .setEnableEdit(false)
                        .setEnablePreview(false)
                        .setMaxSelectNumber(5)
                        .start(1);
            }
        });
        rateView.setOnRateChangeListener(new RateView.OnRateChangeListener() {
            @Override
            public void onRateChange(float count) {
                // Keeps the rating at a minimum of one star: any change below 1 is set back to 1.
                if(count<1) rateView.setRate(1);
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // The cast truncates, so a rating of 3.5 is sent as 3. The check below still guards
               // against a value under 1, even though the listener clamps changes.
               int starCount = (int)rateView.getRate();
               if(starCount<1){
                   ToastUtils.showToast(getApplicationContext(),R.string.msg_failure_order_evaluate_star_empty);
                   return;
               }
               String evaluateContent = contentEditText.getText().toString();
               if(InputValidator.isEmpty(evaluateContent)) {
                   ToastUtils.showToast(getApplicationContext(),R.string.msg_failure_order_evaluate_comment_empty);
                   return;
               }
               // Sends the item entity, the whole-star count, the comment and the layout's picture
               // file list.
               evaluateService.submitEvaluate(orderEvaluate,starCount,evaluateContent
                       ,pictureLayout.getPictureFileList())
                       .subscribe(new ResultCallback<String>() {
                           @Override
                           public void onSubscribe(Disposable disposable) {
                                // Tracked under the key "addEvaluate" so the clear in onDestroy
                                // reaches an unfinished submit.
                                disposables.add("addEvaluate",disposable);
                               DialogHelper.showCommitLoading(CommitEvaluateActivity.this);
                           }

                           @Override
                           public void onSuccess(String message) {
                               showSuccess(message);
                           }

                           @Override
                           public void onFailure(ApiError error) {
                              ToastUtils.showToastText(getApplicationContext(),error.getMessage());
                              DialogHelper.dismissLoading(CommitEvaluateActivity.this);
                           }

                           // setResult must come before finish so the caller sees RESULT_OK. The
                           // broadcast carries the package id for listeners of
                           // "order_package_changed".
                           private void showSuccess(String message) {
                               ToastUtils.showToastText(getApplicationContext(),message);
                               DialogHelper.dismissLoading(CommitEvaluateActivity.this);
                               LocalBroadcastManager.getInstance(CommitEvaluateActivity.this)
                                       .sendBroadcast(new Intent("order_package_changed").putExtra("packageId",packageId));
                               setResult(RESULT_OK);
                               finish();
                           }
                       });
            }
        });


        pictureLayout.setupAdapter();

        //商品信息读取：
        Glide.with(this).load(ImageUrls.toAbsolute(orderEvaluate.getGoodsImg()))
                .into(goodsIconView);
        goodsNameView.setText(orderEvaluate.getGoodsName());
        // The SKU names are joined with commas for display.
        goodsSkuView.setText(SeparatorUtils.toCommaSeparated(orderEvaluate.getSkuInfoName()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the tracked submit subscriptions after the base teardown.
        disposables.clear();
    }

    @Override
    public void onPicturesSelected(int requestCode, List<String> pictureList) {
        // Unlike the feedback screen, this does not check requestCode, so every returned list is
        // added to the layout.
        pictureLayout.addPictures(pictureList);
    }
}
