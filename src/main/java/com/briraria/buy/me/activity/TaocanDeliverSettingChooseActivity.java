/*
 * Lets the user pick one value for each attribute of a package-order item and submit the matching
 * SKU for delivery. Loading fetches the goods detail and fills the adapter with its attribute
 * list, and each row offers its values in a flexbox where a choice is stored on the attribute bean
 * and refreshes the stock label. On confirm, the chosen values are joined into a SKU key, matched
 * against the detail's item list, and the matching item id is posted with the package order goods
 * id.
 */
package com.briraria.buy.me.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.android.flexbox.FlexboxLayout;
import com.briraria.android.baseuicomponent.CompState;
import com.briraria.android.baseuicomponent.activity.SwipeListActivity;
import com.briraria.android.baseuicomponent.adapter.RecyclerViewBaseAdapter;
import com.briraria.android.framework.httprequest.IHttpRequest;
import com.briraria.android.framework.httprequest.UrlParams;
import com.briraria.android.framework.httprequest.responsecallbacks.DataRequestListener;
import com.briraria.android.frameworkbase.utils.EasyToast;
import com.briraria.buy.R;
import com.briraria.buy.app.UrlCenter;
import com.briraria.buy.me.bean.GoodsBean;
import com.briraria.buy.me.bean.OrderDetailBean;
import com.briraria.buy.old.common.FlexboxChooseControler;
import com.briraria.buy.old.common.http.MyHttpRequest;
import com.briraria.buy.shop.module.GoodsDetail;
import com.briraria.buy.shop.service.ShopService;

import java.util.ArrayList;
import java.util.List;

public class TaocanDeliverSettingChooseActivity extends SwipeListActivity {

    @Bind(R.id.btnSure)
    Button btnSure;
    OrderDetailBean orderDetailBean;
    /**
     * Must be present in the intent: onCreate, reqGoodsDetail and onViewClicked dereference it for
     * the cover, name, goods id and package order goods id.
     */
    GoodsBean goodsBean;
    @Bind(R.id.ivIcon1)
    ImageView ivIcon1;
    @Bind(R.id.tvName)
    TextView tvName;
    @Bind(R.id.tvKuCun)
    TextView tvKuCun;

