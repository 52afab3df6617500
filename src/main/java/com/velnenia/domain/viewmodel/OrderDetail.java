/*
 * Builds the order-detail screen model from SaleOrderDetailEntity. It maps the server order status
 * to a local status, records a payment countdown, copies address and price fields, and builds one
 * OrderPackage per package with its own goods and buttons. Both order-level and package-level
 * buttons depend on the local status, which is why from computes status before it builds packages
 * and buttons. The countdown is stored as an absolute elapsedRealtime deadline so that
 * getCountdownMillis can be polled later. buildEvaluateEntity turns a completed single-goods
 * package into evaluation data.
 */
package com.velnenia.domain.viewmodel;

import android.content.Context;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.velnenia.core.format.NumberUtils;
import com.velnenia.domain.R;
import com.velnenia.domain.model.PayPageBO;
import com.velnenia.domain.selection.SeparatorUtils;
import com.velnenia.repository.common.image.ImageUrls;
import com.velnenia.repository.error.ResourceException;
import com.velnenia.repository.remote.data.OrderEvaluateEntity;
import com.velnenia.repository.remote.data.SaleOrderDetailEntity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import org.utils.base.collection.CollectionUtils;

public class OrderDetail {

    private String orderNo;
    private String createDate;
    private int status;
    private String linkMan;
    private String linkPhone;
    private String address;
    private String totalShowGoodsPrice;
    private String couponPrice;
    private String freight;
    private String totalPrice;
    private String deliveryTime;
    private List<OrderPackage> packages;
    private List<OrderActionVO> buttons;
    private String showBanana;
    private String bananaGift;
    private PayPageBO payPage;
    /**
     * 倒计时结束时间, 为elapsedRealtime
     */
    private long countdownEnd = 0;

    /**
     * This is the comparison base for hasShowBanana and hasCouponPrice; an amount must be strictly
     * greater than it to count.
     */
    private final BigDecimal zero = new BigDecimal("0");

    /**
     * context supplies the string resources for labels and button text; entity and its order page
     * list must not be null, because both are dereferenced directly.
     */
    public static OrderDetail from(Context context, SaleOrderDetailEntity entity) {
        OrderDetail orderDetail = new OrderDetail();
        orderDetail.orderNo = entity.getOrderNo();
        orderDetail.createDate = entity.getCreateDate();

        String orderStatus = entity.getOrderStatus();
        // Server status "1" maps to local 0, "5" to 1 and "2" to 3; anything else, including null,
        // maps to 2. TextUtils.equals compares the text exactly, so "01" also falls through to 2.
        if (TextUtils.equals(orderStatus, String.valueOf(1))) {
            orderDetail.status = 0;
            // 记录倒计时结束时间, 不足1秒则不倒计时
            long countdown = entity.getCountdown();
            // A countdown below 1000 ms leaves countdownEnd at 0, which getCountdownMillis reads
            // as no countdown. For example, 999 gives 0, while 5000 sets a deadline 5000 ms past
            // the current elapsedRealtime.
            if (countdown < 1000) {
                orderDetail.countdownEnd = 0;
            } else {
                // elapsedRealtime keeps counting through device sleep and is not affected by
                // wall-clock changes, so the deadline stays correct.
                orderDetail.countdownEnd = SystemClock.elapsedRealtime() + countdown;
            }
        } else if (TextUtils.equals(orderStatus, String.valueOf(5))) {
            orderDetail.status = 1;
        } else if (TextUtils.equals(orderStatus, String.valueOf(2))) {
            orderDetail.status = 3;
        } else {
            orderDetail.status = 2;
        }
        orderDetail.payPage = PayPageBO.from(entity);
        orderDetail.bananaGift = entity.getBananaGift();
        // String.valueOf stores showBanana as text, and hasShowBanana later parses it with
        // NumberUtils.toBigDecimal.
        orderDetail.showBanana = String.valueOf(entity.getShowBanana());

        orderDetail.linkMan = entity.getLinkMan();
        orderDetail.linkPhone = entity.getLinkPhone();
        orderDetail.address = entity.getAddress();

        orderDetail.couponPrice = entity.getCouponPrice();
        orderDetail.freight = entity.getFreight();
        orderDetail.totalPrice = entity.getTotalPrice();
        orderDetail.totalShowGoodsPrice = entity.getTotalShowGoodsPrice();
        // The delivery time is a fixed string and is not taken from the entity.
        orderDetail.deliveryTime = "09:00~22:00";

        orderDetail.packages = new ArrayList<>();
        List<SaleOrderDetailEntity.OrderPageListBean> orderPageList = entity.getOrderPageList();
        // Packages are built in server order; index i gives each package its name, numbered from
        // 1, and the local status decides its buttons.
        for (int i = 0; i < entity.getOrderPageList().size(); i++) {
            orderDetail.packages.add(OrderPackage.build(context,
                    orderPageList.get(i),
                    orderDetail.status,
                    i,
                    entity.getOrderType()
            ));
        }
        orderDetail.buttons = new ArrayList<>();
        // Local status 0 gets a cancel button with action code 0, plus action code 2 with empty
        // text. Status 3 gets cancel with code 1, status 1 gets delete with code 8, and status 2
        // gets no button here.
        if (orderDetail.status == 0) {
            orderDetail.buttons.add(
                    new OrderActionVO(
                            0,
                            context.getString(R.string.sale_order_button_cancel),
                            1
                    ));
            orderDetail.buttons.add(
                    new OrderActionVO(
                            2,
                            "",
                            2
                    ));
        } else if (orderDetail.status == 3) {
            orderDetail.buttons.add(
                    new OrderActionVO(
                            1,
                            context.getString(R.string.sale_order_button_cancel),
                            1
                    ));
        } else if (orderDetail.status == 1) {
            orderDetail.buttons.add(
                    new OrderActionVO(
                            8,
                            context.getString(R.string.sale_order_button_delete),
                            1
                    ));
        }
        // The reminder button with code 10 is added after the status buttons whenever getIfRemind
        // is 1, whatever the status.
        if (entity.getIfRemind() == 1) {
            orderDetail.buttons.add(new OrderActionVO(
                    10, "我要催单", 1
            ));
        }
        return orderDetail;
    }

