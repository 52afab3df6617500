/*
 * A bottom-anchored, full-width dialog that shares a course or class to social platforms or, after
 * a confirmation, to the in-app community through an HTTP POST. Callers use `showShareFragment`,
 * which fills in a default title and content and falls back to the launcher icon when no image URL
 * is given. `referId` and `type` are set by a constructor and are read later by `reqShare` for the
 * community request. Each platform override rewrites the shared title and content in `mShareData`
 * before delegating to the base class, then closes the dialog.
 */
package com.briraria.buy.childstudy;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cncn.youmengsharelib.ShareData;
import com.briraria.android.framework.httprequest.IHttpRequest;
import com.briraria.android.framework.httprequest.UrlParams;
import com.briraria.android.framework.httprequest.responsecallbacks.DataRequestListener;
import com.briraria.android.framework.share.BaseShareFragment;
import com.briraria.android.frameworkbase.dialog.AlertDialogFragment;
import com.briraria.android.frameworkbase.utils.EasyToast;
import com.briraria.buy.R;
import com.briraria.buy.app.UrlCenter;
import com.briraria.buy.old.common.http.MyHttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bottom-anchored share dialog; the system recreates it through the no-arg constructor, and
 * referId and type come back from the saved state.
 */
@SuppressLint("ValidFragment")
public class CourseShareFragment extends BaseShareFragment {

    @OnClick(R.id.btnCancel)
    public void onBtnCancelClicked() {
        // Allowing state loss keeps the dismiss from throwing when the activity has already saved
        // its state.
        this.dismissAllowingStateLoss();
    }

    @OnClick(R.id.tvCommunity)
    public void onTvCommunityClicked() {
        shareCommunity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restoring only when a saved state exists keeps the constructor values on first
            // creation; the fallbacks are an empty id and `TYPE_COURSE`.
            referId = savedInstanceState.getString("referId", "");
            type = savedInstanceState.getInt("type", TYPE_COURSE);
        }
        setGravity(Gravity.BOTTOM);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("referId", referId);
        outState.putInt("type", type);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog mDialog = getDialog();
        getDialog().setCanceledOnTouchOutside(mCanCanceledOutside);
        if (mDialog != null && mDialog.getWindow() != null) {
            // The window is stretched to the full screen width and its height follows the content,
            // so with bottom gravity the dialog spans the bottom edge.
            mDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        setGravity(Gravity.BOTTOM);
    }

    @Override
    public
    @LayoutRes
    int getShareLayoutId() {
        // The base share fragment inflates this layout. It must contain `btnCancel` and
        // `tvCommunity`, which the binder looks up as required views.
        return R.layout.fragment_course_share;
    }

    public CourseShareFragment() {
    }

    @SuppressLint("ValidFragment")
    public CourseShareFragment(ShareData shareData) {
        super(shareData);
    }

    @SuppressLint("ValidFragment")
    public CourseShareFragment(String title, String content, String imageUrl, String targetUrl, String idStr, int type) {
        super(title, content, imageUrl, targetUrl);
        this.referId = idStr;
        this.type = type;
    }

    @SuppressLint("ValidFragment")
    public CourseShareFragment(String title, String content, Bitmap imgBmp, String targetUrl, String idStr, int type) {
        super(title, content, imgBmp, targetUrl);
        this.referId = idStr;
        this.type = type;
    }

    @Override
    public void setGravity(int gravity) {
        if (getDialog() != null) {
            // Calls made before the dialog exists are dropped rather than remembered, so the
            // gravity has to be applied again once it does, as `onActivityCreated` does.
            getDialog().getWindow().setGravity(gravity);
        }
    }

    /**
     * Id of the shared course or class. It stays empty unless a constructor sets it or the saved
     * state restores it.
     */
    private String referId = "";
    private int type = TYPE_COURSE;

    /**
     * Values for `type`, which is sent to the server as its decimal string; for example,
     * `TYPE_CLASS` is sent as "1".
     */
    public static final int TYPE_COURSE = 0;
    public static final int TYPE_CLASS = 1;

