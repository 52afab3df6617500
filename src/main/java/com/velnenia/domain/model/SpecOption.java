package com.velnenia.domain.model;

/**
 * One goods line of an order: goods, SKU, quantity and repurchase id; all fields are final and
 * set once in the constructor.
 */
public class SpecOption {
  public final String goodsId, skuInfoId, repurchaseId;
  public final int quantity;

  public SpecOption(String goodsId, String skuInfoId, int quantity, String repurchaseId) {
    this.goodsId = goodsId;
    this.skuInfoId = skuInfoId;
    this.quantity = quantity;
    this.repurchaseId = repurchaseId;
  }
}
