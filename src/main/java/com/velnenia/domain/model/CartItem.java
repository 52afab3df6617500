package com.velnenia.domain.model;

import com.velnenia.domain.selection.SelectionModel;

/**
 * Maps selection fields onto cart fields: the state is the count and the parent index is the
 * limit, so changing either one changes the other view of it.
 */
public class CartItem implements SelectionModel.SelectionItem {
  public int count;
  public String name;
  public String remark;
  public int limit;

  @Override
  public Object clone() {
    // clone is routed through copy, which builds a new object field by field instead of calling
    // super.clone.
    return duplicate();
  }

  /**
   * A shallow copy; the strings are shared, which is fine because strings are immutable.
   */
  public CartItem copy() {
    CartItem i = new CartItem();
    i.count = count;
    i.name = name;
    i.remark = remark;
    i.limit = limit;
    return i;
  }

  public CartItem duplicate() {
    return copy();
  }

  @Override
  public int getParenIndex() {
    return limit;
  }

  @Override
  public int getState() {
    return count;
  }

  @Override
  public void setState(int state) {
    count = state;
  }

  public String getName() {
    return name;
  }
}
