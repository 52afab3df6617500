/*
 * Holds a category page: the top-level categories for the tabs plus the current tab's data, which
 * groups an advertisement, its CategoryOne, the second-level categories with their third-level
 * children, and brands. The static fromBean methods turn SearchCategoryViewInfoEntity beans into
 * these types and each returns null for a null bean instead of throwing; the page itself is
 * assembled through setters. CategoryTwo.fromBean builds its CategoryThree children inline, and
 * CategoryOne.fromBean creates an Advertisement only when the bean has non-empty advertisingSpace.
 */
package com.velnenia.domain.model;

import android.text.TextUtils;

import com.velnenia.repository.remote.data.SearchCategoryViewInfoEntity;

import org.utils.base.collection.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类页实体
 */
public class SearchCategoryInfo {
  /**
   * Set and returned as one list object; no copy is made on either side.
   */
  private List<CategoryOne> categoryOnes;
  /**
   * 当前标签页的数据
   */
  private SearchCategoryView view;

  public List<CategoryOne> getCategoryOnes() {
    return categoryOnes;
  }

  public void setCategoryOnes(List<CategoryOne> categoryOnes) {
    this.categoryOnes = categoryOnes;
  }

  /**
   * Null until setView is called, since the field has no initial value.
   */
  public SearchCategoryView getView() {
    return view;
  }

  public void setView(SearchCategoryView view) {
    this.view = view;
  }

  /**
   * 广告图
   */
  public static class Advertisement {
    /**
     * 广告图
     */
    private String advertisingSpace;
    /**
     * 广告跳转地址
     */
    private String jumpUrl;

    public String getAdvertisingSpace() {
      return advertisingSpace;
    }

    public void setAdvertisingSpace(String advertisingSpace) {
      this.advertisingSpace = advertisingSpace;
    }

    public void setJumpUrl(String jumpUrl) {
      this.jumpUrl = jumpUrl;
    }
  }

  /**
   * 分类页（当前标签页的数据）
   */
  public static class SearchCategoryView {
    /**
     * 广告图
     */
    private Advertisement advertisement;
    /**
     * 一级分类
     */
    private CategoryOne categoryOne;
    /**
     * 二级分类
     */
    private List<CategoryTwo> categoryTwos;
    /**
     * 品牌
     */
    private List<Brand> brands;

    /**
     * Null until setAdvertisement is called; nothing here fills it from a bean.
     */
    public Advertisement getAdvertisement() {
      return advertisement;
    }

    public void setAdvertisement(Advertisement advertisement) {
      this.advertisement = advertisement;
    }

    public CategoryOne getCategoryOne() {
      return categoryOne;
    }

    public void setCategoryOne(CategoryOne categoryOne) {
      this.categoryOne = categoryOne;
    }

    public List<CategoryTwo> getCategoryTwos() {
      return categoryTwos;
    }

    public void setCategoryTwos(List<CategoryTwo> categoryTwos) {
      this.categoryTwos = categoryTwos;
    }

    public List<Brand> getBrands() {
      return brands;
    }

    public void setBrands(List<Brand> brands) {
      this.brands = brands;
    }
  }

  /**
   * 品牌
   */
  public static class Brand {
    /**
     * ID
     */
    private String id;
    /**
     * logo
     */
    private String brandLogo;
    private String rootWarrant;
    /**
     * 品牌名称
     */
    private String brandName;
    /**
     * 品牌排序
     */
    private int brandSort;

    public String getId() {
      return id;
    }

    public void setId(String id) {
      this.id = id;
    }

    public String getBrandLogo() {
      return brandLogo;
    }

    public void setBrandLogo(String brandLogo) {
      this.brandLogo = brandLogo;
    }

    public void setRootWarrant(String rootWarrant) {
      this.rootWarrant = rootWarrant;
    }

    public String getBrandName() {
      return brandName;
    }

    public void setBrandName(String brandName) {
      this.brandName = brandName;
    }

    public void setBrandSort(int brandSort) {
      this.brandSort = brandSort;
    }

    /**
     * Copies every bean field through the setters, rootWarrant and brandSort included; a null bean
     * gives null rather than an empty Brand.
     */
    public static Brand fromBean(SearchCategoryViewInfoEntity.BrandListBean bean) {
      if (bean == null) {
        return null;
      }

      SearchCategoryInfo.Brand brand = new SearchCategoryInfo.Brand();
      brand.setId(bean.getId());
      brand.setBrandLogo(bean.getBrandLogo());
      brand.setRootWarrant(bean.getRootWarrant());
      brand.setBrandName(bean.getBrandName());
      brand.setBrandSort(bean.getBrandSort());
      return brand;
    }
  }

  /**
   * 三级分类
   */
  public static class CategoryThree {

    /**
     * ID
     */
    private String id;
    /**
     * 分类名称
     */
    private String categoryName;
    /**
     * 排序
     */
    private int sort;
    /**
     * 图片
     */
    private String img;
    /**
     * 父节点ID
     */
    private String parentId;

