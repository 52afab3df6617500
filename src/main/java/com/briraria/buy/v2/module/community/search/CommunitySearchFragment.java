/*
 * Lists posts that match the search text, loaded in pages from CommunityService.getPostList. A
 * pull to refresh loads the first page and replaces the list, and a load-more request appends the
 * page given by mAdapter.getPage. Both requests share mDisposable, so a new search disposes
 * whichever call was started last before it refreshes. A tap on the search text sends the user
 * back to query entry through the host's SearchCallBack. Taps on a post open its detail page, and
 * taps on an avatar open the author's page.
 */
package com.briraria.buy.v2.module.community.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.briraria.buy.R;
import com.briraria.buy.base.BaseV2Fragment;
import com.briraria.buy.v2.model.remote.CommunityService;
import com.obbemex.shop.repository.data.PostListBean;
import com.briraria.buy.v2.module.community.post.PostDetailActivity;
import com.briraria.buy.module.community.userpage.UserPageActivity;
import com.briraria.buy.v2.module.search.SearchCallBack;
import com.obbemex.shop.repository.net.FailureBean;
import com.obbemex.shop.repository.net.HttpHandler;
import com.briraria.buy.v2.net.ServerField;
import com.briraria.buy.v2.net.ServerTaskObserver;
import com.briraria.buy.v2.util.DisposableUtils;
import com.briraria.buy.v2.view.GlobalToast;
import com.briraria.buy.view.RefreshLayout;
import com.briraria.buy.v2.view.listener.OnLoadMoreListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class CommunitySearchFragment extends BaseV2Fragment implements SearchListAdapter.OnItemClickListener {

    /**
     * Number of posts requested per page, for both refresh and load more.
     */
    private static final int PAGE_SIZE = 12;

    private RefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private SearchListAdapter mAdapter;
    private Disposable mDisposable;
    private TextView tvSearch;
    private SearchCallBack mCallBack;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement SearchCallBack, or this cast throws ClassCastException on
        // attach.
        mCallBack = (SearchCallBack)context;
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_commuity_search;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //set data
        if (getArguments() != null) {
            // The text comes from the arguments set when the host first adds this fragment; later
            // searches arrive through onSearch.
            tvSearch.setText(getArguments().getString("searchText"));
        }
        mAdapter = new SearchListAdapter(getContext());
        setOnRefreshListener();
        setOnLoadMoreListener();
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter.getAdapter());
        setOnSearchClickListener();
        // Starts the first load at once, which runs the refresh listener set up above.
        mRefreshLayout.notifyRefresh();
    }

    private void setOnRefreshListener() {
        mRefreshLayout.setOnRefreshListener(new RefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Queries with the trimmed search text from the first server index. A null
                // response body clears the list through updateSource(null).
                HttpHandler.create(CommunityService.class)
                        .getPostList(ServerField.getAuthorizationHeader(), null, tvSearch.getText().toString().trim(), 0, null, null, ServerField.SERVER_FIRST_INDEX, PAGE_SIZE)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ServerTaskObserver<PostListBean>() {

                            @Override
                            public void onSuccess(PostListBean value) {
                                mRefreshLayout.notifyRefreshComplete();
                                mAdapter.updateSource(value == null ? null : value.getList());
                            }

                            @Override
                            public void onFailure(FailureBean failureBean) {
                                mRefreshLayout.notifyRefreshComplete();
                                GlobalToast.show(failureBean.failureMessage(getContext()));
                                mAdapter.notifyFailure();
                            }

                            @Override
                            public void onSubscribe(Disposable d) {
                                mDisposable = d;
                            }
                        });
            }
        });
    }


    private void setOnLoadMoreListener() {
        mAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Same query as refresh, but with the adapter's current page, and the results are
                // appended through updateMore.
                HttpHandler.create(CommunityService.class)
                        .getPostList(ServerField.getAuthorizationHeader(), null, tvSearch.getText().toString().trim(), 0, null, null, mAdapter.getPage(), PAGE_SIZE)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ServerTaskObserver<PostListBean>() {

                            @Override
                            public void onSuccess(PostListBean value) {
                                mAdapter.updateMore(value == null ? null : value.getList());
                            }

                            @Override
                            public void onFailure(FailureBean failureBean) {
                                GlobalToast.show(failureBean.failureMessage(getContext()));
                                mAdapter.notifyLoadMoreFailure();
                            }

                            @Override
                            public void onSubscribe(Disposable d) {
                                mDisposable = d;
                            }
                        });
            }
        });
    }




    private void setOnSearchClickListener() {
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the untrimmed text back so the entry fragment can show exactly what was
                // typed.
                mCallBack.onBeginSearch(tvSearch.getText().toString());
            }
        });
    }

    public void onSearch(String searchText) {
        // Skips the update when the fragment is detached from its host.
        if(!isDetached()) {
            tvSearch.setText(searchText);
            // Stops the request in flight before refreshing, so a slower earlier response cannot
            // overwrite results for the new text.
            cancelIfRefresh();
            mRefreshLayout.notifyRefresh();
        }
    }

    @Override
    public void onPostItemClick(int position) {
        Intent intent = new Intent(getContext(), PostDetailActivity.class);
        // Position indexes into the adapter's current items, which are read at tap time.
        intent.putExtra("id", mAdapter.getItem(position).getId());
        startActivity(intent);
    }

    @Override
    public void onAvatarItemClick(int position) {
        Intent intent = new Intent(getContext(), UserPageActivity.class);
        intent.putExtra("referUserId", mAdapter.getItem(position).getUser_id());
        startActivity(intent);
    }

    private void cancelIfRefresh() {
        // Disposes only the last stored subscription, then ends the refresh indicator.
        DisposableUtils.dispose(mDisposable);
        mRefreshLayout.notifyRefreshComplete();
    }

    @Override
    protected void bindView() {
        tvSearch = (TextView) findViewById(R.id.tv_search);
        mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
        mRefreshLayout = (RefreshLayout) findViewById(R.id.mRefreshLayout);
    }
}