    /**
     * Example: an empty title and an empty content both become the default app text, any
     * `targetUrl` passed in is replaced with `DEF_SHARE_TARGET_URL`, and a null `imgUrl` leads to
     * the launcher icon being decoded.
     */
    public static void showShareFragment(final FragmentActivity activity, String title, String content, String imgUrl, String targetUrl, final String shareId, final int type) {
        ShareData info;
        if (TextUtils.isEmpty(title)) {
            title = "别买了";
        }
        if (TextUtils.isEmpty(content)) {
            content = "别买了";
        }
        if (TextUtils.isEmpty(targetUrl)) {

        }
        // The shared link always points to the default landing page
        targetUrl = DEF_SHARE_TARGET_URL;
        if (TextUtils.isEmpty(imgUrl)) {
            // With no image URL, the launcher icon is decoded and given to `ShareData` as a
            // bitmap.
            Bitmap bmp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_launcher);
            info = new ShareData(title,
                    content,
                    bmp
                    , targetUrl);
        } else {
            info = new ShareData(title,
                    content,
                    imgUrl
                    , targetUrl);
        }
        showShareFragment(activity, info, shareId, type);
    }

    public static final String DEF_SHARE_TARGET_URL = "http://app-server.example/sysParam/go-app";

    public static final BaseShareFragment showShareFragment(final FragmentActivity activity, ShareData info, final String shareId, final int type) {
        // The fragment is built through the URL-based constructor, with title, content, image URL
        // and target URL copied out of `info`.
        final BaseShareFragment shareFrag = new CourseShareFragment(info.getTitle(), info.getContent(), info.getImageUrl(), info.getTargetUrl(), shareId, type);
        // The style must be set before `show`, because `DialogFragment` applies it when it creates
        // the dialog.
        shareFrag.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.ShareDialogStyle);
        // Shown with an empty tag, so it cannot usefully be found again by tag; the returned
        // instance is the handle for dismissing it.
        shareFrag.show(activity.getSupportFragmentManager(), "");
        return shareFrag;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binding runs on the view the base class inflated from `getShareLayoutId`, attaching the
        // cancel and community handlers; `onDestroyView` undoes it.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    protected void onShareWXCircleClicked() {
        // `mShareData` is changed in place before the base class sends it. For example, the title
        // "Art" becomes "【Art】" followed by the fixed suffix, and the content becomes blank
        // spaces.
        mShareData.setContent("  ");
        mShareData.setTitle("【" + mShareData.getTitle() + "】让孩子们一起去学习吧！");
        super.onShareWXCircleClicked();
        dismissAllowingStateLoss();
    }

    @Override
    protected void onShareQZoneClicked() {
        // QZone keeps the fixed app text as the title and moves the bracketed original title into
        // the content; for example, "Art" yields the content "【Art】" followed by the fixed suffix.
        String title = mShareData.getTitle();
        mShareData.setTitle("别买了");
        mShareData.setContent("【" + title + "】让孩子们一起去学习吧！");
        super.onShareQZoneClicked();
        dismissAllowingStateLoss();
    }

    @Override
    protected void onShareWechatClicked() {
        String title = mShareData.getTitle();
        // Same rewrite as the moments share: the bracketed title with the suffix, and blank
        // content.
        mShareData.setTitle("【" + title + "】让孩子们一起去学习吧！");
        mShareData.setContent("  ");
        super.onShareWechatClicked();
        dismissAllowingStateLoss();
    }

    @Override
    protected void onShareSinaWeiboClicked() {
        String title = mShareData.getTitle();
        // Same rewrite as the WeChat share, applied before the base class posts to Weibo.
        mShareData.setTitle("【" + title + "】让孩子们一起去学习吧！");
        mShareData.setContent("  ");
        super.onShareSinaWeiboClicked();
        dismissAllowingStateLoss();
    }

    public void shareCommunity() {
        // Both buttons close the confirmation dialog, and only the positive one sends the request.
        // The share dialog itself stays open until that request finishes.
        AlertDialogFragment fragment = new AlertDialogFragment();
        fragment.setMessage("确认分享到社区？")
                .setNegativeButton("取消", v -> fragment.dismissAllowingStateLoss())
                .setPositiveButton("确定", v -> {
                    reqShare(referId);

                    fragment.dismissAllowingStateLoss();
                }).show(getFragmentManager());
    }

    void reqShare(String referId) {
        IHttpRequest request = new MyHttpRequest(getActivity());
        UrlParams urlParams = new UrlParams();
        // The same `referId` and `type` are sent twice, once in the query string and again in the
        // JSON body. `type` goes as a string, for example "0" for `TYPE_COURSE`.
        urlParams.put("referId", referId);
        urlParams.put("type", "" + this.type);
        String url = UrlParams.getUrlWithQueryString(UrlCenter.SHARE_TO_COMMUNITY, urlParams);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("referId", referId);
            jsonObject.put("type", "" + this.type);

        } catch (JSONException e) {
            // A failed `put` is only logged, and the request is still posted with whatever the
            // body holds.
            e.printStackTrace();
        }
        request.post(url, jsonObject, new DataRequestListener<String>(String.class) {
            @Override
            public void onSuccess(String bean) {
                super.onSuccess(bean);
                // Success and failure both close the share dialog and show a toast, so the
                // dialog's lifetime ends with the server's answer.
                dismissAllowingStateLoss();
                EasyToast.showToast(getActivity(), "分享成功！");
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                EasyToast.showToast(getActivity(), "分享失败");
                dismissAllowingStateLoss();
            }
        });
    }


}
