/*
 * Shows a paged, keyword-filtered list of communities in a swipe list and lets the user join one.
 * onStartLoading builds a page request whose response goes to mResponceListener, which is given
 * this fragment and CommunityBean.class and exposes the parser that reports whether more pages
 * exist. reload resets the page number, the listener and the adapter data before loading again,
 * and pull-to-refresh is routed there. Each row's button calls reqJoinCommunity, which on success
 * records membership in SpDao and announces it with a CommunityMessage on the EventBus.
 */
package com.briraria.buy.community;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.briraria.android.baseuicomponent.adapter.RecyclerViewBaseAdapter;
import com.briraria.android.baseuicomponent.fragment.SwipeListFragment;
import com.briraria.android.framework.httprequest.IHttpRequest;
import com.briraria.android.framework.httprequest.UrlParams;
import com.briraria.android.framework.httprequest.responsecallbacks.DataRequestListener;
import com.briraria.android.framework.httprequest.responsecallbacks.ListDataRequestListener;
import com.briraria.android.frameworkbase.utils.EasyToast;
import com.briraria.android.frameworkbase.utils.GlideHelper;
import com.briraria.buy.R;
import com.briraria.buy.app.SpDao;
import com.briraria.buy.app.UrlCenter;
import com.briraria.buy.old.common.http.MyHttpRequest;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class CommunityListFragment extends SwipeListFragment {

    /**
     * Page number sent as pageNo. It starts at 0 and is advanced in onStartLoading only while the
     * current parser reports more pages.
     */
    private int mPage = 0;
    /**
     * Receives every list response. It is replaced in reload so the next request starts with a
     * fresh parser and its hasMore state.
     */
    private ListDataRequestListener<CommunityBean> mResponceListener = new ListDataRequestListener<>(this, CommunityBean.class);
    /**
     * Sent as the keyword query parameter on every page request; empty by default, so no filter
     * text is sent until setKeyword is called.
     */
    private String keyword = "";

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Resets paging and enables pull-to-refresh before the first load is started.
        init();
        startLoading();
        return view;
    }

    private void init() {
        mPage = 0;
        setPullToRefreshEnable(true);
    }

    public void onResume() {
        super.onResume();
    }

    @Override
    public RecyclerViewBaseAdapter createAdapter() {
        return new TemplateListAdapter(getActivity());
    }

    @Override
    public void onStartLoading() {
        // Example: if the last response reported more data and mPage is 1, this request asks for
        // pageNo 2. If it reported none, mPage is left unchanged and the same page number is sent.
        if (mResponceListener.getResponseDataParser().hasMore()) {
            mPage++;
        }

        UrlParams urlPamas = new UrlParams();
        urlPamas.put("pageNo", "" + mPage);
        // Fixed page size of 10 items per request.
        urlPamas.put("pageSize", "" + 10);
        urlPamas.put("keyword", keyword);
        IHttpRequest request = new MyHttpRequest(getContext());
        request.get(UrlCenter.COMMUNITY_LIST, urlPamas, mResponceListener);
    }

    public void onSortChanged(boolean isSortHostUp, boolean isSortNearUp) {

    }


    /**
     * 刷新
     */
    public void reload() {
        mPage = 0;
        // The new listener is created before startLoading so onStartLoading reads a fresh parser.
        // With the old parser still reporting more pages, mPage would go from 0 to 1 and page 0
        // would be skipped.
        mResponceListener = new ListDataRequestListener<>(this, CommunityBean.class);
        // Old rows are cleared and the view notified, so the list shows empty until the first page
        // arrives.
        getAdapter().getData().clear();
        getAdapter().notifyDataSetChanged();
        startLoading();
    }

    @Override
    public void onStartRefreshing() {
        super.onStartRefreshing();
        // Hides the swipe indicator at once rather than keeping it shown while the reload runs.
        mSwipeRefreshViewHelper.hideRefreshView();
        reload();
    }

    public class TemplateListAdapter extends RecyclerViewBaseAdapter<CommunityBean> {

        public TemplateListAdapter(Context con) {
            super(con);
        }

        @Override
        public RecyclerView.ViewHolder onCreateHolder(ViewGroup viewGroup, int i) {
            // Each holder wraps a freshly inflated listitem_add_community_list row.
            return new ItemViewHolder(setAdapterViewItem(viewGroup, R.layout.listitem_add_community_list));
        }

        @Override
        public void onBindHolder(RecyclerView.ViewHolder viewHolder, int i) {
            ItemViewHolder holder = (ItemViewHolder) viewHolder;
            final CommunityBean bean = getData().get(i);
            // The image request is only issued when a picture URL is present. Glide keeps the
            // image out of both its memory and disk caches, rounds it, and shows ic_def_img if the
            // load fails.
            if (!TextUtils.isEmpty(bean.getPic())) {
                Glide.with(getActivity()).load(bean.getPic())
                        .error(R.drawable.ic_def_img)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .transform(new GlideHelper.RoundTransformation(getActivity()))
                        .into(holder.ivIcon);

            }
            holder.tvTitle.setText(bean.getName());
            // Popularity and post counts are shown after fixed prefix labels.
            holder.tvHostest.setText("人气数 " + bean.getPopular_value());
            holder.tvReleaseCount.setText("发布数 " + bean.getTotal_topic());
            // bean is final, so the click lambda captures this row's community. Its int id is sent
            // as a string.
            holder.btnAdd.setOnClickListener(v -> reqJoinCommunity("" + bean.getId()));
        }

        public class ItemViewHolder extends RecyclerView.ViewHolder {

            public RelativeLayout lytMain;
            public ImageView ivIcon;
            public TextView tvTitle;
            public TextView tvReleaseCount;
            public TextView tvHostest;
            public Button btnAdd;

            public ItemViewHolder(View itemView) {
                super(itemView);
                lytMain = (RelativeLayout) itemView.findViewById(R.id.lytMain);
                ivIcon = (ImageView) itemView.findViewById(R.id.ivIcon);
                tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
                tvReleaseCount = (TextView) itemView.findViewById(R.id.tvReleaseCount);
                tvHostest = (TextView) itemView.findViewById(R.id.tvHostest);
                btnAdd = (Button) itemView.findViewById(R.id.btnAdd);
            }
        }
    }

    /**
     * Posts a join request for the given id. The id is sent both as a communityId query parameter
     * appended to JOIN_COMMUNITY and as communityId in the JSON body.
     */
    private void reqJoinCommunity(String communityID) {
        IHttpRequest request = new MyHttpRequest(getActivity());
        JSONObject jsonobj = new JSONObject();
        try {
            jsonobj.put("communityId", communityID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UrlParams urlPamas = new UrlParams();
        urlPamas.put("communityId", communityID);
        String url = UrlParams.getUrlWithQueryString(UrlCenter.JOIN_COMMUNITY, urlPamas);
        request.post(url,
                jsonobj,
                new DataRequestListener<String>(String.class) {
                    @Override
                    public void onSuccess(String o) {
                        super.onSuccess(o);
                        // Records in SpDao that the user now has a community, then informs the
                        // user and posts an add event to EventBus subscribers.
                        SpDao.setHasCommunity(getContext(), true);
                        EasyToast.showToast(getContext(), "成功加入社区");
                        EventBus.getDefault().post(new CommunityMessage(CommunityMessage.TYPE_ADD_COMMUNITY));
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        // Shows the failure message passed in by the request layer.
                        EasyToast.showToast(getContext(), strMsg);
                    }
                });
    }

    /**
     * One community row. Its class is handed to the list listener, and the adapter reads id, pic,
     * name, popular_value and total_topic from it.
     */
    public static class CommunityBean {

        private int id;
        private String pic;
        private String name;
        private int popular_value;
        private int total_topic;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getPopular_value() {
            return popular_value;
        }

        public void setPopular_value(int popular_value) {
            this.popular_value = popular_value;
        }

        public int getTotal_topic() {
            return total_topic;
        }

        public void setTotal_topic(int total_topic) {
            this.total_topic = total_topic;
        }
    }

    /**
     * Only stores the keyword, which is read on the next onStartLoading call; calling reload
     * restarts from page 0 with it.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
