package com.velnenia.domain.model;

/**
 * An immutable spec option; all fields are final and set once in the constructor.
 */
public class SpecOption {
  public final String code, label, imageUrl;
  public final int sort;

  public SpecOption(String code, String label, int sort, String imageUrl) {
    this.code = code;
    this.label = label;
    this.sort = sort;
    this.imageUrl = imageUrl;
  }
}
