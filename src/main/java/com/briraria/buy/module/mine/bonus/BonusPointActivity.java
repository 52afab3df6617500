/*
 * Shows the signed-in user's bonus points, daily check-in state and a list of bonus tasks, and
 * lets the user check in or open the point record, rule and shop pages. The cached profile from
 * UserCenter fills the header first; onCreateViewCompleted then fetches a fresh profile and the
 * task list. Each fetched profile is saved back to UserCenter, kept in personalProfileBean and
 * pushed through updateView. A successful check-in refetches both the profile and the tasks, while
 * a commit-order event of type 3 refetches only the profile. Every network subscription is
 * registered in combineDisposable under a key and disposed in onDestroy, along with the event-bus
 * registration.
 */
package com.briraria.buy.module.mine.bonus;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.obbemex.shop.core.rx.CombineDisposable;
import com.briraria.buy.v2.util.DisposableUtils;
import com.obbemex.shop.repository.data.PersonalProfileBean;
import com.obbemex.shop.repository.data.TaskListBean;
import com.obbemex.shop.repository.net.FailureBean;
import com.obbemex.shop.repository.net.HttpHandler;
import com.obbemex.shop.repository.net.ServerField;
import com.obbemex.shop.repository.remote.RemoteMineRepository;
import com.briraria.buy.R;
import com.briraria.buy.ServerTaskObserver;
import com.briraria.buy.UserCenter;
import com.briraria.buy.base.BaseV2Activity;
import com.briraria.buy.util.event.CommitOrderMessage;
import com.briraria.buy.view.GlobalToast;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.dalmemex.eventbus.EventBus;
import org.dalmemex.eventbus.EventMessage;
import org.dalmemex.eventbus.EventReceiver;
import org.dalmemex.flight.Flight;
import org.utils.base.view.StatusBar;

public class BonusPointActivity extends BaseV2Activity implements EventReceiver<EventMessage> {
    private TextView tvPoint;
    private TextView tvTagPoint;

    private View actionSign;
    private TextView tvSignDays;
    private TextView tvSignSeries;
    private TextView tvSignDescription;
    /**
     * Latest known profile; while it is null the points and sign views are hidden and sign taps do
     * nothing.
     */
    private PersonalProfileBean personalProfileBean;
    private RecyclerView mRecyclerView;
    private BonusTaskListAdapter mAdapter;

    /**
     * Holds the live network subscriptions by key ("check", "personProfile", "task") so they can
     * be disposed together in onDestroy.
     */
    private CombineDisposable combineDisposable = new CombineDisposable();

