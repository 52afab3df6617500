/*
 * Shows one course's comments in a pull-to-refresh list, loaded page by page from the comment-list
 * URL for the course passed in the arguments. Paging state lives in the CourseCommentParser held
 * by mResponceListener: onStartLoading asks it whether more items exist and which id came last,
 * then sends a GET whose response the listener parses with that same parser. reload replaces
 * parser and listener and empties the adapter, so paging restarts. CourseCommentListAdapter turns
 * each CourseCommentListItemBean into a row with name, date, text, course info and an optional
 * image strip.
 */
package com.briraria.buy.childstudy;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.android.flexbox.FlexboxLayout;
import com.briraria.android.baseuicomponent.adapter.RecyclerViewBaseAdapter;
import com.briraria.android.baseuicomponent.fragment.SwipeListFragment;
import com.briraria.android.framework.httprequest.IHttpRequest;
import com.briraria.android.framework.httprequest.UrlParams;
import com.briraria.android.framework.httprequest.responsecallbacks.ListDataRequestListener;
import com.briraria.buy.R;
import com.briraria.buy.app.UrlCenter;
import com.briraria.buy.childstudy.beans.CourseDetailBean;
import com.briraria.buy.old.common.HorizantalImageLayout;
import com.briraria.buy.old.common.http.MyHttpRequest;
import com.briraria.buy.shop.activity.PictureScanActivity;

import java.util.ArrayList;
import java.util.List;

public class CourseCommentListFragment extends SwipeListFragment{
    private int mPage = 0;
    FlexboxChooseControler flexboxChooseControler;
    /**
     * Labels for the header's filter buttons; the array length sets how many buttons
     * FlexboxChooseControler creates, and position indexes into it.
     */
    String[] dataStr = {"全部","好评(100)", "中评(100)", "差评(100)"};
    private CourseCommentParser commentParser = new CourseCommentParser(CourseCommentListItemBean.class);
    /**
     * The listener owns the parser whose state drives paging; onStartLoading casts it back to
     * CourseCommentParser, so any replacement listener must be built with one, as reload does.
     */
    private ListDataRequestListener<CourseCommentListItemBean> mResponceListener = new ListDataRequestListener<>(this,  commentParser);

