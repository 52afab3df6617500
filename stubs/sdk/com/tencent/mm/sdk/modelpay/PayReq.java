// Stand-in for the old WeChat SDK's com.tencent.mm.sdk.modelpay.PayReq (not served by any
// registry): the served WeChat OpenSDK's PayReq, which does the work.
package com.tencent.mm.sdk.modelpay;

public class PayReq extends com.tencent.mm.opensdk.modelpay.PayReq {
}
