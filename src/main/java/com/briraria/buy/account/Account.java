/*
 * Keeps the signed-in user's profile and saves it on the device in two stores: a SharedPreferences
 * file with one key per field, and a whole-object JSON copy handed to SpDao. createFromSp rebuilds
 * an instance from the per-field file only, while save2Sp writes the JSON copy through GsonUtils.
 * The setters decide which store is written: the m-prefixed fields and the coupon save one key,
 * most other fields rewrite the full JSON on every call, setState and setPhone write both, and
 * gender, birthday and district write neither. The password is held in memory only.
 */
package com.briraria.buy.account;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.briraria.android.frameworkbase.utils.GsonUtils;
import com.briraria.android.frameworkbase.utils.io.SharePreferenceUtil;
import com.briraria.buy.DefaultApplication;
import com.briraria.buy.app.SpDao;

public class Account {
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_ID = "id";
    private static final String KEY_LOGIN_NAME = "login_name";
    private static final String KEY_PHONE = "phone";
    private static final String KEY_CHECKIN = "checkin";
    private static final String KEY_CHECKIN_DAYS = "checkin_days";
    private static final String KEY_CREDIT_TIP = "credit_tip";
    private static final String KEY_PROTRAIT = "portrait";
    private static final String KEY_AVATAR = "avatar";
    private static final String KEY_NICK_NAME = "nickName";
    private static final String KEY_CREDIT = "credit";
    private static final String KEY_STATUS = "status";
    private static final String KEY_COURSE_PREVIEW_COUPON = "course_preview_coupon";
    /**
     * The preferences file is named after the class's simple name, "Account", so renaming the
     * class points every read and write at a different, empty file.
     */
    private static final String SP_FILENAME_ACCOUNT = Account.class.getSimpleName();
    @SerializedName(KEY_PROTRAIT)
    private String mPortrait;
    private int course_preview_coupon;
    /**
     * Gson skips transient fields by default, so the password is never part of the JSON written by
     * save2Sp.
     */
    private transient String mPassWord;
    @SerializedName(KEY_AVATAR)
    private String mAvatar;
    @SerializedName("nick_name")
    private String mNickName;
    @SerializedName(KEY_LOGIN_NAME)
    private String mLoginName;
    @SerializedName("user_id")
    private String mId;
    @SerializedName(KEY_CHECKIN_DAYS)
    private String mCheckinDays;
    @SerializedName(KEY_CHECKIN)
    private boolean mCheckin;
    @SerializedName(KEY_CREDIT_TIP)
    private String mCreditTip;
    private String phone;
    //积分
    @SerializedName(KEY_CREDIT)
    private String mCredit;
    private String name;
    private String userName;
    private String mobile;
    //级别ID
    private String levelId;
    /**
     * Holds the "status" value in both stores: the JSON name and the preferences key are the same.
     */
    @SerializedName(KEY_STATUS)
    private int state;
    private String headImgUrl;
    private int gender;
    private String birthday;
    private String province;
    private String city;
    private String country;
    private String district;
    private String address;
    private String createBy;
    private String createTime;
    private String storeId;
    private String updateTime;
    private String number;
    private String shopDesc;
    private String wechat;
    private float money;
    //部门编号
    private String departmentNum;
    private int verify;
    //银行卡id
    private long bankCardId;
    private String bankName;
    private String bankCard;

    /**
     * Each value read passes through a setter, so any non-null value is written straight back
     * under the same key. A stored password that is non-null is loaded into memory, and its key is
     * then cleared by setPassWord. Fields with no preferences key, such as name or mobile, stay at
     * their defaults because they exist only in the JSON copy.
     */
    public static Account createFromSp() {
        Account account = new Account();
        account.setId(getString(KEY_ID));
        account.setPortrait(getString(KEY_PROTRAIT));
        account.setPassWord(getString(KEY_PASSWORD));
        account.setLoginName(getString(KEY_LOGIN_NAME));
        account.setCheckinDays(getString(KEY_CHECKIN_DAYS));
        account.setCheckin(getBoolean(KEY_CHECKIN));
        account.setCreditTip(getString(KEY_CREDIT_TIP));
        account.setCourse_preview_coupon(getInt(KEY_COURSE_PREVIEW_COUPON));
        account.setCredit(getString(KEY_CREDIT));
        account.setAvatar(getString(KEY_AVATAR));
        account.setNickName(getString(KEY_NICK_NAME));
        // Assigned directly rather than through setState and setPhone, because those setters call
        // save2Sp. That would overwrite the stored JSON with this partly filled instance.
        account.state = getInt(KEY_STATUS);
        account.phone = getString(KEY_PHONE);
        return account;
    }

