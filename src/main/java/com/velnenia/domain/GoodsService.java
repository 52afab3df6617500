/*
 * Declares the goods queries. Most come in pairs: a page call returns a whole view object, and a
 * list call returns only GoodsItem entries for the same filters.
 */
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

    /**
     * The keyword, category and brand calls share these filters: brandId, an int sort, the backBuy
     * and smartFilter flags, and then pageIndex and pageSize last.
     */
    Observable<BrandCategory> searchGoods(String keyword, String brandId, int sort, boolean backBuy, boolean smartFilter, int pageIndex, int pageSize);

    Observable<BrandsByCategoryVo> getCategoryGoodsPage(String categoryId, String brandId, int sort, boolean backBuy, boolean smartFilter, int pageIndex, int pageSize);

    Observable<List<GoodsItem>> searchGoodsByKeyword(String keyword, String brandId, int sort, boolean backBuy, boolean smartFilter, int pageIndex, int pageSize);

    Observable<List<GoodsItem>> searchGoodsByCategory(String categoryId, String brandId, int sort, boolean backBuy, boolean smartFilter, int pageIndex, int pageSize);

    /**
     * The coupon pair puts pageIndex and pageSize first, takes sort as a String and backBuy as a
     * nullable Boolean, and has no smartFilter.
     */
    Observable<BrandsByCouponVo> getCouponGoodsPage(int pageIndex, int pageSize, String brandId, Boolean backBuy, String sort, String couponId);

    Observable<List<GoodsItem>> listCouponGoods(int pageIndex, int pageSize, String brandId, Boolean backBuy, String sort, String couponId);

    /**
     * The brand calls take brandId first and categoryId second, the reverse of the category calls,
     * so swapped Strings here still compile.
     */
    Observable<CategoryByBrandVo> getBrandGoodsPage(String brandId, String categoryId, int sort, boolean backBuy, boolean smartFilter, int pageIndex, int pageSize);

    Observable<List<GoodsItem>> searchGoodsByBrand(String brandId, String categoryId, int sort, boolean backBuy, boolean smartFilter, int pageIndex, int pageSize);

    Observable<GoodsDetail> getGoodsDetail(String goodsId);
}
