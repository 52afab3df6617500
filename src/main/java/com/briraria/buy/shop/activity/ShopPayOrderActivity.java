/*
 * Builds and drives the order-confirmation screen for three kinds of purchase: sale goods (one
 * item or a cart list), a rental item, or a package. initView reads the launch extras set by the
 * start overloads, fills llContainer and the price rows, then requests the default address. An
 * address, whether loaded or picked through AddressManagerActivity, triggers getTransFee for
 * non-package orders, and its reply sets mTransFeeBean and rewrites the totals. orderCommit needs
 * a phone number, an address with an ID and, except for packages, a freight result; it then sends
 * the matching order request and hands the returned order to ChoicePayWayActivity before closing.
 * The fields type, mGoodsType, packageListBean, maddressBean and mTransFeeBean are the shared
 * state these methods branch on.
 */
package com.briraria.buy.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.briraria.android.baseuicomponent.activity.BaseActivity;
import com.briraria.android.framework.httprequest.IHttpRequest;
import com.briraria.android.framework.httprequest.UrlParams;
import com.briraria.android.framework.httprequest.responsecallbacks.DataRequestListener;
import com.briraria.android.frameworkbase.customviews.NumberControlView;
import com.briraria.android.frameworkbase.dialog.AlertDialogFragment;
import com.briraria.android.frameworkbase.utils.CharSpanUtil;
import com.briraria.android.frameworkbase.utils.DimensionUtil;
import com.briraria.android.frameworkbase.utils.EasyToast;
import com.briraria.android.frameworkbase.utils.GsonUtils;
import com.briraria.buy.R;
import com.briraria.buy.account.AccountManager;
import com.briraria.buy.account.ui.BindPhoneActivity;
import com.briraria.buy.app.UrlCenter;
import com.briraria.buy.databinding.ListitemTaocanDetailBinding;
import com.briraria.buy.me.activity.AddressManagerActivity;
import com.briraria.buy.old.common.http.MyHttpRequest;
import com.briraria.buy.shop.module.GoodsDetail;
import com.obbemex.shop.repository.data.CommitOrderResultBean;
import com.briraria.buy.shop.module.RentData;
import com.obbemex.shop.repository.data.ShopCartDetail;
import com.briraria.buy.shop.module.TransFeeBean;
import com.briraria.buy.shop.pay.WechatPayReceiver;
import com.briraria.buy.shop.service.ShopService;
import com.briraria.buy.shop.utils.DecimalUtil;
import com.briraria.buy.shop.view.DeliveryAddressView;
import com.briraria.buy.shop.view.GoodsBriefIntroductionViewNew;
import com.obbemex.shop.repository.data.AddressBean;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 付款页面
 */
public class ShopPayOrderActivity extends BaseActivity {
    /**
     * Extra keys shared by the start overloads and initView. KEY_DETAIL holds a ShopCartDetail for
     * a single sale item or a RentData for a rental, and the KEY_GOODS_TYPE value decides how
     * initView reads it.
     */
    public static final String KEY_DATA = "key_data";
    public static final String KEY_DETAIL = "key_detail";
    public static final String KEY_GOODS_ID = "key_goods_item_id";
    public static final String KEY_GOODS_TYPE = "key_goods_type";

    /**
     * Cart purchase. initView reads the list from KEY_DATA only when goodType is 1, and a
     * non-empty list then sets type to 1.
     */
    public static void start(Context context, int goodType, ArrayList<ShopCartDetail> data) {
        Intent intent = new Intent(context, ShopPayOrderActivity.class);
        intent.putParcelableArrayListExtra(KEY_DATA, data);
        intent.putExtra(KEY_GOODS_TYPE, goodType);
        context.startActivity(intent);
    }

    /**
     * Single sale item. initView reads it as a ShopCartDetail only when goodType is 1; any other
     * value makes it read KEY_DETAIL as a RentData.
     */
    public static void start(Context context, int goodType, ShopCartDetail detail) {
        Intent intent = new Intent(context, ShopPayOrderActivity.class);
        intent.putExtra(ShopPayOrderActivity.KEY_DETAIL, detail);
        intent.putExtra(KEY_GOODS_TYPE, goodType);
        context.startActivity(intent);
    }

    /**
     * Rental item. initView treats any goodType other than 1 as a rental and reads RentData from
     * KEY_DETAIL.
     */
    public static void start(Context context, int goodType, RentData detail) {
        Intent intent = new Intent(context, ShopPayOrderActivity.class);
        intent.putExtra(ShopPayOrderActivity.KEY_DETAIL, detail);
        intent.putExtra(KEY_GOODS_TYPE, goodType);
        context.startActivity(intent);
    }

