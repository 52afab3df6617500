/*
 * Checked exception that holds the int result code WeChat returned; getResultCode exposes it so
 * callers can branch on the code.
 */
package org.dalmemex.opensdk.wechat.exception;

/*
 微信返回错误异常
 */

public class WeChatResultException extends Exception {

  private int resultCode;

  public WeChatResultException(int resultCode, String detailMessage) {
    super(detailMessage);
    this.resultCode = resultCode;
  }

  public int getResultCode() {
    return resultCode;
  }

  /**
   * Formats "resultCode: <code> failure message: <message> WeChatResultMessage: <wechatMessage>",
   * and keeps the same code as the exception's result code.
   */
  public static WeChatResultException create(int resultCode,String message,String wechatMessage){
    StringBuilder builder = new StringBuilder();
    builder.append("resultCode: ").append(resultCode).append(" ");
    builder.append("failure message: ").append(message).append(" ");
    builder.append("WeChatResultMessage: ").append(wechatMessage);

    return new WeChatResultException(resultCode,builder.toString());
  }
}
