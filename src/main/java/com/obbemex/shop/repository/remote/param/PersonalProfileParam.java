/*
 * Holds a user's profile values, all kept as strings and including three levels of location; the
 * constructor takes them in declaration order and nothing in the class reads or changes them
 * afterward.
 */
package com.obbemex.shop.repository.remote.param;

public class PersonalProfileParam {
    private String avatar;
    private String phone;
    private String nick_name;
    private String gender;
    private String birthday;
    private String province;
    private String city;
    private String district;

    public PersonalProfileParam(String avatar, String phone, String nick_name, String gender, String birthday, String province, String city, String district) {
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
