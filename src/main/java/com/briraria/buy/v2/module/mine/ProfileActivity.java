/*
 * Shows and edits the signed-in user's profile. The screen first fills from the profile cached in
 * UserCenter, then fetches a fresh one and overwrites both the cache and the views. Gender,
 * birthday, nickname and avatar edits go into a working copy, tempPersonProfileBean, which
 * observeProfileView sends whole to the server. Success promotes that copy to personalProfileBean
 * and the cache, and failure rebuilds it from personalProfileBean. Request code 1 links the
 * storage permission, the image picker and the avatar upload, and code 2 links the nickname
 * editor.
 */
package com.briraria.buy.v2.module.mine;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmemex.imagepicker.ImagePickerActivity;
import com.dalmemex.imagepicker.model.LocalMedia;
import com.briraria.android.framework.httprequest.responsecallbacks.DataRequestListener;
import com.briraria.buy.R;
import com.briraria.buy.old.common.http.qiniu.QiniuFileUploader;
import com.briraria.buy.base.BaseV2Activity;
import com.briraria.buy.UserCenter;
import com.briraria.buy.v2.model.remote.MineService;
import com.obbemex.shop.repository.remote.ParamFactory;
import com.obbemex.shop.repository.data.PersonalProfileBean;
import com.briraria.buy.v2.model.remote.param.PersonalProfileParam;
import com.briraria.buy.v2.module.modify.ModifyItemActivity;
import com.obbemex.shop.repository.net.FailureBean;
import com.obbemex.shop.repository.net.HttpHandler;
import com.briraria.buy.v2.net.ServerField;
import com.briraria.buy.v2.net.ServerTaskObserver;
import com.briraria.buy.v2.util.DisposableUtils;
import com.briraria.buy.v2.util.ImageUtils;
import com.briraria.buy.v2.util.TimeUtil;
import com.briraria.buy.v2.view.FreeToolbar;
import com.briraria.buy.v2.view.GlobalToast;
import com.briraria.buy.v2.view.dialog.DialogFactory;
import com.briraria.buy.v2.view.dialog.DialogInterface;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.dalmemex.permission.Guardian;
import org.dalmemex.permission.PermissionResult;

public class ProfileActivity extends BaseV2Activity {
    private ImageView ivAvatar;
    private TextView tvMobilePhone, tvNickname, tvGender, tvBirthday, tvWechat, tvQQ, tvSinaWeibo, tvAlipay;
    /**
     * personalProfileBean is the last state the server accepted. tempPersonProfileBean is a
     * separate clone that edits change before upload. Both stay null until a profile is known, and
     * enableUpdate checks the copy before any edit.
     */
    private PersonalProfileBean personalProfileBean, tempPersonProfileBean;
    /**
     * Holds the profile fetch subscription so onDestroy can dispose it.
     */
    private Disposable mDisposable;
    /**
     * Holds the latest update subscription, disposed in onDestroy with mDisposable.
     */
    private Disposable modifyDisposable;
    private FreeToolbar mToolbar;

