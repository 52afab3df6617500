package com.velnenia.shop.module.search;

/**
 * 搜索路由
 */
interface SearchNavigator {

    /**
     * 关闭搜索activity
     */
    void close();

    /**
     * 展示搜索前页面
     */
    void showPrepare(CharSequence keyword);

    /**
     * 展示搜索结果页面
     */
    void showResults(CharSequence keyword);
}
