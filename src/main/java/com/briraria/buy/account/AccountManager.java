/*
 * Static helpers for the current account and its token, with storage handed to UserCenter. Token
 * checks read expiresAt from the token that UserCenter returns: toRefreshToken starts a background
 * refresh when expiry is within seven days, while isTokenValid rejects a missing, empty or expired
 * token.
 */
package com.briraria.buy.account;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.briraria.android.framework.httprequest.IHttpRequest;
import com.briraria.android.framework.httprequest.responsecallbacks.DataRequestListener;
import com.briraria.buy.app.UrlCenter;
import com.briraria.buy.old.common.http.MyHttpRequest;
import com.briraria.buy.old.common.http.TokenInfo;
import com.briraria.buy.UserCenter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class AccountManager {

	private static final String TAG = AccountManager.class.getSimpleName();
	private static 	  TokenInfo mTokenInfo;
	private static Account mAccount;
	private Context mContext;
	private static AccountManager mAccountManager;

	AccountManager(Context context){
		mContext = context;
	}

	/**
	 * The first call creates the instance; later calls keep it but replace its stored context with
	 * the one passed in.
	 */
	static public AccountManager getInstance(Context context){
		if(mAccountManager == null){
			mAccountManager = new AccountManager(context);
		}else{
			mAccountManager.mContext = context;
		}
		return mAccountManager;
	}

	public static Account getCurrentAccount(){
		return UserCenter.profileV1();
	}

	public static TokenInfo getTokenInfo(){
		return UserCenter.tokenV1();
	}

	/**
	 * Copies the five token fields into the object from getTokenInfo, then saves info through
	 * UserCenter even when it is null, and returns the token read back afterwards.
	 */
	public static TokenInfo updateTokenInfo(Context context, TokenInfo info){
		if (info != null) {
			mTokenInfo = getTokenInfo();
			mTokenInfo.setAccessToken(info.getAccessToken());
			mTokenInfo.setServerTime(info.getServerTime());
			mTokenInfo.setRefreshToken(info.getRefreshToken());
			mTokenInfo.setExpiresAt(info.getExpiresAt());
			mTokenInfo.setMacKey(info.getMacKey());
		}
		UserCenter.saveCompatToken(info, context);
		return UserCenter.tokenV1();
	}

	public static boolean toRefreshToken(Context context) {
		boolean doRequest = false;
		TokenInfo tokenInfo = getTokenInfo();
		if (tokenInfo.getExpiresAt() != null) {
			try {
				// Here expiresAt is read as formatted date text; a parse failure is printed and
				// the method returns false without sending a request.
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.CHINESE);
				long expiresAt = simpleDateFormat.parse(tokenInfo.getExpiresAt()).getTime();
				long currTime = Calendar.getInstance().getTimeInMillis();
				// The limit is 604,800,000 ms, which fits in an int. An already expired token
				// gives a negative difference and is refreshed too.
				if (expiresAt - currTime <= 7 * 24 * 60 * 60 * 1000) {//过期前7天，自动刷新token
					// refreshToken only starts the request, so true means a refresh was sent, not
					// that a new token has arrived.
					refreshToken(context);
					doRequest = true;
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return doRequest;
	}

	private static void refreshToken(final Context
														 context) {
		String url = UrlCenter.LOGIN;
		IHttpRequest myHttpRequest = new MyHttpRequest(context);
		// On success the returned token is saved through UserCenter; failures only reach the base
		// listener.
		myHttpRequest.get(url, null, new DataRequestListener<TokenInfo>(TokenInfo.class) {
			@Override
			public void onStart(Context context, String url) {
				super.onStart(context, url);

			}

			@Override
			public void onSuccess(TokenInfo resultModel) {
				super.onSuccess(resultModel);
				UserCenter.saveCompatToken(resultModel,context);
			}

			@Override
			public void onFailure(Throwable error, int no, String strMsg) {
				super.onFailure(error, no, strMsg);
			}
		});
	}

	public static boolean isTokenValid(){
		TokenInfo tokenInfo = getTokenInfo();
		if(tokenInfo == null){
			return false;
		}
        if(TextUtils.isEmpty(tokenInfo.getAccessToken())){
            Log.e("zf", "AccessToken is Empty");
            return false;
        }

        if (isExpire(tokenInfo)) {
			//token过期，需要重新登录
			return false;
		}
		return true;
	}

	public static boolean isExpire(TokenInfo tokenInfo) {
		boolean expired = false;
		if (tokenInfo.getExpiresAt() != null) {
			// Here expiresAt must be epoch milliseconds as text; a non-numeric value throws
			// NumberFormatException to the caller. Expiry at exactly the current millisecond
			// counts as expired, for example expiresAt 1000 with now 1000.
			long expiresAt = Long.parseLong(tokenInfo.getExpiresAt());
			long currTime = Calendar.getInstance().getTimeInMillis();
			if (expiresAt - currTime <= 0) {
				expired = true;
			}
		}
		return expired;
	}

	public void clear(){
		getTokenInfo().clear();
	}

	public static void setCurrentAccount(Account account) {
		UserCenter.setAccount(account);
	}
}
