/*
 * Caches the signed-in user's profile in the private "uuIno" preferences file. saveMember, save
 * and saveProfile each copy fields from a different server entity and share keys such as avatar,
 * nickname and the VIP flag, so whichever runs last decides those values. The single-field setters
 * update one key each. getUserInfo reads the keys back into a LocalUserInfoEntity, and clear wipes
 * them all.
 */
package com.velnenia.repository.local;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.velnenia.repository.common.image.ImageUrls;
import com.velnenia.repository.local2.UserLocalStore;
import com.velnenia.repository.local2.entity.LocalUserInfoEntity;
import com.velnenia.repository.remote.data.MemberEntity;
import com.velnenia.repository.remote.data.MineViewEntity;
import com.velnenia.repository.remote.data.UserProfileEntity;

class LocalUserInfoRepository implements UserLocalStore {


    private SharedPreferences preferences;
    private Context context;

    LocalUserInfoRepository(Context context) {
        this.context = context;
        preferences = this.context.getSharedPreferences("uuIno", Context.MODE_PRIVATE);
    }

    @Override
    public String getUserId() {
        // The key q_z_a holds the member id and is written only by saveMember, so until that runs
        // this returns "".
        return preferences.getString("q_z_a", "");
    }

    @Override
    public String getClientId() {
        // Client id and user id are the same stored value.
        return getUserId();
    }

    @Override
    public boolean isLoggedIn() {
        // saveMember runs at login and stores the id; clear() at logout removes it.
        return !TextUtils.isEmpty(getUserId());
    }


    @Override
    public void saveMember(MemberEntity memberInfo) {
        SharedPreferences.Editor editor = preferences.edit();
        // All fields go into one editor and one apply, so the batch becomes visible together.
        editor.putString("q_z_a", memberInfo.getId());
        editor.putString("a_a_a", memberInfo.getAvatar());
        editor.putString("a_a_b", memberInfo.getNickName());
        editor.putInt("a_b_c", memberInfo.getGender());
        editor.putInt("a_c_d", memberInfo.getIntegral());
        editor.putString("b_a_d", memberInfo.getNonbalance());
        editor.putString("e_a_d", memberInfo.getBalance());
        editor.putString("q_d_c", memberInfo.getMobile());
        // Only an ifVip of exactly 1 counts as VIP; 0, 2 or any other value stores false.
        editor.putBoolean("d_a_c", memberInfo.getIfVip() == 1);
        editor.apply();
    }

    @Override
    public void save(MineViewEntity mineViewEntity) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("a_a_a", mineViewEntity.getAvatar());
        editor.putString("a_a_b", mineViewEntity.getNickName());
        editor.putString("b_a_d", mineViewEntity.getNonbalance());
        editor.putString("e_a_d", mineViewEntity.getBalance());
        editor.putBoolean("d_a_c", mineViewEntity.getIfVip() == 1);
        // This is the only method that writes reviewStatus; it leaves the id, gender, integral and
        // mobile keys untouched.
        editor.putInt("reviewStatus", mineViewEntity.getReviewStatus());
        editor.apply();
    }

    @Override
    public void saveProfile(UserProfileEntity userProfileEntity) {
        // Updates profile keys but not the id, balances or integral, which keep their previous
        // contents.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("a_a_a", userProfileEntity.getAvatar());
        editor.putString("a_a_b", userProfileEntity.getNickName());
        editor.putInt("a_b_c", userProfileEntity.getGender());
        editor.putString("q_d_c", userProfileEntity.getMobile());
        editor.putBoolean("d_a_c", userProfileEntity.getIfVip() == 1);
        editor.apply();
    }


    @Override
    public void saveGender(int gender) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("a_b_c", gender);
        editor.apply();
    }

    @Override
    public int getGender() {
        // An unset gender reads as 2 here, while getUserInfo reads the same key with -1 as its
        // default.
        return preferences.getInt("a_b_c", 2);
    }


    @Override
    public void saveNickname(String nickName) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("a_a_b", nickName);
        editor.apply();
    }

    @Override
    public void saveAvatar(String path) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("a_a_a", path);
        editor.apply();
    }

    @Override
    public LocalUserInfoEntity getUserInfo() {
        LocalUserInfoEntity userInfoEntity = new LocalUserInfoEntity();
        // The stored avatar string is passed through ImageUrls.resolve before use; missing string
        // fields default to "" and the balances to "0".
        userInfoEntity.setAvatar(ImageUrls.resolve(preferences.getString("a_a_a", "")));
        userInfoEntity.setNickname(preferences.getString("a_a_b", ""));
        userInfoEntity.setGender(preferences.getInt("a_b_c", -1));
        userInfoEntity.setIntegral(preferences.getInt("a_c_d", 0));
        userInfoEntity.setNonBalance(preferences.getString("b_a_d", "0"));
        userInfoEntity.setBalance(preferences.getString("e_a_d", "0"));
        userInfoEntity.setMobilePhone(preferences.getString("q_d_c", ""));
        userInfoEntity.setLoggedIn(preferences.getBoolean("d_a_c", false));
        return userInfoEntity;
    }


    @Override
    public boolean isVip() {
        // Reads the same flag that saveMember, save, saveProfile and setVip write.
        return preferences.getBoolean("d_a_c", false);
    }

    @Override
    public void setVip(boolean vip) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("d_a_c", vip);
        editor.apply();
    }

    @Override
    public void setBabyType(int babyType) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("babyType", babyType);
        editor.apply();
    }

    @NonNull
    @Override
    public String getMobile() {
        return preferences.getString("q_d_c", "");
    }

    @Override
    public void clear() {
        // Clearing removes the stored id, so isLoggedIn and getUserId report no user afterwards.
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        editor.apply();
    }
}
