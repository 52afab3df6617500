/*
 * Mutable holder of the public string fields for a WeChat payment request; it has no behavior.
 */
package org.dalmemex.opensdk.wechat.pay;

/*
  微信支付请求负载
 */

public class WeChatPayload {
  public String appId;
  public String partnerId;
  public String prepayId;
  public String packageValue;
  public String nonceStr;
  public String sign;
  public String timeStamp;
  public String signType;
}
