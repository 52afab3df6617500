/*
 * Splits a route string into a component path and string extras for the flight router. The text
 * before the first '?' becomes the path, and the query pairs after it become Bundle string
 * entries, so "/goods/home?goodsId=5" yields the path "/goods/home" and the extra goodsId "5".
 */
package com.briraria.buy.router;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.dalmemex.flight.PathConvertFactory;

public class DefaultConvertFactory implements PathConvertFactory {

    @Override
    public String covertComponentPath(String path) {
        return getHost(path);
    }

    @Nullable
    @Override
    public Bundle extra(String path) {
        Map<String, String> map = paramMap(path);

        Bundle bundle = new Bundle();
        // Every query value is stored as a String, so numeric parameters arrive as text.
        for (Map.Entry<String, String> entry : map.entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }
        return bundle;
    }

    private Map<String, String> paramMap(String path) {
        Map<String, String> map = new HashMap();
        if (path == null || path.length() == 0) {
            return map;
        } else {
            // Escaped "&amp;" separators are turned back into "&", and any "#" fragment is cut off
            // before parsing.
            String paramUrl = path.replace("&amp;", "&");
            if (paramUrl.contains("#")) {
                paramUrl = paramUrl.substring(0, paramUrl.indexOf("#"));
            }
            // Only params[1], the text between the first and second '?', is parsed, so in
            // "a?b=1?c=2" the pair c=2 is ignored.
            String params[] = paramUrl.split("[?]", 1000);
            if (params.length > 1) {
                String p[] = params[1].split("[&]");
                for (String pp : p) {
                    // "a=1" maps a to "1", a bare "a" maps to "", empty pieces from "&&" are
                    // skipped, and "a=1=2" keeps only "1"; a repeated key keeps its last value.
                    String ppp[] = pp.split("[=]");
                    if (ppp.length > 1) {
                        map.put(ppp[0], ppp[1]);
                    } else {
                        if (!"".equals(ppp[0]))
                            map.put(ppp[0], "");
                    }
                }
            }
        }
        return map;
    }

    private String getFragment(String path) {
        if (path.contains("#")) {
            // Returns the text after the first '#', or "" when there is none.
            return path.substring(path.indexOf("#") + 1, path.length());
        } else {
            return "";
        }
    }

    private String getHost(String host) {
        // Null or empty input is returned as is, and a string without '?' is returned whole.
        if (TextUtils.isEmpty(host)) {
            return host;
        }
        String[] arrStr = host.split("[?]", 1000);
        if (arrStr.length > 1) {
            return arrStr[0];
        }
        return host;
    }
}
