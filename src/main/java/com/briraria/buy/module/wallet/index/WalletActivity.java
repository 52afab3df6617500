/*
 * Shows a wallet screen: the balance, a paged list of wallet records, and buttons that open the
 * withdraw and withdraw-record screens. A full refresh requests the withdrawable amount and the
 * first page of 10 records together, joins them into a WalletViewBean, and updates the views on
 * the main thread. Load-more requests further pages using the adapter's page number. The same full
 * refresh runs when the event bus delivers "MESSAGE_WITHDRAW_SUCCESS". Every request's Disposable
 * goes into one shared CombineDisposable, which is disposed in onDestroy along with the bus
 * registration.
 */
package com.briraria.buy.module.wallet.index;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbemex.shop.core.rx.CombineDisposable;
import com.obbemex.shop.repository.data.WalletAmountBean;
import com.obbemex.shop.repository.data.WalletRecordListBean;
import com.obbemex.shop.repository.net.FailureBean;
import com.obbemex.shop.repository.net.HttpHandler;
import com.obbemex.shop.repository.net.ServerField;
import com.obbemex.shop.repository.remote.RemoteWalletRepository;
import com.briraria.buy.R;
import com.briraria.buy.ServerTaskObserver;
import com.briraria.buy.base.BaseV2Activity;
import com.briraria.buy.util.StringFormat;
import com.briraria.buy.view.listener.OnLoadMoreListener;
import com.briraria.buy.view.listener.OnPageRefreshListener;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.schedulers.Schedulers;

import org.dalmemex.eventbus.EventBus;
import org.dalmemex.eventbus.EventMessage;
import org.dalmemex.eventbus.EventReceiver;
import org.dalmemex.flight.Flight;
import org.utils.base.view.StatusBar;

public class WalletActivity extends BaseV2Activity implements EventReceiver<EventMessage> {
    //标题栏
    private View toolbarBack;
    /**
     * Shows "-" until the first successful refresh fills in the formatted amount.
     */
    private TextView tvBalance;
    private RecyclerView mRecyclerView;
    private WalletRecordListAdapter mAdapter;
    /**
     * Hidden until a full refresh succeeds, and hidden again whenever one fails.
     */
    private LinearLayout navigateBottom;
    private TextView actionWithdrawRecord;

    /**
     * Created in onViewCreated and disposed in onDestroy; each request's onStart adds its
     * Disposable here under the key "list".
     */
    private CombineDisposable combineDisposable;

    @Override
    protected void onCreateViewBefore(Bundle savedInstanceState) {
        super.onCreateViewBefore(savedInstanceState);
        // Registered before the view exists so a withdraw-success message can trigger a reload;
        // onDestroy undoes this.
        EventBus.getInstance().register(this, "MESSAGE_WITHDRAW_SUCCESS");

        // These flags clear the translucent status bar and lay content out under it, which is why
        // onViewCreated adds the status bar height to the container's top padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // From Lollipop on, this lets the window paint the status bar background itself.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            }
        }

    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_wallet;
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        View container = findViewById(R.id.container);
        // Only the top padding grows, by the status bar height, so the content starts below the
        // bar drawn over it.
        container.setPadding(
                container.getPaddingLeft(),
                container.getPaddingTop() + StatusBar.getStatusBarHeight(WalletActivity.this),
                container.getPaddingRight(),
                container.getPaddingBottom()
        );
        // This must exist before any request starts, because each observer's onStart adds to it.
        combineDisposable = new CombineDisposable();

        {
            //设置提现记录样式
            Spannable spannable = new SpannableString(actionWithdrawRecord.getText().toString());
            UnderlineSpan underlineSpan = new UnderlineSpan();
            // The underline spans the whole text; with SPAN_EXCLUSIVE_EXCLUSIVE, text inserted at
            // either edge later is not underlined.
            spannable.setSpan(underlineSpan, 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            actionWithdrawRecord.setText(spannable);
        }
        tvBalance.setText("-");
        navigateBottom.setVisibility(View.GONE);
        mAdapter = new WalletRecordListAdapter(this);
        setOnPageRefreshListener();
        setOnLoadMoreListener();
        // The RecyclerView gets the adapter object exposed by getAdapter(), not the
        // WalletRecordListAdapter itself.
        mRecyclerView.setAdapter(mAdapter.getAdapter());
        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setOnWithdrawClickListener();
        setOnWithdrawRecordClickListener();
        // Runs only after both listeners are installed, so any callback the adapter fires for this
        // call finds them in place.
        mAdapter.notifyPageRefresh();
    }

