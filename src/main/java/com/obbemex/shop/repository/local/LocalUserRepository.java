/*
 * Declares local storage for the signed-in user's token and profile. The getters may return null,
 * and AuthorizationV2 then produces an empty authorization string.
 */
package com.obbemex.shop.repository.local;

import android.support.annotation.Nullable;

import com.obbemex.shop.repository.data.PersonalProfileBean;
import com.obbemex.shop.repository.data.TokenInfo;

public interface LocalUserRepository {
    boolean isLogin();

    boolean dropToken();

    boolean dropProfile();

    void saveToken(TokenInfo token);

    void saveProfile(PersonalProfileBean profile);

    @Nullable TokenInfo getToken();

    @Nullable PersonalProfileBean getUserProfile();
}
