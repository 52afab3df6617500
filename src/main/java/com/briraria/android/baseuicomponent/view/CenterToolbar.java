/*
 * A toolbar that inflates R.layout.toolbar into itself. It has left and right button containers, a
 * center container and an inner content view, all found again by id on each call rather than
 * cached. setTitle fills the center with a text layout on first use. The add methods inflate
 * buttons and place them on a side. Background setters are sent to the inner content view. The
 * back icon is read from the theme in the constructor, and enableBackButton needs it.
 */
package com.briraria.android.baseuicomponent.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briraria.android.baseuicomponent.R;

/**
 * Toolbar样式的实现， 由返回键 和 center content 构成
 * 这里的center方法若没有显式调用的话， 则没有显示的效果
 *
 * 封装了返回按钮、标题设置以及左右按钮的添加
 *
 * 返回按钮图标从主题属性toolbarBackDrawable中读取
 */
public class CenterToolbar extends LinearLayout {

    private static final int TYPE_TEXT = 0x01;
    private static final int TYPE_IMAGE = 0x02;

    /**
     * addView treats any value other than SIDE_LEFT as the right side.
     */
    private static final int SIDE_LEFT = 0x01;
    private static final int SIDE_RIGHT = 0x02;

    private static final String TAG = CenterToolbar.class.getSimpleName();


    /** 返回按钮图标 **/
    private Drawable mBackDrawable;

    public CenterToolbar(Context context) {
        this(context, null);
    }

    public CenterToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is attached to this view, which is why the later findViewById calls on this
        // toolbar find its containers.
        inflate(context, R.layout.toolbar, this);

        //读取配置的 返回按钮图标
        int[] attrsArray = new int[] {R.attr.toolbarBackDrawable,};
        // Resolves the attribute against the context's theme. The TypedArray must be recycled
        // after reading index 0.
        TypedArray typedArray = context.obtainStyledAttributes(attrsArray);
        mBackDrawable = typedArray.getDrawable(0);
        typedArray.recycle();

