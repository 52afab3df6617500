/*
 * Lets a host activity turn any view into an image picker: a click offers "take photo" or "choose
 * from album", then the chosen file is uploaded and the resulting URL or error is reported
 * together with the clicked view. The helper only starts activities and permission requests on the
 * activity's behalf, so the host must forward its onActivityResult and onRequestPermissionsResult
 * calls here. A click stores the view in currView, takePhoto or choosePhoto either requests
 * missing permissions or launches the camera or album, and onActivityResult hands the file path to
 * QiniuFileUploader.uploadFile. The activity is held through a SoftReference, so getActivity can
 * return null once it is collected.
 */
package com.briraria.buy.common.http.qiniu;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.briraria.android.framework.httprequest.responsecallbacks.DataRequestListener;
import com.briraria.android.framework.picture.picker.release.SelectAlbumActivity;
import com.briraria.android.framework.picture.picker.utils.FileManager;
import com.briraria.android.frameworkbase.dialog.IOSAlertListFragment;
import com.briraria.android.frameworkbase.utils.EasyToast;
import com.briraria.android.frameworkbase.utils.SLog;

import java.io.File;
import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 *
 * 加图片处理，直接调用就OK，不需要其他的处理了。
 *
 */

public class PictureChooseHelper {

    /**
     * Passed to the album screen as the most pictures it lets the user select.
     */
    private static final int MAXNUM_SELECTPIC = 8;
    /**
     * Request codes for startActivityForResult; onActivityResult dispatches on them, so they must
     * stay distinct.
     */
    private static final int TAKE_PHOTO_IMAGE = 201;//拍照
    private static final int PICK_UP_IMAGE = 202;//从相册中选取
    /**
     * Permission request codes that onRequestPermissionsResult matches to decide whether to retry
     * takePhoto or choosePhoto.
     */
    private static final int PERMISSIONS_REQUEST_TAKE_PHOTO = 1;//拍照
    private static final int PERMISSIONS_REQUEST_CHOSE_PHOTO = 2;


    /**
     * Views registered through addTargetView, in registration order.
     */
    private List<View> targetViews = new ArrayList<>();

    /**
     * File the camera is told to write to; set in takePhoto just before launch and read in
     * onActivityResult for TAKE_PHOTO_IMAGE, so it is only meaningful between those two calls.
     */
    private Uri mTakePhotoUri;

    /**
     * A soft reference means the helper alone does not keep the activity alive.
     */
    private SoftReference<AppCompatActivity> mActivityRef ;

    /**
     * Either listener may be null; each call site checks before invoking, so that outcome is then
     * dropped.
     */
    public OnPictureReturnSuccessListener pictureReturnSuccessListener ;
    public OnPictureReturnFailureListener pictureReturnFailureListener ;

    public PictureChooseHelper(AppCompatActivity activity, OnPictureReturnSuccessListener successListener, OnPictureReturnFailureListener failureListener) {
        this.mActivityRef = new SoftReference<>(activity);
        this.pictureReturnSuccessListener = successListener;
        this.pictureReturnFailureListener = failureListener;
    }

    private AppCompatActivity getActivity() {
        return mActivityRef.get();
    }

