/*
 * Makes Robolectric's package manager report an installed WeChat whose details are taken from the
 * OpenSDK on the classpath. As a result, pay code under test finds WeChat present.
 */
package testsupport;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import java.lang.reflect.Field;

import static org.robolectric.Shadows.shadowOf;

/** For both apps' pay tests. */
public final class Wechat {

    private Wechat() {
    }

    /** Installs a WeChat the served OpenSDK accepts: its signature, SDK version and pay entry. */
    public static void install(Application app) throws Exception {
        // The expected signature is read from the SDK's own private field, so the fake package
        // carries exactly the value the SDK compares against.
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // get(null) reads the field as a static. The cast assumes the SDK keeps the value as a
        // String.
        wechat.signatures = new Signature[] {new Signature((String) signature.get(null))};
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = "com.tencent.mm";
        wechat.applicationInfo.metaData = new Bundle();
        // The version comes from the SDK's own Build.SDK_INT, so the installed WeChat always
        // reports the version of the SDK it is tested with.
        wechat.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", com.tencent.mm.opensdk.constants.Build.SDK_INT);
        wechat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.plugin.base.stub.WXPayEntryActivity");
        // This must run before the code under test queries the package manager; only the shadow of
        // this app's package manager knows the package.
        shadowOf(app.getPackageManager()).installPackage(wechat);
    }
}
