/*
 * Shows a QR code for a string passed in through start. onCreate reads the string, encodes it with
 * the zxing CodeUtils helper as a square bitmap 200dp wide, and places it in ivQrcode. The view
 * must already be bound by the time onCreate runs.
 */
package com.briraria.buy.childstudy;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;

import com.briraria.android.baseuicomponent.activity.BaseActivity;
import com.briraria.android.frameworkbase.utils.DimensionUtil;
import com.briraria.buy.R;
import com.uuzuche.lib_zxing.activity.CodeUtils;

public class QrCodeActivity extends BaseActivity {


    @Bind(R.id.ivQrcode)
    ImageView ivQrcode;

    private String mCode4Encode;

    /**
     * The string travels under the "codeForEncode" extra, the same key onCreate reads back.
     */
    public static void start(Context context, String codeForEncode) {
        Intent starter = new Intent(context, QrCodeActivity.class);
        starter.putExtra("codeForEncode", codeForEncode);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("二维码");
        enableBackButton();

        mCode4Encode = getIntent().getStringExtra("codeForEncode");

        // Converts 200dp to pixels for the current screen density, and uses it for both sides so
        // the code is square.
        int wh = DimensionUtil.dip2px(this, 200);

        // The null last argument means no logo is drawn in the middle of the code.
        Bitmap bmp = CodeUtils.createImage(mCode4Encode, wh, wh, null);
        ivQrcode.setImageBitmap(bmp);

    }


    @Override
    public View createDataView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_qr_code, null);
    }


}
