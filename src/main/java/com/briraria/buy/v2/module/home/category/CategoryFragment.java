/*
 * Shows a two-pane category browser: a left list of primary categories and a right grid with the
 * selected category's banner and subcategories. Loading happens in the status layout's
 * page-refresh listener. It fetches the category tree on an IO thread, delivers it on the main
 * thread to both adapters, then selects the first category. Clicking a primary item moves the
 * highlight on the left and refills the right grid for the same index. Clicking the banner or a
 * subcategory opens a link or a search screen.
 */
package com.briraria.buy.v2.module.home.category;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.briraria.buy.R;
import com.briraria.buy.base.BaseV2Fragment;
import com.briraria.buy.v2.model.remote.HomeService;
import com.obbemex.shop.repository.data.HomeCategoryBean;
import com.briraria.buy.v2.module.BannerAction;
import com.briraria.buy.v2.module.goods.search.SearchGoodsActivity;
import com.obbemex.shop.repository.net.FailureBean;
import com.obbemex.shop.repository.net.HttpHandler;
import com.briraria.buy.v2.net.ServerTaskObserver;
import com.briraria.buy.v2.util.CollectionUtils;
import com.briraria.buy.v2.util.DisposableUtils;
import com.briraria.buy.v2.view.GlobalToast;
import com.briraria.buy.v2.view.listener.OnAdapterItemClickListener;
import com.briraria.buy.v2.view.listener.OnPageRefreshListener;
import com.briraria.buy.v2.view.status.DefaultStatusLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class CategoryFragment extends BaseV2Fragment {

    private RecyclerView mLeftRecyclerView;
    private RecyclerView mRightRecyclerView;
    private DefaultStatusLayout mStatusLayout;
    private TextView tvSearch;

    private PrimaryAdapter primaryAdapter;
    private SecondaryAdapter secondaryAdapter;

    /**
     * Holds the subscription of the latest category request; it is replaced on each refresh and
     * disposed in onDestroyView so a late reply cannot reach views that are gone.
     */
    private Disposable mDisposable;


    @Override
    protected int getFragmentLayout() {
        return R.layout.v2_fragment_home_category;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // mStatusLayout is found in bindView, so it must already be set at this point.
        mStatusLayout.setContentView(findViewById(R.id.mContentView));
        primaryAdapter = new PrimaryAdapter(getContext());
        mLeftRecyclerView.setAdapter(primaryAdapter.getAdapter());
        secondaryAdapter = new SecondaryAdapter(getContext());
        // On load both adapters receive the same primary list, so an index into one is valid for
        // the other.
        mRightRecyclerView.setAdapter(secondaryAdapter);

        tvSearch.setText("猜你喜欢");

        setOnPrimaryItemClickListener();
        setOnSecondaryItemClickListener();
        setOnSearchClickListener();
        setOnRefreshListener();
    }


    @Override
    protected void bindView() {
        mLeftRecyclerView = (RecyclerView) findViewById(R.id.mLeftRecyclerView);
        mRightRecyclerView = (RecyclerView) findViewById(R.id.mRightRecyclerView);
        tvSearch = (TextView) findViewById(R.id.tv_search);
        mStatusLayout = (DefaultStatusLayout) findViewById(R.id.mStatusLayout);
    }

    @Override
    protected void onFirstUserVisible() {
        // The first load waits until the fragment is first shown to the user.
        mStatusLayout.notifyRefresh();
    }

    private void setOnRefreshListener() {
        mStatusLayout.setOnPageRefreshListener(new OnPageRefreshListener() {
            @Override
            public void onPageRefresh() {
                HttpHandler.create(HomeService.class)
                        .getCategoryList()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ServerTaskObserver<HomeCategoryBean>() {
                            @Override
                            public void onSuccess(HomeCategoryBean value) {
                                // A missing or empty list leaves both panes unchanged, yet the
                                // page still reports success below.
                                if (value != null && CollectionUtils.listSize(value.getPrimaryList()) != 0) {
                                    primaryAdapter.updateSource(value.getPrimaryList());
                                    // updateSource has to come before updatePosition, which does
                                    // nothing while the secondary adapter holds no list.
                                    secondaryAdapter.updateSource(value);
                                    // Example: with 5 primary categories, row 0 is highlighted on
                                    // the left, and its banner and subcategories fill the right.
                                    primaryAdapter.notifyItemClick(0);
                                    secondaryAdapter.updatePosition(0);
                                }
                               mStatusLayout.notifySuccess();
                            }

                            @Override
                            public void onFailure(FailureBean failureBean) {
                                // Shows the failure text as a toast, then puts the status layout
                                // into its failure state.
                                GlobalToast.show(failureBean.failureMessage(getContext()));
                                mStatusLayout.notifyFailure();
                            }

                            @Override
                            public void onSubscribe(Disposable d) {
                                // Kept so that onDestroyView can cancel a request still in flight.
                                mDisposable = d;
                            }
                        });
            }
        });
    }

    private void setOnPrimaryItemClickListener() {
        primaryAdapter.setOnAdapterItemClickListener(new OnAdapterItemClickListener() {
            @Override
            public void onAdapterItemClick(int position) {
                // The highlight and the right pane move together, keyed by the same index.
                primaryAdapter.notifyItemClick(position);
                secondaryAdapter.updatePosition(position);

            }
        });
    }

    private void setOnSecondaryItemClickListener() {
        secondaryAdapter.setOnSecondaryItemClickListener(new SecondaryAdapter.OnSecondaryItemClickListener() {

            // One BannerAction is reused for every banner click; only its link changes between
            // calls.
            private BannerAction bannerAction = new BannerAction();

            @Override
            public void onBannerClick(int primaryPosition) {
                // The link comes from the primary item whose banner is on display, using the index
                // recorded by the secondary adapter.
                bannerAction.setLink(secondaryAdapter.getPrimaryItem(primaryPosition).getLink());
                bannerAction.execute(CategoryFragment.this);
            }

            @Override
            public void onSecondaryItemClick(int primaryPosition, int secondaryPosition) {
                // Opens search filtered by this category pair: the primary item's refer type and
                // id plus the chosen subcategory's id, with isNameSearch set to true.
                Intent intent = new Intent(getContext(), SearchGoodsActivity.class);
                intent.putExtra("isNameSearch",true);
                intent.putExtra("type",primaryAdapter.getItem(primaryPosition).getRefer_type());
                intent.putExtra("categoryId",primaryAdapter.getItem(primaryPosition).getId());
                intent.putExtra("secondCategoryId",secondaryAdapter.getSecondaryItem(primaryPosition,secondaryPosition).getId());
                startActivity(intent);
            }
        });
    }

    private void setOnSearchClickListener() {
        findViewById(R.id.toolbar_action_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar search opens the search screen with no category filter.
                startActivity(new Intent(getContext(), SearchGoodsActivity.class));
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the pending category request, if there is one, when the view goes away.
        DisposableUtils.dispose(mDisposable);
    }
}
