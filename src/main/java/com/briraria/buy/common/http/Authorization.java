/*
 * Builds the value of a MAC-style Authorization header from the stored token. createAuthorization
 * makes a nonce from the current millisecond time and 8 random characters. It then joins nonce,
 * upper-case method, path with query, and host into newline-ended lines and signs them with
 * createMac using the token's mac key. The header carries the access token as id, the nonce and
 * the Base64 signature.
 */
package com.briraria.buy.common.http;

import android.util.Base64;
import android.util.Log;

import java.security.SecureRandom;
import java.util.Random;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class Authorization {
    /**
     * 62 alphanumeric characters; every random character is drawn uniformly from this set.
     */
    private static final String CHARS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";

    /**
     * 获取随机字符串
     *
     * @param length 随机字符串的长度
     * @return
     */
    public static String getRandomString(int length) {
        StringBuffer sb = new StringBuffer();
        // SecureRandom keeps nonce characters unpredictable; a length of 0 or less yields an empty
        // string.
        Random random = new SecureRandom();
        for (int i = 0; i < length; i++) {
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return sb.toString();
    }

    /**
     * 创建 请求 authorization
     *
     * @param tokenInfo token信息
     * @param fullUrl   请求路径 （携带query参数）
     * @param reqMethod 请求方式：get  post put delete...
     * @return
     */
    public static String createAuthorization(TokenInfo tokenInfo, String fullUrl, String reqMethod) {

        // Without a token no header value is built, and the caller gets null.
        if (tokenInfo == null) {
            return null;
        }

        String id = tokenInfo.getAccessToken();//token 作为请求 上传 的 id

        //nonce  毫秒级 时间戳 + : + 随机字符串
        long msTime = System.currentTimeMillis();//毫秒级时间戳
        String randomStr = getRandomString(8);//8位随机字符串
        // Nonce has the form "<millis>:<8 chars>", so two requests in the same millisecond still
        // differ by their random part.
        String nonce = msTime + ":" + randomStr;

        //nonce   + '\n' 表示换行
        //        + 请求方式（大写） +'\n ' 表示换行
        //        + 请求路径（不要写https、http，以及域名， 要带/开头 ）+ '\n' 表示换行
        //        + 域名（http和https后面的域名， 例如 203.0.113.10:8888）+ '\n'
        String url = fullUrl.replaceAll("^(http|https)://", "");
        // Limit 2 splits only at the first slash: "api.shop.example/v1/items?x=1" gives host
        // "api.shop.example" and rest "v1/items?x=1". A URL with no path after the host yields one
        // element, and urlInfo[1] then throws.
        String[] urlInfo = url.split("/", 2);
        // Each of the four parts ends with "\n", including the last, and the server must rebuild
        // the same text for the signature to match.
        String requestContent = String.format("%s\n%s\n%s\n%s\n", nonce, reqMethod.toUpperCase(), ("/" + urlInfo[1]), urlInfo[0]);

        //mac 通过创建mac字符串
        String macKey = tokenInfo.getMacKey();
        String macAlgorithm = tokenInfo.getMacAlgorithm();
        // With "HmacSHA256" from TokenInfo there is no hyphen, so toCamelCase returns it
        // unchanged.
        String macStr = createMac(macKey, toCamelCase(macAlgorithm), requestContent);

        StringBuffer authorization = new StringBuffer();
        // Result looks like MAC id="<token>",nonce="<nonce>",mac="<base64>" with no space after
        // the commas.
        authorization.append("MAC").append(" ");
        authorization.append("id=\"").append(id).append("\",");
        authorization.append("nonce=\"").append(nonce).append("\",");
        authorization.append("mac=\"").append(macStr).append("\"");
        return authorization.toString();
    }

    /**
     * Returns the Base64 HMAC of requestContent keyed by macKey, both encoded as UTF-8. Any
     * failure, such as an unknown algorithm or a null key, is logged and gives null.
     */
    public static String createMac(String macKey, String macAlgorithm, String requestContent) {

        try {
            //MAC <mac-algorithm>
            Mac mac = Mac.getInstance(macAlgorithm);

            byte[] secretByte = macKey.getBytes("UTF-8");
            byte[] dataBytes = requestContent.getBytes("UTF-8");

            SecretKey secret = new SecretKeySpec(secretByte, macAlgorithm.toUpperCase());

            mac.init(secret);
            byte[] doFinal = mac.doFinal(dataBytes);

            byte[] hexB = doFinal;
            // NO_WRAP keeps the output on one line, since a line break would break the header
            // value.
            String key = Base64.encodeToString(hexB, Base64.NO_WRAP);

            return key;

        } catch (Exception e) {
            Log.e(e.getMessage(), e.toString());
        }
        return null;
    }

    /**
     * Splits on "-" and upper-cases the first letter of each part: "hmac-sha256" becomes
     * "HmacSha256". An empty part, as in "a--b", makes substring throw.
     */
    public static String toCamelCase(String string) {
        String[] arr = string.split("-");
        StringBuffer buffer = new StringBuffer();
        for (String str : arr) {
            buffer.append(str.substring(0, 1).toUpperCase() + str.substring(1));
        }
        return buffer.toString();
    }


}
