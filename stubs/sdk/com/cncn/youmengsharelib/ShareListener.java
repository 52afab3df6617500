// Stand-in for the share wrapper library com.cncn.youmengsharelib (not served by any registry):
// the result of a ShareHelper call.
package com.cncn.youmengsharelib;

import android.app.Activity;

public interface ShareListener {
    void onShareSuccess(Activity shareActivity, SharePlatform platform);

    void onShareFailed(Activity shareActivity, SharePlatform platform);

    void onShareCancel(Activity shareActivity, SharePlatform platform);
}
