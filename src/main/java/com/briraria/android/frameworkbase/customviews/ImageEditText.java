/*
 * An EditText that shows inline images written in its text as IMG_START, then a file path, then
 * IMG_END. setContent splits such a string, appending the plain runs as they are and each image
 * through appendImage. getDrawableStr keeps the marker text but covers it with an ImageSpan of the
 * decoded bitmap. It adds a ClickableSpan carrying the path only if an image listener is already
 * set.
 */
package com.briraria.android.frameworkbase.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.briraria.android.frameworkbase.R;
import com.briraria.android.frameworkbase.utils.BitmapUtil;

public class ImageEditText extends EditText{
    private static final String TAG = ImageEditText.class.getSimpleName();
    /**
     * The requested size handed to BitmapUtil when decoding. 400 is also used when the XML
     * attribute is missing.
     */
    private int mReqImgWidth = 400;    //图片尺寸
    private int mReqImgHeight = 400;
    public static final String IMG_START = "<<<";    //表示图片起始位置
    public static final String IMG_END = ">>>";    //表示图片结束位置

    public ImageEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        if(attrs!=null){
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ImageEditText);
            mReqImgWidth = (int)typedArray.getDimension(R.styleable.ImageEditText_request_width,400);
            mReqImgHeight = (int)typedArray.getDimension(R.styleable.ImageEditText_request_height,400);
            typedArray.recycle();
        }
    }

    private void appendImage(String imgPath) {
        if (!TextUtils.isEmpty(imgPath)) {
            this.append(getDrawableStr(imgPath));
            this.append("  ");

            Log.e("imgtag", "no no no back back");
        }
    }


    /**
     * 获取一个displayimgview 的内容效果.
     */
    private CharSequence getDrawableStr(String picPath) {
        // The whole marker, path included, stays in the text under the image span. The image
        // replaces it on screen, while getText still contains the path.
        String str = IMG_START + picPath + IMG_END;

        SpannableString ss = new SpannableString(str);
        Bitmap bm = BitmapUtil.decodeBitmapFromFilePath(picPath, mReqImgWidth, mReqImgHeight);
        Drawable drawable = new BitmapDrawable(bm);
        // Bounds come from the drawable's intrinsic size, so the on-screen size follows the
        // decoded bitmap, not mReqImgWidth directly.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight());
        ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
        ss.setSpan(span, 0, ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // Checked when the image is appended. Images appended before a listener was set get no
        // click span.
        if (mImageListener != null) {
            MyClickableSpan clickableSpan = new MyClickableSpan(picPath);
            ss.setSpan(clickableSpan, 0, ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        return ss;
    }

    /**
     * 根据String数据填充所有.
     */
    public void setContent(String content) {
        // Appends any text before the first marker, then the first image, then calls itself on the
        // remaining text. An IMG_START with no matching IMG_END is appended as plain text.
        if (!TextUtils.isEmpty(content)) {
            int startIndex = 0;
            int endIndex = 0;
            String str = null;
            int imgStartIndex = content.indexOf(IMG_START);
            if (imgStartIndex < 0) {
                endIndex = content.length();
            } else {
                endIndex = imgStartIndex;
            }
            str = content.substring(startIndex, endIndex);
            Log.e(TAG,"String1 == "+str);

            append(str);

            str = content.substring(endIndex, content.length());
            Log.e(TAG,"content == "+str);
            if (!TextUtils.isEmpty(str)) {
                // str begins with IMG_START, so any IMG_END found is at index 3 or later, which
                // keeps the substring below in range.
                int imgEndIndex = str.indexOf(IMG_END);
                if (imgEndIndex < 0) {
                    append(str);
                    return;
                }
                // For "ab<<<p.png>>>cd", "ab" was appended and str is "<<<p.png>>>cd". IMG_END is
                // at 8, so the path is str.substring(3, 8), which is "p.png". The remainder starts
                // at 2 + 8 + 3 = 13, giving "cd".
                str = str.substring(IMG_START.length(), imgEndIndex);
                Log.e(TAG,"String2 == "+str);
                // An empty path, as in a bare "<<<>>>", is dropped by appendImage. Each image adds
                // one level of recursion.
                appendImage(str);
                str = content.substring(endIndex + imgEndIndex + IMG_END.length(), content.length());
                Log.e(TAG,"content == "+str);
                setContent(str);
            }
        }
    }

    /**
     * 点击图片后触发回调
     */
    public static class OnImageClickedListener {
        public void onImageClicked(String imgSrc) {
            if (TextUtils.isEmpty(imgSrc)) {
                Log.e(TAG, "Image src is null");
            }
        }
    }

    private OnImageClickedListener mImageListener = null;
    /**
     * null is ignored, so a listener once set cannot be cleared through this method.
     */
    public void setOnImageClickedListener(OnImageClickedListener listener) {
        if (listener != null) {
            mImageListener = listener;
        }
    }

    /**
     * Holds its image's path and reads mImageListener at click time, so a listener set later
     * receives clicks on spans that already exist.
     */
    public class MyClickableSpan extends ClickableSpan {
        String imgSrc = null;

        MyClickableSpan(String src) {
            imgSrc = src;
        }

        @Override
        public void onClick(View widget) {
            if (mImageListener != null) {
                if (!TextUtils.isEmpty(imgSrc)) {
                    mImageListener.onImageClicked(imgSrc);
                }
            }
        }
    }
}