    /**
     * Set only after an update succeeds; setResult() reads it to report 201 to the caller.
     */
    private boolean isChanged = false;

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.v2_activity_profile;
    }

    /**
     * Uses mToolbar, so bindView must already have assigned it or the back listener call fails
     * with a null reference.
     */
    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        setOnAvatarClickListener();
        setOnMobilePhoneClickListener();
        setOnNicknameClickListener();
        setOnGenderClickListener();
        setOnBirthdayClickListener();
        setOnWechatClickListener();
        setOnQQClickListener();
        setOnSinaWeiboClickListener();
        setOnAlipayClickListener();
        // The toolbar arrow does not go through onBackPressed, so it calls setResult() itself
        // before finishing.
        mToolbar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult();
                finish();
            }
        });
    }

    @Override
    protected void onCreateViewCompleted() {

        // Showing the cached profile at once fills the screen while the request runs. With no
        // cache, the working copy stays null and edits are ignored until the fetch succeeds.
        if (UserCenter.profile() != null) {
            personalProfileBean = UserCenter.profile();
            tempPersonProfileBean = cloneProfile(personalProfileBean);
            updateProfileView(personalProfileBean);
        }

        //请求用户数据
        HttpHandler.create(MineService.class)
                .getLoginUserProfile(ServerField.getAuthorizationHeader())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ServerTaskObserver<PersonalProfileBean>() {
                    @Override
                    public void onSuccess(PersonalProfileBean profileBean) {
                        // Replaces the cache, the confirmed profile and the working copy together,
                        // which drops any edit not yet sent.
                        UserCenter.saveProfile(getApplicationContext(), profileBean);
                        personalProfileBean = profileBean;
                        tempPersonProfileBean = cloneProfile(personalProfileBean);
                        updateProfileView(profileBean);
                    }

                    @Override
                    public void onFailure(FailureBean failureBean) {
                        // Only a toast is shown; if no cached profile existed, the screen stays
                        // empty and editing stays disabled.
                        GlobalToast.show(failureBean.failureMessage(getApplicationContext()));
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                    }
                });
    }

    @Override
    protected void bindView() {
        ivAvatar = (ImageView) findViewById(R.id.iv_avatar);
        tvMobilePhone = (TextView) findViewById(R.id.tv_mobile_phone);
        tvNickname = (TextView) findViewById(R.id.tv_nickname);
        tvGender = (TextView) findViewById(R.id.tv_gender);
        tvBirthday = (TextView) findViewById(R.id.tv_birthday);
        tvWechat = (TextView) findViewById(R.id.tv_wechat);
        tvQQ = (TextView) findViewById(R.id.tv_qq);
        tvSinaWeibo = (TextView) findViewById(R.id.tv_sina_weibo);
        tvAlipay = (TextView) findViewById(R.id.tv_alipay);
        mToolbar = (FreeToolbar) findViewById(R.id.mToolbar);
    }

    private void setOnAvatarClickListener() {
        findViewById(R.id.action_avatar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for storage access; onRequestPermissionsResult handles request code 1 by
                // opening the picker once access is granted.
                Guardian.with(ProfileActivity.this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).call(1);
            }
        });
    }

    private void setOnMobilePhoneClickListener() {
        findViewById(R.id.action_mobile_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    private void setOnNicknameClickListener() {
        findViewById(R.id.action_nickname).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The nickname editor gets the current text as "content". Its reply comes back
                // under request code 2 with result code 200 and the new text in the same extra.
                Intent intent = new Intent(ProfileActivity.this, ModifyItemActivity.class);
                intent.putExtra("title", getString(R.string.modify_nickname));
                intent.putExtra("content", tvNickname.getText().toString());
                startActivityForResult(intent, 2);
            }
        });
    }

    private void setOnGenderClickListener() {
        findViewById(R.id.action_gender).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row index follows this array order: 0 is secret, 1 is woman, 2 is man.
                new DialogFactory.SheetBuilder(ProfileActivity.this)
                        .addActionArray(new String[]{getString(R.string.secret), getString(R.string.woman), getString(R.string.man)})
                        .setOnItemClickListener(new DialogInterface.OnItemClickListener() {
                            @Override
                            public void onItemClick(DialogInterface dialog, int position) {
                                // Without a working copy the choice is dropped, though the sheet
                                // still closes below.
                                if (enableUpdate()) {
                                    if (position == 0) {
                                        tempPersonProfileBean.setGender(ServerField.GENDER_SECRET);
                                    } else if (position == 1) {
                                        tempPersonProfileBean.setGender(ServerField.GENDER_WOMAN);
                                    } else if (position == 2) {
                                        tempPersonProfileBean.setGender(ServerField.GENDER_MAN);
                                    }
                                    observeProfileView(tempPersonProfileBean);
                                }
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        });
    }

    private void setOnBirthdayClickListener() {
        findViewById(R.id.action_birthday).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The builder is set up first; the consumer passed to andThen decides whether to
                // show it.
                final DialogFactory.DateBuilder dateBuilder = new DialogFactory.DateBuilder(ProfileActivity.this);
                dateBuilder.setOnDateSelectListener(new DialogInterface.OnDateSelectListener() {
                    @Override
                    public void onDateSelect(DialogInterface dialog, int year, int month, int dayOfMonth) {
                        dialog.dismiss();
                        // Starts from now, so the time of day is kept, but the yyyy-MM-dd format
                        // below drops it.
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(Calendar.YEAR, year);
                        // 0-11 so 1 less
                        calendar.set(Calendar.MONTH, month - 1);
                        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        // Stores the date as text, e.g. 1990-03-15, the same pattern convertDate
                        // reads back when the dialog reopens.
                        tempPersonProfileBean.setBirthday(TimeUtil.formatDate(calendar.getTimeInMillis(), "yyyy-MM-dd"));
                        observeProfileView(tempPersonProfileBean);
                    }
                }).andThen(new DialogFactory.DialogConsumer<DialogFactory.DateBuilder>() {
                    @Override
                    public void accept(DialogFactory.DateBuilder builder) {
                        // When there is no working copy, the dialog is never shown and the tap
                        // does nothing.
                        if (enableUpdate()) {
                            // An unset birthday preselects today; otherwise the stored date is
                            // parsed with the same pattern it was saved in.
                            if (TextUtils.isEmpty(tempPersonProfileBean.getBirthday())) {
                                builder.setDate(new Date());
                            } else {
                                builder.setDate(TimeUtil.convertDate(tempPersonProfileBean.getBirthday(), "yyyy-MM-dd"));
                            }
                            builder.show();
                        }
                    }
                });
            }
        });
    }

    private void setOnWechatClickListener() {
        findViewById(R.id.action_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    private void setOnQQClickListener() {
        findViewById(R.id.action_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    private void setOnSinaWeiboClickListener() {
        findViewById(R.id.action_sina_weibo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    private void setOnAlipayClickListener() {
        findViewById(R.id.action_alipay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Sends every field of the given bean, not only the changed one, so the server gets the full
     * working copy. Gender is turned into a string by appending "".
     */
    private void observeProfileView(final PersonalProfileBean profileBean) {
        HttpHandler.create(MineService.class)
                .updateLoginUserProfile(ServerField.getAuthorizationHeader(), ParamFactory.generationParamBody(new PersonalProfileParam(
                        profileBean.getAvatar()
                        , profileBean.getPhone(), profileBean.getNick_name(), profileBean.getGender() + ""
                        , profileBean.getBirthday(), profileBean.getProvince(), profileBean.getCity(), profileBean.getDistrict()
                )))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ServerTaskObserver<String>() {
                    // Callers pass tempPersonProfileBean, so success promotes that copy rather
                    // than the profileBean argument.
                    @Override
                    public void onSuccess(String s) {
                        GlobalToast.show(R.string.msg_success_modify);
                        isChanged = true;
                        // A clone is stored so later edits to the working copy cannot change the
                        // confirmed profile or the cache.
                        personalProfileBean = cloneProfile(tempPersonProfileBean);
                        UserCenter.saveProfile(getApplicationContext(), personalProfileBean);
                        updateProfileView(personalProfileBean);
                        // Closes the loading dialog opened in onSubscribe; onFailure closes it
                        // too, so it never stays open after a reply.
                        DialogFactory.dismissLoadingDialog(ProfileActivity.this);
                    }

                    @Override
                    public void onFailure(FailureBean failureBean) {
                        // Rolls the working copy back, so the rejected edit is not resent with the
                        // next change.
                        tempPersonProfileBean = cloneProfile(personalProfileBean);
                        GlobalToast.show(failureBean.failureMessage(getApplicationContext()));
                        DialogFactory.dismissLoadingDialog(ProfileActivity.this);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        modifyDisposable = d;
                        // The loading dialog opens when the request subscribes.
                        // enableFinishActivity(false) is passed to the builder.
                        new DialogFactory.LoadingBuilder(ProfileActivity.this)
                                .enableFinishActivity(false)
                                .setMessage(getString(R.string.committing))
                                .show();
                    }
                });
    }

    /**
     * Shared by the cached load, the fetch and each successful update to draw a profile onto the
     * views.
     */
    private void updateProfileView(PersonalProfileBean profileBean) {
        ImageUtils.loadAvatar(this, profileBean.getAvatar(), ivAvatar);
        tvMobilePhone.setText(profileBean.getPhone());
        // An empty nickname or birthday only sets a hint; existing text is not changed.
        if (TextUtils.isEmpty(profileBean.getNick_name())) {
            tvNickname.setHint(R.string.not_set);
        } else {
            tvNickname.setText(profileBean.getNick_name());
        }
        setGenderText(profileBean.getGender());
        if (TextUtils.isEmpty(profileBean.getBirthday())) {
            tvBirthday.setHint(R.string.not_set);
        } else {
            tvBirthday.setText(profileBean.getBirthday());
        }

        // A linked social account shows one string as hint and an empty id the other; the four
        // rows follow the same rule.
        tvWechat.setHint(TextUtils.isEmpty(profileBean.getWx_openid()) ? R.string.unbind : R.string.bind_now);
        tvQQ.setHint(TextUtils.isEmpty(profileBean.getQq_openid()) ? R.string.unbind : R.string.bind_now);
        tvSinaWeibo.setHint(TextUtils.isEmpty(profileBean.getWb_uid()) ? R.string.unbind : R.string.bind_now);
        tvAlipay.setHint(TextUtils.isEmpty(profileBean.getAlipay_uid()) ? R.string.unbind : R.string.bind_now);
    }

    /**
     * Any value other than GENDER_MAN or GENDER_WOMAN shows the secret label, including unknown
     * codes.
     */
    private void setGenderText(int gender) {
        if (gender == ServerField.GENDER_MAN) {
            tvGender.setText(R.string.man);
        } else {
            if (gender == ServerField.GENDER_WOMAN) {
                tvGender.setText(R.string.woman);
            } else {
                tvGender.setText(R.string.secret);
            }
        }
    }

    /**
     * False when no profile was cached and the fetch has not succeeded, or when cloneProfile
     * returned null.
     */
    private boolean enableUpdate() {
        return tempPersonProfileBean != null;
    }

    /**
     * Returns null if clone throws CloneNotSupportedException; callers then see enableUpdate()
     * return false.
     */
    private PersonalProfileBean cloneProfile(PersonalProfileBean profileBean) {
        PersonalProfileBean newBean = null;
        try {
            newBean = profileBean.clone();
        } catch (CloneNotSupportedException e) {

        }
        return newBean;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 1 is the image picker started from onRequestPermissionsResult; result code 200
        // carries the picked images under "imagePathList".
        if (requestCode == 1) {
            if (resultCode == 200) {
                List<LocalMedia> result = (List<LocalMedia>) data.getSerializableExtra("imagePathList");
                // Only a single image starts an upload; since the picker is limited to one, any
                // other count is ignored.
                if (result.size() == 1) {
                    // The uploaded file's URL becomes the new avatar and goes to the server
                    // through the same path as the other edits.
                    QiniuFileUploader.uploadFile(ProfileActivity.this, result.get(0).getPath(), new DataRequestListener<String>(String.class) {
                        @Override
                        public void onSuccess(String url) {
                            super.onSuccess(url);
                            if (enableUpdate()) {
                                tempPersonProfileBean.setAvatar(url);
                                observeProfileView(tempPersonProfileBean);
                            }
                        }


                        @Override
                        public void onFailure(Throwable throwable, int i, String s) {
                            // A failed upload makes no change here; the working copy keeps its old
                            // avatar.
                            super.onFailure(throwable, i, s);
                        }
                    });

                }
            }
        } else if (requestCode == 2) {
            // Code 2 is the nickname editor; a cancel or any code other than 200 changes nothing.
            if (resultCode == 200 && enableUpdate()) {
                tempPersonProfileBean.setNick_name(data.getStringExtra("content"));
                observeProfileView(tempPersonProfileBean);
            }
        } else {
            // Codes other than 1 and 2 go to the base class.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Code 1 is the storage request from the avatar row.
        if (requestCode == 1) {
            PermissionResult result = new PermissionResult(this, permissions, grantResults);
            if (result.isGranted()) {
                Intent intent = new Intent(ProfileActivity.this, ImagePickerActivity.class);
                // The picker is asked for at most one image, with camera and crop enabled, which
                // matches the single-image check in onActivityResult.
                intent.putExtra("maxNum", 1);
                intent.putExtra("showCamera", true);
                intent.putExtra("enableCrop", true);
                startActivityForResult(intent, 1);
            } else {
                // On refusal only a toast is shown and the avatar is unchanged.
                GlobalToast.show(R.string.msg_failure_launch_imagepicker);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onBackPressed() {
        // Sets the result before super finishes the activity, so the caller gets it.
        setResult();
        super.onBackPressed();
    }

    /**
     * Reports 201 only after at least one update succeeded; otherwise the result is left unset.
     */
    private void setResult() {
        if (isChanged) {
            setResult(201);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing both subscriptions stops their callbacks from touching the views or showing
        // dialogs after the activity is gone.
        DisposableUtils.dispose(mDisposable);
        DisposableUtils.dispose(modifyDisposable);
    }
}
