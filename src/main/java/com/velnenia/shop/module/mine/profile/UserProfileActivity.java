/*
 * Shows the user's avatar, nickname and gender and lets each one be changed. loadProfile first
 * binds the locally stored user info and then requests the server profile and rebinds from it, so
 * the rows fill at once and are updated when the reply arrives. Nickname edits happen in another
 * screen opened with request code 1, and a RESULT_OK return reloads. Gender is picked from a
 * bottom sheet and sent directly, while the avatar comes back from the picture picker in
 * onPicturesSelected and is uploaded. Successful changes reload and broadcast
 * "update_user_profile", and all requests share one tracker that onDestroy cancels.
 */
package com.velnenia.shop.module.mine.profile;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import io.reactivex.disposables.Disposable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.velnenia.core.RequestTracker;
import com.velnenia.domain.DisplayHelper;
import com.velnenia.domain.UserService;
import com.velnenia.domain.common.ApiError;
import com.velnenia.domain.common.DomainProvider;
import com.velnenia.domain.common.ResultCallback;
import com.velnenia.integration.AbstractControlActivity;
import com.velnenia.integration.picture.PictureCallback;
import com.velnenia.integration.picture.PictureSelectorBuilder;
import com.velnenia.repository.local2.entity.LocalUserInfoEntity;
import com.velnenia.repository.remote.data.UserProfileEntity;
import com.velnenia.shop.R;
import com.velnenia.uicore.ToastUtils;
import com.velnenia.uicore.design.ValueMenuView;
import com.velnenia.uicore.dialog.SheetOptionsBuilder;
import com.velnenia.uicore.dialog.callback.Dismissable;
import com.velnenia.uicore.toolbar.UIToolbar;

import java.io.File;
import java.util.List;

import org.utils.base.collection.CollectionUtils;
import org.b.a.statusbar.DensityUtils;
import org.dalmemex.flight.Flight;

