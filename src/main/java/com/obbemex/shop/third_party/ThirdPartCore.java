/*
 * Passes the Application to SocialCore.initialize, the one setup step for the share and login SDK.
 */
package com.obbemex.shop.third_party;

import android.app.Application;

import com.briraria.socialization.SocialCore;

/**
 * Sets up the outside SDKs (share and third-party login) when the app starts.
 */
public class ThirdPartCore {

    public static void initialize(Application application) {
        SocialCore.initialize(application);
    }
}
