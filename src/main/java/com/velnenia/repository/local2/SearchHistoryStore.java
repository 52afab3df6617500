package com.velnenia.repository.local2;

/**
 * Search history keyed by goods name; getKeywords returns the entries as an array, oldest first.
 */
public interface SearchHistoryStore
{
  void addKeyword(String goodsName);

  String[] getKeywords();

  /**
   * 彻底清空数据
   */
  void clearKeywords();
}
