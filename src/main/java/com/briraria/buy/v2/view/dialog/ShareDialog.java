/*
 * Bottom sheet that shares a title, text, image URL and target URL to one of three platforms,
 * chosen by button. ShareBuilder supplies the four strings as arguments, which onCreate reads
 * once, and passes the callback in through setOnShareCallBack. Each platform button starts a
 * SimpleShare with that button's platform key and then dismisses the sheet. The result reaches the
 * user as a toast and, on success or error only, through the optional callback. onActivityCreated
 * stretches the window to full width at the bottom and lets an outside touch cancel it.
 */
package com.briraria.buy.v2.view.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.briraria.buy.R;
import com.briraria.buy.v2.view.GlobalToast;
import com.briraria.socialization.share.ShareObserver;
import com.briraria.socialization.share.SimpleShare;

public class ShareDialog extends DialogFragment {

    private String imageUrl = "";
    private String content = "";
    private String title = "";
    private String targetUrl = "";
    /**
     * Held only in this field and not in the arguments; every use checks it for null.
     */
    private OnShareCallBack onShareCallBack;

    /**
     * Called on share success or error; a cancelled share calls neither method.
     */
    public interface OnShareCallBack {
        void onSuccess();
        void onFailure();
    }

    public void setOnShareCallBack(OnShareCallBack onShareCallBack) {
        this.onShareCallBack = onShareCallBack;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run before the dialog is created, which is why it is called in onCreate.
        setStyle(STYLE_NO_TITLE, R.style.ShareDialogStyle);
        // getArguments() must not be null, and ShareBuilder always sets it. A missing key returns
        // null and replaces the empty default.
        imageUrl = getArguments().getString("imageUrl");
        content = getArguments().getString("content");
        title = getArguments().getString("title");
        targetUrl = getArguments().getString("targetUrl");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.v2_dialog_share, container, false);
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

        view.findViewById(R.id.action_friends_circle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // share runs before dismiss, so getActivity() is still non-null when it is handed
                // to SimpleShare.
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

        view.findViewById(R.id.action_sina_weibo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share("sina");
                dismiss();
            }
        });


    }

    private void share(String sharePlatform) {
        SimpleShare simpleShare = new SimpleShare();
        // Observer callbacks may arrive after the sheet is dismissed, so they use only GlobalToast
        // and the stored callback, never the view.
        simpleShare.setPlatform(sharePlatform)
                .setContent(content)
                .setTitle(title)
                .setImageUrl(imageUrl)
                .setTargetUrl(targetUrl)
                .setShareObserver(new ShareObserver() {
                    @Override
                    public void onStart(String platform) {
                    }

                    @Override
                    public void onSuccess(String platform) {
                        GlobalToast.show(R.string.msg_success_share);

                        if(onShareCallBack != null){
                            onShareCallBack.onSuccess();
                        }
                    }

                    @Override
                    public void onError(String platform, String error) {
                        GlobalToast.show(R.string.msg_failure_share);

                        if(onShareCallBack != null){
                            onShareCallBack.onFailure();
                        }
                    }

                    @Override
                    public void onCancel(String platform) {
                        // A cancel shows a toast but does not notify onShareCallBack.
                        GlobalToast.show(R.string.msg_cancel_share);
                    }
                }).share(getActivity());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The Dialog exists by this point, so its window can be adjusted here.
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Unlike DialogFactory.configDefaultDialog, a tap outside closes this sheet; the
            // window spans the full width, anchored to the bottom, with its height wrapping the
            // content.
            dialog.setCanceledOnTouchOutside(true);
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams wlp = window.getAttributes();
                wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                wlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                wlp.gravity = Gravity.BOTTOM;
                window.setAttributes(wlp);
            }
        }
    }
}
