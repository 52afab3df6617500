package org.dalmemex.opensdk.wechat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import b.a.d.e;
import b.a.f_2;
import b.a.g_2;
import b.a.h;
import b.a.i;
import b.a.j;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.dalmemex.opensdk.wechat.model.NameValuePair;
import org.dalmemex.opensdk.wechat.exception.WeChatErrorException;
import org.dalmemex.opensdk.wechat.exception.WeChatFailureException;
import org.dalmemex.opensdk.wechat.exception.WeChatResultException;
import org.dalmemex.opensdk.wechat.media.EmptyMedia;
import org.dalmemex.opensdk.wechat.media.WeChatShareMedia;
import org.dalmemex.opensdk.wechat.pay.EmptyPayload;
import org.dalmemex.opensdk.wechat.pay.WeChatPayload;

public class WechatSdkClient {
    static volatile String appId;
    private WeChatRequestSender authCallback;
    private AuthSession authSession;
    private PaySession paySession;
    private ShareSession shareSession;
    private Context context;
    private IWXAPI api;
    private boolean registered = false;
    private ResultReceiver resultReceiver;
    private b.a.b.b_2 subscription;

    /**
     * The API is created without an app id, and registration happens lazily in ensureApi. The
     * receiver is registered here and stays registered until release() is called.
     */
    WechatSdkClient(Context context) {
        this.context = context;
        api = WXAPIFactory.createWXAPI(context, null);
        resultReceiver = new ResultReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.wechat.result");
        LocalBroadcastManager.getInstance(this.context).registerReceiver(resultReceiver, intentFilter);
    }

    /**
     * Active sessions get an error with code 1 before being reset, so their subscribers see a
     * terminal event. The authorize callback is left untouched.
     */
    void cancelAll() {
        if (shareSession != null && shareSession.isActive()) {
            shareSession.fail(WeChatFailureException.create(1, "对话框取消", ""));
        }
        if (paySession != null && paySession.isActive()) {
            paySession.fail(WeChatErrorException.create(1, "对话框取消", ""));
        }
        if (authSession != null && authSession.isActive()) {
            authSession.fail(WeChatErrorException.create(1, "对话框取消", ""));
        }
        resetSessions();

    }

    /**
     * Pending sessions are reset without being notified before the receiver is removed. After
     * this, no results are delivered.
     */
    void release() {
        resetSessions();
        LocalBroadcastManager.getInstance(context).unregisterReceiver(resultReceiver);
    }

    // Registers the app with WeChat once, after the app id has been loaded.
    private f_2<IWXAPI> ensureApi() {
        // The flag is set only inside the callback, after the app id arrives. Calls made before
        // that each fetch the id and register again. The static appId is read later when building
        // pay requests.
        if (!registered) {
            return WeChatClient.getInstance().getKeyFactory()
                    .getAppId()
                    .a(new e<String, i<IWXAPI>>() {
                        @Override
                        public i<IWXAPI> a(String s) {
                            appId = s;
                            api.registerApp(s);
                            registered = true;
                            return f_2.a(api);
                        }
                    });

        }
        return f_2.a(api);
    }

    /**
     * The result arrives through the share broadcast. This stream stays open until that broadcast,
     * cancelAll or the next share call.
     */
    public f_2<EmptyMedia> share(final WeChatShareMedia media, final int scene) {
        if (shareSession == null) {
            shareSession = new ShareSession();
        }
        // Starting a new share discards any pending one without notifying it. The installed check
        // comes after this, so even a rejected call clears the previous session.
        shareSession.reset();
        if (!WeChatClient.getInstance().isWeChatInstalled()) {
            return f_2.a(WeChatFailureException.create(2, "微信未安装", ""));
        }
        return ensureApi().a(new e<IWXAPI, i<Boolean>>() {
            @Override
            public i<Boolean> a(IWXAPI iwxapi) {
                return f_2.a(f_2.a(iwxapi), media.buildMessage(), new b.a.d.b_2<IWXAPI, WXMediaMessage, Boolean>() {
                    @Override
                    public Boolean a(IWXAPI iwxapi, WXMediaMessage message) throws WeChatFailureException {
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.message = message;
                        req.transaction = media.getCacheKey();
                        req.scene = scene;
                        // If sendReq returns false, the stream errors and start() is never
                        // reached, so no session waits for a broadcast.
                        if (!iwxapi.sendReq(req)) {
                            throw WeChatFailureException.create(-1, "iwxapi.sendReq(req),发送请求失败", "");
                        }
                        return true;
                    }
                });
            }
        }).a(new e<Boolean, i<EmptyMedia>>() {
            @Override
            public i<EmptyMedia> a(Boolean aBoolean) {
                return shareSession.start();
            }
        });
    }