    /**
     * Recomputes the remaining time from the stored deadline on each call. It returns 0 when there
     * is no countdown or the deadline has passed, and clears countdownEnd so that later calls
     * return 0 at once. Otherwise it returns the remainder raised to at least 1000; for example,
     * 350 ms left returns 1000.
     */
    public long getCountdownMillis() {
        if (countdownEnd == 0) {
            return 0;
        }
        long diff = countdownEnd - SystemClock.elapsedRealtime();
        if (diff <= 0) {
            countdownEnd = 0;
            return 0;
        }
        //至少返回1秒
        return diff > 1000 ? diff : 1000;
    }

    public boolean hasShowBanana() {
        // This is true only for values above zero; BigDecimal.compareTo ignores scale, so both "0"
        // and "0.00" give false.
        return NumberUtils.toBigDecimal(showBanana).compareTo(zero) > 0;
    }

    public String getShowBanana() {
        return showBanana;
    }

    public String getBananaGift() {
        return bananaGift;
    }

    public String getServicePhone() {
        // Returns a fixed number and does not read any value from the entity.
        return "0000-0000000";
    }

    public PayPageBO getPayPage() {
        return payPage;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getLinkMan() {
        return linkMan;
    }

    public String getLinkPhone() {
        return linkPhone;
    }

    public String getAddress() {
        return address;
    }

    public String getTotalShowGoodsPrice() {
        return totalShowGoodsPrice;
    }

    public boolean hasCouponPrice() {
        // Follows the same rule as hasShowBanana: true only for a coupon price above zero, so
        // "0.00" gives false and "5" gives true.
        return NumberUtils.toBigDecimal(couponPrice).compareTo(zero) > 0;
    }

    public String getCouponPrice() {
        return couponPrice;
    }

    public String getFreight() {
        return freight;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public String getDeliveryTime() {
        return deliveryTime;
    }

    public List<OrderPackage> getPackages() {
        return packages;
    }

    public int getStatus() {
        return status;
    }

    public List<OrderActionVO> getButtons() {
        return buttons;
    }

    /**
     * Searches packages in order and compares IDs with TextUtils.equals, so a null packageId
     * matches a package whose ID is also null.
     */
    public boolean hasPackage(String packageId) {
        for (OrderPackage item : packages) {
            if (TextUtils.equals(packageId, item.getPackageId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 构建订单评价实体. 只有单品的已完成的包裹才能评价
     *
     * @param orderPackage 包裹信息
     * @return 订单评价数据. 如果不能发起订单评价, 则返回null
     */
    @Nullable
    public OrderEvaluateEntity buildEvaluateEntity(OrderPackage orderPackage) {
        // Both conditions are required: a package with exactly one goods and packStatus 4
        // qualifies, while two goods, or one goods in status 3, return null.
        if (CollectionUtils.sizeOf(orderPackage.getGoodsList()) == 1 && orderPackage.packStatus == 4) {
            OrderEvaluateEntity target = new OrderEvaluateEntity();
            OrderGoods orderGoods = orderPackage.getGoodsList().get(0);
            target.setGoodsId(orderGoods.goodsId);
            target.setGoodsSkuInfoId(orderGoods.goodsSkuInfoId);
            target.setSkuInfoName(orderGoods.skuInfoName);
            target.setGoodsName(orderGoods.goodsName);
            target.setGoodsImg(orderGoods.goodsImg);
            target.setId(orderGoods.orderGoodsId);
            // The order number comes from this OrderDetail and not from the package, so the
            // package passed in should come from this order's packages.
            target.setOrderNo(orderNo);
            return target;
        }
        return null;
    }

    /**
     * One goods row inside a package, built by from from the server's goods entry; code inside
     * OrderDetail reads its fields directly, and other code uses the getters.
     */
    public static class OrderGoods {
        private String orderGoodsId;
        private String goodsId;
        private String goodsImg;
        private String goodsName;
        private String skuInfoName;
        private String showPrice;
        private String discardPrice;
        private int buyQuantity;
        private boolean checked;
        private boolean first;
        private boolean standReturn;
        private boolean hasService;
        private String buyBackLabel;
        private String goodsSkuInfoId;
        private int goodsType;
        private boolean limitedType;
        private String buyBackBanana;
        private String goodsTypeLabel;

        private boolean standRecover;

        public static OrderDetail.OrderGoods from(int orderType, SaleOrderDetailEntity.OrderPageListBean.OrderGoodsListBean entity) {
            OrderGoods orderGoods = new OrderGoods();
            // first is true only when the order type is 0, and it has the same value for every
            // goods in the order.
            orderGoods.first = orderType == 0;
            orderGoods.goodsId = entity.getGoodsId();
            orderGoods.goodsImg = ImageUrls.buildImageUrl(entity.getGoodsImg(), "style/goods_category");
            orderGoods.goodsName = entity.getGoodsName();
            orderGoods.skuInfoName = SeparatorUtils.toCommaSeparated(entity.getSkuInfoName());
            orderGoods.showPrice = entity.getShowGoodsPrice();
            orderGoods.discardPrice = entity.getDiscardPrice();
            orderGoods.buyQuantity = entity.getBuyQuantity();
            orderGoods.standReturn = entity.getStandReturn() == 1;
            // hasService is true when the server name is neither null nor empty.
            orderGoods.hasService = !TextUtils.isEmpty(entity.getServerName());
            orderGoods.checked = false;
            // The buy-back discount is formatted with the default locale; for example, 8 gives
            // "8折回购".
            orderGoods.buyBackLabel = String.format(Locale.getDefault(), "%d折回购", entity.getBuyBackDiscount());
            orderGoods.goodsSkuInfoId = entity.getGoodsSkuInfoId();
            orderGoods.orderGoodsId = entity.getOrderGoodsId();
            orderGoods.buyBackBanana = entity.getBuyBackBanana();

            orderGoods.goodsType = entity.getGoodsType();
            // Type 0 leaves goodsTypeLabel null, type 2 gets the flash-sale label and any other
            // nonzero type gets an empty label; hasGoodsType checks the same type-0 rule.
            if (orderGoods.goodsType != 0) {
                if (orderGoods.goodsType == 2) {
                    orderGoods.goodsTypeLabel = "限时秒杀";
                } else {
                    orderGoods.goodsTypeLabel = "";
                }
            }
            // limitedType is true for types 1 and 2 only.
            orderGoods.limitedType = orderGoods.goodsType == 2 || orderGoods.goodsType == 1;
            orderGoods.standRecover = ((entity.getStandRecover() == 1));
            return orderGoods;
        }

        public boolean isFirst() {
            return first;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public String getGoodsImg() {
            return goodsImg;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getSkuInfoName() {
            return skuInfoName;
        }

        public int getBuyQuantity() {
            return buyQuantity;
        }

        public boolean isChecked() {
            return checked;
        }

        public boolean isStandReturn() {
            return standReturn;
        }

        public boolean hasGoodsType() {
            return this.goodsType != 0;
        }

        public String getGoodsTypeLabel() {
            return goodsTypeLabel;
        }

        public String getShowPrice() {
            return showPrice;
        }

        public String getDiscardPrice() {
            return discardPrice;
        }

        public boolean hasService() {
            return hasService;
        }

        public boolean isLimitedType() {
            return limitedType;
        }

        public String getBuyBackBanana() {
            return buyBackBanana;
        }
    }

    /**
     * One package within the order, holding its numbered name, status label, goods rows and
     * package-level buttons; it is created only by build.
     */
    public static class OrderPackage {
        private String packageId;
        private String packageName;
        /**
         * 包裹状态. 1待付款, 2待发货, 3待收货, 4已完成, 5已取消
         */
        private int packStatus;
        private String statusLabel;
        private List<OrderGoods> goodsList;
        private List<OrderActionVO> buttons;

        /**
         * build is private, so packages are made only through OrderDetail.from, which passes in
         * the local order status and a zero-based index.
         */
        private static OrderPackage build(
                Context context,
                SaleOrderDetailEntity.OrderPageListBean entity,
                int orderStatus,
                int index,
                int orderType
        ) {
            OrderPackage orderPackage = new OrderPackage();
            orderPackage.packageId = entity.getPackageId();
            // Package names start at 1: index 0 is formatted as 1.
            orderPackage.packageName = context.getString(R.string.sale_order_package_name, index + 1);
            orderPackage.packStatus = entity.getPackStatus();
            // Each packStatus from 1 to 5 gets its label; any other value throws
            // ResourceException, which aborts OrderDetail.from for the whole order.
            if (orderPackage.packStatus == 1) {
                orderPackage.statusLabel = context.getString(R.string.sale_order_package_status_wait_pay);
            } else if (orderPackage.packStatus == 2) {
                orderPackage.statusLabel = context.getString(R.string.sale_order_package_status_wait_deliver);
            } else if (orderPackage.packStatus == 3) {
                orderPackage.statusLabel = context.getString(R.string.sale_order_package_status_wait_receive);
            } else if (orderPackage.packStatus == 4) {
                orderPackage.statusLabel = context.getString(R.string.sale_order_package_status_completed);
            } else if (orderPackage.packStatus == 5) {
                orderPackage.statusLabel = context.getString(R.string.sale_order_package_status_cancel);
            } else {
                throw new ResourceException("不支持的包裹类型");
            }

            orderPackage.goodsList = new ArrayList<>();
            // Goods entries keep server order, and all of them receive the order type passed down
            // from the order.
            for (SaleOrderDetailEntity.OrderPageListBean.OrderGoodsListBean goods : entity.getOrderGoodsList()) {
                orderPackage.goodsList.add(OrderGoods.from(orderType, goods));
            }

            orderPackage.buttons = new ArrayList<>();
            // Buttons depend on both the local order status and packStatus. Local status 3 adds
            // logistics only to packages waiting for shipment. Local status 2 adds logistics for
            // waiting-for-shipment; logistics and confirm-receipt for waiting-for-receipt; and
            // refund, logistics and evaluate for completed packages. Every other combination gets
            // no buttons.
            if (orderStatus == 3) {
                if (orderPackage.packStatus == 2) {
                    // 待发货
                    orderPackage.statusLabel = context.getString(R.string.sale_order_package_status_wait_deliver);
                    orderPackage.buttons.add(new OrderActionVO(
                            3,
                            context.getString(R.string.sale_order_button_logistics),
                            1
                    ));
                }
            } else if (orderStatus == 2) {
                if (orderPackage.packStatus == 2) {
                    // 待发货
                    orderPackage.statusLabel = context.getString(R.string.sale_order_package_status_wait_deliver);
                    orderPackage.buttons.add(new OrderActionVO(
                            3,
                            context.getString(R.string.sale_order_button_logistics),
                            1
                    ));
                } else if (orderPackage.packStatus == 3) {
                    // 待收货
                    orderPackage.statusLabel = context.getString(R.string.sale_order_package_status_wait_receive);
                    orderPackage.buttons.add(new OrderActionVO(
                            3,
                            context.getString(R.string.sale_order_button_logistics),
                            1
                    ));
                    orderPackage.buttons.add(new OrderActionVO(
                            4,
                            context.getString(R.string.sale_order_button_confirm_receive),
                            2
                    ));
                } else if (orderPackage.packStatus == 4) {
                    // 已完成
                    orderPackage.statusLabel = context.getString(R.string.sale_order_package_status_completed);
                    // Refund is offered only when getIfRefund is exactly "0"; null or any other
                    // text hides it.
                    if (TextUtils.equals(entity.getIfRefund(), "0")) {
                        orderPackage.buttons.add(new OrderActionVO(
                                6,
                                context.getString(R.string.sale_order_button_aftermarket_refund),
                                1
                        ));
                    }
                    // Logistics is added after refund, so when both appear the refund button comes
                    // first.
                    orderPackage.buttons.add(new OrderActionVO(
                            3,
                            context.getString(R.string.sale_order_button_logistics),
                            1
                    ));

                    // Unlike the refund check, a null or empty comment flag also counts as not yet
                    // evaluated, so the evaluate button shows for null, "" and "0".
                    if (TextUtils.isEmpty(entity.getIfComment()) || TextUtils.equals(entity.getIfComment(), "0")) {
                        orderPackage.buttons.add(new OrderActionVO(
                                7,
                                context.getString(R.string.sale_order_button_evaluate),
                                2
                        ));
                    }
                }
            }
            return orderPackage;
        }

        public String getPackageId() {
            return packageId;
        }

        public String getPackageName() {
            return packageName;
        }

        public String getStatusLabel() {
            return statusLabel;
        }

        public List<OrderGoods> getGoodsList() {
            return goodsList;
        }

        public List<OrderActionVO> getButtons() {
            return buttons;
        }
    }
}
