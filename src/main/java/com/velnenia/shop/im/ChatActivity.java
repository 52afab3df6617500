/*
 * Hosts the customer-service chat screen. initData shows a loading dialog; if the chat client has
 * logged in before, it shows the chat at once, otherwise it registers and then logs in. Error code
 * 203 from registration is treated like success, and any other failure closes the screen. Every
 * callback first checks isFinishing, so a closed activity does no further work. A goods message
 * passed in the intent under "extra_local_message" is saved into the local conversation, unless
 * the newest saved message is the same goods.
 */
package com.velnenia.shop.im;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.R;
import com.hyphenate.helpdesk.callback.Callback;
import com.hyphenate.helpdesk.easeui.message.GoodsMessageInfo;
import com.hyphenate.helpdesk.easeui.message.IMMessage;
import com.hyphenate.helpdesk.easeui.message.MessageFactory;
import com.velnenia.uicore.dialog.DialogHelper;

import java.util.Collections;
import java.util.List;

import org.utils.base.collection.CollectionUtils;
import org.dalmemex.log.Logger;
import org.dalmemex.presentation.ControlActivity;

public class ChatActivity extends ControlActivity {
    private NewChatFragment chatFragment;

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_im);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused activity receives its next message here instead of through showChatFragment.
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            IMMessage message = bundle.getParcelable("extra_local_message");
            saveLocalMessage(message);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        DialogHelper.showLoading(this, R.string.im_loading_text);
        if (ChatClient.getInstance().isLoggedInBefore()) {
            showChatFragment();
            DialogHelper.dismissLoading(this);
        } else {
            registerAndLogin();
        }
    }

    private void registerAndLogin() {
        ChatHelper.registerChat(this, new Callback() {
            @Override
            public void onSuccess() {
                if (!isFinishing()) {
                    loginAndShowChat();
                }

            }

            @Override
            public void onError(int code, String error) {
                if (!isFinishing()) {
                    Logger.log(code + "  " + error);
                    // Only code 203 still continues to login; every other error ends the activity.
                    if (code == 203) {
                        loginAndShowChat();
                    } else {
                        finish();
                    }
                }

            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    private void loginAndShowChat() {
        ChatHelper.loginChat(this, new Callback() {
            @Override
            public void onSuccess() {
                if (!isFinishing()) {
                    showChatFragment();

                    DialogHelper.dismissLoading(ChatActivity.this);
                }
            }

            @Override
            public void onError(int code, String error) {
                if (!isFinishing()) {
                    Logger.log(code + "  " + error);
                    // On login failure the screen is closed and the loading dialog dismissed.
                    finish();
                    DialogHelper.dismissLoading(ChatActivity.this);
                }
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (chatFragment != null) {
            // The fragment sees the back press first, and then the activity always handles it as
            // well.
            chatFragment.onBackPressed();
        }
        super.onBackPressed();
    }

    private void showChatFragment() {
        // Posts to the main thread, so the fragment transaction runs there whichever thread the
        // chat callback arrives on.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String chatId = "IM_SERVICE_NUMBER";
                // A fragment found by tag, for example after the activity was recreated, is reused
                // rather than rebuilt.
                chatFragment = (NewChatFragment) getSupportFragmentManager().findFragmentByTag("chatFragment");
                if (chatFragment == null) {
                    Bundle bundle = getIntent().getExtras();
                    if (bundle == null) {
                        bundle = new Bundle();
                    }
                    bundle.putString("extra_service_im_number", chatId);
                    // The empty names make ChatHelper return null for both agent and queue info.
                    bundle.putParcelable("extra_agent_info", ChatHelper.createAgentInfo(""));
                    bundle.putParcelable("extra_queue_info", ChatHelper.createQueueInfo(""));
                    bundle.putParcelable("extra_visitor_info", ChatHelper.createVisitorInfo(ChatActivity.this));
                    chatFragment = new NewChatFragment();
                    chatFragment.setArguments(bundle);
                    getSupportFragmentManager().beginTransaction()
                            .add(R.id.fl_container, chatFragment, "chatFragment")
                            .commit();
                    IMMessage message = bundle.getParcelable("extra_local_message");
                    // The initial intent's message is saved only when the fragment is newly built.
                    saveLocalMessage(message);
                } else {
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.fl_container, chatFragment, "chatFragment")
                            .commit();
                }
            }
        });
    }

    private void saveLocalMessage(IMMessage message) {
        if (message == null) {
            return;
        }

        // A goods message that matches the newest saved one is skipped. This keeps repeated opens
        // from stacking identical goods.
        if (!isSameGoodsAsLast(message)) {
            ChatClient.getInstance().chatManager().saveMessage(message.createMessage());
        }
    }


    // Type 0 is a goods message; avoids saving the same goods twice in a row.
    private boolean isSameGoodsAsLast(IMMessage message) {
        // Only type 0 messages are compared, so every other type is always saved.
        if (message.getType() != 0) {
            return false;
        }

        String anySavedUserName = "IM_SERVICE_NUMBER";
        List<Message> savedMessages =
                ChatClient.getInstance().chatManager()
                        .getConversation(anySavedUserName)
                        .getAllMessages();

        if (CollectionUtils.size(savedMessages) == 0) {
            return false;
        }

        // Sorted while holding the list's own lock, so the last element is the newest by the
        // Message ordering.
        synchronized (savedMessages) {
            Collections.sort(savedMessages);
        }
        Message lastMessage = savedMessages.get(savedMessages.size() - 1);

        if (MessageFactory.getMessageExtraType(lastMessage) != 0) {
            return false;
        }
        // The cast relies on a type 0 message being a GoodsMessageInfo. Example: if the last saved
        // goods id and the new one are both "A1", this returns true and nothing is saved.
        return new GoodsMessageInfo(lastMessage).getGoodsId()
                .equals(((GoodsMessageInfo) message).getGoodsId());
    }
}
