package com.velnenia.repository.remote.validation;

/**
 * 类型码校验
 */
public class TypeChecks {

    /**
     * 二值类型校验：0/1
     * @return true 有效，false 无效
     */
    public static boolean isBinaryFlag(int rawType) {
        // Accepts only 0 and 1; any other value, such as 2, is rejected.
        return rawType == 0 || rawType == 1;
    }
}
