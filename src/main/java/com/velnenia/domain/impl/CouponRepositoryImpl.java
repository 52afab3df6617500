/*
 * Implements CouponService over two remote APIs: CouponApi for coupon lists and claiming, and
 * SaleOrderApi for the order-creation page, whose coupons are split into available and unavailable
 * groups. A method that guards its input returns an error Observable before any remote work;
 * listCoupons and receiveCoupon also check connectivity first. Remote Observables are subscribed
 * on the IO scheduler, mapped in flatMap to CouponBO objects or a success string, and observed on
 * the Android main thread.
 */
package com.velnenia.domain.impl;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import android.content.Context;
import android.util.SparseArray;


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
import org.utils.base.collection.CollectionUtils;
import org.utils.base.check.StringChecks;

class CouponRepositoryImpl implements CouponService {
    private Context context;
    /**
     * Serves listCoupons, receiveCoupon and listCouponsByGoods.
     */
    private CouponApi couponApi;
    /**
     * Used only by groupCouponsByStatus.
     */
    private SaleOrderApi saleOrderApi;

    CouponRepositoryImpl(Context context, CouponApi couponApi, SaleOrderApi saleOrderApi) {
        this.context = context;
        this.couponApi = couponApi;
        this.saleOrderApi = saleOrderApi;
    }

    /**
     * Fetches one page of coupon records for couponStatus. The status is tested with
     * RefundStatusChecks.isValidRefundStatus after the network check, and a failing value ends the
     * stream with InvalidParamException.
     */
    @Override
    public Observable<List<CouponBO>> listCoupons(int page, int pageSize, int couponStatus) {
        if (DomainProvider.isNetworkUnavailable(context)) {
            return ErrorMapper.mapNetworkError(context);
        }

        if (!RefundStatusChecks.isValidRefundStatus(couponStatus)) {
            return Observable.error(new InvalidParamException());
        }

        return couponApi.fetchCouponLogList(page, pageSize, couponStatus)
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<CouponListEntity, ObservableSource<List<CouponBO>>>() {
                    @Override
                    public ObservableSource<List<CouponBO>> apply(CouponListEntity couponListEntity) {
                        // Like the other list mappings, a size check comes before the loop here.
                        List<CouponListEntity.ItemEntity> items = couponListEntity.getResults();
                        List<CouponBO> coupons = new ArrayList<>();
                        if (CollectionUtils.sizeOf(items) == 0) {
                            return Observable.just(coupons);
                        }
                        for (CouponListEntity.ItemEntity it : items) {
                            // couponStatus is passed into each CouponBO along with its list item,
                            // so every coupon in a page carries the status that was requested.
                            coupons.add(CouponBO.fromListItem(it, couponStatus));
                        }
                        return Observable.just(coupons);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Claims one coupon. The server payload is ignored and a successful response emits
     * msg_success_coupon_receive, while a remote error reaches the subscriber through flatMap
     * unchanged.
     */
    @Override
    public Observable<String> receiveCoupon(String couponId) {
        if (DomainProvider.isNetworkUnavailable(context)) {
            return ErrorMapper.mapNetworkError(context);
        }

        if (StringChecks.isEmpty(couponId)) {
            return Observable.error(new InvalidParamException());
        }

        return couponApi.receiveCoupon(couponId)
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<StringServerEntity, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(StringServerEntity stringServerEntity) {
                        return Observable.just(context.getString(R.string.msg_success_coupon_receive));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Lists the coupons tied to one goods item. The only guard here is the empty-goodsId check,
     * and the items are read from getData rather than getResults.
     */
    @Override
    public Observable<List<CouponBO>> listCouponsByGoods(String goodsId) {
        if (StringChecks.isEmpty(goodsId)) {
            return Observable.error(new InvalidParamException());
        }

        return couponApi.fetchCouponListByGoods(goodsId)
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<CouponListByGoodsEntity, ObservableSource<List<CouponBO>>>() {
                    @Override
                    public ObservableSource<List<CouponBO>> apply(CouponListByGoodsEntity entity) {
                        List<CouponBO> coupons = new ArrayList<>();
                        List<CouponListByGoodsEntity.ItemEntity> items = entity.getData();
                        if (CollectionUtils.sizeOf(items) == 0) {
                            return Observable.just(coupons); // no items
                        }
                        for (CouponListByGoodsEntity.ItemEntity it : items) {
                            coupons.add(CouponBO.fromGoodsItem(it));
                        }
                        return Observable.just(coupons);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Loads the order-creation page for orderId and regroups its coupons; orderId is passed
     * straight to fetchCreateOrderPage.
     */
    @Override
    public Observable<SparseArray<List<CouponBO>>> groupCouponsByStatus(String orderId) {
        return saleOrderApi.fetchCreateOrderPage(orderId)
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<CreateSaleOrderPageV2Entity, ObservableSource<SparseArray<List<CouponBO>>>>() {
                    @Override
                    public ObservableSource<SparseArray<List<CouponBO>>> apply(CreateSaleOrderPageV2Entity entity) {
                        // key 0 holds the available coupons, key 1 the unavailable ones
                        SparseArray<List<CouponBO>> coupons = new SparseArray<>();

                        List<CreateSaleOrderPageV2Entity.CouponItem> available = entity.getAvailableCoupon();
                        List<CouponBO> availableCoupons = new ArrayList<>();
                        // The list is stored in the array before it is filled. Because the array
                        // holds the same list reference, the adds below appear under key 0, and
                        // key 0 is present even when no coupon is available.
                        coupons.append(0, availableCoupons);
                        // When the size is zero the loop is skipped, which leaves an empty list
                        // under the key rather than no key at all.
                        if (CollectionUtils.sizeOf(available) != 0) {
                            for (CreateSaleOrderPageV2Entity.CouponItem it : available) {
                                // Available coupons are built with the flag false and unavailable
                                // ones with true; apart from the target list, that flag is the
                                // only difference between the two loops.
                                availableCoupons.add(CouponBO.fromOrderCoupon(it, false));
                            }
                        }

                        List<CouponBO> unAvailableCoupons = new ArrayList<>();
                        // Keys are appended in ascending order, 0 then 1, which SparseArray.append
                        // adds at the end. Both keys are always present: an order with 3 usable
                        // and 0 unusable coupons yields lists of sizes 3 and 0.
                        coupons.append(1, unAvailableCoupons);
                        List<CreateSaleOrderPageV2Entity.CouponItem> unAvailable = entity.getNotAvailableCoupon();
                        if (CollectionUtils.sizeOf(unAvailable) != 0) {
                            for (CreateSaleOrderPageV2Entity.CouponItem it : unAvailable) {
                                unAvailableCoupons.add(CouponBO.fromOrderCoupon(it, true));
                            }
                        }
                        return Observable.just(coupons);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }
}
