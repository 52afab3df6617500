package com.velnenia.domain.model;

import com.velnenia.domain.selection.SelectionModel;

/**
 * A spec option as a selection item: selectionState is its selection state, specIndex the spec
 * column it belongs to (its parent index) and specName that column's name.
 */
public class CartItem implements SelectionModel.SelectionItem {
  public int selectionState;
  public String name;
  public String specName;
  public int specIndex;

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
    i.selectionState = selectionState;
    i.name = name;
    i.specName = specName;
    i.specIndex = specIndex;
    return i;
  }

  public CartItem duplicate() {
    return copy();
  }

  @Override
  public int getParenIndex() {
    return specIndex;
  }

  @Override
  public int getState() {
    return selectionState;
  }

  @Override
  public void setState(int state) {
    selectionState = state;
  }

  public String getName() {
    return name;
  }
}
