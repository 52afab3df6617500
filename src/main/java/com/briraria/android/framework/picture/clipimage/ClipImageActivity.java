/*
 * Shows the picture named by EXTRA_INPUT, and when the toolbar button is pressed, crops, scales,
 * saves and finishes with a result code. createDataView decodes the bitmap inside
 * BaseActivity.onCreate, so mBitmap is ready before the button exists.
 */
package com.briraria.android.framework.picture.clipimage;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.briraria.android.baseuicomponent.activity.BaseActivity;
import com.briraria.android.frameworkbase.utils.BitmapUtil;
import com.briraria.android.frameworkbase.utils.EasyToast;

/**
 * 显示要裁剪的图片，点“确定”取中间的正方形，按最大宽度缩小后写到输出路径
 */
public class ClipImageActivity extends BaseActivity {

    private Bitmap mBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("裁剪图片");
        enableBackButton();
        getCustomToolbar().addRightButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clip();
            }
        });
    }

    @Override
    public View createDataView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // decodeFile returns null when the file cannot be decoded; clip then shows a toast instead
        // of cropping.
        mBitmap = BitmapFactory.decodeFile(getIntent().getStringExtra(PhotoActionHelper.EXTRA_INPUT));
        imageView.setImageBitmap(mBitmap);
        return imageView;
    }

    private void clip() {
        if (mBitmap == null) {
            EasyToast.showToast(this, "图片读取失败");
            return;
        }
        // The side is the shorter dimension and the square is centred: 400x300 gives a 300 square
        // starting at x 50, y 0.
        int size = Math.min(mBitmap.getWidth(), mBitmap.getHeight());
        Bitmap square = Bitmap.createBitmap(mBitmap, (mBitmap.getWidth() - size) / 2,
                (mBitmap.getHeight() - size) / 2, size, size);
        int maxWidth = getIntent().getIntExtra(PhotoActionHelper.EXTRA_MAX_WIDTH, 0);
        // A max width of 0 or less, the default when the extra is absent, keeps the crop size. A
        // max width of 200 shrinks the 300 square to 200x200.
        if (maxWidth > 0 && size > maxWidth) {
            square = Bitmap.createScaledBitmap(square, maxWidth, maxWidth, true);
        }
        boolean saved = BitmapUtil.saveBitmap(square, getIntent().getStringExtra(PhotoActionHelper.EXTRA_OUTPUT), true);
        setResult(saved ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
        finish();
    }
}
