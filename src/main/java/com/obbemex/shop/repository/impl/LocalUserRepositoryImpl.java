/*
 * Persists login tokens as separate string entries in one private SharedPreferences file, and the
 * user profile as a Java-serialized object in a private file in the app's files directory. Login
 * state comes from the token alone: isLogin and getToken both key on access_token, so a stored
 * profile without a token still reads as logged out.
 */
package com.obbemex.shop.repository.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.obbemex.shop.repository.data.PersonalProfileBean;
import com.obbemex.shop.repository.data.TokenInfo;
import com.obbemex.shop.repository.local.LocalUserRepository;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.dalmemex.log.LogA;

public class LocalUserRepositoryImpl implements LocalUserRepository {
    private Context mContext;
    private SharedPreferences sharedPreferences;
    private final String profileName = "liazd";

    public LocalUserRepositoryImpl(Context context) {
        mContext = context;
        sharedPreferences = mContext.getSharedPreferences("dloz", Context.MODE_PRIVATE);
    }

    @Override
    public boolean isLogin() {
        String accessToken = sharedPreferences.getString("access_token", null);
        return !TextUtils.isEmpty(accessToken);
    }

    @Nullable
    @Override
    public TokenInfo getToken() {
        String accessToken = sharedPreferences.getString("access_token", null);
        // An empty access token counts as none, so a TokenInfo is returned only with a usable
        // access token; its other fields may still be null.
        if (TextUtils.isEmpty(accessToken)) return null;
        TokenInfo tokenInfo = new TokenInfo();
        tokenInfo.setAccess_token(accessToken);
        tokenInfo.setRefresh_token(sharedPreferences.getString("refresh_token", null));
        tokenInfo.setExpires_at(sharedPreferences.getString("expires_at", null));
        tokenInfo.setServer_time(sharedPreferences.getString("server_time", null));
        tokenInfo.setMac_key(sharedPreferences.getString("mac_key", null));
        return tokenInfo;
    }

    @Override
    public void saveToken(TokenInfo tokenInfo) {
        // Each field is written under its own key; a null value passed to putString removes that
        // key, and apply writes to disk in the background without reporting failure.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("access_token", tokenInfo.getAccess_token());
        editor.putString("refresh_token", tokenInfo.getRefresh_token());
        editor.putString("expires_at", tokenInfo.getExpires_at());
        editor.putString("server_time", tokenInfo.getServer_time());
        editor.putString("mac_key", tokenInfo.getMac_key());
        editor.apply();
    }


    @Override
    public boolean dropToken() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // clear removes every entry in this preferences file, not only the token keys, and commit
        // writes synchronously, so the boolean result reflects whether the write succeeded.
        editor.clear();
        return editor.commit();
    }

    @Nullable
    @Override
    public PersonalProfileBean getUserProfile() {
        FileInputStream inputS = null;
        ObjectInputStream objectInputStream = null;
        try {
            File file = new File(mContext.getFilesDir(), profileName);
            // A missing file means no saved profile and returns null without logging.
            if (!file.exists()) {
                return null;
            }
            inputS = mContext.openFileInput(profileName);
            objectInputStream = new ObjectInputStream(inputS);
            return (PersonalProfileBean) objectInputStream.readObject();
        } catch (Exception e) {
            LogA.printStackTrace(e);
            return null;
        } finally {
            if (inputS != null) {
                try {
                    inputS.close();
                } catch (IOException e) {
                    LogA.printStackTrace(e);
                }
            }
            if (objectInputStream != null) {
                try {
                    objectInputStream.close();
                } catch (IOException e) {
                    LogA.printStackTrace(e);
                }
            }
        }
    }

    @Override
    public void saveProfile(PersonalProfileBean profile) {
        FileOutputStream outs = null;
        ObjectOutputStream objectOutputStream = null;

        try {
            // MODE_PRIVATE without append replaces any existing profile file; the profile's class
            // must be Serializable, otherwise writeObject throws an IOException that is only
            // logged.
            outs = mContext.openFileOutput(profileName, Context.MODE_PRIVATE);
            objectOutputStream = new ObjectOutputStream(outs);
            objectOutputStream.writeObject(profile);
        } catch (IOException e) {
            LogA.printStackTrace(e);
        } finally {
            // the object stream buffers its data, so it must be closed before the file stream
            if (objectOutputStream != null) {
                try {
                    objectOutputStream.close();
                } catch (IOException e) {
                    LogA.printStackTrace(e);
                }
            }
            if (outs != null) {
                try {
                    outs.close();
                } catch (IOException e) {
                    LogA.printStackTrace(e);
                }
            }
        }
    }

    @Override
    public boolean dropProfile() {
        File file = new File(mContext.getFilesDir(), profileName);
        if (file.exists()) {
            // Returns false only when an existing file could not be deleted; a missing file
            // already counts as dropped.
            return file.delete();
        }
        return true;
    }
}
