/*
 * Outcome of a WeChat request as an integer code and a message. OK is zero and every other
 * constant is negative. The two helpers split codes into success, user cancel and failure.
 */
package org.dalmemex.opensdkhelper.wechat;

public class WeChatResult {

    public final static int OK = 0;
    public final static int COMM = -1;
    public final static int USER_CANCEL = -2;
    public final static int SENT_FAILED = -3;
    public final static int AUTH_DENIED = -4;
    public final static int UNSUPPORT = -5;
    public final static int BAN = -6;
    public final static int UNINSTALL = -7;
    public final static int INVALID_REQUEST =-8;

    //用户选择微信分身时,点击取消回调
    public final static int USER_CANCEL_BY_DIALOG = -9;
    public final int code;
    public final String weChatStr;

    public WeChatResult(int code, String weChatStr) {
        this.code = code;
        this.weChatStr = weChatStr;
    }

    public boolean isUserCancel() {
        // Both the plain cancel and the dialog cancel count as user cancels.
        return code == USER_CANCEL ||  code == USER_CANCEL_BY_DIALOG;
    }

    public boolean isFailure() {
        // Cancels are not failures: -2 gives false, -3 gives true and 0 gives false.
        return !isUserCancel() && code != OK;
    }
}
