/*
 * Pairs the child categories with the first goods page from one refresh, so the adapter can fill
 * both cells together.
 */
package com.briraria.buy.module.goods.category;

import com.obbemex.shop.repository.data.GoodsItemBean;
import com.obbemex.shop.repository.data.HomeCategoryChildBean;

import java.util.List;

class CategoryViewBean {
	List<HomeCategoryChildBean.ItemBean> list;
	List<GoodsItemBean> goodsBeanList;
}