    //添加套餐
    public static void start(Context context, int goodType, RentData detail, GoodsDetail.PackageListBean packageListBean) {
        // The package goes under its own key and is read back with getSerializableExtra. initView
        // shows it only when goodType is not 1, while orderCommit and the address handlers check
        // it whatever the goodType.
        Intent intent = new Intent(context, ShopPayOrderActivity.class);
        intent.putExtra(ShopPayOrderActivity.KEY_DETAIL, detail);
        intent.putExtra(KEY_GOODS_TYPE, goodType);
        intent.putExtra("packageListBean", packageListBean);
        context.startActivity(intent);
    }

    /**
     * Request code for the address picker; onActivityResult matches it to read the chosen address.
     */
    private final int KEY_ADDRESS_CODE = 10000;
    /**
     * These fields are filled by the view binder, and initView uses them directly, so they must be
     * bound before onCreate reaches it.
     */
    @Bind(R.id.llContainer)
    LinearLayout llContainer;
    @Bind(R.id.delivery_addresss_view)
    DeliveryAddressView mDeliveryAddressView;
    @Bind(R.id.tv_freight)
    TextView mTvFreight;
    @Bind(R.id.tv_goods_total)
    TextView mTvGoodsTotal;
    @Bind(R.id.tv_order_need_pay)
    TextView mTvNeedPay;
    @Bind(R.id.rl_deposit)
    RelativeLayout mRlDesposit;
    @Bind(R.id.tv_deposit)
    TextView mTvDesposit;

    @Bind(R.id.tv_goods_total_title)
    TextView mTvGoodsTotalTitle;  //商品总价标题
    @Bind(R.id.tv_privilege)
    TextView mTvPrivilege;  //商品优惠

    @Bind(R.id.lytTaocan)
    RelativeLayout lytTaocan;

    @Bind(R.id.tvTaoCanPriceValue)
    TextView tvTaoCanPriceValue;

    @Bind(R.id.tvTaoHead)
    TextView tvTaoHead;

    @Bind(R.id.tvDepositTotalValue)
    TextView tvDepositTotalValue;

    @Bind(R.id.lytDepositTotal)
    RelativeLayout lytDepositTotal;

    @Bind(R.id.tvvDepositDiscountPrivilege)
    TextView tvvDepositDiscountPrivilege;
    @Bind(R.id.tvDepositDiscountValue)
    TextView tvDepositDiscountValue;
    @Bind(R.id.rlDepositDiscount)
    RelativeLayout rlDepositDiscount;

    @Bind(R.id.tvDayRange)
    TextView tvDayRange;
    @Bind(R.id.tvDayCount)
    TextView tvDayCount;
    @Bind(R.id.lytPlanDayCount)
    RelativeLayout lytPlanDayCount;

    /**
     * Only registerPayReceiver sets this. It stays null otherwise, which unRegisterPayReceiver
     * checks.
     */
    private WechatPayReceiver payReceiver;
    /**
     * Set by getDefaultAddress or onActivityResult. orderCommit needs it with a non-null ID, and
     * getTransFee sends that ID.
     */
    private AddressBean maddressBean;  // 收货地址
    private ShopCartDetail mShopCartDetail;  // 商品详情
    private RentData mRentData;
    /**
     * Null until getTransFee gets a reply that parses. For non-package orders, orderCommit refuses
     * to submit while it is null.
     */
    private TransFeeBean mTransFeeBean;  // 运费
    private ArrayList<ShopCartDetail> mDataList;  // 购物车选择的数据

    /**
     * Created only for rentals. Its number control drives quantity changes and repricing.
     */
    private GoodsBriefIntroductionViewNew goodsSummaryView;

    private int type = 0; // 0表示商品详情直接购买，1表示购物车购买，商品分类的结构不一样
    private int mGoodsType = 1;  // 1为生意品, 否则为租赁品

