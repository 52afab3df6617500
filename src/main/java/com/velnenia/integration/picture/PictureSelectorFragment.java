/*
 * Lets the user take a picture with the camera or choose pictures from the library, then returns
 * their paths to a PictureCallback. onAttach reads the arguments written by PictureSelectorBuilder
 * and finds the callback, and onCreate shows a two-item sheet. The chosen item requests
 * permissions, and onRequestPermissionsResult then launches the camera or picker route through
 * Flight. onActivityResult turns a successful result into a list of paths, calls the callback with
 * the caller's request code and removes the fragment. The camera file path lives in cameraPath and
 * is saved across recreation, because it is needed only when the camera returns.
 */
package com.velnenia.integration.picture;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.velnenia.integration.R;
import com.velnenia.uicore.ToastUtils;
import com.velnenia.uicore.dialog.SheetOptionsBuilder;
import com.velnenia.uicore.dialog.callback.Dismissable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.utils.base.PermissionUtils;
import org.dalmemex.flight.Flight;
import org.dalmemex.mediapicker.ImageFileUtils;

/**
 * 图片选择器，可拍照或从相册选择图片
 */
public class PictureSelectorFragment extends Fragment{
    private int maxSelectNumber;
    private boolean enablePreview;
    private boolean showCamera;
    private boolean enableEdit;
    private PictureCallback callback;
    private int requestCode;
    private int requestHostType;
    /**
     * Set just before the camera is launched and read back in onActivityResult, so it must survive
     * recreation through onSaveInstanceState.
     */
    private String cameraPath;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        Bundle arguments = getArguments();
        // Without arguments, every option keeps its default of 0 or false and no callback is
        // looked up.
        if (arguments != null) {
            this.maxSelectNumber = arguments.getInt("maxSelectNumber");
            this.enablePreview = arguments.getBoolean("enablePreview");
            this.showCamera = arguments.getBoolean("showCamera");
            this.enableEdit = arguments.getBoolean("enableEdit");
            this.requestCode = arguments.getInt("requestCode");
            this.requestHostType = arguments.getInt("requestHostType", 0);
            // Host type 0 takes the callback from the attaching context and 1 from the parent
            // fragment. Any other value, or a host that does not implement PictureCallback, leaves
            // callback null, and results are then not delivered.
            if (requestHostType == 0) {
                if (context instanceof PictureCallback) {
                    this.callback = (PictureCallback) context;
                }
            } else if (requestHostType == 1){
               Fragment fragment = getParentFragment();
                if (fragment instanceof PictureCallback) {
                    this.callback = (PictureCallback) fragment;
                }
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the path saved in onSaveInstanceState, so a camera result that arrives after
        // recreation still finds its file.
        if (savedInstanceState != null) {
            cameraPath = savedInstanceState.getString("cameraPath");
        }

        assert getContext() != null;
        new SheetOptionsBuilder(this)
                .addOptions(
                        new SheetOptionsBuilder.SheetItem(0, getContext().getString(R.string.picture_select_by_camera)),
                        new SheetOptionsBuilder.SheetItem(1, getContext().getString(R.string.picture_select_by_picture_library)))
                .setOnItemClickListener(new SheetOptionsBuilder.OnSheetItemClickListener() {
                    @Override
                    public void onItemClick(Dismissable dismissable, SheetOptionsBuilder.SheetItem item) {
                        dismissable.dismiss();
                        // Sheet key 0 asks for camera and storage permissions under permission
                        // code 1, and key 1 asks only for storage under code 2.
                        if (item.getKey() == 0) {
                            PermissionUtils.requestPermission(PictureSelectorFragment.this, 1, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        } else if (item.getKey() == 1) {
                            PermissionUtils.requestPermission(PictureSelectorFragment.this, 2, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        }
                    }
                })
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Permission codes 1 and 2 are reused as the activity request codes of the routes they
        // start, so onActivityResult branches on the same numbers.
        if (requestCode == 1) {
            if (PermissionUtils.verifyPermissions(permissions, grantResults)) {
                File file = ImageFileUtils.createImageFile(getContext());
                // The path is stored before launch because onActivityResult reads it from this
                // field, not from the returned intent. The route gets a URI for the same file.
                this.cameraPath = file.getAbsolutePath();
                Flight.from(this)
                        .to("system/takepicture")
                        .with("uri", ImageFileUtils.getUriForFile(getContext(), file))
                        .requestCode(1)
                        .start();
            } else {
                ToastUtils.showToast(getContext(), R.string.msg_failure_launch_camera);
            }
        } else if (requestCode == 2) {
            if (PermissionUtils.verifyPermissions(permissions, grantResults)) {
                Flight.from(this)
                        .to("function/mediapick")
                        .with("maxSelectNumber", maxSelectNumber)
                        .with("enablePreview", enablePreview)
                        .with("enableCrop", showCamera)
                        .with("enableEdit", enableEdit)
                        .requestCode(2)
                        .start();
            } else {
                ToastUtils.showToast(getContext(), R.string.msg_failure_launch_imagepicker);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK removes the fragment. A cancelled camera or picker result goes to super,
        // and the fragment stays attached until the builder's next start removes it by tag.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) { //拍照
            if (this.callback != null) {
                List<String> urlList = new ArrayList<>();
                // A camera result is always a one-element list holding cameraPath.
                urlList.add(cameraPath);
                this.callback.onPicturesSelected(this.requestCode, urlList);
            }

            dismissFragment();
        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK) { //照片选择器选择照片
            // A missing intent or missing mediaList extra still dismisses the fragment but makes
            // no callback.
            if (data != null && data.getStringArrayListExtra("mediaList") != null) {
                ArrayList<String> urls = data.getStringArrayListExtra("mediaList");
                if (this.callback != null) {
                    this.callback.onPicturesSelected(this.requestCode, urls);
                }
            }
            dismissFragment();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("cameraPath", cameraPath);
    }

    private void dismissFragment() {
        // Removal is synchronous, and nothing is done when the fragment is no longer held by a
        // manager.
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            fragmentManager.beginTransaction().remove(this).commitNow();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
