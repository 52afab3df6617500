/*
 * Presents a share dialog for a goods detail, built on BaseShareFragment with its own layout.
 * showShareFragment fills in empty title and content, and falls back to the launcher icon as a
 * bitmap when no image address is given. It then wraps the values in ShareData and shows a new
 * instance. The dialog is stretched to full width and anchored at the bottom. The cancel button
 * and each share-target callback dismiss it.
 */
package com.briraria.buy.shop.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cncn.youmengsharelib.ShareData;
import com.briraria.android.framework.share.BaseShareFragment;
import com.briraria.buy.R;

/**
 * 分享
 */
@SuppressLint("ValidFragment")
public class GoodsDetailShareFragment extends BaseShareFragment {

    @Override
    public int getShareLayoutId() {
        return R.layout.fragment_goodsdetail_share;
    }

    @OnClick(R.id.btnCancel)
    public void onBtnCancelClicked() {
        // dismissAllowingStateLoss avoids the exception plain dismiss would throw if the click
        // arrives after the host has saved its state.
        dismissAllowingStateLoss();
    }

    /**
     * This constructor takes arguments, which is why the ValidFragment lint check is suppressed.
     * The system re-creates the fragment through the no-arg constructor; BaseShareFragment then
     * restores these values from its saved state.
     */
    public GoodsDetailShareFragment(String title, String content, String imgUrl, String targetUrl) {
        super(title, content, imgUrl, targetUrl);
    }

    public GoodsDetailShareFragment() {
        // Delegates with four empty strings rather than nulls.
        this("", "", "", "");
    }

    public GoodsDetailShareFragment(ShareData shareData) {
        super(shareData);
    }

    public static void showShareFragment(FragmentActivity activity, String title, String content, String imgUrl,
                                         String targetUrl) {
        // Null or empty title and content become "", so ShareData never receives null for these
        // two; targetUrl is passed on unchanged.
        title = TextUtils.isEmpty(title) ? "" : title;
        content = TextUtils.isEmpty(content) ? "" : content;

        ShareData info;
        // Without an image address, the launcher icon is decoded and shared as a bitmap instead of
        // a URL.
        if (android.text.TextUtils.isEmpty(imgUrl)) {
            Bitmap bmp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_launcher);
            info = new ShareData(title, content, bmp, targetUrl);
        } else {
            info = new ShareData(title, content, imgUrl, targetUrl);
        }
        showShareFragment(activity, info);
    }

    /**
     * Builds the dialog from the ShareData as it is, so a bitmap inside it is shared as well.
     */
    public static final BaseShareFragment showShareFragment(FragmentActivity activity, ShareData info) {

        // Each call shows a fresh instance under an empty tag and returns it.
        BaseShareFragment shareFrag = new GoodsDetailShareFragment(info);
        // STYLE_NO_FRAME drops the default dialog frame; the look comes from ShareDialogStyle.
        shareFrag.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.ShareDialogStyle);
        shareFrag.show(activity.getSupportFragmentManager(), "");
        return shareFrag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setGravity(Gravity.BOTTOM);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The base class's mCanCanceledOutside flag decides whether a tap outside the dialog
        // closes it.
        this.getDialog().setCanceledOnTouchOutside(mCanCanceledOutside);

        final Dialog dialog = this.getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            // Full width with height fitting the content; together with bottom gravity this places
            // the panel along the bottom edge.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        setGravity(Gravity.BOTTOM);

    }

    @Override
    public void setGravity(int gravity) {
        // Does nothing while no dialog exists, as in onCreate; the call in onActivityCreated then
        // applies the gravity once the window is there.
        if (getDialog() != null) {
            getDialog().getWindow().setGravity(gravity);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binding needs the view built by the base class, where btnCancel is looked up.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }


    /**
     * Each share callback runs the base share action first and then closes the dialog.
     */
    @Override
    protected void onShareWXCircleClicked() {
        super.onShareWXCircleClicked();
        dismissAllowingStateLoss();
    }

    @Override
    protected void onShareQZoneClicked() {
        super.onShareQZoneClicked();
        dismissAllowingStateLoss();
    }

    @Override
    protected void onShareWechatClicked() {
        super.onShareWechatClicked();
        dismissAllowingStateLoss();
    }
}
