/*
 * Turns one sale-order list entry into a display model. fromEntity maps the server order status
 * and list type to an internal status from 0 to 3, builds one OrderPackage per package through
 * OrderPackage.fromBean, and then chooses the order-level action entries from that status and from
 * the packages' states. Each package converts its goods with OrderGoods.fromBean and gets its own
 * action entries, but only when the order status is 2. The payment deadline is kept on the
 * SystemClock.elapsedRealtime clock, so the countdown does not jump when the wall clock changes.
 * toEvaluateEntity later reads a package's goods back to fill an evaluation entity.
 */
package com.velnenia.domain.viewmodel;

import android.content.Context;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.velnenia.domain.R;
import com.velnenia.domain.model.PayPageBO;
import com.velnenia.domain.selection.SeparatorUtils;
import com.velnenia.repository.common.image.ImageUrls;
import com.velnenia.repository.error.ResourceException;
import com.velnenia.repository.remote.data.OrderEvaluateEntity;
import com.velnenia.repository.remote.data.SaleOrderListEntity;

import java.util.ArrayList;
import java.util.List;
import org.utils.base.collection.CollectionUtils;

public class OrderVo {
    private String orderNo;
    private List<OrderActionVO> buttons;
    private List<OrderPackage> packages;
    /**
     * Internal status chosen in fromEntity: 0 for server status "1", 1 for "5", 3 for "2" or for
     * any other status in list type 2, and 2 otherwise. It drives both the order-level and the
     * package-level action entries.
     */
    private int status;
    /**
     * Absolute deadline in elapsedRealtime milliseconds; 0 means no countdown is running.
     */
    private long countdownEnd = 0;
    private PayPageBO payPage;

    //region 属性获取

    public String getOrderNo() {
        return orderNo;
    }

    public List<OrderActionVO> getButtons() {
        return buttons;
    }

    public List<OrderPackage> getPackages() {
        return packages;
    }

    public int getStatus() {
        return status;
    }

    public long getCountdown() {
        if (countdownEnd == 0) {
            return 0;
        }
        // Remaining time is the deadline minus the current elapsedRealtime. Once it reaches zero
        // the deadline is cleared, so later calls return 0 at once. Example: a deadline of 105000
        // read at 105200 gives -200, returns 0 and clears the field.
        long countdown = countdownEnd - SystemClock.elapsedRealtime();
        if (countdown <= 0) {
            countdownEnd = 0;
            return 0;
        }
        // Any remainder from 1 to 1000 ms is reported as 1000. Example: a deadline of 105000 read
        // at 104500 leaves 500, which is returned as 1000.
        if (countdown <= 1000) {
            return 1000;
        }
        return countdown;
    }

    public PayPageBO getPayPage() {
        return payPage;
    }

    //endregion

    public static OrderVo fromEntity(Context context, SaleOrderListEntity.ResultsBean orderEntity, int listType) {
        // A null entry is rejected with a ResourceException instead of producing an empty model.
        if (orderEntity == null) {
            throw new ResourceException("SaleOrderListEntity.ResultsBean ==null");
        }
        OrderVo vo = new OrderVo();
        vo.orderNo = orderEntity.getOrderNo();
        vo.packages = new ArrayList<>();
        if (TextUtils.equals(orderEntity.getOrderStatus(), String.valueOf(1))) {
            vo.status = 0;
            long countdown = orderEntity.getCountdown();
            // A server countdown under one second starts no timer. Otherwise the relative value
            // becomes a deadline: 5000 read at elapsedRealtime 100000 gives 105000.
            if (countdown < 1000) {
                vo.countdownEnd = 0;
            } else {
                vo.countdownEnd = countdown + SystemClock.elapsedRealtime();
            }
        } else if (TextUtils.equals(orderEntity.getOrderStatus(), String.valueOf(5))) {
            vo.status = 1;
        } else if (TextUtils.equals(orderEntity.getOrderStatus(), String.valueOf(2))) {
            vo.status = 3;
        } else if (listType == 2) {
            vo.status = 3;
        } else {
            vo.status = 2;
        }
        // payPage is built only after status is set, because fromOrder receives that status.
        vo.payPage = PayPageBO.fromOrder(orderEntity, vo.status);
        List<SaleOrderListEntity.ResultsBean.OrderPageListBean> pageList = orderEntity.getOrderPageList();
        int packageSize = CollectionUtils.sizeOf(pageList);
        if (packageSize != 0) {
            for (int i = 0; i < packageSize; i++) {
                // The loop index is passed on as the package's position, which fromBean uses in
                // the package title.
                vo.packages.add(OrderPackage.fromBean(context, vo.status, i, pageList.get(i)));
            }
        }
        vo.buttons = new ArrayList<>(4);
        if (vo.status == 0) {
            // An order mapped to status 0 that reports payStatus 1 aborts the whole conversion
            // with an exception.
            if (orderEntity.getPayStatus() == 1) {
                throw new ResourceException("待付款状态已支付");
            }
            vo.buttons.add(new OrderActionVO(0, context.getString(R.string.sale_order_button_cancel), 1));
            // The second entry carries an empty label.
            vo.buttons.add(new OrderActionVO(2, "", 2));
        } else if (vo.status == 3) {
            boolean hasDelivered = true;
            // The logistics entry is dropped if any package has packStatus 3; with no packages at
            // all it is kept.
            for (OrderPackage pack : vo.packages) {
                if (pack.packStatus == 3) {
                    hasDelivered = false;
                }
            }
            if (hasDelivered) {
                vo.buttons.add(new OrderActionVO(3, context.getString(R.string.sale_order_button_logistics), 1));
            }
            // Only server status "2" gets the cancel entry here. Orders that reached status 3
            // through list type 2 do not get it.
            if (TextUtils.equals(orderEntity.getOrderStatus(), String.valueOf(2))) {
                vo.buttons.add(new OrderActionVO(1, context.getString(R.string.sale_order_button_cancel), 1));
            }
        } else if (vo.status == 1) {
            vo.buttons.add(new OrderActionVO(8, context.getString(R.string.sale_order_button_delete), 1));
        }
        // The reminder entry is appended after the status-specific entries, whatever the status
        // is.
        if (orderEntity.getIfRemind() == 1) {
            vo.buttons.add(new OrderActionVO(10, "我要催单", 1));
        }
        return vo;
    }

