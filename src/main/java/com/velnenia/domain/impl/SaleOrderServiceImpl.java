/*
 * Implements order operations as RxJava Observables: listing orders and fetching details, building
 * a pre-order page from an encoded item spec, refreshing that page, submitting the order, and
 * actions such as delete, cancel, confirm receipt and remind. Each public method checks its inputs
 * first and returns Observable.error with no network call when a check fails. Otherwise the remote
 * call runs on the IO scheduler and results are observed on the main thread. getCreateOrderPage is
 * the shared step that createOrder and the cart path both call with an encoded spec string. The
 * four pay methods all go through buildPayPage.
 */
package com.velnenia.domain.impl;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import android.content.Context;
import android.text.TextUtils;


import com.velnenia.core.StringUtils;
import com.velnenia.core.number.DecimalUtils;
import com.velnenia.domain.AppConfigService;
import com.velnenia.domain.OrderService;
import com.velnenia.domain.ProductService;
import com.velnenia.domain.R;
import com.velnenia.domain.model.CouponBO;
import com.velnenia.domain.model.PayPageBO;
import com.velnenia.domain.model.SaleOrderPage;
import com.velnenia.domain.model.SpecOption;
import com.velnenia.domain.model.VipExpenses;
import com.velnenia.domain.common.ApiError;
import com.velnenia.domain.exception.InvalidParamException;
import com.velnenia.domain.viewmodel.OrderDetail;
import com.velnenia.domain.viewmodel.OrderVo;
import com.velnenia.domain.vo.cart.ShopCart;
import com.velnenia.repository.local2.UserLocalStore;
import com.velnenia.repository.remote.PayApi;
import com.velnenia.repository.remote.SaleOrderApi;
import com.velnenia.repository.remote.data.CreateSaleOrderPageV2Entity;
import com.velnenia.repository.remote.data.SaleOrderDetailEntity;
import com.velnenia.repository.remote.data.SaleOrderListEntity;
import com.velnenia.repository.remote.data.SaleOrderPayPageEntity;
import com.velnenia.repository.remote.data.StringServerEntity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import org.utils.base.collection.CollectionUtils;

/**
 * Service：订单
 *
 */
class SaleOrderServiceImpl implements OrderService {
    private Context context;
    private SaleOrderApi saleOrderRemote;
    /**
     * Only its getDefaultAddress method is used in this class, to fill the address on a pre-order
     * page.
     */
    private ProductService addressService;
    private PayApi payApi;
    /**
     * Only getVipExpenses is used. Its failures never fail a page, which is then emitted without
     * VIP expenses.
     */
    private AppConfigService vipExpensesService;
    /**
     * Written by getCreateOrderPage with the VIP flag from each pre-order response.
     */
    private UserLocalStore vipStore;

    SaleOrderServiceImpl(Context context
            , SaleOrderApi saleOrderRemote, ProductService addressService
            , PayApi payApi, AppConfigService vipExpensesService, UserLocalStore vipStore) {
        this.saleOrderRemote = saleOrderRemote;
        this.addressService = addressService;
        this.payApi = payApi;
        this.context = context;
        this.vipExpensesService = vipExpensesService;
        this.vipStore = vipStore;
    }

