package com.velnenia.domain.impl;

import android.content.Context;
import android.util.SparseArray;

import b.a.d.e;
import b.a.f_2;
import b.a.i;

import com.velnenia.domain.CouponService;
import com.velnenia.domain.R;
import com.velnenia.domain.model.CouponBO;
import com.velnenia.domain.common.DomainProvider;
import com.velnenia.domain.common.ErrorMapper;
import com.velnenia.domain.exception.InvalidParamException;
import com.velnenia.repository.remote.CouponApi;
import com.velnenia.repository.remote.SaleOrderApi;
import com.velnenia.repository.remote.data.CouponListByGoodsEntity;
import com.velnenia.repository.remote.data.CouponListEntity;
import com.velnenia.repository.remote.data.CreateSaleOrderPageV2Entity;
import com.velnenia.repository.remote.data.StringServerEntity;
import com.velnenia.repository.remote.validation.RefundStatusChecks;

import java.util.ArrayList;
import java.util.List;

class CouponRepositoryImpl implements CouponService {
    private Context context;
    private CouponApi couponApi;
    private SaleOrderApi saleOrderApi;

    CouponRepositoryImpl(Context context, CouponApi couponApi, SaleOrderApi saleOrderApi) {
        this.context = context;
        this.couponApi = couponApi;
        this.saleOrderApi = saleOrderApi;
    }

    @Override
    public f_2<List<CouponBO>> listCoupons(int page, int pageSize, int couponStatus) {
        if (DomainProvider.isNetworkUnavailable(context)) {
            return ErrorMapper.mapNetworkError(context);
        }

        // This runs after the network check, so an offline caller with an invalid status gets the
        // network error.
        if (!RefundStatusChecks.isValidRefundStatus(couponStatus)) {
            return f_2.a(new InvalidParamException());
        }

        return couponApi.getCouponList(page, pageSize, couponStatus)
                .b(b.a.g.a_2.b())
                .a(new e<CouponListEntity, i<List<CouponBO>>>() {
                    @Override
                    public i<List<CouponBO>> a(CouponListEntity couponListEntity) {
                        // Unlike the other list mappings, there is no size check before the loop
                        // here.
                        List<CouponListEntity.ItemEntity> items = couponListEntity.getResults();
                        List<CouponBO> coupons = new ArrayList<>();
                        for (CouponListEntity.ItemEntity it : items) {
                            CouponBO bo = CouponBO.fromListItem(it);
                            coupons.add(bo);
                        }
                        return f_2.a(coupons);
                    }
                })
                .a(b.a.a.b.a_2.a());
    }

    @Override
    public f_2<String> receiveCoupon(String goodsId) {
        if (DomainProvider.isNetworkUnavailable(context)) {
            return ErrorMapper.mapNetworkError(context);
        }

        if (org.b.a.a.b_2.a(goodsId)) {
            return f_2.a(new InvalidParamException());
        }

        return couponApi.receiveCoupon(goodsId)
                .b(b.a.g.a_2.b())
                .a(new e<StringServerEntity, i<String>>() {
                    @Override
                    public i<String> a(StringServerEntity stringServerEntity) {
                        return f_2.a(context.getString(R.string.msg_success_coupon_receive));
                    }
                })
                .a(b.a.a.b.a_2.a());
    }

    @Override
    public f_2<List<CouponBO>> listCouponsByStatus(String couponStatus) {
        if (org.b.a.a.b_2.a(couponStatus)) {
            return f_2.a(new InvalidParamException());
        }

        return couponApi.getCouponListByGoods(couponStatus)
                .b(b.a.g.a_2.b())
                .a(new e<CouponListByGoodsEntity, i<List<CouponBO>>>() {
                    @Override
                    public i<List<CouponBO>> a(CouponListByGoodsEntity entity) {
                        List<CouponBO> coupons = new ArrayList<>();
                        List<CouponListByGoodsEntity.ItemEntity> items = entity.getData();
                        // Data without items gives an empty list instead of an error.
                        if (org.b.a.b.b_2.a(items) == 0) {
                            return f_2.a(coupons); // no items
                        }
                        for (CouponListByGoodsEntity.ItemEntity it : items) {
                            coupons.add(CouponBO.fromGoodsItem(it));
                        }
                        return f_2.a(coupons);
                    }
                })
                .a(b.a.a.b.a_2.a());
    }

    @Override
    public f_2<SparseArray<List<CouponBO>>> groupCouponsByStatus(String orderId) {
        return saleOrderApi.getCreateSaleOrderPageV2(orderId)
                .b(b.a.g.a_2.b())
                .a(new e<CreateSaleOrderPageV2Entity, i<SparseArray<List<CouponBO>>>>() {
                    @Override
                    public i<SparseArray<List<CouponBO>>> a(CreateSaleOrderPageV2Entity entity) {
                        // key 0 holds the available coupons, key 1 the unavailable ones
                        SparseArray<List<CouponBO>> coupons = new SparseArray<>();

                        List<CreateSaleOrderPageV2Entity.CouponItem> available = entity.getAvailableCoupon();
                        List<CouponBO> availableCoupons = new ArrayList<>();
                        // The list is registered under key 0 before it is filled, so the key is
                        // always present, even when there are no available coupons.
                        coupons.append(0, availableCoupons);
                        if (org.b.a.b.b_2.a(available) != 0) {
                            for (CreateSaleOrderPageV2Entity.CouponItem it : available) {
                                // false goes with coupons from the available list.
                                availableCoupons.add(CouponBO.fromOrderCoupon(it, false));
                            }
                        }

                        List<CouponBO> unAvailableCoupons = new ArrayList<>();
                        // Key 1 is likewise always present, so callers can call get(1) without a
                        // null check from a missing key.
                        coupons.append(1, unAvailableCoupons);
                        List<CreateSaleOrderPageV2Entity.CouponItem> unAvailable = entity.getNotAvailableCoupon();
                        if (org.b.a.b.b_2.a(unAvailable) != 0) {
                            for (CreateSaleOrderPageV2Entity.CouponItem it : unAvailable) {
                                // true goes with coupons from the not-available list, the reverse
                                // of the flag used for key 0.
                                unAvailableCoupons.add(CouponBO.fromOrderCoupon(it, true));
                            }
                        }
                        return f_2.a(coupons);
                    }
                })
                .a(b.a.a.b.a_2.a());
    }
}
