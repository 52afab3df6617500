/*
 * Bottom sheet that shares text, a link and an image to one of several platforms through
 * SimpleShare. onCreate reads the four share fields from the arguments. Each platform button calls
 * share with its platform key and then dismisses the sheet. The outcome is shown as a toast and
 * forwarded to the optional OnShareCallBack.
 */
package com.briraria.buy.view.dialog;

import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.obbemex.shop.third_party.socialization.share.ShareObserver;
import com.obbemex.shop.third_party.socialization.share.SimpleShare;
import com.briraria.buy.R;
import com.briraria.buy.view.GlobalToast;

public class ShareDialog extends DialogFragment {

    /**
     * Tag used when showing this fragment, so the factory's ShareBuilder can detect one already on
     * screen.
     */
    public static final String TAG = "ShareDialogFragment";
    private String imageUrl = "";
    private String content = "";
    private String title = "";
    private String targetUrl = "";
    /**
     * Lives only on this instance, so a recreated fragment starts with it null and results then
     * only show toasts.
     */
    private ShareDialog.OnShareCallBack onShareCallBack;

    public void setOnShareCallBack(ShareDialog.OnShareCallBack onShareCallBack) {
        this.onShareCallBack = onShareCallBack;
    }

    /**
     * Success and failure map to the observer's onSuccess and onError; a cancelled share calls
     * neither.
     */
    public interface OnShareCallBack {
        void onSuccess();
        void onFailure();
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.ShareDialogStyle);
        // Each value is whatever the caller put in the arguments; a missing key reads as null, not
        // as the field's empty default.
        imageUrl = getArguments().getString("imageUrl");
        content = getArguments().getString("content");
        title = getArguments().getString("title");
        targetUrl = getArguments().getString("targetUrl");
        //noinspection ConstantConditions
        ContextCompat.getDrawable(getContext(), R.mipmap.ic_launcher);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_share, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.action_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Each platform button starts the share and then closes this dialog at once. The observer
        // can still reach the callback because it refers to this fragment's field.
        view.findViewById(R.id.action_friends_circle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share("wechat_circle");
                dismiss();
            }
        });
        view.findViewById(R.id.action_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share("weixin");
                dismiss();
            }
        });
        view.findViewById(R.id.action_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share("qq");
                dismiss();
            }
        });
    }

    /**
     * Builds a SimpleShare for the given platform key with the stored content, link and title,
     * then starts it from the host activity.
     */
    private void share(String platform) {

        SimpleShare shareBuilder
                = new SimpleShare()
                .setPlatform(platform)
                .setContent(content)
                .setTargetUrl(targetUrl)
                .setTitle(title);
        // Without an image URL, the launcher icon is decoded and shared as a bitmap instead.
        if (TextUtils.isEmpty(imageUrl)) {
            shareBuilder.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
        } else {
            shareBuilder.setImageUrl(imageUrl);
        }
        shareBuilder.setShareObserver(new ShareObserver() {
            @Override
            public void onStart(String platform) {
            }

            @Override
            public void onSuccess(String platform) {
                GlobalToast.show(R.string.msg_success_share);
                if (onShareCallBack != null) {
                    onShareCallBack.onSuccess();
                }
            }

            @Override
            public void onError(String platform, String errorMessage) {
                // Shows the error message text exactly as the share library reports it.
                GlobalToast.show(errorMessage);
                if (onShareCallBack != null) {
                    onShareCallBack.onFailure();
                }
            }

            // Cancelling only shows a toast; onShareCallBack is not notified.
            @Override
            public void onCancel(String platform) {
                GlobalToast.show(R.string.msg_cancel_share);
            }
        }).share(getActivity());
    }

    /**
     * The sheet spans the full width at the bottom with wrap-content height and, unlike the
     * loading dialog, closes on an outside touch.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog attributesDialog = getDialog();
        if (attributesDialog == null) {
            return;
        }
        attributesDialog.setCanceledOnTouchOutside(true);
        Window window = attributesDialog.getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }
}
