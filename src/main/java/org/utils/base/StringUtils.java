/*
 * The name StringUtils is kept while the work itself is done in StringChecks.
 */
package org.utils.base;

import org.utils.base.check.StringChecks;

/**
 * 字符串工具类
 */
public class StringUtils {

    public static String nullToEmpty(String string) {
        return StringChecks.nullToEmpty(string);
    }
}
