/*
 * Shows the details of one enrolled course: a header, the name, price, teacher, time, venue and
 * enrolment count, plus a list of sessions that a child fragment draws. start passes the course
 * bean and a state code through the Intent. onCreate reads them, attaches or reuses the list
 * fragment and calls startLoading. The base class then calls onStartLoading, which requests the
 * details by the bean's class id. A successful reply is kept in responseBean and pushed into the
 * views and the fragment; either outcome switches the screen to its data state.
 */
package com.briraria.buy.childstudy;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.briraria.android.baseuicomponent.CompState;
import com.briraria.android.baseuicomponent.activity.LoadableActivity;
import com.briraria.android.framework.httprequest.IHttpRequest;
import com.briraria.android.framework.httprequest.UrlParams;
import com.briraria.android.framework.httprequest.responsecallbacks.DataRequestListener;
import com.briraria.android.frameworkbase.utils.EasyToast;
import com.briraria.buy.R;
import com.briraria.buy.app.UrlCenter;
import com.briraria.buy.old.common.http.MyHttpRequest;

import java.util.List;

public class MyCourseProgressDetailActivity extends LoadableActivity {

    @Bind(R.id.tvHead)
    TextView tvHead;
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
    @Bind(R.id.tvPeopleCount)
    TextView tvPeopleCount;
    @Bind(R.id.lytPeopleCount)
    RelativeLayout lytPeopleCount;
    @Bind(R.id.lytList)
    FrameLayout lytList;
    @Bind(R.id.lytMain)
    RelativeLayout lytMain;

    /**
     * Read from the Intent in onCreate; onStartLoading takes the class id from it, so a start
     * without this extra fails there.
     */
    MyCourseListFragment.MyCourseBean courseBean;

    @Bind(R.id.tvCourseCount)
    TextView tvCourseCount;

    @Bind(R.id.pb_num)
    ProgressBar mPbNum;

    /**
     * State code from the Intent, defaulting to 1. It only chooses the header text through
     * MyCourseActivity.getStateString, not any server value.
     */
    int state=1;

    /**
     * The bean must be Serializable, since onCreate reads it back with getSerializableExtra.
     */
    public static void start(Context context, MyCourseListFragment.MyCourseBean bean,int state) {
        Intent intent = new Intent(context, MyCourseProgressDetailActivity.class);
        intent.putExtra("courseBean", bean);
        intent.putExtra("state",state);
        context.startActivity(intent);
    }

    CourseProgressListFragment progressFragment;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        courseBean = (MyCourseListFragment.MyCourseBean) getIntent().getSerializableExtra("courseBean");

        state=getIntent().getIntExtra("state",1);

