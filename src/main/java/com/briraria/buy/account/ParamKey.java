/*
 * Holds string constants for parameter names so callers share one spelling per key. The first
 * group covers app id, sign, nonce and checksum; the rest cover file, user and post fields.
 */
package com.briraria.buy.account;

public class ParamKey {
    public static final String APP_ID = "app_id";
    public static final String SIGN = "sign";
    public static final String NONCE = "nonce";
    public static final String CHECKSUM = "checksum";

    public static final String FILE = "file";
    public static final String PHONE = "phone";
    public static final String PASSWORD = "password";
    public static final String LOGIN_NAME = "login_name";
    public static final String CAPTCHA = "captcha";
    public static final String REAL_NAME = "real_name";
    public static final String GENDER = "gender";//用户性别
    public static final String PORTRAIT = "portrait";//用户头像
    public static final String ROLE = "role";//用户角色
    public static final String TYPE = "type";
    public static final String POSTID = "postsId";//帖子id

}
