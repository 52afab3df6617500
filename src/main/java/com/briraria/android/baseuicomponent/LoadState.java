package com.briraria.android.baseuicomponent;

/**
 * 列表底部加载更多的状态
 */
public enum LoadState {
    /** 空闲，可以加载下一页 */
    IDLE,
    /** 加载中 */
    LOADING,
    /** 加载出错 */
    ERROR,
    /** 已全部加载 */
    FINISH,
    /** 网络不可用 */
    INVALID_NETWORK
}
