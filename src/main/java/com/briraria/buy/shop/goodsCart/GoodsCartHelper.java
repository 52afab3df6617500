/*
 * Keeps a goods cart in shared preferences under one file name and key. getFromGoodsCart reads the
 * stored ShopCartBean back. addToGoodsCart reads that bean, appends the goods if no equal entry is
 * present, and writes the whole bean back. The helper is reached through getInstance, which
 * creates the single object on the first call.
 */
package com.briraria.buy.shop.goodsCart;

import android.content.Context;

import com.briraria.android.frameworkbase.utils.GlideHelper;
import com.briraria.android.frameworkbase.utils.io.SharePreferenceUtil;
import com.briraria.buy.shop.module.GoodsDetail;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 商品详情页添加到购物车的操作类
 */

public class GoodsCartHelper {
    private static GoodsCartHelper instance;

    /**
     * The read and the write use the same preference file name and key, so changing either one
     * means carts saved under the old values are no longer found.
     */
    private final String CART_SP_NAME = "buy_cart";
    private final String CART_SP_KEY = "buy_key_cart";

    private GoodsCartHelper() {
    }

    public static GoodsCartHelper getInstance() {
        if (instance == null) {
            synchronized (GlideHelper.class) {
                instance = new GoodsCartHelper();
            }
        }
        return instance;
    }

    /**
     * Null goods are ignored. If nothing is stored yet, an empty cart is created and saved with
     * the goods.
     */
    public void addToGoodsCart(Context context, GoodsDetail goods) {
        if (goods == null) {
            return;
        }
        //首先查找sp中的购物车里的
        ShopCartBean carts = getFromGoodsCart(context);
        // With nothing saved yet, an empty list is created so the search and the add below have a
        // list to work on.
        if (carts == null) {
            carts = new ShopCartBean();
            carts.setDetails(new ArrayList<GoodsDetail>());
        }
        if (carts != null) {
            boolean hasAttrEqual = false;
            int attrEqualPos = 0;
            // The search is linear by equals and stops at the first match. A cart holding [A, B]
            // that is given goods equal to A stays at two entries.
            for (int i = 0; i < carts.getDetails().size(); i++) {
                GoodsDetail temp = carts.getDetails().get(i);
                //当前符合属性的商品在list的位置
                if (temp != null && temp.equals(goods)) {
                    hasAttrEqual = true;
                    attrEqualPos = i;
                    break;
                }
            }
            if (hasAttrEqual) {
                GoodsDetail detail = carts.getDetails().get(attrEqualPos);
            } else {
                carts.getDetails().add(goods);
            }
            // The whole bean is saved on every call, including when nothing was added.
            SharePreferenceUtil.saveObject(context, CART_SP_NAME, CART_SP_KEY, carts);
        }

    }

    /**
     * Returns whatever SharePreferenceUtil decodes under the cart key. addToGoodsCart treats a
     * null result as no cart yet.
     */
    public ShopCartBean getFromGoodsCart(Context context) {
        return SharePreferenceUtil.getObject(context, CART_SP_NAME, CART_SP_KEY, ShopCartBean.class);
    }

    /**
     * Holds the cart list, stored by Java serialization; details may be null when the stored value
     * has none.
     */
    static class ShopCartBean implements Serializable {
        ArrayList<GoodsDetail> details;

        public ArrayList<GoodsDetail> getDetails() {
            return details;
        }

        public void setDetails(ArrayList<GoodsDetail> details) {
            this.details = details;
        }
    }
}
