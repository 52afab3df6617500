package com.velnenia.repository.local2;

import android.support.annotation.NonNull;

import com.velnenia.repository.local2.entity.LocalUserInfoEntity;
import com.velnenia.repository.remote.data.MemberEntity;
import com.velnenia.repository.remote.data.MineViewEntity;
import com.velnenia.repository.remote.data.UserProfileEntity;

/**
 * Local copy of the logged-in user's state; getMobile is declared non-null, so implementations
 * must return a value even when nothing is stored.
 */
public interface UserLocalStore {

  String getUserId();

  /**
   * The name the server's token is kept under (the user id).
   */
  String getClientId();

  /**
   * True once a member has been saved at login, until clear().
   */
  boolean isLoggedIn();

  void saveMember(MemberEntity memberEntity);

  void save(MineViewEntity mineViewEntity);

  void saveProfile(UserProfileEntity userProfile);

  void saveGender(int gender);

  int getGender();

  void saveNickname(String nickname);

  void saveAvatar(String path);

  boolean isVip();

  void setVip(boolean vip);

  void setBabyType(int babyType);

  @NonNull String getMobile();

  /**
   * Returns the combined snapshot of user fields as a LocalUserInfoEntity.
   */
  LocalUserInfoEntity getUserInfo();

  /**
   * 彻底清空缓存数据
   */
  void clear();
}
