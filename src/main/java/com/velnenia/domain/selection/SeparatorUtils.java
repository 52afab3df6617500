/*
 * Replaces every "@" with a comma, returning null or empty input unchanged.
 */
package com.velnenia.domain.selection;

import android.text.TextUtils;

public class SeparatorUtils {

  public static String toCommaSeparated(String value) {
    if (!TextUtils.isEmpty(value)) {
      value = value.replace("@", ",");
    }

    return value;
  }
}
