/*
 * Shows the classes of one course in four swipeable tabs, each a ClassListFragment set up by a
 * grade and state pair, and lets the user go on to create a class. The course arrives as a
 * serializable extra set by start. It is kept in courseBean and passed to every tab and to
 * CreateClassActivity. The activity listens on the default EventBus from onCreate until onDestroy
 * and closes itself when a PayMessage with result 1 arrives.
 */
package com.briraria.buy.childstudy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.briraria.android.baseuicomponent.activity.BaseActivity;
import com.briraria.buy.R;
import com.briraria.buy.childstudy.beans.CourseDetailBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 根据课程id 显示 所有班级,并且返回
 */

public class ChooseClassActivity extends BaseActivity {
    /**
     * Extra key written by start and read back in onCreate.
     */
    public static final String COURSE_BEAN = "courseBean";


    @Bind(R.id.stlType)
    SmartTabLayout stlType;
    @Bind(R.id.viewPager)
    ViewPager viewPager;
    CourseDetailBean courseBean;

    @Bind(R.id.lytButtons)
    LinearLayout lytButtons;

    public static void start(Context context, CourseDetailBean courseBean) {
        Intent starter = new Intent(context, ChooseClassActivity.class);
        starter.putExtra(COURSE_BEAN, courseBean);
        context.startActivity(starter);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getSerializableExtra returns null when the extra is missing, so the activity should be
        // opened through start.
        courseBean = (CourseDetailBean) getIntent().getSerializableExtra(COURSE_BEAN);

        enableBackButton();
        setTitle("选择班级");

        // The first three tabs get grades 0, 1 and 2 with state -1. The last tab gets grade -1
        // with state 1. Every bundle also carries the same course under "courseBean".
        Bundle bundle0 = new Bundle();
        bundle0.putInt("grade", 0);
        bundle0.putInt("state", -1);
        bundle0.putSerializable("courseBean", courseBean);
        Bundle bundle1 = new Bundle();
        bundle1.putInt("grade", 1);
        bundle1.putInt("state", -1);
        bundle1.putSerializable("courseBean", courseBean);
        Bundle bundle2 = new Bundle();
        bundle2.putInt("grade", 2);
        bundle2.putInt("state", -1);
        bundle2.putSerializable("courseBean", courseBean);
        Bundle bundle3 = new Bundle();
        bundle3.putInt("grade", -1);
        bundle3.putInt("state", 1);
        bundle3.putSerializable("courseBean", courseBean);

        // Titles and bundles are added in the same order, so tab n shows the fragment built from
        // bundle n.
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), FragmentPagerItems.with(this)
                .add("初级", ClassListFragment.class, bundle0)
                .add("中级", ClassListFragment.class, bundle1)
                .add("高级", ClassListFragment.class, bundle2)
                .add("试听", ClassListFragment.class, bundle3)
                .create());
        viewPager.setAdapter(adapter);

        // The adapter is set first so the tab strip can read the four page titles from the pager.
        stlType.setViewPager(viewPager);

        // Paired with the unregister in onDestroy. Without that call the default bus would keep
        // delivering to, and holding, a destroyed activity.
        EventBus.getDefault().register(this);
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(PayMessage payMessage) {
        // Any result other than 1 leaves this screen open.
        if (payMessage.result == 1) {
            finish();
        }
    }

    @Override public View createDataView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.activity_choose_class, null);
    }

    @OnClick(R.id.btnCreateClass)
    public void onViewClicked() {
        // The same course passed in through start is handed on unchanged.
        CreateClassActivity.start(this, courseBean);
    }
}
