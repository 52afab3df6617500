/*
 * Shows one main type of stored message (community, system or activity) in a pull-to-refresh list
 * read from the local database. The type comes in as the "type" extra. It picks the title, the row
 * icon and what tapping a row opens. Loading runs through onStartLoading into getMessageData,
 * which fills the adapter and marks every loaded message as read. A refresh, a bus event of the
 * same type and a confirmed deletion all go through reload, which clears the list before loading
 * again.
 */
package com.briraria.buy.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.briraria.android.baseuicomponent.CompState;
import com.briraria.android.baseuicomponent.activity.SwipeListActivity;
import com.briraria.android.baseuicomponent.adapter.RecyclerViewBaseAdapter;
import com.briraria.android.frameworkbase.dialog.AlertDialogFragment;
import com.briraria.android.frameworkbase.utils.DateTimeUtil;
import com.briraria.buy.R;
import com.briraria.buy.app.ActDetailActivity;
import com.briraria.buy.community.ThreadDetailActivity;
import com.obbemex.shop.repository.data.Message;
import com.obbemex.shop.repository.local.MessageType;
import com.briraria.buy.message.dao.MessageHelper;

import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统消息列表（主类型：mainType=200）
 * 活动消息列表（主类型：mainType=300）
 * 社区消息列表（主类型：mainType=100）
 */
