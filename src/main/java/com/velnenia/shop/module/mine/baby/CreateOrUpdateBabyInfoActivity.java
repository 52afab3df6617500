/*
 * Shows a form that adds a new baby profile or edits an existing one, picking the mode from
 * whether an "id" extra is present. initView reads the intent extras and binds views, then
 * initData wires the listeners. In edit mode initData sets up status views whose refresh calls
 * loadBabyInfo. In create mode it pre-fills the nickname, preselects type 0 and derives babyRole
 * from the user's gender. The inner BabyTypeSelector holds the chosen type and writes the
 * activity's selectedDate and birthday text, so choosing a type also resets the date. submit
 * routes to createBaby or updateBaby, which validate fields, call the baby service, store the
 * subscription in requestHolder for onDestroy to clear, and finish with RESULT_OK on success.
 */
package com.velnenia.shop.module.mine.baby;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.velnenia.core.RequestTracker;
import com.velnenia.domain.DisplayHelper;
import com.velnenia.domain.BabyInfoService;
import com.velnenia.domain.UserService;
import com.velnenia.domain.common.ApiError;
import com.velnenia.domain.common.DomainProvider;
import com.velnenia.domain.common.ResultCallback;
import com.velnenia.integration.AbstractControlActivity;
import com.velnenia.integration.picture.PictureCallback;
import com.velnenia.integration.picture.PictureSelectorBuilder;
import com.velnenia.repository.common.image.ImageUrls;
import com.velnenia.repository.remote.data.BabyInfoEntity;
import com.velnenia.shop.R;
import com.velnenia.uicore.ToastUtils;
import com.velnenia.uicore.dialog.DatePickerBuilder;
import com.velnenia.uicore.dialog.DialogHelper;
import com.velnenia.uicore.dialog.callback.Dismissable;
import com.velnenia.uicore.dialog.callback.ValueCallback;
import com.velnenia.uicore.status.PageRefreshListener;
import com.velnenia.uicore.status.StatusViewFactory;
import com.velnenia.uicore.toolbar.UIToolbar;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.utils.base.collection.CollectionUtils;
import org.b.a.file.FileUtils;
import org.b.a.statusbar.EditTextUtils;
import org.b.a.statusbar.StatusLayout;

/**
 * 创建或编辑宝宝资料
 */
public class CreateOrUpdateBabyInfoActivity extends AbstractControlActivity implements PictureCallback {

    /**
     * Request code passed to the picture selector; onPicturesSelected only takes results that
     * carry this code.
     */
    private static final int REQUEST_SELECT_AVATAR = 1;

    private UIToolbar toolbar;

