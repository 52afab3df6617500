/*
 * Holds a user profile that Gson fills from snake_case keys matching the field names. It is
 * Serializable and Cloneable, so it can go through Java serialization or be copied with clone.
 * Only the nickname, avatar, gender, birthday and the four third-party ids have setters; every
 * other field keeps the value that was parsed.
 */
package com.obbemex.shop.repository.data;

import java.io.Serializable;

public class PersonalProfileBean implements Serializable, Cloneable {
    private String user_id;
    private String nick_name;
    private String avatar;
    private String phone;
    /**
     * A missing gender or status key reads as 0, and a missing checkin key as false. Those
     * defaults cannot be told apart from the same values sent by the server.
     */
    private int gender;
    private String birthday;
    private String province;
    private String city;
    private String district;
    private int status;
    /**
     * credit is kept as a string exactly as sent, with no numeric parsing.
     */
    private String credit;
    private String credit_tip;
    private boolean checkin;
    private int checkin_days;
    private String wx_openid;
    private String qq_openid;
    private String wb_uid;
    private String alipay_uid;

    public String getUser_id() {
        return user_id;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPhone() {
        return phone;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public int getStatus() {
        return status;
    }

    public String getCredit() {
        return credit;
    }

    public String getCredit_tip() {
        return credit_tip;
    }

    public boolean isCheckin() {
        return checkin;
    }

    public int getCheckin_days() {
        return checkin_days;
    }

    public String getWx_openid() {
        return wx_openid;
    }

    public void setWx_openid(String wx_openid) {
        this.wx_openid = wx_openid;
    }

    public String getQq_openid() {
        return qq_openid;
    }

    public void setQq_openid(String qq_openid) {
        this.qq_openid = qq_openid;
    }

    public String getWb_uid() {
        return wb_uid;
    }

    public void setWb_uid(String wb_uid) {
        this.wb_uid = wb_uid;
    }

    public String getAlipay_uid() {
        return alipay_uid;
    }

    public void setAlipay_uid(String alipay_uid) {
        this.alipay_uid = alipay_uid;
    }

    /**
     * Overrides the protected Object.clone as public and returns the narrower type. Because the
     * class implements Cloneable, super.clone never throws here. The copy is shallow, which is
     * enough because every field is a String or a primitive, so setters called on the copy never
     * change the original.
     */
    @Override
    public PersonalProfileBean clone() throws CloneNotSupportedException {
        return (PersonalProfileBean) super.clone();
    }
}
