// Stand-in for the old WeChat SDK's com.tencent.mm.sdk.modelmsg.SendAuth (not served by any
// registry): its request is the served WeChat OpenSDK's, which does the work.
package com.tencent.mm.sdk.modelmsg;

public class SendAuth {
    public static class Req extends com.tencent.mm.opensdk.modelmsg.SendAuth.Req {
    }
}
