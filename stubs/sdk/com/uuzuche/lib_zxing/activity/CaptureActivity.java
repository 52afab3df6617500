// Stand-in for lib_zxing's com.uuzuche.lib_zxing.activity.CaptureActivity (lib_zxing is not served
// by any registry). Scanning needs a camera, a device; this one returns "no result" at once: it
// finishes with RESULT_OK and CodeUtils.RESULT_TYPE = RESULT_FAILED, RESULT_STRING = "".
package com.uuzuche.lib_zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = new Bundle();
        bundle.putInt(CodeUtils.RESULT_TYPE, CodeUtils.RESULT_FAILED);
        bundle.putString(CodeUtils.RESULT_STRING, "");
        Intent result = new Intent();
        result.putExtras(bundle);
        setResult(RESULT_OK, result);
        finish();
    }
}
