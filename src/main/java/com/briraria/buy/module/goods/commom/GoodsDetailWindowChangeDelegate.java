/*
 * Tracks the user's attribute choice for one product and derives from it the matching SKU item,
 * stock, price, original price and image. It owns the attribute list adapter on the given
 * RecyclerView. Each chip tap re-runs update on the same bean, whose checked flags the adapter has
 * already changed, and then notifies the listener. update must run before reset,
 * getGoodsDetailBean or generationCommitGoodsInfoBean, since all of them read goodsDetailBean.
 */
package com.briraria.buy.module.goods.commom;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import org.utils.base.collection.CollectionUtils;
import com.obbemex.shop.repository.data.GoodsDetailBean;
import com.briraria.buy.module.order.CommitOrderInfoBean;

import java.util.ArrayList;
import java.util.List;

public class GoodsDetailWindowChangeDelegate {

    private OnAttributeChangedListener onAttributeChangedListener;

    /**
     * 属性列表容器
     */
    private RecyclerView mRecyclerView;
    private GoodsAttributeListAdapter mAdapter;

    /**
     * 商品详情
     */
    private GoodsDetailBean goodsDetailBean;


    private String currentImageUrl;

    /**
     * 选中的属性列表
     */
    private List<GoodsDetailBean.AttributeItemBean.ValueItemBean> valueListBeanList = new ArrayList<>();


    private int stock;
    private String price;
    private String originalPrice;

    private GoodsDetailBean.GoodsItemBean goodsItemBean;

    public GoodsDetailWindowChangeDelegate(Context context, RecyclerView recyclerView) {
        this.mRecyclerView = recyclerView;
        mAdapter = new GoodsAttributeListAdapter(context);
        this.mRecyclerView.setAdapter(mAdapter.getAdapter());
        mAdapter.setOnAttributeItemClickListener(new GoodsAttributeListAdapter.OnAttributeItemClickListener() {
            @Override
            public void onAttributeItemClick(int parentPosition, int position) {
                // The flags are already changed here, so update only recomputes from them. The
                // listener gets onUpdate twice per tap: once inside update and once below.
                update(goodsDetailBean);
                if (onAttributeChangedListener != null) {
                    onAttributeChangedListener.onUpdate();
                }
            }
        });
    }

    public void setOnAttributeChangedListener(OnAttributeChangedListener onAttributeChangedListener) {
        this.onAttributeChangedListener = onAttributeChangedListener;
    }

    public void update(GoodsDetailBean goodsDetailBean) {
        this.goodsDetailBean = goodsDetailBean;
        this.currentImageUrl = null;
        valueListBeanList.clear();
        // Rebinding the adapter makes each row recompute its selected chip from the flags.
        mAdapter.updateSource(goodsDetailBean.getGoods_attr_list());

        // Collects the first checked value of each group; a group with no checked value adds
        // nothing.
        for (GoodsDetailBean.AttributeItemBean attrListBean : goodsDetailBean.getGoods_attr_list()) {
            for (GoodsDetailBean.AttributeItemBean.ValueItemBean valueListBean : attrListBean.getValue_list()) {
                if (valueListBean.isChecked()) {
                    valueListBeanList.add(valueListBean);
                    break;
                }
            }
        }
        // The last selected value that has an image wins, in group order. If none has an image,
        // the product cover is used.
        for (GoodsDetailBean.AttributeItemBean.ValueItemBean valueListBean : valueListBeanList) {
            if (!TextUtils.isEmpty(valueListBean.getAttr_image())) {
                currentImageUrl = valueListBean.getAttr_image();
            }
        }
        if (TextUtils.isEmpty(currentImageUrl)) {
            currentImageUrl = goodsDetailBean.getGoods_cover();
        }
        goodsItemBean = searchGoodsItemBean(goodsDetailBean);

        if (goodsItemBean != null) {
            stock = goodsItemBean.getStock();
            // For goods type 4, the displayed price is the market price. originalPrice is always
            // the plain price.
            if (goodsDetailBean.getGoods_type() == 4) {
                price = goodsItemBean.getMarket_price();
            } else {
                price = goodsItemBean.getPrice();
            }
            originalPrice = goodsItemBean.getPrice();
        } else {
            stock = goodsDetailBean.getStock();
            if (goodsDetailBean.getGoods_type() == 4) {
                price = goodsDetailBean.getMarket_price();
            } else {
                price = goodsDetailBean.getPrice();
            }
            originalPrice = goodsDetailBean.getPrice();
        }
        if (onAttributeChangedListener != null) {
            onAttributeChangedListener.onUpdate();
        }
    }


