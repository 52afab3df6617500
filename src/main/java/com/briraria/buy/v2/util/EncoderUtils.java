/*
 * URL-encodes text, but only for the UTF-8 charset.
 */
package com.briraria.buy.v2.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;

public class EncoderUtils {
    public static Charset UTF_8 = Charset.forName("UTF-8");

    public static String encode(String source, Charset charset) {
        String charsetName = charset.name();
        // Any charset whose name is not UTF-8 leaves the source unchanged. URLEncoder turns "a
        // b&c" into "a+b%26c".
        if ("UTF-8".equals(charsetName)) {
            try {
                return URLEncoder.encode(source, "UTF-8");
            } catch (UnsupportedEncodingException e) {
            }
        }
        return source;
    }
}
