/*
 * Shows a paged, pull-to-refresh list of threads (ThreadBean) for one topic, fetched from
 * UrlCenter.POSTS_LIST. newInstance stores the topic id and type as arguments, and onCreate reads
 * them back. onResume and pull-to-refresh both call reload, which resets the page and the response
 * listener, empties the adapter and starts loading. onStartLoading builds each page request from
 * the shared fields: page, keyword, topic, type and community. The inner adapter draws a title, up
 * to three pictures, content, avatar, name, comment count and release time per row. A click either
 * opens a course or class page for special event posts, or opens the thread detail.
 */
package com.briraria.buy.community;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.briraria.android.baseuicomponent.adapter.RecyclerViewBaseAdapter;
import com.briraria.android.baseuicomponent.fragment.SwipeListFragment;
import com.briraria.android.framework.httprequest.UrlParams;
import com.briraria.android.framework.httprequest.responsecallbacks.ListDataRequestListener;
import com.briraria.android.frameworkbase.utils.GlideHelper;
import com.briraria.buy.R;
import com.briraria.buy.app.UrlCenter;
import com.briraria.buy.childstudy.CourseDetailActivity;
import com.briraria.buy.childstudy.MyCourseClassDetailActivity;
import com.briraria.buy.old.common.http.MyHttpRequest;

import java.util.List;

/**
 * description：话题详情fragment
 *
 */
public class CommunityThreadListFragment extends SwipeListFragment {

    /**
     * Zero-based page index sent as pageNo. It is reset to 0 by init and reload, and advanced only
     * inside onStartLoading.
     */
    private int mPage = 0;
    /**
     * Sent unchanged as the keyword parameter. It is an empty string by default, and setKeyword
     * only affects requests made after it is called.
     */
    private String keyword = "";
    private int topicId = 0;
    private int type=0;
    /**
     * Neither newInstance puts "communityId", so here it stays -1 unless arguments carry it.
     * onStartLoading omits it from the request unless it is positive.
     */
    private int communityId = -1;
    /**
     * The parser inside this listener reports hasMore, which decides whether the next request
     * moves to a new page. reload swaps in a fresh listener, so paging state from the previous
     * list is dropped.
     */
    private ListDataRequestListener<ThreadBean> mResponceListener;

