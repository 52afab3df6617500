/*
 * Builds the community palace screen. A horizontal strip of hot topics fetched from TOPIC_LIST
 * sits above a child CommunityThreadListFragment hosted in lytHotPost, all inside a
 * SwipeRefreshLayout and an app bar layout. onCreateView starts the topic request, attaches or
 * reuses the child list, and wires the swipe layout so it is enabled only while the app bar is
 * fully expanded. A swipe calls onRefresh, which reloads the child list and fetches the topics
 * again. The topic callback, on success or failure, turns off the child's own pull-to-refresh and
 * stops the outer refresh indicator.
 */
package com.briraria.buy.community;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.briraria.android.baseuicomponent.fragment.BaseFragment;
import com.briraria.android.framework.httprequest.IHttpRequest;
import com.briraria.android.framework.httprequest.responsecallbacks.DataRequestListener;
import com.briraria.android.frameworkbase.customviews.DResizableTextView;
import com.briraria.buy.R;
import com.briraria.buy.app.UrlCenter;
import com.briraria.buy.old.common.http.MyHttpRequest;

import java.util.List;

/**
 * 社区>酒宫
 */
@SuppressLint("ValidFragment")
public class CommunityPalaceFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Last topic list received; replaced on each successful topic fetch.
     */
    public List<TopicBean> topicBeanList;
    //社区
    CommunityThreadListFragment communityThreadListFragment;
    /**
     * Container the topic items are added to; emptied before each successful rebuild.
     */
    @Bind(R.id.lytHotTopic)
    LinearLayout lytHotTopic;
    @Bind(R.id.hsvHotTopic)
    HorizontalScrollView hsvHotTopic;

    @Bind(R.id.appBarLayout)
    AppBarLayout appBarLayout;
    @Bind(R.id.lytContainer)
    CoordinatorLayout lytContainer;
    @Bind(R.id.swipe_layout)
    SwipeRefreshLayout swipeLayout;

    @Bind(R.id.lytMain)
    RelativeLayout lytMain;
    @Bind(R.id.lytHotPost)
    FrameLayout lytHotPost;


    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        inflateHotTopicUI(inflater, view);
        // A child already present in lytHotPost, as after state restore, is reused so a second
        // list is not added. Otherwise a new one from newInstance(0, 0) is added.
        communityThreadListFragment = (CommunityThreadListFragment) getChildFragmentManager().findFragmentById(R.id.lytHotPost);
        if (communityThreadListFragment == null) {
            communityThreadListFragment = CommunityThreadListFragment.newInstance(0, 0);
            // commitAllowingStateLoss lets the add go through even after state has been saved, at
            // the cost that it may be lost on restore.
            getChildFragmentManager().beginTransaction().add(R.id.lytHotPost, communityThreadListFragment).commitAllowingStateLoss();
        }
        // Looked up from the returned view by the same id as the bound field, and given this
        // fragment as its refresh listener.
        swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_layout);
        swipeLayout.setOnRefreshListener(this);

        // The progress circle scales in and travels from 20 px above the top to 100 px below it.
        swipeLayout.setProgressViewOffset(true, -20, 100);
        swipeLayout
                .setColorSchemeResources(android.R.color.holo_purple,
                        android.R.color.holo_blue_bright,
                        android.R.color.holo_orange_light,
                        android.R.color.holo_red_light);
        appBarLayout = (AppBarLayout) view.findViewById(R.id.appBarLayout);


        // pull-to-refresh only while the app bar is fully expanded
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Example: with the bar fully open the offset is 0 and swiping is enabled. After
                // it is scrolled up by 40 px the offset is -40 and swiping is disabled.
                if (verticalOffset >= 0) {
                    swipeLayout.setEnabled(true);
                } else {
                    swipeLayout.setEnabled(false);
                }
            }
        });
        return view;
    }

    /**
     * Requests the topic list with no parameters and rebuilds the strip from the result, using
     * inflater for each item view.
     */
    private void inflateHotTopicUI(LayoutInflater inflater, View mainView) {
        IHttpRequest request = new MyHttpRequest(getContext());
        request.get(UrlCenter.TOPIC_LIST, null,
                new DataRequestListener<List<TopicBean>>(TopicBean.class) {
                    @Override
                    public void onSuccess(List<TopicBean> o) {
                        super.onSuccess(o);
                        topicBeanList = o;
                        lytHotTopic.removeAllViews();
                        for (TopicBean type : o) {
                            // Each topic gets its own item view showing its name. Its picture is
                            // loaded as a bitmap and set as the top drawable of the name view once
                            // ready.
                            View itemView = inflater.inflate(R.layout.hsvitem_topic_type, null);
                            DResizableTextView textView = (DResizableTextView) itemView.findViewById(R.id.tvName);
                            textView.setText(type.getName());
                            Glide.with(getActivity())
                                    .asBitmap()
                                    .load(type.getPic())
                                    .into(new SimpleTarget<Bitmap>() {
                                        @Override
                                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                            textView.setCompoundDrawables(null, new BitmapDrawable(resource), null, null);
                                        }
                                    });
                            lytHotTopic.addView(itemView);
                            // type is captured per loop pass, so each item opens the topic list
                            // for its own topic.
                            textView.setOnClickListener(v -> CommunityTopicListActivity.start(getContext(), type));
                        }
                        // The child's pull-to-refresh is turned off so only the outer swipe layout
                        // refreshes. isRefreshing is false on the first load, so stopping the
                        // indicator only matters after a swipe.
                        communityThreadListFragment.setPullToRefreshEnable(false);
                        if (swipeLayout.isRefreshing()) {
                            swipeLayout.setRefreshing(false);
                        }
                    }


                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        // Same cleanup on failure, so a failed fetch still ends the refresh
                        // indicator; the strip keeps whatever items it already had.
                        communityThreadListFragment.setPullToRefreshEnable(false);
                        if (swipeLayout.isRefreshing()) {
                            swipeLayout.setRefreshing(false);
                        }
                    }
                });
    }

    @Override
    public View createDataView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Supplies the palace layout, inflated without a parent.
        return inflater.inflate(R.layout.fragment_community_palace, null);
    }

    @Override
    public void onRefresh() {
        // Reloads the thread list from page 0 and fetches topics again. The indicator stops only
        // when the topic request returns, not when the list reload does.
        communityThreadListFragment.reload();
        inflateHotTopicUI(getActivity().getLayoutInflater(), null);
    }
}
