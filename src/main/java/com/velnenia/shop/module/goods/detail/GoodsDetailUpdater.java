/*
 * Single-method contract for handing a GoodsDetail SKU selection to its implementer.
 */
package com.velnenia.shop.module.goods.detail;

import com.velnenia.domain.model.GoodsDetail;

public interface GoodsDetailUpdater {
  void updateGoods(GoodsDetail.SkuSelection selectEntity);
}