    /**
     * Same flow as share, with the result delivered by the type 5 broadcast.
     */
    public f_2<EmptyPayload> pay(final WeChatPayload payload) {
        if (paySession == null) {
            paySession = new PaySession();
        }
        paySession.reset();
        if (!WeChatClient.getInstance().isWeChatInstalled()) {
            return f_2.a(WeChatFailureException.create(2, "微信未安装", ""));
        }
        return ensureApi().a(new e<IWXAPI, i<Boolean>>() {
            @Override
            public i<Boolean> a(IWXAPI iwxapi) {
                return f_2.a(f_2.a(iwxapi),
                        f_2.a(payload), new b.a.d.b_2<IWXAPI, WeChatPayload, Boolean>() {
                            @Override
                            public Boolean a(IWXAPI iwxapi, WeChatPayload payload) throws WeChatErrorException {
                                PayReq request = new PayReq();
                                // This relies on appId having been set by ensureApi, which always
                                // runs earlier in this chain.
                                request.appId = appId;
                                request.partnerId = payload.appId;
                                request.prepayId = payload.nonceStr;
                                request.nonceStr = payload.packageValue;
                                request.timeStamp = payload.partnerId;
                                request.packageValue = payload.prepayId;
                                request.sign = payload.sign;
                                // As with share, a rejected send errors the stream before the pay
                                // session starts.
                                if (!iwxapi.sendReq(request)) {
                                    throw WeChatErrorException.create(-1, "支付失败", "");
                                }
                                return true;
                            }
                        });
            }
        }).a(new e<Boolean, i<EmptyPayload>>() {
            @Override
            public i<EmptyPayload> a(Boolean aBoolean) {
                return paySession.start();
            }
        });
    }

    @Deprecated
    public f_2<NameValuePair> loginByAuth(final String state) {
        if (authSession == null) {
            authSession = new AuthSession();
        }
        authSession.reset();

        if (!WeChatClient.getInstance().isWeChatInstalled()) {
            return f_2.a(WeChatResultException.create(2, "微信未安装", ""));
        }
        return ensureApi().a(new e<IWXAPI, i<Boolean>>() {
            @Override
            public i<Boolean> a(IWXAPI iwxapi) throws WeChatResultException {
                SendAuth.Req req = new SendAuth.Req();
                req.state = state;
                // The scope requested is user info. The state is returned in the result broadcast
                // alongside the code.
                req.scope = "snsapi_userinfo";
                if (!iwxapi.sendReq(req)) {
                    throw WeChatResultException.create(-1, "请求失败", "");
                }
                return f_2.a(true);
            }
        }).a(new e<Boolean, i<NameValuePair>>() {
            @Override
            public i<NameValuePair> a(Boolean aBoolean) {
                return authSession.start();
            }
        });
    }


    /**
     * Replaces any previous callback, so only the latest caller hears the result. The return value
     * of sendReq is ignored here. Only a failure while preparing the API is reported, with code
     * -1.
     */
    public void authorize(final String state, WeChatRequestSender callback) {
        if (subscription != null) {
            subscription.a();
            subscription = null;
        }
        authCallback = callback;
        ensureApi().b(b.a.g.a_2.b()).a(b.a.a.b.a_2.a()).b(new j() {

            @Override
            public void a_(Object o) {
                sendAuth((IWXAPI) o);
            }

            public void sendAuth(IWXAPI iwxapi) {
                SendAuth.Req req = new SendAuth.Req();
                req.state = state;
                req.scope = "snsapi_userinfo";
                iwxapi.sendReq(req);
            }

            @Override
            public void a(Throwable error) {
                // The callback may already have been cleared by a delivered success, hence the
                // null check.
                if (authCallback != null) {
                    authCallback.send(WeChatResultException.create(-1, "请求失败", ""));
                }
            }

            @Override
            public void e_() {
            }

            @Override
            public void a(b.a.b.b_2 disposable) {

            }
        });
    }


    /**
     * Clears all sessions silently, with no error sent to subscribers. Use cancelAll when they
     * must be told.
     */
    private void resetSessions() {
        if (shareSession != null) shareSession.reset();
        if (paySession != null) paySession.reset();
        if (authSession != null) authSession.reset();
    }

    private class ShareSession {
        private g_2<EmptyMedia> emitter;
        private b.a.b.b_2 disposable;
        private boolean running = false;

        /**
         * running is set before subscription, but isActive() also needs the disposable, which
         * exists only once subscribed.
         */
        private f_2<EmptyMedia> start() {
            running = true;
            return f_2.a(new h<EmptyMedia>() {
                @Override
                public void a(g_2<EmptyMedia> emitter) {
                    ShareSession.this.emitter = emitter;
                    disposable = new b.a.b.b_2() {
                        @Override
                        public void a() {
                            running = false;
                        }

                        @Override
                        public boolean b() {
                            return !running;
                        }
                    };
                    ShareSession.this.emitter.a(disposable);
                }
            });
        }

        /**
         * True only after the stream from start() has been subscribed, which is when the
         * disposable is created, and before reset or dispose. A result that arrives outside that
         * window is dropped.
         */
        private boolean isActive() {
            return disposable != null && !disposable.b();
        }

