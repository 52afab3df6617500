/*
 * Builds a MAC-style Authorization header value from a token's access token and MAC key.
 * createAuthorization creates a nonce from the current time plus a random suffix.
 * createRequestContent turns the nonce, method and URL into a newline-separated string, and
 * createMac signs that string with HmacSHA256 and Base64-encodes it. The header then joins id,
 * nonce and mac.
 */
package com.briraria.buy.v2.net;

import android.text.TextUtils;
import android.util.Base64;

import com.obbemex.shop.repository.data.TokenInfo;

import java.security.SecureRandom;
import java.util.Random;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * 生成MAC token authorization
 */
public class AuthorizationV2 {

    private final String chars = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private final String METHOD_MAC_ALGORITHM = "HmacSHA256";


    /**
     * Picks each of length characters uniformly from chars using SecureRandom.
     */
    private String getRandomString(int length) {
        StringBuilder sb = new StringBuilder();
        Random random = new SecureRandom();
        for (int i = 0; i < length; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }

    private String toCamelCase(String string) {
        String[] parts = string.split("-");
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            sb.append(part.substring(0, 1).toUpperCase()).append(part.substring(1));
        }
        return sb.toString();
    }

    public String createAuthorization(TokenInfo token, String url, String method) {
        String authorization = "";

        // Without an access token there is nothing to sign, so an empty string is returned.
        if (TextUtils.isEmpty(token.getAccess_token())) {
            return authorization;
        }

        StringBuilder sb = new StringBuilder();

        // 拼接access_token (Key)
        sb.append("MAC ").append("id=\"").append(token.getAccess_token());

        // 拼接nonce
        String nonce = String.format("%1$s:%2$s", System.currentTimeMillis(), getRandomString(8));
        // The nonce has the form "<current millis>:<8 random chars>", so two requests in the same
        // millisecond still differ by their suffix in all likelihood.
        sb.append("\",nonce=\"").append(nonce);

        // 拼接mac
        sb.append("\",mac=\"").append(createMac(token.getMac_key(), METHOD_MAC_ALGORITHM, createRequestContent(nonce, method, url))).append("\"");

        authorization = sb.toString();
        return authorization;
    }

    private String createRequestContent(String nonce, String method, String url) {
        String replaceAll = url.replaceAll("^(http|https)://", "");
        String[] split = replaceAll.split("/", 2);
        String requestString = String.format("%s\n%s\n%s\n%s\n", nonce, method.toUpperCase(), "/" + split[1], split[0]);
        return requestString;
    }

    private String createMac(String macKey, String macAlgorithm, String requestContent) {
        // Stays null if any step throws.
        String mac = null;
        try {
            Mac localMac = Mac.getInstance(macAlgorithm);
            byte[] secretByte = macKey.getBytes("UTF-8");
            byte[] dataBytes = requestContent.getBytes("UTF-8");
            SecretKey secret = new SecretKeySpec(secretByte, macAlgorithm.toUpperCase());
            localMac.init(secret);
            byte[] doFinal = localMac.doFinal(dataBytes);
            mac = Base64.encodeToString(doFinal, Base64.NO_WRAP);
        } catch (Exception ignore) {
        }
        return mac;
    }
}
