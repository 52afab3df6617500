/*
 * Shows a member's distribution QR code page. initData reads a member id and an avatar address
 * from the launching intent and builds a share link from the id. It also sets up a status layout
 * whose refresh view is the one place in this class that calls loadQrCodeUrl. That request asks
 * DistributeApi for a QR image address, and showQrCodeImage then loads the round avatar and the QR
 * bitmap through Glide. The bitmap is kept so the save button can write it to the gallery once
 * storage permission is granted under request code 1, and the share button passes the link to a
 * share dialog.
 */
package com.velnenia.shop.module.distribution.qrCode;

import android.Manifest;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.RequestOptions;
import com.velnenia.core.RequestTracker;
import com.velnenia.domain.common.ApiError;
import com.velnenia.domain.common.ResultCallback;
import com.velnenia.integration.AbstractControlActivity;
import com.velnenia.integration.share.ShareDialogBuilder;
import com.velnenia.repository.provider.RepositoryProvider;
import com.velnenia.repository.common.image.ImageUrls;
import com.velnenia.repository.remote.DistributeApi;
import com.velnenia.repository.remote.data.StringServerEntity;
import com.velnenia.shop.R;
import com.velnenia.uicore.ToastUtils;
import com.velnenia.uicore.image.CellContext;
import com.velnenia.uicore.image.ImageLoader;
import com.velnenia.uicore.status.DefaultRefreshStatusViewV2;
import com.velnenia.uicore.status.NetworkFailureStatusView;
import com.velnenia.uicore.toolbar.UIToolbar;

import java.util.Locale;

import org.utils.base.PermissionHelper;
import org.b.a.statusbar.StatusLayout;
import io.reactivex.disposables.Disposable;

/**
 * <p>
 * 我的二维码页面
 */

public class MyQrCodeActivity extends AbstractControlActivity implements View.OnClickListener {
    private DistributeApi remoteRepository;
    /**
     * Holds the QR request's subscription under the key getQrCodeUrl so onDestroy can clear it
     * when the page closes.
     */
    private RequestTracker requestManager = new RequestTracker();
    private StatusLayout statusController;
    /**
     * avatarUrl comes from the intent extra avatar; qrCodeUrl is the share link built in initData
     * and used both as the request argument and as the shared link.
     */
    private String avatarUrl, qrCodeUrl;

    /**
     * Null until Glide delivers the QR image, and reset to null again in onDestroy.
     */
    private Bitmap qrBitmap;

