/*
 * Shows courses in three tabs by state: ongoing, forming and ended. Each tab is a
 * MyCourseListFragment that receives its state through a "state" argument. onCreate builds the
 * pages, hands them to the view pager and then links the tab strip to the pager. getStateString
 * supplies the tab titles.
 */
package com.briraria.buy.childstudy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.briraria.android.baseuicomponent.activity.BaseActivity;
import com.briraria.buy.R;

public class MyCourseActivity extends BaseActivity {

    @Bind(R.id.stlType)
    SmartTabLayout stlType;
    @Bind(R.id.viewPager)
    ViewPager viewPager;
    /**
     * These state values are passed to each list fragment under the "state" key; their numeric
     * order differs from the tab order.
     */
    public static final int COURSE_STATE_BUIDING = 0; //组建中
    public static final int COURSE_STATE_ING = 1;//进行中
    public static final int COURSE_STATE_OVER = 2;//已结束

    /**
     * Opens the screen from any context, with no extras.
     */
    public static void start(Context fromContext) {
        Intent intent = new Intent(fromContext, MyCourseActivity.class);
        fromContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableBackButton();
        setTitle("我的课程");

        FragmentPagerItems.Creator creator = FragmentPagerItems.with(this);

        Bundle bundle1 = new Bundle();
        bundle1.putInt("state", COURSE_STATE_ING);
        Bundle bundle2 = new Bundle();
        bundle2.putInt("state", COURSE_STATE_BUIDING);
        Bundle bundle3 = new Bundle();
        bundle3.putInt("state", COURSE_STATE_OVER);
        // Tabs are added in the order ongoing, forming, ended, so the ongoing list is the first
        // page even though its state value is 1.
        creator.add(getStateString(COURSE_STATE_ING), MyCourseListFragment.class, bundle1);
        creator.add(getStateString(COURSE_STATE_BUIDING), MyCourseListFragment.class, bundle2);
        creator.add(getStateString(COURSE_STATE_OVER), MyCourseListFragment.class, bundle3);

        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), creator.create());
        viewPager.setAdapter(adapter);

        // This runs after setAdapter, because the tab strip builds its tabs from the pager's
        // adapter.
        stlType.setViewPager(viewPager);
    }

    /**
     * Maps a state to its tab label; any other value gives an empty string.
     */
    public static  final String getStateString(int state){
        String result="";
        switch (state){
            case COURSE_STATE_BUIDING:
                result="组建中";
                break;
            case COURSE_STATE_ING:
                result="进行中";
                break;
            case COURSE_STATE_OVER:
                result="已结束";
                break;

        }
        return result;
    }

    @Override
    public View createDataView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, so its root's layout parameters are not applied
        // here.
        return inflater.inflate(R.layout.activity_study_type, null);
    }
}
