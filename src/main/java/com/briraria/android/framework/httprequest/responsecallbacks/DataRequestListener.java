/*
 * Base listener that adds an optional loading dialog and error translation to RequestListener.
 * When a request starts from an AppCompatActivity with progress enabled, one dialog is shown, and
 * success or failure hides it. onDeliverFailureResponse turns a network failure or a JSON error
 * body into one of the error codes declared here plus a display message, then hands both to
 * onFailure. Subclasses supply the data handling and keep the dialog behavior by calling super.
 */
package com.briraria.android.framework.httprequest.responsecallbacks;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;

import com.briraria.android.framework.httprequest.HttpRequest;
import com.briraria.android.framework.httprequest.IResponseDataParser;
import com.briraria.android.framework.httprequest.ResponseParser;
import com.briraria.android.frameworkbase.dialog.ProgressFragment;
import com.briraria.android.frameworkbase.utils.SLog;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class DataRequestListener<T> extends RequestListener<T> {
    private static final String ERR_STR_PARSE = "数据解析异常";

    /** 数据解析错误编码 */
    public static final int ERR_CODE_PARSE = -2;

    private static final String INTERNAL_SERVER_ERROR = "REST/INTERNAL_SERVER_ERROR";
    private static final String BAD_REQUEST = "REST/BAD_REQUEST";
    private static final String ERR_STR_INTERNAL_SERVER = "未知错误";
    /** 服务器错误编码 */
    public static final int ERR_CODE_INTERNAL_SERVER = -3;

    private static final String ERR_STR_INVALID_NET = "网络不可用，请检查网络";
    /** 不能连接到网络错误编码 */
    public static final int ERR_CODE_INVALID_NET = -1;

    /**
     * The dialog currently shown, or null; while it is non-null, showProgress opens no second
     * dialog until hideProgress runs.
     */
    ProgressFragment progressFragment;
    boolean isProgressEnable;

    public DataRequestListener(@NonNull Class clazz) {
        super(new ResponseParser(clazz));
        // Progress starts disabled with both constructors; callers opt in with
        // enableProgress(true).
        enableProgress(false);
    }

    public DataRequestListener(@NonNull IResponseDataParser dataParser) {
        super(dataParser);
        enableProgress(false);
    }

    /**
     * 设置是否显示加载框
     *
     * @param enableProgress
     */
    public void enableProgress(boolean enableProgress) {
        // Returns early when the flag is unchanged; showProgress reads the flag.
        if (isProgressEnable == enableProgress) {
            return;
        }
        isProgressEnable = enableProgress;
    }


    @Override
    public void onStart(Context context, String url) {
        // This check guards the cast in showProgress, so any other kind of context gets only a log
        // line and no dialog.
        if (context instanceof AppCompatActivity) {
            showProgress(context);
        } else {
            SLog.e(HttpRequest.TAG, "onStart(): 没有调用刷新dialog");
        }
    }


    @Override
    public void onSuccess(T data) {
        // Subclasses that override onSuccess or onFailure need to call super, or the dialog stays
        // open.
        hideProgress();
    }

    /**
     * @param throwable
     * @param errorNo        错误编码
     *                       {@link ERR_CODE_PARSE}
     *                       {@link ERR_CODE_INTERNAL_SERVER}
     *                       {@link ERR_CODE_INVALID_NET}
     * @param strMsg
     */
    @Override
    public void onFailure(Throwable throwable, int errorNo, String strMsg) {
        hideProgress();
    }

    /**
     * Shows the loading dialog over the activity while the request runs, when enabled with
     * enableProgress(true).
     */
    public void showProgress(Context context) {
        if (isProgressEnable && progressFragment == null) {
            progressFragment = new ProgressFragment();
            progressFragment.show(((AppCompatActivity) context).getSupportFragmentManager());
        }
    }

    public void hideProgress() {
        if (progressFragment != null) {
            progressFragment.dismissAllowingStateLoss();
            progressFragment = null;
        }
    }

    @Override
    public void onDeliverFailureResponse(Throwable throwable, int errorNo, String errorMsg) {
        String errStr = "";

        // Network errors with no text get the network message. Otherwise the text is read as JSON
        // with string "code" and "message" fields. If either is empty, errorNo becomes -2. A code
        // of REST/INTERNAL_SERVER_ERROR or REST/BAD_REQUEST keeps errorNo and shows the server
        // message, and any other code becomes -3 with the generic text. Example:
        // {"code":"REST/BAD_REQUEST","message":"x"} ends as onFailure(t, errorNo, "x"). A -1 error
        // that carries text also takes the JSON path.
        if (errorNo == ERR_CODE_INVALID_NET
                && TextUtils.isEmpty(errorMsg)) {

            errStr = ERR_STR_INVALID_NET;
            errorNo = ERR_CODE_INVALID_NET;

        } else {
            try {
                JSONObject jsonObject = new JSONObject(errorMsg);
                String errMessage = jsonObject.optString("message");
                String errCode = jsonObject.optString("code");
                if (TextUtils.isEmpty(errCode) || TextUtils.isEmpty(errMessage)) {
                    errorNo = ERR_CODE_PARSE;
                    errStr = ERR_STR_PARSE;
                    Log.w("Http", "解析异常， error code 或者 error message 为空");
                } else {
                    if (INTERNAL_SERVER_ERROR.equals(errCode) || BAD_REQUEST.equals(errCode)) {
                        errStr = errMessage;
                    } else {
                        errorNo = ERR_CODE_INTERNAL_SERVER;
                        errStr = ERR_STR_INTERNAL_SERVER;
                        Log.w("Http", "未知错误：" + errMessage);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
                // Error text that is not JSON is forwarded unchanged, along with the caller's
                // errorNo.
                errStr = errorMsg;
            }
        }

        onFailure(throwable, errorNo, errStr);
    }
}
