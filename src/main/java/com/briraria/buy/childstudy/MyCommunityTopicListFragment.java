/*
 * Shows broadcast rows that scroll upward by one row height every two seconds, and opens a topic's
 * list when a row is tapped. setBroadcasts fills the adapter with the given list repeated 100
 * times and restarts the cycle. autoRun drops any pending tick, resets the position, returns the
 * list to the top and then schedules the first tick. Each MSG_CHANGE tick advances currPosi,
 * animates a one-row scroll and schedules the next tick until currPosi reaches the data size.
 * onResume restarts the cycle and onPause cancels it.
 */
package com.briraria.buy.childstudy;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.briraria.android.baseuicomponent.adapter.RecyclerViewBaseAdapter;
import com.briraria.android.baseuicomponent.fragment.SwipeListFragment;
import com.briraria.buy.R;
import com.briraria.buy.community.CommunityTopicListActivity;
import com.briraria.buy.community.TopicBean;
import com.briraria.buy.community.bean.MyCommunityBean;

import java.math.BigDecimal;
import java.util.List;

public class MyCommunityTopicListFragment extends SwipeListFragment {

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // currPosi starts at -1, so the first tick moves to row 0. With n rows there are n
            // scrolls, and the tick where currPosi equals n posts nothing more, which ends the
            // cycle. An empty list never scrolls.
            if (msg.what == MSG_CHANGE) {
                currPosi++;
                if (getAdapter().getData().size() > currPosi) {

                    //每次滚动一个条目的高度,取整时会丢失精度,所以需要记录精度,并把下次增加的精度加上,使其无损滚动.
                    float y = getResources().getDimension(R.dimen.listitem_broadcaset_height);
                    // The animated value runs from 1 up to the row height in pixels over 300 ms.
                    // Each frame scrolls by the gain since the previous frame, which lastStep
                    // holds, so lastStep is reset to the start value here.
                    ValueAnimator anim = ValueAnimator.ofFloat(1, y);
                    lastStep = 1;
                    anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float value = (float) (animation.getAnimatedValue());
                            // Only whole pixels can be scrolled, so the fractional part of each
                            // gain is banked in chazhi. For example, a gain of 1.2 scrolls 1 pixel
                            // and adds 0.2 to chazhi.
                            float jian = value - lastStep;
                            int jianInt = (int) jian;
                            chazhi += jian - jianInt;
                            // On the frame that reaches the end value, the banked fractions are
                            // added to the last gain. Its whole part plus 2 pixels is scrolled,
                            // and the leftover fraction stays in chazhi for the next row's
                            // animation.
                            if (value == y) {//最后一个
                                float jian1 = value - lastStep + chazhi;
                                int jianInt1 = (int) jian1;
                                chazhi = jian1 - jianInt1;
                                getRecyclerView().scrollBy(0, jianInt1 + 2);
                            } else {
                                getRecyclerView().scrollBy(0, jianInt);
                            }
                            lastStep = value;
                        }
                    });
                    anim.setDuration(300);
                    anim.start();
                    // The next tick is queued as soon as this animation starts, so ticks stay 2000
                    // ms apart whatever the 300 ms animation is doing.
                    MyCommunityTopicListFragment.this.post();
                }

            }
        }
    };

    /**
     * Subtracts through BigDecimal values built from each double's decimal string. So sub(0.3,
     * 0.1) gives 0.2, where plain double subtraction gives 0.19999999999999998.
     */
    public static double sub(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.subtract(b2).doubleValue();
    }

    public static final int MSG_CHANGE = 1;
    /**
     * Delay in milliseconds between scroll ticks.
     */
    public static final int INTERVAL = 2000;

    //上一次的动画值和取整丢失的精度
    float lastStep = 1;
    /**
     * cancel does not reset chazhi, so a leftover fraction carries over into the first scroll
     * after a restart.
     */
    float chazhi = 0;

    public void post() {
        mHandler.sendEmptyMessageDelayed(MSG_CHANGE, INTERVAL);
    }

    /**
     * Stops the cycle. Pending ticks are dropped, currPosi goes back to -1 so the next tick starts
     * at row 0, and the list jumps to the top.
     */
    public void cancel() {
        mHandler.removeMessages(MSG_CHANGE);
        currPosi = -1;
        getRecyclerView().scrollToPosition(0);
    }


    /**
     * Index of the row most recently scrolled past; -1 means no tick has run since the last
     * cancel.
     */
    public int currPosi = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The base list's pull-to-refresh is turned off and its decorations are cleared before the
        // view is returned.
        setPullToRefreshEnable(false);
        clearDecorations();
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onResume() {
        super.onResume();
        autoRun();
    }

    @Override
    public RecyclerViewBaseAdapter createAdapter() {
        return new TemplateListAdapter(getActivity());
    }

    /**
     * Left empty; rows arrive only through setBroadcasts.
     */
    @Override
    public void onStartLoading() {

    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long itemId) {
        // The rows are repeated copies, so every copy of a broadcast opens the same topic. Only
        // the broadcast's topic id, name and picture are carried into the TopicBean.
        MyCommunityBean.BroadcastBean broadcastBean = (MyCommunityBean.BroadcastBean) getAdapter().getData().get(position);
        TopicBean topicBean = new TopicBean();
        topicBean.setId(broadcastBean.getTopic_id());
        topicBean.setName(broadcastBean.getTopic_name());
        topicBean.setPic(broadcastBean.getTopic_pic());
        CommunityTopicListActivity.start(getActivity(), topicBean);
    }


    public void setBroadcasts(List<MyCommunityBean.BroadcastBean> broadcasts) {
        getAdapter().getData().clear();
        // Replaces the rows with 100 back-to-back copies of the list. For example, 3 broadcasts
        // give 300 rows, so the ticks scroll 300 times before stopping.
        for(int i=0;i<100;i++){
            getAdapter().getData().addAll(broadcasts);
        }
        getAdapter().notifyDataSetChanged();
        // Restarts the cycle from the top, since the old position no longer matches the new rows.
        autoRun();
    }

    /**
     * cancel runs first, so only one tick chain is ever pending and scrolling restarts from row 0.
     */
    private void autoRun() {
        cancel();
        post();
    }

    public class TemplateListAdapter extends RecyclerViewBaseAdapter<MyCommunityBean.BroadcastBean> {


        public TemplateListAdapter(Context con) {
            super(con);
        }

        @Override
        public RecyclerView.ViewHolder onCreateHolder(ViewGroup viewGroup, int i) {
            // Each row is inflated from listitem_broadcast, and the holder binds its two text
            // views.
            return new ItemViewHolder(setAdapterViewItem(viewGroup, R.layout.listitem_broadcast));
        }

        @Override
        public void onBindHolder(RecyclerView.ViewHolder viewHolder, int i) {
            ItemViewHolder holder = (ItemViewHolder) viewHolder;
            MyCommunityBean.BroadcastBean bean = getData().get(i);
            holder.tvTopic.setText(bean.getTopic_name());
            holder.tvContent.setText(bean.getTitle());
        }

        class ItemViewHolder extends RecyclerView.ViewHolder {
            @Bind(R.id.tvTopic)
            TextView tvTopic;
            @Bind(R.id.tvContent)
            TextView tvContent;

            ItemViewHolder(View itemView) {
                super(itemView);
                // Fills tvTopic and tvContent through the matching view binder, which fails if the
                // row layout lacks either id.
                ButterKnife.bind(this, itemView);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing stops the ticks; onResume later restarts them from the top.
        cancel();
    }
}