    /**
     * Holds the SKU item list that both lookup helpers search; it is set only by a goods-detail
     * request that returns a body.
     */
    GoodsDetail mGoodsDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.orderDetailBean = (OrderDetailBean) getIntent().getSerializableExtra("orderDetailBean");
        this.goodsBean = (GoodsBean) getIntent().getSerializableExtra("goodsBean");
        setTitle("发货设置");
        enableBackButton();
        // These views are used right after super.onCreate, so the base class must have inflated
        // and bound them by then; the cover shown here is replaced once the goods detail arrives.
        Glide.with(this).load(goodsBean.getGoods_cover()).into(ivIcon1);
        tvName.setText(goodsBean.getGoods_name());
        startLoading();
    }

    /**
     * Runs after each value choice; findGoodsItemStock returns -1 when the current selection
     * matches no SKU, and the label then keeps its previous text, while a real stock of 0 is still
     * shown.
     */
    void onStockSelected() {
        int stock = findGoodsItemStock();
        if (stock >= 0) {
            updateStock(stock);
        }
    }

    void updateStock(int num) {
        tvKuCun.setText(String.format(getString(R.string.shop_goods_stock_num), num));
    }

    public static void start(Activity act, OrderDetailBean orderDetailBean, GoodsBean goodsBean) {
        Intent it = new Intent(act, TaocanDeliverSettingChooseActivity.class);
        it.putExtra("goodsBean", goodsBean);
        it.putExtra("orderDetailBean", orderDetailBean);
        act.startActivity(it);
    }

    @Override
    public View createRecyclerContentView(LayoutInflater inflater) {
        // The recycler view and the refresh layout both come from this layout, so both ids must
        // exist in it before the refresh helper is given the refresh view and this activity.
        View view = inflater.inflate(R.layout.activity_taocan_deliver_setting_choose, null);
        RecyclerView rv = (RecyclerView) view.findViewById(R.id.recyclerview1);
        setRecyclerView(rv);

        View refreshView = view.findViewById(R.id.refreshLayout);
        mSwipeRefreshViewHelper.initRefreshView(refreshView, this);
        return view;
    }


    @Override
    public RecyclerViewBaseAdapter createAdapter() {
        return new TemplateListAdapter(this);
    }


    @Override
    public void onStartLoading() {
        reqGoodsDetail();
    }

    private void reqGoodsDetail() {
        // Shows the refreshing state until either callback moves it to DATA; a failed request also
        // ends in DATA, with no separate error state, leaving any rows already loaded.
        setState(CompState.EMPTY_REFRESHING);
        ShopService.getInstance().getGoodsDetail(this, goodsBean.getGoods_id(), new DataRequestListener<GoodsDetail>(GoodsDetail.class) {
            @Override
            public void onSuccess(GoodsDetail bean) {
                super.onSuccess(bean);
                setState(CompState.DATA);
                // A null body leaves mGoodsDetail unset. findGoodsItemId and findGoodsItemStock
                // dereference it, so the button does nothing before a successful load.
                if (bean != null) {
                    mGoodsDetail = bean;
                    // Adds the attributes to the adapter's existing list rather than replacing it;
                    // each attribute bean carries its own selected position, which makeGoodsAttrId
                    // later reads.
                    getAdapter().getData().addAll(mGoodsDetail.getGoods_attr_list());
                    getAdapter().notifyDataSetChanged();
                    Glide.with(TaocanDeliverSettingChooseActivity.this).load(mGoodsDetail.getGoods_cover()).into(ivIcon1);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                setState(CompState.DATA);
            }
        });
    }


    @OnClick(R.id.btnSure)
    public void onViewClicked() {
        if (mGoodsDetail == null) {
            return;
        }
        // When the selection matches no SKU, findGoodsItemId returns -1 and that value is posted
        // as the string "-1".
        int goodsItemId = findGoodsItemId();
        IHttpRequest request = new MyHttpRequest(this);
        UrlParams p = new UrlParams();
        p.put("packageOrderGoodsId", goodsBean.getPackage_order_goods_id() + "");
        p.put("goodsItemId", goodsItemId + "");
        request.post(UrlCenter.PACKAGE_ORDER_CHOOSE, p, new DataRequestListener(Object.class) {
            @Override
            public void onSuccess(Object s) {
                super.onSuccess(s);
                EasyToast.showToast(TaocanDeliverSettingChooseActivity.this, "设置成功！");
                finish();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                EasyToast.showToast(TaocanDeliverSettingChooseActivity.this, strMsg);
            }
        });
    }


    /**
     * Returns the id of the first item whose SKU string equals the key built from the current
     * selections; TextUtils.equals treats two nulls as equal and null against a string as
     * different. Returns -1 for a null or empty list or when nothing matches.
     */
    private int findGoodsItemId() {
        String attrStr = makeGoodsAttrId();
        ArrayList<GoodsDetail.GoodsItemListBean> goods_item_list = mGoodsDetail.getGoods_item_list();
        if (goods_item_list != null && goods_item_list.size() > 0) {
            for (GoodsDetail.GoodsItemListBean bean : goods_item_list) {
                String s = bean.getGoods_sku();
                if (TextUtils.equals(s, attrStr)) {
                    return bean.getId();
                }
            }
        }
        return -1;
    }


    /**
     * Same search as findGoodsItemId but returns the matched item's stock, again -1 when nothing
     * matches, which onStockSelected uses to skip the label update.
     */
    private int findGoodsItemStock() {
        String attrStr = makeGoodsAttrId();
        ArrayList<GoodsDetail.GoodsItemListBean> goods_item_list = mGoodsDetail.getGoods_item_list();
        if (goods_item_list != null && goods_item_list.size() > 0) {
            for (GoodsDetail.GoodsItemListBean bean : goods_item_list) {
                String s = bean.getGoods_sku();
                if (TextUtils.equals(s, attrStr)) {
                    return bean.getStock();
                }
            }
        }
        return -1;
    }


    /**
     * Builds the SKU key as attrId:valueId pairs in adapter order joined by '#'. Example:
     * attribute 3 with value id 10 chosen and attribute 5 with value id 21 chosen give
     * "3:10#5:21"; an empty attribute list gives an empty string.
     */
    private String makeGoodsAttrId() {
        String ret = "";
        List<GoodsDetail.GoodsAttrListBean> sel = getAdapter().getData();
        if (sel != null && sel.size() > 0) {
            for (GoodsDetail.GoodsAttrListBean bean : sel) {
                int selectedPosi = bean.getSelectedPosi();
                // Each attribute's selected position must be a valid index into its value list, or
                // this lookup throws.
                int id = bean.getValue_list().get(selectedPosi).getId();
                String attrStr = bean.getId() + ":" + (id);
                ret += (attrStr + "#");
            }
        }
        if (ret.endsWith("#")) {
            ret = ret.substring(0, ret.length() - 1);
        }
        return ret;
    }


    public class TemplateListAdapter extends RecyclerViewBaseAdapter<GoodsDetail.GoodsAttrListBean> {

        public TemplateListAdapter(Context con) {
            super(con);
        }

        @Override
        public RecyclerView.ViewHolder onCreateHolder(ViewGroup arg0, int arg1) {
            return new ItemViewHolder(
                    setAdapterViewItem(arg0, R.layout.listitem_taocan_deliver_setting_choose));
        }

        @Override
        public void onBindHolder(RecyclerView.ViewHolder arg0, int arg1) {
            ItemViewHolder vh = (ItemViewHolder) arg0;
            final GoodsDetail.GoodsAttrListBean bean = getData().get(arg1);
            vh.tvAttrName.setText(bean.getAttr_name());//规格

            // A new controller is built on every bind, creating one flex item per attribute value
            // and labelling each with that value's text.
            FlexboxChooseControler serverFlexControler = new FlexboxChooseControler(TaocanDeliverSettingChooseActivity.this, bean.getValue_list().size(), vh.flytAttrs, R.layout.flexitem_taocan_deliver_setting_choose, new FlexboxChooseControler.OnItemViewInflatedListener() {
                @Override
                public void onInflated(int positon, View itemView) {
                    TextView tvLevel = (TextView) itemView.findViewById(R.id.tvAttrName1);
                    tvLevel.setText(bean.getValue_list().get(positon).getAttr_value());// 规格值
                }
            });
            serverFlexControler.setMode(FlexboxChooseControler.Mode.Single);
            serverFlexControler.setOnItemSelectedListener(new FlexboxChooseControler.OnItemSelectedListener() {
                @Override
                public void onSelected(int positon, View itemView, boolean selected) {
                    // Only selection events update the bean; deselection is ignored, so the bean
                    // keeps its last chosen position.
                    if (selected) {
                        bean.setSelectedPosi(positon);
                        onStockSelected();
                    }
                }
            });
            // Restores the position stored on the bean, so a recycled or rebound row shows the
            // earlier choice.
            serverFlexControler.select(bean.getSelectedPosi());
        }


        class ItemViewHolder extends RecyclerView.ViewHolder {
            @Bind(R.id.tvAttrName)
            TextView tvAttrName;
            @Bind(R.id.flytAttrs)
            FlexboxLayout flytAttrs;

            ItemViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

        }
    }
}
