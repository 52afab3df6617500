/*
 * Runs the checkout screen for a sale order. The goods list and purchase type come from the
 * launching intent into one shared SaleOrderViewBean. A page refresh chains the default-address
 * lookup, the freight request and an optional coupon count. calcSaleOrderViewBean then derives the
 * totals, and the result goes to the adapter and the price bar. Picking an address or a coupon in
 * another screen comes back through onActivityResult, which repeats the same
 * recalculate-and-display steps. The submit button posts the order, then opens either the order
 * list or the payment screen. onViewCreated needs bindView to have run first, or mRecyclerView and
 * navigateBottom are null.
 */
package com.briraria.buy.module.order.sale.commit;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import org.utils.base.collection.CollectionUtils;
import com.briraria.buy.v2.util.DisposableUtils;
import com.obbemex.shop.repository.data.AddressBean;
import com.obbemex.shop.repository.data.CommitOrderResultBean;
import com.obbemex.shop.repository.data.CouponItemBean;
import com.obbemex.shop.repository.data.CouponListBean;
import com.obbemex.shop.repository.data.FreightInfoBean;
import com.obbemex.shop.repository.data.ShopCartDetail;
import com.obbemex.shop.repository.net.FailureBean;
import com.obbemex.shop.repository.net.HttpHandler;
import com.obbemex.shop.repository.net.ServerField;
import com.obbemex.shop.repository.remote.RemoteAddressRepository;
import com.obbemex.shop.repository.remote.RemoteCouponRepository;
import com.obbemex.shop.repository.remote.RemoteFreightRepository;
import com.obbemex.shop.repository.remote.RemoteOrderRepository;
import com.briraria.buy.R;
import com.briraria.buy.ServerTaskObserver;
import com.briraria.buy.base.BaseV2Activity;
import com.briraria.buy.util.StringFormat;
import com.briraria.buy.util.event.CommitOrderMessage;
import com.briraria.buy.view.GlobalToast;
import com.briraria.buy.view.dialog.DialogFactory;
import com.briraria.buy.view.listener.OnPageRefreshListener;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.util.List;

import org.dalmemex.eventbus.EventBus;
import org.dalmemex.flight.Flight;
import org.dalmemex.flight.Ticket;

/**
 * Also acts as the adapter's header click listener, so address and coupon row taps arrive here.
 */
public class CommitSaleOrderActivity extends BaseV2Activity implements CommitSaleOrderAdapter.OnItemClickListener {
    private RecyclerView mRecyclerView;
    private CommitSaleOrderAdapter mAdapter;
    /**
     * Holds only the most recent request's disposable, because every onStart overwrites it, so
     * onDestroy can dispose only that one.
     */
    private Disposable mDisposable;
    /**
     * Created in onCreateViewBefore and mutated by the refresh chain, which hands this same object
     * to the adapter. After a successful refresh, mAdapter.getSaleOrderViewBean() and this field
     * are therefore one object.
     */
    private SaleOrderViewBean saleOrderViewBean;
    /**
     * Holds the submit bar; it is visible only after a successful load, so the order cannot be
     * submitted before address and prices exist.
     */
    private View navigateBottom;
    private TextView tvTotalPrice;

    @Override
    protected void onCreateViewBefore(Bundle savedInstanceState) {
        saleOrderViewBean = new SaleOrderViewBean();
        // Unchecked cast of the serialized cart items passed by the caller; every later step
        // assumes this list is non-empty.
        List<ShopCartDetail> shopCartDetailList = (List<ShopCartDetail>) getIntent().getSerializableExtra("goodsList");
        saleOrderViewBean.setShopCartDetailList(shopCartDetailList);
        // A missing extra falls back to 0, which the code elsewhere treats as a direct purchase.
        saleOrderViewBean.setType(getIntent().getIntExtra("type", 0));
        // Placeholder discount until the first calcSaleOrderViewBean call replaces it.
        saleOrderViewBean.setPreferentialPrice("0.00");
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_commit_sale_order;
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        // The bar starts hidden and is shown only by a successful refresh.
        navigateBottom.setVisibility(View.GONE);
        mAdapter = new CommitSaleOrderAdapter(this);
        // Registered before the adapter is asked to refresh at the end of this method.
        setOnRefreshListener();
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
        setOnProtocolClickListener();
        setOnSubmitClickListener();
        mAdapter.notifyPageRefresh();
    }

