/*
 * Shows the signed-in user's profile and lets the user change avatar, nickname, gender and
 * birthday, or unbind linked third-party accounts. On start it renders the cached profile from
 * UserCenter at once, then fetches the server copy, caches it and renders it again. Edits go into
 * a cloned working copy that observeProfileView sends to the server; on success that copy becomes
 * the confirmed profile and is cached, and on failure it is rebuilt from the confirmed one. The
 * avatar path runs permission request 1, then image picker request 1, then upload, then profile
 * update; nickname edits come back from a text screen under request 2. If any update succeeded,
 * leaving by toolbar back or system back sets result code 201.
 */
package com.briraria.buy.module.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalmemex.imagepicker.ImagePickerActivity;
import com.dalmemex.imagepicker.model.LocalMedia;
import com.briraria.buy.v2.util.DisposableUtils;
import com.obbemex.shop.repository.data.PersonalProfileBean;
import com.obbemex.shop.repository.net.FailureBean;
import com.obbemex.shop.repository.net.HttpHandler;
import com.obbemex.shop.repository.net.ServerField;
import com.obbemex.shop.repository.remote.ParamFactory;
import com.obbemex.shop.repository.remote.RemoteMineRepository;
import com.obbemex.shop.repository.remote.param.PersonalProfileParam;
import com.obbemex.shop.repository.remote.upload.UpdateFileService;
import com.obbemex.shop.uicore.utils.GlideUtils;
import com.briraria.buy.R;
import com.briraria.buy.ServerTaskObserver;
import com.briraria.buy.UserCenter;
import com.briraria.buy.base.BaseV2Activity;
import com.briraria.buy.util.TimeUtil;
import com.briraria.buy.view.FreeToolbar;
import com.briraria.buy.view.GlobalToast;
import com.briraria.buy.view.dialog.DialogFactory;
import com.briraria.buy.view.dialog.DialogInterface;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.dalmemex.flight.Flight;
import org.utils.base.PermissionUtils;

/**
 * Keeps two profile objects: personalProfileBean holds what the server last accepted, and
 * tempPersonProfileBean holds the edit being sent.
 */
public class ProfileActivity extends BaseV2Activity {

