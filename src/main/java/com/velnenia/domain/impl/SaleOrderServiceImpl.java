package com.velnenia.domain.impl;

import android.content.Context;
import android.text.TextUtils;

import b.a.d.e;
import b.a.f_2;
import b.a.i;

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
import com.velnenia.domain.error.ApiError;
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

/**
 * Service：订单
 *
 */
class SaleOrderServiceImpl implements OrderService {
    private Context context;
    private SaleOrderApi saleOrderRemote;
    private ProductService promotionService;
    private PayApi auxiliaryRemote;
    private AppConfigService addressService;
    private UserLocalStore vipStore;

    SaleOrderServiceImpl(Context context
            , SaleOrderApi saleOrderRemote, ProductService promotionService
            , PayApi auxiliaryRemote, AppConfigService addressService, UserLocalStore vipStore) {
        this.saleOrderRemote = saleOrderRemote;
        this.promotionService = promotionService;
        this.auxiliaryRemote = auxiliaryRemote;
        this.context = context;
        this.addressService = addressService;
        this.vipStore = vipStore;
    }

    @Override
    public f_2<List<OrderVo>> listOrders(int type, int page, int pageSize) {
        // Only the order types -1 and 1 to 5 are forwarded. Any other value fails at once with
        // InvalidParamException, and no request is sent.
        if (type != -1 && type != 1 && type != 2
                && type != 3 && type != 4 && type != 5) {
            return f_2.a(new InvalidParamException("type 不支持"));
        }
        return saleOrderRemote.getSaleOrderList(type, page, pageSize)
                .b(b.a.g.a_2.b())
                .a(new e<SaleOrderListEntity, i<List<OrderVo>>>() {
                    @Override
                    public i<List<OrderVo>> a(SaleOrderListEntity payResultBO) {
                        List<OrderVo> list = new ArrayList<>();
                        List<SaleOrderListEntity.ResultsBean> results = payResultBO.getResults();
                        // A null or empty result list yields an empty list rather than an error.
                        if (org.b.a.b.b_2.a(results) != 0) {
                            for (SaleOrderListEntity.ResultsBean resultsBean : results) {
                                OrderVo orderVo = OrderVo.fromEntity(context, resultsBean, type);
                                // An order with status 0 and a countdown of 0 is dropped from the
                                // list.
                                if (orderVo.getStatus() == 0 && orderVo.getCountdown() == 0) {
                                    //status 为 0 且 countdown 为 0 的订单不展示
                                } else {
                                    // This builds a second OrderVo from the same entity instead of
                                    // adding the one already checked. The added object is
                                    // therefore a different instance from the one tested.
                                    list.add(OrderVo.fromEntity(context, resultsBean, type));
                                }

                            }
                        }
                        return f_2.a(list);
                    }
                })
                .a(b.a.a.b.a_2.a());
    }

    @Override
    public f_2<OrderDetail> getOrderDetail(String orderNo) {
        if (TextUtils.isEmpty(orderNo)) {
            return f_2.a(new InvalidParamException("orderNo is empty"));
        }
        return saleOrderRemote.getSaleOrderDetail(orderNo)
                .b(b.a.g.a_2.b())
                .a(new e<SaleOrderDetailEntity, i<OrderDetail>>() {
                    @Override
                    public i<OrderDetail> a(SaleOrderDetailEntity saleOrderDetailEntity) {
                        return f_2.a(OrderDetail.from(context, saleOrderDetailEntity));
                    }
                })
                .a(b.a.a.b.a_2.a());
    }


