// Stand-in for the Hyphenate helpdesk SDK's com.hyphenate.chat.ChatClient (not served by any
// registry). No server is contacted: accounts are registered and logged in locally, in memory,
// and callbacks are answered at once.
package com.hyphenate.chat;

import android.content.Context;

import com.hyphenate.helpdesk.callback.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatClient {
    private static final int USER_ALREADY_EXIST = 203;
    private static final int USER_NOT_FOUND = 204;
    private static final int USER_AUTHENTICATION_FAILED = 202;

    public static class Options {
        private String appkey;
        private String tenantId;
        private boolean consoleLog;

        public void setAppkey(String appkey) {
            this.appkey = appkey;
        }

        public void setTenantId(String tenantId) {
            this.tenantId = tenantId;
        }

        /**
         * These three only return this. In the real SDK they turn on the agent typing state, the
         * visitor wait count and message prediction.
         */
        public Options showAgentInputState() {
            return this;
        }

        public Options showVisitorWaitCount() {
            return this;
        }

        public Options showMessagePredict() {
            return this;
        }

        public void setConsoleLog(boolean consoleLog) {
            this.consoleLog = consoleLog;
        }
    }

    public interface ConnectionListener {
        void onConnected();

        void onDisconnected(int errorcode);
    }

    private static final ChatClient instance = new ChatClient();

    private final ChatManager chatManager = new ChatManager();
    private final Map<String, String> accounts = new HashMap<>();
    private final List<ConnectionListener> connectionListeners = new ArrayList<>();
    private String currentUser;
    private boolean initialized;

    public static ChatClient getInstance() {
        return instance;
    }

    /**
     * The context and options are ignored and the result is always true. The real SDK uses appkey
     * and tenantId to set itself up.
     */
    public synchronized boolean init(Context context, Options options) {
        initialized = true;
        return true;
    }

    public ChatManager chatManager() {
        return chatManager;
    }

    public ChatManager getChat() {
        return chatManager;
    }

    public synchronized boolean isLoggedInBefore() {
        return currentUser != null;
    }

    public void register(String username, String password, Callback callback) {
        boolean exists;
        synchronized (this) {
            exists = accounts.containsKey(username);
            if (!exists) {
                accounts.put(username, password);
            }
        }
        if (exists) {
            callback.onError(USER_ALREADY_EXIST, "user already exist");
        } else {
            callback.onSuccess();
        }
    }

    public void login(String username, String password, Callback callback) {
        String saved;
        synchronized (this) {
            saved = accounts.get(username);
            if (saved != null && saved.equals(password)) {
                currentUser = username;
            }
        }
        if (saved == null) {
            callback.onError(USER_NOT_FOUND, "user not found");
        } else if (!saved.equals(password)) {
            callback.onError(USER_AUTHENTICATION_FAILED, "invalid password");
        } else {
            for (ConnectionListener listener : connectionListeners()) {
                listener.onConnected();
            }
            callback.onSuccess();
        }
    }

    /**
     * unbindToken is ignored here. The real SDK unbinds the push token when it is true.
     */
    public void logout(boolean unbindToken, Callback callback) {
        synchronized (this) {
            currentUser = null;
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public synchronized void addConnectionListener(ConnectionListener listener) {
        connectionListeners.add(listener);
    }

    private synchronized List<ConnectionListener> connectionListeners() {
        return new ArrayList<>(connectionListeners);
    }
}