    /**
     * Fields are written directly by CategoryTwo.fromBean, which Java allows between nested
     * classes of the same outer class; only id, name and image have getters.
     */
    public String getId() {
      return id;
    }

    public String getCategoryName() {
      return categoryName;
    }

    public String getImg() {
      return img;
    }
  }

  /**
   * 二级分类
   */
  public static class CategoryTwo {
    /**
     * ID
     */
    private String id;
    /**
     * 分类名称
     */
    private String categoryName;
    /**
     * 排序
     */
    private int sort;

    /**
     * After fromBean this is always a fresh list, empty when the bean has no third-level entries,
     * so getCategoryThrees does not return null for objects built there.
     */
    private List<CategoryThree> categoryThrees;

    /**
     * Has no setter; fromBean assigns it directly from the bean.
     */
    private String parentId;

    public void setId(String id) {
      this.id = id;
    }

    public String getCategoryName() {
      return categoryName;
    }

    public void setCategoryName(String categoryName) {
      this.categoryName = categoryName;
    }

    public void setSort(int sort) {
      this.sort = sort;
    }

    public List<CategoryThree> getCategoryThrees() {
      return categoryThrees;
    }

    /**
     * Maps one second-level bean and its third-level list; the sort value is read from
     * categorySort.
     */
    public static CategoryTwo fromBean(SearchCategoryViewInfoEntity.CategoryTwoListBean bean) {
      if (bean == null) {
        return null;
      } else {
        CategoryTwo c2 = new CategoryTwo();
        c2.setId(bean.getId());
        c2.setCategoryName(bean.getCategoryName());
        c2.setSort(bean.getCategorySort());
        c2.parentId = bean.getParentId();
        // Created before the size check so the list exists even when the bean has no children.
        c2.categoryThrees = new ArrayList<>();
        List<SearchCategoryViewInfoEntity.CategoryTwoListBean.CategoryThreeListBean> categoryThreeListBeans = bean.getCategoryThreeList();
        // The loop runs only when CollectionUtils.sizeOf reports a non-zero result for the list, which guards the
        // for-each against a null or empty list.
        if (CollectionUtils.sizeOf(categoryThreeListBeans) != 0) {
          for (SearchCategoryViewInfoEntity.CategoryTwoListBean.CategoryThreeListBean cts : categoryThreeListBeans) {
            // Each child copies id, name, sort, image and parentId from its own bean as given.
            CategoryThree cs = new CategoryThree();
            cs.id = cts.getId();
            cs.categoryName = cts.getCategoryName();
            cs.sort = cts.getCategorySort();
            cs.img = cts.getImg();
            cs.parentId = cts.getParentId();
            c2.categoryThrees.add(cs);
          }
        }
        return c2;
      }
    }
  }

  /**
   * 一级分类
   */
  public static class CategoryOne {
    /**
     * ID
     */
    private String id;
    /**
     * 分类名称
     */
    private String categoryName;
    /**
     * 广告图
     */
    private String advertisingSpace;
    /**
     * 排序
     */
    private int sort;
    /**
     * 跳转地址
     */
    private String jumpUrl;

    /**
     * Null unless fromBean saw non-empty advertisingSpace or setAdvertisement was called.
     */
    private Advertisement advertisement;

    public void setAdvertisement(Advertisement advertisement) {
      this.advertisement = advertisement;
    }

    public Advertisement getAdvertisement() {
      return advertisement;
    }

    public String getId() {
      return id;
    }

    public void setId(String id) {
      this.id = id;
    }

    public String getCategoryName() {
      return categoryName;
    }

    public void setCategoryName(String categoryName) {
      this.categoryName = categoryName;
    }

    public void setAdvertisingSpace(String advertisingSpace) {
      this.advertisingSpace = advertisingSpace;
    }

    public void setSort(int sort) {
      this.sort = sort;
    }

    public void setJumpUrl(String jumpUrl) {
      this.jumpUrl = jumpUrl;
    }

    public static CategoryOne fromBean(SearchCategoryViewInfoEntity.CategoryOneListBean bean) {
      if (bean == null) {
        return null;
      }

      // The plain fields always keep advertisingSpace and jumpUrl, whether or not an Advertisement
      // is built below.
      SearchCategoryInfo.CategoryOne one = new SearchCategoryInfo.CategoryOne();
      one.setId(bean.getId());
      one.setCategoryName(bean.getCategoryName());
      one.setAdvertisingSpace(bean.getAdvertisingSpace());
      one.setSort(bean.getCategorySort());
      one.setJumpUrl(bean.getJumpUrl());
      // TextUtils.isEmpty is true for null and for "", so either leaves the advertisement null; a
      // non-empty image gives an Advertisement with that image and the same jumpUrl, even when
      // jumpUrl is null.
      if (!TextUtils.isEmpty(bean.getAdvertisingSpace())) {
        SearchCategoryInfo.Advertisement a = new SearchCategoryInfo.Advertisement();
        a.setJumpUrl(bean.getJumpUrl());
        a.setAdvertisingSpace(bean.getAdvertisingSpace());
        one.setAdvertisement(a);
      }
      return one;
    }
  }
}