public class SystemMessageListActivity extends SwipeListActivity {
    /**
     * Main type shown by this screen: it starts as system, is replaced from the intent in
     * onCreate, and the inner adapter reads it to choose row icons.
     */
    private int mType = MessageType.SYSTEM;
    /**
     * Callers pass a MessageType main type, stored under the "type" key that onCreate reads back.
     */
    public static void start(Context context, int type){
        Intent intent = new Intent(context, SystemMessageListActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableBackButton();
        // A missing extra falls back to the system type. A value outside the three handled cases
        // leaves the title unset here but is still used for the queries.
        mType = getIntent().getIntExtra("type",MessageType.SYSTEM);
        switch (mType){
            case MessageType.COMMUNITY:setTitle("社区消息");break;
            case MessageType.SYSTEM:setTitle("系统通知");break;
            case MessageType.ACTIVITY:setTitle("活动消息");break;
        }
        init();
        startLoading();
        // EventBus rejects registering the same object twice, so registration happens only when it
        // is not registered yet; onDestroy unregisters.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }
    /**
     * Delivered on the main thread, so reload can touch the adapter directly. Events of another
     * main type are ignored, so a community message does not refresh the system list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageReceived(MessageEvent event){
        if(event.getMessage().getMain_type().intValue() == mType){
            reload();
        }
    }
    private void init() {
        clearDecorations();
        setPullToRefreshEnable(true);
    }
    @Override public void onResume() {
        super.onResume();
    }

    @Override public RecyclerViewBaseAdapter createAdapter() {
        return new SystemMessageListAdapter(this);
    }

    @Override public void onStartLoading() {
        getMessageData();
    }

    /**
     * Rows come newest id first. An empty result only switches to the empty state and leaves the
     * adapter as it is, which is why reload clears it first. Once the rows are handed to the
     * adapter, all loaded messages are saved as read. The refresh spinner is hidden in both
     * branches, so a pull-to-refresh never stays spinning.
     */
    public void getMessageData() {
        List<Message> mMessageLis = MessageHelper.loadMessageOfMainType(mType);
        if (mMessageLis.size() <=0 ) {           //数据为空
            setState(CompState.EMPTY);
        } else {
            setState(CompState.DATA);
            getAdapter().getData().clear();
            getAdapter().getData().addAll(mMessageLis);
            getAdapter().notifyDataSetChanged();
            //更改已读状态
            MessageHelper.updataIsRead(mMessageLis);
        }
        mSwipeRefreshViewHelper.hideRefreshView();
    }

    /**
     * Empties the visible list at once and then loads again, so old rows do not stay on screen
     * during the reload.
     */
    void reload(){
        getAdapter().getData().clear();
        getAdapter().notifyDataSetChanged();
        startLoading();
    }

    @Override public void onStartRefreshing() {
        super.onStartRefreshing();
        reload();
    }
    @Override public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Each message's extra holds JSON. optInt gives 0 for an absent or non-numeric key. If the
     * text is not valid JSON, the exception is only printed and nothing opens.
     */
    @Override public void onItemClick(AdapterView<?> parent, View view, int position,
                                      long itemId) {
        super.onItemClick(parent, view, position, itemId);
        if(mType == MessageType.COMMUNITY){//社区消息
            Message msg = (Message) getData().get(position);
            try {
                JSONObject jsonObject = new JSONObject(msg.getExtra());
                int postId = jsonObject.optInt("posts_id");
                int messageId =  jsonObject.optInt("message_id");
                // Only a negative stored message_id is replaced by the row's own id, cut down to
                // int. A missing key gives 0, which is passed on as "0".
                if (messageId < 0){
                    messageId = new Long(msg.getId()).intValue();
                }
                ThreadDetailActivity.start(SystemMessageListActivity.this,postId,""+messageId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else if(mType == MessageType.ACTIVITY || mType == MessageType.SYSTEM){
            Message msg = (Message) getData().get(position);
            try {
                JSONObject jsonObject = new JSONObject(msg.getExtra());
                int messageId =  jsonObject.optInt("message_id");
                ActDetailActivity.start(SystemMessageListActivity.this,"" + messageId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The message is read from the list when the row is pressed. Returning true marks the long
     * press as handled.
     */
    @Override public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                                             long itemId) {
        final Message msg = (Message) getData().get(position);
        AlertDialogFragment dialogFragment = new AlertDialogFragment();
        dialogFragment.setMessage("确定删除消息？")
            .setPositiveButton("确定", (view1) -> {
                // The message captured at long-press time is deleted when the button is tapped,
                // even if the list changes while the dialog is open.
                MessageHelper.deleteMessage(msg);
                reload();
                // dismissAllowingStateLoss avoids the exception a plain dismiss raises when the
                // activity's state was already saved.
                dialogFragment.dismissAllowingStateLoss();
            }).setNegativeButton("取消", view1 -> {
            dialogFragment.dismissAllowingStateLoss();
        }).show(getSupportFragmentManager());
        return true;
    }

    @Override public View createEmptyView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.default_message_empty, null);
    }

    public class SystemMessageListAdapter extends RecyclerViewBaseAdapter<Message> {

        public SystemMessageListAdapter(Context con) {
            super(con);
        }

        @Override
        public RecyclerView.ViewHolder onCreateHolder(ViewGroup viewGroup, int viewType) {
            return new ItemViewHolder(
                setAdapterViewItem(viewGroup, R.layout.listitem_system_message));
        }

        /**
         * Title, content and icon are set for every row; the icon depends only on the screen's
         * main type, not on the message.
         */
        @Override public void onBindHolder(RecyclerView.ViewHolder viewHolder, int position) {
            ItemViewHolder holder = (ItemViewHolder) viewHolder;
            Message bean = getData().get(position);
            holder.tvTitle.setText(bean.getTitle());
            holder.ivIcon.setImageResource(getIconRes());
            // Any exception while building or formatting the date is swallowed, so a recycled row
            // can keep the date text it showed before.
            try{
                holder.tvDate.setText(DateTimeUtil.getDateStr(new Date(bean.getDate())));
            }catch (Exception e){

            }
            holder.tvContent.setText(bean.getContent());
        }
        @DrawableRes
        int getIconRes(){
            int iconRes = R.mipmap.ic_def_img;
            switch (mType){
                case MessageType.COMMUNITY:iconRes = R.mipmap.ic_msg_community;break;
                case MessageType.SYSTEM:iconRes = R.mipmap.ic_msg_system;break;
                case MessageType.ACTIVITY:iconRes = R.mipmap.ic_msg_activity;break;
            }
            return iconRes;
        }

        public class ItemViewHolder extends RecyclerView.ViewHolder {
            @Bind(R.id.tvDate) TextView tvDate;
            @Bind(R.id.ivIcon) ImageView ivIcon;
            @Bind(R.id.tvTitle) TextView tvTitle;
            @Bind(R.id.tvContent) TextView tvContent;

            public ItemViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }

}
