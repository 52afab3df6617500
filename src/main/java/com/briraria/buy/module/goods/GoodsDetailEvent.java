/*
 * Lets the detail activity pass back presses to its fragment and read the goods favourite state.
 */
package com.briraria.buy.module.goods;

import com.obbemex.shop.repository.data.GoodsStateBean;

public interface GoodsDetailEvent {
    public void onBackPressed();

    public boolean canBackPressed();

    public GoodsStateBean getGoodsState();
}