    /**
     * Copies the same subset of fields as createFromSp, except the portrait, and each setter also
     * writes to the preferences file. setPhone and setState both call save2Sp, and setState runs
     * last. The stored JSON therefore ends up as this copy, with fields it does not copy, such as
     * name or bankCard, at their defaults. A null argument throws on its first getter call.
     */
    public static Account createFrom(Account acct) {
        Account account = new Account();
        account.setId(acct.getId());
        account.setLoginName(acct.getLoginName());
        account.setPassWord(acct.getPassWord());
        account.setCheckinDays(acct.getCheckinDays());
        account.setCheckin(acct.getCheckin());
        account.setCreditTip(acct.getCreditTip());
        account.setCourse_preview_coupon(acct.getCourse_preview_coupon());
        account.setCredit(acct.getCredit());
        account.setAvatar(acct.getAvatar());
        account.setNickName(acct.getNickName());
        account.setPhone(acct.getPhone());
        account.setState(acct.getState());
        return account;
    }

    /**
     * Serialises every non-transient field, so each setter that calls this rewrites the whole
     * stored copy, not just the field it changed.
     */
    public void save2Sp() {
        String acctJson = GsonUtils.object2String(this);
        SpDao.setCurrentAccount(DefaultApplication.getAppContext(), acctJson);
    }

    /**
     * All the helpers below use the application context and the same file, so the key names alone
     * tell the fields apart.
     */
    private static void saveString(String key, String value) {
        SharePreferenceUtil.saveString(DefaultApplication.getAppContext(), SP_FILENAME_ACCOUNT, key, value);
    }

    private static String getString(String key) {
        return SharePreferenceUtil.getString(DefaultApplication.getAppContext(), SP_FILENAME_ACCOUNT, key);
    }

    private static void saveInt(String key, int value) {
        SharePreferenceUtil.saveInt(DefaultApplication.getAppContext(), SP_FILENAME_ACCOUNT, key, value);
    }

    private static int getInt(String key) {
        return SharePreferenceUtil.getInt(DefaultApplication.getAppContext(), SP_FILENAME_ACCOUNT, key);
    }

    private static void saveBoolean(String key, Boolean value) {
        SharePreferenceUtil.saveBoolean(DefaultApplication.getAppContext(), SP_FILENAME_ACCOUNT, key, value);
    }

    private static Boolean getBoolean(String key) {
        // Returns false when the key is absent, so the auto-unboxing in setCheckin never sees a
        // null.
        return SharePreferenceUtil.getBoolean(DefaultApplication.getAppContext(), SP_FILENAME_ACCOUNT, key, false);
    }

    public String getCredit() {
        return mCredit;
    }

    /**
     * TextUtils.equals treats two nulls as equal. Setting null on a fresh instance therefore
     * writes nothing, while setting "" writes "" because "" differs from null. The same guard is
     * used by the other m-prefixed string setters.
     */
    public void setCredit(String nCredit) {
        if (!TextUtils.equals(mCredit, nCredit)) {
            mCredit = nCredit;
            saveString(KEY_CREDIT, mCredit);
        }
    }

    public String getNickName() {
        return mNickName;
    }

    public void setNickName(String nNickNmae) {
        if (!TextUtils.equals(mNickName, nNickNmae)) {
            mNickName = nNickNmae;
            saveString(KEY_NICK_NAME, mNickName);
        }
    }

    public String getLoginName() {
        return mLoginName;
    }

    public void setLoginName(String nLoginName) {
        if (!TextUtils.equals(mLoginName, nLoginName)) {
            mLoginName = nLoginName;
            saveString(KEY_LOGIN_NAME, mLoginName);
        }
    }

    /**
     * Unlike the string setters, this writes on every call, even when the value is unchanged.
     */
    public void setCheckin(boolean checkin) {
        mCheckin = checkin;
        saveBoolean(KEY_CHECKIN, mCheckin);
    }

    public boolean getCheckin() {
        return mCheckin;
    }

    public void setCheckinDays(String nCheckinDays) {
        if (!TextUtils.equals(mCheckinDays, nCheckinDays)) {
            mCheckinDays = nCheckinDays;
            saveString(KEY_CHECKIN_DAYS, mCheckinDays);
        }
    }

    public void setCreditTip(String nCreditTip) {
        if (!TextUtils.equals(mCreditTip, nCreditTip)) {
            mCreditTip = nCreditTip;
            saveString(KEY_CREDIT_TIP, mCreditTip);
        }
    }

    public String getCreditTip() {
        return mCreditTip;
    }

    public String getCheckinDays() {
        return mCheckinDays;
    }

    public String getPassWord() {
        return mPassWord;
    }

    public int getCourse_preview_coupon() {
        return course_preview_coupon;
    }

    /**
     * The guard compares against the int default of 0, so setting 0 on a fresh instance writes
     * nothing to the file.
     */
    public void setCourse_preview_coupon(int course_preview_coupon) {
        if (course_preview_coupon != this.course_preview_coupon) {
            this.course_preview_coupon = course_preview_coupon;
            saveInt(KEY_COURSE_PREVIEW_COUPON, course_preview_coupon);
        }
    }

    /**
     * The guard means a null password on a fresh instance leaves the stored key untouched. Only a
     * real change clears it.
     */
    public void setPassWord(String nPassWord) {
        if (!TextUtils.equals(mPassWord, nPassWord)) {
            mPassWord = nPassWord;
            // Kept in memory only: a copy stored by an earlier version is removed.
            saveString(KEY_PASSWORD, null);
        }
    }

