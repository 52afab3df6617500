package com.velnenia.domain;

import io.reactivex.Observable;
import com.velnenia.domain.model.GoodsDetail;
import com.velnenia.domain.viewmodel.BrandCategory;
import com.velnenia.domain.viewmodel.BrandsByCategoryVo;
import com.velnenia.domain.viewmodel.BrandsByCouponVo;
import com.velnenia.domain.viewmodel.CategoryByBrandVo;
import com.velnenia.domain.viewmodel.GoodsItem;
import java.util.List;

/**
 * Goods search, goods lists by filter and the goods detail.
 */
public interface GoodsService {

    Observable<List<String>> getHotKeywords(String keyword);

    Observable<BrandCategory> searchGoods(String shopId, String brandId, int sort, boolean isPromotion, boolean isCoupon, int pageIndex, int pageSize);

    Observable<BrandsByCategoryVo> getGoodsSummary(String categoryId, String brandId, int sort, boolean isPromotion, boolean isCoupon, int pageIndex, int pageSize);

    Observable<List<GoodsItem>> searchShops(String shopId, String brandId, int sort, boolean isPromotion, boolean isCoupon, int pageIndex, int pageSize);

    Observable<List<GoodsItem>> searchFavorites(String categoryId, String brandId, int sort, boolean isPromotion, boolean isCoupon, int pageIndex, int pageSize);

    Observable<BrandsByCouponVo> listGoodsByFilter(int pageIndex, int pageSize, String keyword, Boolean hasStock, String brandId, String couponId);

    Observable<List<GoodsItem>> listGoodsByCategory(int pageIndex, int pageSize, String categoryId, Boolean hasStock, String brandId, String couponId);

    Observable<CategoryByBrandVo> searchBrands(String brandId, String categories, int sort, boolean isPromotion, boolean isCoupon, int pageIndex, int pageSize);

    Observable<List<GoodsItem>> searchCoupons(String brandId, String categoryId, int sort, boolean isPromotion, boolean isCoupon, int pageIndex, int pageSize);

    Observable<GoodsDetail> getGoodsDetail(String goodsId);
}
