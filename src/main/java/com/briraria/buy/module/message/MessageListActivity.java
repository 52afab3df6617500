/*
 * Lists stored messages of one main type, marks them read and lets the user delete one by long
 * press. The intent's type, which defaults to -1, chooses the toolbar title, the adapter's icons
 * and tap targets, and the DAO queries. Every refresh reloads the list from the DAO. The activity
 * registers on SimpleEventBus before its views are built and unregisters in onDestroy, so
 * onMessageChanged can trigger a refresh after a delete.
 */
package com.briraria.buy.module.message;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import org.utils.base.collection.CollectionUtils;
import com.obbemex.shop.repository.data.Message;
import com.obbemex.shop.repository.local.MessageHelper;
import com.obbemex.shop.repository.local.MessageType;
import com.briraria.buy.R;
import com.briraria.buy.base.BaseV2Activity;
import com.briraria.buy.util.observer.OnMessageChangedListener;
import com.briraria.buy.util.observer.SimpleEventBus;
import com.briraria.buy.view.FreeToolbar;
import com.briraria.buy.view.RefreshLayout;
import com.briraria.buy.view.dialog.DialogFactory;
import com.briraria.buy.view.dialog.DialogInterface;
import com.briraria.buy.view.listener.OnAdapterLongClickListener;

import java.util.List;

public class MessageListActivity extends BaseV2Activity implements OnMessageChangedListener {
    private RefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private FreeToolbar mToolbar;
    private MessageListAdapter mAdapter;
    private int type;

    @Override
    protected void onCreateViewBefore(Bundle savedInstanceState) {
        super.onCreateViewBefore(savedInstanceState);
        // The default of -1 matches none of the three types checked below, so the toolbar keeps
        // its layout title.
        type = getIntent().getIntExtra("type", -1);
        SimpleEventBus.getInstance().register(this);
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        if (type == MessageType.SYSTEM) {
            mToolbar.setTitle(R.string.system_message);
        } else if (type == MessageType.ACTIVITY) {
            mToolbar.setTitle(R.string.activity_message);
        } else if (type == MessageType.COMMUNITY) {
            mToolbar.setTitle(R.string.community_message);
        }
        mAdapter = new MessageListAdapter(this, type);
        setOnRefreshListener();
        setOnLongItemClickListener();
        mRecyclerView.setAdapter(mAdapter.getAdapter());
        // Both listeners are attached above, so this first refresh request already has its handler
        // in place.
        mRefreshLayout.notifyRefresh();
    }

    private void setOnRefreshListener() {
        mRefreshLayout.setOnRefreshListener(new RefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The list is loaded before the unread messages are marked read, so the rows shown
                // reflect the state before that update.
                mAdapter.updateSource(
                        MessageHelper.getMessageDao(MessageListActivity.this)
                                .loadMessageOfMainType(type));
                //将消息状态出为已读状态
                final List<Message> list = MessageHelper.getMessageDao(MessageListActivity.this)
                        .loadUnreadMessagesOfMainType(type);
                // Unread messages are updated and the read-change event is sent only when some
                // exist, so an already-read list sends nothing.
                if (CollectionUtils.sizeOf(list) != 0) {
                    MessageHelper.getMessageDao(MessageListActivity.this).updataIsRead(list);
                    SimpleEventBus.getInstance().notifyMessageReadChanged();
                }
                // All the loading above runs inline, so completion is signalled directly at the
                // end of the callback.
                mRefreshLayout.notifyRefreshComplete();
            }
        });
    }

    private void setOnLongItemClickListener() {
        mAdapter.setOnAdapterLongClickListener(new OnAdapterLongClickListener() {
            @Override
            public void onAdapterLongItemClick(final int position) {
                // The item is taken at long-press time and captured by the dialog's confirm
                // handler.
                final Message message = mAdapter.getItem(position);
                new DialogFactory.AlertBuilder(MessageListActivity.this)
                        .setMessage(R.string.tip_question_delete_message)
                        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface di) {
                                // The message captured at long-press time is deleted, even if the
                                // list changes while the dialog is open.
                                MessageHelper.getMessageDao(MessageListActivity.this).deleteMessage(message);
                                // This activity is registered on the bus, so the change comes back
                                // through onMessageChanged and refreshes the list without the
                                // deleted row.
                                SimpleEventBus.getInstance().notifyMessageChanged();
                            }
                        })
                        .show();
            }
        });
    }

    @Override
    public void onMessageChanged() {
        // A change event, including one sent by this screen's own delete, reloads the whole list
        // through the refresh listener.
        mRefreshLayout.notifyRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SimpleEventBus.getInstance().unregister(this);
    }

    @Override
    protected void bindView() {
        mRefreshLayout = findViewById(R.id.mRefreshLayout);
        mRecyclerView = findViewById(R.id.mRecyclerView);
        mToolbar = findViewById(R.id.mToolbar);
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_message_list;
    }
}
