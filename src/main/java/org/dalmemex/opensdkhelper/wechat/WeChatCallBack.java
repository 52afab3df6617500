/*
 * Receives a WeChat request's outcome: a map on success, a coded result otherwise.
 */
package org.dalmemex.opensdkhelper.wechat;

import java.util.Map;

public interface WeChatCallBack {

    void onSuccess(Map<String,String> params);

    void onFailure(WeChatResult weChatResult);
}