    private void setOnPageRefreshListener() {
        mAdapter.setOnPageRefreshListener(new OnPageRefreshListener() {
            @Override
            public void onPageRefresh() {
                // combineLatest emits only after both requests have emitted, pairing their latest
                // values; if either request fails, the whole refresh goes to onFailure instead.
                Observable.combineLatest(
                        HttpHandler.create(RemoteWalletRepository.class).getWithdrawAmount(ServerField.getAuthorizationHeader()),
                        HttpHandler.create(RemoteWalletRepository.class).getWalletRecordList(ServerField.getAuthorizationHeader(), 1, 10),
                        new BiFunction<WalletAmountBean, WalletRecordListBean, WalletViewBean>() {
                            @Override
                            public WalletViewBean apply(@NonNull WalletAmountBean walletAmountBean, @NonNull WalletRecordListBean walletRecordListBean) throws Exception {
                                return new WalletViewBean(walletAmountBean, walletRecordListBean);
                            }
                        }
                )
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ServerTaskObserver<WalletViewBean>() {
                            @Override
                            public void onSuccess(WalletViewBean walletViewBean) {
                                tvBalance.setText(StringFormat.money(walletViewBean.walletAmountBean.getAmount()));
                                // Replaces the list with the first page; load-more then continues
                                // from the adapter's page number.
                                mAdapter.updateSource(walletViewBean.walletRecordListBean.getList());
                                navigateBottom.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onFailure(FailureBean bean) {
                                // A failed refresh leaves the balance text as it was and hides the
                                // bottom bar.
                                mAdapter.notifyFailure();
                                navigateBottom.setVisibility(View.GONE);
                            }

                            @Override
                            public void onStart(Disposable d) {
                                combineDisposable.addDisposable("list", d);
                            }
                        });
            }
        });
    }

    private void setOnLoadMoreListener() {
        mAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Uses the same page size of 10 as the refresh and takes the page number from the
                // adapter, so the adapter's page counter decides which page is fetched next.
                HttpHandler.create(RemoteWalletRepository.class)
                        .getWalletRecordList(ServerField.getAuthorizationHeader(),
                                mAdapter.getPage(), 10)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ServerTaskObserver<WalletRecordListBean>() {
                            @Override
                            public void onSuccess(WalletRecordListBean bean) {
                                mAdapter.updateMore(bean.getList());
                            }

                            @Override
                            public void onFailure(FailureBean bean) {
                                // Only the adapter's load-more state reacts to this failure; the
                                // balance and bottom bar stay unchanged.
                                mAdapter.notifyLoadMoreFailure();
                            }

                            @Override
                            public void onStart(Disposable d) {
                                // Uses the same "list" key as the refresh requests.
                                combineDisposable.addDisposable("list", d);
                            }
                        });
            }
        });
    }

    private void setOnWithdrawClickListener() {
        findViewById(R.id.action_withdraw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the withdraw screen through the "/wallet/withdraw" route; a completed
                // withdrawal comes back as the bus event handled in onEventReceive.
                Flight.with(WalletActivity.this)
                        .path("/wallet/withdraw")
                        .out();
            }
        });
    }

    private void setOnWithdrawRecordClickListener() {
        findViewById(R.id.action_withdraw_record).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Flight.with(WalletActivity.this)
                        .path("/wallet/withdraw/record")
                        .out();
            }
        });
    }

    /**
     * onViewCreated reads these fields, so they must be assigned before it runs.
     */
    @Override
    protected void bindView() {
        //toolbar
        toolbarBack = findViewById(R.id.toolbar_back);
        tvBalance = findViewById(R.id.tv_balance);
        mRecyclerView = findViewById(R.id.mRecyclerView);
        navigateBottom = findViewById(R.id.navigate_bottom);
        actionWithdrawRecord = findViewById(R.id.action_withdraw_record);
    }

    @Override
    public void onEventReceive(EventMessage message) {
        // Once the activity is destroyed, the event is ignored, because the request would
        // otherwise update views that are gone.
        if (!isDestroyed()) {
            if (message.getEventName().equals("MESSAGE_WITHDRAW_SUCCESS")) {

                // Repeats the full refresh of page 1 and the balance after a withdrawal, so both
                // reflect the new amount.
                Observable
                        .combineLatest(
                                HttpHandler.create(RemoteWalletRepository.class).getWithdrawAmount(ServerField.getAuthorizationHeader()),
                                HttpHandler.create(RemoteWalletRepository.class).getWalletRecordList(ServerField.getAuthorizationHeader(), 1, 10),
                                new BiFunction<WalletAmountBean, WalletRecordListBean, WalletViewBean>() {
                                    @Override
                                    public WalletViewBean apply(@NonNull WalletAmountBean walletAmountBean, @NonNull WalletRecordListBean walletRecordListBean) throws Exception {
                                        return new WalletViewBean(walletAmountBean, walletRecordListBean);
                                    }
                                }
                        )
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ServerTaskObserver<WalletViewBean>() {
                            @Override
                            public void onSuccess(WalletViewBean walletViewBean) {
                                tvBalance.setText(StringFormat.money(walletViewBean.walletAmountBean.getAmount()));
                                mAdapter.updateSource(walletViewBean.walletRecordListBean.getList());
                                navigateBottom.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onFailure(FailureBean bean) {
                                mAdapter.notifyFailure();
                                navigateBottom.setVisibility(View.GONE);
                            }

                            @Override
                            public void onStart(Disposable d) {
                                combineDisposable.addDisposable("list", d);
                            }
                        });
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops further withdraw-success events from reaching this activity.
        EventBus.getInstance().unregister(this);
        // Disposing cancels any request still in flight, so its callbacks do not update views
        // after destroy.
        combineDisposable.dispose();
    }

}
