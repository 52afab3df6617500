package com.briraria.buy.module.message.center;

import android.os.Bundle;

import org.utils.base.collection.CollectionUtils;
import com.obbemex.shop.repository.data.Message;
import com.obbemex.shop.repository.local.MessageHelper;
import com.obbemex.shop.repository.local.MessageType;
import com.briraria.buy.R;
import com.briraria.buy.base.BaseV2Activity;
import com.briraria.buy.util.observer.OnMessageChangedListener;
import com.briraria.buy.util.observer.SimpleEventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.dalmemex.flight.Flight;
import org.dalmemex.view.SimpleListView;

public class MessageCenterActivity extends BaseV2Activity implements OnMessageChangedListener {
    private MessageCategoryListAdapter mAdapter;

    private SimpleListView mListView;

    @Override
    protected void onCreateViewBefore(Bundle savedInstanceState) {
        super.onCreateViewBefore(savedInstanceState);
        SimpleEventBus.getInstance().register(this);
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        mAdapter = new MessageCategoryListAdapter(this);
        mAdapter.setOnItemClickListener(new MessageCategoryListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(MessageCategoryBean messageCategoryBean) {
                Flight.with(MessageCenterActivity.this)
                        .path("/mine/message/list")
                        .withInt("type", messageCategoryBean.getCategory())
                        .out();
                messageCategoryBean.setHasNew(false);
                mAdapter.notifySetChanged();
            }
        });
        mListView.setAdapter(mAdapter);
        updateView();
    }

    private void updateView() {
        // category codes: 200 system, 300 activity, 100 community
        List<MessageCategoryBean> list = new ArrayList<>();
        list.add(createMessageCategory(MessageType.SYSTEM));
        list.add(createMessageCategory(MessageType.ACTIVITY));
        list.add(createMessageCategory(MessageType.COMMUNITY));
        mAdapter.setList(list);
    }

    private MessageCategoryBean createMessageCategory(int category) {
        MessageCategoryBean messageCategoryBean = new MessageCategoryBean();
        messageCategoryBean.setCategory(category);
        if (category == MessageType.SYSTEM) {
            messageCategoryBean.setCategoryName(getString(R.string.system_message));
            messageCategoryBean.setCategoryPictureSrc(R.mipmap.ic_msg_system);

        } else if (category == MessageType.ACTIVITY) {
            messageCategoryBean.setCategoryName(getString(R.string.activity_message));
            messageCategoryBean.setCategoryPictureSrc(R.mipmap.ic_msg_activity);

        } else if (category == MessageType.COMMUNITY) {
            messageCategoryBean.setCategoryName(getString(R.string.community_message));
            messageCategoryBean.setCategoryPictureSrc(R.mipmap.ic_msg_community);
        }

        List<Message> list = MessageHelper.getMessageDao(this).loadNewestMessage(category);
        if (CollectionUtils.sizeOf(list) != 0) {
            messageCategoryBean.setMessage(list.get(0).getTitle());
            messageCategoryBean.setTime(new SimpleDateFormat("yyyy-MM-dd",
                    Locale.CHINA).format(new Date(list.get(0).getDate())));
            messageCategoryBean.setHasNew(!list.get(0).getIsRead());
        } else {
            messageCategoryBean.setMessage(getString(R.string.no_message));
            messageCategoryBean.setTime("");
            messageCategoryBean.setHasNew(false);
        }
        return messageCategoryBean;
    }

    @Override
    public void onMessageChanged() {
        updateView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SimpleEventBus.getInstance().unregister(this);
    }

    @Override
    protected void bindView() {
        mListView = (SimpleListView) findViewById(R.id.mListView);
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_message_center;
    }
}
