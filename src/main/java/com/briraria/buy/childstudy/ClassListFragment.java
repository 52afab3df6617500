/*
 * A paged, pull-to-refresh list of classes for one course, filtered by grade and state taken from
 * the fragment arguments. onStartLoading builds the query from mPage and the filters and hands the
 * response to mResponceListener, which feeds the adapter owned by SwipeListFragment. Refreshing
 * resets the page, the listener and the data before loading again. Tapping a row opens the class
 * detail screen by class id.
 */
package com.briraria.buy.childstudy;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.briraria.android.baseuicomponent.adapter.RecyclerViewBaseAdapter;
import com.briraria.android.baseuicomponent.fragment.SwipeListFragment;
import com.briraria.android.framework.httprequest.IHttpRequest;
import com.briraria.android.framework.httprequest.UrlParams;
import com.briraria.android.framework.httprequest.responsecallbacks.ListDataRequestListener;
import com.briraria.buy.R;
import com.briraria.buy.app.UrlCenter;
import com.briraria.buy.childstudy.beans.CourseDetailBean;
import com.briraria.buy.old.common.http.MyHttpRequest;

/**
 * 一门课程下已开的班级（按级别 grade、状态 state 过滤），点一个班级看班级详情
 */
public class ClassListFragment extends SwipeListFragment {

    private int mPage = 0;
    /**
     * -1 is the default for both filters when the argument is absent, and it is still sent to the
     * server as "-1".
     */
    private int grade = -1;
    private int state = -1;
    private CourseDetailBean courseBean;

    /**
     * The listener's parser tracks whether more pages exist; the same listener serves every page
     * load and is replaced only on refresh.
     */
    private ListDataRequestListener<MyCourseListFragment.MyCourseBean> mResponceListener =
            new ListDataRequestListener<>(this, MyCourseListFragment.MyCourseBean.class);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            grade = getArguments().getInt("grade", -1);
            state = getArguments().getInt("state", -1);
            courseBean = (CourseDetailBean) getArguments().getSerializable("courseBean");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        setPullToRefreshEnable(true);
        // The first page is requested as soon as the view exists.
        startLoading();
        return view;
    }

    @Override
    public void onStartRefreshing() {
        super.onStartRefreshing();
        // Page, listener and list are reset together, so the next load starts from page 0 with
        // fresh parser state and no stale rows.
        mPage = 0;
        mResponceListener = new ListDataRequestListener<>(this, MyCourseListFragment.MyCourseBean.class);
        getAdapter().getData().clear();
        getAdapter().notifyDataSetChanged();
        startLoading();
    }

    @Override
    public RecyclerViewBaseAdapter createAdapter() {
        return new ClassListAdapter(getActivity());
    }

    @Override
    public void onStartLoading() {
        // The page advances only while the parser reports more data; otherwise the same page
        // number is requested again. For example, from page 0 a parser reporting more data turns
        // the next request into page 1.
        if (mResponceListener.getResponseDataParser().hasMore()) {
            mPage++;
        }
        UrlParams params = new UrlParams();
        params.put("page", "" + mPage);
        params.put("size", "20");
        params.put("grade", "" + grade);
        params.put("state", "" + state);
        // course_id is left out entirely when no course bean was passed.
        if (courseBean != null) {
            params.put("course_id", "" + courseBean.getId());
        }
        IHttpRequest request = new MyHttpRequest(getContext());
        request.get(UrlCenter.CLASSINFO, params, mResponceListener);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long itemId) {
        MyCourseListFragment.MyCourseBean bean = (MyCourseListFragment.MyCourseBean) getAdapter().getData().get(position);
        // The class id is sent as a string extra, so a class_id of 42 reaches the detail screen as
        // "42".
        MyCourseClassDetailActivity.start(getContext(), "" + bean.getClass_id());
    }

    class ClassListAdapter extends RecyclerViewBaseAdapter<MyCourseListFragment.MyCourseBean> {

        ClassListAdapter(Context context) {
            super(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateHolder(ViewGroup viewGroup, int viewType) {
            return new ItemViewHolder(setAdapterViewItem(viewGroup, R.layout.listitem_choose_class));
        }

        @Override
        public void onBindHolder(RecyclerView.ViewHolder viewHolder, int position) {
            MyCourseListFragment.MyCourseBean bean = getData().get(position);
            ItemViewHolder holder = (ItemViewHolder) viewHolder;
            holder.tvName.setText(bean.getCourse_name());
            holder.tvTeacherName.setText("授课教师：" + bean.getTeacher_name());
            holder.tvDateTime.setText("上课时间：" + bean.getScheduling());
            holder.tvPlace.setText("上课地点：" + bean.getClass_venue());
            // The price is shown after a ￥ sign exactly as the bean returns it, with no
            // formatting.
            holder.tvPrice.setText("￥" + bean.getPrice());
        }

        class ItemViewHolder extends RecyclerView.ViewHolder {
            TextView tvName;
            TextView tvTeacherName;
            TextView tvDateTime;
            TextView tvPlace;
            TextView tvPrice;

            ItemViewHolder(View view) {
                super(view);
                tvName = (TextView) view.findViewById(R.id.tvName);
                tvTeacherName = (TextView) view.findViewById(R.id.tvTeacherName);
                tvDateTime = (TextView) view.findViewById(R.id.tvDateTime);
                tvPlace = (TextView) view.findViewById(R.id.tvPlace);
                tvPrice = (TextView) view.findViewById(R.id.tvPrice);
            }
        }
    }
}
