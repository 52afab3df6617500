package com.briraria.buy.community;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briraria.android.baseuicomponent.activity.BaseActivity;
import com.briraria.buy.R;

/**
 *话题列表Activity
 * */
public class CommunityTopicListActivity extends BaseActivity {

    CommunityThreadListFragment fragment;
    TopicBean currTopicBean;

    /**
     * 跳转入口1
     *
     * @param context Context
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, CommunityTopicListActivity.class);
        context.startActivity(starter);
    }

    /**
     * 跳转入口2
     *
     * @param context      Context
     * @param currTopicBean 要打开的话题对象
     */
    public static void start(Context context, TopicBean currTopicBean) {
        Intent starter = new Intent(context, CommunityTopicListActivity.class);
        starter.putExtra("bean", currTopicBean);
        context.startActivity(starter);
    }

    /**
     * 创建 页面时 调用
     *
     * @param savedInstanceState Bundle
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the second start() puts "bean". Opening through start(Context) has no topic, so it
        // shows the threads of every topic (topic id 0) with no title.
        currTopicBean = (TopicBean) getIntent().getSerializableExtra("bean");
        if (currTopicBean == null) {
            currTopicBean = new TopicBean();
        }
        enableBackButton();
        setTitle(currTopicBean.getName());

        if (savedInstanceState == null) {
            // Topic threads are always shown with type 0 and no community filter.
            fragment = CommunityThreadListFragment.newInstance( currTopicBean.getId());
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.main, fragment)
                    .commit();
        } else {
            // After a re-creation the fragment manager has already restored the thread list.
            fragment = (CommunityThreadListFragment) getSupportFragmentManager().findFragmentById(R.id.main);
        }
    }

    @Override
    public View createDataView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_community_topic_list, null);
    }
}
