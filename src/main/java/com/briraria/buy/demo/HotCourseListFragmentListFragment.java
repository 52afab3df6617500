/*
 * Shows hot courses in a horizontally scrolling list and opens a course's detail page when an item
 * is tapped. `onCreateView` sets up the list and starts the first load. `onStartLoading` builds
 * each paged GET request and hands the response to a shared listener that parses
 * `CourseDetailBean` items. `reload` resets the page counter, the listener and the shown data
 * before loading again. The inner adapter turns each bean into a row showing its cover image, name
 * and lowest price.
 */
package com.briraria.buy.demo;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.briraria.android.baseuicomponent.adapter.RecyclerViewBaseAdapter;
import com.briraria.android.baseuicomponent.fragment.SwipeListFragment;
import com.briraria.android.framework.httprequest.IHttpRequest;
import com.briraria.android.framework.httprequest.UrlParams;
import com.briraria.android.framework.httprequest.responsecallbacks.ListDataRequestListener;
import com.briraria.buy.R;
import com.briraria.buy.app.UrlCenter;
import com.briraria.buy.childstudy.CourseDetailActivity;
import com.briraria.buy.childstudy.beans.CourseDetailBean;
import com.briraria.buy.old.common.http.MyHttpRequest;

/**
 * Fragment- 负责热门课程列表的创建及管理
 */
public class HotCourseListFragmentListFragment extends SwipeListFragment {

    /**
     * The listener's response parser keeps the paging state, including whether more data exists.
     * `reload` replaces the listener to reset that state.
     */
    private ListDataRequestListener<CourseDetailBean> mResponceListener = new ListDataRequestListener<>(this,
            CourseDetailBean.class);
    /**
     * Page number sent to the server. It changes only in `onStartLoading` and goes back to 0 in
     * `reload`.
     */
    private int mPage = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The base class builds the view first, so the recycler view exists before `init` and the
        // background colour use it.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        //  对List View的初始化操作
        init();

        //设置列表背景为白色
        getRecyclerView().setBackgroundColor(Color.parseColor("#ffffff"));
        //开始加载数据
        startLoading();

        return view;
    }

    /**
     * 用来覆写默认的LayoutManager
     */
    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        // Horizontal orientation makes the items scroll sideways in one row instead of stacking
        // vertically.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        return linearLayoutManager;
    }

    private void init() {
        // Removes the base list's item decorations and turns off pull-to-refresh. Loading is
        // started only from code.
        clearDecorations();
        setPullToRefreshEnable(false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void reload() {
        mPage = 0;
        // A fresh listener makes `hasMore` start from its initial value again, so paging is not
        // carried over from the earlier run.
        mResponceListener = new ListDataRequestListener<>(this, CourseDetailBean.class);
        // The old items are cleared and the list is redrawn before the new request, so stale rows
        // never show next to new ones.
        getAdapter().getData().clear();
        getAdapter().notifyDataSetChanged();
        startLoading();
    }

    /**
     * 生成adapter方法，需要是{@link RecyclerViewBaseAdapter}的子类
     */
    @Override
    public RecyclerViewBaseAdapter createAdapter() {
        return new TemplateListAdapter(getActivity());
    }

    /**
     * 真正加载数据的方法，
     */
    @Override
    public void onStartLoading() {

        // The page goes up only while the parser reports more data. If `hasMore` is true, the page
        // goes from 0 to 1, so the first request asks for page=1. If it is false, the same page is
        // requested again.
        if (mResponceListener.getResponseDataParser().hasMore()) {
            mPage++;
        }
        UrlParams urlParams = new UrlParams();
        urlParams.put("page", "" + mPage);
        // Each request asks for at most 20 items.
        urlParams.put("size", "20");
        IHttpRequest request = new MyHttpRequest(getContext());
        request.get(UrlCenter.COURSE_HOT, urlParams, mResponceListener);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The click position is used directly as an index into the adapter's data list.
        CourseDetailBean courseDetailBean = (CourseDetailBean) getAdapter().getData().get(position);
        CourseDetailActivity.start(getContext(), courseDetailBean);
    }

    /**
     * 定义列表的适配器Adapter
     */
    public class TemplateListAdapter extends RecyclerViewBaseAdapter<CourseDetailBean> {

        public TemplateListAdapter(Context context) {
            super(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateHolder(ViewGroup viewGroup, int type) {
            // Each row inflates `listitem_hot_course`. The holder then binds the four views by id.
            return new ItemViewHolder(setAdapterViewItem(viewGroup, R.layout.listitem_hot_course));
        }

        @Override
        public void onBindHolder(RecyclerView.ViewHolder holder, int position) {
            ItemViewHolder viewHolder = (ItemViewHolder) holder;
            CourseDetailBean item = getData().get(position);
            // An empty cover URL skips loading and clears whatever image the recycled holder last
            // showed.
            if (!TextUtils.isEmpty(item.getCover())) {
                Glide.with(getContext()).load(item.getCover()).into(viewHolder.ivIcon);
            } else {
                Glide.with(getContext()).clear(viewHolder.ivIcon);
                viewHolder.ivIcon.setImageDrawable(null);
            }
            viewHolder.tvText.setText(item.getName());
            // The yuan sign is put in front of the lowest price exactly as the bean returns it,
            // with no formatting.
            viewHolder.tvCost.setText("￥"+item.getLowest_price());

        }

        /**
         * Holder类
         */
        public class ItemViewHolder extends RecyclerView.ViewHolder {

            @Bind(R.id.ivIcon) ImageView ivIcon;
            @Bind(R.id.tvText) TextView tvText;
            @Bind(R.id.tvCost) TextView tvCost;
            @Bind(R.id.lytMain) RelativeLayout lytMain;

            ItemViewHolder(View view) {
                super(view);
                // Fills the four annotated fields from this row's view. They can be used only
                // after this call.
                ButterKnife.bind(this, view);
            }
        }
    }
}