    @Override
    public Observable<List<OrderVo>> listOrders(int type, int page, int pageSize) {
        // Only types -1 and 1 through 5 are accepted. Any other value fails with
        // InvalidParamException before a request is made.
        if (type != -1 && type != 1 && type != 2
                && type != 3 && type != 4 && type != 5) {
            return Observable.error(new InvalidParamException("type 不支持"));
        }
        return saleOrderRemote.fetchOrderList(type, page, pageSize)
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<SaleOrderListEntity, ObservableSource<List<OrderVo>>>() {
                    @Override
                    public ObservableSource<List<OrderVo>> apply(SaleOrderListEntity payResultBO) {
                        // The output keeps the server's order of results, and filtered entries are
                        // simply skipped. A null or empty results list yields an empty list rather
                        // than an error.
                        List<OrderVo> list = new ArrayList<>();
                        List<SaleOrderListEntity.ResultsBean> results = payResultBO.getResults();
                        if (CollectionUtils.sizeOf(results) != 0) {
                            for (SaleOrderListEntity.ResultsBean resultsBean : results) {
                                // The requested list type is passed through to the conversion
                                // along with each entity and the context.
                                OrderVo orderVo = OrderVo.fromEntity(context, resultsBean, type);
                                if (orderVo.getStatus() == 0 && orderVo.getCountdown() == 0) {
                                    //status 为 0 且 countdown 为 0 的订单不展示
                                } else {
                                    list.add(OrderVo.fromEntity(context, resultsBean, type));
                                }

                            }
                        }
                        return Observable.just(list);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<OrderDetail> getOrderDetail(String orderNo) {
        // TextUtils.isEmpty treats null and "" alike, so both fail here without a request.
        if (TextUtils.isEmpty(orderNo)) {
            return Observable.error(new InvalidParamException("orderNo is empty"));
        }
        return saleOrderRemote.fetchOrderDetail(orderNo)
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<SaleOrderDetailEntity, ObservableSource<OrderDetail>>() {
                    @Override
                    public ObservableSource<OrderDetail> apply(SaleOrderDetailEntity saleOrderDetailEntity) {
                        return Observable.just(OrderDetail.from(context, saleOrderDetailEntity));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Checks one SpecOption and encodes it as "goodsId@skuInfoId@quantity@repurchaseId". A null or
     * empty repurchaseId is written as "0", so "g1", "s2", 3 with no repurchase gives "g1@s2@3@0".
     */
    @Override
    public Observable<String> createOrder(SpecOption commitSaleOrderItem) {
        if (commitSaleOrderItem == null) {
            return Observable.error(new InvalidParamException("commitSaleOrderItem == null"));
        }
        if (StringUtils.isEmpty(commitSaleOrderItem.goodsId)) {
            return Observable.error(new InvalidParamException("commitSaleOrderItem.goodsId is empty"));
        }
        if (StringUtils.isEmpty(commitSaleOrderItem.skuInfoId)) {
            return Observable.error(new InvalidParamException("commitSaleOrderItem.skuInfoId is empty"));
        }
        // The quantity must be at least 1. Zero or a negative value fails before any request is sent.
        if (commitSaleOrderItem.quantity < 1) {
            return Observable.error(new InvalidParamException("commitSaleOrderItem.quantity不足"));
        }

        // Fields are joined with @ in a fixed order: goodsId, skuInfoId, quantity, repurchaseId.
        // commitOrderItems builds the same layout for each item.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(commitSaleOrderItem.goodsId);
        stringBuilder.append("@");
        stringBuilder.append(commitSaleOrderItem.skuInfoId);
        stringBuilder.append("@");
        stringBuilder.append(commitSaleOrderItem.quantity);
        stringBuilder.append("@");
        stringBuilder.append(TextUtils.isEmpty(commitSaleOrderItem.repurchaseId) ? "0" : commitSaleOrderItem.repurchaseId);
        String specStr = stringBuilder.toString();

        // The request to getCreateOrderPage happens only when this stream is subscribed. Its
        // errors reach the subscriber, and so does the encoded spec string on success.
        return Observable.just(specStr)
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<String, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(String specStr) {
                        // The encoded spec string goes to getCreateOrderPage as its orderNo. The
                        // page that comes back is only used to confirm the request succeeded; the
                        // stream emits the spec string itself.
                        return getCreateOrderPage(specStr)
                                .subscribeOn(Schedulers.io())
                                .flatMap(new Function<SaleOrderPage, ObservableSource<String>>() {
                                    @Override
                                    public ObservableSource<String> apply(SaleOrderPage saleOrderPage) {
                                        //预下单
                                        return Observable.just(specStr);
                                    }
                                });
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Encodes several items in createOrder's format, separated by commas. It then emits the spec
     * string only if the server's goods price for that spec equals orderMoneyPaid. Example:
     * g1/s1/2 with no repurchase and g2/s2/1 with repurchase r9 give "g1@s1@2@0,g2@s2@1@r9".
     */
    private Observable<String> commitOrderItems(List<SpecOption> commitSaleOrderItemList, String orderMoneyPaid) {
        int count = CollectionUtils.sizeOf(commitSaleOrderItemList);
        // An empty list fails before the loop, so an empty spec string is never sent.
        if (count == 0) {
            return Observable.error(new InvalidParamException("commitSaleOrderItemList size 0"));
        }

        StringBuilder stringBuilder = new StringBuilder();
        // Each item is checked inside the loop. The first item with an empty goodsId or skuInfoId,
        // or a quantity under 1, stops encoding and returns its error, so nothing is requested.
        for (int i = 0; i < commitSaleOrderItemList.size(); i++) {
            SpecOption commitSaleOrderItem = commitSaleOrderItemList.get(i);

            if (StringUtils.isEmpty(commitSaleOrderItem.goodsId)) {
                return Observable.error(new InvalidParamException("commitSaleOrderItem.goodsId is empty"));
            }

            if (StringUtils.isEmpty(commitSaleOrderItem.skuInfoId)) {
                return Observable.error(new InvalidParamException("commitSaleOrderItem.skuInfoId is empty"));
            }

            if (commitSaleOrderItem.quantity < 1) {
                return Observable.error(new InvalidParamException("commitSaleOrderItem.quantity不足"));
            }

            stringBuilder.append(commitSaleOrderItem.goodsId);
            stringBuilder.append("@");
            stringBuilder.append(commitSaleOrderItem.skuInfoId);
            stringBuilder.append("@");
            stringBuilder.append(commitSaleOrderItem.quantity);
            stringBuilder.append("@");
            stringBuilder.append(TextUtils.isEmpty(commitSaleOrderItem.repurchaseId) ? "0" : commitSaleOrderItem.repurchaseId);
            // Commas go only between items, never after the last one, so a single item produces
            // exactly the string createOrder would build.
            if (i < count - 1) {
                stringBuilder.append(",");
            }
        }
        String specStr = stringBuilder.toString();

        return Observable.just(specStr)
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<String, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(String specStr) {
                        return getCreateOrderPage(specStr)
                                .subscribeOn(Schedulers.io())
                                .flatMap(new Function<SaleOrderPage, ObservableSource<String>>() {
                                    @Override
                                    public ObservableSource<String> apply(SaleOrderPage saleOrderPage) {
                                        //预下单
                                        String goodsPrice = saleOrderPage.getGoodsPrice();
                                        String orderPrice = orderMoneyPaid;

                                        // compareTo ignores scale, so "10.0" and "10.00" count as
                                        // equal. Any difference, higher or lower, fails with the
                                        // price-changed ApiError instead of emitting the spec.
                                        if (DecimalUtils.toBigDecimal(orderPrice).compareTo(DecimalUtils.toBigDecimal(goodsPrice)
                                        ) != 0) {
                                            //计算总价是否有变动
                                            return Observable.error(new ApiError("商品价格有变化，请刷新重试"));
                                        }

                                        return Observable.just(specStr);
                                    }
                                });
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<String> createCartOrder(final ShopCart cart) {
        // Only the selected items are ordered. When none are selected the result is an ApiError,
        // and no request is made.
        List<ShopCart.CartItem> selectItems = cart.getSelectedItems();
        if (CollectionUtils.sizeOf(selectItems) == 0) {
            return Observable.error(new ApiError("请选择商品"));
        }
        List<SpecOption> commitSaleOrderItems = new ArrayList<>();
        for (ShopCart.CartItem cartItem : selectItems) {
            // The repurchase id fills the last slot. Without a repurchase it is null and gets
            // encoded as "0".
            commitSaleOrderItems.add(new SpecOption(cartItem.getGoodsId()
                    , cartItem.getSelectedSku().getId()
                    , cartItem.getQuantity()
                    , cartItem.getRepurchase() != null ? cartItem.getRepurchase().getId() : null));
        }
      // The cart total is the expected amount that commitOrderItems compares with the server's
      // goods price for the same spec.
      return commitOrderItems(commitSaleOrderItems, cart.getTotal());
    }

    @Override
    public Observable<SaleOrderPage> getCreateOrderPage(final String orderNo) {
        // Three steps run in sequence: fetch the page, attach the default address, then attach VIP
        // expenses. createOrder and commitOrderItems pass their encoded spec string here as
        // orderNo.
        return saleOrderRemote.fetchCreateOrderPage(orderNo)
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<CreateSaleOrderPageV2Entity, ObservableSource<SaleOrderPage>>() {
                    @Override
                    public ObservableSource<SaleOrderPage> apply(CreateSaleOrderPageV2Entity prepaidOrderBO) {
                        // This runs on each successful fetch. The local VIP flag becomes true only
                        // when ifVip is exactly 1, and any other value sets it to false.
                        vipStore.setVip(prepaidOrderBO.getIfVip() == 1);
                        return Observable.just(SaleOrderPage.fromEntity(orderNo, prepaidOrderBO));
                    }
                })
                .flatMap(new Function<SaleOrderPage, ObservableSource<SaleOrderPage>>() {
                    @Override
                    public ObservableSource<SaleOrderPage> apply(final SaleOrderPage saleOrderPage) {
                        // An address failure does not fail the page, because onErrorResumeNext
                        // substitutes an empty DefaultAddress. The page then holds whatever that
                        // empty object's getAddress returns. buildPayPage rejects a page whose
                        // address is null or has an empty id.
                        return addressService.getDefaultAddress()
                                .subscribeOn(Schedulers.io())
                                .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends com.velnenia.domain.model.DefaultAddress>>() {
                                    @Override
                                    public ObservableSource<? extends com.velnenia.domain.model.DefaultAddress> apply(Throwable throwable) {
                                        //出错时使用空地址
                                        return Observable.just(new com.velnenia.domain.model.DefaultAddress());
                                    }

                                })
                                .flatMap(new Function<com.velnenia.domain.model.DefaultAddress, ObservableSource<SaleOrderPage>>() {
                                    @Override
                                    public ObservableSource<SaleOrderPage> apply(com.velnenia.domain.model.DefaultAddress address) {
                                        saleOrderPage.setAddress(address.getAddress());
                                        return Observable.just(saleOrderPage);
                                    }

                                });
                    }
                })
                .flatMap(new Function<SaleOrderPage, ObservableSource<SaleOrderPage>>() {
                    @Override
                    public ObservableSource<SaleOrderPage> apply(final SaleOrderPage saleOrderPage) {

                        // Any error from the VIP lookup or from setting it resumes with the page
                        // as it was, so the page can be emitted without VIP expenses.
                        return vipExpensesService.getVipExpenses()
                                .flatMap(new Function<VipExpenses, ObservableSource<SaleOrderPage>>() {
                                    @Override
                                    public ObservableSource<SaleOrderPage> apply(VipExpenses vipExpenses) {
                                        saleOrderPage.setVipExpenses(vipExpenses);
                                        return Observable.just(saleOrderPage);
                                    }
                                })
                                .onErrorResumeNext(Observable.just(saleOrderPage));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<SaleOrderPage> refreshCreateOrderPage(final SaleOrderPage saleOrderPage) {
        CouponBO couponBO = saleOrderPage.getCoupon();
        // Asks the server for the page again with the current banana flag sent as 1 or 0, and with
        // the selected coupon's id, or null when no coupon is set.
        return saleOrderRemote.fetchCreateOrderPageWithCoupon(saleOrderPage.getOrderId()
                , saleOrderPage.isBananaEnabled() ? 1 : 0
                , couponBO != null ? couponBO.getCouponId() : null)
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<CreateSaleOrderPageV2Entity, ObservableSource<SaleOrderPage>>() {
                    @Override
                    public ObservableSource<SaleOrderPage> apply(CreateSaleOrderPageV2Entity prepaidOrderBO) {
                        // A new page object is built from the response. The banana flag, address
                        // and coupon are copied from the old page so the user's choices carry
                        // over. VIP expenses are not copied; the next step fetches them again.
                        SaleOrderPage refreshedPage
                                = SaleOrderPage.fromEntity(saleOrderPage.getOrderId(), prepaidOrderBO);
                        refreshedPage.setBananaEnabled(saleOrderPage.isBananaEnabled());
                        refreshedPage.setAddress(saleOrderPage.getAddress());
                        refreshedPage.setCoupon(saleOrderPage.getCoupon());
                        return Observable.just(refreshedPage);
                    }
                })
                .flatMap(new Function<SaleOrderPage, ObservableSource<SaleOrderPage>>() {
                    @Override
                    public ObservableSource<SaleOrderPage> apply(final SaleOrderPage saleOrderPage) {
                        // The fallback is the same as in getCreateOrderPage: on any failure the
                        // refreshed page is emitted without VIP expenses.
                        return vipExpensesService.getVipExpenses()
                                .flatMap(new Function<VipExpenses, ObservableSource<SaleOrderPage>>() {
                                    @Override
                                    public ObservableSource<SaleOrderPage> apply(VipExpenses vipExpenses) {
                                        saleOrderPage.setVipExpenses(vipExpenses);
                                        return Observable.just(saleOrderPage);
                                    }
                                })
                                .onErrorResumeNext(Observable.just(saleOrderPage));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The four pay entry points differ only in their arguments. prepayOrder passes usedCoupon
     * false and no password, repayOrder true and none, commitOrder false with a password, and
     * commitSpecialOrder true with a password.
     */
    @Override
    public Observable<PayPageBO> prepayOrder(SaleOrderPage saleOrderPage) {
                return buildPayPage(saleOrderPage, false, null);
    }

    @Override
    public Observable<PayPageBO> repayOrder(SaleOrderPage saleOrderPage) {
        return buildPayPage(saleOrderPage, true, null);
    }

    @Override
    public Observable<PayPageBO> commitOrder(SaleOrderPage saleOrderPage, String password) {
        return buildPayPage(saleOrderPage, false, password);
    }

    @Override
    public Observable<PayPageBO> commitSpecialOrder(SaleOrderPage saleOrderPage, String password) {
        return buildPayPage(saleOrderPage, true, password);
    }

    /**
     * Checks the page, then calls the remote createOrder with the page's order id, the address id,
     * the coupon id or null, the usedCoupon flag as 1 or 0 and the goods price. The banana flag
     * chooses between the password path and the plain path.
     */
    private Observable<PayPageBO> buildPayPage(final SaleOrderPage saleOrderPage
            , boolean usedCoupon, String paySecret) {
        if (saleOrderPage == null) {
            return Observable.error(new InvalidParamException("CreateSaleOrderPageBO ==null"));
        }
        if (TextUtils.isEmpty(saleOrderPage.getOrderId())) {
            return Observable.error(new InvalidParamException("sequence is empty"));
        }

        // A null address and one with an empty id both give the same no-address message.
        if (saleOrderPage.getAddress() == null) {
            return Observable.error(new ApiError(context.getString(R.string.msg_failure_commit_sale_order_no_address)));
        }
        if (TextUtils.isEmpty(saleOrderPage.getAddress().getId())) {
            return Observable.error(new ApiError(context.getString(R.string.msg_failure_commit_sale_order_no_address)));
        }

        String goodsPrice = saleOrderPage.getGoodsPrice();
        // Only a negative price is rejected, and zero passes. For example, "0.00" compares equal
        // to zero and continues, while "-1" fails.
        if (new BigDecimal(goodsPrice).compareTo(new BigDecimal("0.00")) < 0) {
            return Observable.error(new InvalidParamException("price <0"));
        }

        //提交下单
        if (saleOrderPage.isBananaEnabled()) {
            // With banana enabled a password is required. prepayOrder and repayOrder pass null, so
            // they fail here whenever banana is enabled on the page.
            if (TextUtils.isEmpty(paySecret)) {
                return Observable.error(new ApiError(context.getString(R.string.msf_failure_pay_input_password)));
            }
            // After the price, the arguments are the banana flag as 1 and then the password. The
            // response is converted to a PayPageBO.
            return saleOrderRemote.createOrder(saleOrderPage.getOrderId()
                    , saleOrderPage.getAddress().getId()
                    , saleOrderPage.getCoupon() != null ? saleOrderPage.getCoupon().getCouponId() : null
                    , usedCoupon ? 1 : 0
                    , saleOrderPage.getGoodsPrice()
                    , 1
                    , paySecret)
                    .subscribeOn(Schedulers.io())
                    .flatMap(new Function<SaleOrderPayPageEntity, ObservableSource<PayPageBO>>() {
                        @Override
                        public ObservableSource<PayPageBO> apply(SaleOrderPayPageEntity saleOrderPayPageEntity) {
                            return Observable.just(PayPageBO.from(saleOrderPayPageEntity));
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread());
        } else {
            // This is the same request with flag 0 and a null password. Any password given by
            // commitOrder or commitSpecialOrder is not sent on this path.
            return saleOrderRemote.createOrder(saleOrderPage.getOrderId()
                    , saleOrderPage.getAddress().getId()
                    , saleOrderPage.getCoupon() != null ? saleOrderPage.getCoupon().getCouponId() : null
                    , usedCoupon ? 1 : 0
                    , saleOrderPage.getGoodsPrice()
                    , 0
                    , null)
                    .subscribeOn(Schedulers.io())
                    .flatMap(new Function<SaleOrderPayPageEntity, ObservableSource<PayPageBO>>() {
                        @Override
                        public ObservableSource<PayPageBO> apply(SaleOrderPayPageEntity saleOrderPayPageEntity) {
                            return Observable.just(PayPageBO.from(saleOrderPayPageEntity));
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread());
        }
    }

    //删除
    @Override
    public Observable<String> deleteOrder(String orderno) {
        // A null or empty order number fails before any request is made.
        if (StringUtils.isEmpty(orderno)) {
            return Observable.error(new InvalidParamException("orderNo isEmpty"));
        }
        // The response body is ignored, and a success maps to the localized delete message.
        return saleOrderRemote.deleteOrder(orderno)
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<StringServerEntity, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(StringServerEntity saleOrderListResult) {
                        return Observable.just(context.getString(R.string.msg_success_order_delete));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<String> cancelOrder(String orderno) {
        // The order-number check matches the other order actions, and an empty value returns
        // InvalidParamException without a request.
        if (StringUtils.isEmpty(orderno)) {
            return Observable.error(new InvalidParamException("orderNo isEmpty"));
        }
        // Reports the cancel success message.
        return saleOrderRemote.cancelOrder(orderno)
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<StringServerEntity, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(StringServerEntity saleOrderListResult) {
                        return Observable.just(context.getString(R.string.msg_success_order_cancel));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<String> cancelPaidOrder(String orderno) {
        if (StringUtils.isEmpty(orderno)) {
            return Observable.error(new InvalidParamException("orderNo isEmpty"));
        }
        // This calls the remote cancelPayOrder endpoint, not cancelOrder. Apart from that, the
        // flow is the same as cancelOrder.
        return saleOrderRemote.cancelPayOrder(orderno)
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<StringServerEntity, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(StringServerEntity saleOrderListResult) {
                        // Shows the same success message as cancelOrder.
                        return Observable.just(context.getString(R.string.msg_success_order_cancel));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<String> confirmReceipt(String orderno, String packageId) {
        // Both the order number and the package id are required. The order number is checked
        // first, so when both are empty the order-number error is the one reported.
        if (StringUtils.isEmpty(orderno)) {
            return Observable.error(new InvalidParamException("orderNo isEmpty"));
        }
        if (StringUtils.isEmpty(packageId)) {
            return Observable.error(new InvalidParamException("packageId isEmpty"));
        }
        // The response body is ignored, and any success yields the localized confirm-receive
        // message.
        return saleOrderRemote.confirmReceipt(orderno, packageId)
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<StringServerEntity, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(StringServerEntity saleOrderListResult) {
                        return Observable.just(context.getString(R.string.msg_success_order_confirm_receive));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());

    }

    @Override
    public Observable<String> remindOrder(String orderno) {
        if (StringUtils.isEmpty(orderno)) {
            return Observable.error(new InvalidParamException("orderNo isEmpty"));
        }
        // The user sees a delivery-reminder confirmation.
        return saleOrderRemote.remindOrder(orderno)
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<StringServerEntity, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(StringServerEntity saleOrderListResult) {
                        // This message is a fixed literal rather than a string resource, unlike
                        // the other actions, so it is not looked up through the context.
                        return Observable.just("平台已收到您的催单提醒，我们会尽快安排发货，请耐心等待哦~");
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }
}
