/*
 * Bottom-anchored popup for typing a comment, opened either as a plain comment or as a reply to a
 * given id and name. Each show variant records the mode in type and clears the text only when the
 * mode changes, so a draft survives being reopened in the same mode. The commit button passes the
 * current text to the registered listener, and callers read getType, getReplyId and getReplyName
 * to know what the text answers. dismiss plays a slide-out animation and closes the popup when it
 * ends; taps outside the content also dismiss.
 */
package com.briraria.buy.v2.module.community.post;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.briraria.buy.R;
import com.briraria.buy.v2.view.DefaultPopupWindowContainer;

public class EditCommentWindow {
    private Context mContext;
    private PopupWindow mPopupWindow;
    private DefaultPopupWindowContainer mWindowContainer;
    private View rootView;
    private EditText etContent;
    private OnCommitClickListener onCommitClickListener;

    /**
     * Set only by the reply variant of show; the plain variant resets them to null.
     */
    private String replyId;
    private String replyName;
    /**
     * 0 for a plain comment, 1 for a reply; it starts at 0, so a first plain show keeps the field
     * as it is and a first reply show clears it.
     */
    private int type;

    public EditCommentWindow(Context context) {
        mContext = context;
        mPopupWindow = new PopupWindow(context);
        // A black background at alpha 0x99 out of 0xFF dims the screen behind the content.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.argb(0x99, 0, 0, 0)));
        mWindowContainer = new DefaultPopupWindowContainer(context);
        rootView = LayoutInflater.from(context).inflate(R.layout.v2_window_edit_comment, null);
        mWindowContainer.setContentView(rootView, Gravity.BOTTOM);
        mPopupWindow.setContentView(mWindowContainer);
        mPopupWindow.setAnimationStyle(R.style.popupWindowDefaultAnimation);
        // Focusable so the EditText can take keyboard input; SOFT_INPUT_ADJUST_PAN then pans the
        // window to keep the focused field in view.
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Full width and height let the container cover the screen and catch the outside taps
        // handled below.
        mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.update();
        mWindowContainer.setOnOutsideClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        etContent = (EditText) rootView.findViewById(R.id.et_content);
        rootView.findViewById(R.id.action_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCommitClickListener != null) {
                    onCommitClickListener.onCommitClick(etContent.getText().toString());
                }
            }
        });
    }

    public void setOnCommitClickListener(OnCommitClickListener onCommitClickListener) {
        this.onCommitClickListener = onCommitClickListener;
    }

    public boolean isShowing() {
        return mPopupWindow.isShowing();
    }

    public void show(View view, String replyId, String replyName) {
        // Calls while the window is showing are ignored, so they cannot overwrite the reply target
        // of an open window.
        if (!isShowing()) {
            if (type != 1) {
                clearText();
            }
            this.replyId = replyId;
            this.replyName = replyName;
            type = 1;
            showInner(view);
        }
    }

    public void show(View view) {
        if (!isShowing()) {
            if (type != 0) {
                clearText();
            }
            this.replyId = null;
            this.replyName = null;
            type = 0;
            showInner(view);
        }
    }

    private void showInner(View view) {
        Animation routerIn = AnimationUtils.loadAnimation(mContext, R.anim.bottom_in);
        // The content slides in while the popup is shown at the bottom of the window that holds
        // the given view.
        rootView.startAnimation(routerIn);
        mPopupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    public void clearText() {
        etContent.setText("");
    }

    public int getType() {
        return type;
    }

    public String getReplyId() {
        return replyId;
    }

    public String getReplyName() {
        return replyName;
    }

    public void dismiss() {
        if (isShowing()) {
            // The popup stays showing until the slide-out animation ends, so isShowing remains
            // true meanwhile and a show call made during it is ignored.
            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.bottom_out);
            rootView.startAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mPopupWindow.dismiss();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    interface OnCommitClickListener {
        void onCommitClick(String content);
    }
}