        // After a recreate the fragment manager may already hold the fragment in lytList, so it is
        // reused instead of stacking a second copy. commitAllowingStateLoss lets the add go
        // through even when state has been saved.
        progressFragment = (CourseProgressListFragment) getSupportFragmentManager().findFragmentById(R.id.lytList);
        if (progressFragment == null) {
            progressFragment = new CourseProgressListFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.lytList, progressFragment).commitAllowingStateLoss();
        }

        enableBackButton();
        setTitle("课程详情");

        // Starting the load here, after the fragment is in place, means updateViews can later hand
        // the sessions list to progressFragment.
        startLoading();

    }

    @Override
    public void onStartLoading() {
        reqData("" + courseBean.getClass_id());
    }

    /**
     * class_id is used twice, both formatted into the URL template and sent as the "id" query
     * parameter.
     */
    void reqData(String class_id) {

        IHttpRequest httpRequest = new MyHttpRequest(this);
        String url = String.format(UrlCenter.MY_COURSE_PROGRESS_DETAIL, class_id);
        UrlParams params = new UrlParams();
        params.put("id", class_id);

        httpRequest.get(url, params, new DataRequestListener<ResponseBean>(ResponseBean.class) {
            @Override
            public void onSuccess(ResponseBean responseBean) {
                super.onSuccess(responseBean);
                // Kept on the activity in addition to drawing the views.
                MyCourseProgressDetailActivity.this.responseBean = responseBean;
                updateViews(responseBean);
                setState(CompState.DATA);
            }

            @Override
            public void onFailure(Throwable error, int resultCode, String resultMsg) {
                super.onFailure(error, resultCode, resultMsg);
                EasyToast.showToast(MyCourseProgressDetailActivity.this, resultMsg);

                // The failure path also switches to the data state after the toast, so the screen
                // leaves loading and shows whatever the views already hold.
                setState(CompState.DATA);
            }
        });
    }

    ResponseBean responseBean;

    /**
     * Fills every view from one reply. Example: with three schedulings and student_count "5",
     * student_limit "20", the views read "共3课时" and "人数5/20", and the bar has max 20 and progress
     * 5.
     */
    private void updateViews(ResponseBean bean) {
       String headStr= MyCourseActivity.getStateString(state);
        tvHead.setText(headStr);

        // This text is set before updateCourseName, which takes a picture of tvCourseCount, so the
        // picture shows the new count.
        tvCourseCount.setText(String.format("共%1$d课时", bean.getSchedulings().size()));

        updateCourseName(tvName, tvCourseCount, bean.getCourse_name());

        tvTeacherName.setText("授课教师：" + bean.getTeacher_name());
        tvDateTime.setText("上课时间：" + bean.getScheduling());
        tvPlace.setText("上课地点：" + bean.getClass_venue());

        tvPrice.setText("￥" + bean.getPrice());

        progressFragment.updateList(bean.getSchedulings());

        tvPeopleCount.setText("人数"+bean.getStudent_count()+"/"+bean.getStudent_limit());
        // Integer.parseInt throws NumberFormatException if the count or limit string is null or
        // not a whole number, which would stop the rest of this method.
        mPbNum.setMax(Integer.parseInt(bean.getStudent_limit()));
        mPbNum.setProgress(Integer.parseInt(bean.getStudent_count()));
        new TextDrawable(this);
    }

    // Appends a snapshot of tvTag as an image span after the course name
    private void updateCourseName(TextView tvCourseName, TextView tvTag, String course_name) {


        // With a name "Art", txtStr is "Art " (length 4) and the builder text is "Art  " (length
        // 5). The span set below covers index 4, the second trailing space, so the picture
        // replaces that space.
        String txtStr = course_name + " ";


        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(txtStr + " ");


        // Bitmap.createBitmap throws if the width or height is zero, so tvTag must already be laid
        // out when this runs.
        Bitmap bitmap = Bitmap.createBitmap(tvTag.getWidth(), tvTag.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        canvas.translate(-tvTag.getScrollX(), -tvTag.getScrollY());
        tvTag.draw(canvas);

        // The image used in the span comes from the view's drawing cache, copied as a mutable
        // ARGB_8888 bitmap.
        tvTag.setDrawingCacheEnabled(true);
        Bitmap cacheBmp = tvTag.getDrawingCache();
        Bitmap viewBmp = cacheBmp.copy(Bitmap.Config.ARGB_8888, true);
        // The copy is taken first, so destroying the cache afterwards does not affect the image
        // placed in the span.
        tvTag.destroyDrawingCache();
        BitmapDrawable bitmapDrawable = new BitmapDrawable(viewBmp);
        bitmapDrawable.getIntrinsicWidth();
        bitmapDrawable.getIntrinsicHeight();
        // The top of the bounds is 2, which draws the picture two pixels lower inside the text
        // line.
        bitmapDrawable.setBounds(0, 2, tvTag.getWidth(), tvTag.getHeight());//这里设置图片的大小


        // The span covers exactly one character, from txtStr.length() up to one past it.
        spannableStringBuilder.setSpan(new ImageSpan(bitmapDrawable), txtStr.length(), txtStr.length() + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);


        tvCourseName.setText(spannableStringBuilder);

    }

    @Override
    public View createDataView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root layout's own layout params are not applied here;
        // the base class adds the view.
        return inflater.inflate(R.layout.activity_my_course_detail, null);
    }

    /**
     * Reply shape for the detail request. DataRequestListener is given ResponseBean.class and
     * hands back an instance of it. student_limit and student_count are strings that updateViews
     * parses as integers.
     */
    class ResponseBean {


        private String scheduling;

        public String getScheduling() {
            return scheduling;
        }

        public void setScheduling(String scheduling) {
            this.scheduling = scheduling;
        }

        private String course_name;
        private String teacher_name;
        private String student_limit;
        private String student_count;
        private float price;
        private int state;
        private String format;
        private String lesson_minutes_text;
        private String class_venue;
        private List<SchedulingsBean> schedulings;

        public String getCourse_name() {
            return course_name;
        }

        public void setCourse_name(String course_name) {
            this.course_name = course_name;
        }

        public String getTeacher_name() {
            return teacher_name;
        }

        public void setTeacher_name(String teacher_name) {
            this.teacher_name = teacher_name;
        }

        public String getStudent_limit() {
            return student_limit;
        }

        public void setStudent_limit(String student_limit) {
            this.student_limit = student_limit;
        }

        public String getStudent_count() {
            return student_count;
        }

        public void setStudent_count(String student_count) {
            this.student_count = student_count;
        }

        public float getPrice() {
            return price;
        }

        public void setPrice(float price) {
            this.price = price;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public String getFormat() {
            return format;
        }

        public void setFormat(String format) {
            this.format = format;
        }

        public String getLesson_minutes_text() {
            return lesson_minutes_text;
        }

        public void setLesson_minutes_text(String lesson_minutes_text) {
            this.lesson_minutes_text = lesson_minutes_text;
        }

        public String getClass_venue() {
            return class_venue;
        }

        public void setClass_venue(String class_venue) {
            this.class_venue = class_venue;
        }

        public List<SchedulingsBean> getSchedulings() {
            return schedulings;
        }

        public void setSchedulings(List<SchedulingsBean> schedulings) {
            this.schedulings = schedulings;
        }

        /**
         * One session row. updateViews passes the whole list unchanged to
         * CourseProgressListFragment.updateList.
         */
        public class SchedulingsBean {

            private int state;

            public int getState() {
                return state;
            }

            public void setState(int state) {
                this.state = state;
            }

            private String label;


            private String class_date;

            public String getLabel() {
                return label;
            }

            public void setLabel(String label) {
                this.label = label;
            }

            public String getClass_date() {
                return class_date;
            }

            public void setClass_date(String class_date) {
                this.class_date = class_date;
            }
        }
    }
}