    /**
     * Same as newInstance(topicId, 0).
     */
    public static CommunityThreadListFragment newInstance(int topicId) {
        Bundle bundle = new Bundle();
        bundle.putInt("topicId", topicId);
        bundle.putInt("type", 0);

        CommunityThreadListFragment fragment = new CommunityThreadListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public static CommunityThreadListFragment newInstance(int topicId, int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("topicId", topicId);
        bundle.putInt("type", type);

        CommunityThreadListFragment fragment = new CommunityThreadListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public CommunityThreadListFragment() {
        super();
        // Created here so the listener already exists before any load runs. reload replaces it
        // later.
        mResponceListener = new ListDataRequestListener<>(this, ThreadBean.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must not be null. Building the fragment with the bare constructor instead
        // of newInstance makes these lines throw.
        topicId = getArguments().getInt("topicId", 0);
        type = getArguments().getInt("type", 0);
        communityId = getArguments().getInt("communityId", -1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // init runs on every view creation, so a re-created view starts again at page 0.
        init();
        return v;
    }

    private void init() {
        mPage = 0;
        clearDecorations();
        setPullToRefreshEnable(true);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume refetches from page 0. Coming back from a thread detail therefore shows
        // fresh data, but the scroll position and loaded pages are lost.
        reload();
    }

    @Override
    public  RecyclerViewBaseAdapter createAdapter() {
        return new CommunityTopicListAdapter(getActivity());
    }

    @Override
    public void onStartLoading() {//加载下一页
        // The page moves on only when the last response said more remain; otherwise the same
        // pageNo is requested again. Example: after pages 0 and 1 load and more remain, the next
        // call sends pageNo 2.
        if (mResponceListener.getResponseDataParser().hasMore()) {
            mPage++;
        }
        UrlParams params = new UrlParams();
        params.put("pageNo", mPage + "");
        // The page size is fixed at 10 items per request.
        params.put("pageSize", "10");
        params.put("topicId", topicId + "");
        params.put("keyword", keyword);
        params.put("type", type + "");
        if(communityId>0) {
            params.put("communityId", communityId + "");
        }

        MyHttpRequest myHttpRequest = new MyHttpRequest(getContext());
        myHttpRequest.get(UrlCenter.POSTS_LIST, params, mResponceListener);
    }

    public void reload() {//重新加载
        // The page and listener must be reset before startLoading. Otherwise the first request
        // could ask for a later page, using the old listener's hasMore.
        mPage = 0;
        mResponceListener = new ListDataRequestListener<>(this, ThreadBean.class);
        // Clearing the data and notifying the adapter first stops old rows from staying on screen
        // while the new page loads.
        getAdapter().getData().clear();
        getAdapter().notifyDataSetChanged();
        startLoading();
    }

    @Override
    public void onStartRefreshing() {
        super.onStartRefreshing();
        // Refresh reuses reload, so pull-to-refresh behaves the same as a resume.
        reload();
    }

    /**
     * 帖子列表item点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Special posts carry content shaped like "#event#nobuy#course#42". Split on '#' gives
        // ["", "event", "nobuy", "course", "42"], so index 3 is the target kind and index 4 its
        // id. Content with fewer parts does nothing on click.
        ThreadBean currentData=(ThreadBean) getAdapter().getData().get(position);
        String content=currentData.getContent();
        // Posts whose content lacks the "#event#nobuy" marker, or is empty, open
        // ThreadDetailActivity with the clicked bean.
        if(!TextUtils.isEmpty(content)&&currentData.getContent().contains("#event#nobuy")){
            String[] strArray=content.split("#");
            if(strArray.length>4&&"course".equals(strArray[3])){
                CourseDetailActivity.start(getActivity(), strArray[4]);
            }else if(strArray.length>4&&"class".equals(strArray[3])){
                MyCourseClassDetailActivity.start(getActivity(), strArray[4]);
            }
        } else{
            ThreadDetailActivity.start(getContext(), (ThreadBean) getAdapter().getData().get(position));
        }
    }

    private void reqDeleteThread(ThreadBean thread) {
    }

    /**
     * 帖子列表adapter
     */
    public class CommunityTopicListAdapter extends RecyclerViewBaseAdapter<ThreadBean> {

        public CommunityTopicListAdapter(Context context) {
            super(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateHolder(ViewGroup viewGroup, int viewType) {
            // Each row is inflated from listitem_community_topic and handed to ItemViewHolder,
            // where ButterKnife fills its fields.
            return new ItemViewHolder(setAdapterViewItem(viewGroup, R.layout.listitem_community_topic));
        }

        /**
         * Rows are recycled, so every branch below sets each view's visibility and text
         * explicitly. A row can never keep a previous thread's picture or content.
         */
        @Override
        public void onBindHolder(RecyclerView.ViewHolder viewHolder, int position) {
            ItemViewHolder holder = (ItemViewHolder) viewHolder;
            ThreadBean bean=getData().get(position);
            holder.tvComment.setText(bean.getTitle());
            List<String> pic_list=bean.getPic_list();
            if(pic_list!=null&&pic_list.size()>0) {
                // The count shows the full list size, not the number drawn. Example: five URLs
                // show "共5张", while only the first three load into the image slots.
                holder.tvPicCount.setText("共"+bean.getPic_list().size()+"张");
                // An empty URL makes its slot INVISIBLE rather than GONE, so the other pictures
                // keep their positions.
                if(!TextUtils.isEmpty(pic_list.get(0))) {
                    Glide.with(CommunityThreadListFragment.this).load(pic_list.get(0)).into(holder.ivImage1);
                    holder.ivImage1.setVisibility(View.VISIBLE);
                } else {
                    holder.ivImage1.setVisibility(View.INVISIBLE);
                }
                if(pic_list.size()>1&&!TextUtils.isEmpty(pic_list.get(1))) {
                    Glide.with(CommunityThreadListFragment.this).load(pic_list.get(1)).into(holder.ivImage2);
                    holder.ivImage2.setVisibility(View.VISIBLE);
                } else {
                    holder.ivImage2.setVisibility(View.INVISIBLE);
                }
                if(pic_list.size()>2&&!TextUtils.isEmpty(pic_list.get(2))) {
                    Glide.with(CommunityThreadListFragment.this).load(pic_list.get(2)).into(holder.ivImage3);
                    holder.ivImage3.setVisibility(View.VISIBLE);
                } else {
                    holder.ivImage3.setVisibility(View.INVISIBLE);
                }
            } else {
                // 无图片时清掉复用视图上的旧图
                holder.ivImage1.setVisibility(View.INVISIBLE);
                holder.ivImage2.setVisibility(View.INVISIBLE);
                holder.ivImage3.setVisibility(View.INVISIBLE);
            }
            // The picture strip is hidden only when all three slots ended up INVISIBLE. Example: a
            // list of two empty URLs still sets "共2张", but the container becomes GONE.
            if (holder.ivImage1.getVisibility()==View.INVISIBLE
                    &&holder.ivImage2.getVisibility()==View.INVISIBLE
                    &&holder.ivImage3.getVisibility()==View.INVISIBLE) {
                holder.lytImgContainer.setVisibility(View.GONE);
            } else {
                holder.lytImgContainer.setVisibility(View.VISIBLE);
            }
            // Event posts carry the "#event#nobuy#..." marker as their content, so that text is
            // not shown. Such a row shows its title only.
            if(!TextUtils.isEmpty(bean.getContent())&&!bean.getContent().contains("#event#nobuy")) {
                holder.tvContent.setVisibility(View.VISIBLE);
                holder.tvContent.setText(bean.getContent());
            } else {
                holder.tvContent.setVisibility(View.GONE);
            }
            GlideHelper.loadImageWithRound(getActivity(), holder.ivUser, bean.getAvatar());//设置头像
            holder.tvName.setText(bean.getUser_name());//设置姓名
            holder.tvLiuYan.setText("留言"+bean.getComments());//设置留言数
            holder.tvReleaseData.setText(bean.getCreate_time() + "发布");


        }

        /**
         * The fields are package-private so the generated ViewBinder in this package can assign
         * them.
         */
        class ItemViewHolder extends RecyclerView.ViewHolder {
            @Bind(R.id.tvComment)
            TextView tvComment;

            @Bind(R.id.ivImage1)
            ImageView ivImage1;
            @Bind(R.id.ivImage2)
            ImageView ivImage2;
            @Bind(R.id.ivImage3)
            ImageView ivImage3;
            @Bind(R.id.tvContent)
            TextView tvContent;

            @Bind(R.id.ivUser)
            ImageView ivUser;
            @Bind(R.id.tvName)
            TextView tvName;
            @Bind(R.id.tvLiuYan)
            TextView tvLiuYan;
            @Bind(R.id.tvReleaseData)
            TextView tvReleaseData;
            @Bind(R.id.lytImgContainer)
            FrameLayout lytImgContainer;
            @Bind(R.id.tvPicCount)
            TextView tvPicCount;


            ItemViewHolder(View itemView) {
                super(itemView);
                // This fills all eleven fields from itemView through the generated binder. It must
                // run before onBindHolder touches any field.
                ButterKnife.bind(this, itemView);

            }
        }
    }


}