    /**
     * Server id of the baby being edited. It is passed to getBabyInfo and updateBabyInfo, and a
     * non-empty value switches the screen to edit mode.
     */
    private String babyId;
    /**
     * Taken from the "isShowSkip" extra; it only controls whether the skip button, which just
     * finishes the screen, is visible.
     */
    private boolean showSkip = false;
    private boolean isUpdate;
    /**
     * Taken from the "isNotifyByUpdate" extra, default true; only the create path reads it, while
     * the update path decides on the broadcast from isDefault instead.
     */
    private boolean notifyOnUpdate;
    private ImageView avatarView;
    private EditText nicknameEditText; // 宝宝昵称
    private TextView birthdayTextView; // 宝宝生日
    private View birthdayContainer; // 宝宝生日选择框
    /**
     * Index 0 is the daddy item and index 1 the mama item, matching the values selectParent stores
     * in babyRole.
     */
    private View[] parentItems;
    private TextView parentLabelView; // 爸妈身份标签
    private BabyTypeSelector typeSelector; // 宝宝状态
    private TextView submitButton;
    private TextView skipButton;
    private StatusLayout statusHelper;
    /**
     * Shared with BabyTypeSelector, which overwrites it on every type change; both submit paths
     * read year, month and day from it.
     */
    private DatePickerBuilder.DateValue selectedDate; // 选中的日期
    /**
     * Role sent with addBabyInfo; it stays 1 unless the gender check or selectParent changes it,
     * and the update call never sends it.
     */
    private int babyRole = 1;
    private File avatarFile; // 宝宝头像本地路径
    /**
     * Set from the loaded profile and set to null when a local picture is picked, so updateBaby
     * then requires avatarFile to be a regular file.
     */
    private String avatarUrl; // 宝宝头像服务器路径
    /**
     * Filled from the server's default flag in loadBabyInfo; a successful update broadcasts
     * "baby_default_changed" only when it is true.
     */
    private boolean isDefault; // 设置成默认宝宝
    /**
     * Holds the subscriptions stored under the keys "get", "create" and "update" so onDestroy can
     * clear them.
     */
    private RequestTracker requestHolder = new RequestTracker();
    private BabyInfoService babyRepository;
    private UserService userConfig;

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // initData reads userConfig for the role and the load and submit paths use babyRepository.
        babyRepository = DomainProvider.get(this).getBabyInfoService();
        userConfig = DomainProvider.get(this).getUserService();
        showSkip = getIntent().getBooleanExtra("isShowSkip", false);
        babyId = getIntent().getStringExtra("id");
        notifyOnUpdate = getIntent().getBooleanExtra("isNotifyByUpdate", true);
        // An absent or empty "id" extra means create mode; isUpdate is not changed after this.
        isUpdate = !TextUtils.isEmpty(babyId);
        setContentView(R.layout.activity_baby_edit);
        toolbar = findViewById(R.id.mToolbar);
        avatarView = findViewById(R.id.babyAvatarView);
        nicknameEditText = findViewById(R.id.inputBabyNicknameEditText);
        birthdayTextView = findViewById(R.id.birthdayTextView);
        birthdayContainer = findViewById(R.id.birthdaySelectContainer);
        submitButton = findViewById(R.id.submitButton);
        skipButton = findViewById(R.id.skipButton);
        parentLabelView = findViewById(R.id.babyParentLabelView);
        // BabyTypeSelector looks up its own views through the activity, so it must be built after
        // setContentView.
        typeSelector = new BabyTypeSelector(this);
        statusHelper = new StatusLayout(findViewById(R.id.mContentView));
        parentItems = new View[]{
                findViewById(R.id.babyDaddyItem),
                findViewById(R.id.babyMamaItem)
        };
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        skipButton.setVisibility(showSkip ? View.VISIBLE : View.GONE);
        toolbar.setOnNavigateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        birthdayContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerBuilder(CreateOrUpdateBabyInfoActivity.this).apply(new ValueCallback<DatePickerBuilder>() {
                    @Override
                    public void accept(DatePickerBuilder value) {
                        // Range and start date are only applied once a type is chosen. Types 0 and
                        // 1 allow dates from DisplayHelper.getMaxBirthDate() to the end of today,
                        // and type 2 allows tomorrow up to DisplayHelper.getExpireDate().
                        if (typeSelector.hasSelection()) {
                            int babyType = typeSelector.getSelectedType();
                            if (babyType == 0 || babyType == 1) {
                                value.setMaxDate(DisplayHelper.getTodayEnd());
                                value.setMinDate(DisplayHelper.getMaxBirthDate());
                            } else {
                                value.setMaxDate(DisplayHelper.getExpireDate());
                                value.setMinDate(DisplayHelper.getTomorrowStart());
                            }
                            // With no stored date, type 2 opens on tomorrow and other types on
                            // today; otherwise the picker reopens on the stored year, month and
                            // day.
                            if (selectedDate == null) {
                                if (babyType == 2) {
                                    value.setCurrentDate(DisplayHelper.getTomorrowStart());
                                } else {
                                    value.setCurrentDate(new Date());
                                }
                            } else {
                                value.setDate(selectedDate.getYear(), selectedDate.getMonth(), selectedDate.getDay());
                            }
                        }
                    }
                }).setOnDateSelectedListener(new DatePickerBuilder.OnDateSelectedListener() {
                    @Override
                    public void onDateSelected(Dismissable dismissable, DatePickerBuilder.DateValue date) {
                        // Uses the same yyyy-MM-dd pattern as loadBabyInfo and applyType, so the
                        // label stays in one format whichever path set it.
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                        birthdayTextView.setText(dateFormat.format(date.toDate()));
                        // The picked value replaces selectedDate, which the submit paths read
                        // later.
                        selectedDate = date;
                        dismissable.dismiss();
                    }
                }).show();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Single-picture pick with edit and preview; the result comes back through
                // onPicturesSelected with REQUEST_SELECT_AVATAR.
                PictureSelectorBuilder.from(CreateOrUpdateBabyInfoActivity.this)
                        .setEnableEdit(true)
                        .setEnablePreview(true)
                        .setMaxSelectNumber(1)
                        .start(REQUEST_SELECT_AVATAR);
            }
        });
        // Edit mode hides the parent choice, since updateBabyInfo takes no role.
        if (isUpdate) {
            statusHelper.addStatusView(StatusViewFactory.createNetworkFailureView(this));
            statusHelper.addStatusView(StatusViewFactory.createDefaultRefreshView(this, new PageRefreshListener() {
                @Override
                public void onPageRefresh() {
                    loadBabyInfo();
                }
            }));
            // The form stays behind status view 2 until loadBabyInfo succeeds and calls
            // showContent; the refresh view added above is what triggers loadBabyInfo.
            statusHelper.showStatus(2);
            for (View item : parentItems) {
                item.setVisibility(View.GONE);
            }
            parentLabelView.setVisibility(View.GONE);
        } else {
            // Create mode pre-fills the nickname with the baby string resource and puts the cursor
            // at its end.
            EditTextUtils.setTextAndSelectEnd(nicknameEditText, getString(R.string.baby));
            for (View item : parentItems) {
                item.setVisibility(View.VISIBLE);
            }
            // Preselecting type 0 also sets selectedDate to today and shows it, so a new profile
            // can pass validation without the picker ever being opened.
            typeSelector.applyType(0);
            // The user's gender is used here as a role code. Only 2 lets the user pick
            // father or mother, defaulting to index 1. For 0 or 1 babyRole follows the value; any
            // other value keeps the field default of 1.
            int role = userConfig.getGender();
            if (role == 2) {
                for (View item : parentItems) {
                    item.setVisibility(View.VISIBLE);
                }
                parentLabelView.setVisibility(View.VISIBLE);
                parentItems[0].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectParent(0);
                    }
                });
                parentItems[1].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectParent(1);
                    }
                });
                // Index 1 is the mama item, so a user with role code 2 starts with babyRole 1.
                selectParent(1);
            } else {
                for (View item : parentItems) {
                    item.setVisibility(View.GONE);
                }
                parentLabelView.setVisibility(View.GONE);
                if (role == 0) {
                    babyRole = 0;
                } else if (role == 1) {
                    babyRole = 1;
                }
            }
        }
    }

    @Override
    public void onPicturesSelected(int requestCode, List<String> paths) {
        // CollectionUtils.size guards against an empty result, and only the first path is used
        // since the selector was limited to one picture.
        if (requestCode == REQUEST_SELECT_AVATAR && CollectionUtils.size(paths) > 0) {
            avatarFile = new File(paths.get(0));
            // Clearing the server path makes updateBaby treat the newly picked local file as the
            // avatar.
            avatarUrl = null;
            Glide.with(this)
                    .load(avatarFile)
                    .apply(new RequestOptions()
                            .error(R.drawable.ic_avatar_camera)
                            .circleCrop())
                    .into(avatarView);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the subscriptions registered under "get", "create" and "update" as the screen is
        // destroyed.
        requestHolder.clear();
    }

    /**
     * Any value other than 0 selects item 1 and is stored unchanged in babyRole. For example,
     * selectParent(1) deselects item 0, selects item 1 and sets babyRole to 1.
     */
    private void selectParent(int parentType) {
        if (parentType == 0) {
            parentItems[0].setSelected(true);
            parentItems[1].setSelected(false);
        } else {
            parentItems[0].setSelected(false);
            parentItems[1].setSelected(true);
        }
        babyRole = parentType;
    }

    /**
     * 载入宝宝资料
     */
    private void loadBabyInfo() {
        // onSubscribe stores this request under "get"; success fills the form, while failure or a
        // bad birthday shows status 3.
        babyRepository.getBabyInfo(babyId).subscribe(new ResultCallback<BabyInfoEntity>() {
            @Override
            public void onSuccess(BabyInfoEntity result) {
                try {
                    // avatarUrl keeps the raw server value, which updateBaby sends back, while
                    // ImageUrls.getAvatarUrl builds the address Glide loads.
                    avatarUrl = result.getAvatar();
                    Glide.with(CreateOrUpdateBabyInfoActivity.this)
                            .load(ImageUrls.getAvatarUrl(result.getAvatar()))
                            .apply(new RequestOptions()
                                    .error(R.drawable.ic_avatar_camera)
                                    .circleCrop())
                            .into(avatarView);
                    EditTextUtils.setTextAndSelectEnd(nicknameEditText, result.getNickName());
                    // select runs applyType, which resets selectedDate to today or tomorrow, so
                    // the server birthday must be parsed after this call or it would be
                    // overwritten. Codes other than 0, 1 and 2 leave the type unselected.
                    typeSelector.select(result.getInoculationState());
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                    // The server birthday must be yyyy-MM-dd; a parse failure skips showContent
                    // and ends in status 3 with a server-failure toast.
                    selectedDate = new DatePickerBuilder.DateValue(dateFormat.parse(result.getBirthday()));
                    birthdayTextView.setText(result.getBirthday());
                    isDefault = result.getIfDefault();
                    statusHelper.showContent();
                } catch (ParseException e) {
                    statusHelper.showStatus(3);
                    ToastUtils.showToast(getApplicationContext(), R.string.msg_server_failure);
                }
            }

            @Override
            public void onSubscribe(Disposable e) {
                requestHolder.put("get", e);
            }

            @Override
            public void onFailure(ApiError error) {
                ToastUtils.showToastText(getApplicationContext(), error.getMessage());
                statusHelper.showStatus(3);
            }
        });
    }

    /**
     * Routes on isUpdate, which was fixed from the "id" extra in initView.
     */
    private void submit() {
        if (isUpdate) {
            updateBaby();
        } else {
            createBaby();
        }
    }

    /**
     * 创建宝宝信息
     */
    private void createBaby() {
        // Checks run in order nickname, type, date; the first failure shows its toast and stops
        // the submit.
        if (TextUtils.isEmpty(nicknameEditText.getText().toString())) {
            ToastUtils.showToast(getApplicationContext(), R.string.msg_failure_baby_nickname_empty);
            return;
        }
        if (!typeSelector.hasSelection()) {
            ToastUtils.showToast(getApplicationContext(), R.string.msg_failure_baby_pregnancy_status_unselected);
            return;
        }
        if (selectedDate == null) {
            ToastUtils.showToast(getApplicationContext(), R.string.msg_failure_baby_birthday_empty);
            return;
        }
        // avatarFile is still null if no picture was picked, and it is passed to addBabyInfo as it
        // is.
        babyRepository.addBabyInfo(avatarFile,
                nicknameEditText.getText().toString(),
                typeSelector.getSelectedType(), selectedDate.getYear(), selectedDate.getMonth(), selectedDate.getDay(),
                babyRole).subscribe(new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                DialogHelper.dismissLoading(CreateOrUpdateBabyInfoActivity.this);
                if (notifyOnUpdate) {
                    // Tells other screens listening on the local broadcast manager that the baby
                    // list or default baby changed.
                    LocalBroadcastManager.getInstance(CreateOrUpdateBabyInfoActivity.this).sendBroadcast(new Intent("baby_default_changed"));
                }
                ToastUtils.showToastText(getApplicationContext(), result);
                // RESULT_OK tells the launching screen that the save succeeded before this screen
                // closes.
                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void onSubscribe(Disposable e) {
                // The loading dialog opens on subscribe and is closed in both onSuccess and
                // onFailure.
                DialogHelper.showLoading(CreateOrUpdateBabyInfoActivity.this);
                requestHolder.put("create", e);
            }

            @Override
            public void onFailure(ApiError error) {
                DialogHelper.dismissLoading(CreateOrUpdateBabyInfoActivity.this);
                ToastUtils.showToastText(getApplicationContext(), error.getMessage());
            }
        });
    }

    /**
     * 更新宝宝信息
     */
    private void updateBaby() {
        if (TextUtils.isEmpty(nicknameEditText.getText().toString())) {
            ToastUtils.showToast(getApplicationContext(), R.string.msg_failure_baby_nickname_empty);
            return;
        }
        // Which checks run depends on the avatar source: a local file is needed when no server
        // avatar exists, and type and date are checked only when one does.
        if (TextUtils.isEmpty(avatarUrl)) {
            // 没有服务器头像时，必须已选择本地图片
            if (!FileUtils.isRegularFile(avatarFile)) {
                ToastUtils.showToast(getApplicationContext(), R.string.msg_failure_baby_avatar_empty);
                return;
            }
        } else {
            if (!typeSelector.hasSelection()) {
                ToastUtils.showToast(getApplicationContext(), R.string.msg_failure_baby_pregnancy_status_unselected);
                return;
            }
            if (selectedDate == null) {
                ToastUtils.showToast(getApplicationContext(), R.string.msg_failure_baby_birthday_empty);
                return;
            }
        }
        // Both avatarUrl and avatarFile are sent; after a new pick avatarUrl is null and
        // avatarFile holds the chosen picture.
        babyRepository.updateBabyInfo(babyId, avatarUrl, avatarFile, nicknameEditText.getText().toString(),
                typeSelector.getSelectedType(), selectedDate.getYear(), selectedDate.getMonth(), selectedDate.getDay())
                .subscribe(new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                DialogHelper.dismissLoading(CreateOrUpdateBabyInfoActivity.this);
                ToastUtils.showToastText(getApplicationContext(), result);
                // isDefault comes only from loadBabyInfo, so a profile that was never loaded sends
                // no broadcast.
                if (isDefault) {
                    LocalBroadcastManager.getInstance(CreateOrUpdateBabyInfoActivity.this).sendBroadcast(new Intent("baby_default_changed"));
                }
                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void onSubscribe(Disposable e) {
                DialogHelper.showLoading(CreateOrUpdateBabyInfoActivity.this);
                requestHolder.put("update", e);
            }

            @Override
            public void onFailure(ApiError error) {
                DialogHelper.dismissLoading(CreateOrUpdateBabyInfoActivity.this);
                ToastUtils.showToastText(getApplicationContext(), error.getMessage());
            }
        });

    }

    /**
     * Non-static inner class, so it reads and writes the activity's selectedDate and
     * birthdayTextView. Its three items map to type codes 0, 1 and 2, and code 2 relabels the date
     * as the expected date of confinement.
     */
    private class BabyTypeSelector {

        /**
         * -1 means no type is chosen yet; it is only replaced by 0, 1 or 2 in applyType.
         */
        private int selectedType = -1; // 选中的类型
        private View[] itemViews;
        private TextView dateTagView;

        BabyTypeSelector(Activity activity) {
            itemViews = new View[]{
                    activity.findViewById(R.id.boyBabyItemView),
                    activity.findViewById(R.id.girlBabyItemView),
                    activity.findViewById(R.id.pregnancyItemView)
            };
            dateTagView = activity.findViewById(R.id.dateTagTextView);
            itemViews[0].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    applyType(0);
                }
            });
            itemViews[1].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    applyType(1);
                }
            });
            itemViews[2].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    applyType(2);
                }
            });
        }

        private void applyType(int selected) {
            // Tapping the current type returns here, so the shown date is not reset.
            if (selectedType == selected) {
                return;
            }
            // selected indexes itemViews, so callers pass only 0, 1 or 2.
            itemViews[selected].setSelected(true);
            if (selectedType != -1) {
                itemViews[selectedType].setSelected(false);
            }
            if (selected == 2) {
                dateTagView.setText(R.string.expected_date_of_confinement);
            } else {
                dateTagView.setText(R.string.baby_birthday);
            }
            if (selected == -1) {
                if (selectedDate == null) {
                    selectedDate = new DatePickerBuilder.DateValue(new Date());
                }
            } else {

                // Any change of type moves the date. For example, switching from 0 to 2 sets it to
                // tomorrow's start, and switching back sets it to now, discarding a date picked
                // earlier.
                if (selectedDate == null) {
                    selectedDate = new DatePickerBuilder.DateValue();
                }
                if (selected == 2) {
                    selectedDate.setDate(DisplayHelper.getTomorrowStart());
                } else {
                    selectedDate.setDate(new Date());
                }
            }
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            birthdayTextView.setText(dateFormat.format(selectedDate.toDate()));
            selectedType = selected;
        }

        /**
         * Maps server codes to applyType; unknown codes are ignored and leave the current
         * selection as it was.
         */
        public void select(int selected) {
            switch (selected) {
                case 0:
                    applyType(0);
                    break;
                case 1:
                    applyType(1);
                    break;
                case 2:
                    applyType(2);
                    break;
                default:
                    break;
            }
        }

        private boolean hasSelection() {
            return selectedType != -1;
        }

        /**
         * Returns the stored code when it is 0, 1 or 2, and -1 otherwise.
         */
        private int getSelectedType() {
            if (hasSelection()) {
                if (selectedType == 0) {
                    return 0;
                }
                if (selectedType == 1) {
                    return 1;
                }
                if (selectedType == 2) {
                    return 2;
                }
            }
            return -1;
        }
    }
}
