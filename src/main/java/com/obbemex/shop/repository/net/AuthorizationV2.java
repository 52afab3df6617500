/*
 * Builds a MAC-style Authorization header value by signing a nonce, the method, the path and the
 * host with HMAC-SHA256 under the token's mac key. The nonce is a millisecond timestamp joined to
 * 8 random characters, so each request gets a fresh signature.
 */
package com.obbemex.shop.repository.net;

import android.text.TextUtils;
import android.util.Base64;

import com.obbemex.shop.repository.data.TokenInfo;

import java.security.SecureRandom;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class AuthorizationV2 {
    private final String chars = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private final String METHOD_MAC_ALGORITHM = "HmacSHA256";
    private final SecureRandom rand = new SecureRandom();

    /**
     * Each character is drawn uniformly by SecureRandom from the 62 letters and digits in chars.
     */
    private String getRandomString(int length) {
        StringBuilder s = new StringBuilder();

        for (int i=0; i < length; i++) {
            s.append(chars.charAt(rand.nextInt(chars.length())));
        }
        return s.toString();
    }

    private String toCamelCase(String s)
    {
        String[] parts = s.split("-");
        StringBuilder camelCaseString = new StringBuilder();
        for (String part : parts){
            camelCaseString.append(part.substring(0, 1).toUpperCase());
            camelCaseString.append(part.substring(1));
        }

        return camelCaseString.toString();
    }

    /**
     * Returns an empty string when the token or its access token is missing. Otherwise the result
     * is MAC id="<access token>",nonce="<ms>:<8 chars>",mac="<base64>", where the same nonce is
     * both signed and sent.
     */
    public String createAuthorization(TokenInfo tokenInfo, String url, String method) {
        if (tokenInfo == null) {
            return "";
        }

        if(TextUtils.isEmpty(tokenInfo.getAccess_token()))
        {
            return "";
        }

        String authorization = "";
        String id = tokenInfo.getAccess_token();

        long ts = System.currentTimeMillis();

        String nonce = String.format("%1$s:%2$s", ts, getRandomString(8));


        String reqStr = createRequestContent(nonce, method, url);
        String mac = createMac(tokenInfo.getMac_key(), METHOD_MAC_ALGORITHM, reqStr);

        authorization = "MAC id=\"" + id + "\",nonce=\"" + nonce + "\",mac=\"" + mac + "\"";


        return authorization;
    }

    private String createRequestContent(String nonce, String method, String url) {
        String newUrl = url.replaceAll("^(http|https)://", "");
        String[] urlItems = newUrl.split("/", 2);
        return String.format("%s\n%s\n%s\n%s\n", nonce, method.toUpperCase(), "/" + urlItems[1], urlItems[0]);
    }

    /**
     * Computes HMAC-SHA256 over the UTF-8 bytes of the request string and encodes the result with
     * Base64 NO_WRAP, so the value contains no line breaks inside the header.
     */
    private String createMac(String macKey, String algorithm, String requestString) {
        String mac = null;
        try {
            Mac key = Mac.getInstance(algorithm);
            byte[] secretKey = macKey.getBytes("UTF-8");
            byte[] value = requestString.getBytes("UTF-8");
            key.init(new SecretKeySpec(secretKey, algorithm.toUpperCase()));
            byte[] requestHash = key.doFinal(value);

            mac = Base64.encodeToString(requestHash, Base64.NO_WRAP);
        } catch (Exception ex) {
            // a failed MAC yields null
        }

        return mac;
    }
}
