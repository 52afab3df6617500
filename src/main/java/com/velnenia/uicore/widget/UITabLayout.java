/*
 * SmartTabLayout subclass whose only addition is getTabView, a thin alias of the parent's
 * getTabAt; the constructors forward unchanged.
 */
package com.velnenia.uicore.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

/**
 * App 统一样式的标签栏, 基于 SmartTabLayout, 与 ViewPager 联动.
 */
public class UITabLayout extends SmartTabLayout {
    public UITabLayout(Context context) {
        super(context);
    }

    public UITabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UITabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 获取第 position 个标签的视图, 不存在时为 null.
     */
    public View getTabView(int position) {
        // Returns whatever getTabAt gives for the index, with no range check of its own.
        return getTabAt(position);
    }
}
