/*
 * Lets a load callback stand in for a PageRefreshListener: the default onPageRefresh only forwards
 * to onLoad, so an implementer writes onLoad alone.
 */
package com.velnenia.uicore.status;

/**
 * 页面加载监听: the loading page calls onLoad each time it is shown. It serves wherever a
 * {@link PageRefreshListener} is taken, e.g. by StatusViewFactory.createDefaultRefreshView.
 */
public interface LoadListener extends PageRefreshListener {
    void onLoad();

    @Override
    default void onPageRefresh() {
        onLoad();
    }
}
