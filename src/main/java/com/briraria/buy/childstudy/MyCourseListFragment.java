/*
 * Shows a paged, pull-to-refresh list of the student's courses for one course state, which is read
 * from the fragment arguments. Each load sends the page, a fixed size of 20 and the state to the
 * student course endpoint, and the shared list listener handles the response. reload resets the
 * page, replaces the listener and empties the adapter before loading again. The adapter fills a
 * row from each MyCourseBean and picks extra controls from the state: a quit button with a
 * confirmation dialog, a trial label, or a comment button. A successful quit request triggers
 * reload.
 */
package com.briraria.buy.childstudy;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.briraria.android.baseuicomponent.adapter.RecyclerViewBaseAdapter;
import com.briraria.android.baseuicomponent.fragment.SwipeListFragment;
import com.briraria.android.framework.httprequest.IHttpRequest;
import com.briraria.android.framework.httprequest.UrlParams;
import com.briraria.android.framework.httprequest.responsecallbacks.DataRequestListener;
import com.briraria.android.framework.httprequest.responsecallbacks.ListDataRequestListener;
import com.briraria.android.frameworkbase.dialog.AlertDialogFragment;
import com.briraria.android.frameworkbase.utils.EasyToast;
import com.briraria.android.frameworkbase.utils.GlideHelper;
import com.briraria.buy.R;
import com.briraria.buy.app.UrlCenter;
import com.briraria.buy.old.common.http.MyHttpRequest;

import java.io.Serializable;

public class MyCourseListFragment extends SwipeListFragment {

    /**
     * 当前分页
     */
    private int mPage = 0;
    /**
     * 课程状态，作为请求参数并决定列表项的显示方式
     */
    private int state = 0;