        /**
         * Emits the value and then completes. reset() runs even when inactive, so a stale result
         * still clears state.
         */
        void succeed(EmptyMedia data) {
            if (isActive() && emitter != null) {
                emitter.a(data);
                emitter.c();
            }
            reset();
        }

        /**
         * Emits the error only, since an error already ends the stream.
         */
        void fail(Exception error) {
            if (isActive() && emitter != null) {
                emitter.a(error);
            }
            reset();
        }

        /**
         * Disposing first turns isActive() false before the emitter is cleared, so any later
         * succeed or fail is a no-op. Reset never signals the old subscriber, so a discarded
         * session simply never completes.
         */
        private void reset() {
            running = false;
            if (disposable != null) {
                disposable.a();
            }
            disposable = null;
            emitter = null;
        }
    }

    private class PaySession {
        private g_2<EmptyPayload> emitter;
        private b.a.b.b_2 disposable;
        private boolean running = false;

        private f_2<EmptyPayload> start() {
            running = true;
            return f_2.a(new h<EmptyPayload>() {
                @Override
                public void a(g_2<EmptyPayload> emitter) {
                    PaySession.this.emitter = emitter;
                    disposable = new b.a.b.b_2() {
                        @Override
                        public void a() {
                            running = false;
                        }

                        @Override
                        public boolean b() {
                            return !running;
                        }
                    };
                    PaySession.this.emitter.a(disposable);
                }
            });
        }

        private boolean isActive() {
            return disposable != null && !disposable.b();
        }

        void succeed(EmptyPayload data) {
            if (isActive() && emitter != null) {
                emitter.a(data);
                emitter.c();
            }
            reset();
        }

        void fail(Exception error) {
            if (isActive() && emitter != null) {
                emitter.a(error);
            }
            reset();
        }

        private void reset() {
            running = false;
            if (disposable != null) {
                disposable.a();
            }
            disposable = null;
            emitter = null;
        }
    }

    private class AuthSession {
        private g_2<NameValuePair> emitter;
        private b.a.b.b_2 disposable;
        private boolean running = false;

        private f_2<NameValuePair> start() {
            running = true;
            return f_2.a(new h<NameValuePair>() {
                @Override
                public void a(g_2<NameValuePair> emitter) {
                    AuthSession.this.emitter = emitter;
                    disposable = new b.a.b.b_2() {
                        @Override
                        public void a() {
                            running = false;
                        }

                        @Override
                        public boolean b() {
                            return !running;
                        }
                    };
                    AuthSession.this.emitter.a(disposable);
                }
            });
        }

        private boolean isActive() {
            return disposable != null && !disposable.b();
        }

        void succeed(NameValuePair data) {
            if (isActive() && emitter != null) {
                emitter.a(data);
                emitter.c();
            }
            reset();
        }

        void fail(Exception error) {
            if (isActive() && emitter != null) {
                emitter.a(error);
            }
            reset();
        }

        private void reset() {
            running = false;
            if (disposable != null) {
                disposable.a();
            }
            disposable = null;
            emitter = null;
        }
    }

    /**
     * Results come back only through this local broadcast. The "type" extra selects the session (1
     * auth, 2 share, 5 pay). A missing type reads as -1 and falls to default, where it is ignored.
     * A missing "resultCode" reads as -1, which counts as failure, since only 0 counts as success.
     */
    private class ResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("action.wechat.result".equals(intent.getAction())) {
                int code = intent.getIntExtra("resultCode", -1);
                String result = intent.getStringExtra("str");
                int type = intent.getIntExtra("type", -1);
                // type: 1 = auth, 2 = share, 5 = pay
                switch (type) {
                    case 1:
                        if (code == 0) {
                            if (authSession != null) {
                                // A successful auth result goes to both the pending session and
                                // the callback from authorize. The callback is cleared after one
                                // delivery, so only the first success reaches it. Failures reach
                                // only the session.
                                authSession.succeed(new NameValuePair(intent.getStringExtra("code"), intent.getStringExtra("state")));
                            }
                            if (authCallback != null) {
                                authCallback.send(new NameValuePair(intent.getStringExtra("code"), intent.getStringExtra("state")));
                                authCallback = null;
                            }
                        } else if (authSession != null) {
                            authSession.fail(WeChatResultException.create(code, "", result));
                        }
                        break;
                    case 2:
                        if (shareSession != null) {
                            if (code == 0) {
                                shareSession.succeed(new EmptyMedia());
                            } else {
                                shareSession.fail(WeChatFailureException.create(code, "", result));
                            }
                        }
                        break;
                    case 5:
                        if (paySession != null) {
                            if (code == 0) {
                                paySession.succeed(new EmptyPayload());
                            } else {
                                paySession.fail(WeChatErrorException.create(code, "", result));
                            }
                        }
                        break;
                    default:

                }
            }

        }
    }


}
