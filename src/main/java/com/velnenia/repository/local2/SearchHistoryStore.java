package com.velnenia.repository.local2;

/**
 * Search history keyed by goods name; getAll returns the entries as an array.
 */
public interface SearchHistoryStore
{
  void add(String goodsName);

  String[] getAll();

  /**
   * 彻底清空数据
   */
  void clear();
}
