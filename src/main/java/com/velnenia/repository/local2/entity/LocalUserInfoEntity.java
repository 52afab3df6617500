/*
 * Plain mutable holder for the locally stored user profile, filled through setters and read back
 * through getters. It does no validation and has only Java's defaults: null strings, 0 and false.
 */
package com.velnenia.repository.local2.entity;

public class LocalUserInfoEntity {

  private String avatar;
  private String nickname;
  private int gender;
  /**
   * integral, nonBalance and balance have setters but no getters here, so toString is their only
   * reader.
   */
  private int integral;
  private String nonBalance;
  private String balance;
  private String mobilePhone;
  /**
   * Stays false until setLoggedIn(true) is called.
   */
  private boolean loggedIn;

  public String getAvatar() {
    return avatar;
  }

  public void setAvatar(String avatar) {
    this.avatar = avatar;
  }

  public String getNickname() {
    return nickname;
  }

  public void setNickname(String nickname) {
    this.nickname = nickname;
  }

  public int getGender() {
    return gender;
  }

  public void setGender(int gender) {
    this.gender = gender;
  }


  public void setIntegral(int integral) {
    this.integral = integral;
  }


  public void setNonBalance(String nonBalance) {
    this.nonBalance = nonBalance;
  }

  public void setBalance(String balance) {
    this.balance = balance;
  }


  public String getMobilePhone() {
    return mobilePhone;
  }

  public void setMobilePhone(String mobilePhone) {
    this.mobilePhone = mobilePhone;
  }

  public boolean isLoggedIn() {
    return loggedIn;
  }

  public void setLoggedIn(boolean loggedIn) {
    this.loggedIn = loggedIn;
  }

  /**
   * Prints every field except loggedIn; a null string appears as null inside the quotes.
   */
  @Override
  public String toString() {
    return "LocalUserInfoEntity{" +
        "avatar='" + avatar + '\'' +
        ", nickname='" + nickname + '\'' +
        ", gender=" + gender +
        ", integral=" + integral +
        ", nonBalance='" + nonBalance + '\'' +
        ", balance='" + balance + '\'' +
        ", mobilePhone='" + mobilePhone + '\'' +
        '}';
  }
}