    /**
     * Checks one SpecOption and encodes it as "code@label@sort@imageUrl". A null or empty imageUrl
     * is written as "0", so "g1", "s2", 3 with no image gives "g1@s2@3@0".
     */
    @Override
    public f_2<String> createOrder(SpecOption commitSaleOrderItem) {
        if (commitSaleOrderItem == null) {
            return f_2.a(new InvalidParamException("commitSaleOrderItem == null"));
        }
        if (StringUtils.isEmpty(commitSaleOrderItem.code)) {
            return f_2.a(new InvalidParamException("commitSaleOrderItem.goodsId is empty"));
        }
        if (StringUtils.isEmpty(commitSaleOrderItem.label)) {
            return f_2.a(new InvalidParamException("commitSaleOrderItem.skuInfoId is empty"));
        }
        // The quantity is carried in sort and must be at least 1. Zero or a negative value fails
        // before any request is sent.
        if (commitSaleOrderItem.sort < 1) {
            return f_2.a(new InvalidParamException("commitSaleOrderItem.quantity不足"));
        }

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(commitSaleOrderItem.code);
        stringBuilder.append("@");
        stringBuilder.append(commitSaleOrderItem.label);
        stringBuilder.append("@");
        stringBuilder.append(commitSaleOrderItem.sort);
        stringBuilder.append("@");
        stringBuilder.append(TextUtils.isEmpty(commitSaleOrderItem.imageUrl) ? "0" : commitSaleOrderItem.imageUrl);
        String specStr = stringBuilder.toString();

        return f_2.a(specStr)
                .b(b.a.g.a_2.b())
                .a(new e<String, i<String>>() {
                    @Override
                    public i<String> a(String specStr) {
                        // The encoded spec string goes to getOrderStatus as its orderNo. The page
                        // that comes back is only used to confirm the request succeeded; the
                        // stream emits the spec string itself.
                        return getOrderStatus(specStr)
                                .b(b.a.g.a_2.b())
                                .a(new e<SaleOrderPage, i<String>>() {
                                    @Override
                                    public i<String> a(SaleOrderPage saleOrderPage) {
                                        //预下单
                                        return f_2.a(specStr);
                                    }
                                });
                    }
                })
                .a(b.a.a.b.a_2.a());
    }

    /**
     * Checks every item and joins their encodings with "," and no trailing comma, for example
     * "g1@s2@3@0,g4@s5@1@0". The first invalid item fails the whole batch. A null or empty list
     * fails with InvalidParamException.
     */
    private f_2<String> commitOrderItems(List<SpecOption> commitSaleOrderItemList, String orderMoneyPaid) {
        int count = org.b.a.b.b_2.a(commitSaleOrderItemList);
        if (count == 0) {
            return f_2.a(new InvalidParamException("commitSaleOrderItemList size 0"));
        }

        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < commitSaleOrderItemList.size(); i++) {
            SpecOption commitSaleOrderItem = commitSaleOrderItemList.get(i);

            if (StringUtils.isEmpty(commitSaleOrderItem.code)) {
                return f_2.a(new InvalidParamException("commitSaleOrderItem.goodsId is empty"));
            }

            if (StringUtils.isEmpty(commitSaleOrderItem.label)) {
                return f_2.a(new InvalidParamException("commitSaleOrderItem.skuInfoId is empty"));
            }

            if (commitSaleOrderItem.sort < 1) {
                return f_2.a(new InvalidParamException("commitSaleOrderItem.quantity不足"));
            }

            stringBuilder.append(commitSaleOrderItem.code);
            stringBuilder.append("@");
            stringBuilder.append(commitSaleOrderItem.label);
            stringBuilder.append("@");
            stringBuilder.append(commitSaleOrderItem.sort);
            stringBuilder.append("@");
            stringBuilder.append(TextUtils.isEmpty(commitSaleOrderItem.imageUrl) ? "0" : commitSaleOrderItem.imageUrl);
            // Comparing against count, the length taken at the start, keeps the separator off the
            // last item.
            if (i < count - 1) {
                stringBuilder.append(",");
            }
        }
        String specStr = stringBuilder.toString();

