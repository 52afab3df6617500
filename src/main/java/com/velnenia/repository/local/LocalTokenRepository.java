/*
 * Keeps the session token in a private preferences file; hasSession is true once saveToken has
 * stored a token and false again after clear.
 */
package com.velnenia.repository.local;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.velnenia.repository.error.InvalidArgumentException;
import com.velnenia.repository.local2.SessionStore;

class LocalTokenRepository implements SessionStore {
    private SharedPreferences preferences;
    private Context context;

    LocalTokenRepository(Context context) {
        this.context = context;
        preferences = this.context.getSharedPreferences("bmlydf", Context.MODE_PRIVATE);
    }

    @Override
    public String getToken() {
        // An empty string means no token, and hasSession relies on that.
        return preferences.getString("ttkss", "");
    }

    @Override
    public boolean hasSession() {
        return !TextUtils.isEmpty(getToken());
    }

    @Override
    public void saveToken(String token) {
        // Null or empty tokens are rejected with InvalidArgumentException, so a session can only
        // be ended through clear.
        if (TextUtils.isEmpty(token))
            throw new InvalidArgumentException("token==null");
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("ttkss", token);
        editor.apply();
    }


    @Override
    public void clear() {
        SharedPreferences.Editor editor = preferences.edit();
        // Removes every key in this preferences file, not just the token.
        editor.clear();
        editor.apply();
    }
}
