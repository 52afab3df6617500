package com.velnenia.core.format;

/**
 * The name some callers use for {@link NumberUtils}.
 */
public class NumberFormats extends NumberUtils {
}
