/*
 * Implemented by BaseActivity and BaseFragment, which show one content view per CompState.
 */
package com.briraria.android.baseuicomponent;

/**
 * 可以切换显示状态的页面
 */
public interface IComponentStatable {
    void setState(CompState state);
}
