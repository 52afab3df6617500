/*
 * Lets a screen attach a "take photo / pick from album" choice to any number of views, then
 * uploads the resulting images and reports each upload back with the view that was tapped. A click
 * on a registered view opens a two-item dialog. The chosen action first checks runtime
 * permissions, then launches the camera or the album picker. The host activity or fragment must
 * forward its onActivityResult and onRequestPermissionsResult calls here, because uploads start
 * there and a granted permission retries the action there. The helper works through either an
 * activity or a fragment held by soft reference, and a shared uploading flag blocks new clicks
 * until every started upload has reported back.
 */
package com.briraria.buy.old.postimage;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.briraria.android.framework.httprequest.responsecallbacks.DataRequestListener;
import com.briraria.android.framework.picture.picker.release.SelectAlbumActivity;
import com.briraria.android.framework.picture.picker.utils.FileManager;
import com.briraria.android.frameworkbase.dialog.IOSAlertListFragment;
import com.briraria.android.frameworkbase.utils.EasyToast;
import com.briraria.android.frameworkbase.utils.SLog;
import com.briraria.buy.old.common.http.qiniu.QiniuFileUploader;
import com.briraria.buy.DefaultApplication;

import java.io.File;
import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 图库Helper 对于多个组件需要添加{@link PictureChooseHelper#addTargetView(View)} View 点击弹出多项选择框 处理所选的照片，上传
 */
public class PictureChooseHelper {
    /**
     * Request codes for the two launched screens; onActivityResult uses them to tell a camera
     * result from an album result, so they must differ from each other and from the host's own
     * codes.
     */
    private static final int TAKE_PHOTO_IMAGE = 201;
    private static final int PICK_UP_IMAGE = 202;

    /**
     * Permission request codes; onRequestPermissionsResult maps 1 back to takePhoto and 2 back to
     * choosePhoto.
     */
    private static final int PERMISSIONS_REQUEST_TAKE_PHOTO = 1;
    private static final int PERMISSIONS_REQUEST_CHOSE_PHOTO = 2;

    /**
     * Upper bound handed to the album picker as intent_max_num; the constructors and setMaxPic
     * overwrite the default of 9.
     */
    public int maxPicForChoose = 9;

    private View currView;// 当前被点击的View
    /**
     * Only one of these two references is set, depending on which constructor ran; the soft
     * references let the host be collected, after which the getters return null.
     */
    private SoftReference<FragmentActivity> mActivityRef;
    private SoftReference<Fragment> mFragmentRef;

    /**
     * Called once per file that finished uploading, with the view that started the pick and the
     * string returned by the uploader.
     */
    public interface OnPictureReturnSuccessListener {
        void OnPictureReturnSuccess(View view, String... strs);
        
    }

    /**
     * Called once per failed upload with the uploader's error, error number and message.
     */
    public interface OnPictureReturnFailureListener {
        void OnPictureReturnFailure(View view, Throwable t, int errorNo, String stream);
    }

    public OnPictureReturnSuccessListener pictureReturnSuccessListener;
    public OnPictureReturnFailureListener pictureReturnFailureListener;

    public PictureChooseHelper(FragmentActivity activity,
                               OnPictureReturnSuccessListener successListener,
                               OnPictureReturnFailureListener failureListener, int maxPicForChoose) {
        this.mActivityRef = new SoftReference<>(activity);
        this.pictureReturnSuccessListener = successListener;
        this.pictureReturnFailureListener = failureListener;
        this.maxPicForChoose = maxPicForChoose;
    }

    public PictureChooseHelper(Fragment fragment, OnPictureReturnSuccessListener successListener,
                               OnPictureReturnFailureListener failureListener, int maxPicForChoose) {
        this.mFragmentRef = new SoftReference<>(fragment);
        this.pictureReturnSuccessListener = successListener;
        this.pictureReturnFailureListener = failureListener;
        this.maxPicForChoose = maxPicForChoose;
    }

    /**
     * Returns null in fragment mode or once the soft reference has been cleared.
     */
    private FragmentActivity getActivity() {
        return mActivityRef != null ? mActivityRef.get() : null;
    }

    private Fragment getFragment() {
        return mFragmentRef != null ? mFragmentRef.get() : null;
    }

    private Context getContext() {
        // Prefers the activity and otherwise asks the fragment for its context.
        return getActivity() != null ? getActivity() : getFragment().getContext();
    }

    /**
     * 添加需要支持图库插入图像View
     *
     * @param view
     */
    public void addTargetView(View view) {
        targetViews.add(view);
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // While any upload is pending the click is refused, so currView cannot change
                // while callbacks that still read it are waiting to report.
                if (uploading) { // 有图片需要上传中
                    EasyToast.showToast(DefaultApplication.getAppContext(), "图片正在上传，请等待...");
                    return;
                }
                // In fragment mode the fragment is treated as a PickPictureFragment and asked how
                // many pictures it already holds; at 9 or more the dialog is not opened.
                if (mFragmentRef != null) {

                    PickPictureFragment pickPictureFragment = (PickPictureFragment) mFragmentRef.get();
                    if (pickPictureFragment !=null) {//添加的图片已经达到最大可添加数量,不再执行逻辑
                        if (pickPictureFragment.getPicSize() >= 9) {
                            EasyToast.showToast(pickPictureFragment.getActivity(), "图片不能超过9张");
                            return;
                        }
                    }
                }
                // Remembered so onActivityResult and the upload callbacks can report which view
                // the pictures belong to.
                currView = view;
                addPicture(view);
            }
        });
    }

    private List<View> targetViews = new ArrayList<>();

    private Uri mTakePhotoUri;

    private void addPicture(View view) {
        FragmentManager fm;
        // The dialog is shown through the host's own fragment manager: the activity's support
        // manager in activity mode, the fragment's manager otherwise.
        if (getActivity() != null)
            fm = getActivity().getSupportFragmentManager();
        else
            fm = getFragment().getFragmentManager();
        String[] actions = {"拍照", "从相册中选择"};
        final IOSAlertListFragment diaFrag = new IOSAlertListFragment();
        diaFrag.setActionList(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {

                // Index follows the order of actions: 0 is the camera entry and 1 the album entry;
                // the dialog is dismissed whichever row was tapped.
                switch (index) {
                    case 0:
                        takePhoto();
                        break;
                    case 1:
                        choosePhoto();
                        break;
                    default:
                        break;
                }
                diaFrag.dismiss();
            }
        }, actions).show(fm);

    }

    void takePhoto() {

        // Only permissions not yet granted are requested; if any are missing, the camera is not
        // launched now and onRequestPermissionsResult calls takePhoto again once all are granted.
        List<String> permissions = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.CAMERA);
        }
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (permissions.size() > 0) {
            String[] tmp = permissions.toArray(new String[permissions.size()]);
            if (getActivity() != null) {
                ActivityCompat.requestPermissions(getActivity(), tmp, PERMISSIONS_REQUEST_TAKE_PHOTO);
            } else if (getFragment() != null) {
                getFragment().requestPermissions(tmp, PERMISSIONS_REQUEST_TAKE_PHOTO);
            }
        } else {
            Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The target URI is kept in mTakePhotoUri because the camera writes the image there
            // and the result intent is not read for it; onActivityResult uploads from this URI.
            mTakePhotoUri = createNewPictureUri(getContext());
            takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, mTakePhotoUri);
            if (getActivity() != null) {
                getActivity().startActivityForResult(takePhotoIntent, TAKE_PHOTO_IMAGE);
            } else if (getFragment() != null) {
                getFragment().startActivityForResult(takePhotoIntent, TAKE_PHOTO_IMAGE);

            }
        }
    }


    private Uri createNewPictureUri(Context context) {
        // The file name is IMG_ plus the local date and time to the second, in the FileManager
        // image directory, giving the shape IMG_yyyyMMdd_HHmmss.jpg.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File looperMediaPath = new File(FileManager.getImagePath(context) + File.separator + "IMG_" + timeStamp + ".jpg");
        return Uri.fromFile(looperMediaPath);
    }

    void choosePhoto() {
        // Only storage write permission is checked here; when it is missing the user sees a toast
        // and the request is made with code 2, and the album opens on the retry after the grant.
        boolean hasWriteExternalPermission = (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
        if (!hasWriteExternalPermission) {
            EasyToast.showToast(getContext(), "权限还没有授予");
            if (getActivity() != null) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSIONS_REQUEST_CHOSE_PHOTO);
            } else if (getFragment() != null) {
                getFragment().requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSIONS_REQUEST_CHOSE_PHOTO);
            }
        } else {
            Intent intent = new Intent(getContext(), SelectAlbumActivity.class);
            // The picker is told none are selected yet and may return up to maxPicForChoose paths,
            // which are read back from INTENT_SELECTED_PICTURE.
            intent.putExtra("intent_img_num", 0);
            intent.putExtra("intent_max_num", maxPicForChoose);
            if (getActivity() != null) {
                getActivity().startActivityForResult(intent, PICK_UP_IMAGE);
            } else if (getFragment() != null) {
                getFragment().startActivityForResult(intent, PICK_UP_IMAGE);
            }
        }
    }

    /**
     * call this when result in activity callback or fragment callback.
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results arriving before any target view was clicked are ignored, as are results that are
        // not RESULT_OK and unknown request codes.
        if (null != currView) {

            if (resultCode == Activity.RESULT_OK) {// 结果码正确
                if (requestCode == TAKE_PHOTO_IMAGE) { // 拍照保存的文件
                    // The stored URI string, not a plain file path, is what the uploader receives.
                    String path = this.mTakePhotoUri.toString();
                    // A single camera upload sets the flag, and either callback clears it.
                    uploading = true;
                    QiniuFileUploader.uploadFile(getContext(), path, new DataRequestListener<String>(String.class) {
                        @Override
                        public void onSuccess(String data) {
                            super.onSuccess(data);
                            if (pictureReturnSuccessListener != null)
                                pictureReturnSuccessListener.OnPictureReturnSuccess(currView, data);
                            uploading = false;
                        }

                        @Override
                        public void onFailure(Throwable e, int errorNo, String strMsg) {
                            super.onFailure(e, errorNo, strMsg);
                            if (pictureReturnFailureListener != null)
                                pictureReturnFailureListener.OnPictureReturnFailure(currView, e, errorNo, strMsg);
                            uploading = false;
                        }
                    });

                } else if (requestCode == PICK_UP_IMAGE) { // 图库选择
                    // Each selected path is uploaded separately, so the success listener fires
                    // once per picture rather than once with all results.
                    List<String> photolist = data.getExtras().getStringArrayList("INTENT_SELECTED_PICTURE");
                    if (null != photolist && photolist.size() > 0) {
                        // A one-element array lets the anonymous callbacks decrement a shared
                        // count: with 3 photos it goes 3, 2, 1, 0, and only the callback that
                        // reaches 0 clears uploading, whether the uploads succeeded or failed.
                        final int[] pending = {photolist.size()};
                        for (String strPath : photolist) {
                            File file = new File(strPath);

                            // The existence check only logs; a missing file is still handed to the
                            // uploader.
                            if (file != null && file.exists()) {
                                SLog.e(strPath + " file exist");
                            }
                            // The flag is shared by all uploads; the last one to finish clears it.
                            uploading = true;
                            QiniuFileUploader.uploadFile(getContext(), strPath, new DataRequestListener<String>(String.class) {
                                @Override
                                public void onSuccess(String data) {
                                    super.onSuccess(data);
                                    if (pictureReturnSuccessListener != null)
                                        pictureReturnSuccessListener.OnPictureReturnSuccess(currView, data);
                                    if (--pending[0] <= 0) uploading = false;
                                }

                                @Override
                                public void onFailure(Throwable error, int errorNo, String strMsg) {
                                    super.onFailure(error, errorNo, strMsg);
                                    if (pictureReturnFailureListener != null)
                                        pictureReturnFailureListener.OnPictureReturnFailure(currView, error, errorNo, strMsg);
                                    if (--pending[0] <= 0) uploading = false;
                                }
                            });
                        }
                    }
                }
            }
        }
    }

    /**
     * Package-visible flag read by the click handler; it is set before each upload starts and
     * cleared by the callback that finishes the last pending one.
     */
    boolean uploading = false;//图片是否上传中

	/*
     * fragment callback when call request permission
	 */

    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {

        // A granted result re-enters the original action, which re-checks permissions and then
        // launches the camera or album; any denial only shows a toast.
        if (requestCode == PERMISSIONS_REQUEST_TAKE_PHOTO) {
            if (acceptAllPermissions(permissions, grantResults)) {
                takePhoto();
            } else {
                Toast.makeText(getContext(), "Permission Denied", Toast.LENGTH_SHORT).show();
            }
        }
        if (requestCode == PERMISSIONS_REQUEST_CHOSE_PHOTO) {
            if (acceptAllPermissions(permissions, grantResults)) {
                choosePhoto();
            } else {
                Toast.makeText(getContext(), "Permission Denied", Toast.LENGTH_SHORT).show();
            }
        }

    }


    /**
     * An empty or null grant array, as when the permission request was interrupted, counts as not
     * granted. Otherwise every entry must be PERMISSION_GRANTED.
     */
    boolean acceptAllPermissions(String[] permissions, int[] grantResults) {
        // allow starts false, so an empty array yields false; each granted entry sets it true, and
        // the first denied entry sets it false and stops the loop, e.g. {GRANTED, DENIED} gives
        // false.
        boolean allow = false;
        if (grantResults != null && grantResults.length > 0) {

            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    allow = false;
                    break;
                } else {
                    allow = true;
                }
            }
        }
        return allow;
    }


    /**
     * Affects only album picks started after this call.
     */
    public void setMaxPic(int maxPic) {
        maxPicForChoose = maxPic;
    }


}