public class UserProfileActivity extends AbstractControlActivity implements PictureCallback {
    private UIToolbar toolbar;
    private ValueMenuView nicknameMenuView;
    private ValueMenuView genderMenuView;
    private ValueMenuView avatarMenuView;
    /**
     * Built in code rather than taken from the layout, sized 31dp square, and handed to the avatar
     * row as its value view in initData.
     */
    private ImageView avatarImageView;
    /**
     * Requests are tracked under "profile" (loading and gender updates share this key) and
     * "avatar" (uploads).
     */
    private RequestTracker requestManager = new RequestTracker();
    private UserService userService;

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        userService = DomainProvider.getInstance(this).getUserService();
        setContentView(R.layout.activity_user_profile);
        toolbar = findViewById(R.id.mToolbar);
        avatarMenuView = (ValueMenuView) findViewById(R.id.avatarMenuView);
        nicknameMenuView = (ValueMenuView) findViewById(R.id.nicknameMenuView);
        genderMenuView = (ValueMenuView) findViewById(R.id.genderMenuView);
        avatarImageView = new ImageView(this);
        // The 31dp size is converted to pixels for both width and height.
        avatarImageView.setLayoutParams(new ViewGroup.LayoutParams(DensityUtils.dpToPx(this,31f), DensityUtils.dpToPx(this, 31f)));


    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // The image view must be attached to the row before loadProfile binds into it a few lines
        // below.
        avatarMenuView.setValueView(avatarImageView);
        avatarMenuView.setOnClickListener(menuClickListener);
        nicknameMenuView.setOnClickListener(menuClickListener);
        genderMenuView.setOnClickListener(menuClickListener);
        toolbar.setOnNavigateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The launcher icon shows only until the Glide loads started by loadProfile replace it
        // with the placeholder and then the avatar.
        avatarImageView.setImageResource(R.mipmap.ic_launcher);
        loadProfile();
    }

    /**
     * One listener serves all three rows and branches on the clicked view's id.
     */
    private View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.nicknameMenuView:
                    // Opens the nickname editor through a Flight route, passing the nickname
                    // currently shown. Request code 1 is the one onActivityResult reloads on.
                    Flight.from(UserProfileActivity.this)
                            .to("user/profile/editNickname")
                            .put("nickname", nicknameMenuView.getValueText())
                            .requestCode(1)
                            .start();
                    break;
                case R.id.genderMenuView:
                    new SheetOptionsBuilder(UserProfileActivity.this)
                            .addOptions(getGenderOptions())
                            .setOnItemClickListener(new SheetOptionsBuilder.OnSheetItemClickListener() {
                                @Override
                                public void onItemClick(Dismissable dialog, SheetOptionsBuilder.SheetItem item) {
                                    // The sheet is dismissed first, then the chosen item's key (0,
                                    // 1 or 2 from getGenderOptions) is sent as the new gender.
                                    dialog.dismiss();
                                    updateGender(item.getKey());
                                }
                            })
                            .show();


                    break;
                case R.id.avatarMenuView:
                    // The picker allows a single image, with editing and preview. Code 1 comes
                    // back through onPicturesSelected, not onActivityResult.
                    PictureSelectorBuilder.from(UserProfileActivity.this)
                            .setEnableEdit(true)
                            .setEnablePreview(true)
                            .setMaxSelectNumber(1)
                            .start(1);
                    break;
            }
        }
    };

    /**
     * Keys 0, 1 and 2 label man, woman and secret. The key, not the label, is what updateGender
     * sends and what the success handler turns back into text.
     */
    private SheetOptionsBuilder.SheetItem[] getGenderOptions() {
        SheetOptionsBuilder.SheetItem[] items = {
                new SheetOptionsBuilder.SheetItem(0, getString(R.string.gender_man)),
                new SheetOptionsBuilder.SheetItem(1, getString(R.string.gender_woman)),
                new SheetOptionsBuilder.SheetItem(2, getString(R.string.gender_secret))
        };
        return items;
    }

    /**
     * Binds from the locally stored user info without circleCrop, so the avatar shows uncropped
     * until the server reply rebinds it cropped.
     */
    private void bindProfileInfo(LocalUserInfoEntity entity) {
        Glide.with(this).load(entity.getAvatar())
                .apply(new RequestOptions()
                        .error(R.drawable.ic_profile_default_avater)
                        .placeholder(R.drawable.ic_profile_default_avater))
                .into(avatarImageView);
        nicknameMenuView.setValueText(entity.getNickname());
        String gender = DisplayHelper.getGenderText(getApplicationContext(), entity.getGender());
        genderMenuView.setValueText(gender);
    }

    /**
     * Binds from the server profile, circle-cropping the avatar; the same default drawable serves
     * as placeholder and error image.
     */
    private void bindUserProfile(UserProfileEntity entity) {
        Glide.with(this).load(entity.getAvatar())
                .apply(new RequestOptions()
                        .circleCrop()
                        .error(R.drawable.ic_profile_default_avater)
                        .placeholder(R.drawable.ic_profile_default_avater)
                )
                .into(avatarImageView);
        nicknameMenuView.setValueText(entity.getNickName());
        genderMenuView.setValueText(DisplayHelper.getGenderText(getApplicationContext(), entity.getGender()));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code, or a cancelled result from the nickname editor, goes to the base
        // class.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            loadProfile();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onPicturesSelected(int requestCode, List<String> list) {
        // Only the first selected path is uploaded; an empty list sends nothing.
        if (requestCode == 1) {
            if (CollectionUtils.size(list) > 0) {
                userService.uploadAvatar(new File(list.get(0)))
                        .subscribe(new ResultCallback<String>() {
                            @Override
                            public void onSuccess(String response) {
                                ToastUtils.showToastText(getApplicationContext(), response);
                                // Reloading picks up the new avatar from the server, and the
                                // broadcast lets other screens refresh too.
                                loadProfile();
                                LocalBroadcastManager.getInstance(UserProfileActivity.this).sendBroadcast(new Intent("update_user_profile"));
                            }

                            @Override
                            public void onSubscribe(Disposable disposable) {
                                requestManager.track("avatar", disposable);
                            }

                            @Override
                            public void onFailure(ApiError error) {
                                ToastUtils.showToastText(getApplicationContext(), error.getMessage());
                            }
                        });
            }
        }
    }

    private void loadProfile() {
        // getUserInfo returns synchronously, so local values are on screen before the network
        // request starts.
        LocalUserInfoEntity info = userService.getUserInfo();
        bindProfileInfo(info);
        // If the server request fails, the locally bound values stay on screen and only a toast
        // appears.
        userService.getUserProfile().subscribe(new ResultCallback<UserProfileEntity>() {
            @Override
            public void onSuccess(final UserProfileEntity response) {
                bindUserProfile(response);
            }


            @Override
            public void onSubscribe(Disposable disposable) {
                requestManager.track("profile", disposable);
            }

            @Override
            public void onFailure(ApiError error) {
                ToastUtils.showToastText(getApplicationContext(), error.getMessage());
            }
        });

    }

    /**
     * gender is final so the success callback can show its label without waiting for the reload.
     */
    private void updateGender(final int gender) {
        userService.updateGender(gender).subscribe(new ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                ToastUtils.showToastText(getApplicationContext(), response);
                // The label is set from the sent key at once; loadProfile then rebinds from local
                // info and later from the server reply.
                genderMenuView.setValueText(DisplayHelper.getGenderText(getApplicationContext(), gender));
                loadProfile();
                LocalBroadcastManager.getInstance(UserProfileActivity.this).sendBroadcast(new Intent("update_user_profile"));
                // Of the updates on this screen, only a gender change also sends
                // "baby_default_changed".
                LocalBroadcastManager.getInstance(UserProfileActivity.this).sendBroadcast(new Intent("baby_default_changed"));
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                // Uses the same "profile" key as loadProfile, which this request's success handler
                // also calls.
                requestManager.track("profile", disposable);
            }

            @Override
            public void onFailure(ApiError error) {
                ToastUtils.showToastText(getApplicationContext(), error.getMessage());
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Asks the tracker to cancel any profile, gender or avatar request still running when the
        // screen is destroyed.
        requestManager.cancelAll();
    }
}
