package com.velnenia.repository.local2;

import android.support.annotation.NonNull;

import com.velnenia.repository.local2.entity.LocalUserInfoEntity;
import com.velnenia.repository.remote.data.MemberEntity;
import com.velnenia.repository.remote.data.MineViewEntity;
import com.velnenia.repository.remote.data.UserProfileEntity;

/**
 * Local copy of the logged-in user's state; getNickname is declared non-null, so implementations
 * must return a value even when nothing is stored.
 */
public interface UserLocalStore {

  void setToken(String token);

  void setNickname(String nickname);

  void setLoggedIn(boolean isLoggedIn);

  @NonNull String getNickname();

  void setUserProfile(UserProfileEntity userProfile);

  void setGender(int gender);


  String getUserId();


  void setMember(MemberEntity memberEntity);

  void setMineView(MineViewEntity mineViewEntity);

  boolean isLoggedIn();

  int getIntegral();

  /**
   * Returns the combined snapshot of user fields as a LocalUserInfoEntity.
   */
  LocalUserInfoEntity getUserInfo();

  /**
   * 彻底清空缓存数据
   */
  void clear();
}
