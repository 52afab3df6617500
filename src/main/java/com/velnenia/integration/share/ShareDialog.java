/*
 * Shows a bottom share dialog that builds a WebPageMedia from string arguments and shares it to
 * one of two WeChat targets. onAttach picks a ShareListener, preferring a parent fragment over the
 * context. onCreate reads the title, description, link, image URL and image resource id written by
 * ShareDialogBuilder. Each tab click assembles the media and subscribes to WeChatClient.share on
 * the io scheduler, with results on the main thread. Success shows a toast and failure is logged;
 * both notify the listener if there is one and close the dialog. A RequestTracker keyed per tab
 * gates clicks and is cleared together with the view.
 */
package com.velnenia.integration.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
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
import com.velnenia.uicore.dialog.view.DialogWindowHelper;

import org.dalmemex.log.Logger;
import org.dalmemex.opensdk.wechat.WeChatClient;
import org.dalmemex.opensdk.wechat.media.EmptyMedia;
import org.dalmemex.opensdk.wechat.media.WebPageMedia;

public class ShareDialog extends DialogFragment {

    private ShareListener listener;
    private TextView momentsTab;
    private TextView wechatTab;
    private TextView weiboTab;
    private TextView cancelButton;

    private String imgUrl, desc, title, link;
    private int imgId;
    private RequestTracker disposables = new RequestTracker();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Fragment parent = getParentFragment();
        // A listener found here replaces one given earlier through setShareListener. If neither
        // the parent fragment nor the context implements ShareListener, the earlier one is kept.
        if (parent instanceof ShareListener) {
            this.listener  = (ShareListener) parent;
        } else if (context instanceof ShareListener) {
            this.listener = (ShareListener) context;
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set here, before the dialog exists, for the bottom theme to apply.
        setStyle(STYLE_NO_TITLE, R.style.BottomDialog);
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.imgUrl = arguments.getString("imgUrl");
            this.desc = arguments.getString("desc");
            this.title = arguments.getString("title");
            this.link = arguments.getString("link");
            // -1 means no image resource, and it is also the value read when the builder never
            // called setImgId.
            this.imgId = arguments.getInt("imgId", -1);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_share, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Styling waits until the dialog has been created.
        DialogWindowHelper.applyBottomStyle(getContext(), getDialog());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        momentsTab = view.findViewById(R.id.wechatMomentsTabView);
        wechatTab = view.findViewById(R.id.wechatTabView);
        weiboTab = view.findViewById(R.id.weiboTabView);
        cancelButton = view.findViewById(R.id.mCancelButton);
        momentsTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a click whose tab key isIdle reports starts a share; the subscription is
                // registered under that key in onSubscribe.
                if (disposables.isIdle("wechatMomentsTabView")) {
                    // The media is rebuilt on every click from the fields read in onCreate, on the
                    // main thread before the io subscription begins.
                    WebPageMedia shareMedia = new WebPageMedia();
                    shareMedia.description = desc;
                    // The thumbnail comes from imgUrl when it is non-empty, otherwise from the
                    // imgId drawable, and otherwise from the default share drawable. For example,
                    // a null imgUrl with imgId -1 gives the default bitmap. A drawable that
                    // resolves to null leaves thumbBitmap unset.
                    if (TextUtils.isEmpty(imgUrl)) {
                        if (imgId != -1) {
                            Drawable drawable = ContextCompat.getDrawable(getContext(), imgId);
                            if (drawable != null) {
                                shareMedia.thumbBitmap = drawableToBitmap(drawable);
                            }
                        } else {
                            Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_share_default);
                            if (drawable != null) {
                                shareMedia.thumbBitmap = drawableToBitmap(drawable);
                            }
                        }
                    } else {
                        shareMedia.thumbUrl = imgUrl;
                    }
                    shareMedia.title = title;
                    shareMedia.url = link;
                    // The moments tab passes 1 as the share target; the chat tab passes 0 with
                    // otherwise identical media.
                    WeChatClient.with(ShareDialog.this)
                            .share(shareMedia, 1)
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
                                    disposables.add("wechatMomentsTabView", disposable);
                                }

                                public void onShareResult(EmptyMedia item) {
                                    ToastUtils.showToast(getContext(), R.string.msg_success_share);
                                    if (listener != null) {
                                        listener.onShareSuccess();
                                    }
                                    // dismissAllowingStateLoss also works if the result arrives
                                    // after the state has been saved.
                                    dismissAllowingStateLoss();
                                }

                                @Override
                                public void onError(Throwable t) {
                                    // The throwable is only logged, and the listener is told of
                                    // the failure with no detail.
                                    Logger.logThrowable(t);
                                    if (listener != null) {
                                        listener.onShareFailure();
                                    }
                                    dismissAllowingStateLoss();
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
                    WebPageMedia shareMedia = new WebPageMedia();
                    shareMedia.description = desc;
                    if (TextUtils.isEmpty(imgUrl)) {
                        // Applies the same thumbnail rules as the moments tab, with the imgId test
                        // written the other way round.
                        if (imgId == -1) {
                            Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_share_default);
                            if (drawable != null) {
                                shareMedia.thumbBitmap = drawableToBitmap(drawable);
                            }
                        } else {
                            Drawable drawable = ContextCompat.getDrawable(getContext(), imgId);
                            if (drawable != null) {
                                shareMedia.thumbBitmap = drawableToBitmap(drawable);
                            }
                        }
                    } else {
                        shareMedia.thumbUrl  = imgUrl;
                    }
                    shareMedia.title = title;
                    shareMedia.url = link;
                    WeChatClient.with(ShareDialog.this)
                            .share(shareMedia, 0)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<Object>() {
                                @Override
                                public void onNext(Object o) {
                                    onShareResult((EmptyMedia) o);
                                }

                                @Override
                                public void onSubscribe(Disposable disposable) {
                                    // Uses the same key the click tested, so the isIdle check and
                                    // clear in onDestroyView both see this share.
                                    disposables.add("wechatTabView", disposable);
                                }

                                public void onShareResult(EmptyMedia item) {
                                    ToastUtils.showToast(getContext(), R.string.msg_success_share);
                                    if (listener != null) {
                                        listener.onShareSuccess();
                                    }
                                    dismissAllowingStateLoss();
                                }

                                @Override
                                public void onError(Throwable t) {
                                    Logger.logThrowable(t);
                                    if (listener != null) {
                                        listener.onShareFailure();
                                    }
                                    dismissAllowingStateLoss();
                                }

                                @Override
                                public void onComplete() {

                                }
                            });
                }
            }
        });

        weiboTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    /**
     * Needs a drawable with a positive intrinsic width and height, because Bitmap.createBitmap
     * rejects other sizes. Opaque drawables use RGB_565 at two bytes per pixel, and others use
     * ARGB_8888 at four to keep alpha.
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        Bitmap bitmap = Bitmap.createBitmap(w, h, drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }


    /**
     * ShareDialogBuilder calls this before showing the dialog, and onAttach may replace the value.
     */
    public void setShareListener(ShareListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears tracked share subscriptions together with the view, since their observers dismiss
        // this dialog.
        disposables.clear();
    }
}
