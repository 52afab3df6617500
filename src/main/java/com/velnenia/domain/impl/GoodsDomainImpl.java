/*
 * Serves goods search, listing and detail screens by calling the remote goods API and turning its
 * entities into view models delivered as RxJava Observables. Keyword, category and brand searches
 * all go through queryGoods, which turns the sort code and back-buy flag into request parameters
 * and maps each returned item through GoodsItem.from. The page methods chain a second request
 * after the goods list, filling one result object with goods first and then brands or categories
 * before emitting it. Requests are subscribed on the io scheduler and results are delivered on the
 * Android main thread. Goods detail first reads the cart count, then zips it with the detail
 * entity and the coupons for that goods.
 */
package com.velnenia.domain.impl;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.functions.Function3;
import io.reactivex.schedulers.Schedulers;

import android.content.Context;
import android.text.TextUtils;


import com.velnenia.core.StringUtils;
import com.velnenia.domain.CouponService;
import com.velnenia.domain.GoodsService;
import com.velnenia.domain.NotificationService;
import com.velnenia.domain.model.CouponBO;
import com.velnenia.domain.model.GoodsDetail;
import com.velnenia.domain.exception.InvalidParamException;
import com.velnenia.domain.viewmodel.BrandCategory;
import com.velnenia.domain.viewmodel.BrandsByCategoryVo;
import com.velnenia.domain.viewmodel.BrandsByCouponVo;
import com.velnenia.domain.viewmodel.CategoryByBrandVo;
import com.velnenia.domain.viewmodel.GoodsItem;
import com.velnenia.repository.error.ResourceException;
import com.velnenia.repository.local2.UserLocalStore;
import com.velnenia.repository.remote.CouponApi;
import com.velnenia.repository.remote.GoodsApi;
import com.velnenia.repository.remote.data.BrandListByCategoryEntity;
import com.velnenia.repository.remote.data.BrandListByCouponEntity;
import com.velnenia.repository.remote.data.CategoryListByBrandEntity;
import com.velnenia.repository.remote.data.GoodsDetailEntity;
import com.velnenia.repository.remote.data.GoodsListEntity;
import com.velnenia.repository.remote.data.SearchKeyListEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.utils.base.collection.CollectionUtils;

/**
 * Holds only the collaborators passed to the constructor and never reassigns them; every result
 * object is created inside a method call, so separate calls share no mutable state.
 */
class GoodsDomainImpl implements GoodsService {

    private Context context;
    /**
     * Source for keyword suggestions, goods search, brand and category lookups, coupon goods and
     * goods detail.
     */
    private GoodsApi remoteApi;
    private CouponApi couponRemote;
    /**
     * Its getCartCount is the first step of getGoodsDetail.
     */
    private NotificationService cartService;
    /**
     * Supplies the coupon list that getGoodsDetail zips into the goods detail.
     */
    private CouponService couponDomain;
    private UserLocalStore localStore;

    GoodsDomainImpl(Context context,
                    GoodsApi remoteApi,
                    CouponApi couponRemote,
                    NotificationService cartService,
                    CouponService couponDomain,
                    UserLocalStore localStore) {
        this.context = context;
        this.remoteApi = remoteApi;
        this.couponRemote = couponRemote;
        this.cartService = cartService;
        this.couponDomain = couponDomain;
        this.localStore = localStore;
    }