    private ImageView ivAvatar;
    private TextView tvMobilePhone;
    private TextView tvNickname;
    private TextView tvGender;
    private TextView tvBirthday;
    private TextView tvWechat;
    private TextView tvQQ;
    private TextView tvSinaWeibo;
    private TextView tvAlipay;
    private FreeToolbar mToolbar;
    //个人资料，temp为修改中的副本
    private PersonalProfileBean personalProfileBean;
    /**
     * Null until a profile is loaded, or after a clone fails; enableUpdate() tests exactly this
     * before any edit is applied.
     */
    private PersonalProfileBean tempPersonProfileBean;
    //网络请求订阅
    private Disposable mDisposable;
    /**
     * Holds only the latest update request's subscription; each new update overwrites it, and
     * onDestroy disposes whatever it holds then.
     */
    private Disposable modifyDisposable;
    /**
     * Becomes true only in observeProfileView's success callback and is never reset, so one
     * accepted edit is enough to make setResult() report 201.
     */
    private boolean isChanged = false;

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
        mToolbar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result is recorded before finish(), the same order onBackPressed uses, so
                // the caller sees 201 however the screen is left.
                setResult();
                finish();
            }
        });
    }

    @Override
    protected void onCreateViewCompleted() {
        // Shows the cached profile at once while the request below loads a fresh copy. If there is
        // no cache, the temp copy stays null and enableUpdate() blocks gender, birthday, avatar
        // and nickname edits until the request succeeds.
        if (UserCenter.profile() != null) {
            personalProfileBean = UserCenter.profile();
            tempPersonProfileBean = cloneProfile(personalProfileBean);
            updateProfileView(personalProfileBean);
        }
        // Observed on the main thread because onSuccess writes to views; the subscription goes
        // into mDisposable so onDestroy can dispose it if the screen closes first.
        HttpHandler.create(RemoteMineRepository.class)
                .getLoginUserProfile(ServerField.getAuthorizationHeader())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ServerTaskObserver<PersonalProfileBean>() {
                    @Override
                    public void onSuccess(PersonalProfileBean body) {
                        // Both copies are replaced with the server state, so any working-copy
                        // change that was not yet confirmed is dropped here.
                        UserCenter.saveProfile(ProfileActivity.this, body);
                        ProfileActivity.this.personalProfileBean = body;
                        ProfileActivity.this.tempPersonProfileBean = cloneProfile(personalProfileBean);
                        updateProfileView(body);
                    }

                    @Override
                    public void onFailure(FailureBean bean) {
                        // On failure the cached profile, if any, stays on screen unchanged.
                        GlobalToast.show(bean.failureMessage(getApplicationContext()));
                    }

                    @Override
                    public void onStart(Disposable d) {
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
                // Request code 1 ties three steps together: onRequestPermissionsResult opens the
                // picker with code 1, and onActivityResult reads code 1 as the picked image.
                PermissionUtils.requestPermission(ProfileActivity.this, 1, "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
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
                // Opens the text-edit route with the current nickname prefilled and a 15-character
                // limit; the 2 passed to out() matches the requestCode 2 branch in
                // onActivityResult, which reads back the "content" extra.
                Flight.with(ProfileActivity.this)
                        .path("/app/modifytext")
                        .withString("title", getString(R.string.modify_nickname))
                        .withString("content", tvNickname.getText().toString())
                        .withInt("limitSize", 15)
                        .withString("hint", getString(R.string.tip_input_nickname))
                        .withString("nullMessage", getString(R.string.tip_input_nickname))
                        .out(2);

            }
        });
    }

    private void setOnGenderClickListener() {
        findViewById(R.id.action_gender).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sheet positions map to stored gender codes: 0 (secret) gives -1, 1 (woman) gives
                // 0, 2 (man) gives 1. setGenderText reverses this, so tapping "man" stores 1 and
                // later shows R.string.man.
                new DialogFactory.SheetBuilder(ProfileActivity.this)
                        .addActionArray(new String[]{getString(R.string.secret), getString(R.string.woman), getString(R.string.man)})
                        .setOnItemClickListener(new DialogInterface.OnItemClickListener() {
                            @Override
                            public void onItemClick(DialogInterface dialog, int position) {
                                // Without a working copy the tap still closes the sheet but sends
                                // nothing.
                                if (enableUpdate()) {
                                    if (position == 0) {
                                        tempPersonProfileBean.setGender(-1);
                                    } else if (position == 1) {
                                        tempPersonProfileBean.setGender(0);
                                    } else if (position == 2) {
                                        tempPersonProfileBean.setGender(1);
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
                // The builder is only configured and shown inside the andThen consumer, and only
                // when enableUpdate() holds, so onDateSelect runs only when a working copy exists.
                new DialogFactory.DateBuilder(ProfileActivity.this)
                        .setOnDateSelectListener(new DialogInterface.OnDateSelectListener() {
                            @Override
                            public void onDateSelect(DialogInterface dialog, int year, int month, int day) {
                                dialog.dismiss();
                                // Calendar.getInstance() starts at the current moment; only year,
                                // month and day are replaced, and the "yyyy-MM-dd" format drops
                                // the time. Example: picking 1990, month 5, day 3 sets MONTH to 4
                                // and stores "1990-05-03".
                                Calendar calendar = Calendar.getInstance();
                                //month从1开始，Calendar的月份从0开始
                                calendar.set(Calendar.YEAR, year);
                                calendar.set(Calendar.MONTH, month - 1);
                                calendar.set(Calendar.DAY_OF_MONTH, day);
                                tempPersonProfileBean.setBirthday(TimeUtil.formatDate(calendar.getTimeInMillis(), "yyyy-MM-dd"));
                                observeProfileView(tempPersonProfileBean);
                            }
                        })
                        .andThen(new DialogFactory.DialogConsumer<DialogFactory.DateBuilder>() {
                            @Override
                            public void accept(DialogFactory.DateBuilder builder) {
                                if (enableUpdate()) {
                                    // Preselects the stored birthday, or today when none is set;
                                    // setMaxTime(now) keeps future dates out of the picker.
                                    if (TextUtils.isEmpty(tempPersonProfileBean.getBirthday()))
                                        builder.setDate(new Date());
                                    else
                                        builder.setDate(TimeUtil.convertDate(tempPersonProfileBean.getBirthday(), "yyyy-MM-dd"));
                                    builder.setMaxTime(new Date().getTime());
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
                // The unbind dialog appears only when logged in, the profile is loaded and a
                // WeChat id is present; otherwise the tap does nothing.
                if (UserCenter.isLogin() && personalProfileBean != null && !TextUtils.isEmpty(personalProfileBean.getWx_openid())) {
                    new DialogFactory.AlertBuilder(ProfileActivity.this)
                            .setMessage(R.string.msg_confirm_unbind_wechat)
                            .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog) {
                                    // "weixin" is the type sent to the server and also the key
                                    // observeUnbind matches to clear the WeChat id.
                                    observeUnbind("weixin");
                                }
                            })
                            .show();
                }
            }
        });
    }

    private void setOnQQClickListener() {
        findViewById(R.id.action_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same gate as WeChat, keyed on the QQ open id; "qq" is the matching type string.
                if (UserCenter.isLogin() && personalProfileBean != null && !TextUtils.isEmpty(personalProfileBean.getQq_openid())) {
                    new DialogFactory.AlertBuilder(ProfileActivity.this)
                            .setMessage(R.string.msg_confirm_unbind_qq)
                            .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog) {
                                    observeUnbind("qq");
                                }
                            })
                            .show();
                }
            }
        });
    }

    private void setOnSinaWeiboClickListener() {
        findViewById(R.id.action_sina_weibo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same gate keyed on the Weibo uid, with "weibo" as the type string.
                if (UserCenter.isLogin() && personalProfileBean != null && !TextUtils.isEmpty(personalProfileBean.getWb_uid())) {
                    new DialogFactory.AlertBuilder(ProfileActivity.this)
                            .setMessage(R.string.msg_confirm_unbind_sina)
                            .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog) {
                                    observeUnbind("weibo");
                                }
                            })
                            .show();
                }
            }
        });
    }

    private void setOnAlipayClickListener() {
        findViewById(R.id.action_alipay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks only that the profile is loaded and an Alipay uid exists, without the
                // UserCenter.isLogin() test the other three rows use.
                if (personalProfileBean != null && !TextUtils.isEmpty(personalProfileBean.getAlipay_uid())) {
                    new DialogFactory.AlertBuilder(ProfileActivity.this)
                            .setMessage(R.string.msg_confirm_unbind_alipay)
                            .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog) {
                                    observeUnbind("alipay");
                                }
                            })
                            .show();
                }
            }
        });
    }

    /**
     * type is both the server parameter and the switch key on success; only "weibo", "alipay",
     * "qq" and "weixin" clear a field, and any other value leaves the profile as it was.
     */
    private void observeUnbind(final String type) {
        HttpHandler.create(RemoteMineRepository.class)
                .unbindThirdPart(ServerField.getAuthorizationHeader(), type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ServerTaskObserver<String>() {
                    @Override
                    public void onSuccess(String body) {
                        if (type.equals("weibo")) {
                            personalProfileBean.setWb_uid("");
                        } else if (type.equals("alipay")) {
                            personalProfileBean.setAlipay_uid("");
                        } else if (type.equals("qq")) {
                            personalProfileBean.setQq_openid("");
                        } else if (type.equals("weixin")) {
                            personalProfileBean.setWx_openid("");
                        }
                        // The working copy is rebuilt from the changed confirmed copy so the two
                        // match again, and the row hint is redrawn from the cleared id.
                        tempPersonProfileBean = cloneProfile(personalProfileBean);
                        updateProfileView(personalProfileBean);
                    }

                    @Override
                    public void onFailure(FailureBean bean) {
                        GlobalToast.show(bean.failureMessage(getApplicationContext()));
                    }

                    @Override
                    public void onStart(Disposable d) {

                    }
                });

    }

    /**
     * Always called with tempPersonProfileBean; it sends every editable field, not only the
     * changed one, with gender turned into a string (for example -1 becomes "-1"). onStart shows a
     * loading dialog, and both outcome callbacks close it.
     */
    private void observeProfileView(final PersonalProfileBean bean) {
        HttpHandler.create(RemoteMineRepository.class)
                .updateLoginUserProfile(
                        ServerField.getAuthorizationHeader(),
                        ParamFactory.generationParamBody(
                                new PersonalProfileParam(
                                        bean.getAvatar(),
                                        bean.getPhone(),
                                        bean.getNick_name(),
                                        bean.getGender() + "",
                                        bean.getBirthday(),
                                        bean.getProvince(),
                                        bean.getCity(),
                                        bean.getDistrict()
                                )
                        )
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ServerTaskObserver<String>() {
                    @Override
                    public void onSuccess(String body) {
                        GlobalToast.show(R.string.msg_success_modify);
                        isChanged = true;
                        // The confirmed profile becomes a fresh clone of the working copy, so the
                        // two fields never point to the same object, and it is cached before the
                        // view is redrawn.
                        personalProfileBean = cloneProfile(tempPersonProfileBean);
                        UserCenter.saveProfile(ProfileActivity.this, personalProfileBean);
                        updateProfileView(personalProfileBean);
                        DialogFactory.dismissLoadingDialog(ProfileActivity.this);
                    }

                    @Override
                    public void onFailure(FailureBean bean) {
                        // The failed edit is thrown away by re-cloning the confirmed profile, so
                        // the next edit starts from accepted values; the view needs no redraw
                        // because it still shows the confirmed state.
                        tempPersonProfileBean = cloneProfile(personalProfileBean);
                        GlobalToast.show(bean.failureMessage(getApplicationContext()));
                        DialogFactory.dismissLoadingDialog(ProfileActivity.this);
                    }

                    @Override
                    public void onStart(Disposable d) {
                        modifyDisposable = d;
                        new DialogFactory.LoadingBuilder(ProfileActivity.this)
                                .setMessage(getString(R.string.committing))
                                .show();
                    }
                });
    }

    private void updateProfileView(PersonalProfileBean bean) {
        // GlideUtils.avatarOptions() supplies the image options for the avatar.
        Glide.with(this)
                .load(bean.getAvatar())
                .apply(GlideUtils.avatarOptions())
                .into(ivAvatar);
        tvMobilePhone.setText(bean.getPhone());
        // An empty nickname or birthday sets only the hint, which TextView shows while its text is
        // empty.
        if (TextUtils.isEmpty(bean.getNick_name()))
            tvNickname.setHint(R.string.not_set);
        else
            tvNickname.setText(bean.getNick_name());
        setGenderText(bean.getGender());
        if (TextUtils.isEmpty(bean.getBirthday()))
            tvBirthday.setHint(R.string.not_set);
        else
            tvBirthday.setText(bean.getBirthday());
        // An empty id shows R.string.unbind and a present id shows R.string.bind_now; the click
        // handlers above use the same fields to decide whether to offer unbinding.
        tvWechat.setHint(TextUtils.isEmpty(bean.getWx_openid()) ? R.string.unbind : R.string.bind_now);
        tvQQ.setHint(TextUtils.isEmpty(bean.getQq_openid()) ? R.string.unbind : R.string.bind_now);
        tvSinaWeibo.setHint(TextUtils.isEmpty(bean.getWb_uid()) ? R.string.unbind : R.string.bind_now);
        tvAlipay.setHint(TextUtils.isEmpty(bean.getAlipay_uid()) ? R.string.unbind : R.string.bind_now);
    }

    private void setGenderText(int gender) {
        // Codes match the gender sheet: 1 man, 0 woman, and -1 or any other value shows secret.
        if (gender == 1) {
            tvGender.setText(R.string.man);
        } else if (gender == 0) {
            tvGender.setText(R.string.woman);
        } else {
            tvGender.setText(R.string.secret);
        }
    }

    private boolean enableUpdate() {
        // The single guard for edits; it is false before any profile loads and after a failed
        // clone.
        return tempPersonProfileBean != null;
    }


    private PersonalProfileBean cloneProfile(PersonalProfileBean profile) {
        try {
            // Returns null if clone() throws CloneNotSupportedException, which then turns
            // enableUpdate() false until a later clone succeeds.
            return profile.clone();
        } catch (CloneNotSupportedException e) {

        }
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 200 signals a pick; the list comes from the "imagePathList" extra, and only
        // a list of exactly one item is uploaded, matching the maxNum of 1 given to the picker.
        if (requestCode == 1) {
            if (resultCode == 200) {
                List<LocalMedia> mediaList = (List<LocalMedia>) data.getSerializableExtra("imagePathList");
                if (mediaList.size() == 1) {
                    UpdateFileService.create(this)
                            .single(mediaList.get(0).getPath(), new UpdateFileService.Observer() {
                                @Override
                                public void onSuccess(List<String> sourceList, List<String> remoteList) {
                                    // The first remote path is the uploaded image's address and
                                    // becomes the new avatar value sent to the server.
                                    Log.d("upload", remoteList.get(0));
                                    if (enableUpdate()) {
                                        tempPersonProfileBean.setAvatar(remoteList.get(0));
                                        observeProfileView(tempPersonProfileBean);
                                    }
                                }

                                @Override
                                public void onError(String error) {
                                    GlobalToast.show(R.string.msg_failure_upload);
                                }

                                @Override
                                public void onSubscribe(Disposable disposable) {
                                    // The upload subscription replaces the profile fetch's in
                                    // mDisposable, so onDestroy disposes whichever was stored
                                    // last.
                                    mDisposable = disposable;
                                }
                            });
                }

            }
        } else if (requestCode == 2) {
            // Needs result 200 and a working copy; the new nickname arrives in the "content"
            // extra, the same key used to prefill the edit screen.
            if (resultCode == 200 && enableUpdate()) {
                tempPersonProfileBean.setNick_name(data.getStringExtra("content"));
                observeProfileView(tempPersonProfileBean);
            }
        } else {
            // Request codes other than 1 and 2 go to the base class.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 1) {
            // Opens the picker only when PermissionUtils reports the storage permissions granted;
            // otherwise a toast explains why the picker did not open.
            if (PermissionUtils.isGranted(permissions, grantResults)) {
                Intent intent = new Intent(ProfileActivity.this, ImagePickerActivity.class);
                // One image at most, with camera and crop enabled; the result comes back under
                // request code 1.
                intent.putExtra("maxNum", 1);
                intent.putExtra("showCamera", true);
                intent.putExtra("enableCrop", true);
                startActivityForResult(intent, 1);
            } else {
                GlobalToast.show(R.string.msg_failure_launch_imagepicker);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onBackPressed() {
        // setResult() must run before super.onBackPressed() finishes the activity, or 201 would
        // not reach the caller.
        setResult();
        super.onBackPressed();
    }

    private void setResult() {
        // With no accepted edit no result is set, so the caller gets the activity's default
        // result.
        if (isChanged)
            setResult(201);
    }

    @Override
    protected void onDestroy() {
        // Disposing stops pending callbacks that would otherwise touch views or show dialogs after
        // the activity is gone.
        super.onDestroy();
        DisposableUtils.dispose(mDisposable);
        DisposableUtils.dispose(modifyDisposable);
    }

    @Override
    protected int getContentViewLayoutId() {
        // Layout whose ids bindView() and the click handlers look up.
        return R.layout.activity_profile;
    }
}