    private UIToolbar toolbar;
    private ImageView avatarIv, qrCodeIv;
    /**
     * The image loader from CellContext, which serves both Glide requests in showQrCodeImage.
     */
    private ImageLoader loadingDialog;

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // initData uses every view looked up here, so this setup must run before it.
        remoteRepository = RepositoryProvider.from(this).getDistributeApi();
        setContentView(R.layout.activity_distribute_my_qr_code);
        toolbar = (UIToolbar) findViewById(R.id.mToolbar);
        avatarIv = (ImageView) findViewById(R.id.mAvatarIv);
        qrCodeIv = (ImageView) findViewById(R.id.mQrCodeIv);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // A missing memberId extra leaves id null, which String.format below turns into the text
        // null inside the link.
        String id = getIntent().getStringExtra("memberId");
        avatarUrl = getIntent().getStringExtra("avatar");
        toolbar.setOnNavigateClickListener((View v) -> {
            onBackPressed();
        });
        findViewById(R.id.mSavePictureTv).setOnClickListener(this);
        findViewById(R.id.mShareTv).setOnClickListener(this);
        // The id is appended right after the fixed query value envelope, so id 42 makes the link
        // end in envelope42.
        qrCodeUrl = String.format(Locale.getDefault(), "https://wap.shop.example/#/distribution/special?pages=envelope%s", id);
        loadingDialog = CellContext.with(this);
        // The status layout wraps mParentView, so the status views it adds can cover the page
        // content.
        statusController = new StatusLayout(findViewById(R.id.mParentView));
        statusController.addStatusView(new NetworkFailureStatusView(this));
        DefaultRefreshStatusViewV2 refreshStatusView = new DefaultRefreshStatusViewV2(this);
        // Each retry from the refresh view reruns the request with the same qrCodeUrl.
        refreshStatusView.setOnPageRefreshListener(() -> loadQrCodeUrl(qrCodeUrl));
        statusController.addStatusView(refreshStatusView);
        // Status 2 is shown first; the request callbacks later switch to the content on success or
        // to status 3 on failure.
        statusController.showStatus(2);
    }

    /**
     * Runs the network call on the IO scheduler and delivers results on the main thread, because
     * both callbacks touch views and show toasts.
     */
    private void loadQrCodeUrl(String destinationUrl) {
        remoteRepository.fetchQrCodeUrl(destinationUrl)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultCallback<StringServerEntity>() {
                    @Override
                    public void onSuccess(StringServerEntity result) {
                        // The returned data is the QR image address, which is passed on to the
                        // image loads before the content is shown.
                        showQrCodeImage(result.getData());
                        statusController.showContent();
                    }

                    @Override
                    public void onFailure(ApiError apiError) {
                        // On failure the server message is toasted and status 3 is shown, leaving
                        // the refresh view as the way to try again.
                        ToastUtils.showToastText(getApplicationContext(), apiError.getMessage());
                        statusController.showStatus(3);
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Registering the disposable here lets requestManager.clear() in onDestroy
                        // drop a request that is still running.
                        requestManager.add("getQrCodeUrl", disposable);
                    }
                });
    }

    /**
     * Starts two independent Glide loads. The avatar goes straight into its view with a circle
     * crop and a fallback icon for both placeholder and error. The QR code is loaded as a Bitmap
     * into a SimpleTarget so the same object can later be saved.
     */
    private void showQrCodeImage(String qrCodeImageUrl) {
        // 使用Glide从加载头像
        loadingDialog.requests()
                .load(ImageUrls.resolve(avatarUrl))
                .apply(new RequestOptions()
                        .circleCrop()
                        .placeholder(R.drawable.ic_mine_not_login)
                        .error(R.drawable.ic_mine_not_login))
                .into(avatarIv);
        // 使用Glide来下载二维码，以方便保存到图库
        loadingDialog.requests()
                .asBitmap()
                .load(ImageUrls.resolve(qrCodeImageUrl))
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                        // Keeping the bitmap here is what lets the save action write it to the
                        // gallery later.
                        qrBitmap = resource;
                        qrCodeIv.setImageBitmap(qrBitmap);
                    }
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Request code 1 must match the code passed to PermissionHelper in onClick; results for
        // other codes are only passed to super.
        if (requestCode == 1) {
            if (PermissionHelper.isAllGranted(permissions, grantResults)) {
                // saveToGallery reports success as a boolean, which picks the success or failure
                // toast.
                boolean result = PictureSaver.saveToGallery(getApplication(), qrBitmap);
                if (result) {
                    Toast.makeText(this, "保存成功", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(this, "保存失败", Toast.LENGTH_LONG).show();
                }
            } else {
                // Shown when any requested storage permission is refused.
                Toast.makeText(this, "读写权限不足，无法保存图片", Toast.LENGTH_LONG).show();
            }
        }
        // Called for every request code so the base class still sees each result.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the tracked request after the base teardown so no callback reaches views of a
        // destroyed page.
        requestManager.clear();
        if (qrBitmap != null){
            qrBitmap = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.mSavePictureTv:
                // Saving does not happen here; it waits for the permission result under code 1,
                // which needs both read and write storage.
                PermissionHelper.requestPermissions(this,
                        1,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
            case R.id.mShareTv:
                // Shares the same link the QR request was built from, with an empty image address
                // and a fixed title and description.
                new ShareDialogBuilder(this)
                        .setTitle("分销专场")
                        .setImgUrl("")
                        .setLink(qrCodeUrl)
                        .setDesc("分销专场强势打开")
                        .show();
                break;
            default:
                break;
        }
    }
}
