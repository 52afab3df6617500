/*
 * Declares a class with no fields or methods.
 */
package org.dalmemex.opensdk.wechat.pay;

public class EmptyPayload {

}
