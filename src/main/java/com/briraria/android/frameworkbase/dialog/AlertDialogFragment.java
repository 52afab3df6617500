/*
 * Shows a centered dialog with an optional title, message and up to two buttons, configured
 * through chained setters before it is shown. Each text can be given as a CharSequence or as a
 * string resource id. The getters resolve the id only when it is positive, so the id wins over the
 * text, and resolving it needs the fragment to be attached. onCreateView inflates a layout chosen
 * through the pcfAlertDialogStyle theme attribute and binds the views. onViewCreated then reveals
 * only the parts whose text is non-empty and sets the button divider and the focused button.
 */
package com.briraria.android.frameworkbase.dialog;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briraria.android.frameworkbase.R;
import com.briraria.android.frameworkbase.dialog.base.CenterDialogFragment;

/**
 * 介绍：弹出普通的提示框,常用于操作提示，询问用户。
 * 引入主题：{@link com.briraria.android.frameworkbase.R.attr#pcfAlertDialogStyle}
 */
public class AlertDialogFragment extends CenterDialogFragment {
    /*参数部分*/
    //标题
    @StringRes protected int mTitleId;
    /**
     * Used only while mTitleId is not positive; the same rule holds for each text and id pair
     * below.
     */
    protected CharSequence mTitle;
    //信息
    @StringRes protected int mMessageId;
    protected CharSequence mMessage;
    //积极按钮
    @StringRes protected int mPositiveBtnTextId;
    protected CharSequence mPositiveBtnText;
    /**
     * Handed to the button as it is, so a null listener leaves the button with no click action.
     */
    protected View.OnClickListener mPositiveClickedListener;
    //消极按钮
    @StringRes protected int mNegativeBtnTextId;
    protected CharSequence mNegativeBtnText;
    protected View.OnClickListener mNegativeClickedListener;
    //需要获取焦点的控件id
    private int mRequestFocusViewTag;

    /*布局控件*/
    protected TextView mTvTitle;
    protected TextView mTvMessage;
    protected Button mBtnNegative;
    protected Button mBtnPositive;
    /**
     * Middle area between the title and the buttons; EditDialogFragment replaces its children.
     */
    protected LinearLayout dialogLytCenterContainer;
    protected View mLineMessage;
    protected View mLineTiTle;
    protected View mLinePosNeg;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root element's layout attributes from the XML are not
        // applied.
        View view = inflater.inflate(getLayoutId(), null);

        mTvTitle = (TextView) view.findViewById(R.id.dialogTvTitle);
        mTvMessage = (TextView) view.findViewById(R.id.dialogTvMessage);
        mBtnNegative = (Button) view.findViewById(R.id.dialogBtnNegative);
        mBtnPositive = (Button) view.findViewById(R.id.dialogBtnPositive);
        dialogLytCenterContainer = (LinearLayout) view.findViewById(R.id.dialogLytCenterContainer);
        mLineTiTle = view.findViewById(R.id.dialogTitleLine);
        mLineMessage = view.findViewById(R.id.dialogMessageLine);
        mLinePosNeg = view.findViewById(R.id.dialogButtonDivider);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Views are only made visible here, never hidden, so an empty title or message keeps
        // whatever visibility the layout gives it.
        if (!TextUtils.isEmpty(getTitle())) {
            mTvTitle.setText(getTitle());
            mTvTitle.setVisibility(View.VISIBLE);
            mLineTiTle.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(getMessage())) {
            mTvMessage.setText(getMessage());
            mTvMessage.setVisibility(View.VISIBLE);
            mLineMessage.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(getNegativeBtnText())) {
            mBtnNegative.setText(getNegativeBtnText());
            mBtnNegative.setOnClickListener(mNegativeClickedListener);
            mBtnNegative.setVisibility(View.VISIBLE);
            // The divider is hidden when either button is present and is shown again below only if
            // both are.
            mLinePosNeg.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(getPositiveBtnText())) {
            mBtnPositive.setText(getPositiveBtnText());
            mBtnPositive.setOnClickListener(mPositiveClickedListener);
            mBtnPositive.setVisibility(View.VISIBLE);
            mLinePosNeg.setVisibility(View.GONE);
        }

