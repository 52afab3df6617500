/*
 * Shows the comments for one goods item, named by the goodsId argument, in a paged list that first
 * loads when the page becomes visible to the user. onViewCreated builds the adapter, registers the
 * image-click, refresh and load-more listeners, then attaches it. Refresh fetches page 1 of ten
 * items and replaces the data; load-more fetches the adapter's next page and appends it. Requests
 * run on the IO scheduler and deliver on the main thread. Tapping an image opens a preview of all
 * that comment's images, starting at the tapped one.
 */
package com.briraria.buy.module.goods.comment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dalmemex.imagepicker.ImagePreviewActivity;
import com.dalmemex.imagepicker.model.MediaBean;
import com.briraria.buy.v2.util.DisposableUtils;
import com.obbemex.shop.repository.data.EvaluateListBean;
import com.obbemex.shop.repository.net.FailureBean;
import com.obbemex.shop.repository.net.HttpHandler;
import com.obbemex.shop.repository.remote.RemoteEvaluateRepository;
import com.briraria.buy.R;
import com.briraria.buy.ServerTaskObserver;
import com.briraria.buy.base.BaseV2Fragment;
import com.briraria.buy.view.listener.OnLoadMoreListener;
import com.briraria.buy.view.listener.OnPageRefreshListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class GoodsCommentListFragment extends BaseV2Fragment {
    private RecyclerView mRecyclerView;
    private GoodsCommentListAdapter mAdapter;
    private String goodsId;
    /**
     * Holds only the latest request's Disposable; each new request overwrites it, so onDestroyView
     * disposes just the most recent one.
     */
    private Disposable mDisposable;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs non-null arguments; the goods id is read once here and then used by every request.
        goodsId = getArguments().getString("goodsId");
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.layout_recyclerview;
    }

    @Override
    protected void onFirstUserVisible() {
        // Uses mAdapter, which onViewCreated creates; before that it is null.
        mAdapter.notifyPageRefresh();
    }

    @Override
    @NonNull
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAdapter = new GoodsCommentListAdapter(getContext());
        setOnImageItemClickListener();
        setOnPageRefreshListener();
        setOnLoadMoreListener();
        // All listeners are registered before the adapter is attached to the RecyclerView.
        mRecyclerView.setAdapter(mAdapter.getAdapter());
    }

    private void setOnPageRefreshListener() {
        mAdapter.setOnPageRefreshListener(new OnPageRefreshListener() {
            @Override
            public void onPageRefresh() {
                // Requests page 1 with a size of 10, fixed rather than taken from the adapter, and
                // replaces the whole list with the result.
                HttpHandler.create(RemoteEvaluateRepository.class)
                        .getEvaluateList(goodsId, 1, 10)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ServerTaskObserver<EvaluateListBean>() {
                            @Override
                            public void onSuccess(EvaluateListBean data) {
                                mAdapter.updateSource(data.getList());
                            }

                            @Override
                            public void onFailure(FailureBean data) {
                                mAdapter.notifyFailure();
                            }

                            @Override
                            public void onStart(Disposable disposable) {
                                // Saves the subscription so that onDestroyView can dispose it.
                                mDisposable = disposable;
                            }
                        });
            }
        });
    }

    private void setOnLoadMoreListener() {
        mAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Page number and size come from the adapter's own paging state.
                HttpHandler.create(RemoteEvaluateRepository.class)
                        .getEvaluateList(goodsId, mAdapter.getPage(), mAdapter.getPageSize())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ServerTaskObserver<EvaluateListBean>() {
                            @Override
                            public void onSuccess(EvaluateListBean data) {
                                // Appends the new page to the rows already loaded.
                                mAdapter.updateMore(data.getList());
                            }

                            @Override
                            public void onFailure(FailureBean data) {
                                // Marks only the load-more step as failed; rows already loaded
                                // stay in place.
                                mAdapter.notifyLoadMoreFailure();
                            }


                            @Override
                            public void onStart(Disposable disposable) {
                                mDisposable = disposable;
                            }
                        });
            }
        });
    }

    private void setOnImageItemClickListener() {
        mAdapter.setOnImageItemClickListener(new GoodsCommentListAdapter.OnImageItemClickListener() {
            @Override
            public void onImageItemClick(int parentPosition, int position) {
                ArrayList<MediaBean> mediaBeans = new ArrayList<>();
                // Builds the preview list from the tapped comment's URLs, wrapping each one in a
                // MediaBean with 0 as its second argument.
                for (String url : mAdapter.getImageUrlList(parentPosition)) {
                    mediaBeans.add(new MediaBean(url, 0));
                }
                Intent intent = new Intent(getContext(), ImagePreviewActivity.class);
                intent.putExtra("mediaList", mediaBeans);
                // currentPosition is the image's index within that comment, so the preview opens
                // on the tapped image.
                intent.putExtra("currentPosition", position);
                startActivity(intent);
            }
        });

    }

    @Override
    protected void bindView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposes the latest request so its callbacks do not touch the adapter after the view is
        // gone.
        DisposableUtils.dispose(mDisposable);
    }
}
