/*
 * Contract for a WeChat client: attach a callback, send map requests, open or check the app,
 * detach.
 */
package org.dalmemex.opensdkhelper.wechat;

import java.util.Map;

public interface WeChatApi {

    void attach(WeChatCallBack resultReceiver);


    void request(Map<String,Object> param);


    boolean openWXApp();

    boolean isWXAppInstalled();

    void detach();


    void onResume();



}
