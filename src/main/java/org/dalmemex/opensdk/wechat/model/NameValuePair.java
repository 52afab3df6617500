/*
 * Pair of a string name and a string value, both final.
 */
package org.dalmemex.opensdk.wechat.model;

public class NameValuePair {
  public final String name;
  public final String value;
  public NameValuePair(String name, String value) {
    this.name = name;
    this.value = value;
  }
}
