/*
 * Shows a bottom dialog with share buttons for six platforms and hands the chosen platform,
 * together with the held ShareData, to ShareHelper. A constructor, or onCreate on re-creation,
 * fills mShareData. onCreateView inflates the layout named by getShareLayoutId and keeps the
 * application context. onViewCreated then wires the buttons that exist in that layout. Each click
 * is routed by view id to an overridable per-platform hook, and each hook calls ShareHelper with
 * the activity, mShareData and the current listener. The default listener's toasts read the
 * context captured in onCreateView.
 */
package com.briraria.android.framework.share;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.cncn.youmengsharelib.ShareData;
import com.cncn.youmengsharelib.ShareHelper;
import com.cncn.youmengsharelib.ShareListener;
import com.cncn.youmengsharelib.SharePlatform;
import com.briraria.android.framework.R;
import com.briraria.android.frameworkbase.dialog.base.BottomDialogFragment;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class BaseShareFragment extends BottomDialogFragment implements View.OnClickListener {
	public static final String EXTRA_SHAER_INFO = "extra_share_info";
	private static final String TAG = "Share";
	/**
	 * Holds the application context rather than the activity, and is set only in onCreateView. The
	 * default listener reads it for its toasts.
	 */
	private SoftReference<Context> mAppRef;
	/**
	 * Null until a constructor sets it or onCreate restores it. It is handed as it is to every
	 * ShareHelper call, including when it is null.
	 */
	protected ShareData mShareData;
	/**
	 * The default callbacks only show a short toast. setShareListener replaces this whole object,
	 * so a replacement that still wants toasts must show them itself.
	 */
	private ShareListener mShareListener = new ShareListener() {
		@Override
		public void onShareSuccess(Activity shareActivity, SharePlatform platform) {
			Toast.makeText(mAppRef.get(), "分享成功", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onShareFailed(Activity shareActivity, SharePlatform platform) {
			Toast.makeText(mAppRef.get(), "分享失败", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onShareCancel(Activity shareActivity, SharePlatform platform) {
			Toast.makeText(mAppRef.get(), "取消分享", Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * A dialog re-created by rotation or process restore gets back the texts and links it shares
	 * from its saved state; a bitmap image is not saved, so it is then shared without a picture.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The shareTitle key stands for all four values, since onSaveInstanceState writes them
		// together. Without saved state, whatever the constructor set is kept.
		if (savedInstanceState != null && savedInstanceState.containsKey("shareTitle")) {
			mShareData = new ShareData(savedInstanceState.getString("shareTitle"), savedInstanceState.getString("shareContent"),
					savedInstanceState.getString("shareImageUrl"), savedInstanceState.getString("shareTargetUrl"));
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// With no data nothing is written, so after a re-creation onCreate finds no shareTitle key
		// and mShareData stays null.
		if (mShareData != null) {
			outState.putString("shareTitle", mShareData.getTitle());
			outState.putString("shareContent", mShareData.getContent());
			outState.putString("shareImageUrl", mShareData.getImageUrl());
			outState.putString("shareTargetUrl", mShareData.getTargetUrl());
		}
	}

	/**
	 * These constructors keep data in a field; onSaveInstanceState keeps it over a re-creation.
	 */
	@SuppressLint("ValidFragment")
	public BaseShareFragment(String title, String content, Bitmap imgBmp, String targetUrl) {
		super();
		mShareData = new ShareData(title, content, imgBmp, targetUrl);
	}

	@SuppressLint("ValidFragment")
	public BaseShareFragment(String title, String content, String imageUrl, String targetUrl) {
		super();
		mShareData = new ShareData(title, content, imageUrl, targetUrl);
	}

	@SuppressLint("ValidFragment")
	public BaseShareFragment(ShareData shareData) {
		super();
		mShareData = shareData;
	}

	/**
	 * Used when the framework restores the fragment; onCreate fills mShareData from the saved
	 * state.
	 */
	public BaseShareFragment() {
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// getShareLayoutId is the hook through which subclasses supply their own layout.
		// attachToRoot is false because the framework attaches the returned view.
		View rootView = inflater.inflate(getShareLayoutId(), container, false);
		mAppRef = new SoftReference<Context>(getActivity().getApplicationContext());
		return rootView;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView(view);
	}

	/**
	 * Wires only these six ids. A subclass layout may leave any of them out, because missing ids
	 * are skipped. An override that does not call super leaves these buttons without listeners.
	 */
	protected void initView(View rootView) {
		setOnClickListener(rootView, R.id.common_share_qq);
		setOnClickListener(rootView, R.id.common_share_qzone);
		setOnClickListener(rootView, R.id.common_share_wechat);
		setOnClickListener(rootView, R.id.common_share_wxcircle);
		setOnClickListener(rootView, R.id.common_share_sms);
		setOnClickListener(rootView, R.id.common_share_sina_weibo);
	}

	/**
	 * findViewById returns null for ids the layout lacks, and those are skipped instead of
	 * failing.
	 */
	private void setOnClickListener(View rootView, @IdRes int viewId) {
		View view = rootView.findViewById(viewId);
		if (view != null) {
			view.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		// Routes by view id to one protected hook per platform, so a subclass changes one platform
		// by overriding its hook. Ids not listed here are ignored.
		int i = v.getId();
		if (i == R.id.common_share_qq) {
			onShareQQClicked();

		} else if (i == R.id.common_share_qzone) {
			onShareQZoneClicked();

		} else if (i == R.id.common_share_wechat) {
			onShareWechatClicked();

		} else if (i == R.id.common_share_wxcircle) {
			onShareWXCircleClicked();

		} else if (i == R.id.common_share_sms) {
			onShareSmsClicked();

		} else if (i == R.id.common_share_sina_weibo) {
			onShareSinaWeiboClicked();
		}
	}

	/**
	 * Each hook reads getActivity() and the current mShareListener at click time and passes them,
	 * with mShareData, to the matching ShareHelper call.
	 */
	protected void onShareSinaWeiboClicked() {
		log(" onShareSinaWeiboClicked  ");
		ShareHelper.shareSinaWeibo(getActivity(), mShareData, mShareListener);
	}

	protected void onShareQQClicked() {
		log(" onShareQQClicked  ");
		ShareHelper.shareQQ(getActivity(), mShareData, mShareListener);
	}

	protected void onShareQZoneClicked() {
		log(" onShareQZoneClicked  ");
		ShareHelper.shareQzone(getActivity(), mShareData, mShareListener);
	}

	protected void onShareWechatClicked() {
		log(" onShareWechatClicked  ");
		ShareHelper.shareWechat(getActivity(), mShareData, mShareListener);
	}

	protected void onShareWXCircleClicked() {
		log(" onShareWXCircleClicked  ");
		// The wxcircle button maps to Wechat Moments.
		ShareHelper.shareWechatMoments(getActivity(), mShareData, mShareListener);
	}

	protected void onShareSmsClicked() {
		log(" onShareSmsClicked  ");
		ShareHelper.shareSMS(getActivity(), mShareData, mShareListener);
	}

	@LayoutRes
	public int getShareLayoutId() {
		// A subclass layout should contain whichever of the six button ids it wants initView to
		// wire.
		return R.layout.fragment_base_share_platforms;
	}

	/**
	 * Affects only later share calls. A call already handed to ShareHelper keeps the listener
	 * object it was given.
	 */
	public void setShareListener(ShareListener shareListener) {
		mShareListener = shareListener;
	}

	/**
	 * Builds a new list on each call, in the order QQ, Qzone, Wechat, Moments, Sina Weibo, SMS.
	 * Only QQ gets a drawable id here, and it is set on SharePlatform.QQ itself, not on a copy.
	 */
	public static List<SharePlatform> getDefaultPlatformInfoes() {
		SharePlatform qq = SharePlatform.QQ;
		SharePlatform qzone = SharePlatform.QZONE;
		SharePlatform wechat = SharePlatform.WECHAT;
		SharePlatform wechatMoments = SharePlatform.WECHATMOMENTS;
		SharePlatform sinaWeibo = SharePlatform.SINAWEIBO;
		SharePlatform sms = SharePlatform.SMS;

		qq.setDrawableId(R.drawable.umeng_socialize_qq_on);

		List<SharePlatform> list = new ArrayList<>();
		list.add(qq);
		list.add(qzone);
		list.add(wechat);
		list.add(wechatMoments);
		list.add(sinaWeibo);
		list.add(sms);
		return list;
	}

	public static void log(String text) {
	}
}
