/*
 * Builds the 个人 tab, showing the user's avatar and nickname and sending each row tap to the
 * matching screen. The avatar and nickname are filled only from RefreshAvaterEvent posts on
 * EventBus. The fragment subscribes from onCreate to onDestroy, so events can arrive while no view
 * exists.
 */
package com.briraria.buy.me;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.briraria.android.baseuicomponent.fragment.BaseFragment;
import com.briraria.buy.R;
import com.briraria.buy.me.activity.AddressManagerActivity;
import com.briraria.buy.me.activity.AwardRecordsActivity;
import com.briraria.buy.me.activity.ChangePasswordActivity;
import com.briraria.buy.me.activity.IntegelShopActivity;
import com.briraria.buy.me.activity.MyInfoActivity;
import com.briraria.buy.me.activity.MyPostActivity;
import com.briraria.buy.me.activity.MyReturnsActivity;
import com.briraria.buy.me.activity.MySaleOrderActivity;
import com.briraria.buy.me.utils.RefreshAvaterEvent;
import com.briraria.buy.me.widget.CircleImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人 tab: the user's avatar and nickname, and the way to each of the user's screens.
 */
public class MeFragment extends BaseFragment implements View.OnClickListener {
    private CircleImageView mIvHead;
    private TextView mTvNickName;

    @Override
    public View createDataView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_me, null);
        mIvHead = (CircleImageView) view.findViewById(R.id.iv_head);
        mTvNickName = (TextView) view.findViewById(R.id.tv_nick_name);
        // Every id here must exist in fragment_me, because the findViewById result is used without
        // a null check. Each id also needs a branch in onClick to do anything.
        int[] rows = {R.id.ll_my_info, R.id.ll_my_order, R.id.ll_my_returns, R.id.ll_my_address,
                R.id.ll_my_post, R.id.ll_integral_shop, R.id.ll_award_records, R.id.ll_change_password};
        for (int id : rows) {
            view.findViewById(id).setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is tied to onCreate, not to the view, so the subscription outlives a
        // destroyed view until onDestroy removes it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * MAIN delivers the event on the UI thread, where Glide's into call and setText have to run.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshAvater(RefreshAvaterEvent event) {
        // The view fields are null until createDataView runs, so an event that arrives earlier is
        // dropped and never applied later.
        if (mIvHead == null) {
            return;
        }
        Glide.with(this).load(event.getAvatar()).into(mIvHead);
        mTvNickName.setText(event.getNickName());
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the row id. Ids with no branch are ignored.
        int id = v.getId();
        if (id == R.id.ll_my_info) {
            MyInfoActivity.start(getActivity());
        } else if (id == R.id.ll_my_order) {
            MySaleOrderActivity.start(getActivity());
        } else if (id == R.id.ll_my_returns) {
            MyReturnsActivity.start(getActivity(), 0);
        } else if (id == R.id.ll_my_address) {
            AddressManagerActivity.start(getActivity());
        } else if (id == R.id.ll_my_post) {
            MyPostActivity.start(getActivity());
        } else if (id == R.id.ll_integral_shop) {
            IntegelShopActivity.start(getActivity());
        } else if (id == R.id.ll_award_records) {
            AwardRecordsActivity.start(getActivity());
        } else if (id == R.id.ll_change_password) {
            ChangePasswordActivity.start(getActivity());
        }
    }
}