    /**
     * Non-null only when the screen is launched with a package. It selects the package path in
     * initView, getDefaultAddress, orderCommit and onActivityResult.
     */
    GoodsDetail.PackageListBean packageListBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("支付详情");
        enableBackButton();
        // Everything else is driven from initView, which needs the bound views, so it runs after
        // super.onCreate.
        initView();
    }

    private void initView() {
        // Defaults to 1, so a launch without KEY_GOODS_TYPE is treated as sale goods.
        mGoodsType = getIntent().getIntExtra(KEY_GOODS_TYPE, 1);
        // May be null. initView checks it only in the branch for goods types other than 1.
        packageListBean = (GoodsDetail.PackageListBean) getIntent().getSerializableExtra("packageListBean");
        if (mGoodsType == 1) {
            mDataList = getIntent().getParcelableArrayListExtra(KEY_DATA);
            // A single item takes precedence: if both KEY_DETAIL and KEY_DATA are present, the
            // list is ignored.
            mShopCartDetail = getIntent().getParcelableExtra(ShopPayOrderActivity.KEY_DETAIL);
            if (mShopCartDetail != null) {
                type = 0;
                View view = getLayoutInflater().inflate(R.layout.listitem_order_goods, null);
                // The single row gets a 14 dp top padding, converted to pixels by DimensionUtil;
                // the cart rows below get none.
                int paddingTop = DimensionUtil.dip2px(this, 14);
                view.setPadding(0, paddingTop, 0, 0);

                ImageView iv_photo = (ImageView) view.findViewById(R.id.iv_photo);
                TextView tv_goods_name = (TextView) view.findViewById(R.id.tv_goods_name);
                TextView tv_goods_price = (TextView) view.findViewById(R.id.tv_goods_price);
                TextView tv_goods_propertys = (TextView) view.findViewById(R.id.tv_goods_propertys);
                TextView tv_quantity = (TextView) view.findViewById(R.id.tv_quantity);
                llContainer.addView(view);

                Glide.with(this)
                        .load(mShopCartDetail.getGoods_images())
                        .into(iv_photo);
                tv_goods_name.setText(mShopCartDetail.getGoods_name());
                // chinese_unit is a format string that takes the amount. The same resource formats
                // the other money values built with String.format in this class.
                tv_goods_price.setText(String.format(getString(R.string.chinese_unit), mShopCartDetail.getPrice()));
                tv_goods_propertys.setText(mShopCartDetail.getGoods_attr());
                tv_quantity.setText("x" + mShopCartDetail.getNumber());
            } else if (mDataList != null && !mDataList.isEmpty()) {
                for (int i = 0; i < mDataList.size(); i++) {
                    View view = getLayoutInflater().inflate(R.layout.listitem_order_goods, null);
                    ShopCartDetail shopCartDetail = mDataList.get(i);
                    ImageView iv_photo = (ImageView) view.findViewById(R.id.iv_photo);
                    TextView tv_goods_name = (TextView) view.findViewById(R.id.tv_goods_name);
                    TextView tv_goods_price = (TextView) view.findViewById(R.id.tv_goods_price);
                    TextView tv_goods_propertys = (TextView) view.findViewById(R.id.tv_goods_propertys);
                    TextView tv_quantity = (TextView) view.findViewById(R.id.tv_quantity);
                    llContainer.addView(view);

                    Glide.with(this)
                            .load(shopCartDetail.getGoods_images())
                            .into(iv_photo);
                    tv_goods_name.setText(shopCartDetail.getGoods_name());
                    tv_goods_price.setText(String.format(getString(R.string.chinese_unit), shopCartDetail.getPrice()));
                    tv_goods_propertys.setText(shopCartDetail.getGoods_attr());
                    tv_quantity.setText("x" + shopCartDetail.getNumber());
                }

                // type 1 marks a cart order, so getTransFee sends cart IDs and orderCommit sends
                // the joined IDs instead of one goods item.
                type = 1;
            } else {
                // Neither a detail nor a non-empty list was passed. finish only schedules the
                // close, so execution continues to getDefaultAddress below.
                EasyToast.showToast(this, "商品信息有误~");
                finish();
            }
        } else {

            // Without a package this is a rental order.
            if (packageListBean == null) {

                mRlDesposit.setVisibility(View.VISIBLE);
                mTvGoodsTotalTitle.setText(getString(R.string.shop_rent_goods_total));
                // Read as RentData because the goods type is not 1.
                mRentData = getIntent().getParcelableExtra(ShopPayOrderActivity.KEY_DETAIL);
                if (mRentData != null) {
                    type = 0;
                    goodsSummaryView = new GoodsBriefIntroductionViewNew(this);
                    goodsSummaryView.setData(mRentData);
                    llContainer.addView(goodsSummaryView);

                    // A quantity change updates both count fields on the RentData. The price math
                    // reads getNumber_in_cart, and updatePriceViews also refetches freight when an
                    // address is known.
                    goodsSummaryView.numberControlView.setOnNumberChangedListener(new NumberControlView.OnNumberChangedListener() {
                        @Override
                        public void onNumberChanged(int src, int current) {

                            mRentData.setSelectedGoodNum(current);
                            mRentData.setNumber_in_cart(current);
                            updatePriceViews();
                        }
                    });
                } else {
                    EasyToast.showToast(this, "商品信息有误~");
                    finish();
                }
                // Runs once for the first render when rental data is present.
                if (mRentData != null) {
                    updatePriceViews();
                }
            } else {

                // Package orders show fixed values: zero deposit and zero freight, with the goods
                // total and the amount due both equal to the package price. No freight request
                // follows on this path.
                lytTaocan.setVisibility(View.VISIBLE);
                tvTaoHead.setVisibility(View.VISIBLE);
                tvTaoHead.setText("套餐：" + packageListBean.getName());
                mRlDesposit.setVisibility(View.VISIBLE);
                tvTaoCanPriceValue.setText(String.format(getString(R.string.chinese_unit), packageListBean.getPrice()));
                mTvDesposit.setText(String.format(getString(R.string.chinese_unit), 0.0f));
                mTvFreight.setText(String.format(getString(R.string.chinese_unit), 0.0f));
                mTvGoodsTotal.setText(String.format(getString(R.string.chinese_unit), packageListBean.getPrice()));
                mTvNeedPay.setText(String.format(getString(R.string.chinese_unit), packageListBean.getPrice()));
                // Replaces the item row area with one line for each of the package's goods.
                fullTaocanList();

            }
        }
        // Runs on every path, including after the finish calls above.
        getDefaultAddress();
    }

    /**
     * Reprices the rental rows from mRentData, which must be non-null. The deposit shown is
     * deposit × number_in_cart, for example 100 × 2 = 200, in both deposit views. Freight is then
     * refetched when an address is known.
     */
    void updatePriceViews() {
        int state = AccountManager.getCurrentAccount().getState();
        mTvDesposit.setText("¥" + DecimalUtil.twoDecimal(mRentData.getDeposit() * mRentData.getNumber_in_cart()));
        tvDepositTotalValue.setText("¥" + DecimalUtil.twoDecimal(mRentData.getDeposit() * mRentData.getNumber_in_cart()));

        // Account state 1 shows the unreached-privilege text, and state 2 computes a deposit
        // discount.
        if (state == 1) {
            mTvPrivilege.setText(getString(R.string.privilege_unreache));
        } else if (state == 2) {
            Log.e("wh", "privilege =" + (1 - mRentData.getPosition_ratio()));
            // The discount is the part of the deposit not covered by the position ratio. Ratio
            // 0.3, deposit 100 and count 2 give 0.7 × 100 × 2 = 140, shown as a negative amount.
            double privil = (1 - mRentData.getPosition_ratio()) * mRentData.getDeposit() * mRentData.getNumber_in_cart();
            tvDepositDiscountValue.setText("-" + String.format(getString(R.string.chinese_unit), privil));
            // The privilege text is set only when the discount is not negative, that is, when the
            // ratio is at most 1. Otherwise it keeps its earlier text.
            if (privil >= 0) {
                mTvPrivilege.setText(String.format(getString(R.string.privilege_done), "" + DecimalUtil.twoDecimal(privil)));
            }
        } else {
            lytDepositTotal.setVisibility(View.GONE);
        }
        rlDepositDiscount.setVisibility(View.VISIBLE);
        lytDepositTotal.setVisibility(View.VISIBLE);
        lytPlanDayCount.setVisibility(View.VISIBLE);
        // Rental period rows; the day count and the date range come straight from RentData without
        // reformatting.
        tvDayCount.setText("" + mRentData.getRentDay());
        tvDayRange.setText(mRentData.getBeginTime() + "至" + mRentData.getEndTime());

        mRlDesposit.setVisibility(View.GONE);

        // Freight depends on quantity, so it is requested again. This happens only once an address
        // exists, because the fee request carries the address ID.
        if (maddressBean != null) {
            getTransFee();
        }
    }

    /**
     * Rebuilds llContainer from the package's goods list. Earlier rows are cleared first, so a
     * repeat call does not duplicate them.
     */
    private void fullTaocanList() {

        llContainer.removeAllViews();
        for (GoodsDetail.PackageListBean.GoodsListBean goodsListBean : packageListBean.getGoods_list()) {
            ListitemTaocanDetailBinding listitemTaocanDetailBinding = ListitemTaocanDetailBinding.inflate(getLayoutInflater());
            listitemTaocanDetailBinding.setViewModel(goodsListBean);
            // executePendingBindings applies the bound values at once, and the texts set below are
            // written after it.
            listitemTaocanDetailBinding.executePendingBindings();
            llContainer.addView(listitemTaocanDetailBinding.getRoot());

            listitemTaocanDetailBinding.tvTitle.setText(goodsListBean.getGoods_name());
            // The secondary line is left blank for package rows.
            listitemTaocanDetailBinding.tvOther.setText("");
            String srcPriceStr = String.format(getString(R.string.shop_goods_rent_price), goodsListBean.getPrice());
            // The whole price string of each goods is struck through. The amount charged is the
            // package price set in initView.
            SpannableString price = CharSpanUtil.setTextStrikethrough(srcPriceStr, 0, srcPriceStr.length());
            listitemTaocanDetailBinding.tvPrice.setText(price);

        }


    }

    /**
     * 不带邮费的总价
     */
    public double getTotalFeeNoTransFee() {

        // Sale goods sum price × number; for example, cart rows 5 × 2 and 3 × 1 give 13. Rentals
        // add rent and deposit: price 10, count 2, 3 days and deposit 100 give 60 + 200 = 260.
        // With account state 2 and ratio 0.3, the deposit part becomes 200 × 0.3 = 60, for a total
        // of 120.
        double totalFee = 0;
        if (mGoodsType == 1) {

            // type 1 reads the cart list; any other type reads mShopCartDetail, which must then be
            // non-null.
            if (type == 1) {
                if (mDataList != null) {
                    for (int i = 0; i < mDataList.size(); i++) {
                        double price = mDataList.get(i).getPrice();
                        totalFee += mDataList.get(i).getNumber() * price;
                    }
                }
            } else {
                totalFee = mShopCartDetail.getPrice() * mShopCartDetail.getNumber();
            }
        } else {
            //租赁品
            int state = AccountManager.getCurrentAccount().getState();
            totalFee = mRentData.getPrice() * mRentData.getNumber_in_cart() * mRentData.getRentDay() + mRentData.getDeposit() * mRentData.getNumber_in_cart();
            // State 2 replaces the full deposit with the deposit scaled by the position ratio.
            if (state == 2) {
                totalFee = mRentData.getPrice() * mRentData.getNumber_in_cart() * mRentData.getRentDay() + mRentData.getDeposit() * mRentData.getNumber_in_cart() * mRentData.getPosition_ratio();

            }
        }
        return DecimalUtil.twoDecimal(totalFee);
    }

    /**
     * Same split as getTotalFeeNoTransFee but without any deposit, so for a rental it is rent
     * only, for example 10 × 2 × 3 = 60. getTransFee adds freight and deposit to this value and
     * subtracts the discount.
     */
    public double getTotalFeeNoTransFeeNoDeposit() {
        double totalFee = 0;
        if (mGoodsType == 1) {
            if (type == 1) {
                if (mDataList != null) {
                    for (int i = 0; i < mDataList.size(); i++) {
                        totalFee += mDataList.get(i).getPrice() * mDataList.get(i).getNumber();
                    }
                }
            } else {
                totalFee = mShopCartDetail.getPrice() * mShopCartDetail.getNumber();
            }
        } else {
            totalFee = mRentData.getPrice() * mRentData.getNumber_in_cart() * mRentData.getRentDay();
        }
        return DecimalUtil.twoDecimal(totalFee);
    }

    /**
     * 获得默认收货地址
     */
    private void getDefaultAddress() {
        // On success with a non-null address, the field and the address view are set and, for
        // non-package orders, freight is requested. A null address leaves everything unchanged.
        ShopService.getInstance().getDefaultAddress(this, new DataRequestListener<AddressBean>(AddressBean.class) {
            @Override
            public void enableProgress(boolean enableProgress) {
                super.enableProgress(enableProgress);
                // When progress is requested, this calls itself with false, so super receives true
                // and then false at once.
                if (enableProgress) {
                    enableProgress(false);
                }
            }

            @Override
            public void onSuccess(AddressBean addressBean) {
                super.onSuccess(addressBean);
                if (addressBean != null) {
                    maddressBean = addressBean;
                    mDeliveryAddressView.setData(addressBean);
                    if (packageListBean == null)
                        getTransFee();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // A failed lookup only shows a toast. maddressBean keeps its value, and
                // orderCommit asks for an address if none was set.
                EasyToast.showToast(ShopPayOrderActivity.this, "获取默认地址失败");
            }
        });
    }

    /**
     * Supplies the page layout; the root is inflated without a parent.
     */
    @Override
    public View createDataView(LayoutInflater inflater, ViewGroup container,
                               Bundle savedInstanceState) {

        return inflater.inflate(R.layout.shop_activity_pay_order, null);
    }

    /**
     * 订单提交
     */
    @OnClick(R.id.btn_order_commit)
    void orderCommit() {


        // A signed-in account without a phone number gets the bind-phone dialog instead of an
        // order. A null account skips this check and goes on.
        if (AccountManager.getCurrentAccount() != null
                && TextUtils.isEmpty(AccountManager.getCurrentAccount().getPhone())) {
            showBindPhone();
        } else {
            // Every order kind needs an address with an ID; otherwise only a toast is shown.
            if (maddressBean != null && maddressBean.getId() != null) {
                String addressId = maddressBean.getId();
                // Non-package orders need the freight result first; packages skip freight
                // entirely.
                if (packageListBean == null) {
                    if (mTransFeeBean == null) {
                        EasyToast.showToast(this, "抱歉，获取运费失败~");
                    } else {

                        // Only the freight amount is sent as the fee argument, not the goods
                        // total.
                        double totalfee = mTransFeeBean.getTransFee();
                        totalfee = DecimalUtil.twoDecimal(totalfee);
                        addressId = maddressBean.getId();
                        if (mGoodsType == 1) {

                            // type 0 is a single item, sent with its count and its numeric goods
                            // item ID. Integer.parseInt throws NumberFormatException if the ID is
                            // not a number.
                            if (type == 0) {
                                ShopService.getInstance().newSaleOrder(this, 0,
                                        "", mShopCartDetail.getNumber(),
                                        Integer.parseInt(mShopCartDetail.getGoods_item_id()), totalfee, addressId, new DataRequestListener<String>(String.class) {
                                            @Override
                                            public void enableProgress(boolean enableProgress) {
                                                super.enableProgress(enableProgress);
                                                // Same progress handling as in getDefaultAddress: a
                                                // request for true is followed at once by false.
                                                if (enableProgress) {
                                                    enableProgress(false);
                                                }
                                            }

                                            @Override
                                            public void onSuccess(String s) {
                                                super.onSuccess(s);
                                                Log.e("wh", "s=" + s);
                                                // The reply is parsed into CommitOrderResultBean. A
                                                // null result leaves the page open with no message,
                                                // and a non-numeric order ID makes Long.parseLong
                                                // throw.
                                                CommitOrderResultBean orderBean = GsonUtils.string2Object(s, CommitOrderResultBean.class);
                                                if (orderBean != null) {
                                                    // Sale orders pass mode 0 to ChoicePayWayActivity;
                                                    // rentals pass 1 and packages 2.
                                                    ChoicePayWayActivity.start(ShopPayOrderActivity.this, 0, orderBean.getOrderNo(), Long.parseLong(orderBean.getOrderId()));
                                                    finish();
                                                }

                                            }

                                            @Override
                                            public void onFailure(Throwable t, int errorNo, String strMsg) {
                                                super.onFailure(t, errorNo, strMsg);

                                                EasyToast.showToast(ShopPayOrderActivity.this, strMsg);

                                            }
                                        });
                            } else if (type == 1) {
                                // Cart IDs are joined with commas and the trailing comma is cut,
                                // so IDs 11 and 12 give 11,12. Count and goods item ID are sent as
                                // 0 in this mode.
                                String ids = "";
                                for (int i = 0; i < mDataList.size(); i++) {
                                    ShopCartDetail detail = mDataList.get(i);
                                    ids += detail.getId() + ",";
                                }
                                if (ids.length() > 0) {
                                    ids = ids.substring(0, ids.length() - 1);
                                }
                                ShopService.getInstance().newSaleOrder(this, 1,
                                        ids, 0, 0, totalfee, addressId, new DataRequestListener<String>(String.class) {
                                            @Override
                                            public void enableProgress(boolean enableProgress) {
                                                super.enableProgress(enableProgress);
                                                if (enableProgress) {
                                                    enableProgress(false);
                                                }
                                            }

                                            @Override
                                            public void onSuccess(String s) {
                                                super.onSuccess(s);
                                                CommitOrderResultBean orderBean = GsonUtils.string2Object(s, CommitOrderResultBean.class);
                                                if (orderBean != null) {
                                                    ChoicePayWayActivity.start(ShopPayOrderActivity.this, 0, orderBean.getOrderNo(), Long.parseLong(orderBean.getOrderId()));
                                                    finish();
                                                }
                                            }

                                            @Override
                                            public void onFailure(Throwable t, int errorNo, String strMsg) {
                                                super.onFailure(t, errorNo, strMsg);

                                                EasyToast.showToast(ShopPayOrderActivity.this, strMsg);

                                            }
                                        });
                            }

                        } else {

                            // Rentals send quantity, rental days, goods item ID, freight, begin
                            // and end time and the address. Nothing is sent if mRentData is null.
                            if (mRentData != null) {
                                ShopService.getInstance().newRentOrder(this, mRentData.getNumber_in_cart(), mRentData.getRentDay(), mRentData.getGoodsItemId(), totalfee, mRentData.getBeginTime(), mRentData.getEndTime(), addressId, new DataRequestListener<String>(String.class) {
                                    @Override
                                    public void enableProgress(boolean enableProgress) {
                                        super.enableProgress(enableProgress);
                                    }

                                    @Override
                                    public void onSuccess(String s) {
                                        super.onSuccess(s);

                                        CommitOrderResultBean orderBean = GsonUtils.string2Object(s, CommitOrderResultBean.class);
                                        if (orderBean != null) {
                                            ChoicePayWayActivity.start(ShopPayOrderActivity.this, 1, orderBean.getOrderNo(), Long.parseLong(orderBean.getOrderId()));
                                            finish();
                                        }
                                    }

                                    @Override
                                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                                        super.onFailure(t, errorNo, strMsg);

                                        EasyToast.showToast(ShopPayOrderActivity.this, strMsg);

                                    }
                                });
                            }


                        }
                    }
                } else {

                    //提交套餐
                    IHttpRequest request = new MyHttpRequest(this);
                    // Package orders put the address ID and package ID into the URL query string
                    // and post an empty parameter set.
                    UrlParams params = new UrlParams();
                    params.put("addressId", "" + addressId);
                    params.put("packageId", "" + packageListBean.getId());
                    String url = UrlParams.getUrlWithQueryString(UrlCenter.BUY_PACKAGE_ORDER, params);
                    request.post(url, new UrlParams(), new DataRequestListener<String>(String.class) {
                        @Override
                        public void enableProgress(boolean enableProgress) {
                            super.enableProgress(enableProgress);
                        }

                        @Override
                        public void onSuccess(String s) {
                            super.onSuccess(s);

                            try {
                                JSONObject json = new JSONObject(s);
                                // optString and optInt return defaults for missing keys instead of
                                // throwing, so only a body that fails to parse reaches the catch,
                                // and on that path the page stays open.
                                ChoicePayWayActivity.start(ShopPayOrderActivity.this, 2, json.optString("order_no"), json.optInt("order_id"));
                                finish();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onFailure(Throwable t, int errorNo, String strMsg) {
                            super.onFailure(t, errorNo, strMsg);
                            EasyToast.showToast(ShopPayOrderActivity.this, strMsg);

                        }
                    });
                }
            } else {
                EasyToast.showToast(this, "请选择收货地址~");
            }
        }


    }

    /**
     * 选择收货地址
     */
    @OnClick(R.id.delivery_addresss_view)
    void address() {

        // The result comes back in onActivityResult under KEY_ADDRESS_CODE.
        AddressManagerActivity.startForResult(this, KEY_ADDRESS_CODE);

    }

    /**
     * Requests freight for the current order; on success it stores mTransFeeBean and rewrites the
     * freight, amount due and goods total. Cart orders use mode 0 with comma-joined cart IDs. A
     * single sale item or a rental uses mode 1 with goods ID, goods item ID and quantity.
     */
    public void getTransFee() {
        String feeCartIds = "";
        int feeType, feeGoodsId = 0, feeNumber = 0, feeGoodsItemId = 0;
        String feeAddressId = null;
        // Cart orders build the same comma-joined ID string as orderCommit, for example 11,12.
        if (mGoodsType == 1 && type == 1) {
            feeType = 0;
            for (int i = 0; i < mDataList.size(); i++) {
                ShopCartDetail detail = mDataList.get(i);
                feeCartIds += detail.getId() + ",";
            }
            if (feeCartIds.length() > 0) {
                feeCartIds = feeCartIds.substring(0, feeCartIds.length() - 1);
            }
        } else if (mGoodsType == 1 && type == 0) {
            feeType = 1;
            // Goods IDs are strings on ShopCartDetail and are parsed here, so a non-numeric ID
            // throws NumberFormatException.
            feeGoodsId = Integer.parseInt(mShopCartDetail.getGoods_id());
            feeNumber = mShopCartDetail.getNumber();
            feeGoodsItemId = Integer.parseInt(mShopCartDetail.getGoods_item_id());
        } else {
            feeType = 1;
            feeGoodsId = mRentData.getGoodsId();
            feeNumber = mRentData.getNumber_in_cart();
            feeGoodsItemId = mRentData.getGoodsItemId();

        }
        // Without an address the request is still sent, with a null address ID.
        if (maddressBean != null) {
            feeAddressId = maddressBean.getId();
        }
        ShopService.getInstance().getTransFee(this, feeType, feeCartIds, feeGoodsId, feeGoodsItemId, feeNumber, feeAddressId, new DataRequestListener<String>(String.class) {
            @Override
            public void onSuccess(String o) {
                super.onSuccess(o);
                // An empty reply changes nothing. A reply that parses to null clears
                // mTransFeeBean, which blocks orderCommit until a later fetch succeeds.
                if (!TextUtils.isEmpty(o)) {
                    mTransFeeBean = GsonUtils.string2Object(o, TransFeeBean.class);
                    if (mTransFeeBean != null) {
                        mTvFreight.setText("¥" + DecimalUtil.twoDecimal(mTransFeeBean.getTransFee()));
                        int state = AccountManager.getCurrentAccount().getState();
                        if (mGoodsType == 1) {
                            if (mShopCartDetail != null) {
                                //总额度
                                double total = mTransFeeBean.getTransFee() + mShopCartDetail.getNumber() * mShopCartDetail.getPrice();
                                // For a single sale item, this is freight plus count × price, for
                                // example 8 + 2 × 15 = 38, shown both as the amount due and as the
                                // goods total.
                                String totalStr = "¥" + DecimalUtil.twoDecimal(total);
                                mTvNeedPay.setText(totalStr);
                                mTvGoodsTotal.setText(totalStr);
                            }
                            if (type == 1) {
                                // For a cart, this is the item sum plus freight, for example 13 +
                                // 8 = 21.
                                double totalFee = 0;
                                for (int i = 0; i < mDataList.size(); i++) {
                                    totalFee += mDataList.get(i).getPrice() * mDataList.get(i).getNumber();
                                }
                                totalFee += mTransFeeBean.getTransFee();
                                String totalStr = "¥" + DecimalUtil.twoDecimal(totalFee);
                                mTvNeedPay.setText(totalStr);
                                mTvGoodsTotal.setText(totalStr);
                            }
                        } else {
                            //租赁品
                            double deposit = 0,
                                    discountValue = 0;
                            if (mRentData != null) {
                                // State 2 sets a discount of deposit × (1 − ratio) × count; other
                                // states keep the full deposit with no discount.
                                if (state == 2) {
                                    deposit = mRentData.getDeposit() * mRentData.getNumber_in_cart();
                                    discountValue = mRentData.getDeposit() * (1 - mRentData.getPosition_ratio()) * mRentData.getNumber_in_cart();
                                } else {
                                    deposit = mRentData.getDeposit() * mRentData.getNumber_in_cart();
                                    discountValue = 0;
                                }

                            }
                            // The rental total shown is freight plus rent plus deposit minus
                            // discount. For example, freight 8, a rent of 10×2×3, a deposit of
                            // 100×2 and a discount of 140 give 128. For states other than 2 the
                            // discount is 0.
                            double total = mTransFeeBean.getTransFee() + getTotalFeeNoTransFeeNoDeposit() + deposit - discountValue;
                            mTvNeedPay.setText("¥" + DecimalUtil.twoDecimal(total));
                            mTvGoodsTotal.setText("¥" + DecimalUtil.twoDecimal(total));

                        }

                    }
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // A failure only shows a toast, and mTransFeeBean keeps its last value.
                EasyToast.showToast(ShopPayOrderActivity.this, getString(R.string.shop_get_transfee_failure));
            }
        });
    }

    /**
     * 注册广播接收器
     */
    public void registerPayReceiver() {
        // Listens only for the "com.briraria.pay.wechat.done" action.
        payReceiver = new WechatPayReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.briraria.pay.wechat.done");
        registerReceiver(payReceiver, intentFilter);
    }

    private void unRegisterPayReceiver() {
        // A null receiver means registerPayReceiver never ran; unregistering a receiver that was
        // never registered throws IllegalArgumentException.
        if (payReceiver != null) {
            unregisterReceiver(payReceiver);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The result code is not checked, so any returned Intent for this request code is read.
        if (data != null) {
            switch (requestCode) {
                case KEY_ADDRESS_CODE:
                    // The picker returns the chosen address as a Serializable under
                    // key_address_result; a null extra keeps the current address.
                    AddressBean addressBean = (AddressBean) data.getSerializableExtra("key_address_result");
                    if (addressBean != null) {
                        maddressBean = addressBean;
                        mDeliveryAddressView.setData(maddressBean);
                        // 套餐订单没有运费
                        if (packageListBean == null)
                            getTransFee();
                    }
                    break;
            }

        }

    }

    /**
     * Offers to open BindPhoneActivity with request code 1000. Either button dismisses the dialog,
     * and no order is submitted from here.
     */
    void showBindPhone() {
        AlertDialogFragment alertDialogFrag = new AlertDialogFragment();
        alertDialogFrag.setMessage(com.briraria.buy.R.string.bind_phone_tips)
                .setPositiveButton("前往绑定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BindPhoneActivity.start(ShopPayOrderActivity.this, 1000);
                        alertDialogFrag.dismiss();
                    }
                })
                .setNegativeButton("暂不绑定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialogFrag.dismiss();
                    }
                })
                .show(getSupportFragmentManager());
    }
}
