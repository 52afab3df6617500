/*
 * Declares the stored search keywords: read them all as an array, add one, or clear them all.
 */
package com.velnenia.domain;


/**
 * Goods search keywords typed before.
 */
public interface SearchHistory {

    String[] getKeywords();

    void addKeyword(String keyword);

    void clearKeywords();
}
