package org.utils.base;

import java.util.regex.Pattern;

/**
 * 正则表达式的工具类
 */

public class RegexUtils {

    /**
     * 判断字符串是否为为负整数或者正整数
     */
    public static boolean isInteger(String str) {
        /*
         * [1-9] : 表示为一到九的数字
         * \d<多个> :  匹配数字，等价于[0-9]。
         * \+代表+
         * \-代表-
         * *  :   重复零次或更多次
         * +  :     重复一次或更多次
         * ?  :     重复零次或一次
        */
        String pattern = "\\-?[1-9]\\d*";
        // The whole string must match: "-12" and "7" pass; "0", "+5" and "007" fail.
        return Pattern.matches(pattern, str);
    }
}