    /**
     * Returns search suggestions for a partly typed keyword. An empty keyword returns an empty
     * list at once, without a timer or request. Otherwise the request starts 200 ms after
     * subscription, so a caller that disposes within that window sends no request. A failed
     * request and a null data list both become an empty list, so the caller gets an empty list
     * instead of an error from the suggestion request.
     */
    @Override
    public Observable<List<String>> getHotKeywords(final String keyword) {
        if (StringUtils.isEmpty(keyword)) {
            return Observable.just((List<String>) new ArrayList());
        }
        return Observable.timer(200L, TimeUnit.MILLISECONDS)
                .flatMap(new Function<Long, ObservableSource<List<String>>>() {
                    @Override
                    public ObservableSource<List<String>> apply(Long aLong) {
                        return remoteApi.fetchSearchSuggest(keyword)
                                .subscribeOn(Schedulers.io())
                                .flatMap(new Function<SearchKeyListEntity, ObservableSource<List<String>>>() {
                                    @Override
                                    public ObservableSource<List<String>> apply(SearchKeyListEntity searchKeyListEntity) {
                                        List<String> datas = searchKeyListEntity.getData();
                                        if (datas == null) {
                                            datas = new ArrayList<>();
                                        }
                                        return Observable.just(datas);
                                    }
                                })
                                .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends List<String>>>() {
                                    @Override
                                    public ObservableSource<? extends List<String>> apply(Throwable throwable) {
                                        // Catches errors from both the request and the mapping
                                        // step above it, because onErrorResumeNext sits after the
                                        // inner flatMap.
                                        return Observable.just(new ArrayList<String>());
                                    }
                                });
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Fetches a page of goods by keyword and then the brands for that keyword, returned together
     * in one BrandCategory. A failed goods search fails the stream. A failed brand lookup is
     * replaced by a default-constructed entity, so the goods still arrive, with whatever brand
     * list that entity holds. The keyword is not checked here, unlike categoryId and brandId in
     * the other page methods.
     */
    @Override
    public Observable<BrandCategory> searchGoods(final String keyword,
                                          final String brandId,
                                          final int sort,
                                          final boolean backBuy,
                                          final boolean smartFilter,
                                          final int pageIndex,
                                          final int pageSize) {
        // Created once per call to searchGoods, not once per subscription. Subscribing the
        // returned Observable twice fills and emits the same instance both times.
        final BrandCategory result = new BrandCategory();
        return searchGoodsByKeyword(keyword, brandId, sort, backBuy, smartFilter, pageIndex, pageSize)
                .flatMap(new Function<List<GoodsItem>, ObservableSource<BrandCategory>>() {
                    @Override
                    public ObservableSource<BrandCategory> apply(List<GoodsItem> list) {
                        // This callback runs on the main thread because queryGoods ends with
                        // observeOn(mainThread). The brand request below moves back to io through
                        // its own subscribeOn. Goods are stored before that request starts, and
                        // the object is emitted only after the brands are set on it.
                        result.setGoods(list);

                        // Brands are looked up by keyword here, with no category.
                        return remoteApi.fetchBrandsByCategory(keyword, null)
                                .subscribeOn(Schedulers.io())
                                .onErrorResumeNext(new Function<Throwable, ObservableSource<BrandListByCategoryEntity>>() {
                                    @Override
                                    public ObservableSource<BrandListByCategoryEntity> apply(Throwable throwable) {
                                        // 出错时当作没有品牌处理
                                        return Observable.just(new BrandListByCategoryEntity());
                                    }
                                })
                                .flatMap(new Function<BrandListByCategoryEntity, ObservableSource<BrandCategory>>() {
                                    @Override
                                    public ObservableSource<BrandCategory> apply(BrandListByCategoryEntity entity) {
                                        result.setBrands(entity.getBrandList());
                                        return Observable.just(result);
                                    }
                                });
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same two-step shape as searchGoods, but filtered by category. Goods come from
     * searchGoodsByCategory, then the brands for that category are fetched with no keyword. An
     * empty categoryId errors here before any request, and searchGoodsByCategory would reject it
     * as well.
     */
    @Override
    public Observable<BrandsByCategoryVo> getCategoryGoodsPage(final String categoryId,
                                                   final String brandId,
                                                   final int sort,
                                                   final boolean backBuy,
                                                   final boolean smartFilter,
                                                   final int pageIndex,
                                                   final int pageSize) {
        if (StringUtils.isEmpty(categoryId)) {
            return Observable.error(new InvalidParamException("categoryId == null "));
        }
        // One instance per call, shared by the goods step and the brand step below, as in
        // searchGoods.
        final BrandsByCategoryVo result = new BrandsByCategoryVo();

        return searchGoodsByCategory(categoryId, brandId, sort, backBuy, smartFilter, pageIndex, pageSize)
                .flatMap(new Function<List<GoodsItem>, ObservableSource<BrandsByCategoryVo>>() {
                    @Override
                    public ObservableSource<BrandsByCategoryVo> apply(List<GoodsItem> list) {
                        result.setGoods(list);

                        // The keyword slot is null and the category slot is filled, the reverse of
                        // the brand lookup in searchGoods.
                        return remoteApi.fetchBrandsByCategory(null, categoryId)
                                .subscribeOn(Schedulers.io())
                                .onErrorResumeNext(new Function<Throwable, ObservableSource<BrandListByCategoryEntity>>() {
                                    @Override
                                    public ObservableSource<BrandListByCategoryEntity> apply(Throwable throwable) {
                                        // 出错时当作没有品牌处理
                                        return Observable.just(new BrandListByCategoryEntity());
                                    }
                                })
                                .flatMap(new Function<BrandListByCategoryEntity, ObservableSource<BrandsByCategoryVo>>() {
                                    @Override
                                    public ObservableSource<BrandsByCategoryVo> apply(BrandListByCategoryEntity brandListByCategoryEntity) {
                                        result.setBrands(brandListByCategoryEntity.getBrandList());
                                        return Observable.just(result);
                                    }
                                });
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * No check is made here, so a null or empty keyword goes straight into the request.
     */
    @Override
    public Observable<List<GoodsItem>> searchGoodsByKeyword(final String keyword,
                                            final String brandId,
                                            final int sort,
                                            final boolean backBuy,
                                            final boolean smartFilter,
                                            final int pageIndex,
                                            final int pageSize) {
        // Filters by keyword only. The category slot is always null here.
        return queryGoods(keyword, null, brandId, sort, backBuy, smartFilter, pageIndex, pageSize);
    }

    /**
     * An empty categoryId is reported as an error emission, not a thrown exception, so the caller
     * sees it in onError.
     */
    @Override
    public Observable<List<GoodsItem>> searchGoodsByCategory(final String categoryId,
                                                final String brandId,
                                                final int sort,
                                                final boolean backBuy,
                                                final boolean smartFilter,
                                                final int pageIndex,
                                                final int pageSize) {
        if (StringUtils.isEmpty(categoryId)) {
            return Observable.error(new InvalidParamException("categoryId == null "));
        }
        return queryGoods(null, categoryId, brandId, sort, backBuy, smartFilter, pageIndex, pageSize);
    }

    // 优惠券商品列表
    @Override
    public Observable<BrandsByCouponVo> getCouponGoodsPage(int pageIndex, int pageSize, String brandId, Boolean backBuy, String sort, String couponId) {
        // A null backBuy leaves the back-buy filter unset. True is sent as 1 and false as 0.
        Integer recover = backBuy == null ? null : (backBuy ? 1 : 0);

        // Fetches goods for a coupon and then the brands for that coupon, combined in one
        // BrandsByCouponVo. sort is a String here and is passed as given, without the integer
        // mapping that queryGoods applies. No parameter is checked before the request.
        final BrandsByCouponVo result = new BrandsByCouponVo();

        // Neither request in this chain has an error fallback, unlike the brand and category
        // lookups in the other page methods. A failed brand lookup therefore fails the whole page,
        // even after the goods have been stored.
        return remoteApi.fetchCouponGoods(pageIndex, pageSize, brandId, recover, sort, couponId).subscribeOn(Schedulers.io())
                .flatMap(new Function<GoodsListEntity, ObservableSource<BrandsByCouponVo>>() {
                    @Override
                    public ObservableSource<BrandsByCouponVo> apply(GoodsListEntity goodsListEntity) {
                        List<GoodsItem> goodsList = new ArrayList<>();
                        List<GoodsListEntity.ItemEntity> results = goodsListEntity.getResults();
                        // When results has size 0 the loop is skipped and an empty goods list is
                        // stored. Otherwise each entity becomes one GoodsItem, in the same order.
                        if (CollectionUtils.sizeOf(results) != 0) {
                            for (GoodsListEntity.ItemEntity itemEntity : results) {
                                goodsList.add(GoodsItem.from(itemEntity));
                            }
                        }
                        result.setGoods(goodsList);

                        return remoteApi.fetchBrandsByCoupon(couponId).subscribeOn(Schedulers.io())
                                .flatMap(new Function<BrandListByCouponEntity, ObservableSource<BrandsByCouponVo>>() {
                                    @Override
                                    public ObservableSource<BrandsByCouponVo> apply(BrandListByCouponEntity entity) {
                                        result.setBrands(entity.getBrandList());
                                        return Observable.just(result);
                                    }
                                });
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Runs the same goods request and item mapping as getCouponGoodsPage but has no brand lookup.
     * Any request error reaches the subscriber unchanged.
     */
    @Override
    public Observable<List<GoodsItem>> listCouponGoods(int pageIndex, int pageSize, String brandId, Boolean backBuy, String sort, String couponId) {

        // A null backBuy leaves the back-buy filter unset. True is sent as 1 and false as 0.
        Integer recover = backBuy == null ? null : (backBuy ? 1 : 0);

        return remoteApi.fetchCouponGoods(pageIndex, pageSize, brandId, recover, sort, couponId)
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<GoodsListEntity, ObservableSource<List<GoodsItem>>>() {
                    @Override
                    public ObservableSource<List<GoodsItem>> apply(GoodsListEntity goodsListEntity) {
                        List<GoodsItem> goodsList = new ArrayList<>();
                        List<GoodsListEntity.ItemEntity> results = goodsListEntity.getResults();
                        if (CollectionUtils.sizeOf(results) != 0) {
                            for (GoodsListEntity.ItemEntity itemEntity : results) {
                                goodsList.add(GoodsItem.from(itemEntity));
                            }
                        }
                        return Observable.just(goodsList);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Fetches goods for a brand, optionally narrowed by categoryId, then fetches the brand's
     * categories and header info, all combined in one CategoryByBrandVo.
     */
    @Override
    public Observable<CategoryByBrandVo> getBrandGoodsPage(final String brandId,
                                               String categoryId,
                                               final int sort,
                                               final boolean backBuy,
                                               final boolean smartFilter,
                                               final int pageIndex,
                                               final int pageSize) {
        // An empty brandId fails at once with InvalidParamException. searchGoodsByBrand checks it
        // again.
        if (StringUtils.isEmpty(brandId)) {
            return Observable.error(new InvalidParamException("brandId == null "));
        }
        final CategoryByBrandVo result = new CategoryByBrandVo();

        return searchGoodsByBrand(brandId, categoryId, sort, backBuy, smartFilter, pageIndex, pageSize)
                .flatMap(new Function<List<GoodsItem>, ObservableSource<CategoryByBrandVo>>() {
                    @Override
                    public ObservableSource<CategoryByBrandVo> apply(List<GoodsItem> list) {
                        result.setGoods(list);

                        // A failed category request becomes a default-constructed entity, and the
                        // brandInfo check below still applies to that entity.
                        return remoteApi.fetchCategoriesByBrand(brandId).subscribeOn(Schedulers.io())
                                .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends CategoryListByBrandEntity>>() {
                                    @Override
                                    public ObservableSource<? extends CategoryListByBrandEntity> apply(Throwable throwable) {
                                        return Observable.just(new CategoryListByBrandEntity());
                                    }
                                })
                                .flatMap(new Function<CategoryListByBrandEntity, ObservableSource<CategoryByBrandVo>>() {
                                    @Override
                                    public ObservableSource<CategoryByBrandVo> apply(CategoryListByBrandEntity entity) {
                                        result.setCategories(entity.getCategoryList());

                                        // A missing brandInfo makes the stream fail with
                                        // ResourceException, because RxJava catches an exception
                                        // thrown inside flatMap and passes it to onError. By then
                                        // the goods and categories are already set on result, but
                                        // result is never emitted.
                                        CategoryListByBrandEntity.BrandInfo brandInfo = entity.getBrandInfo();
                                        if (brandInfo == null) {
                                            throw new ResourceException("brandInfo == null");
                                        }
                                        result.setBrandId(brandInfo.getId());
                                        result.setBrandName(brandInfo.getBrandName());
                                        result.setBrandLogo(brandInfo.getBrandLogo());
                                        // The count comes from the category response, not from the
                                        // size of the goods list stored above.
                                        result.setCount(entity.getBrandGoodsCount());
                                        return Observable.just(result);
                                    }
                                });
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * An empty brandId is rejected as an error emission. categoryId is passed on unchecked and may
     * narrow the brand's goods to one category.
     */
    @Override
    public Observable<List<GoodsItem>> searchGoodsByBrand(final String brandId,
                                              final String categoryId,
                                              final int sort,
                                              final boolean backBuy,
                                              final boolean smartFilter,
                                              final int pageIndex,
                                              final int pageSize) {
        if (StringUtils.isEmpty(brandId)) {
            return Observable.error(new InvalidParamException("brandId == null "));
        }
        return queryGoods(null, categoryId, brandId, sort, backBuy, smartFilter, pageIndex, pageSize);
    }

    /**
     * Single request builder behind the keyword, category and brand searches, which each pass null
     * for the filters they do not use. The response is subscribed on io and mapped on the thread
     * that delivers it. There is no outer subscribeOn, and the final observeOn moves only the
     * downstream operators to the main thread.
     */
    public Observable<List<GoodsItem>> queryGoods(final String keyword,
                                           final String categoryId,
                                           final String brandId,
                                           final int sort,
                                           final boolean backBuy,
                                           final boolean smartFilter,
                                           final int pageIndex,
                                           final int pageSize) {

        // Maps the sort code to a direction. 1 gives "desc", 0 gives "asc", and any other value,
        // such as -1 or 2, gives null, so no sort order is sent.
        String sortType;
        if (sort == 1) {
            sortType = "desc";
        } else if (sort == 0) {
            sortType = "asc";
        } else {
            sortType = null;
        }

        // A false backBuy is sent as null, so the back-buy filter is left out rather than
        // sent as false. smartFilter is always sent as given.
        return remoteApi.searchGoods(keyword, categoryId, brandId, sortType, backBuy ? true : null, smartFilter, pageIndex, pageSize)
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<GoodsListEntity, ObservableSource<List<GoodsItem>>>() {
                    @Override
                    public ObservableSource<List<GoodsItem>> apply(GoodsListEntity list) {
                        // A fresh list is built for each response. When results has size 0, an
                        // empty list is emitted instead of an error.
                        List<GoodsItem> goodsList = new ArrayList<>();
                        List<GoodsListEntity.ItemEntity> results = list.getResults();
                        if (CollectionUtils.sizeOf(results) != 0) {
                            for (GoodsListEntity.ItemEntity itemEntity : results) {
                                goodsList.add(GoodsItem.from(itemEntity));
                            }
                        }
                        return Observable.just(goodsList);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Builds the goods detail model from three sources: the cart count, the detail entity and the
     * coupons for the goods. An empty goodsId errors before any request is made. The cart count is
     * fetched first, and a failure there becomes 0. A failure of the detail or coupon request
     * fails the whole stream.
     */
    @Override
    public Observable<GoodsDetail> getGoodsDetail(final String goodsId) {
        if (TextUtils.isEmpty(goodsId)) {
            return Observable.error(new InvalidParamException());
        }

        return cartService.getCartCount()
                .subscribeOn(Schedulers.io())
                .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends Integer>>() {
                    @Override
                    public ObservableSource<? extends Integer> apply(Throwable throwable) {
                        return Observable.just(Integer.valueOf(0));
                    }
                })
                .flatMap(new Function<Integer, ObservableSource<GoodsDetail>>() {
                    @Override
                    public ObservableSource<GoodsDetail> apply(final Integer cartCount) {
                        // zip pairs one item from each source. Observable.just supplies exactly
                        // one item, so at most one GoodsDetail is emitted per subscription.
                        return Observable.zip(
                                // 如果出错，就填0
                                Observable.just(cartCount),

                                // 商品详情数据
                                remoteApi.fetchGoodsDetail(goodsId),

                                // 商品券列表
                                couponDomain.listCouponsByGoods(goodsId),

                                // combine
                                new Function3<Integer, GoodsDetailEntity, List<CouponBO>, GoodsDetail>() {
                                    @Override
                                    public GoodsDetail apply(Integer cartCount, GoodsDetailEntity goodsDetailEntity, List<CouponBO> couponBOs) {
                                        try {
                                            // A ResourceException thrown while building the model
                                            // is replaced by a new one with a fixed message. The
                                            // original exception is not passed on, and the new one
                                            // reaches onError.
                                            GoodsDetail model = GoodsDetail.fromEntity(goodsDetailEntity);
                                            model.setCoupons(couponBOs);
                                            // The cart count from the first step is what is stored
                                            // as the purchase limit. It is 0 when that step
                                            // failed.
                                            model.setPurchaseLimit(cartCount);

                                            return model;
                                        } catch (ResourceException e) {
                                            throw new ResourceException("数据不合法");
                                        }

                                    }
                                })
                                .subscribeOn(Schedulers.io());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
