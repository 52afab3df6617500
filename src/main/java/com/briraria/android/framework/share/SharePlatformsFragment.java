/*
 * A share dialog that keeps the base layout and asks for bottom gravity. Its static helpers build
 * a ShareData, fill in defaults, and show the dialog through the activity's support fragment
 * manager.
 */
package com.briraria.android.framework.share;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;

import com.cncn.youmengsharelib.ShareData;
import com.briraria.android.framework.R;

@SuppressLint("ValidFragment")
public class SharePlatformsFragment extends BaseShareFragment {
	/**
	 * Used when the framework re-creates the fragment; the shared data comes back through the base
	 * onCreate.
	 */
	public SharePlatformsFragment() {
	}

	@SuppressLint("ValidFragment")
	public SharePlatformsFragment(String title, String content, Bitmap imgBmp, String targetUrl) {
		super(title, content, imgBmp, targetUrl);
	}

	@SuppressLint("ValidFragment")
	public SharePlatformsFragment(String title, String content, String imageUrl, String targetUrl) {
		super(title, content, imageUrl, targetUrl);
	}

	@SuppressLint("ValidFragment")
	public SharePlatformsFragment(ShareData shareData) {
		super(shareData);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setGravity(Gravity.BOTTOM);
	}

	@Override
	@LayoutRes
	public int getShareLayoutId() {
		return R.layout.fragment_base_share_platforms;
	}

	@Override
	public void setGravity(int gravity) {
		// With no dialog yet the call has no effect. Nothing is kept for later, because super is
		// not called.
		if (getDialog() != null) {
			getDialog().getWindow().setGravity(gravity);
		}
	}


	/**
	 * A null or empty title or content falls back to the same fixed text. With no image URL, the
	 * share library's launcher icon is decoded and shared as a bitmap. targetUrl is passed on
	 * unchecked.
	 */
	public static void showShareFragment(FragmentActivity activity, String title, String content, String imgUrl, String targetUrl) {
		if (TextUtils.isEmpty(title)) {
			title = "萌都";
		}
		if (TextUtils.isEmpty(content)) {
			content = "萌都";
		}
		ShareData info;
		if (TextUtils.isEmpty(imgUrl)) {
			// Decoded again on the caller's thread at each call, with no caching.
			Bitmap bmp = BitmapFactory.decodeResource(activity.getResources(), com.cncn.youmengsharelib.R.drawable.ic_launcher);
			info = new ShareData(title, content, bmp, targetUrl);
		} else {
			info = new ShareData(title, content, imgUrl, targetUrl);
		}
		showShareFragment(activity, info);
	}

	/**
	 * Passes info on as it is, so a bitmap held in info is carried over.
	 */
	public final static BaseShareFragment showShareFragment(FragmentActivity activity, ShareData info) {
		// Returned as the base type so that callers can still call setShareListener on it after
		// show.
		BaseShareFragment shareFrag = new SharePlatformsFragment(info);
		shareFrag.setStyle(DialogFragment.STYLE_NO_TITLE,
				com.cncn.youmengsharelib.R.style.ShareDialogStyle);
		// With the empty tag, findFragmentByTag cannot single out this dialog among others shown
		// the same way.
		shareFrag.show(activity.getSupportFragmentManager(), "");
		return shareFrag;
	}

	/**
	 * Shows the dialog with fixed sample data.
	 */
	public static BaseShareFragment testShowPlatforms(FragmentActivity activity) {
		String imageUrl = "http://pic24.nipic.com/20121025/11197132_095434613172_2.jpg";
		String targetUrl = "http://pic24.nipic.com/20121025/11197132_095434613172_2.jpg";
		ShareData info = new ShareData(imageUrl, "TiTLE", "content", targetUrl);
		return showShareFragment(activity, info);
	}

}
