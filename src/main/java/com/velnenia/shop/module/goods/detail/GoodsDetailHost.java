/*
 * Lets detail pages read the goods record, set toolbar opacity, store SKU choices and open
 * evaluations.
 */
package com.velnenia.shop.module.goods.detail;

import com.velnenia.domain.model.GoodsDetail;

public interface GoodsDetailHost {
  GoodsDetail getGoods();

  void setToolbarAlpha(int value);

  void updateGoods(GoodsDetail.SkuSelection selectEntity);

  void showEvaluateTab();
}
