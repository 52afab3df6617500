/*
 * Loads one class by id and fills the header views and a ClassUserListFragment with its members.
 * start puts the id in the intent. onCreate reads it, attaches or reuses the member list fragment
 * and triggers loading. onStartLoading fetches the detail with the id formatted into the URL, and
 * the callback writes the views and switches the page to its data state.
 */
package com.briraria.buy.childstudy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import java.io.Serializable;
import java.util.List;

/**
 * 班级详情：课程、老师、时间、地点和班级成员
 */
public class MyCourseClassDetailActivity extends LoadableActivity {

    @Bind(R.id.tvName)
    TextView tvName;
    @Bind(R.id.tvTeacherName)
    TextView tvTeacherName;
    @Bind(R.id.tvDateTime)
    TextView tvDateTime;
    @Bind(R.id.tvPlace)
    TextView tvPlace;
    @Bind(R.id.tvPeopleCount)
    TextView tvPeopleCount;

    String classId;
    ClassUserListFragment userListFragment;

    public static void start(Context context, String classId) {
        Intent intent = new Intent(context, MyCourseClassDetailActivity.class);
        intent.putExtra("classId", classId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        classId = getIntent().getStringExtra("classId");
        // After recreation the framework restores the fragment in lytList, so looking it up first
        // avoids adding a second copy.
        userListFragment = (ClassUserListFragment) getSupportFragmentManager().findFragmentById(R.id.lytList);
        if (userListFragment == null) {
            userListFragment = new ClassUserListFragment();
            // commitAllowingStateLoss lets the add go through even if state has already been
            // saved, at the cost of losing it on restore.
            getSupportFragmentManager().beginTransaction().add(R.id.lytList, userListFragment).commitAllowingStateLoss();
        }
        enableBackButton();
        setTitle("班级详情");
        // Loading starts only after classId and the fragment are ready, since the request and its
        // callback use both.
        startLoading();
    }

    @Override
    public View createDataView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_my_class_detail, null);
    }

    @Override
    public void onStartLoading() {
        IHttpRequest httpRequest = new MyHttpRequest(this);
        // CLASS_DETAIL carries a format placeholder that is filled with classId.
        String url = String.format(UrlCenter.CLASS_DETAIL, classId);
        httpRequest.get(url, new UrlParams(), new DataRequestListener<ResponseBean>(ResponseBean.class) {
            @Override
            public void onSuccess(ResponseBean responseBean) {
                super.onSuccess(responseBean);
                updateViews(responseBean);
                setState(CompState.DATA);
            }

            @Override
            public void onFailure(Throwable error, int resultCode, String resultMsg) {
                super.onFailure(error, resultCode, resultMsg);
                EasyToast.showToast(MyCourseClassDetailActivity.this, resultMsg);
                // On failure the data state is still set, so the page leaves its loading state and
                // shows the unfilled views after the toast.
                setState(CompState.DATA);
            }
        });
    }

    private void updateViews(ResponseBean bean) {
        tvName.setText(bean.getCourse_name());
        tvTeacherName.setText("授课教师：" + bean.getTeacher_name());
        tvDateTime.setText("上课时间：" + bean.getScheduling());
        tvPlace.setText("上课地点：" + bean.getClass_venue());
        // Counts are strings joined as they are, so 3 of 10 shows as "人数3/10".
        tvPeopleCount.setText("人数" + bean.getStudent_count() + "/" + bean.getStudent_limit());
        // Members are passed on only when the list is present; a null list leaves the fragment's
        // current rows in place.
        if (bean.getStudents() != null) {
            userListFragment.updateList(bean.getStudents());
        }
    }

    /**
     * Holds the class detail response; the student count and limit arrive as strings.
     */
    public static class ResponseBean implements Serializable {
        private String course_name;
        private String teacher_name;
        private String scheduling;
        private String class_venue;
        private String student_count;
        private String student_limit;
        private List<StudentsBean> students;

        public String getCourse_name() {
            return course_name;
        }

        public String getTeacher_name() {
            return teacher_name;
        }

        public String getScheduling() {
            return scheduling;
        }

        public String getClass_venue() {
            return class_venue;
        }

        public String getStudent_count() {
            return student_count;
        }

        public String getStudent_limit() {
            return student_limit;
        }

        public List<StudentsBean> getStudents() {
            return students;
        }

        public static class StudentsBean implements Serializable {
            private String avatar;
            private String nick_name;
            private long join_date;

            public String getAvatar() {
                return avatar;
            }

            public String getNick_name() {
                return nick_name;
            }

            public long getJoin_date() {
                return join_date;
            }
        }
    }
}