    /*** 添加可用于选择图片的view属性*/
    public void addTargetView(View view) {
        targetViews.add(view);
        // Replaces any click listener the view already had.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currView = view;
                addPicture(view);
            }
        });
    }


    /**
     * Last clicked target view; while it is null every activity result is ignored, and a second
     * click before a result arrives overwrites it.
     */
    private View currView;

    /**
     * The dialog's item positions follow actionArr order, so position 0 must stay the camera
     * action and 1 the album action.
     */
    private void addPicture(final View view) {
        String[] actionArr = {"拍照", "从相册中选择"};
        final IOSAlertListFragment diaFrag = new IOSAlertListFragment();
        diaFrag.setActionList(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                switch (position) {
                    case 0:
                        takePhoto();
                        break;
                    case 1:
                        choosePhoto();
                        break;
                    default:
                        break;
                }
                // Dismissed after any item, including positions with no action.
                diaFrag.dismiss();
            }
        }, actionArr).show(getActivity().getSupportFragmentManager());
    }


    //拍照
    void takePhoto() {
        //检测权限
        List<String> needPermissions = new ArrayList<String>();
        // Missing permissions are collected first so one request asks for all of them at once.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            needPermissions.add(Manifest.permission.CAMERA);
        }
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            needPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        // When anything is missing, no camera is launched now; onRequestPermissionsResult calls
        // takePhoto again once every permission is granted.
        if (needPermissions.size() > 0) {
            String[] needPerArray = needPermissions.toArray(new String[needPermissions.size()]);
            ActivityCompat.requestPermissions(getActivity(), needPerArray, PERMISSIONS_REQUEST_TAKE_PHOTO);
        } else {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // With EXTRA_OUTPUT set, the camera app writes the full image to this new file instead
            // of returning it in the result intent.
            mTakePhotoUri = createNewPictureUri(getActivity());
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mTakePhotoUri);
            getActivity().startActivityForResult(intent, TAKE_PHOTO_IMAGE);

        }
    }


    private Uri createNewPictureUri(Context context) {
        SimpleDateFormat timeStampFormat = new SimpleDateFormat(
                "yyyyMMdd_HHmmss");
        String timeStamp = timeStampFormat.format(new Date());
        File mediaFile = new File(FileManager.getImagePath(context) + File.separator
                + "IMG_" + timeStamp + ".jpg");
        return Uri.fromFile(mediaFile);
    }

    //从相册中选择
    void choosePhoto() {
        // The album path only needs storage permission; when it is missing the user is told,
        // asked, and the call returns, with the grant re-entering choosePhoto.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            EasyToast.showToast(getActivity(), "权限还没有授予");
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSIONS_REQUEST_CHOSE_PHOTO);
            return;
        }
        Intent intent = new Intent(getActivity(), SelectAlbumActivity.class);
        //已选择图片

        intent.putExtra("intent_img_num", 0);
        //最多选取图片数
        intent.putExtra("intent_max_num", MAXNUM_SELECTPIC);
        // The album screen's selected paths come back under INTENT_SELECTED_PICTURE and are read
        // in onActivityResult.
        getActivity().startActivityForResult(intent, PICK_UP_IMAGE);
    }

    /**
     * Activity Result
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that arrive before any target view was clicked are ignored.
        if (currView == null )
            return;

        // Cancelled or failed returns end here without calling the failure listener.
        if (resultCode != Activity.RESULT_OK )
            return;

        if (requestCode == TAKE_PHOTO_IMAGE) {//获取照相图片
            String imgUrl = mTakePhotoUri.toString();

            // Captured in a final local so the callbacks report the view this upload belongs to
            // even if currView changes before the network reply.
            final View uploadView = currView;
            QiniuFileUploader.uploadFile(getActivity(), imgUrl, new DataRequestListener<String>(String.class) {
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    if (pictureReturnSuccessListener != null) {
                        pictureReturnSuccessListener.OnPictureReturnSuccess(uploadView, result);
                    }
                }

                @Override
                public void onFailure(Throwable exception, int errCode, String msg) {
                    super.onFailure(exception, errCode, msg);
                    if (pictureReturnFailureListener != null) {
                        pictureReturnFailureListener.OnPictureReturnFailure(uploadView, exception, errCode, msg);
                    }
                }
            });
        } else if (requestCode == PICK_UP_IMAGE) {//获取相册图片
            // Expects data holding a non-empty INTENT_SELECTED_PICTURE list and uploads only its
            // first entry.
            String mHeadUrl = data.getExtras().getStringArrayList("INTENT_SELECTED_PICTURE").get(0);
            File file = new File(mHeadUrl);
            // Existence is only logged; the upload starts either way.
            if (file.exists()) {
                SLog.e(mHeadUrl+" file exist");
            }

            final View uploadView = currView;
            QiniuFileUploader.uploadFile(getActivity(), mHeadUrl, new DataRequestListener<String>(String.class) {
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    if (pictureReturnSuccessListener != null) {
                        pictureReturnSuccessListener.OnPictureReturnSuccess(uploadView, result);
                    }
                }

                @Override
                public void onFailure(Throwable exception, int errCode, String msg) {
                    super.onFailure(exception, errCode, msg);
                    if (pictureReturnFailureListener != null) {
                        pictureReturnFailureListener.OnPictureReturnFailure(uploadView, exception, errCode, msg);
                    }
                }
            });
        }
    }


    /**
     * Both codes are checked independently; since they differ, at most one branch runs, and a
     * retry re-checks permissions from the start.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSIONS_REQUEST_TAKE_PHOTO) {
            if (acceptAllPermissions(permissions, grantResults)) {
                takePhoto();
            } else {
                Toast.makeText(getActivity(), "Permission Denied", Toast.LENGTH_SHORT).show();
            }
        }
        if (requestCode == PERMISSIONS_REQUEST_CHOSE_PHOTO) {
            if (acceptAllPermissions(permissions, grantResults)) {
                choosePhoto();
            } else {
                Toast.makeText(getActivity(), "Permission Denied", Toast.LENGTH_SHORT).show();

            }
        }
    }

    /**
     * Returns false at the first entry that is not granted, e.g. {GRANTED, DENIED} gives false; a
     * null or empty grantResults, as in a cancelled request, counts as accepted, so the retry
     * simply checks again.
     */
    boolean acceptAllPermissions(String[] permissions, int[] grantResults) {
        if (grantResults != null && grantResults.length > 0) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }


    /**
     * 成功获取到图片之后的回调
     */
    public interface OnPictureReturnSuccessListener {
        /**
         * url is the value the uploader passes to onSuccess for the uploaded file.
         */
        void OnPictureReturnSuccess(View view, String url);
    }

    /**
     * 获取图片失败之后的回调
     */
    public interface OnPictureReturnFailureListener{
        /**
         * errCode is either passed through from the token request or one of QiniuFileUploader's
         * ERR_ codes.
         */
        void OnPictureReturnFailure(View view, Throwable exception, int errCode, String msg);
    }
}
