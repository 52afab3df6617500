/*
 * Bottom-anchored dialog in which a user picks attribute values, a quantity, a number of rental
 * days and start and end dates for a rented goods item, then hands the choice to an order screen.
 * onCreate inflates the layout, binds the views, then runs initView (attribute rows, listeners,
 * default dates) before initData (price, stock, cover image, minimum day count). The day counter
 * and the two date pickers share mDateStart, mDateEndStr and mMinEndDate: changing the days or the
 * start date recomputes the end date, while picking an end date recomputes the day count. On
 * confirm, the selected attribute values are joined into a sku key and matched against the goods
 * item list, stock is checked, and either the package payment screen or the rent commit-order
 * screen is started.
 */
package com.briraria.buy.shop.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.briraria.android.framework.datetimepicker.DatePickerFragment;
import com.briraria.android.framework.httprequest.responsecallbacks.DataRequestListener;
import com.briraria.android.frameworkbase.utils.DateTimeUtil;
import com.briraria.android.frameworkbase.utils.EasyToast;
import com.briraria.buy.R;
import com.briraria.buy.shop.activity.ShopPayOrderActivity;
import com.briraria.buy.shop.module.GoodsDetail;
import com.briraria.buy.shop.module.RentData;
import com.briraria.buy.shop.module.RentRuleBean;
import com.briraria.buy.shop.service.ShopService;
import com.briraria.buy.v2.module.order.commit.CommitRentGoodsInfoBean;
import com.briraria.buy.module.order.CommitOrderInfoBean;
import com.briraria.buy.module.order.rent.commit.CommitRentOrderActivity;
import com.briraria.buy.v2.util.StringFormat;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * There are two constructors; the three-argument one sets taocanListBean, which sends sure() to
 * the package payment screen instead of the rent order screen.
 */
public class ShoppingRentDialog extends Dialog {


    @Bind(R.id.plus_minus_view_rent_day)
    PlusMinusView mPlusMinusDaysView;
    @Bind(R.id.plus_minus_view_rent_num)
    PlusMinusView mPMVRentNum;
    @Bind(R.id.tv_start_date)
    TextView mTvStartaDate;
    @Bind(R.id.tv_end_date)
    TextView mTvEndDate;
    @Bind(R.id.iv_shop_cart)
    ImageView mImgCart;
    @Bind(R.id.tv_shop_cart_price)
    TextView mTvPrice;
    @Bind(R.id.tv_shop_stock_num)
    TextView mTvStockNum;
    @Bind(R.id.img_rent_question)
    ImageView mImgQuestion;

    @Bind(R.id.container_min_rent)
    ViewGroup containerMinRent;
    @Bind(R.id.tv_min_rent_tip)
    TextView tvMinRentTip;

    /**
     * Start and end dates as the text shown in the two date views and passed into RentData;
     * mDateStart is the parsed form of mDateStartStr and is the one used for date arithmetic.
     */
    private String mDateStartStr;
    private String mDateEndStr;
    private Date mDateStart;

    @Bind(R.id.ll_attrs)
    LinearLayout mLlAttrs;
    /**
     * Holds one view per non-null attribute in goods_attr_list, in list order; that order fixes
     * the order of the pairs in the sku key built by checkChooseAttr and getCurrentAttrItemBean.
     */
    private List<GoodsAttributeView> mAttrViews = new ArrayList<>();
    /**
     * Goods item matching the full current attribute selection, updated on each attribute change;
     * it stays null for goods without attributes and whenever any attribute is unselected.
     */
    private GoodsDetail.GoodsItemListBean currentAttrItemBean;
    /**
     * Starts as the goods cover in initData and is replaced by the image of whichever attribute
     * value was selected last.
     */
    private String mSelectedGoodsCover = "";//加入到购物车图片的URL

    private Context mContext;
    private GoodsDetail mGoods;


    /**
     * Earliest allowed start date, fixed in initView as today plus beginDay; a start date picked
     * before it is rejected.
     */
    private Date mMinStartRentTime;
    /**
     * It is at least 1, even when begin_day is 0 or negative.
     */
    private int beginDay;//距离现在最小开始时间

