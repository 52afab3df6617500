package com.briraria.android.framework.httprequest.responsecallbacks;

import android.content.Context;
import android.support.annotation.NonNull;

import com.briraria.android.framework.httprequest.IResponseDataParser;
import com.briraria.android.framework.httprequest.ResponseParser;

/**
 * 响应回调函数
 *
 * @param <T> 业务数据对象类型
 */
public abstract class RequestListener<T> {
    // 默认相应数据解析器
    private IResponseDataParser<T> mDataParser;

    @Deprecated
    public RequestListener(@NonNull Class<T> clazz) {
        // Builds the default parser, which reads the code, message and data fields of the
        // response.
        mDataParser = new ResponseParser<T>(clazz);
    }

    public RequestListener(@NonNull IResponseDataParser dataParser) {
        mDataParser = dataParser;
    }

    /**
     * 服务器有返回，但是数据有问题，比如一些服务器错误
     *
     * @param code 服务器返回的 code, 如果是网络错误，请复写 {@link RequestListener#onNetworkError()}
     */
    public void onServiceError(int code) {

    }

    /**
     * miss because of the network is unavailable
     */
    public void onNetworkError() {

    }

    /**
     * 数据解析发生错误，数据格式有问题。
     *
     * @param e exception description
     */
    public void onDataParseError(Exception e) {

    }


    /**
     * 当 网络请求开始时, 可以加入公共方法，比如显示加载进度
     */
    public abstract void onStart(Context context, String url);

    /**
     * 当网络请求成功时候回调
     *
     * @param data 响应对象
     */
    public abstract void onSuccess(T data);

    /**
     * 请求发生失败
     *
     * @param throwable 异常
     * @param errorNo   错误编码
     * @param strMsg    错误信息
     */
    public abstract void onFailure(Throwable throwable, int errorNo, String strMsg);

    /**
     * 用于响应数据的颗粒度处理。
     * <p>
     * 如果对响应结果不关心的话，统一约束在子类:网络错误，服务器数据异常，请访问超时等情况..
     *
     * @param throwable
     * @param errorNo
     * @param errorMsg
     */
    public abstract void onDeliverFailureResponse(Throwable throwable, int errorNo, String errorMsg);

    /**
     * 获取数据解析器
     * 用来解析服务器响应的数据
     *
     * @return IResponseDataParser
     */
    public IResponseDataParser<T> getResponseDataParser() {
        // Shared with subclasses so paging state can be read after a response has been parsed.
        return mDataParser;
    }

}
