/*
 * Shows and edits the signed-in user's profile (phone, avatar, nickname, gender, birthday and a
 * zhima status) and saves it back to the user endpoint. Cached account data fills the phone first;
 * a GET on UrlCenter.USER then replaces mAccount and fills the labels. The avatar path runs
 * through a chooser dialog, the camera or album picker, a clip step and a resize before upload,
 * and all of these share the one file mFilePath + mFilename. The upload only stores the new URL in
 * mAccount. Saving reads the edited values back from the labels, needs a complete default address,
 * sends a PUT, then fetches the user again, posts a RefreshAvaterEvent and finishes.
 */
package com.briraria.buy.me.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.briraria.android.baseuicomponent.activity.BaseActivity;
import com.briraria.android.framework.datetimepicker.DatePickerFragment;
import com.briraria.android.framework.httprequest.responsecallbacks.DataRequestListener;
import com.briraria.android.framework.picture.clipimage.PhotoActionHelper;
import com.briraria.android.framework.picture.picker.release.SelectAlbumActivity;
import com.briraria.android.framework.picture.picker.utils.FileManager;
import com.briraria.android.frameworkbase.dialog.IOSAlertListFragment;
import com.briraria.android.frameworkbase.imageloader.ImageLoader;
import com.briraria.android.frameworkbase.utils.BitmapUtil;
import com.briraria.android.frameworkbase.utils.EasyToast;
import com.briraria.android.frameworkbase.utils.SLog;
import com.briraria.buy.R;
import com.briraria.buy.account.Account;
import com.briraria.buy.account.AccountManager;
import com.briraria.buy.account.ui.BindPhoneActivity;
import com.briraria.buy.app.UrlCenter;
import com.briraria.buy.old.common.http.MyHttpRequest;
import com.briraria.buy.old.common.http.qiniu.QiniuFileUploader;
import com.obbemex.shop.repository.data.AddressBean;
import com.briraria.buy.me.utils.RefreshAvaterEvent;
import com.briraria.buy.me.widget.CircleImageView;
import com.briraria.buy.shop.utils.DefaultAddressManger;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MyInfoActivity extends BaseActivity {

    /**
     * These request codes keep the onActivityResult branches apart, so they must stay distinct
     * from each other and from the 100 used for the nickname result.
     */
    public static final int SELECT_ALBUM_REQUEST = 540;
    public static final int TAKE_PHOTO_REQUEST = 0x1C1;//449
    public static final int REQUEST_KEY = 0x249;//585 普通裁剪
    private static final int CODE_BIND_PHONE = 10001;

    @Bind(R.id.tv_birthday)
    TextView mTvBirthday;
    @Bind(R.id.tv_gender)
    TextView mTvGender;
    @Bind(R.id.tv_phone)
    TextView mTvPhone;
    @Bind(R.id.tv_nickname)
    TextView mTvNickName;
    @Bind(R.id.iv_head)
    CircleImageView mIvHead;
    @Bind(R.id.tv_zhima)
    TextView mTvZhima;
    @Bind(R.id.ll_phone)
    LinearLayout mLlPhone;
    /**
     * Holds the last picked birthday so the date picker reopens on it; it starts at the current
     * date, not at the stored birthday.
     */
    private Calendar mCalender = Calendar.getInstance();

    /**
     * One request body is reused across saves; each put overwrites the same keys, so a repeated
     * save sends the latest values.
     */
    private JSONObject mJobj = new JSONObject();
    /**
     * Starts as AccountManager's current account and is swapped for the fetched one. The upload
     * writes the new avatar URL here, and updateUserInfo and the PUT read the avatar only from
     * here, not from the image view.
     */
    private Account mAccount;
    /**
     * The camera output location is set just before the camera is launched and read again when its
     * result arrives.
     */
    private Uri mImageUri;
    private String mHeadUrl;
    /**
     * Filled at the end of initView; the clip output, the resize and the upload all build their
     * path from it.
     */
    private String mFilePath = null;
    /**
     * Fixed once per activity instance from the creation time, so every avatar change during one
     * visit writes to and uploads the same file.
     */
    private String mFilename = "/" + System.currentTimeMillis() + ".png";

    // 省份（直辖市）
    private String province;
    // 城市
    private String city;
    // 区县
    private String distrivt;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolBar();
        initView();
    }

    private void initView() {
        // Only the phone is shown from the cached account; the other labels wait for the server
        // response below.
        mAccount = AccountManager.getCurrentAccount();
        if (null != mAccount && !TextUtils.isEmpty(mAccount.getPhone())) {
            mTvPhone.setText(mAccount.getPhone());
        }

        // 先将本地的信息显示了，再从服务器请求新的信息刷新
        MyHttpRequest myHttpRequest = new MyHttpRequest(this);
        // The call passes null parameters, and the listener parses the response into an Account.
        myHttpRequest.get(UrlCenter.USER, null,
                new DataRequestListener<Account>(Account.class) {
                    @Override
                    public void onStart(Context context, String url) {
                        super.onStart(context, url);
                    }

                    @Override
                    public void onSuccess(Account o) {
                        super.onSuccess(o);
                        if (null != o) {
                            // Stores the fresh account globally and points mAccount at it, so
                            // later avatar changes go to that object.
                            AccountManager.setCurrentAccount(o);
                            mAccount = o;
                            mTvPhone.setText(o.getPhone());
                            if (null != o && !TextUtils.isEmpty(o.getAvatar())) {
                                ImageLoader.with(MyInfoActivity.this).load(o.getAvatar()).into(mIvHead).start();
                            }
                            if (null != o && !TextUtils.isEmpty(o.getNickName())) {
                                mTvNickName.setText(o.getNickName());
                            }

                            // Gender codes -1, 0 and 1 map to the secret, female and male labels;
                            // any other code leaves the label as laid out. Gender() later turns
                            // the label back into these codes.
                            if (o.getGender() == -1) {
                                mTvGender.setText(getString(R.string.secrecy));
                            } else if (o.getGender() == 0) {
                                mTvGender.setText(getString(R.string.womman));
                            } else if (o.getGender() == 1) {
                                mTvGender.setText(getString(R.string.man));
                            }
                            if (null != o && !TextUtils.isEmpty(o.getBirthday())) {
                                mTvBirthday.setText(o.getBirthday());
                            }
                            // State values 0, 1 and 2 each pick one of three string resources; any
                            // other value leaves the label unchanged.
                            if (o.getState() == 0) {
                                mTvZhima.setText(getString(R.string.unopen));
                            } else if (o.getState() == 1) {
                                mTvZhima.setText(getString(R.string.zhima_unreach));
                            } else if (o.getState() == 2) {
                                mTvZhima.setText(getString(R.string.zhima_reached));
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                    }
                });

        // Must be set before any avatar clip or upload, since those steps join it with mFilename.
        mFilePath = FileManager.getImagePath(this);
    }


    public static void start(Activity activity) {
        Intent intent = new Intent(activity, MyInfoActivity.class);
        activity.startActivity(intent);
    }

    private void initToolBar() {
        getCustomToolbar().setBackgroundColor(Color.parseColor("#ffffff"));
        getCustomToolbar().setTitle("个人资料");
        getCustomToolbar().addLeftImageButton(getResources().getDrawable(R.mipmap.backby), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }


    @Override
    public View createDataView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root element's layout parameters are not resolved
        // against a container here.
        return inflater.inflate(R.layout.activity_my_info, null);
    }

    @OnClick({R.id.btn_save, R.id.ll_avatar, R.id.ll_nickname,
            R.id.ll_gender, R.id.ll_birthday, R.id.ll_address})
    public void onViewClicked(View view) {
        // Dispatches on the clicked view's id. The avatar upload is the only step that contacts
        // the server before btn_save; gender and birthday only change labels until the save.
        switch (view.getId()) {
            case R.id.ll_avatar:
                showAvatarFrag();
                break;
            case R.id.ll_nickname:
                //传递一下之前原来的昵称
                String nickName = "";
                // The placeholder 未设置 is passed as an empty nickname so the editor opens blank.
                // The edited value comes back under request code 100 in the extra nick_name.
                if (mTvNickName.getText().toString().trim().equals("未设置")) {
                    nickName = "";
                } else {
                    nickName = mTvNickName.getText().toString().trim();
                }
                NickNameEditActivity.startForResult(this, nickName);
                break;
            case R.id.ll_gender:
                showChooseGenderFrag();
                break;
            case R.id.ll_birthday:
                final DatePickerFragment datePickerFragment = new DatePickerFragment();
                datePickerFragment.setOnDateSelectedListener(new DatePickerFragment.OnDateSelectedListener() {
                    @Override
                    public void onDateSelected(int year, int month, int day) {
                        // The picker's month is treated as 1-based. Picking year 1990, month 3,
                        // day 7 sets calendar month index 2 and shows 1990-3-7 with no zero
                        // padding, and that label text is what the save sends as birthday.
                        mCalender.set(year, month - 1, day);
                        mTvBirthday.setText(year + "-" + month + "-" + day);
                        datePickerFragment.dismiss();
                    }
                });
                // Seeds the picker with the last selection, or with today if nothing was picked
                // yet.
                datePickerFragment.setCurrentDate(mCalender);
                datePickerFragment.show(getSupportFragmentManager());
                break;
            case R.id.btn_save:
                updateUserInfo();
                break;
            case R.id.ll_address:
                AddressManagerActivity.start(this);
                break;
            default:
                break;
        }
    }

    private void showChooseGenderFrag() {

        final IOSAlertListFragment diaFrag = new IOSAlertListFragment();
        // The item order secret, male, female matches the positions in the switch below; it
        // differs from the numeric codes that Gender() produces.
        String[] strs = {getString(R.string.secrecy), getString(R.string.man), getString(R.string.womman)};

        diaFrag.setActionList(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                switch (position) {
                    case 0:
                        mTvGender.setText(getString(R.string.secrecy));
                        break;
                    case 1:
                        mTvGender.setText(getString(R.string.man));
                        break;
                    case 2:
                        mTvGender.setText(getString(R.string.womman));
                        break;
                    default:
                        break;
                }

                diaFrag.dismiss();
            }

        }, strs).show(getSupportFragmentManager());
    }

    private void showAvatarFrag() {
        final IOSAlertListFragment diaFrag = new IOSAlertListFragment();
        // Position 0 opens the camera and position 1 the album, matching the switch cases.
        String[] strs = {getString(R.string.phone_graph), getString(R.string.phone_gallery)};
        //item 点击后的回调
        diaFrag.setActionList(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                switch (position) {
                    case 0:
                        Intent intent_TP = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // Kept in a field because the camera result intent is not read;
                        // onActivityResult clips from this URI's path.
                        mImageUri = createNewPictureUri(MyInfoActivity.this);
                        intent_TP.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);    //直接保存成原图
                        startActivityForResult(intent_TP, TAKE_PHOTO_REQUEST);
                        break;
                    case 1:
                        // 相册选取照片
                        Intent intentPickPhoto = new Intent(MyInfoActivity.this, SelectAlbumActivity.class);
                        // Asks the picker for at most one image; the result handler reads only the
                        // first entry of INTENT_SELECTED_PICTURE.
                        intentPickPhoto.putExtra("intent_img_num", 0);
                        intentPickPhoto.putExtra("intent_max_num", 1);
                        startActivityForResult(intentPickPhoto, SELECT_ALBUM_REQUEST);
                        break;
                    default:
                        break;
                }
                diaFrag.dismiss();

            }

        }, strs).show(getSupportFragmentManager());
    }

    private void clipImage(String inputFilePath, String outFilePath) {
        // requestWidth stays 0 unless the display is at most 480 pixels wide, where the output
        // width is capped at 100; for example a width of 480 gives 100 and a width of 720 gives 0.
        int requestWidth = 0;
        int screenWidthBrower = getWindow().getWindowManager().getDefaultDisplay().getWidth();
        if (screenWidthBrower <= 480) {
            // 小屏幕限制裁剪输出的最大宽度
            requestWidth = 100;
        }
        // The result comes back through onActivityResult under REQUEST_KEY, which then resizes and
        // uploads the output file.
        PhotoActionHelper.clipImage(this).input(inputFilePath)
                .output(outFilePath)
                .maxOutputWidth(requestWidth)
                .requestCode(REQUEST_KEY).
                start();
    }

    private Uri createNewPictureUri(Context context) {
        // Names the file IMG_ plus a timestamp in yyyyMMdd_HHmmss form, so two captures within the
        // same second map to the same file.
        String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File mediaFile = new File(FileManager.getImagePath(context) + File.separator + "IMG_" + timestamp + ".jpg");
        return Uri.fromFile(mediaFile);
    }

    /**
     * The avatar, phone, nickname and birthday checks each stop at the first failure with a toast.
     * Passing them only starts the default address lookup, and the save itself happens in that
     * callback.
     */
    private void updateUserInfo() {
        //这里判断各项安全信息是否完善
        if (TextUtils.isEmpty(mAccount.getAvatar())) {
            EasyToast.showToast(this, "头像不能为空");
            return;
        }

        if (TextUtils.isEmpty(mTvPhone.getText().toString().trim())) {
            EasyToast.showToast(this, "手机号码不能为空");
            return;
        }
        if (mTvNickName.getText().toString().trim().equals("未设置") || TextUtils.isEmpty(mTvNickName.getText().toString().trim())) {
            EasyToast.showToast(this, "昵称不能为空");
            return;
        }
        // Birthday is only compared with the placeholder; the label text is then sent as it is.
        if (mTvBirthday.getText().toString().equals("未设置")) {
            EasyToast.showToast(this, "生日不能为空");
            return;
        }
        if (TextUtils.isEmpty(mTvGender.getText().toString().trim())) {
            EasyToast.showToast(this, "请选择性别");
        }
        getDefaultAddress();

    }

    private void getDefaultAddress() {
        // The PUT is sent only inside this callback, after the default address has a province,
        // city and district. An empty field ends the save with a toast, and onFailure does
        // nothing.
        DefaultAddressManger.getInstance().getDeafaultAddress(MyInfoActivity.this, new DefaultAddressManger.OnAddressLoadedListener() {
            @Override
            public void onSuccess(AddressBean maddressBean) {
                if (TextUtils.isEmpty(maddressBean.getCity()) || TextUtils.isEmpty(maddressBean.getProvince())
                        || TextUtils.isEmpty(maddressBean.getDistrict())) {
                    EasyToast.showToast(MyInfoActivity.this, "请设置默认地址");
                    return;
                }

                province = maddressBean.getProvince();
                city = maddressBean.getCity();
                distrivt = maddressBean.getDistrict();

                MyHttpRequest myHttpRequest = new MyHttpRequest(MyInfoActivity.this);
                try {
                    // Body keys: avatar comes from mAccount, phone, nickname and birthday are read
                    // back from the labels, gender is converted by Gender(), and the address parts
                    // come from the default address.
                    mJobj.put("avatar", mAccount.getAvatar());
                    mJobj.put("phone", mTvPhone.getText().toString().trim());
                    mJobj.put("nick_name", mTvNickName.getText().toString().trim());
                    mJobj.put("birthday", mTvBirthday.getText().toString());
                    mJobj.put("gender", Gender());
                    mJobj.put("province", province);
                    mJobj.put("city", city);
                    mJobj.put("district", distrivt);

                    // On success the user is fetched again in saveSuccess; failures reach only the
                    // base listener's handling.
                    myHttpRequest.put(UrlCenter.USER, mJobj, new DataRequestListener(String.class) {
                        @Override
                        public void enableProgress(boolean enableProgress) {
                            super.enableProgress(enableProgress);
                        }

                        @Override
                        public void onStart(Context context, String url) {
                            super.onStart(context, url);
                        }

                        @Override
                        public void onSuccess(Object o) {
                            super.onSuccess(o);
                            saveSuccess();
                        }

                        @Override
                        public void onFailure(Throwable t, int errorNo, String strMsg) {
                            super.onFailure(t, errorNo, strMsg);
                        }

                    });
                } catch (JSONException e) {
                    // A JSONException here skips the request entirely, with no message to the
                    // user.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * Fetches the user again so that mAccount and the posted RefreshAvaterEvent carry the server's
     * stored avatar and nickname rather than the local labels. The activity finishes only after
     * this GET succeeds.
     */
    private void saveSuccess() {
        // 修改成功之后需要将新的信息通知到上一层
        MyHttpRequest myHttpRequest = new MyHttpRequest(this);
        myHttpRequest.get(UrlCenter.USER, null,
                new DataRequestListener<Account>(Account.class) {
                    @Override
                    public void onStart(Context context, String url) {
                        super.onStart(context, url);
                    }

                    @Override
                    public void onSuccess(Account o) {
                        super.onSuccess(o);
                        EasyToast.showToast(MyInfoActivity.this, "保存成功");
                        // Only the avatar and nickname are copied onto mAccount; the other fields
                        // of the fetched account are not applied here.
                        mAccount.setAvatar(o.getAvatar());
                        mAccount.setNickName(o.getNickName());
                        // Post出去
                        EventBus.getDefault().post(new RefreshAvaterEvent(o.getAvatar(), o.getNickName()));
                        finish();
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 修改昵称
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                if (data.hasExtra("nick_name")) {
                    mTvNickName.setText(data.getStringExtra("nick_name"));
                }
            }
        } else if (requestCode == TAKE_PHOTO_REQUEST) { // 拍照回来
            // Clip image
            if (resultCode == Activity.RESULT_OK) {
                // Clips the photo written at mImageUri into mFilePath + mFilename; mImageUri must
                // still hold the value set when the camera was launched.
                clipImage(mImageUri.getPath().toString(), mFilePath + mFilename);
            }
        } else if (requestCode == SELECT_ALBUM_REQUEST) { // 选中照片
            if (data != null) {
                ArrayList<String> mList = data.getExtras().getStringArrayList(
                        "INTENT_SELECTED_PICTURE");
                // Takes the first selected path; with intent_max_num set to 1 only one path is
                // expected.
                mHeadUrl = mList.get(0);
                clipImage(mHeadUrl, mFilePath + mFilename);
            }
        } else if (requestCode == REQUEST_KEY) {//裁剪图片
            if (resultCode == Activity.RESULT_OK) {
                // The resize must finish before the upload because both use the same file path.
                setBitmapSize();
                sendRequest();
            }
        } else if (requestCode == CODE_BIND_PHONE) {
            // Reloads the account from AccountManager rather than from the result intent, and
            // refreshes the phone label only if the account has a number.
            mAccount = AccountManager.getCurrentAccount();
            if (null != mAccount && !TextUtils.isEmpty(mAccount.getPhone())) {
                mTvPhone.setText(mAccount.getPhone());
            }
        }
    }

    private void setBitmapSize() {
        // Decodes the clipped file at a requested 80 by 80 and writes it back over the same path,
        // so the upload sends the smaller image.
        Bitmap userHeader = BitmapUtil.decodeBitmapFromFilePath(
                mFilePath + mFilename, 80, 80);
        BitmapUtil.saveBitmap(userHeader, mFilePath + mFilename, true);
    }

    private int Gender() {
        // Maps the label back to a code: 保密 gives -1, 男 gives 1, 女 gives 0 and any other text
        // gives 2. The labels are set from string resources, so those resources must equal these
        // literals for the round trip to hold.
        return mTvGender.getText().toString().trim().equals("保密") ? -1 : mTvGender.getText().toString().trim().equals("男") ? 1 :
                mTvGender.getText().toString().trim().equals("女") ? 0 : 2;
    }

    // 发送上传文件的请求
    private void sendRequest() {
        // Uploads the clipped and resized file. On success only mAccount and the image view
        // change, and the server profile keeps its old avatar until the user saves.
        String uploadFilePath = mFilePath + mFilename;
        SLog.e("avatar", "filePath " + uploadFilePath);
        QiniuFileUploader.uploadFile(this,
                uploadFilePath,
                new DataRequestListener<String>(String.class) {
                    @Override
                    public void onSuccess(String downloadUrl) {
                        super.onSuccess(downloadUrl);
                        mAccount.setAvatar(downloadUrl);
                        ImageLoader.with(MyInfoActivity.this).load(mAccount.getAvatar()).into(mIvHead).start();
                        EasyToast.showToast(MyInfoActivity.this, "修改成功");
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                    }
                });
    }

    @OnClick(R.id.ll_zhima)
    void openZhima() {
        ZhiMaAuthorActivity.start(this);
    }

    @OnClick(R.id.ll_phone)
    void bindPhone() {
        // Starts the bind screen only when no phone number is shown; with a number present the tap
        // does nothing.
        if (TextUtils.isEmpty(mTvPhone.getText().toString().trim())) {
            BindPhoneActivity.start(this, CODE_BIND_PHONE);
        }
    }
}