    @Nullable
    public OrderEvaluateEntity toEvaluateEntity(OrderPackage orderPackage) {
        // An entity is returned only for a package that holds exactly one goods item and has
        // packStatus 4; any other package gives null. The fields come from that single item, plus
        // this order's number.
        int count = CollectionUtils.sizeOf(orderPackage.goods);
        if (count == 1 && orderPackage.packStatus == 4) {
            OrderEvaluateEntity entity = new OrderEvaluateEntity();
            OrderGoods goods = orderPackage.goods.get(0);
            entity.setGoodsId(goods.goodsId);
            entity.setGoodsSkuInfoId(goods.goodsSkuInfoId);
            entity.setSkuInfoName(goods.skuInfoName);
            entity.setGoodsName(goods.goodsName);
            entity.setGoodsImg(goods.goodsImg);
            entity.setId(goods.orderGoodsId);
            entity.setOrderNo(this.orderNo);
            return entity;
        } else {
            return null;
        }
    }

    /**
     * Per-package view data built by fromBean. packStatus and goods have no getters, but the outer
     * class reads them to choose order entries and to decide whether an evaluation entity can be
     * made.
     */
    public static class OrderPackage {
        private String packageId;
        private List<String> imageUrls;
        private String goodsName;
        private String skuName;
        private String title;
        private String statusText;
        private int packStatus;
        private List<OrderGoods> goods;
        private List<OrderActionVO> buttons;

        public String getPackageId() {
            return packageId;
        }

        public String getTitle() {
            return title;
        }

        public String getStatusText() {
            return statusText;
        }

