/*
 * Variant of the QR code page that replaces on-page buttons with a long-press dialog. It reads the
 * member id and avatar from the intent, builds the share link, and loads the QR image address
 * through a status layout's refresh view, as the first version does. A long press on the parent
 * layout opens QrCodeDialog, whose save action requests storage permission under code 1 and whose
 * share action opens a share dialog with a bundled image. After permission is granted, it saves a
 * capture of the whole parent layout rather than the downloaded QR bitmap.
 */
package com.velnenia.shop.module.distribution.qrCode;

import android.Manifest;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutCompat;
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
import com.velnenia.uicore.dialog.DialogHelper;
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

public class MyQrCodeV2Activity extends AbstractControlActivity{
    private DistributeApi remoteRepository;
    private RequestTracker requestManager = new RequestTracker();
    private StatusLayout statusController;
    /**
     * qrCodeUrl is filled in initData and read by the share callback and the refresh listener, so
     * both run only after it is set.
     */
    private String avatarUrl, qrCodeUrl;

    /**
     * Holds the loaded QR image for display only; saving captures parentView instead.
     */
    private Bitmap qrBitmap;

    private UIToolbar toolbar;
    private ImageView avatarIv, qrCodeIv;
    /**
     * The layout that receives the long press and is captured when saving, so the saved picture
     * shows whatever it draws, avatar included.
     */
    private LinearLayoutCompat parentView;
    private ImageLoader imageLoader;

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        remoteRepository = RepositoryProvider.from(this).getDistributeApi();
        setContentView(R.layout.activity_distribute_my_qr_codev2);
        toolbar = (UIToolbar) findViewById(R.id.mToolbar);
        avatarIv = (ImageView) findViewById(R.id.mAvatarIv);
        qrCodeIv = (ImageView) findViewById(R.id.mQrCodeIv);
        // The same mParentView is later wrapped by the status layout in initData.
        parentView = (LinearLayoutCompat) findViewById(R.id.mParentView);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        String id = getIntent().getStringExtra("memberId");
        avatarUrl = getIntent().getStringExtra("avatar");
        toolbar.setOnNavigateClickListener((View v) -> onBackPressed());
        // One dialog instance is created per initData call and reused for every long press.
        QrCodeDialog qrCodeDialog = new QrCodeDialog();
        qrCodeDialog.setListener(new QrCodeDialog.OnQrCodeActionListener() {
            @Override
            public void onSavePicture() {
                // Like the first page, saving starts with a permission request under code 1, and
                // the result arrives in onRequestPermissionsResult.
                PermissionHelper.requestPermissions(MyQrCodeV2Activity.this,
                        1,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

            @Override
            public void onShare() {
                // Unlike the first page, the share dialog gets a local drawable through setImgId
                // as well as an empty image address.
                new ShareDialogBuilder(MyQrCodeV2Activity.this)
                        .setTitle("示例商城好货优选")
                        .setImgUrl("")
                        .setImgId(R.drawable.distribute_special_share)
                        .setLink(qrCodeUrl)
                        .setDesc("好货优选，自购省钱，分享赚钱")
                        .show();
            }
        });
        parentView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The dialog is shown with an empty Bundle under the tag QrCodeDialog.
                DialogHelper.showDialogFragment(qrCodeDialog, getSupportFragmentManager(), new Bundle(), "QrCodeDialog");
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
        // For example, memberId 42 gives a link ending in envelope42; a missing extra gives
        // envelopenull.
        qrCodeUrl = String.format(Locale.getDefault(), "https://wap.shop.example/#/distribution/special?pages=envelope%s", id);
        imageLoader = CellContext.with(this);
        statusController = new StatusLayout(findViewById(R.id.mParentView));
        statusController.addStatusView(new NetworkFailureStatusView(this));
        DefaultRefreshStatusViewV2 refreshStatusView = new DefaultRefreshStatusViewV2(this);
        refreshStatusView.setOnPageRefreshListener(() -> loadQrCodeUrl(qrCodeUrl));
        statusController.addStatusView(refreshStatusView);
        // Starts in status 2; the only path to loadQrCodeUrl here is the refresh listener set just
        // above.
        statusController.showStatus(2);
    }

    /**
     * Same request flow as the first page: IO thread for the call, main thread for callbacks,
     * disposable tracked under getQrCodeUrl.
     */
    private void loadQrCodeUrl(String destinationUrl) {
        remoteRepository.fetchQrCodeUrl(destinationUrl)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultCallback<StringServerEntity>() {
                    @Override
                    public void onSuccess(StringServerEntity result) {
                        showQrCodeImage(result.getData());
                        statusController.showContent();
                    }

                    @Override
                    public void onFailure(ApiError apiError) {
                        ToastUtils.showToastText(getApplicationContext(), apiError.getMessage());
                        statusController.showStatus(3);
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        requestManager.add("getQrCodeUrl", disposable);
                    }
                });
    }

    /**
     * Loads the circle-cropped avatar into its view and the QR code as a Bitmap into a
     * SimpleTarget that sets it on qrCodeIv.
     */
    private void showQrCodeImage(String qrCodeImageUrl) {
        // 使用Glide从加载头像
        imageLoader.requests()
                .load(ImageUrls.resolve(avatarUrl))
                .apply(new RequestOptions()
                        .circleCrop()
                        .placeholder(R.drawable.ic_mine_not_login)
                        .error(R.drawable.ic_mine_not_login))
                .into(avatarIv);
        // 使用Glide来下载二维码
        imageLoader.requests()
                .asBitmap()
                .load(ImageUrls.resolve(qrCodeImageUrl))
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                        qrBitmap = resource;
                        qrCodeIv.setImageBitmap(qrBitmap);
                    }
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 1) {
            if (PermissionHelper.isAllGranted(permissions, grantResults)) {
                // Captures parentView at the moment permission is granted, so the image depends on
                // what has loaded by then.
                boolean result = PictureSaver.saveToGallery(getApplication(), PictureSaver.captureView(parentView));
                if (result) {
                    Toast.makeText(this, "保存成功", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(this, "保存失败", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(this, "读写权限不足，无法保存图片", Toast.LENGTH_LONG).show();
            }
        }
        // Always forwarded to the base class after handling code 1.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the tracked request so a late response does not update this destroyed page.
        requestManager.clear();
        if (qrBitmap != null){
            qrBitmap = null;
        }
    }
}
