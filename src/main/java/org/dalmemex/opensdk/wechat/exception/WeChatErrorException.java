/*
 * Checked exception that holds an int result code with its message; create builds one message from
 * the code, a failure text and the text WeChat returned.
 */
package org.dalmemex.opensdk.wechat.exception;

/**
 * 请求异常，请求参数异常，或系统异常
 */

public class WeChatErrorException extends Exception {

  private int resultCode;

  public WeChatErrorException(int resultCode,String message) {
    super(message);
    this.resultCode = resultCode;
  }

  /**
   * For example, create(-1, "bad", "") gives "resultCode: -1 failure message: bad
   * WeChatResultMessage: ", and a null text is appended as "null".
   */
  public static WeChatErrorException create(int resultCode,String message,String wechatMessage){
    StringBuilder builder = new StringBuilder();
    builder.append("resultCode: ").append(resultCode).append(" ");
    builder.append("failure message: ").append(message).append(" ");
    builder.append("WeChatResultMessage: ").append(wechatMessage);

    return new WeChatErrorException(resultCode,builder.toString());
  }
}