        if (mBackDrawable == null) {
            Log.w(TAG, "Toolbar warning：没有配置返回按钮图标");
        }

    }


    /* 居中TextView  begin ********************************************************************/
    /**
     * 设置标题
     */
    public void setTitle(@StringRes int strId) {
        String text = getContext().getString(strId);
        setTitle(text);

    }

    public void setTitle(CharSequence str) {
        setTitle(str, -1, null);
    }

    public void setTitle(CharSequence str, int color) {
        setTitle(str, color, null);
    }

    public TextView setTitle(CharSequence str, View.OnClickListener onClickListener) {
        return setTitle(str, -1, onClickListener);
    }

    /**
     * A color of -1 keeps the current text color. Because opaque white is also the int -1, white
     * cannot be applied through this parameter.
     */
    public TextView setTitle(CharSequence str, int color, View.OnClickListener onClickListener) {

        // The title view exists only once the center text layout is in place. If setCenterView
        // later installs another view, the next setTitle inflates the text layout again.
        TextView tvTitle = (TextView) findViewById(android.R.id.title);
        if (tvTitle == null) {
            LayoutInflater inflater = (LayoutInflater) (getContext().getSystemService(Context
                    .LAYOUT_INFLATER_SERVICE));
            View view = inflater.inflate(R.layout.toolbar_center_text, null);
            setCenterView(view);
            // If the inflated layout has no view with that id, the lookup yields null and the
            // method returns null without setting anything.
            tvTitle = (TextView) findViewById(android.R.id.title);
        }
        if (tvTitle != null) {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(str);
            // The title is made clickable even when the listener is null. Compound drawables are
            // cleared so leftover icons do not show.
            tvTitle.setClickable(true);
            tvTitle.setOnClickListener(onClickListener);
            tvTitle.setCompoundDrawables(null, null, null, null);
            // -1 表示不修改文字颜色
            if(color != -1) tvTitle.setTextColor(color);
        }

        return tvTitle;
    }


    /**
     * 设置居中的视图
     */
    public void setCenterView(View view) {
        LinearLayout llyCenter = (LinearLayout) findViewById(R.id.lytCenter);
        // The center holds only one view: each call drops the previous one.
        llyCenter.removeAllViews();
        llyCenter.addView(view);
    }
    /* 居中TextView  end **********************************************************************/


    /*　加按钮，button begin *****************************************************************/
    private ImageButton addImageButton(int side, Drawable drawable, View
            .OnClickListener onClickListener) {
        LayoutInflater inflater =
                (LayoutInflater) (getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        // The left container serves only as a parent for building LinearLayout params, even for
        // right-side buttons. attachToRoot is false so that addView decides the real side.
        ImageButton ibtn = (ImageButton) inflater.inflate(R.layout.toolbar_image_button,
                getLeftButtonContainer(), false);
        ibtn.setImageDrawable(drawable);
        // With a null listener the inflated button keeps whatever click behaviour its layout gives
        // it.
        if (onClickListener != null) {
            ibtn.setOnClickListener(onClickListener);
        }
        return (ImageButton) addView(side, ibtn);
    }

    public ImageButton addRightImageButton(Drawable drawable, View.OnClickListener onClickListener) {
        return addImageButton(SIDE_RIGHT, drawable, onClickListener);
    }

    public ImageButton addLeftImageButton(Drawable drawable, View.OnClickListener onClickListener) {
        return addImageButton(SIDE_LEFT, drawable, onClickListener);
    }

    public ImageButton addRightImageButton(@DrawableRes int drawableId, View
            .OnClickListener onClickListener) {
        return addImageButton(SIDE_RIGHT, getContext().getResources().getDrawable(drawableId),
                onClickListener);
    }

    public ImageButton addLeftImageButton(@DrawableRes int drawableId, View
            .OnClickListener onClickListener) {
        return addImageButton(SIDE_LEFT, getContext().getResources().getDrawable(drawableId),
                onClickListener);
    }


    private Button addButton(int side, CharSequence chars, View.OnClickListener onClickListener) {
        LayoutInflater inflater =
                (LayoutInflater) (getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        Button btn = (Button) inflater.inflate(R.layout.toolbar_button, getLeftButtonContainer(),
                false);
        btn.setText(chars);
        if (onClickListener != null) {
            btn.setOnClickListener(onClickListener);
        }
        // The cast holds because addView returns the same view it was given.
        return (Button) addView(side, btn);
    }

    public Button addRightButton(CharSequence chars, View.OnClickListener onClickListener) {
        return addButton(SIDE_RIGHT, chars, onClickListener);
    }

    public Button addLeftButton(CharSequence chars, View.OnClickListener onClickListener) {
        return addButton(SIDE_LEFT, chars, onClickListener);
    }

    public Button addRightButton(@StringRes int strId, View.OnClickListener onClickListener) {
        return addButton(SIDE_RIGHT, getContext().getString(strId), onClickListener);
    }

    public Button addLeftButton(@StringRes int strId, View.OnClickListener onClickListener) {
        return addButton(SIDE_LEFT, getContext().getString(strId), onClickListener);
    }


    /*　加按钮，button end *******************************************************************/

    public View addRightView(View view) {
        return addView(SIDE_RIGHT, view);
    }

    public View addLeftView(View view) {
        return addView(SIDE_LEFT, view);
    }

    /**
     * 添加视图：左边追加到末尾，右边插入到最前
     * */
    private View addView(int side, View customView) {
        // Example: after addRightButton(A) then addRightButton(B), the right container holds B, A.
        // Left adds come out in call order.
        if (side == SIDE_LEFT) {
            getLeftButtonContainer().addView(customView);
        } else {
            getRightButtonContainer().addView(customView, 0);
        }
        return customView;
    }


    /**
     * 启动返回按钮, 点击后关闭所在的Activity
     * @return 返回启动的返回按钮视图
     */
    public ImageButton enableBackButton() {

        // Checked before any view is added, so a missing theme attribute throws without changing
        // the toolbar.
        if (mBackDrawable == null) {
            throw new RuntimeException("没有设置返回键的图标");
        }

        ImageButton ibtn = addLeftImageButton(mBackDrawable, new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is finished only when the toolbar's context is itself an Activity;
                // otherwise the click does nothing.
                if (getContext() instanceof Activity) {
                    Activity actContext = (Activity) getContext();
                    actContext.finish();
                }

            }
        });

        return ibtn;
    }

    public void clearRight(){
        getRightButtonContainer().removeAllViews();
    }

    public void clearLeft(){
        getLeftButtonContainer().removeAllViews();
    }


    public LinearLayout getRightButtonContainer() {
        return (LinearLayout) findViewById(R.id.lytRightBtn);
    }

    public LinearLayout getLeftButtonContainer() {
        return (LinearLayout) findViewById(R.id.lytLeftBtn);
    }

    @Override
    public void setBackground(Drawable background) {
        // Below API 16 the call is only logged and the background is not applied.
        if (Build.VERSION.SDK_INT >= 16) {
            // These overrides paint the inner content view once inflated, not this LinearLayout itself.
            View content = findViewById(R.id.rlytContent);
            // The View constructor can apply an XML background before the toolbar layout is
            // inflated. The content view is then missing, so the background falls back to this
            // view.
            if (content == null) {
                super.setBackground(background);
                return;
            }
            content.setBackground(background);
        } else {
            Log.w(TAG, "setBackground: API 版本必须 大于 16");
        }
    }

    @Override
    public void setBackgroundColor(@ColorInt int color) {
        // Unlike setBackground, this has no fallback: it always targets the inflated content view.
        findViewById(R.id.rlytContent).setBackgroundColor(color);
    }

    @Override
    public void setBackgroundResource(@DrawableRes int resid) {
        findViewById(R.id.rlytContent).setBackgroundResource(resid);
    }


    /**
     * 设置背景
     */
    @Override
    public void setBackgroundDrawable(Drawable background) {
        // Same fallback as setBackground, without an API level check.
        View content = findViewById(R.id.rlytContent);
        if (content == null) {
            super.setBackgroundDrawable(background);
            return;
        }
        content.setBackgroundDrawable(background);
    }
    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest for positive values. Example: 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28.0, so 28 px.
        return (int) (dpValue * scale + 0.5f);
    }
}
