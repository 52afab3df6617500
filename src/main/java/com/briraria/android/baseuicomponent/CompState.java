package com.briraria.android.baseuicomponent;

/**
 * 页面（activity、fragment）整体显示的状态
 */
public enum CompState {
    /** 显示数据 */
    DATA,
    /** 没有数据 */
    EMPTY,
    /** 没有数据，正在加载 */
    EMPTY_REFRESHING,
    /** 没有数据，加载出错 */
    EMPTY_ERROR,
    /** 没有数据，网络不可用 */
    EMPTY_INVALID_NEWWORK
}