    /**
     * Kept in a field so the close button's listener, which is created before this dialog exists,
     * can dismiss it.
     */
    AlertDialog alertDialogQuest = null;
    /**
     * Computed once in initEndDaysStr and not moved when the start date changes later.
     */
    private Date mMinEndDate;//距离开始时间最小结束时间

    /**
     * The false set here is replaced by the true set in onAttachedToWindow once the window
     * attaches.
     */
    public ShoppingRentDialog(@NonNull Context context, GoodsDetail goods) {
        super(context, R.style.Shop_my_dialog_style);
        this.mGoods = goods;
        this.mContext = context;
        this.setCanceledOnTouchOutside(false);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shopping_rent_dialog);
        ButterKnife.bind(this);
        // initView must run after binding because it reads the bound views. It also computes the
        // initial end date before initData raises the day counter's minimum.
        initView();
        initData();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        getWindow().setGravity(Gravity.BOTTOM);
        setCanceledOnTouchOutside(true);//设置点击Dialog外部任意区域关闭Dialog

        WindowManager m = this.getWindow().getWindowManager();
        m.getDefaultDisplay();
        WindowManager.LayoutParams p = this.getWindow().getAttributes();
        // -1 is MATCH_PARENT, so the dialog spans the screen width at a fixed height of 1000
        // pixels, anchored to the bottom.
        p.width = -1;
        p.height = 1000;
        this.getWindow().setAttributes(p);
    }

    private void initData() {
        // Price and stock start with goods-level values; an attribute selection later replaces
        // them with the matched item's values.
        mTvPrice.setText("¥" + mGoods.getPrice());
        mTvStockNum.setText(String.format(mContext.getString(R.string.shop_goods_stock_num), mGoods.getStock()));
        this.mSelectedGoodsCover = mGoods.getGoods_cover();
        Glide.with(mContext).load(mGoods.getGoods_cover()).into(mImgCart);
        // Only a positive min_rent_day puts a floor on the day counter; zero or a negative value
        // leaves the counter's own minimum.
        if (mGoods.getMin_rent_day() > 0) {
            mPlusMinusDaysView.setMinNum(mGoods.getMin_rent_day());
        }
    }

    private void initView() {
        findViewById(R.id.iv_shop_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });


        // The end date follows the day counter: setEndDaysStr runs whenever either step count
        // reported by the counter is positive.
        mPlusMinusDaysView.setOnNumChange(new PlusMinusView.OnPlusMinusListener() {
            @Override
            public void onPlusMinus(int plusNum, int minusNum) {
                if (minusNum > 0 || plusNum > 0) {
                    setEndDaysStr();
                }
            }
        });
        // The initial cap is the total goods stock; an attribute selection replaces it with the
        // matched item's stock.
        mPMVRentNum.setMaxNum(mGoods.getStock());

        List<GoodsDetail.GoodsAttrListBean> goods_attr_list = mGoods.getGoods_attr_list();
        if (goods_attr_list != null) {
            for (int i = 0; i < goods_attr_list.size(); i++) {
                if (goods_attr_list.get(i) == null || goods_attr_list.get(i) == null) {
                    continue;
                }
                final GoodsAttributeView goodsAttributeView = new GoodsAttributeView(mContext);
                GoodsDetail.GoodsAttrListBean goodsAttrListBean = goods_attr_list.get(i);
                goodsAttributeView.setData(goodsAttrListBean);
                mLlAttrs.addView(goodsAttributeView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                goodsAttributeView.setOnCheckedChangedListener(new GoodsAttributeView.OnCheckedChangedListener() {
                    @Override
                    public void onCheckedChange() {
                        // Any change swaps the cart image to the chosen value's image, then
                        // resolves the goods item for the whole selection. If one matches, the
                        // rent count is capped at its stock and reset to 1, and the stock text and
                        // price switch to that item's values.
                        GoodsDetail.GoodsAttrListBean.ValueListBean selectValueBean = goodsAttributeView.getSelectValueBean();
                        if (selectValueBean != null) {
                            mSelectedGoodsCover = selectValueBean.getAttr_image();
                            Glide.with(mContext).load(selectValueBean.getAttr_image()).into(mImgCart);
                        }
                        currentAttrItemBean = getCurrentAttrItemBean();
                        if (currentAttrItemBean != null) {
                            mPMVRentNum.setMaxNum(currentAttrItemBean.getStock());
                            mPMVRentNum.setNum(1);
                            // A stock of zero or less shows the sold-out text instead of a count.
                            if (currentAttrItemBean.getStock() <= 0) {
                                mTvStockNum.setText(mContext.getString(R.string.shop_sold_out));
                            } else {
                                mTvStockNum.setText(String.format(mContext.getString(R.string.shop_goods_stock_num), currentAttrItemBean.getStock()));
                            }

                            mPriceSelected = currentAttrItemBean.getPrice();
                            mTvPrice.setText("¥" + mPriceSelected);
                        }
                    }
                });

                mAttrViews.add(goodsAttributeView);
            }
        }

        // The start date defaults to today plus beginDay days: begin_day 3 gives three days ahead,
        // while begin_day 0 or 1 gives the next day. The same date becomes the earliest allowed
        // start.
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(DateTimeUtil.parseDateStr(DateTimeUtil.getCurrDateStr()));
        beginDay = 1;
        if(mGoods.getBegin_day() > 1){
            beginDay = mGoods.getBegin_day();
        }
        calendar.add(Calendar.DAY_OF_MONTH, beginDay);
        Date time = calendar.getTime();
        mMinStartRentTime = calendar.getTime();
        mDateStartStr = DateTimeUtil.getDateStr(time);
        mDateStart = DateTimeUtil.parseDateStr(mDateStartStr);

        mTvStartaDate.setText(mDateStartStr);

        // Sets the initial end date from the start date, the counter and the minimum rent days,
        // and records it as the minimum end date.
        initEndDaysStr();
        if (mGoods != null) {
            setMinRentText();
            containerMinRent.setVisibility(View.VISIBLE);
        } else {
            containerMinRent.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the end to start + counter + min_rent_day - 1 days. With a counter of 1 and
     * min_rent_day 3 the end is three days after the start; with min_rent_day 0 it equals the
     * start date.
     */
    public void initEndDaysStr() {
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(mDateStart);
        //加当天所有租赁天数
        calendar.add(Calendar.DAY_OF_MONTH, mPlusMinusDaysView.getNum() + mGoods.getMin_rent_day() - 1);
        Date time = calendar.getTime();
        mMinEndDate = calendar.getTime();
        mDateEndStr = DateTimeUtil.getDateStr(time);
        mTvEndDate.setText(mDateEndStr);
    }

    /**
     * Later end-date updates add only the counter value to the start, without the min_rent_day
     * term used at first; a counter of 5 puts the end five days after the start. mMinEndDate is
     * left unchanged.
     */
    public void setEndDaysStr() {
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(mDateStart);
        calendar.add(Calendar.DAY_OF_MONTH, mPlusMinusDaysView.getNum());
        Date time = calendar.getTime();
        mDateEndStr = DateTimeUtil.getDateStr(time);
        mTvEndDate.setText(mDateEndStr);
    }

    /**
     * Returns the selected value of each attribute view in order and skips unselected ones, so the
     * list can be shorter than mAttrViews; with no attribute views it is empty.
     */
    public List<GoodsDetail.GoodsAttrListBean.ValueListBean> getAttrsValues() {
        List<GoodsDetail.GoodsAttrListBean.ValueListBean> valueListBeanList = new ArrayList<>();
        if (mAttrViews.size() > 0) {
            for (int i = 0; i < mAttrViews.size(); i++) {
                GoodsAttributeView goodsAttributeView = mAttrViews.get(i);

                GoodsDetail.GoodsAttrListBean.ValueListBean selectedAttr = goodsAttributeView.getSelectedAttr();

                if (selectedAttr != null) {
                    valueListBeanList.add(selectedAttr);
                }
            }
        }
        return valueListBeanList;
    }

    /**
     * Readable form of the selection, such as Color:Red;Size:L;. Each checkChooseAttr call
     * rebuilds it, and sure stores it on RentData and the commit bean.
     */
    String mSelectedAttrName;

    /**
     * Joins parent_attr_id:value-id pairs with '#'; selections 1:5 and 2:9 give 1:5#2:9 once the
     * trailing '#' is cut. At the first attribute with no selection it shows a prompt naming that
     * attribute and returns an empty string, which sure treats as a reason to stop. With no
     * attribute views it also returns an empty string.
     */
    public String checkChooseAttr() {
        mSelectedAttrName = "";
        String goods_sku_all = "";
        if (mAttrViews.size() > 0) {
            for (int i = 0; i < mAttrViews.size(); i++) {
                GoodsAttributeView goodsAttributeView = mAttrViews.get(i);
                GoodsDetail.GoodsAttrListBean attrListBean = goodsAttributeView.getData();
                GoodsDetail.GoodsAttrListBean.ValueListBean valueListBean = goodsAttributeView.getSelectedAttr();
                if (valueListBean != null) {
                    String goods_sku = valueListBean.getParent_attr_id() + ":" + valueListBean.getId();
                    goods_sku_all = goods_sku_all + goods_sku + "#";
                    mSelectedAttrName = mSelectedAttrName + valueListBean.getParent_attr_name() + ":" + valueListBean.getAttr_value() + ";";

                } else {
                    // Fallback label used when the attribute row has no data.
                    String attrName = "属性";
                    if (attrListBean != null) {
                        attrName = attrListBean.getAttr_name();
                    }
                    EasyToast.showToast(mContext, "请选择" + attrName);
                    return "";
                }
            }
        }


        goods_sku_all = !TextUtils.isEmpty(goods_sku_all) ? goods_sku_all.substring(0, goods_sku_all.length() - 1) : "";
        return goods_sku_all;
    }

    /**
     * Opens a date picker through the host activity, so mContext must be an AppCompatActivity. A
     * pick before mMinStartRentTime shows a tip and keeps the picker open. An accepted pick
     * updates both start fields, closes the picker and moves the end date to the start plus the
     * day counter.
     */
    @OnClick(R.id.tv_start_date)
    void startDat() {
        final DatePickerFragment datePickerFragment = new DatePickerFragment();
        AppCompatActivity activity = (AppCompatActivity) mContext;
        datePickerFragment.show(activity.getSupportFragmentManager());
        datePickerFragment.setOnDateSelectedListener(new DatePickerFragment.OnDateSelectedListener() {
            @Override
            public void onDateSelected(int year, int monthOfYear, int dayOfMonth) {
                // Month and day below 10 get a leading zero, so 7 becomes 07, and the string has
                // fixed-width fields before it is parsed.
                String m = "" + monthOfYear;
                if (monthOfYear < 10) {
                    m = "0" + monthOfYear;
                }
                String d = "" + dayOfMonth;
                if (dayOfMonth < 10) {
                    d = "0" + dayOfMonth;
                }
                String temp = year + "-" + m + "-" + d;
                Date tempDate = DateTimeUtil.parseDateStr(temp);
                Date dateToDay = new Date();
                if (tempDate.before(mMinStartRentTime)) {
                    EasyToast.showToast(mContext, mContext.getString(R.string.shop_rent_start_date_tip));
                } else {
                    mDateStartStr = year + "-" + m + "-" + d;
                    mDateStart = DateTimeUtil.parseDateStr(mDateStartStr);
                    mTvStartaDate.setText(mDateStartStr);
                    datePickerFragment.dismiss();
                    setEndDaysStr();
                }
            }
        });
    }

    /**
     * Price of the item matched by the latest attribute selection, shown in the price view.
     */
    private double mPriceSelected;

    @OnClick(R.id.btn_sure)
    void sure() {
        int plusNum = 0;
        CommitRentGoodsInfoBean commitRentGoodsInfoBean = new CommitOrderInfoBean();

        getAttrsValues();
        RentData rentData = new RentData();

        // Goods without attribute views rent the first entry of goods_item_list; if that list is
        // empty or its first entry is null, the item fields stay unset.
        if (mAttrViews == null || mAttrViews.isEmpty()) {
            List<GoodsDetail.GoodsItemListBean> goods_item_list = this.mGoods.getGoods_item_list();
            if (goods_item_list != null && !goods_item_list.isEmpty()) {
                GoodsDetail.GoodsItemListBean goodsItemListBean = goods_item_list.get(0);
                if (goodsItemListBean != null) {
                    rentData.setGoodsItemId(goodsItemListBean.getId());
                    rentData.setDeposit(goodsItemListBean.getDeposit());
                    rentData.setPrice(goodsItemListBean.getPrice());
                    commitRentGoodsInfoBean.setGoodsAttrId(String.valueOf(goodsItemListBean.getId()));
                    commitRentGoodsInfoBean.setDeposit(String.valueOf(goodsItemListBean.getDeposit()));
                    commitRentGoodsInfoBean.setPrice(String.valueOf(goodsItemListBean.getPrice()));
                }
            }
        } else {
            // With attributes, the sku key must equal one item's goods_sku exactly, including the
            // order of the pairs; the first match fills RentData and the commit bean.
            String attr = checkChooseAttr();
            if (TextUtils.isEmpty(attr)) {
                return;
            }

            List<GoodsDetail.GoodsItemListBean> goods_item_list = this.mGoods.getGoods_item_list();
            if (goods_item_list != null) {
                for (int i = 0; i < goods_item_list.size(); i++) {
                    GoodsDetail.GoodsItemListBean goodsItemListBean = goods_item_list.get(i);
                    if (goodsItemListBean == null) {
                        continue;
                    }

                    if (attr.equals(goodsItemListBean.getGoods_sku())) {
                        // plusNum takes the matched item's id, so it stays 0 when the loop finds
                        // no match.
                        plusNum = goodsItemListBean.getId();
                        rentData.setGoodsItemId(plusNum);
                        rentData.setGoods_attr(mSelectedAttrName);
                        rentData.setDeposit(goodsItemListBean.getDeposit());
                        rentData.setPrice(goodsItemListBean.getPrice());

                        commitRentGoodsInfoBean.setGoodsAttrId(String.valueOf(goodsItemListBean.getId()));
                        commitRentGoodsInfoBean.setDeposit(String.valueOf(goodsItemListBean.getDeposit()));
                        commitRentGoodsInfoBean.setPrice(String.valueOf(goodsItemListBean.getPrice()));
                        commitRentGoodsInfoBean.setSpec(mSelectedAttrName);
                        break;
                    }
                }
            }

            // A plusNum of 0 stops here with an invalid-selection message and no order is started.
            if (plusNum == 0) {
                EasyToast.showToast(mContext, "抱歉，选择的属性有误~");
                return;
            }
        }


        // currentAttrItemBean is only set through attribute changes, so goods without attributes
        // are checked against the total stock.
        if ((currentAttrItemBean != null ? currentAttrItemBean.getStock() : mGoods.getStock()) <= 0) {
            EasyToast.showToast(mContext, mContext.getString(R.string.shop_sold_out_tips));
            return;
        }


        // Both dates come from the text fields, as last set by the counter or the pickers.
        rentData.setBeginTime(mDateStartStr);
        rentData.setEndTime(mDateEndStr);

        rentData.setRentDay(mPlusMinusDaysView.getNum());
        rentData.setNumber_in_cart(1);
        rentData.setGoodsId(mGoods.getId());
        rentData.setGoods_name(mGoods.getGoods_name());
        rentData.setGoods_images(mSelectedGoodsCover);
        rentData.setNumber_in_cart(mPMVRentNum.getNum());
        rentData.setPosition_ratio(mGoods.getPosition_ratio());


        rentData.setSelectedGoodNum(mPMVRentNum.getNum());
        commitRentGoodsInfoBean.setGoodsId(String.valueOf(mGoods.getId()));
        commitRentGoodsInfoBean.setGoodsName(mGoods.getGoods_name());
        commitRentGoodsInfoBean.setGoodsImgUrl(mSelectedGoodsCover);
        commitRentGoodsInfoBean.setNumber("1");

        // A package passed to the three-argument constructor sends RentData to
        // ShopPayOrderActivity with type 2; otherwise the commit bean goes to the rent order
        // screen.
        if (taocanListBean != null) {
            //套餐
            ShopPayOrderActivity.start(mContext, 2, rentData, taocanListBean);
        } else {
            startRentCommitOrderActivity(commitRentGoodsInfoBean);

        }
        dismiss();
    }

    /**
     * Writes the goods-level id, image, name, price, deposit, a count of 1 and the minimum rent
     * days into the bean, then starts CommitRentOrderActivity with the bean under the
     * CommitRentInfo extra. The goods-level price and deposit are written last, so they are the
     * values the extra carries.
     */
    private void startRentCommitOrderActivity(CommitRentGoodsInfoBean infoBean) {

        infoBean.setGoodsId("" + mGoods.getId());
        infoBean.setGoodsImgUrl(mSelectedGoodsCover);
        infoBean.setGoodsName(mGoods.getGoods_name());
        infoBean.setPrice("" + mGoods.getPrice());
        infoBean.setDeposit("" + mGoods.getDeposit());
        infoBean.setNumber("1");

        infoBean.setMinRentTime(String.valueOf(mGoods.getMin_rent_day()));

        Intent intent = new Intent(mContext, CommitRentOrderActivity.class);
        intent.putExtra("CommitRentInfo", infoBean);
        mContext.startActivity(intent);
        dismiss();

    }


    /**
     * Builds the same key as checkChooseAttr but shows no message. It returns null as soon as any
     * attribute lacks a selection, when there are no attribute views, or when no item's goods_sku
     * equals the key; otherwise it returns the first matching item.
     */
    public GoodsDetail.GoodsItemListBean getCurrentAttrItemBean() {
        GoodsDetail.GoodsItemListBean goodsItemListBean = null;
        String goods_sku_all = "";
        for (int i = 0; i < mAttrViews.size(); i++) {
            GoodsAttributeView goodsAttributeView = mAttrViews.get(i);
            goodsAttributeView.getData();
            GoodsDetail.GoodsAttrListBean.ValueListBean valueListBean = goodsAttributeView.getSelectedAttr();
            if (valueListBean == null) {
                return goodsItemListBean;
            }
            String goods_sku = valueListBean.getParent_attr_id() + ":" + valueListBean.getId();
            goods_sku_all = goods_sku_all + goods_sku + "#";

        }
        if (TextUtils.isEmpty(goods_sku_all)) {
            return goodsItemListBean;
        }

        goods_sku_all = goods_sku_all.substring(0, goods_sku_all.length() - 1);

        List<GoodsDetail.GoodsItemListBean> goods_item_list = this.mGoods.getGoods_item_list();
        if (goods_item_list != null) {
            for (int i = 0; i < goods_item_list.size(); i++) {
                GoodsDetail.GoodsItemListBean tempBean = goods_item_list.get(i);
                if (tempBean == null) {
                    continue;
                }

                if (goods_sku_all.equals(tempBean.getGoods_sku())) {
                    return tempBean;
                }
            }
        }
        return goodsItemListBean;
    }

    /**
     * Fetches the rental rules and shows them in an alert with a close button. The text is a
     * discount heading followed by each discount line, then an overdue heading and its lines, with
     * every line ending in a newline; a null list is left out together with its heading. A null
     * result or a failed request shows a failure toast.
     */
    @OnClick(R.id.img_rent_question)
    void requestion() {
        //这里添加租赁规则介绍
        ShopService.getInstance().getRentRule(mContext, new DataRequestListener<RentRuleBean>(RentRuleBean.class) {
            @Override
            public void onSuccess(RentRuleBean rentRuleBean) {
                super.onSuccess(rentRuleBean);
                if (rentRuleBean != null) {
                    String content = "";
                    List<String> discount = rentRuleBean.getDiscount();

                    if (discount != null) {
                        content = content + mContext.getString(R.string.shop_rent_discount) + "\n";
                        for (String str : discount) {
                            content = content + str + "\n";
                        }
                    }

                    List<String> overdue = rentRuleBean.getOverdue();
                    if (overdue != null) {
                        content = content + mContext.getString(R.string.shop_rent_punishment) + "\n";
                        for (String str : overdue) {
                            content = content + str + "\n";
                        }
                    }
                    // Inflated with a null parent because the AlertDialog supplies the container.
                    View superView = LayoutInflater.from(mContext).inflate(R.layout.shop_dialog_rent_question, null);
                    TextView tvContent = (TextView) superView.findViewById(R.id.tv_content);
                    superView.findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (alertDialogQuest != null) {
                                alertDialogQuest.dismiss();
                            }
                        }
                    });
                    tvContent.setText(content);
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(mContext);
                    builder1.setView(superView);
                    // Stored before show so the close listener above, which reads the field at
                    // click time, can reach it.
                    alertDialogQuest = builder1.create();
                    alertDialogQuest.show();
                } else {
                    EasyToast.showToast(mContext, "获取租赁规则失败");
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                EasyToast.showToast(mContext, "获取租赁规则失败");
            }
        });
    }


    /**
     * Uses the same activity cast and zero-padding as startDat. An accepted pick updates the end
     * text, sets the day counter from getDateSpace and closes the picker; the start date is left
     * as it is.
     */
    @OnClick(R.id.tv_end_date)
    void endDate() {
        final DatePickerFragment datePickerFragment = new DatePickerFragment();
        AppCompatActivity activity = (AppCompatActivity) mContext;
        datePickerFragment.show(activity.getSupportFragmentManager());
        datePickerFragment.setOnDateSelectedListener(new DatePickerFragment.OnDateSelectedListener() {
            @Override
            public void onDateSelected(int year, int monthOfYear, int dayOfMonth) {
                String m = "" + monthOfYear;
                if (monthOfYear < 10) {
                    m = "0" + monthOfYear;
                }
                String d = "" + dayOfMonth;
                if (dayOfMonth < 10) {
                    d = "0" + dayOfMonth;
                }
                String temp = year + "-" + m + "-" + d;
                Date tempDate = DateTimeUtil.parseDateStr(temp);
                Date dateToDay = new Date();
                // The end date must not be earlier than the initial minimum end date and must be
                // after the start date. The day picker is then set to the whole-day gap between
                // the start and end dates.
                if (tempDate.before(mMinEndDate) || !tempDate.after(mDateStart)) {
                    EasyToast.showToast(mContext, mContext.getString(R.string.shop_rent_end_date_tip));
                } else {

                    String tempEnd = year + "-" + m + "-" + d;
                    Date tempDateEnd = DateTimeUtil.parseDateStr(tempEnd);
                    mDateEndStr = DateTimeUtil.getDateStr(tempDateEnd);
                    mTvEndDate.setText(mDateEndStr);
                    // For a start and an end three days apart at the same time of day,
                    // getDateSpace gives 3, which becomes the counter value.
                    mPlusMinusDaysView.setNum(getDateSpace(mDateStart, tempDateEnd));
                    datePickerFragment.dismiss();
                }
            }
        });

    }

    /**
     * Package chosen for this rental, or null when the two-argument constructor is used; whether
     * it is set decides which screen sure opens.
     */
    GoodsDetail.PackageListBean taocanListBean;

    public ShoppingRentDialog(@NonNull Context context, GoodsDetail goods, GoodsDetail.PackageListBean taocanListBean) {
        super(context, R.style.Shop_my_dialog_style);
        this.mGoods = goods;
        this.mContext = context;
        this.taocanListBean = taocanListBean;
        this.setCanceledOnTouchOutside(false);
    }

    private void setMinRentText() {
        // Minimum total is min_rent_day times the unit price, computed with BigDecimal; 3 days at
        // 10.5 gives 31.5, which StringFormat.chinaMoney then formats for the tip.
        String totalPrice = new BigDecimal(mGoods.getMin_rent_day()).multiply(new BigDecimal(mGoods.getPrice())).toString();

        tvMinRentTip.setText(mContext.getString(R.string.tip_goods_attr_dialog_min_rent,
                String.valueOf(mGoods.getMin_rent_day()),
                StringFormat.chinaMoney(totalPrice)));
    }


    /**
     * Returns whole days from date1 to date2. Both times are taken in seconds and subtracted, then
     * divided by 3600 and by 24 with integer division, so a partial day is dropped and 36 hours
     * gives 1. A date2 earlier than date1 gives zero or a negative count.
     */
    public int getDateSpace(Date date1, Date date2) {
        Calendar calst = Calendar.getInstance();
        Calendar caled = Calendar.getInstance();
        calst.setTime(date1);
        caled.setTime(date2);
        return (((int) (caled.getTime().getTime() / 1000)) - ((int) (calst.getTime().getTime() / 1000))) / 3600 / 24;
    }

}
