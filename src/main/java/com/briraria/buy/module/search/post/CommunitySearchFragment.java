/*
 * Shows a paged list of posts matching the keyword held in its search text view. The keyword comes
 * from the "searchText" argument when the view is made, and from onSearch later on. Every request
 * reads it back from that view, so the view is the one source of the query. A refresh fetches page
 * 1 with 10 items and replaces the list, and load-more asks for the adapter's current page and
 * appends to it. Tapping the search text hands the text back to the host through onBeginSearch,
 * and item taps open a post detail or a user page through Flight routes.
 */
package com.briraria.buy.module.search.post;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.briraria.buy.v2.util.DisposableUtils;
import com.obbemex.shop.repository.data.PostListBean;
import com.obbemex.shop.repository.net.FailureBean;
import com.obbemex.shop.repository.net.HttpHandler;
import com.obbemex.shop.repository.net.ServerField;
import com.obbemex.shop.repository.remote.RemoteCommunityRepository;
import com.briraria.buy.R;
import com.briraria.buy.ServerTaskObserver;
import com.briraria.buy.base.BaseV2Fragment;
import com.briraria.buy.module.search.SearchCallBack;
import com.briraria.buy.view.GlobalToast;
import com.briraria.buy.view.RefreshLayout;
import com.briraria.buy.view.listener.OnLoadMoreListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.dalmemex.flight.Flight;

public class CommunitySearchFragment extends BaseV2Fragment implements SearchListAdapter.OnItemClickListener {
    private TextView tvSearch;
    private RecyclerView mRecyclerView;
    private RefreshLayout mRefreshLayout;
    private SearchListAdapter mAdapter;
    private SearchCallBack mCallBack;
    /**
     * Holds the subscription of the latest request, whether refresh or load-more. Each new request
     * overwrites it, so cancelIfRefresh can only dispose the most recent one.
     */
    private Disposable mDisposable;
    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_commuity_search;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement SearchCallBack; otherwise this cast throws ClassCastException
        // when the fragment attaches.
        mCallBack = (SearchCallBack)context;
    }

    @Override
    protected void bindView() {
        tvSearch = findViewById(R.id.tv_search);
        mRecyclerView = findViewById(R.id.mRecyclerView);
        mRefreshLayout = findViewById(R.id.mRefreshLayout);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The argument keyword is placed in tvSearch before the listeners and the first refresh
        // are set up, because both request paths read the query from that view.
        if (getArguments()!= null){
            tvSearch.setText(getArguments().getString("searchText"));
        }
        mAdapter = new SearchListAdapter(getContext());
        setOnRefreshListener();
        setOnLoadMoreListener();
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter.getAdapter());
        setOnSearchClickListener();
        // Starts the refresh that runs the first search with the argument keyword as soon as the
        // view exists.
        mRefreshLayout.notifyRefresh();
    }

    private void setOnRefreshListener() {
        mRefreshLayout.setOnRefreshListener(new RefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Sends the trimmed keyword with page 1 and size 10; the null and 0 arguments are
                // passed through unchanged. For example, " shoes " is sent as "shoes".
                HttpHandler.create(RemoteCommunityRepository.class)
                        .getPostList(ServerField.getAuthorizationHeader(), null,tvSearch.getText().toString().trim(),0, null, null, 1, 10)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ServerTaskObserver<PostListBean>() {
                            @Override
                            public void onSuccess(PostListBean postListBean) {
                                mRefreshLayout.notifyRefreshComplete();
                                // A null response becomes a null list for updateSource, so the
                                // adapter decides what an empty result shows.
                                mAdapter.updateSource(postListBean == null ? null : postListBean.getList());
                            }

                            @Override
                            public void onFailure(FailureBean failureBean) {
                                // The refresh indicator is stopped on failure as well as on
                                // success, so it never stays spinning after an error.
                                mRefreshLayout.notifyRefreshComplete();
                                GlobalToast.show(failureBean.failureMessage(getContext()));
                                mAdapter.notifyFailure();
                            }

                            @Override
                            public void onStart(Disposable d) {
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
                // The page number comes from the adapter, which tracks how far the list has
                // loaded; the page size stays 10 to match the refresh.
                HttpHandler.create(RemoteCommunityRepository.class)
                        .getPostList(ServerField.getAuthorizationHeader(), null,tvSearch.getText().toString().trim(),0, null, null,
                                mAdapter.getPage(), 10)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ServerTaskObserver<PostListBean>() {
                            @Override
                            public void onSuccess(PostListBean postListBean) {
                                mAdapter.updateMore(postListBean == null ? null : postListBean.getList());
                            }

                            @Override
                            public void onFailure(FailureBean failureBean) {
                                GlobalToast.show(failureBean.failureMessage(getContext()));
                                // Marks only the load-more as failed; the rows already loaded stay
                                // in place.
                                mAdapter.notifyLoadMoreFailure();
                            }

                            @Override
                            public void onStart(Disposable d) {
                                mDisposable = d;
                            }
                        });
            }
        });
    }

    private void setOnSearchClickListener() {
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is passed untrimmed, so the preparation screen gets the query exactly
                // as it is shown.
                mCallBack.onBeginSearch(tvSearch.getText().toString());
            }
        });
    }

    /**
     * Called by the host when a new keyword is searched while this fragment is already added. The
     * pending request is cancelled first, so a late response for the old keyword cannot overwrite
     * the results for the new one.
     */
    public void onSearch(String keyword){
        if (!isDetached()){
            tvSearch.setText(keyword);
            cancelIfRefresh();
            mRefreshLayout.notifyRefresh();
        }
    }

    /**
     * 帖子item点击
     * @param position
     */
    @Override
    public void onPostItemClick(int position) {
        // The id of the tapped post is passed under "id" to the post detail route.
        Flight.with(this).path("/community/post/detail")
                .withString("id",mAdapter.getItem(position).getId())
                .out();
    }


    @Override
    public void onAvatarItemClick(int position) {
        // The tapped post's author id is passed under "referUserId" to the user page route.
        Flight.with(this).path("/community/userpage")
                .withString("referUserId",mAdapter.getItem(position).getUser_id())
                .out();
    }

    private void cancelIfRefresh() {
        // Disposes whichever request mDisposable currently holds and ends the refresh state left
        // by that cancelled request.
        DisposableUtils.dispose(mDisposable);
        mRefreshLayout.notifyRefreshComplete();
    }
}