    /**
     * Clears every checked flag and restores the product-level stock, price and cover image. A
     * product with no attribute groups falls back to its first SKU item as the match; any other
     * product has no match.
     */
    public void reset() {
        for (GoodsDetailBean.AttributeItemBean itemBean : goodsDetailBean.getGoods_attr_list()) {
            for (GoodsDetailBean.AttributeItemBean.ValueItemBean valueItem : itemBean.getValue_list()) {
                valueItem.setChecked(false);
            }
        }

        this.stock = goodsDetailBean.getStock();
        if(goodsDetailBean.getGoods_type()==4){
            price = goodsDetailBean.getMarket_price();
        }else {
            price = goodsDetailBean.getPrice();
        }
        originalPrice = goodsDetailBean.getPrice();
        this.currentImageUrl = goodsDetailBean.getGoods_cover();
        if (CollectionUtils.listSize(goodsDetailBean.getGoods_attr_list()) == 0) {
            goodsItemBean = goodsDetailBean.getGoods_item_list().get(0);
        } else {
            goodsItemBean = null;
        }
        mAdapter.updateSource(goodsDetailBean.getGoods_attr_list());
        if (onAttributeChangedListener != null) {
            // Reset reports through onRest, not onUpdate.
            onAttributeChangedListener.onRest();
        }
    }


    /**
     * Builds the key "groupId:valueId#" for each group and drops the last character. For example,
     * group 3 with value 11 and group 5 with value 20 give "3:11#5:20#", which becomes
     * "3:11#5:20". If group 5 has no checked value, the key becomes "3:11#5:" and then "3:11#5".
     */
    private GoodsDetailBean.GoodsItemBean searchGoodsItemBean(GoodsDetailBean goodsDetailBean) {
        if (CollectionUtils.listSize(goodsDetailBean.getGoods_attr_list()) == 0) {
            return goodsDetailBean.getGoods_item_list().get(0);
        }

        List<GoodsDetailBean.AttributeItemBean> goods_attr_list = goodsDetailBean.getGoods_attr_list();
        StringBuilder builder = new StringBuilder();
        for (GoodsDetailBean.AttributeItemBean itemBean : goods_attr_list) {
            builder.append(itemBean.getId());
            builder.append(":");
            for (GoodsDetailBean.AttributeItemBean.ValueItemBean valueItemBean :
                    itemBean.getValue_list()) {
                if (valueItemBean.isChecked()) {
                    builder.append(valueItemBean.getId());
                    builder.append("#");
                    break;
                }
            }
        }
        if (builder.length() == 0) {
            return null;
        }
        String sku = builder.substring(0, builder.length() - 1);
        for (GoodsDetailBean.GoodsItemBean goodsItemBean : goodsDetailBean.getGoods_item_list()) {
            // The key must equal goods_sku exactly, and the first matching item is returned.
            if (goodsItemBean.getGoods_sku().equals(sku)) {
                return goodsItemBean;
            }
        }
        return null;
    }


    public GoodsDetailBean getGoodsDetailBean() {
        return goodsDetailBean;
    }

    /**
     * Fills the order summary. Quantity is fixed at "1", the price is the current displayed price,
     * and the deposit and attribute id come from the matched SKU item.
     */
    public CommitOrderInfoBean generationCommitGoodsInfoBean() {
        CommitOrderInfoBean commitGoodsInfoBean = new CommitOrderInfoBean();
        commitGoodsInfoBean.setGoodsId(String.valueOf(goodsDetailBean.getId()));
        commitGoodsInfoBean.setGoodsImgUrl(this.currentImageUrl);
        commitGoodsInfoBean.setGoodsName(goodsDetailBean.getGoods_name());
        commitGoodsInfoBean.setPrice(String.valueOf(getPrice()));
        commitGoodsInfoBean.setDeposit(goodsItemBean.getDeposit());
        commitGoodsInfoBean.setNumber("1");
        commitGoodsInfoBean.setMinRentTime(String.valueOf(goodsDetailBean.getMin_rent_day()));
        commitGoodsInfoBean.setGoodsAttrId(goodsItemBean.getId());
        commitGoodsInfoBean.setIs_buy_back(goodsDetailBean.getIs_buy_back());


        List<GoodsDetailBean.AttributeItemBean> goods_attr_list = goodsDetailBean.getGoods_attr_list();
        StringBuilder builder = new StringBuilder();
        // The spec alternates group names and checked values separated by spaces, with the
        // trailing space trimmed, for example "Color Red Size M". A group without a checked value
        // still adds its name.
        for (GoodsDetailBean.AttributeItemBean itemBean : goods_attr_list) {
            builder.append(itemBean.getAttr_name());
            builder.append(" ");
            for (GoodsDetailBean.AttributeItemBean.ValueItemBean valueItem : itemBean.getValue_list()) {
                if (valueItem.isChecked()) {
                    builder.append(valueItem.getAttr_value());
                    builder.append(" ");
                    break;
                }
            }
        }
        if (builder.length() == 0) {
            commitGoodsInfoBean.setSpec("");
        } else {
            commitGoodsInfoBean.setSpec(builder.substring(0, builder.length() - 1));
        }
        return commitGoodsInfoBean;
    }

    public View getView() {
        return this.mRecyclerView;
    }


    /**
     * True when the current flags matched a SKU item, or when a product with no attribute groups
     * uses its first item.
     */
    public boolean isSelectComplete() {
        return goodsItemBean != null;
    }

    public String getCurrentImageUrl() {
        return currentImageUrl;
    }

    public int getStock() {
        return stock;
    }

    public String getPrice() {
        return price;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public interface OnAttributeChangedListener {
        void onUpdate();

        void onRest();
    }


}
