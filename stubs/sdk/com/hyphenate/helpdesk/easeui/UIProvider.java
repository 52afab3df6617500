// Stand-in for the Hyphenate helpdesk easeui com.hyphenate.helpdesk.easeui.UIProvider (the SDK is
// not served by any registry).
package com.hyphenate.helpdesk.easeui;

import android.content.Context;

public class UIProvider {
    private static final UIProvider instance = new UIProvider();
    private Context appContext;

    public static UIProvider getInstance() {
        return instance;
    }

    public synchronized void init(Context context) {
        appContext = context.getApplicationContext();
    }
}