    /**
     * Runs before the content view exists and takes the cached profile. On KitKat and later it
     * clears the translucent status flag and lays content out behind the status bar; on Lollipop
     * and later the bar itself is drawn transparent. The registration for MESSAGE_COMMIT_ORDER is
     * undone in onDestroy.
     */
    @Override
    protected void onCreateViewBefore(Bundle savedInstanceState) {
        personalProfileBean = UserCenter.profile();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            }
        }
        EventBus.getInstance().register(this, "MESSAGE_COMMIT_ORDER");
    }

    /**
     * Relies on bindView having filled the view fields. Because the window draws behind the status
     * bar, the toolbar and the header each get the status-bar height added to their top padding so
     * their content sits below it.
     */
    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        updateView(personalProfileBean);
        View toolbarContainer = findViewById(R.id.toolbar_container);
        toolbarContainer.setPadding(toolbarContainer.getPaddingLeft(), toolbarContainer.getPaddingTop() + StatusBar.getStatusBarHeight(this), toolbarContainer.getPaddingRight(), toolbarContainer.getPaddingBottom());
        View headerContainer = findViewById(R.id.container_header);
        headerContainer.setPadding(headerContainer.getPaddingLeft(), headerContainer.getPaddingTop() + StatusBar.getStatusBarHeight(this), headerContainer.getPaddingRight(), toolbarContainer.getPaddingBottom());
        // The adapter starts with empty cells; its data arrives later from observeTaskList.
        mAdapter = new BonusTaskListAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.notifySuccess();

        findViewById(R.id.toolbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setOnSignClickListener();
        setOnBonusRuleClickListener();
        setOnBonusShopClickListener();
        setOnBonusDrawClickListener();
        setOnPointClickListener();
    }

    /**
     * Refreshes the profile and the task list from the server after the cached data has been
     * shown.
     */
    @Override
    protected void onCreateViewCompleted() {
        observePersonalProfile();
        observeTaskList();
    }

    private void setOnPointClickListener() {
        tvTagPoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Flight.with(BonusPointActivity.this)
                        .path("/bonus/record")
                        .out();
            }
        });
    }

    private void setOnSignClickListener() {
        actionSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored when there is no profile or when the profile says check-in is
                // done; updateView also disables the button in that second case.
                if (personalProfileBean == null || personalProfileBean.isCheckin()) {
                    return;
                }
                // The "check" key gates repeat taps: onStart stores the new subscription under it,
                // and a new request is sent only when isDisposable("check") is true.
                if (combineDisposable.isDisposable("check")) {
                    HttpHandler.create(RemoteMineRepository.class)
                            .checkIn(ServerField.getAuthorizationHeader())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ServerTaskObserver<String>() {
                                @Override
                                public void onSuccess(String s) {
                                    // After a check-in, both the profile and the task list are
                                    // fetched again so that the point total, the sign state and
                                    // the task states come from the server.
                                    GlobalToast.show(R.string.msg_success_check_in);
                                    observePersonalProfile();
                                    observeTaskList();
                                }

                                @Override
                                public void onFailure(FailureBean failureBean) {
                                    GlobalToast.show(failureBean.failureMessage(getApplicationContext()));
                                }

                                @Override
                                public void onStart(Disposable disposable) {
                                    combineDisposable.addDisposable("check", disposable);
                                }
                            });
                }
            }
        });
    }

    private void setOnBonusRuleClickListener() {
        findViewById(R.id.action_bonus_rule).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Flight.with(BonusPointActivity.this)
                        .path("/bonus/rule")
                        .out();
            }
        });
    }

    private void setOnBonusShopClickListener() {
        findViewById(R.id.action_bonus_shop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Flight.with(BonusPointActivity.this)
                        .path("/bonus/shop")
                        .out();
            }
        });
    }

    private void setOnBonusDrawClickListener() {
        findViewById(R.id.action_bonus_draw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The draw entry only shows a notice and opens nothing.
                GlobalToast.show(R.string.not_used_yet);
            }
        });
    }

    /**
     * Ignores events that arrive after the activity is destroyed. Only a commit-order message of
     * type 3 causes an action, a profile refetch; other types and event names fall through.
     */
    @Override
    public void onEventReceive(EventMessage message) {
        if (isDestroyed()) {
            return;
        }
        String eventName = message.getEventName();
        switch (eventName) {
            case "MESSAGE_COMMIT_ORDER":
                switch (((CommitOrderMessage) message).getType()) {
                    case 3:
                        observePersonalProfile();
                        break;
                }
                break;
        }
    }

    /**
     * A null profile hides the point label, point value, sign button and sign description.
     * Otherwise the sign area has two states. When checked in, it shows the day count, disables
     * the button and shows the series label. When not checked in, it shows the attendance text,
     * enables the button and hides the series label.
     */
    private void updateView(PersonalProfileBean profileBean) {
        if (profileBean != null) {
            tvTagPoint.setVisibility(View.VISIBLE);
            tvPoint.setVisibility(View.VISIBLE);
            actionSign.setVisibility(View.VISIBLE);
            tvSignDescription.setVisibility(View.VISIBLE);

            tvSignDescription.setText(profileBean.getCredit_tip());
            if (profileBean.isCheckin()) {
                tvSignDays.setText(getString(R.string.format_day, String.valueOf(profileBean.getCheckin_days())));
                // A vertical two-colour gradient runs from the top of the text down one text size;
                // CLAMP repeats the end colours beyond that span.
                LinearGradient linearGradient = new LinearGradient(0, 0, 0, tvSignDays.getPaint().getTextSize(), 0xFFFFB454, 0xFFE66754, Shader.TileMode.CLAMP);
                tvSignDays.getPaint().setShader(linearGradient);
                actionSign.setEnabled(false);
                tvSignSeries.setVisibility(View.VISIBLE);
            } else {
                tvSignDays.setText(R.string.attendance);
                LinearGradient linearGradient = new LinearGradient(0, 0, 0, tvSignDays.getPaint().getTextSize(), 0xFFFFB454, 0xFFE66754, Shader.TileMode.CLAMP);
                tvSignDays.getPaint().setShader(linearGradient);
                actionSign.setEnabled(true);
                tvSignSeries.setVisibility(View.GONE);
            }
            tvPoint.setText(String.valueOf(profileBean.getCredit()));
        } else {
            tvTagPoint.setVisibility(View.GONE);
            tvPoint.setVisibility(View.GONE);
            actionSign.setVisibility(View.GONE);
            tvSignDescription.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches the current user's profile off the main thread and handles the result on it. A
     * success is written to UserCenter first, so later reads of UserCenter.profile() get it. It is
     * then kept in the field that the sign listener checks and shown through updateView. A failure
     * only shows a toast and leaves the previous profile on screen.
     */
    private void observePersonalProfile() {
        HttpHandler.create(RemoteMineRepository.class)
                .getLoginUserProfile(ServerField.getAuthorizationHeader())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ServerTaskObserver<PersonalProfileBean>() {
                    @Override
                    public void onSuccess(PersonalProfileBean personalProfileBean) {
                        UserCenter.saveProfile(BonusPointActivity.this, personalProfileBean);
                        BonusPointActivity.this.personalProfileBean = personalProfileBean;
                        updateView(personalProfileBean);
                    }

                    @Override
                    public void onFailure(FailureBean failureBean) {
                        GlobalToast.show(failureBean.failureMessage(getApplicationContext()));
                    }

                    @Override
                    public void onStart(Disposable disposable) {
                        combineDisposable.addDisposable("personProfile", disposable);
                    }
                });
    }

    /**
     * Fetches the task list. A success replaces all cell data through the adapter's updateSource;
     * a failure calls notifyFailure on the adapter before the toast.
     */
    private void observeTaskList() {
        HttpHandler.create(RemoteMineRepository.class)
                .getTaskList(ServerField.getAuthorizationHeader())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ServerTaskObserver<TaskListBean>() {
                    @Override
                    public void onSuccess(TaskListBean taskListBean) {
                        mAdapter.updateSource(taskListBean);
                    }

                    @Override
                    public void onFailure(FailureBean failureBean) {
                        mAdapter.notifyFailure();
                        GlobalToast.show(failureBean.failureMessage(getApplicationContext()));
                    }

                    @Override
                    public void onStart(Disposable disposable) {
                        combineDisposable.addDisposable("task", disposable);
                    }
                });
    }

    /**
     * Looks up every view field used by the other methods; it must have run before onViewCreated,
     * which dereferences them.
     */
    @Override
    protected void bindView() {
        tvTagPoint = (TextView) findViewById(R.id.tv_tag_point);
        tvPoint = (TextView) findViewById(R.id.tv_point);
        tvSignDays = (TextView) findViewById(R.id.tv_sign_days);
        tvSignSeries = (TextView) findViewById(R.id.tv_sign_series);
        actionSign = findViewById(R.id.action_attendance);
        tvSignDescription = (TextView) findViewById(R.id.tv_sign_description);
        mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
    }

    /**
     * Disposes the subscriptions collected in combineDisposable and drops the event-bus
     * registration made in onCreateViewBefore.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        DisposableUtils.dispose(combineDisposable);
        EventBus.getInstance().unregister(this);
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_bonus_point;
    }
}
