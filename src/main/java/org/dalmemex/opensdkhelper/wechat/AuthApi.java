/*
 * Declares an empty public class with no members or behavior.
 */
package org.dalmemex.opensdkhelper.wechat;

public class AuthApi {

}
