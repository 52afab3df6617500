/*
 * Checked exception that holds an int result code; create joins the code, a failure text and
 * WeChat's returned text into the message.
 */
package org.dalmemex.opensdk.wechat.exception;

/**
 * 微信内部错误，这个错误一般不是开发问题直接导致的
 */

public class WeChatFailureException extends Exception {

  private int resultCode;


  public WeChatFailureException(int resultCode,String message) {
    super(message);
    this.resultCode = resultCode;
  }

  /**
   * WeChatShareMedia uses this with code -1 and an empty WeChat text, which gives "resultCode: -1
   * failure message: ... WeChatResultMessage: ".
   */
  public static WeChatFailureException create(int resultCode,String message,String wechatMessage){
    StringBuilder builder = new StringBuilder();
    builder.append("resultCode: ").append(resultCode).append(" ");
    builder.append("failure message: ").append(message).append(" ");
    builder.append("WeChatResultMessage: ").append(wechatMessage);

    return new WeChatFailureException(resultCode,builder.toString());
  }
}
