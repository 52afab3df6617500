/*
 * Checks server result codes: only the exact string "0" passes, so null or "00" fail.
 */
package com.velnenia.repository.remote;

public class ResultCodeUtil {


  public static boolean isSuccess(String code) {
    return "0".equals(code);
  }

}
