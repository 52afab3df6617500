/*
 * Shows posts as a vertical list of PostHolder rows, with spacing between rows, load-more, an
 * empty-page view and a login-page view. Item clicks reach the listener because each holder is
 * handed the current listener when it is bound. Login-page clicks go to whatever listener is later
 * set on the stored LoginPageView.
 */
package com.briraria.buy.v2.module.home.community.follow;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.briraria.buy.R;
import com.obbemex.shop.repository.data.PostItemBean;
import com.obbemex.shop.repository.data.PostListBean;
import com.briraria.buy.v2.module.community.PostHolder;
import com.briraria.buy.view.decoration.SpaceDividerDecoration;
import com.briraria.buy.v2.view.recyclerview.SimpleCellListAdapter;
import com.briraria.buy.v2.view.status.DefaultEmptyPageView;
import com.briraria.buy.v2.view.status.LoginPageView;

class FollowCommunityAdapter extends SimpleCellListAdapter<PostHolder, PostItemBean> {
    private OnItemClickListener onItemClickListener;
    private LoginPageView loginPageView;

    public FollowCommunityAdapter(Context context) {
        super(context);
        setLayoutManager(new LinearLayoutManager(context));

        // Kept in a field so setOnPageLoginClickListener can reach this view after construction;
        // its image and message are filled in once its view is created.
        loginPageView = new LoginPageView() {
            @Override
            public void onStatusViewCreated() {
                ivImage.setImageResource(R.mipmap.ic_launcher);
                tvMessage.setText("你需要登录才能用");
            }
        };
        addStatusView(new DefaultEmptyPageView() {
            @Override
            public void onStatusViewCreated() {

            }
        });
        setItemDecoration(new SpaceDividerDecoration(true));
        openLoadMore();
        // Registered after the empty-page view, so it is the second status view added to this
        // adapter.
        addStatusView(loginPageView);
    }

    public void setOnPageLoginClickListener(LoginPageView.OnPageLoginClickListener onPageLoginClickListener) {
        loginPageView.setOnPageLoginClickListener(onPageLoginClickListener);
    }

    @Override
    public PostHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new PostHolder(inflater, parent);
    }

    @Override
    public void onBindViewHolder(PostHolder holder, int position) {
        // Position and listener are set before bindModel, so a click reports this row's index to
        // the listener that was current when the row was last bound; rows bound before
        // setOnItemClickListener keep a null listener until they are rebound.
        holder.position = position;
        holder.onPostItemClickListener = onItemClickListener;
        holder.bindModel(getItem(position));
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Adds no methods; it lets the fragment implement PostHolder's click callbacks under this
     * adapter's type.
     */
    interface OnItemClickListener extends PostHolder.OnPostItemClickListener {

    }

}