        // Example: only a positive text gives a GONE divider; both texts give VISIBLE; with
        // neither, the divider keeps the layout's visibility.
        if (!TextUtils.isEmpty(getNegativeBtnText()) && !TextUtils.isEmpty(getPositiveBtnText())) {
            mLinePosNeg.setVisibility(View.VISIBLE);
        }
        // The id belongs to the last button asked to take focus, so the chosen layout must contain
        // a view with that id.
        if (mRequestFocusViewTag > 0) {
            View focusView = view.findViewById(mRequestFocusViewTag);
            focusView.setFocusable(true);
            focusView.setFocusableInTouchMode(true);
            focusView.requestFocus();
        }
    }


    /**
     * 获取要显示的布局id
     */
    @LayoutRes
    int getLayoutId() {
        // Reads the style that the theme's pcfAlertDialogStyle attribute points to; with no
        // AttributeSet, only the theme and defaults apply. getActivity must be non-null, which
        // holds when this is called from onCreateView.
        TypedArray typedArray = getActivity().obtainStyledAttributes(null, R.styleable.PcfAlertDialog, R.attr.pcfAlertDialogStyle, 0);
        //xml中需要填充的布局文件
        int layoutId = typedArray.getResourceId(R.styleable.PcfAlertDialog_android_layout, -1);
        // A value of -1 means the style names no layout, so the library's own layout is used.
        if (layoutId < 0) {
            layoutId = R.layout.fwb_fragment_alert_dialog;
        }
        // Returns the TypedArray to the shared pool; it must not be read after this call.
        typedArray.recycle();
        return layoutId;
    }

    public AlertDialogFragment setTitle(CharSequence title) {
        mTitle = title;
        return this;
    }

    public AlertDialogFragment setTitle(@StringRes int titleRes) {
        mTitleId = titleRes;
        return this;
    }

    public AlertDialogFragment setMessage(CharSequence msg) {
        mMessage = msg;
        return this;
    }

    public AlertDialogFragment setMessage(@StringRes int msgRes) {
        mMessageId = msgRes;
        return this;
    }

    public AlertDialogFragment setNegativeButton(CharSequence text, View.OnClickListener listener) {
        return setNegativeButton(text, false, listener);
    }

    public AlertDialogFragment setNegativeButton(CharSequence text, boolean requestFocus, View.OnClickListener listener) {
        mNegativeClickedListener = listener;
        mNegativeBtnText = text;
        // A later call with requestFocus false does not clear an earlier request, so the last call
        // that passed true decides the focused button.
        if (requestFocus) mRequestFocusViewTag = R.id.dialogBtnNegative;
        return this;
    }

    public AlertDialogFragment setNegativeButton(@StringRes int strId, View.OnClickListener listener) {
        return setNegativeButton(strId, false, listener);
    }

    public AlertDialogFragment setNegativeButton(@StringRes int strId, boolean requestFocus, View.OnClickListener listener) {
        mNegativeClickedListener = listener;
        mNegativeBtnTextId = strId;
        if (requestFocus) mRequestFocusViewTag = R.id.dialogBtnNegative;
        return this;
    }

    public AlertDialogFragment setPositiveButton(CharSequence text, View.OnClickListener listener) {
        return setPositiveButton(text, false, listener);
    }

    public AlertDialogFragment setPositiveButton(CharSequence text, boolean requestFocus, View.OnClickListener listener) {
        mPositiveClickedListener = listener;
        mPositiveBtnText = text;
        if (requestFocus) mRequestFocusViewTag = R.id.dialogBtnPositive;
        return this;
    }

    public AlertDialogFragment setPositiveButton(@StringRes int strId, View.OnClickListener listener) {
        return setPositiveButton(strId, false, listener);
    }

    public AlertDialogFragment setPositiveButton(@StringRes int strId, boolean requestFocus, View.OnClickListener listener) {
        mPositiveClickedListener = listener;
        mPositiveBtnTextId = strId;
        if (requestFocus) mRequestFocusViewTag = R.id.dialogBtnPositive;
        return this;
    }

    public CharSequence getTitle() {
        // A positive resource id takes precedence: setTitle with a resource and then setTitle with
        // a string still shows the resource text. getString works only while the fragment is
        // attached.
        return mTitleId > 0 ? getString(mTitleId) : mTitle;
    }

    public CharSequence getMessage() {
        return mMessageId > 0 ? getString(mMessageId) : mMessage;
    }

    public CharSequence getNegativeBtnText() {
        return mNegativeBtnTextId > 0 ? getString(mNegativeBtnTextId) : mNegativeBtnText;
    }

    public CharSequence getPositiveBtnText() {
        return mPositiveBtnTextId > 0 ? getString(mPositiveBtnTextId) : mPositiveBtnText;
    }

    /**
     * Null until onCreateView has run.
     */
    public Button getNegativeButton() {
        return mBtnNegative;
    }

    public Button getPositiveButton() {
        return mBtnPositive;
    }
}
