package org.dalmemex.opensdk.wechat;

import org.dalmemex.opensdk.wechat.model.NameValuePair;
import org.dalmemex.opensdk.wechat.exception.WeChatResultException;

/**
 * 微信请求发送接口
 *
 */
public interface WeChatRequestSender {
    /**
     * 处理回调信息
     */
    void send(NameValuePair params);

    /**
     * 处理请求错误
     */
    void sendError(WeChatResultException exception);
}