    /**
     * Tracks paging through its parser's hasMore; reload replaces it so paging state from the
     * previous list does not carry over.
     */
    private ListDataRequestListener<MyCourseBean> mResponceListener = new ListDataRequestListener<>(this, MyCourseBean.class);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // init runs before startLoading so the page is reset and pull-to-refresh is enabled before
        // the first request.
        init();
        clearDecorations();
        startLoading();

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, or without a "state" key, the state stays 0.
        if (getArguments() != null) {
            state = getArguments().getInt("state");
        }
    }

    @Override
    public void onStartRefreshing() {
        super.onStartRefreshing();
        // A pull-to-refresh discards the current list and starts again from the first page.
        reload();
    }

    public void reload() {
        mPage = 0;
        // A fresh listener is needed because onStartLoading reads hasMore from it; a stale true
        // value would skip page 0.
        mResponceListener = new ListDataRequestListener<>(this, MyCourseBean.class);
        getAdapter().getData().clear();
        // The adapter is notified before loading so the cleared list shows at once, not after the
        // response.
        getAdapter().notifyDataSetChanged();
        startLoading();
    }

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
    public void onStartLoading() {
        // The page advances only when the listener's last parsed response reported more data. If
        // the fresh listener reports none, the first request asks for page 0, and after a response
        // that reports more, the next call asks for page 1.
        if (mResponceListener.getResponseDataParser().hasMore()) {
            mPage++;
        }

        UrlParams params = new UrlParams();
        params.put("page", "" + mPage);
        // Page size is fixed at 20 per request; state filters the courses returned.
        params.put("size", "20");
        params.put("state", "" + state);

        IHttpRequest request = new MyHttpRequest(getContext());
        request.get(UrlCenter.STUDENT_COURSE, params, mResponceListener);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long itemId) {
        // The position indexes the adapter data directly, and the fragment's state is passed on
        // with the clicked bean.
        MyCourseProgressDetailActivity.start(getContext(), (MyCourseBean) getAdapter().getData().get(position), state);
    }

    /**
     * 退出班级
     *
     * @param classId 班级id
     */
    void reqQuitClass(String classId) {
        IHttpRequest request = new MyHttpRequest(getActivity());

        // The class id is both formatted into the URL and sent as the "id" parameter of the DELETE
        // request.
        String url = String.format(UrlCenter.QUIT_CLASS, classId);
        UrlParams params = new UrlParams();
        params.put("id", classId);
        request.delete(url, params, new DataRequestListener<String>(String.class) {
            @Override
            public void onSuccess(String bean) {
                super.onSuccess(bean);
                EasyToast.showToast(getActivity(), "退出成功！");
                // Reloading from page 0 refetches the list so the class just left is no longer
                // shown.
                reload();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // Shows the failure message passed to onFailure as it is.
                EasyToast.showToast(getActivity(), strMsg);
            }
        });


    }

    /**
     * Binds MyCourseBean rows. It reads the outer fragment's state, activity and child fragment
     * manager, so it is an inner class.
     */
    public class TemplateListAdapter extends RecyclerViewBaseAdapter<MyCourseBean> {

        public TemplateListAdapter(Context context) {
            super(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateHolder(ViewGroup viewGroup, int viewType) {
            return new ItemViewHolder(setAdapterViewItem(viewGroup, R.layout.listitem_choose_class));
        }

        @Override
        public void onBindHolder(RecyclerView.ViewHolder viewHolder, int position) {
            final ItemViewHolder holder = (ItemViewHolder) viewHolder;
            // getData() is the list that reload clears and that onItemClick indexes.
            MyCourseBean bean = getData().get(position);
            holder.tvName.setText(bean.getFormat());
            // The float price is concatenated as text, so 99 shows as "￥99.0".
            holder.tvPrice.setText("￥" + bean.getPrice());
            holder.tvTeacherName.setText("授课老师:" + bean.getTeacher_name());
            holder.tvDateTime.setText("上课时间:" + bean.getScheduling());
            holder.tvPlace.setText("上课地点:" + bean.getClass_venue());
            holder.tvComment.setText(bean.getCreator_name());

            // The bar's maximum is the class limit and its progress is the enrolled count; with a
            // limit of 30 and a count of 12, the text reads "人数12/30".
            holder.mPbNum.setMax(bean.getStudent_limit());
            holder.mPbNum.setProgress(bean.getStudent_count());
            holder.mTvCourseProgress.setText("人数" + bean.getStudent_count() + "/" + bean.getStudent_limit());

            GlideHelper.loadImageWithRound(getActivity(), holder.ivIcon, bean.getCreator_avatar());
            // The course name and the cover are each passed twice, and the numeric course id is
            // passed as a string together with the course share type.
            holder.ivShare.setOnClickListener(v ->
                    CourseShareFragment.showShareFragment(getActivity(), bean.getCourse_name(), bean.getCourse_name(), bean.getCover(), bean.getCover(), "" + bean.getId(), CourseShareFragment.TYPE_COURSE)
            );
            // The branch depends on the fragment's state, not on the bean, so every row in one
            // list takes the same branch.
            switch (state) {
                case MyCourseActivity.COURSE_STATE_BUIDING:
                    holder.btnQuitClass.setVisibility(View.VISIBLE);
                    holder.btnQuitClass.setOnClickListener(v -> {

                        // Cancel only dismisses the dialog. Confirm sends the quit request with
                        // the bean's class_id, not its course id.
                        AlertDialogFragment fragment = new AlertDialogFragment();
                        fragment.setMessage("确认退出该班级？")
                                .setNegativeButton("取消", v1 -> fragment.dismissAllowingStateLoss())
                                .setPositiveButton("确认", v1 -> reqQuitClass("" + bean.getClass_id()))
                                .show(getChildFragmentManager());
                    });
                    break;
                case MyCourseActivity.COURSE_STATE_ING:
                    // Only in the ongoing state does a trial course replace the price with a
                    // smaller, dark "试听" label.
                    if (bean.isPreview()) {
                        holder.tvPrice.setText("试听");
                        holder.tvPrice.setTextColor(Color.parseColor("#383636"));
                        holder.tvPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    }
                    break;
                case MyCourseActivity.COURSE_STATE_OVER:
                    //评论
                    holder.btnComment.setVisibility(View.VISIBLE);
                    // The whole bean is passed to the comment screen.
                    holder.btnComment.setOnClickListener(v -> CommentCourseActivity.start(getActivity(), bean));
                    break;
                default:
                    break;
            }
        }

        /**
         * The fields are not private so the ViewBinder can assign them directly.
         */
        class ItemViewHolder extends RecyclerView.ViewHolder {

            @Bind(R.id.ivShare)
            ImageView ivShare;
            @Bind(R.id.tvName)
            TextView tvName;
            @Bind(R.id.tvPrice)
            TextView tvPrice;
            @Bind(R.id.tvTeacherName)
            TextView tvTeacherName;
            @Bind(R.id.tvPlace)
            TextView tvPlace;
            @Bind(R.id.tvDateTime)
            TextView tvDateTime;
            @Bind(R.id.ivIcon)
            ImageView ivIcon;
            @Bind(R.id.tvComment)
            TextView tvComment;
            @Bind(R.id.btnPartInClass)
            Button btnPartInClass;
            @Bind(R.id.btnQuitClass)
            Button btnQuitClass;
            @Bind(R.id.btnComment)
            Button btnComment;
            @Bind(R.id.pb_num)
            ProgressBar mPbNum;
            @Bind(R.id.tv_course_progress)
            TextView mTvCourseProgress;

            ItemViewHolder(View itemView) {
                super(itemView);
                // Fills every @Bind field from itemView; it must run before onBindHolder uses the
                // fields.
                ButterKnife.bind(this, itemView);
            }
        }
    }

    /**
     * 我的课程数据bean
     */
    public static class MyCourseBean implements Serializable {
        /**
         * Read only in the ongoing state, where it switches the price text to the trial label.
         */
        private boolean preview;

        public boolean isPreview() {
            return preview;
        }

        public void setPreview(boolean preview) {
            this.preview = preview;
        }

        /**
         * id identifies the course for sharing, while class_id identifies the class for quitting.
         */
        private int id;
        private int class_id;
        private int creator_user_id;
        private String creator_name;
        private String creator_avatar;
        private String teacher_name;
        private String course_name;
        /**
         * Used as the progress bar maximum, with student_count as its progress.
         */
        private int student_limit;
        private int student_count;
        private int hours;
        private String scheduling;
        /**
         * Displayed unformatted after the "￥" sign.
         */
        private float price;
        private String cover;
        private String class_venue;
        private String lesson_minutes_text;
        /**
         * Used as the row title in tvName.
         */
        private String format;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getClass_id() {
            return class_id;
        }

        public void setClass_id(int class_id) {
            this.class_id = class_id;
        }

        public int getCreator_user_id() {
            return creator_user_id;
        }

        public void setCreator_user_id(int creator_user_id) {
            this.creator_user_id = creator_user_id;
        }

        public String getCreator_name() {
            return creator_name;
        }

        public void setCreator_name(String creator_name) {
            this.creator_name = creator_name;
        }

        public String getCreator_avatar() {
            return creator_avatar;
        }

        public void setCreator_avatar(String creator_avatar) {
            this.creator_avatar = creator_avatar;
        }

        public String getTeacher_name() {
            return teacher_name;
        }

        public void setTeacher_name(String teacher_name) {
            this.teacher_name = teacher_name;
        }

        public String getCourse_name() {
            return course_name;
        }

        public void setCourse_name(String course_name) {
            this.course_name = course_name;
        }

        public int getStudent_limit() {
            return student_limit;
        }

        public void setStudent_limit(int student_limit) {
            this.student_limit = student_limit;
        }

        public int getStudent_count() {
            return student_count;
        }

        public void setStudent_count(int student_count) {
            this.student_count = student_count;
        }

        public int getHours() {
            return hours;
        }

        public void setHours(int hours) {
            this.hours = hours;
        }

        public String getScheduling() {
            return scheduling;
        }

        public void setScheduling(String scheduling) {
            this.scheduling = scheduling;
        }

        public float getPrice() {
            return price;
        }

        public void setPrice(float price) {
            this.price = price;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getClass_venue() {
            return class_venue;
        }

        public void setClass_venue(String class_venue) {
            this.class_venue = class_venue;
        }

        public String getLesson_minutes_text() {
            return lesson_minutes_text;
        }

        public void setLesson_minutes_text(String lesson_minutes_text) {
            this.lesson_minutes_text = lesson_minutes_text;
        }

        public String getFormat() {
            return format;
        }

        public void setFormat(String format) {
            this.format = format;
        }
    }
}
