/*
 * Screen for writing a community post: it gathers images into a PostImageListAdapter grid, a
 * circle choice and an anonymity flag into a PublishPostBean. The add tile opens a sheet, and each
 * choice first requests permissions with a request code. onRequestPermissionsResult then launches
 * the camera (code 1) or the image picker (code 2). The circle list (code 3) and the image preview
 * (code 4) are also launched for a result. onActivityResult sends each returned result back into
 * the adapter, the bean or the circle label.
 */
package com.briraria.buy.v2.module.community.post.publish;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.dalmemex.imagepicker.ImagePickerActivity;
import com.dalmemex.imagepicker.ImagePreviewActivity;
import com.dalmemex.imagepicker.model.LocalMedia;
import com.dalmemex.imagepicker.util.MediaFileManager;
import com.briraria.buy.R;
import com.briraria.buy.base.BaseV2Activity;
import com.briraria.buy.v2.model.remote.param.PublishPostBean;
import com.briraria.buy.v2.module.community.circle.list.CircleListActivity;
import com.briraria.buy.v2.net.ServerField;
import com.briraria.buy.v2.view.FreeToolbar;
import com.briraria.buy.v2.view.GlobalToast;
import com.briraria.buy.v2.view.dialog.DialogFactory;
import com.briraria.buy.v2.view.dialog.DialogInterface;

import java.io.File;
import java.io.Serializable;
import java.util.List;

import org.dalmemex.permission.Guardian;
import org.dalmemex.permission.PermissionResult;
import org.dalmemex.view.SimpleGridView;

public class PublishPostActivity extends BaseV2Activity {

    private SimpleGridView mGridView;

    private PostImageListAdapter mAdapter;

    /**
     * Built in onCreateViewBefore, before any listener can write to it.
     */
    private PublishPostBean publishPostBean;

    private FreeToolbar mToolbar;

    private Switch switchAnonymous;

    /**
     * Media entry for the camera's output file; it is created before the camera starts and added
     * to the grid only when the camera returns RESULT_OK.
     */
    private LocalMedia tempCamera;

