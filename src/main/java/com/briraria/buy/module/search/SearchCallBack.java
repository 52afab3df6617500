/*
 * Contract a search host activity implements for its search fragments.
 */
package com.briraria.buy.module.search;

public interface SearchCallBack {
    void onSearch(String text);
    void onBeginSearch(String keyword);
    boolean isShowSearch();
    void onBackSearch();
}
