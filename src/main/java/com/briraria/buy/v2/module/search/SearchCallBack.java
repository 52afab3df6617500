/*
 * Callbacks the host of a search bar implements to start, show or leave a search.
 */
package com.briraria.buy.v2.module.search;

public interface SearchCallBack {

    void onSearch(String searchText);

    void onBeginSearch(String searchText);

    void onBackSearch();

    boolean isShowSearch();
}