    private TextView tvCircleName;

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.v2_activity_publish_post;
    }


    @Override
    protected void onCreateViewBefore(Bundle savedInstanceState) {
        publishPostBean = new PublishPostBean();
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        // Uses mToolbar and mGridView, so bindView must already have assigned them.
        mToolbar.setActionText(R.string.publish);
        mAdapter = new PostImageListAdapter(this);
        mGridView.setAdapter(mAdapter);
        setOnImageItemClickListener();
        setOnPublishClickListener();
        setOnCircleClickListener();
    }

    private void setOnImageItemClickListener() {
        mAdapter.setOnImageItemClickListener(new PostImageListAdapter.OnImageItemClickListener() {
            @Override
            public void onAddClick() {
                new DialogFactory.SheetBuilder(PublishPostActivity.this)
                        .addActionArray(new String[]{getString(R.string.take_photo), getString(R.string.select_picture_from_album)})
                        .setOnItemClickListener(new DialogInterface.OnItemClickListener() {
                            @Override
                            public void onItemClick(DialogInterface dialog, int position) {
                                // Sheet index 0 is take photo and needs camera plus storage; index
                                // 1 is the album and needs storage only. The number passed to call
                                // comes back as the requestCode in onRequestPermissionsResult.
                                if (position == 0) {
                                    Guardian.with(PublishPostActivity.this)
                                            .request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                            .call(1);
                                } else if (position == 1) {
                                    Guardian.with(PublishPostActivity.this)
                                            .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                            .call(2);
                                }
                                // The sheet is dismissed for any tapped item, including indexes
                                // other than 0 and 1.
                                dialog.dismiss();
                            }
                        }).show();
            }

            @Override
            public void onImageItemClick(int position) {
                //图片管理
                Intent intent = new Intent(PublishPostActivity.this, ImagePreviewActivity.class);
                // The adapter's list goes out as both the selected and the full set, and
                // maxSelectNum equals its size, so the preview can only keep or drop current
                // images. The "select" list it returns replaces the adapter list under code 4.
                intent.putExtra("select", (Serializable) mAdapter.getList());
                intent.putExtra("all", (Serializable) mAdapter.getList());
                intent.putExtra("maxSelectNum", mAdapter.getList().size());
                intent.putExtra("startPosition", position);
                startActivityForResult(intent, 4);
            }
        });
    }

    private void setOnPublishClickListener() {
        mToolbar.setActionTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the switch only at tap time and stores it as a server flag through
                // ServerField.booleanValue.
                publishPostBean.setIsHide(ServerField.booleanValue(switchAnonymous.isChecked()));

            }
        });
    }

    private void setOnCircleClickListener() {
        findViewById(R.id.action_circle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //选择圈子
                Intent intent = new Intent(PublishPostActivity.this, CircleListActivity.class);
                startActivityForResult(intent, 3);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The camera reports the platform RESULT_OK, while the picker, circle list and preview are
        // matched on a result code of 200. Any other combination goes to the superclass.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            mAdapter.add(tempCamera);
        } else if (requestCode == 2 && resultCode == 200) {
            // Unchecked cast: the picker is expected to return a serializable List of LocalMedia
            // under "imagePathList".
            List<LocalMedia> medias = (List<LocalMedia>) data.getSerializableExtra("imagePathList");
            mAdapter.addAll(medias);
        } else if (requestCode == 3 && resultCode == 200) {
            // The chosen circle's id becomes the post's topic id, and its name is shown in the
            // label.
            publishPostBean.setTopicId(data.getStringExtra("circleId"));
            tvCircleName.setText(data.getStringExtra("circleName"));
        } else if (requestCode == 4 && resultCode == 200) {
            mAdapter.setList((List<LocalMedia>) data.getSerializableExtra("select"));
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 1) {
            PermissionResult permissionResult = new PermissionResult(this, permissions, grantResults);
            if (permissionResult.isGranted()) {
                //Open Camera
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera starts only if some app can handle ACTION_IMAGE_CAPTURE; otherwise
                // the tap does nothing.
                if (cameraIntent.resolveActivity(getPackageManager()) != null) {
                    File file = MediaFileManager.createImageFile(this);
                    String cameraPath = file.getAbsolutePath();
                    // The file path is recorded before the launch because the camera writes to the
                    // URI in EXTRA_OUTPUT and returns no path of its own.
                    tempCamera = new LocalMedia(cameraPath);
                    Uri uri = MediaFileManager.createMediaUri(this, file);
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    startActivityForResult(cameraIntent, 1);
                }
            } else {
                GlobalToast.show(R.string.msg_failure_launch_camera);
            }
        } else if (requestCode == 2) {
            PermissionResult permissionResult = new PermissionResult(this, permissions, grantResults);
            if (permissionResult.isGranted()) {
                Intent intent = new Intent(this, ImagePickerActivity.class);
                // The picker may return only the remaining slots; for example, with maxNumber 9
                // and 3 images present, maxNum is 6.
                intent.putExtra("maxNum", mAdapter.getMaxNumber() - mAdapter.getList().size());
                intent.putExtra("showCamera", false);
                intent.putExtra("enableCrop", false);
                startActivityForResult(intent, 2);
            } else {
                GlobalToast.show(R.string.msg_failure_launch_imagepicker);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void bindView() {
        // Looks up every view that the listeners and onActivityResult use.
        mToolbar = (FreeToolbar) findViewById(R.id.mToolbar);
        mGridView = (SimpleGridView) findViewById(R.id.mGridView);
        tvCircleName = (TextView) findViewById(R.id.tv_circle_name);
        switchAnonymous = (Switch) findViewById(R.id.switch_anonymous);
    }

}