        return f_2.a(specStr)
                .b(b.a.g.a_2.b())
                .a(new e<String, i<String>>() {
                    @Override
                    public i<String> a(String specStr) {
                        return getOrderStatus(specStr)
                                .b(b.a.g.a_2.b())
                                .a(new e<SaleOrderPage, i<String>>() {
                                    @Override
                                    public i<String> a(SaleOrderPage saleOrderPage) {
                                        //预下单
                                        String goodsPrice = saleOrderPage.getTotalPrice();
                                        String orderPrice = orderMoneyPaid;

                                        // Uses BigDecimal compareTo, so a scale difference like
                                        // "10.0" and "10.00" still counts as equal. Any real
                                        // difference between the cart total and the server's
                                        // preorder total fails the order, so the user never checks
                                        // out at a price they were not shown.
                                        if (DecimalUtils.toBigDecimal(orderPrice).compareTo(DecimalUtils.toBigDecimal(goodsPrice)
                                        ) != 0) {
                                            //计算总价是否有变动
                                            return f_2.a(new ApiError("商品价格有变化，请刷新重试"));
                                        }

                                        return f_2.a(specStr);
                                    }
                                });
                    }
                })
                .a(b.a.a.b.a_2.a());
    }

    @Override
    public f_2<String> rateOrder(final ShopCart cart) {
        // An empty selection fails before the item list is built.
        List<ShopCart.CartItem> selectItems = cart.getSelectedItems();
        if (org.b.a.b.b_2.a(selectItems) == 0) {
            return f_2.a(new ApiError("请选择商品"));
        }
        List<SpecOption> commitSaleOrderItems = new ArrayList<>();
        for (ShopCart.CartItem cartItem : selectItems) {
            // The repurchase id fills the imageUrl slot. Without a repurchase it is null and gets
            // encoded as "0".
            commitSaleOrderItems.add(new SpecOption(cartItem.getGoodsId()
                    , cartItem.getSelectedSku().getId()
                    , cartItem.getQuantity()
                    , cartItem.getRepurchase() != null ? cartItem.getRepurchase().getId() : null));
        }
      // The cart total is passed on so commitOrderItems can compare it with the server's price.
      return commitOrderItems(commitSaleOrderItems, cart.getTotal());
    }

    /**
     * The orderNo argument may be a spec string rather than an order number; createOrder and
     * commitOrderItems both pass one. The step order is fixed: first the preorder page, then the
     * address, then the promotion. Each later step changes the same SaleOrderPage instance.
     */
    @Override
    public f_2<SaleOrderPage> getOrderStatus(final String orderNo) {
        return saleOrderRemote.getCreateSaleOrderPage(orderNo)
                .b(b.a.g.a_2.b())
                .a(new e<CreateSaleOrderPageV2Entity, i<SaleOrderPage>>() {
                    @Override
                    public i<SaleOrderPage> a(CreateSaleOrderPageV2Entity prepaidOrderBO) {
                        // Stores the VIP flag as a side effect on every page load. Only an ifVip
                        // of exactly 1 counts as VIP.
                        vipStore.setVip(prepaidOrderBO.getIfVip() == 1);
                        return f_2.a(SaleOrderPage.fromEntity(orderNo, prepaidOrderBO));
                    }
                })
                .a(new e<SaleOrderPage, i<SaleOrderPage>>() {
                    @Override
                    public i<SaleOrderPage> a(final SaleOrderPage saleOrderPage) {
                        return promotionService.getProductCategories()
                                .b(b.a.g.a_2.b())
                                .b(new e<Throwable, i<? extends com.velnenia.domain.model.DefaultAddress>>() {
                                    @Override
                                    public i<? extends com.velnenia.domain.model.DefaultAddress> a(Throwable throwable) {
                                        //出错时使用空地址
                                        return f_2.a(new com.velnenia.domain.model.DefaultAddress());
                                    }

                                })
                                .a(new e<com.velnenia.domain.model.DefaultAddress, i<SaleOrderPage>>() {
                                    @Override
                                    public i<SaleOrderPage> a(com.velnenia.domain.model.DefaultAddress address) {
                                        saleOrderPage.setAddress(address.getAddress());
                                        return f_2.a(saleOrderPage);
                                    }

                                });
                    }
                })
                .a(new e<SaleOrderPage, i<SaleOrderPage>>() {
                    @Override
                    public i<SaleOrderPage> a(final SaleOrderPage saleOrderPage) {

                        return addressService.getAppConfig()
                                .a(new e<VipExpenses, i<SaleOrderPage>>() {
                                    @Override
                                    public i<SaleOrderPage> a(VipExpenses promotionBO) {
                                        saleOrderPage.setPromotion(promotionBO);
                                        return f_2.a(saleOrderPage);
                                    }
                                })
                                .a(f_2.a(saleOrderPage));
                    }
                })
                .a(b.a.a.b.a_2.a());
    }

    @Override
    public f_2<SaleOrderPage> submitOrder(final SaleOrderPage saleOrderPage) {
        // Re-queries the preorder with the current banana and coupon choices. The returned page is
        // rebuilt from the server, so the client-only values (banana flag, address, coupon) are
        // copied over from the old page.
        CouponBO couponBO = saleOrderPage.getCoupon();
        return saleOrderRemote.refreshCreateSaleOrderPage(saleOrderPage.getOrderId()
                , saleOrderPage.isBananaEnabled() ? 1 : 0
                , couponBO != null ? couponBO.getCouponId() : null)
                .b(b.a.g.a_2.b())
                .a(new e<CreateSaleOrderPageV2Entity, i<SaleOrderPage>>() {
                    @Override
                    public i<SaleOrderPage> a(CreateSaleOrderPageV2Entity prepaidOrderBO) {
                        SaleOrderPage saleOrderPage1
                                = SaleOrderPage.fromEntity(saleOrderPage.getOrderId(), prepaidOrderBO);
                        saleOrderPage1.setBananaEnabled(saleOrderPage.isBananaEnabled());
                        saleOrderPage1.setAddress(saleOrderPage.getAddress());
                        saleOrderPage1.setCoupon(saleOrderPage.getCoupon());
                        return f_2.a(saleOrderPage1);
                    }
                })
                .a(new e<SaleOrderPage, i<SaleOrderPage>>() {
                    @Override
                    public i<SaleOrderPage> a(final SaleOrderPage saleOrderPage) {
                        return addressService.getAppConfig()
                                .a(new e<VipExpenses, i<SaleOrderPage>>() {
                                    @Override
                                    public i<SaleOrderPage> a(VipExpenses promotionBO) {
                                        saleOrderPage.setPromotion(promotionBO);
                                        return f_2.a(saleOrderPage);
                                    }
                                })
                                .a(f_2.a(saleOrderPage));
                    }
                })
                .a(b.a.a.b.a_2.a());
    }

    @Override
    public f_2<PayPageBO> prepayOrder(SaleOrderPage saleOrderPage) {
                return buildPayPage(saleOrderPage, false, null);
    }

    @Override
    public f_2<PayPageBO> repayOrder(SaleOrderPage saleOrderPage) {
        return buildPayPage(saleOrderPage, true, null);
    }

    @Override
    public f_2<PayPageBO> payOrder(SaleOrderPage saleOrderPage, String password) {
        return buildPayPage(saleOrderPage, false, password);
    }

    @Override
    public f_2<PayPageBO> payOrderWithCoupon(SaleOrderPage saleOrderPage, String password) {
        return buildPayPage(saleOrderPage, true, password);
    }

    /**
     * Shared by all four pay entry points. usedCoupon only sets the 1/0 coupon flag; the coupon id
     * is sent whenever a coupon is present.
     */
    private f_2<PayPageBO> buildPayPage(final SaleOrderPage saleOrderPage
            , boolean usedCoupon, String paySecret) {
        if (saleOrderPage == null) {
            return f_2.a(new InvalidParamException("CreateSaleOrderPageBO ==null"));
        }
        if (TextUtils.isEmpty(saleOrderPage.getOrderId())) {
            return f_2.a(new InvalidParamException("sequence is empty"));
        }

        // A null address and an empty address text give the same user-facing error.
        if (saleOrderPage.getAddress() == null) {
            return f_2.a(new ApiError(context.getString(R.string.msg_failure_commit_sale_order_no_address)));
        }
        if (TextUtils.isEmpty(saleOrderPage.getAddress().getAddress())) {
            return f_2.a(new ApiError(context.getString(R.string.msg_failure_commit_sale_order_no_address)));
        }

        String goodsPrice = saleOrderPage.getGoodsPrice();
        // Uses new BigDecimal directly, so a null or non-numeric goodsPrice throws here instead of
        // returning a failed stream. Zero is allowed; only a negative price is rejected.
        if (new BigDecimal(goodsPrice).compareTo(new BigDecimal("0.00")) < 0) {
            return f_2.a(new InvalidParamException("price <0"));
        }

        //提交下单
        if (saleOrderPage.isBananaEnabled()) {
            // Paying with banana requires a password. The request is then sent with flag 1 and the
            // secret; otherwise it uses flag 0 and a null secret.
            if (TextUtils.isEmpty(paySecret)) {
                return f_2.a(new ApiError(context.getString(R.string.msf_failure_pay_input_password)));
            }
            return saleOrderRemote.getSaleOrderPayPage(saleOrderPage.getOrderId()
                    , saleOrderPage.getAddress().getAddress()
                    , saleOrderPage.getCoupon() != null ? saleOrderPage.getCoupon().getCouponId() : null
                    , usedCoupon ? 1 : 0
                    , saleOrderPage.getGoodsPrice()
                    , 1
                    , paySecret)
                    .b(b.a.g.a_2.b())
                    .a(new e<SaleOrderPayPageEntity, i<PayPageBO>>() {
                        @Override
                        public i<PayPageBO> a(SaleOrderPayPageEntity saleOrderPayPageEntity) {
                            return f_2.a(PayPageBO.from(saleOrderPayPageEntity));
                        }
                    })
                    .a(b.a.a.b.a_2.a());
        } else {
            return saleOrderRemote.getSaleOrderPayPage(saleOrderPage.getOrderId()
                    , saleOrderPage.getAddress().getAddress()
                    , saleOrderPage.getCoupon() != null ? saleOrderPage.getCoupon().getCouponId() : null
                    , usedCoupon ? 1 : 0
                    , saleOrderPage.getGoodsPrice()
                    , 0
                    , null)
                    .b(b.a.g.a_2.b())
                    .a(new e<SaleOrderPayPageEntity, i<PayPageBO>>() {
                        @Override
                        public i<PayPageBO> a(SaleOrderPayPageEntity saleOrderPayPageEntity) {
                            return f_2.a(PayPageBO.from(saleOrderPayPageEntity));
                        }
                    })
                    .a(b.a.a.b.a_2.a());
        }
    }

    //删除
    @Override
    public f_2<String> deleteOrder(String orderno) {
        if (StringUtils.isEmpty(orderno)) {
            return f_2.a(new InvalidParamException("orderNo isEmpty"));
        }
        return saleOrderRemote.deleteSaleOrder(orderno)
                .b(b.a.g.a_2.b())
                .a(new e<StringServerEntity, i<String>>() {
                    @Override
                    public i<String> a(StringServerEntity saleOrderListResult) {
                        return f_2.a(context.getString(R.string.msg_success_order_delete));
                    }
                })
                .a(b.a.a.b.a_2.a());
    }

    @Override
    public f_2<String> receiveOrder(String orderno) {
        if (StringUtils.isEmpty(orderno)) {
            return f_2.a(new InvalidParamException("orderNo isEmpty"));
        }
        // receiveOrder calls cancelSaleOrder and reports the cancel success message.
        return saleOrderRemote.cancelSaleOrder(orderno)
                .b(b.a.g.a_2.b())
                .a(new e<StringServerEntity, i<String>>() {
                    @Override
                    public i<String> a(StringServerEntity saleOrderListResult) {
                        return f_2.a(context.getString(R.string.msg_success_order_cancel));
                    }
                })
                .a(b.a.a.b.a_2.a());
    }

    @Override
    public f_2<String> refundOrder(String orderno) {
        if (StringUtils.isEmpty(orderno)) {
            return f_2.a(new InvalidParamException("orderNo isEmpty"));
        }
        return saleOrderRemote.refundSaleOrder(orderno)
                .b(b.a.g.a_2.b())
                .a(new e<StringServerEntity, i<String>>() {
                    @Override
                    public i<String> a(StringServerEntity saleOrderListResult) {
                        // Shows the same success message as receiveOrder.
                        return f_2.a(context.getString(R.string.msg_success_order_cancel));
                    }
                })
                .a(b.a.a.b.a_2.a());
    }

    @Override
    public f_2<String> confirmOrder(String orderno, String packageId) {
        if (StringUtils.isEmpty(orderno)) {
            return f_2.a(new InvalidParamException("orderNo isEmpty"));
        }
        if (StringUtils.isEmpty(packageId)) {
            return f_2.a(new InvalidParamException("packageId isEmpty"));
        }
        return saleOrderRemote.confirmReceive(orderno, packageId)
                .b(b.a.g.a_2.b())
                .a(new e<StringServerEntity, i<String>>() {
                    @Override
                    public i<String> a(StringServerEntity saleOrderListResult) {
                        return f_2.a(context.getString(R.string.msg_success_order_confirm_receive));
                    }
                })
                .a(b.a.a.b.a_2.a());

    }

    @Override
    public f_2<String> closeOrder(String orderno) {
        if (StringUtils.isEmpty(orderno)) {
            return f_2.a(new InvalidParamException("orderNo isEmpty"));
        }
        // closeOrder calls remindDelivery, and the user sees a delivery-reminder confirmation.
        return saleOrderRemote.remindDelivery(orderno)
                .b(b.a.g.a_2.b())
                .a(new e<StringServerEntity, i<String>>() {
                    @Override
                    public i<String> a(StringServerEntity saleOrderListResult) {
                        return f_2.a("平台已收到您的催单提醒，我们会尽快安排发货，请耐心等待哦~");
                    }
                })
                .a(b.a.a.b.a_2.a());
    }
}
