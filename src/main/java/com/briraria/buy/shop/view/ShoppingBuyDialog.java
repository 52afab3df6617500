/*
 * Shows a dialog at the bottom of the screen where the user picks one value per product attribute
 * and a quantity, then either adds the matching item to the cart or goes straight to the pay-order
 * screen, depending on the type given at construction. onCreate sizes the window, binds views,
 * builds one GoodsAttributeView per attribute and fills price, stock and cover from the goods as a
 * whole. Each selection change rebuilds a sku string from the chosen values, looks up the item
 * whose sku matches and shows its price, stock and image. sure() resolves the item id from the
 * same sku format and checks stock before acting.
 */
package com.briraria.buy.shop.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.briraria.android.framework.httprequest.responsecallbacks.DataRequestListener;
import com.briraria.android.frameworkbase.utils.EasyToast;
import com.briraria.buy.R;
import com.briraria.buy.shop.activity.ShopPayOrderActivity;
import com.briraria.buy.shop.module.GoodsDetail;
import com.briraria.buy.shop.module.GoodsDetail.GoodsAttrListBean.ValueListBean;
import com.briraria.buy.shop.module.GoodsDetail.GoodsItemListBean;
import com.obbemex.shop.repository.data.ShopCartDetail;
import com.briraria.buy.shop.service.ShopService;

import java.util.ArrayList;
import java.util.List;

//直接购买dialog & 添加购物车
public class ShoppingBuyDialog extends Dialog {
    /**
     * Values for the type argument: sure() adds to the cart only for TYPE_ADD_CART, and any other
     * value, TYPE_BUY included, opens the pay-order screen.
     */
    public static final int TYPE_BUY = 1;
    public static final int TYPE_ADD_CART = 2;

    private final Context mContext;


    @Bind(R.id.ll_attrs)
    LinearLayout mLlAttrs; //包含各个属性View的容器
    @Bind(R.id.iv_shop_cart)
    ImageView mImgCart;
    @Bind(R.id.tv_shop_cart_price)
    TextView mTvPrice;
    @Bind(R.id.tv_shop_stock_num)
    TextView mTvStockNum;
    @Bind(R.id.plus_minus_view)
    PlusMinusView mPlusMinusView;

    /**
     * Item matching the full current selection, refreshed on every attribute change; null while
     * any attribute is unselected or when no sku matches. When it is set, sure() checks its stock
     * instead of the goods' total stock.
     */
    private GoodsDetail.GoodsItemListBean currentAttrItemBean;
    /**
     * Holds one view per non-null attribute, in goods order; this order fixes the order of the
     * pairs in the sku string.
     */
    private List<GoodsAttributeView> mAttrViews = new ArrayList<>();
    private GoodsDetail mGoods;
    private OnAddCartSuccessListener onAddCartSuccessListener;
    private double mPriceSelected; // 当前选中的商品价格
    /**
     * Set to the goods cover in initData and replaced by a chosen value's image when that value
     * has one; sent as the item image on direct buy.
     */
    private String mSelectedGoodsCover = "";
    /**
     * Readable selection such as Color:Red;Size:L;, rebuilt by checkChooseAttr and sent as the
     * item attributes on direct buy; it stays empty for goods without attributes.
     */
    String mSelectedAttrName = "";
    private int type;


