/*
 * Shows a pull-to-refresh, paged list of courses, optionally filtered by sub-category, age range
 * and keyword. onStartLoading builds a page request from those filters and hands the response to
 * mResponceListener, which holds the paging state. reload resets the page number, the listener and
 * the adapter data before loading again. Tapping a row opens CourseDetailActivity with that row's
 * bean.
 */
package com.briraria.buy.childstudy;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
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
import com.briraria.buy.childstudy.beans.CourseDetailBean;
import com.briraria.buy.old.common.http.MyHttpRequest;

public class CourseListFragment extends SwipeListFragment {

    /**
     * The page number sent with each request; reload sets it back to 0.
     */
    private int mPage = 0;

    String keyword="";
    String ageRangeId="";
    //列表接口回调
    private ListDataRequestListener<CourseDetailBean> mResponceListener = new ListDataRequestListener<>(this,CourseDetailBean.class);
    ChildStudyFragment.MainCategory.SubCategory subCategory;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The sub-category comes from the fragment arguments; when it is absent, requests omit
            // the catid filter.
            subCategory=(ChildStudyFragment.MainCategory.SubCategory)getArguments().getSerializable("subCategory");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Each time the view is created, the page resets and loading starts again.
        init();
        startLoading();
        return view;
    }

    /**
     * 界面初始化
     */
    private void init() {
        mPage = 0;
        setPullToRefreshEnable(true);

    }


    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public RecyclerViewBaseAdapter createAdapter() {
        return new TemplateListAdapter(getActivity());
    }


    @Override
    public void onStartRefreshing() {
        super.onStartRefreshing();
        reload();
    }

    @Override
    public void onStartLoading() {

        // The page advances only when the listener's parser reports more data, so loading past the
        // last page repeats the same page number instead of skipping ahead.
        if (mResponceListener.getResponseDataParser().hasMore()) {
            mPage++;
        }
        UrlParams params = new UrlParams();
        params.put("page", mPage + "");
        params.put("size", "20");
        params.put("ageRange",ageRangeId);
        params.put("keyword",keyword);
        // Age range and keyword are always sent, as empty strings when unset; catid is sent only
        // with a sub-category.
        if(subCategory!=null){
            params.put("catid",subCategory.getId());
        }
        IHttpRequest iHttpRequest = new MyHttpRequest(getContext());
        iHttpRequest.get(UrlCenter.COURSE, params, mResponceListener);
    }

    public class TemplateListAdapter extends RecyclerViewBaseAdapter<CourseDetailBean> {
        public TemplateListAdapter(Context con) {
            super(con);
        }

        @Override
        public RecyclerView.ViewHolder onCreateHolder(ViewGroup viewGroup, int i) {
            return new ItemViewHolder(setAdapterViewItem(viewGroup, R.layout.listitem_study_type));

        }

        @Override
        public void onBindHolder(RecyclerView.ViewHolder viewHolder, int i) {
            ItemViewHolder itemHolder = (ItemViewHolder) viewHolder;
            CourseDetailBean courseBean = getData().get(i);
            // With no cover URL, a recycled holder's image is cleared.
            if (!TextUtils.isEmpty(courseBean.getCover())) {
                Glide.with(getContext()).load(courseBean.getCover()).into(itemHolder.ivIcon);
            } else {
                Glide.with(getContext()).clear(itemHolder.ivIcon);
                itemHolder.ivIcon.setImageDrawable(null);
            }
            itemHolder.tvTitle.setText(courseBean.getName());
            itemHolder.tvPrice.setText("￥"+courseBean.getLowest_price()+"起");
            itemHolder.tvSoildCount.setText("已售 "+courseBean.getSale_volume());
        }


        public class ItemViewHolder extends RecyclerView.ViewHolder {

            @Bind(R.id.ivIcon)
            ImageView ivIcon;
            @Bind(R.id.tvTitle)
            TextView tvTitle;
            @Bind(R.id.tvPrice)
            TextView tvPrice;
            @Bind(R.id.tvSoildCount)
            TextView tvSoildCount;
            @Bind(R.id.btnOrder)
            Button btnOrder;

            public ItemViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The tapped position indexes the adapter's current data list, and the detail screen
        // fetches fresh details using this bean's id.
        CourseDetailBean courseBean=(CourseDetailBean) getAdapter().getData().get(position);
        CourseDetailActivity.start(getContext(), courseBean);
    }


    public void reload() {
        mPage = 0;
        // A new listener is needed so that the hasMore check in onStartLoading starts from fresh
        // paging state; the list is cleared and redrawn before the first request goes out.
        mResponceListener = new ListDataRequestListener<>(this, CourseDetailBean.class);
        getAdapter().getData().clear();
        getAdapter().notifyDataSetChanged();
        startLoading();
    }

    public void setKeyword(String keyword) {
        // Only stores the keyword for the next request; unlike setAgeRangeId, it does not reload,
        // so the caller must call reload to apply it.
        this.keyword = keyword;
    }

    public void setAgeRangeId(String ageRangeId) {
        this.ageRangeId = ageRangeId;
        reload();
    }
}
