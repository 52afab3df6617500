/*
 * Declares the coupon calls, which return lists of CouponBO or, for receiveCoupon, a String.
 */
package com.velnenia.domain;

import io.reactivex.Observable;
import android.util.SparseArray;
import com.velnenia.domain.model.CouponBO;
import java.util.List;

/**
 * Coupons: the user's coupons by state, coupons of a goods, receiving, coupons of an order.
 */
public interface CouponService {

    Observable<List<CouponBO>> listCoupons(int page, int pageSize, int couponStatus);

    Observable<String> receiveCoupon(String couponId);

    Observable<List<CouponBO>> listCouponsByGoods(String goodsId);

    /**
     * The result is a SparseArray, so each coupon list is looked up by an int key rather than
     * through a Map.
     */
    Observable<SparseArray<List<CouponBO>>> groupCouponsByStatus(String orderId);
}
