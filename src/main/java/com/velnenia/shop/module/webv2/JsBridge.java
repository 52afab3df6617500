/*
 * Connects JavaScript in a WebView to native handlers. The page calls postMessage, whose message
 * is parsed into a BridgeRequest; its function name picks a handler from a map filled by
 * registerHandler or putHandler, and the handler runs on the WebView's thread. Replies go back as
 * script evaluated in the page: a call to the named callback, or window.appCallBack when no
 * callback name is given. getToken gives the session token only to pages whose address starts with
 * the app's web or API host.
 */
package com.velnenia.shop.module.webv2;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.velnenia.domain.common.DomainProvider;
import com.velnenia.repository.data.config.AppEnvironment;
import com.velnenia.shop.module.webv2.bridge.WebBridge;
import com.velnenia.shop.module.webv2.model.BridgeRequest;
import com.velnenia.shop.module.webv2.model.BridgeResponses;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.dalmemex.log.Logger;

public class JsBridge implements WebBridge {
    private WebView webView;
    private Context appContext;
    /**
     * Keyed by function name; putHandler refuses a second handler under a name already present.
     */
    private Map<String, BridgeHandler> handlers = new HashMap<>();

    public JsBridge(@NonNull WebView webView) {
        this.webView = webView;
        this.appContext = webView.getContext().getApplicationContext();
    }

    /**
     * The session token, only for the app's own pages (on its web host or its API host); any other
     * page gets null. The page's address is read on the WebView's thread.
     */
    @JavascriptInterface
    @WorkerThread
    public String getToken() {
        // WebView.getUrl must run on the WebView's thread, so the read is posted there as a
        // FutureTask while this background thread waits for it.
        FutureTask<String> pageUrl = new FutureTask<>(new Callable<String>() {
            @Override
            public String call() {
                return webView.getUrl();
            }
        });
        webView.post(pageUrl);
        try {
            // A timeout after 5 seconds, an interruption or an exception from getUrl all land in
            // the catch and yield null.
            String url = pageUrl.get(5, TimeUnit.SECONDS);
            // A null address, as before any page has loaded, or one starting with neither host
            // gets no token.
            if (url == null || !(url.startsWith(AppEnvironment.getWebHost()) || url.startsWith(AppEnvironment.getApiHost()))) {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
        return com.velnenia.repository.provider.RepositoryProvider.getSession(appContext).getToken();
    }

    @JavascriptInterface
    @WorkerThread
    public void postMessage(String message) {
        Logger.log(message);
        // Two names are read: getFuncName picks the handler, while getFunctionName is the page's
        // callback name, handed to the handler or to failCallback.
        final BridgeRequest request = new BridgeRequest(message);
        String funcName = request.getFuncName();
        if (!TextUtils.isEmpty(funcName)) {
            final BridgeHandler handler = handlers.get(funcName);
            if (handler != null) {
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        handler.handle(JsBridge.this, request.getParameter(), request.getFunctionName());
                    }
                });
            } else {
                // A name with no registered handler gets the versionUnsupported reply; an empty
                // name gets nativeMethodInvalid below.
                failCallback(request.getFunctionName(), BridgeResponses.versionUnsupported(), null);
            }
        } else {
            failCallback(request.getFunctionName(), BridgeResponses.nativeMethodInvalid(), null);
        }
    }

    @Override
    public void failCallback(@Nullable String functionName, String data, ValueCallback<String> valueCallback) {
        if (TextUtils.isEmpty(functionName)) {
            sendAppCallBack(data);
        } else {
            successCallback(functionName, data, null);
        }
    }

    @Override
    public void callback(@Nullable String functionName, String data, ValueCallback<String> valueCallback) {
        if (TextUtils.isEmpty(functionName)) {
            sendAppCallBack(data);
        } else {
            successCallback(functionName, data, valueCallback);
        }
    }

    public void sendAppCallBack(String data) {
        // Data is spliced in as raw script, so it must be a valid JavaScript expression such as a
        // JSON object.
        evaluateJs("window.appCallBack(" + data + ")", null);
    }

    public void evaluateJs(final String script, final ValueCallback<String> valueCallback) {
        Logger.log("evaluateJavascript:" + script);
        // Posting lets callers on any thread use this; the script runs later on the WebView's
        // thread.
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(script, valueCallback);
            }
        });
    }

    @Override
    public void successCallback(@NonNull String functionName, String data, ValueCallback<String> valueCallback) {
        // Builds "name(data)": functionName "cb" with data {"a":1} gives cb({"a":1}), and null or
        // empty data gives cb().
        StringBuilder builder = new StringBuilder();
        builder.append(functionName).append("(");
        if (!TextUtils.isEmpty(data)) {
            builder.append(data);
        }
        builder.append(")");
        Logger.log(builder.toString());
        evaluateJs(builder.toString(), valueCallback);
    }

    public void registerHandler(BridgeHandler handler) {
        putHandler(handler.getName(), handler);
    }

    public void putHandler(String funcName, BridgeHandler handler) {
        if (handlers.containsKey(funcName)) {
            throw new IllegalStateException("funcName: " + funcName + " 已存在");
        } else {
            handlers.put(funcName, handler);
        }
    }


    public void clearHandlers() {
        // Each handler gets onDestroy before the map is emptied; afterwards every named message
        // gets the versionUnsupported reply.
        for (Map.Entry<String, BridgeHandler> entry : handlers.entrySet()) {
            entry.getValue().onDestroy();
        }
        handlers.clear();
    }

}
