/*
 * Shows collected courses as a paged list with swipe refresh. onResume and onStartRefreshing set
 * mPage back to 0 and clear the loaded items before loading, so the list is rebuilt from page 1.
 * onStartLoading asks FAVORITE_COURSE for one page of 8 at a time and hands the reply to
 * mResponceListener, whose parser also reports whether more pages remain. The adapter fills each
 * row from a CourseDetailBean, and a tap opens CourseDetailActivity with the tapped bean.
 */
package com.briraria.buy.me.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.briraria.android.baseuicomponent.adapter.RecyclerViewBaseAdapter;
import com.briraria.android.baseuicomponent.fragment.SwipeListFragment;
import com.briraria.android.framework.httprequest.UrlParams;
import com.briraria.android.framework.httprequest.responsecallbacks.ListDataRequestListener;
import com.briraria.buy.R;
import com.briraria.buy.app.UrlCenter;
import com.briraria.buy.childstudy.CourseDetailActivity;
import com.briraria.buy.childstudy.beans.CourseDetailBean;
import com.briraria.buy.old.common.http.MyHttpRequest;

/**
 * @describe 我的收藏—课程
 */

public class MyCollectCourseFragment extends SwipeListFragment {
    /**
     * Last page number requested; 0 means none yet, which lets onStartLoading send page 1 without
     * consulting hasMore().
     */
    private int mPage = 0;
    /**
     * Built with this fragment and CourseDetailBean as its item type; onStartLoading reads its
     * response parser's hasMore() to decide whether to fetch past page 1.
     */
    private ListDataRequestListener<CourseDetailBean> mResponceListener = new ListDataRequestListener<>(this, CourseDetailBean.class);


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resetting before startLoading makes each resume reload from page 1 instead of appending
        // to items already shown.
        mPage = 0;
        getData().clear();
        startLoading();
    }

    @Override
    public View createEmptyView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.default_empty_mesaage, null);
    }

    @Override
    public void onStartRefreshing() {
        super.onStartRefreshing();
        // Same reset as onResume; with mPage at 0 the guard in onStartLoading passes regardless of
        // hasMore().
        mPage = 0;
        getData().clear();
        onStartLoading();
    }

    @Override
    public RecyclerViewBaseAdapter createAdapter() {
        return new MyCollectCourseListAdapter(getContext());
    }

    class MyCollectCourseListAdapter extends RecyclerViewBaseAdapter<CourseDetailBean> {
        public MyCollectCourseListAdapter(Context con) {
            super(con);
        }

        @Override
        public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
            return new ItemViewHolder(setAdapterViewItem(parent, R.layout.my_collect_course_item));
        }

        @Override
        public void onBindHolder(RecyclerView.ViewHolder viewHolder, int position) {
            ItemViewHolder holder = (ItemViewHolder) viewHolder;
            CourseDetailBean o = getData().get(position);
            // Glide loads the cover URL into the row image; RecyclerView reuses rows, so each bind
            // sets every view again.
            Glide.with(getContext()).load(o.getCover()).into(holder.mIvCourseCover);
            holder.mTvCourseSales.setText("已售 " + o.getSale_volume());
            // Concatenating with an empty string turns the price into its string form.
            holder.mTvCoursePrice.setText("" + o.getLowest_price());
            holder.mTvCourseTitle.setText(o.getName());
        }

        class ItemViewHolder extends RecyclerView.ViewHolder {
            @Bind(R.id.iv_course_cover)
            ImageView mIvCourseCover;
            @Bind(R.id.tv_course_sales)
            TextView mTvCourseSales;
            @Bind(R.id.tv_course_price)
            TextView mTvCoursePrice;
            @Bind(R.id.tv_course_title)
            TextView mTvCourseTitle;

            public ItemViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }

    /**
     * Example: after page 2 with hasMore() true, mPage becomes 3 and the query is page=3&size=8;
     * when hasMore() is false and mPage is not 0, nothing is sent. mPage is raised before the
     * request goes out.
     */
    @Override
    public void onStartLoading() {
        if (mPage == 0 || mResponceListener.getResponseDataParser().hasMore()) {
            mPage++;
            MyHttpRequest request = new MyHttpRequest(getActivity());
            UrlParams urlParams = new UrlParams();
            urlParams.put("page", String.valueOf(mPage));
            urlParams.put("size", "8");
            request.get(UrlCenter.FAVORITE_COURSE, urlParams, mResponceListener);
        }

    }

    /**
     * Plain holder of a course's id, name, cover, sales count and lowest price; lowest_price is a
     * boxed Double and can be null.
     */
    public static class MyCollectCourseListItemBean {
        private int id;
        private String name;
        private String cover;
        private int sale_volume;
        private Double lowest_price;

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public void setSale_volume(int sale_volume) {
            this.sale_volume = sale_volume;
        }

        public void setLowest_price(Double lowest_price) {
            this.lowest_price = lowest_price;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getCover() {
            return cover;
        }

        public int getSale_volume() {
            return sale_volume;
        }

        public Double getLowest_price() {
            return lowest_price;
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long itemId) {
        super.onItemClick(parent, view, position, itemId);
        // The item at the tapped position is cast to CourseDetailBean, logged under tag
        // courseBean, and passed whole to CourseDetailActivity.
        CourseDetailBean courseBean = (CourseDetailBean) getData().get(position);
        Log.e("courseBean",courseBean.toString());
        CourseDetailActivity.start(getContext(),courseBean);
    }
}