    private void setOnRefreshListener() {
        mAdapter.setOnPageRefreshListener(new OnPageRefreshListener() {
            // Both concatMap steps run on the io scheduler and write into the shared bean there;
            // only the final observer runs on the main thread.
            @Override
            public void onPageRefresh() {
                // 获取用户默认地址
                HttpHandler.create(RemoteAddressRepository.class)
                        .getUserDefaultAddress(ServerField.getAuthorizationHeader())
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .concatMap(new Function<AddressBean, Observable<FreightInfoBean>>() {
                            @Override
                            public Observable<FreightInfoBean> apply(AddressBean addressBean) throws Exception {
                                // With no default address, the freight request is skipped by
                                // emitting a FreightInfoBean flagged null, so the next step sets
                                // freight to 0.00 and the chain still completes.
                                if (addressBean.isNull()) {
                                    saleOrderViewBean.setAddressBean(null);
                                    FreightInfoBean result = new FreightInfoBean();
                                    result.setNull(true);
                                    return Observable.just(result);  // 封装成直接抛出的Observable
                                } else {
                                    saleOrderViewBean.setAddressBean(addressBean);
                                    // 获取运费支出
                                    return createFreightObserve(saleOrderViewBean, addressBean);
                                }
                            }
                        })
                        .concatMap(new Function<FreightInfoBean, Observable<SaleOrderViewBean>>() {
                            @Override
                            public Observable<SaleOrderViewBean> apply(FreightInfoBean freightInfoBean) throws Exception {
                                if (freightInfoBean.isNull()) {   // 没有运费信息，运费为0元
                                    saleOrderViewBean.setFreight("0.00");
                                } else {      // 获取成功
                                    saleOrderViewBean.setFreight(freightInfoBean.getTransFee());
                                }
                                List<ShopCartDetail> shopCartDetailList = saleOrderViewBean.getShopCartDetailList();
                                // A coupon count is fetched only for a single-item order, using
                                // that item's id and quantity; for several items the count is set
                                // to null. combineLatest pairs the already-emitted bean with the
                                // coupon response, so one value comes out once the coupon list
                                // arrives.
                                if (shopCartDetailList.size() == 1) {
                                    ShopCartDetail shopCartDetail = shopCartDetailList.get(0);
                                    return Observable.combineLatest(
                                            Observable.just(saleOrderViewBean),
                                            HttpHandler.create(RemoteCouponRepository.class)
                                                    .getStateCouponList(ServerField.getAuthorizationHeader(),
                                                            String.valueOf(shopCartDetail.getGoods_item_id()),
                                                            shopCartDetail.getNumber(), 0),
                                            new BiFunction<SaleOrderViewBean, CouponListBean, SaleOrderViewBean>() {
                                                @Override
                                                public SaleOrderViewBean apply(SaleOrderViewBean saleOrderViewBean,
                                                                               CouponListBean couponListBean) throws Exception {
                                                    // Stores how many coupons the server returned for
                                                    // this item.
                                                    saleOrderViewBean.setCouponNumber(CollectionUtils.listSize(couponListBean.getList()));
                                                    return saleOrderViewBean;
                                                }
                                            });
                                } else {
                                    saleOrderViewBean.setCouponNumber(null);
                                    return Observable.just(saleOrderViewBean);
                                }
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ServerTaskObserver<SaleOrderViewBean>() {
                            @Override
                            public void onSuccess(SaleOrderViewBean saleOrderViewBean) {
                                // The totals must be recalculated before both the adapter and the
                                // price text are updated, because the two read the pay price.
                                SaleOrderViewBean updatedSaleOrderViewBean = calcSaleOrderViewBean(saleOrderViewBean);
                                mAdapter.updateSource(updatedSaleOrderViewBean);
                                updateTotalPriceText(updatedSaleOrderViewBean);
                                navigateBottom.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onFailure(FailureBean failureBean) {
                                // On any failure in the chain, the cells are cleared and the
                                // submit bar is hidden again.
                                mAdapter.notifyFailure();
                                GlobalToast.show(failureBean.failureMessage(getApplicationContext()));
                                navigateBottom.setVisibility(View.GONE);
                            }

                            @Override
                            public void onStart(Disposable disposable) {
                                mDisposable = disposable;
                            }
                        });
            }
        });
    }

    @Override
    protected void bindView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
        tvTotalPrice = (TextView) findViewById(R.id.tv_total_price);
        navigateBottom = findViewById(R.id.navigate_bottom);
    }

    private void setOnProtocolClickListener() {
        TextView actionProtocol = (TextView) findViewById(R.id.action_protocol);
        // The layout text is expected to contain the character 《. The text before it is shown
        // gray, and from it to the end it becomes the clickable protocol link.
        int position = actionProtocol.getText().toString().indexOf("《");
        SpannableString spannableString = new SpannableString(actionProtocol.getText().toString());
        // Without LinkMovementMethod, the ClickableSpan would never receive taps.
        actionProtocol.setMovementMethod(LinkMovementMethod.getInstance());
        spannableString.setSpan(new ForegroundColorSpan(0xFFB9B9B9), 0, position, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                // Sets the link color and removes the default underline that ClickableSpan draws.
                ds.setColor(Color.parseColor("#848484"));
                ds.setUnderlineText(false); //去掉下划线
            }

            @Override
            public void onClick(View widget) {
                Flight.with(CommitSaleOrderActivity.this).path("/protocol/sale").out();
            }
        }, position, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        actionProtocol.setText(spannableString);
    }

    private void setOnSubmitClickListener() {
        findViewById(R.id.action_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the bean from the adapter, which is the same object the refresh filled; an
                // order is never sent without an address.
                SaleOrderViewBean saleOrderViewBean = mAdapter.getSaleOrderViewBean();
                if (saleOrderViewBean.getAddressBean() == null) {
                    GlobalToast.show(R.string.tip_select_delivery_address);
                    return;
                }
                final int sourceType = saleOrderViewBean.getType();    // 0-直接购买; 1-从购物车购买
                // Selecting a coupon forces source 0. For example, a cart purchase (type 1) with a
                // coupon is sent as 0, and without a coupon it is sent as 1.
                int orderSource = saleOrderViewBean.getCouponItemBean() != null ? 0 : sourceType;
                String cartIds = null;
                // For cart purchases the cart ids are joined with commas and the trailing comma is
                // cut off. For example, ids 12 and 15 give "12,15".
                if (sourceType == 1) {
                    StringBuilder stringBuilder = new StringBuilder();
                    List<ShopCartDetail> shopCartDetailList = saleOrderViewBean.getShopCartDetailList();
                    for (ShopCartDetail shopCartDetail : shopCartDetailList) {
                        stringBuilder.append(String.valueOf(shopCartDetail.getId())).append(",");
                    }
                    cartIds = stringBuilder.substring(0, stringBuilder.length() - 1);
                }
                // Quantity and goods item id are sent only when exactly one item is ordered,
                // otherwise null; freight and address come from the current bean.
                HttpHandler.create(RemoteOrderRepository.class)
                        .commitSaleOrder(ServerField.getAuthorizationHeader(),
                                orderSource,
                                cartIds,
                                CollectionUtils.listSize(saleOrderViewBean.getShopCartDetailList()) == 1 ?
                                        saleOrderViewBean.getShopCartDetailList().get(0).getNumber() : null,
                                CollectionUtils.listSize(saleOrderViewBean.getShopCartDetailList()) == 1 ?
                                        saleOrderViewBean.getShopCartDetailList().get(0).getGoods_item_id() : null,
                                saleOrderViewBean.getFreight(),
                                saleOrderViewBean.getAddressBean().getId(),
                                saleOrderViewBean.getCouponItemBean() != null ? saleOrderViewBean.getCouponItemBean().getId() : null)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ServerTaskObserver<CommitOrderResultBean>() {
                            @Override
                            public void onSuccess(CommitOrderResultBean commitOrderResultBean) {
                                DialogFactory.dismissLoadingDialog(CommitSaleOrderActivity.this);
                                GlobalToast.show(R.string.msg_success_order);
                                // Broadcasts 0 for a direct purchase and 1 for any other type.
                                EventBus.getInstance().post(new CommitOrderMessage(sourceType == 0 ? 0 : 1));
                                // A free order goes straight to the sale order list, and any other
                                // order opens payment with its number and id. The screen finishes
                                // in both cases.
                                if (ServerField.booleanValue(commitOrderResultBean.getIs_free())) {
                                    Flight.with(CommitSaleOrderActivity.this).path("/order/sale/list").out();
                                    finish();
                                } else {
                                    Flight.with(CommitSaleOrderActivity.this).path("/pay/sale")
                                            .withString("orderNo", commitOrderResultBean.getOrderNo())
                                            .withString("orderId", commitOrderResultBean.getOrderId())
                                            .out();
                                    finish();
                                }
                            }

                            @Override
                            public void onFailure(FailureBean failureBean) {
                                DialogFactory.dismissLoadingDialog(CommitSaleOrderActivity.this);
                                GlobalToast.show(failureBean.failureMessage(getApplicationContext()));
                            }

                            @Override
                            public void onStart(Disposable disposable) {
                                // The loading dialog opened here is closed in both onSuccess and
                                // onFailure.
                                DialogFactory.showLoadingDialog(CommitSaleOrderActivity.this, null);
                                mDisposable = disposable;
                            }
                        });
            }
        });
    }

    @Override
    public void onAddressClick() {
        // Request code 1 is matched in onActivityResult. The current address id is passed so the
        // list can mark it, or null when none is set.
        Flight.with(this).path("/mine/address/list")
                .withInt("type", 1)
                .withString("selectedId", saleOrderViewBean.getAddressBean() == null ? null : saleOrderViewBean.getAddressBean().getId())
                .out(1);
    }

    @Override
    public void onCouponClick() {
        // Coupon selection is based only on the first item, matching the single-item case in which
        // the refresh counts coupons.
        SaleOrderViewBean saleOrderViewBean = mAdapter.getSaleOrderViewBean();
        ShopCartDetail shopCartDetail = saleOrderViewBean.getShopCartDetailList().get(0);
        Flight.with(this).path("/coupon/select")
                .withString("goodsItemId", String.valueOf(shopCartDetail.getGoods_item_id()))
                .withInt("number", shopCartDetail.getNumber())
                .consumer(new org.dalmemex.flight.function.Consumer<Ticket>() {
                    @Override
                    public void accept(Ticket ticket) {
                        // The already-selected coupon id is added only when one exists; the result
                        // returns with request code 2.
                        CouponItemBean couponItemBean = CommitSaleOrderActivity.this.saleOrderViewBean.getCouponItemBean();
                        if (couponItemBean != null) {
                            ticket.withString("couponId", couponItemBean.getId());
                        }
                    }
                })
                .out(2);
    }

    /**
     * Used after the user picks a new address. The address is stored only when freight info comes
     * back. If none comes back, the submit bar is hidden and the page shows its failure state,
     * with the old address kept in the bean.
     */
    private void observeFreight(final SaleOrderViewBean saleOrderViewBean, final AddressBean addressBean) {
        createFreightObserve(saleOrderViewBean, addressBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ServerTaskObserver<FreightInfoBean>() {
                    @Override
                    public void onSuccess(FreightInfoBean freightInfoBean) {
                        if (!freightInfoBean.isNull()) {         // 成功获取运费支出
                            saleOrderViewBean.setFreight(freightInfoBean.getTransFee());
                            saleOrderViewBean.setAddressBean(addressBean);
                            SaleOrderViewBean updatedSaleOrderViewBean = calcSaleOrderViewBean(saleOrderViewBean);
                            mAdapter.updateSource(updatedSaleOrderViewBean);
                            updateTotalPriceText(updatedSaleOrderViewBean);
                        } else {                                 // 没有运费信息，隐藏底部按钮并显示失败状态
                            navigateBottom.setVisibility(View.GONE);
                            mAdapter.notifyFailure();
                        }
                        DialogFactory.dismissLoadingDialog(CommitSaleOrderActivity.this);
                    }

                    @Override
                    public void onFailure(FailureBean failureBean) {
                        GlobalToast.show(failureBean.failureMessage(getApplicationContext()));
                        DialogFactory.dismissLoadingDialog(CommitSaleOrderActivity.this);
                    }

                    @Override
                    public void onStart(Disposable disposable) {
                        mDisposable = disposable;
                        DialogFactory.showLoadingDialog(CommitSaleOrderActivity.this, null);
                    }
                });
    }

    /**
     * Builds the freight request without subscribing it. The second argument is 1 for a direct
     * purchase (type 0) and 0 otherwise. A cart purchase sends the joined cart ids, and any other
     * type sends the first item's goods id, quantity and item id.
     */
    private Observable<FreightInfoBean> createFreightObserve(SaleOrderViewBean saleOrderViewBean, AddressBean addressBean) {
        final int type = saleOrderViewBean.getType();  // 0-直接购买; 1-从购物车购买
        if (type == 1) {    // 从购物车购买
            StringBuilder cartIds = new StringBuilder();
            List<ShopCartDetail> shopCartDetails = saleOrderViewBean.getShopCartDetailList();
            for (ShopCartDetail shopCartDetail : shopCartDetails) {
                // Same comma joining as on submit, with the trailing comma removed on the next
                // use.
                cartIds.append(shopCartDetail.getId()).append(",");
            }
            return HttpHandler.create(RemoteFreightRepository.class)
                    .getFreightInfo(ServerField.getAuthorizationHeader(),
                            saleOrderViewBean.getType() == 0 ? 1 : 0,
                            cartIds.substring(0, cartIds.length() - 1),
                            null,
                            null,
                            addressBean != null ? addressBean.getId() : null,
                            null);
        } else {     // 直接购买
            ShopCartDetail shopCartDetail = saleOrderViewBean.getShopCartDetailList().get(0);
            return HttpHandler.create(RemoteFreightRepository.class)
                    .getFreightInfo(ServerField.getAuthorizationHeader(),
                            saleOrderViewBean.getType() == 0 ? 1 : 0,
                            null,
                            String.valueOf(shopCartDetail.getGoods_id()),
                            String.valueOf(shopCartDetail.getNumber()),
                            addressBean != null ? addressBean.getId() : null,
                            String.valueOf(shopCartDetail.getGoods_item_id()));
        }
    }

    /**
     * The subtotal is each price times its quantity, summed. Prices go through String.valueOf, so
     * a double like 19.9 becomes exactly 19.9 and not its binary expansion. The pay price is the
     * subtotal minus the discount plus freight. For example, 19.9 × 2 = 39.80, a 10.00 coupon and
     * 6.00 freight give 35.80.
     */
    private SaleOrderViewBean calcSaleOrderViewBean(SaleOrderViewBean saleOrderViewBean) {
        BigDecimal totalPriceNoFreight = new BigDecimal("0.00");
        List<ShopCartDetail> shopCartDetailList = saleOrderViewBean.getShopCartDetailList();
        for (ShopCartDetail shopCartDetail : shopCartDetailList) {
            BigDecimal price = new BigDecimal(String.valueOf(shopCartDetail.getPrice()));
            BigDecimal num = new BigDecimal(shopCartDetail.getNumber());
            totalPriceNoFreight = totalPriceNoFreight.add(price.multiply(num));
        }
        // Starting from 0.00 keeps at least two decimal places in the stored subtotal.
        saleOrderViewBean.setTotalPriceNoFreight(totalPriceNoFreight.toString());
        saleOrderViewBean.setPreferentialPrice(calcPreferentialPrice(saleOrderViewBean));
        saleOrderViewBean.setPayPrice(totalPriceNoFreight.subtract(new BigDecimal(saleOrderViewBean.getPreferentialPrice())).add(new BigDecimal(saleOrderViewBean.getFreight())).toString());
        return saleOrderViewBean;
    }

    /**
     * Returns the discount amount as a string. It is 0.00 with no coupon or with a discount type
     * other than 0 or 1. The subtotal is summed again here in the same way as in
     * calcSaleOrderViewBean.
     */
    private String calcPreferentialPrice(SaleOrderViewBean saleOrderViewBean) {
        CouponItemBean selectedCoupon = saleOrderViewBean.getCouponItemBean();
        if (selectedCoupon != null) {
            BigDecimal totalPriceNoFreight = new BigDecimal("0.00");
            List<ShopCartDetail> shopCartDetailList = saleOrderViewBean.getShopCartDetailList();
            for (ShopCartDetail shopCartDetail : shopCartDetailList) {
                BigDecimal price = new BigDecimal(String.valueOf(shopCartDetail.getPrice()));
                BigDecimal num = new BigDecimal(shopCartDetail.getNumber());
                totalPriceNoFreight = totalPriceNoFreight.add(price.multiply(num));
            }
            int type = selectedCoupon.getDiscount_type();
            BigDecimal totalPrice = new BigDecimal(totalPriceNoFreight.toString());
            if (type == 1) {   // 折扣类型
                BigDecimal discount = new BigDecimal(selectedCoupon.getReduction());
                // A discount coupon's reduction is read in tenths. For example, 8.5 on a total of
                // 200.00 gives a discounted price of 170.00 and a discount of 30.00. Rounding is
                // BigDecimal.ROUND_HALF_EVEN, so the scale stays that of the product.
                BigDecimal discountPrice = totalPrice.multiply(discount).divide(new BigDecimal("10"), BigDecimal.ROUND_HALF_EVEN);// 折后价格
                // Returns the amount saved, not the discounted price.
                return totalPriceNoFreight.subtract(discountPrice).toString();
            } else if (type == 0) {      // 金额类型
                BigDecimal reduction = new BigDecimal(selectedCoupon.getReduction());
                BigDecimal spareMoney = totalPriceNoFreight.subtract(reduction);   // 减优惠券后剩下的
                // An amount coupon larger than the subtotal is capped at the subtotal. For
                // example, a 50 coupon on 30.00 yields 30.00, while on 100.00 it yields the
                // coupon's own string "50".
                if (spareMoney.compareTo(new BigDecimal("0.00")) == -1) {
                    return totalPriceNoFreight.toString();
                }
                return selectedCoupon.getReduction();
            }
        }
        return "0.00";
    }

    private void updateTotalPriceText(SaleOrderViewBean saleOrderViewBean) {
        // Inserts the formatted pay price into the string resource. The first three characters
        // keep the default color, and the rest is highlighted.
        String needPayText = getString(R.string.format_need_pay_price, StringFormat.chinaMoney(saleOrderViewBean.getPayPrice()));
        SpannableString needPayText_highlight = new SpannableString(needPayText);
        needPayText_highlight.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.text_attractive_default)),
                3,
                needPayText_highlight.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvTotalPrice.setText(needPayText_highlight);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 200 is the result code the address and coupon screens must return for their results to
        // be applied here.
        if (requestCode == 1
                && resultCode == 200) {
            AddressBean addressBean = (AddressBean) data.getSerializableExtra("address");
            SaleOrderViewBean saleOrderViewBean = mAdapter.getSaleOrderViewBean();
            // A returned address triggers a new freight request, and the address is applied only
            // if freight comes back.
            if (addressBean != null) {   // 选择地址后返回
                // 获取运费支出
                observeFreight(saleOrderViewBean, addressBean);
            } else {                     // 没有返回地址
                // With no address returned, the address is cleared and totals are recalculated
                // with the freight already stored.
                saleOrderViewBean.setAddressBean(null);
                SaleOrderViewBean updatedSaleOrderViewBean = calcSaleOrderViewBean(saleOrderViewBean);
                mAdapter.updateSource(updatedSaleOrderViewBean);
                updateTotalPriceText(updatedSaleOrderViewBean);
            }
        } else if (requestCode == 2
                && resultCode == 200) {
            SaleOrderViewBean saleOrderViewBean = mAdapter.getSaleOrderViewBean();
            // A missing coupon extra yields null, which clears the selection so the discount drops
            // to 0.00 on recalculation.
            saleOrderViewBean.setCouponItemBean((CouponItemBean) data.getSerializableExtra("coupon"));
            SaleOrderViewBean updatedSaleOrderViewBean = calcSaleOrderViewBean(saleOrderViewBean);
            mAdapter.updateSource(updatedSaleOrderViewBean);
            updateTotalPriceText(updatedSaleOrderViewBean);
        } else {
            // Any other request or result code is left to the base class.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels only the last tracked request; a response arriving after the screen is gone is
        // then not delivered.
        DisposableUtils.dispose(mDisposable);
    }
}
