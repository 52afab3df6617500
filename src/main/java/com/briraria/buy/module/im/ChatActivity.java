/*
 * Hosts the customer-service chat screen and makes sure the helpdesk client is signed in before
 * the chat fragment is shown. On create it shows a loading dialog. If a session already exists it
 * shows the chat at once; otherwise it registers the account, then logs in, and closes the screen
 * on failure. The chat fragment is built from the intent extras. An optional local message carried
 * in those extras, or in a later intent, is saved into the conversation.
 */
package com.briraria.buy.module.im;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.callback.Callback;
import com.hyphenate.helpdesk.easeui.message.GoodsMessageInfo;
import com.hyphenate.helpdesk.easeui.message.IMMessage;
import com.hyphenate.helpdesk.easeui.message.MessageFactory;
import com.hyphenate.helpdesk.easeui.ui.NewChatFragment;
import org.utils.base.collection.CollectionUtils;
import com.briraria.buy.R;
import com.briraria.buy.base.BaseV2Activity;
import com.briraria.buy.view.dialog.DialogFactory;

import java.util.Collections;
import java.util.List;

import org.utils.base.view.StatusBar;

public class ChatActivity extends BaseV2Activity {

    private NewChatFragment chatFragment;

    @Override
    protected void onCreateViewBefore(Bundle savedInstanceState) {
        // Tints the status bar with the primary color.
        StatusBar.setColorResource(this, R.color.v2_app_primary);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A repeated launch only adds its local message; the fragment and its arguments are left
        // as they were.
        Bundle extras = intent.getExtras();
        if (null != extras) {
            sendLocalMessage((IMMessage) extras.getParcelable(IMService.EXTRA_LOCAL_MESSAGE));
        }
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        // The dialog is dismissed only after the chat view is set up or login fails.
        DialogFactory.showLoadingDialog(this, "正在初始化");
        if (ChatClient.getInstance().isLoggedInBefore()) {
            initChatView();
            DialogFactory.dismissLoadingDialog(this);
        } else {
            beginLogin();
        }
    }

    /**
     * 开始注册账号
     */
    private void beginLogin() {
        IMService.register(new Callback() {
            @Override
            public void onSuccess() {
                // Every callback checks isFinishing, so nothing is done for a screen that is
                // already closing.
                if (!isFinishing()) {
                    login();
                }
            }

            @Override
            public void onError(int i, String s) {
                if (!isFinishing()) {
                    // Error 203 is handled like success and goes on to login; any other error
                    // closes the screen and shows a toast.
                    if (i == 203) {
                        login();
                    } else {
                        finish();
                        IMService.toastError(i);
                    }
                }
            }

            @Override
            public void onProgress(int i, String s) {

            }
        });
    }

    /**
     * 开始登录
     */
    private void login() {
        IMService.login(new Callback() {
            @Override
            public void onSuccess() {
                if (!isFinishing()) {
                    initChatView();
                    DialogFactory.dismissLoadingDialog(ChatActivity.this);
                }
            }

            @Override
            public void onError(int i, String s) {
                if (!isFinishing()) {
                    finish();
                    DialogFactory.dismissLoadingDialog(ChatActivity.this);
                    IMService.toastError(i);
                }
            }

            @Override
            public void onProgress(int i, String s) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        // The fragment gets the back press first, then the activity handles it as usual.
        if (null != chatFragment) {
            chatFragment.onBackPressed();
        }
        super.onBackPressed();
    }


    private void initChatView() {

        // Posted to the UI thread so the fragment transaction runs there, whichever thread calls
        // this.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                chatFragment = (NewChatFragment) getSupportFragmentManager().findFragmentByTag("chatFragment");
                // A fragment already under the tag is put back with replace instead of being built
                // again.
                if (null == chatFragment) {
                    Bundle extras = getIntent().getExtras();
                    if (null != extras) {
                        String serviceImNumber = extras.getString(IMService.EXTRA_SERVICE_IM_NUMBER);
                        // Falls back to DEFAULT_IM_NUMBER when no service number was passed.
                        if (TextUtils.isEmpty(serviceImNumber)) {
                            extras.putString(IMService.EXTRA_SERVICE_IM_NUMBER, IMService.DEFAULT_IM_NUMBER);
                        }
                        chatFragment = new NewChatFragment();
                        chatFragment.setArguments(extras);
                        getSupportFragmentManager().beginTransaction()
                                .add(R.id.fl_container, chatFragment, "chatFragment")
                                .commit();

                        sendLocalMessage((IMMessage) extras.getParcelable(IMService.EXTRA_LOCAL_MESSAGE));
                    } else {
                        // Without extras there is nothing to open the chat with, so the screen
                        // closes.
                        finish();
                    }
                } else {
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.fl_container, chatFragment, "chatFragment")
                            .commit();
                }
            }
        });
    }

    private void sendLocalMessage(IMMessage imMessage) {
        // Saves the message locally without sending it; null is ignored, and a goods message
        // matching the last one is skipped.
        if (null != imMessage && !sendGoodsLocalMessage(imMessage)) {
            Message message = imMessage.createMessage();
            ChatClient.getInstance().chatManager().saveMessage(message);
        }
    }

    // Skips saving a goods message when the last message in the conversation is for the same goods
    private boolean sendGoodsLocalMessage(IMMessage imMessage) {
        // Type 0 is cast to GoodsMessageInfo below, so only that type is compared; an empty
        // conversation gives false.
        if (imMessage.getType() == 0) {
            List<Message> allMessages = ChatClient.getInstance().chatManager()
                    .getConversation(IMService.DEFAULT_IM_NUMBER).getAllMessages();
            if (CollectionUtils.sizeOf(allMessages) != 0) {
                // The list is sorted in place while holding its lock, then its last element is
                // compared.
                synchronized (allMessages) {
                    Collections.sort(allMessages);
                }
                Message lastMessage = allMessages.get(allMessages.size() - 1);
                if (MessageFactory.getMessageExtraType(lastMessage) == 0) {
                    GoodsMessageInfo goodsMessageInfo = new GoodsMessageInfo(lastMessage);
                    // The save is skipped only when both goods ids are equal: ids 12 and 12 give
                    // true, 12 and 15 give false; a last message of another type also gives false.
                    if (goodsMessageInfo.getGoodsId().equals(((GoodsMessageInfo) imMessage).getGoodsId())) {
                        return true;
                    }
                    return false;
                }
            }
        }
        return false;
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_fragment_container;
    }
}
