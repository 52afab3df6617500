/*
 * Provides a base bottom dialog that shares subclass-built WeChat media to two targets and reports
 * the outcome to the subclass. Each tab click builds content with createShareContent, runs
 * WeChatClient.share on the io scheduler and handles the result on the main thread. A click starts
 * a share only while RequestTracker.isIdle reports that tab's key, and the subscription is added
 * under that same key. onDestroyView clears the tracker. Subclasses supply the media and the
 * success and failure hooks, and may use getDefaultBitmap for a thumbnail; the layout is fixed
 * because onCreateView is final.
 */
package com.velnenia.integration.share;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import com.velnenia.core.RequestTracker;
import com.velnenia.integration.R;
import com.velnenia.uicore.ToastUtils;
import com.velnenia.uicore.dialog.DialogHelper;
import com.velnenia.uicore.dialog.view.DialogWindowHelper;

import org.dalmemex.opensdk.wechat.WeChatClient;
import org.dalmemex.opensdk.wechat.media.EmptyMedia;
import org.dalmemex.opensdk.wechat.media.WeChatShareMedia;

public abstract class AbstractShareDialog extends DialogFragment {

    private TextView momentsTab;
    private TextView wechatTab;
    private TextView weiboTab;
    private TextView cancelButton;
    private RequestTracker disposables = new RequestTracker();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run in onCreate, before the dialog is created, for the no-title style
        // and theme to take effect.
        setStyle(STYLE_NO_TITLE, R.style.BottomDialog);
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_share, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Window styling waits until onActivityCreated, by which point getDialog returns the
        // created dialog.
        DialogWindowHelper.applyBottomStyle(getContext(), getDialog());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        momentsTab = view.findViewById(R.id.wechatMomentsTabView);
        wechatTab = view.findViewById(R.id.wechatTabView);
        weiboTab = view.findViewById(R.id.weiboTabView);
        cancelButton = view.findViewById(R.id.mCancelButton);
        // Moments: the share runs on the io scheduler and its results come back on the main
        // thread.
        momentsTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // createShareContent is evaluated right here on the main thread as the share
                // argument; only the subscription moves to the io scheduler.
                if (disposables.isIdle("wechatMomentsTabView")) {
                    // The moments tab passes 1 as the share target but reports platform 0 to the
                    // hooks. The chat tab passes 0 and reports 1.
                    WeChatClient.with(AbstractShareDialog.this)
                            .share(createShareContent(), 1)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<Object>() {
                                @Override
                                public void onNext(Object o) {
                                    // Any item that is not EmptyMedia fails this cast with
                                    // ClassCastException.
                                    onShareResult((EmptyMedia) o);
                                }

                                @Override
                                public void onSubscribe(Disposable disposable) {
                                    // Registers the subscription under the key the click checks
                                    // with isIdle, which also lets clear in onDestroyView reach
                                    // it.
                                    disposables.add("wechatMomentsTabView", disposable);
                                }

                                public void onShareResult(EmptyMedia item) {
                                    ToastUtils.showToast(getContext(), R.string.msg_success_share);
                                    onShareSuccess(0);
                                    // dismissAllowingStateLoss tolerates a result that arrives
                                    // after the state has been saved.
                                    dismissAllowingStateLoss();
                                }

                                @Override
                                public void onError(Throwable t) {
                                    // The moments tab dismisses the loading dialog and reports
                                    // failure with an empty message, but leaves this dialog open;
                                    // the chat tab closes it instead.
                                    DialogHelper.dismissLoading(getContext());
                                    onShareFailure(0, "");
                                }

                                @Override
                                public void onComplete() {

                                }
                            });
                }
            }
        });
        wechatTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (disposables.isIdle("wechatTabView")) {
                    WeChatClient.with(AbstractShareDialog.this)
                            .share(createShareContent(), 0)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<Object>() {
                                @Override
                                public void onNext(Object o) {
                                    onShareResult((EmptyMedia) o);
                                }

                                @Override
                                public void onSubscribe(Disposable disposable) {
                                    disposables.add("wechatTabView", disposable);
                                }

                                public void onShareResult(EmptyMedia item) {
                                    ToastUtils.showToast(getContext(), R.string.msg_success_share);
                                    onShareSuccess(1);
                                    dismissAllowingStateLoss();
                                }

                                @Override
                                public void onError(Throwable t) {
                                    onShareFailure(1, "");
                                    dismissAllowingStateLoss();
                                }

                                @Override
                                public void onComplete() {

                                }
                            });
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
    }

    protected abstract WeChatShareMedia createShareContent();

    protected abstract void onShareSuccess(int platform);

    protected abstract void onShareFailure(int platform, String msg);

    /**
     * Needs the fragment to be attached, since getContext supplies the drawable.
     */
    protected Bitmap getDefaultBitmap() {
        return drawableToBitmap(ContextCompat.getDrawable(getContext(), R.drawable.ic_share_default));
    }

    /**
     * Renders the drawable at its intrinsic size, so it needs a positive intrinsic width and
     * height, as Bitmap.createBitmap requires. Non-opaque drawables get ARGB_8888 to keep alpha,
     * and opaque ones get RGB_565 at two bytes per pixel. For example, a 120 by 120 image takes
     * 28,800 bytes instead of 57,600.
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        Bitmap bitmap = Bitmap.createBitmap(w, h, drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // Bounds must be set before draw, because a drawable paints into its bounds.
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears tracked share subscriptions together with the view, because their observers call
        // getContext and dismiss this dialog.
        disposables.clear();
    }
}
