/*
 * Connects an app to the WeChat SDK for sharing, payment and login, and turns the SDK's split
 * between sending a request and getting a later reply into RxJava streams. Each of share, pay and
 * loginByAuth runs ensureApi and builds and sends an SDK request. It then returns the stream of a
 * per-kind session, which captures its emitter when that stream is subscribed. Replies arrive
 * later as local broadcasts with action "action.wechat.result". ResultReceiver routes each one by
 * its type code to the matching session's succeed or fail, or to the authorize callback. The
 * constructor registers that receiver, so release must be called to unregister it; cancelAll fails
 * any session still waiting.
 */
package org.dalmemex.opensdk.wechat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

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
    /**
     * Static, so one value is shared by every instance. It is set inside ensureApi when
     * registration runs, and pay copies it into each PayReq.
     */
    static volatile String appId;
    /**
     * Receives the result of authorize. It is set to null after a successful auth broadcast, so it
     * is sent at most one success.
     */
    private WeChatRequestSender authCallback;
    private AuthSession authSession;
    private PaySession paySession;
    private ShareSession shareSession;
    private Context context;
    private IWXAPI api;
    /**
     * Turns true only after registerApp has run inside ensureApi's flatMap. Later calls then get
     * the api directly without asking the key factory again.
     */
    private boolean registered = false;
    private ResultReceiver resultReceiver;
    /**
     * Disposed and cleared at the start of authorize when it is set.
     */
    private Disposable subscription;

    /**
     * The api is created with a null app id, and registration waits for ensureApi. The receiver
     * registered here lives until release.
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
     * Share gets a WeChatFailureException and pay and auth get a WeChatErrorException, all with
     * code 1, but only if that session still has a live subscriber. resetSessions then clears
     * every session, active or not.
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
     * Resets the sessions without sending them any terminal event, so a subscriber still waiting
     * gets neither a result nor an error.
     */
    void release() {
        resetSessions();
        LocalBroadcastManager.getInstance(context).unregisterReceiver(resultReceiver);
    }

    // Registers the app with WeChat once, after the app id has been loaded.
    private Observable<IWXAPI> ensureApi() {
        // Before registration, the api is emitted only after the key factory's getAppId emits.
        // Until then nothing is registered, and if that source fails the whole request chain
        // fails.
        if (!registered) {
            return WeChatClient.getInstance().getKeyFactory()
                    .getAppId()
                    .flatMap(new Function<String, ObservableSource<IWXAPI>>() {
                        @Override
                        public ObservableSource<IWXAPI> apply(String s) {
                            appId = s;
                            api.registerApp(s);
                            registered = true;
                            return Observable.just(api);
                        }
                    });

        }
        return Observable.just(api);
    }

    /**
     * The session is reset before the install check, so a share that is still pending stops
     * getting results even if this call fails straight away. An error with code 2 means WeChat is
     * not installed. Code -1 means sendReq returned false, and then start is never reached.
     */
    public Observable<EmptyMedia> share(final WeChatShareMedia media, final int scene) {
        if (shareSession == null) {
            shareSession = new ShareSession();
        }
        shareSession.reset();
        if (!WeChatClient.getInstance().isWeChatInstalled()) {
            return Observable.error(WeChatFailureException.create(2, "微信未安装", ""));
        }
        return ensureApi().flatMap(new Function<IWXAPI, ObservableSource<Boolean>>() {
            @Override
            public ObservableSource<Boolean> apply(IWXAPI iwxapi) {
                // Zipping waits for media.buildMessage to emit, so the request is sent only once
                // the message has been built. The single api value is paired with the first
                // message.
                return Observable.zip(Observable.just(iwxapi), media.buildMessage(), new BiFunction<IWXAPI, WXMediaMessage, Boolean>() {
                    @Override
                    public Boolean apply(IWXAPI iwxapi, WXMediaMessage message) throws WeChatFailureException {
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.message = message;
                        // The media's cache key becomes the request's transaction id.
                        req.transaction = media.getCacheKey();
                        req.scene = scene;
                        if (!iwxapi.sendReq(req)) {
                            throw WeChatFailureException.create(-1, "iwxapi.sendReq(req),发送请求失败", "");
                        }
                        return true;
                    }
                });
            }
        }).flatMap(new Function<Boolean, ObservableSource<EmptyMedia>>() {
            @Override
            public ObservableSource<EmptyMedia> apply(Boolean aBoolean) {
                // The returned stream stays pending until ResultReceiver gets a type 2 broadcast,
                // or until cancelAll or another share resets the session.
                return shareSession.start();
            }
        });
    }

    /**
     * Follows the same reset, install check, register, send and wait sequence as share. Here the
     * request fields come straight from the payload, and a failed sendReq gives a
     * WeChatErrorException.
     */
    public Observable<EmptyPayload> pay(final WeChatPayload payload) {
        if (paySession == null) {
            paySession = new PaySession();
        }
        paySession.reset();
        if (!WeChatClient.getInstance().isWeChatInstalled()) {
            return Observable.error(WeChatFailureException.create(2, "微信未安装", ""));
        }
        return ensureApi().flatMap(new Function<IWXAPI, ObservableSource<Boolean>>() {
            @Override
            public ObservableSource<Boolean> apply(IWXAPI iwxapi) {
                return Observable.zip(Observable.just(iwxapi),
                        Observable.just(payload), new BiFunction<IWXAPI, WeChatPayload, Boolean>() {
                            @Override
                            public Boolean apply(IWXAPI iwxapi, WeChatPayload payload) throws WeChatErrorException {
                                PayReq request = new PayReq();
                                // This code runs inside ensureApi's flatMap, so on the first call
                                // appId has already been set by registration before it is read
                                // here.
                                request.appId = appId;
                                request.partnerId = payload.partnerId;
                                request.prepayId = payload.prepayId;
                                request.nonceStr = payload.nonceStr;
                                request.timeStamp = payload.timeStamp;
                                request.packageValue = payload.packageValue;
                                request.sign = payload.sign;
                                request.signType = payload.signType;
                                if (!iwxapi.sendReq(request)) {
                                    throw WeChatErrorException.create(-1, "支付失败", "");
                                }
                                return true;
                            }
                        });
            }
        }).flatMap(new Function<Boolean, ObservableSource<EmptyPayload>>() {
            @Override
            public ObservableSource<EmptyPayload> apply(Boolean aBoolean) {
                return paySession.start();
            }
        });
    }

    /**
     * A stream-based login that asks for the snsapi_userinfo scope. Errors here are
     * WeChatResultException, code 2 when WeChat is not installed and -1 when sendReq fails.
     * Success emits the code and state taken from the type 1 broadcast.
     */
    @Deprecated
    public Observable<NameValuePair> loginByAuth(final String state) {
        if (authSession == null) {
            authSession = new AuthSession();
        }
        authSession.reset();

        if (!WeChatClient.getInstance().isWeChatInstalled()) {
            return Observable.error(WeChatResultException.create(2, "微信未安装", ""));
        }
        return ensureApi().flatMap(new Function<IWXAPI, ObservableSource<Boolean>>() {
            @Override
            public ObservableSource<Boolean> apply(IWXAPI iwxapi) throws WeChatResultException {
                SendAuth.Req req = new SendAuth.Req();
                req.state = state;
                req.scope = "snsapi_userinfo";
                if (!iwxapi.sendReq(req)) {
                    throw WeChatResultException.create(-1, "请求失败", "");
                }
                return Observable.just(true);
            }
        }).flatMap(new Function<Boolean, ObservableSource<NameValuePair>>() {
            @Override
            public ObservableSource<NameValuePair> apply(Boolean aBoolean) {
                return authSession.start();
            }
        });
    }


    /**
     * A callback-based login. The key lookup is subscribed on the io scheduler and the request is
     * sent on the main thread. The return value of sendReq is ignored, so the outcome reaches the
     * callback only through a type 1 broadcast, or through onError if ensureApi fails.
     */
    public void authorize(final String state, WeChatRequestSender callback) {
        if (subscription != null) {
            subscription.dispose();
            subscription = null;
        }
        authCallback = callback;
        ensureApi().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<IWXAPI>() {

            @Override
            public void onNext(IWXAPI iwxapi) {
                sendAuth(iwxapi);
            }

            public void sendAuth(IWXAPI iwxapi) {
                SendAuth.Req req = new SendAuth.Req();
                req.state = state;
                req.scope = "snsapi_userinfo";
                iwxapi.sendReq(req);
            }

            @Override
            public void onError(Throwable error) {
                // Any error from ensureApi is reported as code -1, and the original throwable is
                // not passed on.
                if (authCallback != null) {
                    authCallback.sendError(WeChatResultException.create(-1, "请求失败", ""));
                }
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onSubscribe(Disposable disposable) {

            }
        });
    }


    /**
     * Only discards each session's emitter and disposable; no subscriber is signalled.
     */
    private void resetSessions() {
        if (shareSession != null) shareSession.reset();
        if (paySession != null) paySession.reset();
        if (authSession != null) authSession.reset();
    }

    /**
     * Holds the emitter of the current share subscriber. The running flag backs a hand-made
     * Disposable, so isActive is true only between subscription and the next reset or dispose, and
     * never before anyone subscribes.
     */
    private class ShareSession {
        private ObservableEmitter<EmptyMedia> emitter;
        private Disposable disposable;
        private boolean running = false;

        /**
         * Running is set at once, but the emitter and disposable exist only after subscription.
         * Because the disposable is attached to the emitter, a subscriber that disposes sets
         * running to false, and later broadcasts are then dropped by the isActive checks.
         */
        private Observable<EmptyMedia> start() {
            running = true;
            return Observable.create(new ObservableOnSubscribe<EmptyMedia>() {
                @Override
                public void subscribe(ObservableEmitter<EmptyMedia> emitter) {
                    ShareSession.this.emitter = emitter;
                    disposable = new Disposable() {
                        @Override
                        public void dispose() {
                            running = false;
                        }

                        @Override
                        public boolean isDisposed() {
                            return !running;
                        }
                    };
                    ShareSession.this.emitter.setDisposable(disposable);
                }
            });
        }

        private boolean isActive() {
            return disposable != null && !disposable.isDisposed();
        }

        /**
         * Emits one item and completes only while active. It resets whether or not anything was
         * emitted, so a second broadcast for the same request does nothing.
         */
        void succeed(EmptyMedia data) {
            if (isActive() && emitter != null) {
                emitter.onNext(data);
                emitter.onComplete();
            }
            reset();
        }

        /**
         * The error is delivered only while a subscriber is active; otherwise it is dropped and
         * the session is still reset.
         */
        void fail(Exception error) {
            if (isActive() && emitter != null) {
                emitter.onError(error);
            }
            reset();
        }

        /**
         * Disposing here only clears running. The emitter is then set to null, so this session can
         * reach the old subscriber no more.
         */
        private void reset() {
            running = false;
            if (disposable != null) {
                disposable.dispose();
            }
            disposable = null;
            emitter = null;
        }
    }

    /**
     * Works like ShareSession but emits EmptyPayload for pay results from type 5 broadcasts.
     */
    private class PaySession {
        private ObservableEmitter<EmptyPayload> emitter;
        private Disposable disposable;
        private boolean running = false;

        /**
         * As in ShareSession, the emitter that pay results are delivered to is captured only when
         * the returned stream is subscribed.
         */
        private Observable<EmptyPayload> start() {
            running = true;
            return Observable.create(new ObservableOnSubscribe<EmptyPayload>() {
                @Override
                public void subscribe(ObservableEmitter<EmptyPayload> emitter) {
                    PaySession.this.emitter = emitter;
                    disposable = new Disposable() {
                        @Override
                        public void dispose() {
                            running = false;
                        }

                        @Override
                        public boolean isDisposed() {
                            return !running;
                        }
                    };
                    PaySession.this.emitter.setDisposable(disposable);
                }
            });
        }

        /**
         * Both cancelAll and ResultReceiver check this before signalling, so a pay stream nobody
         * subscribed to is never sent anything.
         */
        private boolean isActive() {
            return disposable != null && !disposable.isDisposed();
        }

        void succeed(EmptyPayload data) {
            if (isActive() && emitter != null) {
                emitter.onNext(data);
                emitter.onComplete();
            }
            reset();
        }

        void fail(Exception error) {
            if (isActive() && emitter != null) {
                emitter.onError(error);
            }
            reset();
        }

        private void reset() {
            running = false;
            if (disposable != null) {
                disposable.dispose();
            }
            disposable = null;
            emitter = null;
        }
    }

    /**
     * Works like ShareSession but emits a NameValuePair of code and state for results from type 1
     * broadcasts.
     */
    private class AuthSession {
        private ObservableEmitter<NameValuePair> emitter;
        private Disposable disposable;
        private boolean running = false;

        /**
         * Only loginByAuth uses this session. Authorize bypasses it and uses authCallback.
         */
        private Observable<NameValuePair> start() {
            running = true;
            return Observable.create(new ObservableOnSubscribe<NameValuePair>() {
                @Override
                public void subscribe(ObservableEmitter<NameValuePair> emitter) {
                    AuthSession.this.emitter = emitter;
                    disposable = new Disposable() {
                        @Override
                        public void dispose() {
                            running = false;
                        }

                        @Override
                        public boolean isDisposed() {
                            return !running;
                        }
                    };
                    AuthSession.this.emitter.setDisposable(disposable);
                }
            });
        }

        private boolean isActive() {
            return disposable != null && !disposable.isDisposed();
        }

        void succeed(NameValuePair data) {
            if (isActive() && emitter != null) {
                emitter.onNext(data);
                emitter.onComplete();
            }
            reset();
        }

        /**
         * Called by ResultReceiver for a non-zero auth code and by cancelAll. The error then ends
         * the loginByAuth stream if it is still subscribed.
         */
        void fail(Exception error) {
            if (isActive() && emitter != null) {
                emitter.onError(error);
            }
            reset();
        }

        private void reset() {
            running = false;
            if (disposable != null) {
                disposable.dispose();
            }
            disposable = null;
            emitter = null;
        }
    }

    /**
     * Reads resultCode and type with a default of -1, and the message text from the "str" extra.
     * Only code 0 counts as success, so a broadcast without a result code fails the matching
     * session. For example, type 5 with code -2 calls paySession.fail with a
     * WeChatErrorException(-2, "", str).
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
                        // On success the session and the callback are both notified, each with its
                        // own NameValuePair built from the "code" and "state" extras.
                        if (code == 0) {
                            if (authSession != null) {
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
                        // A null check is enough here, because succeed and fail check isActive
                        // themselves before emitting.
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
                    // Unknown types, including a broadcast with no type extra (read as -1), are
                    // ignored.
                    default:

                }
            }

        }
    }


}
