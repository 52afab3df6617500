package com.velnenia.core.number;

import com.velnenia.core.format.NumberUtils;

/**
 * The name some callers use for {@link NumberUtils}.
 */
public class DecimalUtils extends NumberUtils {
}