    /**
     * Only stores the arguments; views are built in onCreate, so goods must be non-null by the
     * time the dialog is shown.
     */
    public ShoppingBuyDialog(@NonNull Context context, GoodsDetail goods, int type) {
        super(context, R.style.Shop_my_dialog_style);
        this.mGoods = goods;
        this.mContext = context;
        this.type = type;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shopping_dialog);
        // Anchors the window to the bottom and gives it the full display width in pixels, so the
        // dialog spans the screen from edge to edge.
        getWindow().setGravity(Gravity.BOTTOM);
        WindowManager m = getWindow().getWindowManager();
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = d.getWidth();
        getWindow().setAttributes(p);
        // Binding has to come before initView and initData, because both use the bound fields.
        ButterKnife.bind(this);
        setCanceledOnTouchOutside(true);//设置点击外部取消dialog
        initView();
        initData();
    }

    private void initData() {
        // These starting values describe the goods as a whole until a full selection resolves to
        // one item.
        mTvPrice.setText("¥" + mGoods.getPrice());
        mTvStockNum.setText(String.format(mContext.getString(R.string.shop_goods_stock_num), mGoods.getStock()));
        // The quantity limit starts at the total stock and is reset to the item's stock once a
        // selection matches.
        mPlusMinusView.setMaxNum(mGoods.getStock());
        mSelectedGoodsCover = mGoods.getGoods_cover();
        Glide.with(mContext)
                .load(mGoods.getGoods_cover())
                .into(mImgCart);
    }

    private void initView() {
        findViewById(R.id.iv_shop_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        List<GoodsDetail.GoodsAttrListBean> goods_attr_list = mGoods.getGoods_attr_list();

        if (goods_attr_list != null) {
            for (int i = 0; i < goods_attr_list.size(); i++) {
                if (goods_attr_list.get(i) != null) {
                    // Declared final so the listener below can read this view's selection.
                    final GoodsAttributeView goodsAttributeView = new GoodsAttributeView(mContext);
                    goodsAttributeView.setData(goods_attr_list.get(i));
                    mLlAttrs.addView(goodsAttributeView);
                    mAttrViews.add(goodsAttributeView);
                    goodsAttributeView.setOnCheckedChangedListener(new GoodsAttributeView.OnCheckedChangedListener() {
                        @Override
                        public void onCheckedChange() {
                            //当规格选择过商品封面图后，商品封面则更新
                            ValueListBean selectValueBean = goodsAttributeView.getSelectValueBean();
                            // The cover keeps the last image that was chosen; a value without an
                            // image reloads the current cover instead of going back to the goods
                            // cover.
                            if (null != selectValueBean) {
                                if (!TextUtils.isEmpty(selectValueBean.getAttr_image())) {
                                    mSelectedGoodsCover = selectValueBean.getAttr_image();
                                }
                                Glide.with(mContext)
                                        .load(mSelectedGoodsCover)
                                        .into(mImgCart);
                            }
                            // When this is null (an attribute is still unselected or no sku
                            // matches), the stock, price and limit shown keep their previous
                            // values.
                            currentAttrItemBean = getCurrentAttrItemBean();
                            if (currentAttrItemBean != null) {
                                mTvStockNum.setText(String.format(mContext.getString(R.string.shop_goods_stock_num), currentAttrItemBean.getStock()));
                                mPriceSelected = currentAttrItemBean.getPrice();
                                mPlusMinusView.setMaxNum(currentAttrItemBean.getStock());
                                // The quantity goes back to 1 on each matched selection, so it
                                // cannot stay above the new item's stock.
                                mPlusMinusView.setNum(1);
                                mTvPrice.setText("¥" + mPriceSelected);
                            }
                        }
                    });
                }
            }
        }
    }


    @OnClick(R.id.btn_sure)
    void sure() {
        //商品ID
        final int finalTempItemId;
        int id = mGoods.getId();
        //商品数量
        int num = mPlusMinusView.getNum();
        //商品属性
        String attr = "";
        //得到每件商品的价格
        double price = 0;
        //默认商品属性是单属性，为第一属性
        //有属性，遍历属性列表得到选中商品
        int tempItemId = 0;
        if (mAttrViews == null || mAttrViews.isEmpty()) {
            List<GoodsDetail.GoodsItemListBean> goodsItemListBeen = mGoods.getGoods_item_list();
            if (goodsItemListBeen != null && !goodsItemListBeen.isEmpty()) {
                // With no attribute views the first item in the list is taken as the only variant;
                // an empty list or a null first item leaves the id at 0 and the price at 0.
                GoodsDetail.GoodsItemListBean goodsItemListBean = goodsItemListBeen.get(0);
                if (goodsItemListBean != null) {
                    tempItemId = goodsItemListBean.getId();
                    price = goodsItemListBean.getPrice();
                }
            }
        } else {
            // An empty result means checkChooseAttr has already asked the user to pick the missing
            // attribute, so nothing more is done here.
            attr = checkChooseAttr();
            if (TextUtils.isEmpty(attr)) {
                return;
            }
            List<GoodsDetail.GoodsItemListBean> goodsItemList = mGoods.getGoods_item_list();
            //遍历商品列表,得到它的商品id

            if (goodsItemList != null) {
                for (int i = 0; i < goodsItemList.size(); i++) {
                    GoodsDetail.GoodsItemListBean goodsItemListBean = goodsItemList.get(i);
                    if (goodsItemListBean != null) {
                        // Exact string match on the sku, for example 3:12#5:20; if nothing
                        // matches, tempItemId stays 0 and the check below shows an error.
                        if (attr
                                .equals(goodsItemListBean.getGoods_sku())) {
                            tempItemId = goodsItemListBean.getId();
                            price = goodsItemListBean.getPrice();
                            break;
                        }
                    }
                }
            }
            if (tempItemId == 0) {
                EasyToast.showToast(mContext, "抱歉，选择的属性有误~");
                return;
            }
        }
        // Copied to a final local so the asynchronous cart callback can pass it to the listener.
        finalTempItemId = tempItemId;

        // currentAttrItemBean is only set from the attribute listener, so goods without attributes
        // are checked against the total stock.
        if ((currentAttrItemBean != null ? currentAttrItemBean.getStock() : mGoods.getStock()) <= 0) {
            EasyToast.showToast(mContext, mContext.getString(R.string.shop_sold_out_tips));
        } else {
            if (type == TYPE_ADD_CART) {

                // The dialog stays open on failure so the user can try again; on success the
                // listener gets the item id first and the dialog closes afterwards.
                ShopService.getInstance().addShopCart(mContext,
                        id, num, finalTempItemId, new DataRequestListener<String>(String.class) {
                            @Override
                            public void onSuccess(String data) {
                                super.onSuccess(data);
                                if (onAddCartSuccessListener != null) {
                                    onAddCartSuccessListener.success(finalTempItemId);
                                }
                                ShoppingBuyDialog.this.dismiss();
                            }

                            @Override
                            public void onFailure(Throwable e, int errorNo, String strMsg) {
                                super.onFailure(e, errorNo, strMsg);
                                Toast.makeText(ShoppingBuyDialog.this.mContext, "抱歉，添加失败~", Toast.LENGTH_SHORT).show();
                            }
                        });
            } else {
                // Direct buy makes no server call: it builds one line item locally and passes it
                // to the pay-order screen. Its price is the matched item's price, or 0 when goods
                // without attributes have no item list.
                ShopCartDetail shopCartDetail = new ShopCartDetail();
                shopCartDetail.setGoods_images(mSelectedGoodsCover);
                shopCartDetail.setNumber(num);
                shopCartDetail.setPrice(price);
                shopCartDetail.setGoods_item_id(String.valueOf(finalTempItemId));
                shopCartDetail.setGoods_name(mGoods.getGoods_name());
                shopCartDetail.setGoods_id(String.valueOf(mGoods.getId()));
                shopCartDetail.setGoods_attr(mSelectedAttrName);
                shopCartDetail.setSelectedGoodNum(num);
                dismiss();
                ShopPayOrderActivity.start(mContext, 1, shopCartDetail);
            }

        }

    }

    /**
     * 检查是否有选择属性
     *
     * @return 拼接后的属性sku，未选全时为空字符串
     */
    public String checkChooseAttr() {
        // Builds parentAttrId:valueId pairs joined by #; for example, value 12 of attribute 3 and
        // value 20 of attribute 5 give 3:12#5:20#, which is trimmed to 3:12#5:20 at the end.
        String goods_sku_all = "";
        // 每次重新拼接已选择属性的值
        mSelectedAttrName = "";
        if (mAttrViews.size() > 0) {
            for (int i = 0; i < mAttrViews.size(); i++) {
                GoodsAttributeView child = mAttrViews.get(i);
                GoodsDetail.GoodsAttrListBean attrListBean = child.getData();
                ValueListBean valueListBean = child.getSelectedAttr();
                if (valueListBean != null) {
                    //拼接属性sku
                    String goods_sku = valueListBean.getParent_attr_id() + ":" + valueListBean.getId();
                    goods_sku_all += goods_sku + "#";

                    //拼接已选择属性的值
                    mSelectedAttrName += valueListBean.getParent_attr_name() + ":"
                            + valueListBean.getAttr_value() + ";";
                } else {
                    // At the first unselected attribute it shows a prompt with that attribute's
                    // name, or a generic word if its data is null, and returns empty so the caller
                    // stops.
                    String name = "属性";
                    if (null != attrListBean)
                        name = attrListBean.getAttr_name();
                    EasyToast.showToast(mContext, "请选择" + name);
                    return "";
                }
            }
        }

        // Drops the trailing #; with no attribute views the string is empty and empty is returned.
        return !TextUtils.isEmpty(goods_sku_all) ? goods_sku_all.substring(0, goods_sku_all.length() - 1) : "";
    }

    /**
     * 当商品的属性都选中时，则得到对应的属性bean对象，以便获取商品对应的价格，图片等信息
     *
     * @return 对应的商品bean，未选全或没有匹配时为null
     */
    public GoodsItemListBean getCurrentAttrItemBean() {
        // Uses the same sku format as checkChooseAttr but shows no prompt and leaves
        // mSelectedAttrName as it is, because it runs on every selection change.
        String goods_sku_all = "";
        for (int i = 0; i < mAttrViews.size(); i++) {
            GoodsAttributeView child = mAttrViews.get(i);
            child.getData();
            ValueListBean valueListBean = child.getSelectedAttr();
            if (null == valueListBean) {
                return null;
            }
            goods_sku_all += valueListBean.getParent_attr_id() + ":" + valueListBean.getId() + "#";
        }
        GoodsItemListBean currentAttrItemBean = null;
        // With no attribute views the string stays empty and null is returned.
        if (!TextUtils.isEmpty(goods_sku_all)) {
            goods_sku_all = goods_sku_all.substring(0, goods_sku_all.length() - 1);
            //商品属性信息被选择完毕,遍历商品列表
            List<GoodsItemListBean> goodsItemList = mGoods.getGoods_item_list();
            if (goodsItemList != null) {
                for (int i = 0; i < goodsItemList.size(); i++) {
                    GoodsDetail.GoodsItemListBean goodsItemListBean = goodsItemList.get(i);
                    if (goodsItemListBean != null && goods_sku_all.equals(goodsItemListBean.getGoods_sku())) {
                        currentAttrItemBean = goodsItemListBean;
                        break;
                    }
                }
            }
        }
        return currentAttrItemBean;
    }

    /**
     * Called with the matched item id after a successful add to cart, before the dialog closes.
     */
    public interface OnAddCartSuccessListener {
        void success(int itemId);
    }

    /**
     * Optional; when no listener is set, a successful add only closes the dialog.
     */
    public void setOnAddCartSuccessListener(OnAddCartSuccessListener onAddCartSuccessListener) {
        this.onAddCartSuccessListener = onAddCartSuccessListener;
    }

}
