/*
 * Holds one user's profile page figures as plain fields with getters and setters and no logic of
 * its own. Identity and avatar are strings, while flags and counts are ints, so a count never set
 * reads back as 0 and a string as null.
 */
package com.obbemex.shop.repository.data;

//用户详情
public class UserPageBean {
    private String user_id;
    private String nick_name;
    private String avatar;
    /**
     * Kept as an int rather than a boolean, and nothing here fixes which values are valid, so
     * callers decide how a nonzero value is read.
     */
    private int is_concern;
    private int concerns;
    private int topic_concerns;
    private int user_concerns;
    private int collect_posts_num;
    private int collect_goods_num;
    private int browsing_num;
    private int coupon_num;
    /**
     * Another int flag, read the same way as is_concern.
     */
    private int is_admin;

    public String getUser_id() {
        return user_id;
    }


    public void setUser_id(String user_id) {
        this.user_id = user_id;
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

    public int getIs_concern() {
        return is_concern;
    }

    public void setIs_concern(int is_concern) {
        this.is_concern = is_concern;
    }

    public int getConcerns() {
        return concerns;
    }

    public void setConcerns(int concerns) {
        this.concerns = concerns;
    }

    public int getTopic_concerns() {
        return topic_concerns;
    }

    public void setTopic_concerns(int topic_concerns) {
        this.topic_concerns = topic_concerns;
    }

    public int getUser_concerns() {
        return user_concerns;
    }

    public void setUser_concerns(int user_concerns) {
        this.user_concerns = user_concerns;
    }

    public int getCollect_posts_num() {
        return collect_posts_num;
    }

    public void setCollect_posts_num(int collect_posts_num) {
        this.collect_posts_num = collect_posts_num;
    }

    public int getCollect_goods_num() {
        return collect_goods_num;
    }

    public void setCollect_goods_num(int collect_goods_num) {
        this.collect_goods_num = collect_goods_num;
    }

    public int getBrowsing_num() {
        return browsing_num;
    }

    public void setBrowsing_num(int browsing_num) {
        this.browsing_num = browsing_num;
    }

    public int getCoupon_num() {
        return coupon_num;
    }

    public void setCoupon_num(int coupon_num) {
        this.coupon_num = coupon_num;
    }

    public int getIs_admin() {
        return is_admin;
    }

    public void setIs_admin(int is_admin) {
        this.is_admin = is_admin;
    }
}