    public String getPortrait() {
        return mPortrait;
    }

    public void setPortrait(String nPortrait) {
        if (!TextUtils.equals(mPortrait, nPortrait)) {
            mPortrait = nPortrait;
            saveString(KEY_PROTRAIT, mPortrait);
        }
    }

    public String getAvatar() {
        return mAvatar;
    }

    public void setAvatar(String nAvatar) {
        if (!TextUtils.equals(mAvatar, nAvatar)) {
            mAvatar = nAvatar;
            saveString(KEY_AVATAR, mAvatar);
        }
    }

    public int getGender() {
        return gender;
    }

    /**
     * Gender, birthday and district are not saved by their setters. They reach storage only when
     * another setter later calls save2Sp.
     */
    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getId() {
        return mId;
    }

    /**
     * Saved under "id", while the JSON copy carries the same value as "user_id".
     */
    public void setId(String id) {
        if (!TextUtils.equals(mId, id)) {
            mId = id;
            saveString(KEY_ID, mId);
        }
    }

    public String getName() {
        return name;
    }

    /**
     * This setter and the ones like it below have no change check. Each call re-serialises and
     * stores the whole object, even when the value is the same.
     */
    public void setName(String name) {
        this.name = name;
        save2Sp();
    }


    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
        save2Sp();
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
        save2Sp();
    }

    public String getLevelId() {
        return levelId;
    }

    public void setLevelId(String levelId) {
        this.levelId = levelId;
        save2Sp();
    }

    public int getState() {
        return state;
    }

    /**
     * Writes the status key and the full JSON, so both createFromSp and readers of the JSON copy
     * see the new state.
     */
    public void setState(int state) {
        this.state = state;
        saveInt(KEY_STATUS, state);
        save2Sp();
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
        save2Sp();
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
        save2Sp();
    }

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
        save2Sp();
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
        save2Sp();
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
        save2Sp();
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
        save2Sp();
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
        save2Sp();
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
        save2Sp();

    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
        save2Sp();
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
        save2Sp();
    }

    public float getMoney() {
        return money;
    }

    /**
     * Stored only as part of the JSON copy. The float is kept as is, with no rounding.
     */
    public void setMoney(float money) {
        this.money = money;
        save2Sp();
    }

    public String getShopDesc() {
        return shopDesc;
    }

    public void setShopDesc(String shopDesc) {
        this.shopDesc = shopDesc;
        save2Sp();
    }

    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
        save2Sp();
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
        save2Sp();
        saveString(KEY_PHONE, phone);
    }

    public String getDepartmentNum() {
        return departmentNum;
    }

    public void setDepartmentNum(String departmentNum) {
        this.departmentNum = departmentNum;
        save2Sp();
    }

    public int getVerify() {
        return verify;
    }

    public void setVerify(int verify) {
        this.verify = verify;
        save2Sp();
    }

    public long getBankCardId() {
        return bankCardId;
    }

    /**
     * A bank card id of 0 is the long default, so an account that never called this setter
     * serialises a 0 here.
     */
    public void setBankCardId(long bankCardId) {
        this.bankCardId = bankCardId;
        save2Sp();
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
        save2Sp();
    }

    public String getBankCard() {
        return bankCard;
    }

    /**
     * The card value goes only into the JSON copy written by save2Sp. It has no preferences key.
     */
    public void setBankCard(String bankCard) {
        this.bankCard = bankCard;
        save2Sp();
    }

    /**
     * The password is shown as '***' when set and as null otherwise, so logs never carry it.
     * Avatar, nick name, credit, gender, birthday and district are not listed.
     */
    @Override
    public String toString() {
        return "Account{" +
                "mPortrait='" + mPortrait + '\'' +
                ", mPassWord=" + (mPassWord == null ? null : "'***'") +
                ", mLoginName='" + mLoginName + '\'' +
                ", mId='" + mId + '\'' +
                ", mCheckinDays='" + mCheckinDays + '\'' +
                ", mCheckin=" + mCheckin +
                ", mCreditTip='" + mCreditTip + '\'' +
                ", name='" + name + '\'' +
                ", userName='" + userName + '\'' +
                ", mobile='" + mobile + '\'' +
                ", levelId='" + levelId + '\'' +
                ", state=" + state +
                ", headImgUrl='" + headImgUrl + '\'' +
                ", number='" + number + '\'' +
                ", createBy='" + createBy + '\'' +
                ", createTime='" + createTime + '\'' +
                ", storeId='" + storeId + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", country='" + country + '\'' +
                ", address='" + address + '\'' +
                ", shopDesc='" + shopDesc + '\'' +
                ", wechat='" + wechat + '\'' +
                ", money=" + money +
                ", phone='" + phone + '\'' +
                ", departmentNum='" + departmentNum + '\'' +
                ", verify=" + verify +
                ", course_preview_coupon=" + course_preview_coupon +
                ", bankCardId=" + bankCardId +
                ", bankName='" + bankName + '\'' +
                ", bankCard='" + bankCard + '\'' +
                '}';
    }

}
