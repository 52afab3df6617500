/*
 * Collects up to three pictures, each taken by the camera or picked from an album, and shows them
 * in three image slots next to an add button. The add button opens an action list whose choices
 * start an activity through the hosting BaseActivity. That activity must pass its results to
 * onActivityResult here, which appends the URI or path to mPictures and redraws the slots.
 * Clicking a filled slot removes its picture, and showPictures shifts the rest forward.
 */
package com.briraria.buy.shop.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.briraria.android.baseuicomponent.activity.BaseActivity;
import com.briraria.android.framework.picture.picker.release.SelectAlbumActivity;
import com.briraria.android.framework.picture.picker.utils.FileManager;
import com.briraria.android.frameworkbase.dialog.IOSAlertListFragment;
import com.briraria.android.frameworkbase.utils.GlideHelper;
import com.briraria.buy.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 添加图片的view
 */
public class SelectPicutreView extends LinearLayout implements View.OnClickListener {

    /**
     * Set when the camera is launched and read back when TAKE_PHOTO_IMAGE returns, so the
     * capture's location survives between the two calls.
     */
    private Uri mTakePhotoUri;
    public static final int PICK_PHOTO = 1;
    public static final int TAKE_PHOTO = 0;
    /**
     * The host activity receives these request codes and must forward them unchanged, so that
     * onActivityResult can tell a capture from an album pick.
     */
    public static final int TAKE_PHOTO_IMAGE = 1003;
    public static final int PICK_UP_IMAGE = 1004;

    private ImageView mImg1;
    private ImageView mImg2;
    private ImageView mImg3;

    /**
     * 图片路径
     */
    ArrayList<String> mPictures = new ArrayList<>();

    public SelectPicutreView(Context context) {
        super(context);
        init(context);
    }

    public SelectPicutreView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SelectPicutreView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.shop_layout_picture_select, this);

        mImg1 = (ImageView) view.findViewById(R.id.img1);
        mImg2 = (ImageView) view.findViewById(R.id.img2);
        mImg3 = (ImageView) view.findViewById(R.id.img3);
        ImageView mImgAdd = (ImageView) view.findViewById(R.id.img_add);

        mImgAdd.setOnClickListener(this);

        mImg1.setOnClickListener(this);
        mImg2.setOnClickListener(this);
        mImg3.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_add:
                final String[] actionArr = {"拍照", "从相册中选择"};
                // The view's context must be a BaseActivity, or this cast throws on click. Results
                // therefore go to that activity, not to this view.
                final BaseActivity activity = (BaseActivity) getContext();

                final IOSAlertListFragment diaFrag = new IOSAlertListFragment();

                diaFrag.setActionList(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        switch (position) {
                            case 0:
                                // 调用相机
                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                // The target file URI is made before launch, because the camera
                                // writes to it and the result handler reads it back.
                                mTakePhotoUri = createNewPictureUri(getContext());
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, mTakePhotoUri);
                                activity.startActivityForResult(intent, TAKE_PHOTO_IMAGE);//用onActivityResult()接收

                                break;
                            case 1:
                                // 调用从相册中选取
                                Intent intent2 = new Intent(getContext(), SelectAlbumActivity.class);
                                intent2.putExtra("intent_img_num", 0);
                                // Limits the picker to the free slots. For example, with two
                                // pictures held it passes 3 - 2 = 1.
                                intent2.putExtra("intent_max_num", 3 - mPictures.size());
                                activity.startActivityForResult(intent2, PICK_UP_IMAGE);
                                break;

                            default:
                                break;
                        }
                        // Runs after either choice, so the list closes whichever action was taken.
                        diaFrag.dismiss();
                    }
                }, actionArr);

                diaFrag.show(activity.getSupportFragmentManager());
                break;
            case R.id.img1:
                // remove(0) shifts later entries down, and showPictures reloads every slot from
                // the list. For example, [a, b, c] becomes [b, c]: slot 1 shows b, slot 2 shows c,
                // and slot 3 is hidden.
                if (!mPictures.isEmpty()) {
                    mPictures.remove(0);
                    showPictures();
                }
                break;
            case R.id.img2:
                if (mPictures.size() > 1) {
                    mPictures.remove(1);
                    showPictures();
                }
                break;
            case R.id.img3:
                if (mPictures.size() > 2) {
                    mPictures.remove(2);
                    showPictures();
                }
                break;

        }
    }

    /**
     * 调用结果
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == Activity.RESULT_OK) {

            // A capture that returns while three pictures are already held is dropped.
            if (requestCode == TAKE_PHOTO_IMAGE && mPictures.size() < 3) {

                // Uses the output URI stored when the camera was launched, since the returned
                // intent may be null or lack EXTRA_OUTPUT.
                String imgUrl = mTakePhotoUri.toString();

                // Loads into the next free slot. showPictures then reloads that slot from the
                // list, along with the others.
                if (mPictures.size() == 0) {
                    GlideHelper.loadImageWithRoundRect(getContext(), mImg1, imgUrl, 0);
                } else if (mPictures.size() == 1) {
                    GlideHelper.loadImageWithRoundRect(getContext(), mImg2, imgUrl, 0);
                } else {
                    GlideHelper.loadImageWithRoundRect(getContext(), mImg3, imgUrl, 0);
                }

                mPictures.add(imgUrl);
                showPictures();
            } else if (requestCode == PICK_UP_IMAGE) {

                // Only the first returned path is used. It is added only if that file exists and
                // fewer than three pictures are held.
                Bundle bundle = data.getExtras();
                ArrayList<String> result = bundle.getStringArrayList("INTENT_SELECTED_PICTURE");
                String mHeadUrl = result.get(0);

                File file = new File(mHeadUrl);
                if (file.exists() && mPictures.size() < 3) {

                    if (mPictures.size() == 0) {
                        GlideHelper.loadImageWithRoundRect(getContext(), mImg1, mHeadUrl, 0);
                    } else if (mPictures.size() == 1) {
                        GlideHelper.loadImageWithRoundRect(getContext(), mImg2, mHeadUrl, 0);
                    } else {
                        GlideHelper.loadImageWithRoundRect(getContext(), mImg3, mHeadUrl, 0);
                    }
                    mPictures.add(mHeadUrl);
                    showPictures();
                }
            }
        }
    }

    /**
     * Slots past the list size become GONE, so with two pictures the third slot disappears.
     */
    private void showPictures() {
        ImageView[] slots = {mImg1, mImg2, mImg3};
        for (int i = 0; i < slots.length; i++) {
            if (i < mPictures.size()) {
                slots[i].setVisibility(VISIBLE);
                GlideHelper.loadImageWithRoundRect(getContext(), slots[i], mPictures.get(i), 0);
            } else {
                slots[i].setVisibility(GONE);
            }
        }
    }

    private Uri createNewPictureUri(Context context) {
        // The pattern runs from year to seconds in the default locale, so two captures in the same
        // second produce the same file name.
        @SuppressLint("SimpleDateFormat") String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // The file is placed in the directory given by FileManager.getImagePath and is not created
        // here.
        File mediaFile = new File(FileManager.getImagePath(context) + File.separator + "IMG_" + timeStamp + ".jpg");
        return Uri.fromFile(mediaFile);
    }
}
