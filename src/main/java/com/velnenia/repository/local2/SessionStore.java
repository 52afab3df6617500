package com.velnenia.repository.local2;

/**
 * 应用Session信息持久化存储
 */
public interface SessionStore {

  /**
   * 获取Token数据，没有时为空字符串
   */
  String getToken();

  /**
   * 保存Token数据
   * @param token
   */
  void saveToken(String token);

  /**
   * 是否已经登录
   * @return true 已登录，否则未登录
   */
  boolean hasSession();


  /**
   * 彻底清空缓存数据
   */
  void clear();
}
