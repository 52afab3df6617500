/*
 * Carries the eight personal-profile fields for the profile edit request, all as strings and all
 * set once through the constructor.
 */
package com.briraria.buy.v2.model.remote.param;

/**
 * 个人信息修改接口参数
 */

public class PersonalProfileParam {
    private String avatar;
    private String phone;
    private String nick_name;
    private String gender;
    private String birthday;
    private String province;
    private String city;
    private String district;

    public PersonalProfileParam(String avatar, String phone, String nick_name, String gender,
                                String birthday, String province, String city, String district) {
        this.avatar = avatar;
        this.phone = phone;
        this.nick_name = nick_name;
        this.gender = gender;
        this.birthday = birthday;
        this.province = province;
        this.city = city;
        this.district = district;
    }
}
