/*
 * A thin subclass of ItemGoodsCategoryContent. Its setData passes the category list unchanged to
 * the inherited initData, and both constructors only call through to the parent.
 */
package com.briraria.buy.shop.view.shopitem;

import android.content.Context;
import android.util.AttributeSet;

import com.briraria.buy.shop.module.Ads;

import java.util.List;

/**
 * The category grid in the shop home header; a tap opens the goods list of that category.
 */
public class ItemGoodsCategory extends ItemGoodsCategoryContent {

    public ItemGoodsCategory(Context context) {
        super(context);
    }

    public ItemGoodsCategory(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(List<Ads.CategoriesBean> categories) {
        initData(categories);
    }
}