    private CourseDetailBean courseBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must carry a serializable CourseDetailBean under "courseBean"; its id
        // becomes the course_id parameter of every request.
        courseBean = (CourseDetailBean) getArguments().getSerializable("courseBean");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Builds the filter header: one button per label, the first pre-selected, single-choice
        // mode.
        FlexboxLayout flexboxLayout = (FlexboxLayout) inflater.inflate(R.layout.include_course_comment_header, null).findViewById(R.id.flexContainer);
        flexboxChooseControler = new FlexboxChooseControler(getContext(),  dataStr.length, flexboxLayout, R.layout.flexitem_course_comment, (position, itemView) -> {
            Button btnData = (Button) itemView.findViewById(R.id.btnData);
            btnData.setText(dataStr[position]);
        });
        flexboxChooseControler.select(0);
        flexboxChooseControler.setOnItemSelectedListener((position, itemView, selected) -> {});
        flexboxChooseControler.setMode(FlexboxChooseControler.Mode.Single);
        init();
        return view;
    }

    @Override
    public void onStartRefreshing() {
        super.onStartRefreshing();
        reload();
    }

    /**
     * A fresh parser and listener are needed because the old parser still holds the last response,
     * so hasMore and getLastItemId would continue from the old position instead of restarting.
     * Clearing and notifying the adapter empties the list before the first page arrives.
     */
    public void reload(){
        mPage = 0;
        commentParser = new CourseCommentParser(CourseCommentListItemBean.class);
        mResponceListener = new ListDataRequestListener<>(this, commentParser);
        getAdapter().getData().clear();
        getAdapter().notifyDataSetChanged();
        startLoading();
    }

    private void init() {
        mPage = 0;
        setPullToRefreshEnable(true);
    }

    @Override
    public void onResume() {
        // Requests a page on every resume; once the parser holds a response, this continues after
        // the last loaded id, or sends nothing if that response had no items.
        super.onResume();
        startLoading();
    }

    @Override
    public RecyclerViewBaseAdapter createAdapter() {
        return new CourseCommentListAdapter(getActivity());
    }

    @Override
    public void onStartLoading() {
        // Paging example: with no data object the parser reports more data and a last id of 0, so
        // the first request sends last_id=0 and size=20. If that page's final item has id 57, the
        // next request sends last_id=57. Once a response has an empty or missing items array, no
        // further request is sent.
        CourseCommentParser parser = (CourseCommentParser) mResponceListener.getResponseDataParser();
        if(parser.hasMore()) {
            UrlParams urlParams = new UrlParams();
            urlParams.put("last_id", "" + parser.getLastItemId());
            urlParams.put("size", "20");
            urlParams.put("course_id", "" + courseBean.getId());
            IHttpRequest request = new MyHttpRequest(getContext());
            request.get(UrlCenter.COURSE_COMMENT_LIST, urlParams, mResponceListener);
        }
    }

    public class CourseCommentListAdapter extends RecyclerViewBaseAdapter<CourseCommentListItemBean> {

        public CourseCommentListAdapter(Context con) {
            super(con);
        }

        @Override
        public RecyclerView.ViewHolder onCreateHolder(ViewGroup viewGroup, int viewType) {
            return new ItemViewHolder(setAdapterViewItem(viewGroup, R.layout.listitem_course_comment));
        }

        @Override
        public void onBindHolder(RecyclerView.ViewHolder viewHolder, int position) {
            ItemViewHolder holder = (ItemViewHolder) viewHolder;
            // Rows are recycled, so each branch below sets the content and visibility of every
            // view instead of relying on an earlier bind.
            final CourseCommentListItemBean bean = getData().get(position);
            holder.tvName.setText(bean.getNick_name());
            holder.tvDate.setText(bean.getCreate_time());
            holder.tvComment.setText(bean.getContent());
            holder.tvLevel.setText(bean.getCourse_info());
            holder.lytImages.setImageLayoutRes(R.layout.course_commen_imageview, R.id.ivIcon);
            // The tap opens the picture viewer with a copy of all of this comment's image URLs,
            // blank ones included.
            holder.lytImages.mLytContainer.setOnClickListener(view -> {
                ArrayList<String> list = new ArrayList<>();
                list.addAll(bean.getImages());
                PictureScanActivity.start(CourseCommentListFragment.this.getActivity(), list);
            });
            if(bean.getImages() != null && bean.getImages().size() > 0){
                holder.lytImages.setVisibility(View.VISIBLE);
                // Clears images left from a previous bind before adding. Blank URLs are skipped,
                // so a list holding only blanks shows an empty but visible strip.
                holder.lytImages.clearImageViews();
                for(String url : bean.getImages()) {
                    if (!TextUtils.isEmpty(url)) {
                        holder.lytImages.addImage(url);
                    }
                }
            }else {
                holder.lytImages.setVisibility(View.GONE);
            }
        }

        class ItemViewHolder extends RecyclerView.ViewHolder {

            @Bind(R.id.tvLevel)
            TextView tvLevel;
            @Bind(R.id.tvComment)
            TextView tvComment;
            @Bind(R.id.tvDate)
            TextView tvDate;
            @Bind(R.id.tvName)
            TextView tvName;
            @Bind(R.id.lytImages)
            HorizantalImageLayout lytImages;

            public ItemViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }

    }

    /**
     * One comment record of the list; onBindHolder reads nick_name, create_time, content,
     * course_info and images, while id, user_id and avatar are not shown in the row.
     */
    public class CourseCommentListItemBean {

        private int id;
        private int user_id;
        private String nick_name;
        private String avatar;
        private String content;
        private String create_time;
        private String course_info;
        private List<String> images;

        public String getCourse_info() {
            return course_info;
        }

        public void setCourse_info(String course_info) {
            this.course_info = course_info;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public String getNick_name() {
            return nick_name;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public List<String> getImages() {
            return images;
        }

        public void setImages(List<String> images) {
            this.images = images;
        }
    }
}
