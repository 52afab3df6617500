/*
 * Bridge handler "nativePage": reads a "path" from the page's JSON and opens that native screen,
 * answering with success, a path not found response or a parameter error.
 */
package com.velnenia.shop.module.webv2.handler;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.velnenia.repository.common.image.ImageUrls;
import com.velnenia.shop.module.webv2.bridge.WebBridge;
import com.velnenia.shop.module.webv2.bridge.WebBridge.BridgeHandler;
import com.velnenia.shop.module.webv2.model.BridgeResponses;
import com.velnenia.shop.router.RouterUtils;

import org.json.JSONObject;
import org.dalmemex.flight.Flight;
import org.dalmemex.flight.GlobalResultListener;
import org.dalmemex.log.Logger;

public class NativePageHandler implements BridgeHandler {
    private Context context;

    public NativePageHandler(Context context) {
        this.context = context;
    }

    @Override
    public void handle(@NonNull WebBridge webBridge, @Nullable String params, @Nullable String callbackId) {
        // Empty params and unparseable JSON both answer with a parameter error; a missing "path"
        // key makes getString throw, which lands in the parse error branch.
        if (!TextUtils.isEmpty(params)) {
            try {
                Logger.log(params);
                JSONObject jsonObject = new JSONObject(params);
                String path = jsonObject.getString("path");
                if (TextUtils.isEmpty(path)) {
                    webBridge.callback(callbackId, BridgeResponses.paramError("路径不能为空"), null);
                } else {
                    // The exact path "makebanana" skips routing and opens that screen through the
                    // ActivityStack navigator.
                    if (TextUtils.equals("makebanana", path)) {
                        com.velnenia.shop.config.ActivityStack.getInstance().getNavigator().openMakeBanana();
                        webBridge.callback(callbackId, BridgeResponses.successResponse(), null);
                    } else {
                        // Paths that ImageUrls.isDirectPath accepts are routed unchanged; all
                        // others go through RouterUtils.wrapPath first. Both send success or path
                        // not found depending on the route result.
                        if (ImageUrls.isDirectPath(path)) {
                            Flight.from(this.context.getApplicationContext()).path(path).out(new GlobalResultListener() {
                                @Override
                                public void onSuccess() {
                                    webBridge.callback(callbackId, BridgeResponses.successResponse(), null);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    webBridge.callback(callbackId, BridgeResponses.pathNotFound(), null);
                                }
                            });
                        } else {
                            Flight.from(this.context.getApplicationContext()).path(RouterUtils.wrapPath(path))
                                    .out(new GlobalResultListener() {
                                        @Override
                                        public void onSuccess() {
                                            webBridge.callback(callbackId, BridgeResponses.successResponse(), null);
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            webBridge.callback(callbackId, BridgeResponses.pathNotFound(), null);
                                        }
                                    });
                        }
                    }
                }
            } catch (Exception e) {
                webBridge.callback(callbackId, BridgeResponses.paramError("解析异常"), null);
            }
        } else {
            webBridge.callback(callbackId, BridgeResponses.paramError("参数不能为空"), null);
        }
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public String getName() {
        return "nativePage";
    }
}