        public List<String> getImageUrls() {
            return imageUrls;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getSkuName() {
            return skuName;
        }

        public List<OrderActionVO> getButtons() {
            return buttons;
        }

        public static OrderPackage fromBean(Context context, int status, int index, SaleOrderListEntity.ResultsBean.OrderPageListBean bean) {
            if (bean == null) {
                throw new ResourceException("SaleOrderListEntity.ResultsBean.OrderPageListBean == null");
            }
            OrderPackage pack = new OrderPackage();
            pack.packageId = bean.getPackageId();
            pack.packStatus = bean.getPackStatus();
            // The title string is formatted with the one-based position, so index 0 yields package
            // 1.
            pack.title = context.getString(R.string.sale_order_package_name, index + 1);
            pack.imageUrls = new ArrayList<>();
            List<SaleOrderListEntity.ResultsBean.OrderPageListBean.OrderGoodsListBean> orderGoods = bean.getOrderGoodsList();
            // A package without exactly one goods item leaves the name and SKU blank and shows
            // list-size images. A single item shows its name, its comma-separated SKU and one
            // image in the goods_category style.
            if (CollectionUtils.sizeOf(orderGoods) != 1) {
                pack.goodsName = "";
                pack.skuName = "";
                // at most four images are shown for a package with several goods
                int c = 0;
                for (SaleOrderListEntity.ResultsBean.OrderPageListBean.OrderGoodsListBean goods : orderGoods) {
                    pack.imageUrls.add(ImageUrls.listImageUrl(goods.getGoodsImg()));
                    // The counter is incremented before the comparison, so the loop stops right
                    // after the fourth image has been added.
                    if (++c == 4) {
                        break;
                    }
                }
            } else {
                SaleOrderListEntity.ResultsBean.OrderPageListBean.OrderGoodsListBean goods = orderGoods.get(0);
                pack.goodsName = goods.getGoodsName();
                pack.skuName = SeparatorUtils.toCommaSeparated(goods.getSkuInfoName());
                pack.imageUrls.add(ImageUrls.styledImageUrl(goods.getGoodsImg(), "style/goods_category"));
            }
            pack.goods = new ArrayList<>();
            for (SaleOrderListEntity.ResultsBean.OrderPageListBean.OrderGoodsListBean goods : orderGoods) {
                pack.goods.add(OrderGoods.fromBean(goods));
            }
            // Package statuses 1 to 5 each select a status text; any other value aborts the
            // conversion with an exception.
            if (pack.packStatus == 1) {
                pack.statusText = context.getString(R.string.sale_order_package_status_wait_pay);
            } else if (pack.packStatus == 2) {
                pack.statusText = context.getString(R.string.sale_order_package_status_wait_deliver);
            } else if (pack.packStatus == 3) {
                pack.statusText = context.getString(R.string.sale_order_package_status_wait_receive);
            } else if (pack.packStatus == 4) {
                pack.statusText = context.getString(R.string.sale_order_package_status_completed);
            } else if (pack.packStatus == 5) {
                pack.statusText = context.getString(R.string.sale_order_package_status_cancel);
            } else {
                throw new ResourceException("不支持的包裹类型");
            }

            pack.buttons = new ArrayList<>(4);
            // Package-level entries are added only when the order status is 2; for every other
            // status the list stays empty.
            if (status == 2) {
                if (pack.packStatus == 2) {
                    pack.statusText = context.getString(R.string.sale_order_package_status_wait_deliver);
                    pack.buttons.add(new OrderActionVO(3, context.getString(R.string.sale_order_button_logistics), 1));
                } else if (pack.packStatus == 3) {
                    pack.statusText = context.getString(R.string.sale_order_package_status_wait_receive);
                    pack.buttons.add(new OrderActionVO(3, context.getString(R.string.sale_order_button_logistics), 1));
                    pack.buttons.add(new OrderActionVO(4, context.getString(R.string.sale_order_button_confirm_receive), 2));
                } else if (pack.packStatus == 4) {
                    pack.statusText = context.getString(R.string.sale_order_package_status_completed);
                    // The refund entry needs ifRefund to be exactly "0". The evaluate entry is
                    // offered when ifComment is empty or "0". Example: ifRefund "1" with ifComment
                    // null gives only logistics and evaluate.
                    if (TextUtils.equals(bean.getIfRefund(), "0")) {
                        pack.buttons.add(new OrderActionVO(6, context.getString(R.string.sale_order_button_aftermarket_refund), 1));
                    }
                    pack.buttons.add(new OrderActionVO(3, context.getString(R.string.sale_order_button_logistics), 1));
                    String ifComment = bean.getIfComment();
                    if (TextUtils.isEmpty(ifComment) || TextUtils.equals(ifComment, "0")) {
                        pack.buttons.add(new OrderActionVO(7, context.getString(R.string.sale_order_button_evaluate), 2));
                    }
                }
            }
            return pack;
        }
    }


    /**
     * Goods row converted one to one from the server bean. goodsId, goodsSkuInfoId, orderGoodsId,
     * skuInfoName, goodsName and goodsImg are read back by toEvaluateEntity.
     */
    public static class OrderGoods {
        private String goodsId;
        private String goodsSkuInfoId;
        private String orderGoodsId;


        private String goodsImg;
        private String goodsName;
        private String skuInfoName;
        private String goodsPrice;
        private int buyQuantity;
        private boolean standReturn;// 1支持无忧退货
        private boolean standRecover;
        private String serverName;
        private boolean hasServer;
        private boolean checked;

        public static OrderGoods fromBean(SaleOrderListEntity.ResultsBean.OrderPageListBean.OrderGoodsListBean orderGoodsListBean) {
            OrderGoods ret = new OrderGoods();
            ret.goodsId = orderGoodsListBean.getGoodsId();
            ret.goodsImg = orderGoodsListBean.getGoodsImg();
            ret.goodsName = orderGoodsListBean.getGoodsName();
            ret.skuInfoName = SeparatorUtils.toCommaSeparated(orderGoodsListBean.getSkuInfoName());
            ret.goodsPrice = orderGoodsListBean.getGoodsPrice();
            ret.buyQuantity = orderGoodsListBean.getBuyQuantity();
            // The integer flags become booleans that are true only for the value 1.
            ret.standReturn = orderGoodsListBean.getStandReturn() == 1;
            // hasServer is true when the server name is non-empty, and checked always starts as
            // false.
            ret.hasServer = !TextUtils.isEmpty(orderGoodsListBean.getServerName());
            ret.checked = false;
            ret.serverName = orderGoodsListBean.getServerName();
            ret.goodsSkuInfoId = orderGoodsListBean.getGoodsSkuInfoId();
            ret.orderGoodsId = orderGoodsListBean.getOrderGoodsId();
            ret.standRecover = orderGoodsListBean.getStandRecover() == 1;
            return ret;
        }
    }
}
