/*
 * Builds the model of a sale order page from a CreateSaleOrderPageV2Entity. fromEntity copies
 * prices and freight, caps the banana amounts at the member's balance and turns each qualifying
 * goods list into a GoodsGroup of GoodsItem rows. Address and coupon start empty and are filled
 * later through setAddress and setCoupon, and setCoupon also keeps couponPrice in step with the
 * chosen coupon. Every GoodsItem is made inside GoodsGroup.fromItem, which then sets the row's
 * promotion label, so the group's choice is the label a row ends with. Prices stay strings and are
 * parsed with NumberUtils.toBigDecimal only for the banana cap and the sign check.
 */
package com.velnenia.domain.model;

import com.velnenia.core.format.NumberUtils;
import com.velnenia.core.format.StringUtils;
import com.velnenia.domain.exception.InvalidParamException;
import com.velnenia.domain.selection.SeparatorUtils;
import com.velnenia.repository.common.image.ImageUrls;
import com.velnenia.repository.remote.data.CreateSaleOrderPageV2Entity;
import com.velnenia.repository.remote.validation.GoodsTypes;
import com.velnenia.repository.remote.validation.PromotionFormatter;

import org.utils.base.collection.CollectionUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SaleOrderPage {
  private DeliveryAddress address;
  private String             goodsPrice;
  private String             freight;
  private String             couponPrice;
  private String             showGoodsPrice;
  private List<GoodsGroup>   goodsGroups;
  /**
   * 是否可用香蕉抵扣
   */
  private boolean            bananaEnabled;
  private CouponBO           coupon;
  /** 我的香蕉 */
  private String             memberBanana;
  /** 使用香蕉 */
  private String             spendBanana;
  /** 香蕉抵扣的金额 */
  private String             bananaPrice;
  /** 赠送的香蕉 */
  private String             bananaGiftSum;
  private int                availableCouponCount;
  private String             orderId;

  private String exchangeRate;

  /**
   * Zero at scale 2; BigDecimal.compareTo ignores scale, so "0", "0.0" and "0.00" all compare
   * equal to it in isNotPositive.
   */
  private BigDecimal zeroAmount = new BigDecimal("0.00");

  public void setAddress(DeliveryAddress address) {
    this.address = address;
  }

  public DeliveryAddress getAddress() {
    return address;
  }

  public int getAvailableCouponCount() {
    return availableCouponCount;
  }

  public CouponBO getCoupon() {
    return coupon;
  }

  /**
   * Clearing the coupon resets couponPrice to "0.00", while fromEntity starts it as "0", so the
   * text before any coupon differs from the text after a clear.
   */
  public void setCoupon(CouponBO coupon) {
    this.coupon = coupon;
    if (coupon != null) {
      couponPrice = coupon.getCouponPrice();
    } else {
      couponPrice = "0.00";
    }
  }

  public void setAvailableCouponCount(int availableCouponCount) {
    this.availableCouponCount = availableCouponCount;
  }

  public String getShowGoodsPrice() {
    return showGoodsPrice;
  }

  public String getCouponPrice() {
    return couponPrice;
  }

  /**
   * compareTo returns -1, 0 or 1, so "< 1" means at most zero: "0.00" and "-5" give true, "0.01"
   * gives false.
   */
  public boolean isNotPositive(String price) {
    return NumberUtils.toBigDecimal(price).compareTo(zeroAmount) < 1;
  }

  public String getFreight() {
    return freight;
  }

  public String getGoodsPrice() {
    return goodsPrice;
  }

  public List<GoodsGroup> getGoodsGroups() {
    return goodsGroups;
  }

  public String getOrderId() {
    return orderId;
  }

  public String getMemberBanana() {
    return memberBanana;
  }

  public String getSpendBanana() {
    return spendBanana;
  }

  public String getBananaPrice() {
    return bananaPrice;
  }

  public boolean isBananaEnabled() {
    return bananaEnabled;
  }

  public void setBananaEnabled(boolean enabled) {
    bananaEnabled = enabled;
  }

  public String getBananaGiftSum() {
    return bananaGiftSum;
  }

  private boolean vip;
  private VipExpenses vipExpenses;


  public void setVipExpenses(VipExpenses vipExpenses) {
    this.vipExpenses = vipExpenses;
  }

  /**
   * Throws InvalidParamException when the entity is null or has no goods lists; otherwise the page
   * comes back with no address and no coupon set.
   */
  public static SaleOrderPage fromEntity(String orderId, CreateSaleOrderPageV2Entity bo) {
    if (null == bo) {
      throw new InvalidParamException("createSaleOrderPageEntity==null");
    }
    SaleOrderPage page = new SaleOrderPage();
    page.orderId = orderId;
    page.address = null;
    // Only the exact flag value 1 counts as VIP; 0 or any other value gives false.
    page.vip = bo.getIfVip() == 1;
    // Only the number of available coupons is kept, not the coupons themselves.
    page.availableCouponCount = CollectionUtils.sizeOf(bo.getAvailableCoupon());
    page.coupon = null;
    page.goodsPrice = bo.getGoodsPrice();
    page.couponPrice = "0";
    page.freight = bo.getFreight();
    page.goodsGroups = new ArrayList<>();
    page.bananaEnabled = false;
    page.showGoodsPrice = bo.getShowGoodsPrice();
    // The three amounts are parsed as BigDecimal so the comparison and the product below are exact
    // decimal arithmetic.
    BigDecimal memberBanana = NumberUtils.toBigDecimal(bo.getMemberBanana());
    BigDecimal spendBanana = NumberUtils.toBigDecimal(bo.getSpendBanana());
    BigDecimal exchangeRate = NumberUtils.toBigDecimal(bo.getExchangeRate());
    // Spending is capped at the balance and the price is then recomputed from the rate; for
    // example member 150, spend 200 and rate 0.01 give spendBanana "150" and 150 × 0.01 = 1.50 at
    // scale 2, half-up, before StringUtils.trimTrailingZeros.
    if (spendBanana.compareTo(memberBanana) > 0) {
      page.memberBanana = memberBanana.toString();
      page.spendBanana = page.memberBanana;
      page.bananaPrice = StringUtils.trimTrailingZeros(memberBanana.multiply(exchangeRate).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
    } else {
      // Within the balance, the entity's own spend and banana price are used as given; the price
      // is not recomputed from the rate in this branch.
      page.memberBanana = memberBanana.toString();
      page.spendBanana = spendBanana.toString();
      page.bananaPrice = StringUtils.trimTrailingZeros(bo.getBananaPrice());
    }
    page.bananaGiftSum = bo.getBananaGiftSum();

    List<CreateSaleOrderPageV2Entity.GoodsListItem> items = bo.getGoodsListItemList();
    // A size of 0 aborts the whole build, so a page is never returned without at least one goods
    // list having been read.
    if (CollectionUtils.sizeOf(items) == 0) {
      throw new InvalidParamException("createSaleOrderPageBO.categoryItemList==null");
    }

    for (CreateSaleOrderPageV2Entity.GoodsListItem item : items) {
      // Lists of type 4 and lists with no goods are skipped, so goodsGroups can still end up empty
      // even though the entity had lists.
      if (item.getType() != 4 && CollectionUtils.sizeOf(item.getGoodsList()) != 0) {
        page.goodsGroups.add(GoodsGroup.fromItem(item));
      }
    }

    page.exchangeRate = bo.getExchangeRate();

    return page;
  }

  /**
   * A titled section of order rows; the title follows the list type and each row's promotion label
   * is decided here.
   */
  public static class GoodsGroup {
    private String title;
    private List<GoodsItem> items;
    private int type;

    public static GoodsGroup fromItem(CreateSaleOrderPageV2Entity.GoodsListItem item) {
      GoodsGroup g = new GoodsGroup();
      g.type = item.getType();

      g.items = new ArrayList<>();
      // Type 0 and any type not listed share the same regular-goods title; type 6 builds its title
      // from the list's offer number through PromotionFormatter.formatBuyFreeText.
      if (g.type == 0) {
        g.title = "正价商品";
      } else if (g.type == 2) {//限时秒杀
        g.title = "限时秒杀";
      } else if (g.type == 1) {//新品上架
        g.title = "新品上架";
      } else if (g.type == 6) {
        g.title = PromotionFormatter.formatBuyFreeText(item.getOfferNum());
      } else if (g.type == 5) {//满减活动
        g.title = "满减活动";
      } else {
        g.title = "正价商品";
      }
      // fromEntity only calls this for lists whose goods size is non-zero, so the loop below
      // always has rows to convert there.
      List<CreateSaleOrderPageV2Entity.GoodsItem> cgs = item.getGoodsList();
      GoodsItem gs = null;
      for (CreateSaleOrderPageV2Entity.GoodsItem cg : cgs) {
        gs = GoodsItem.fromItem(cg);
        // This replaces the label GoodsItem.fromItem stored; rows of promotionType 4 get the text
        // formatBuyFreeText builds from the enclosing list's offerNum, and unlisted types get "".
        if (gs.promotionType == 1) {  //新品上架
          gs.promotionsName = "新品上架";
        } else if (gs.promotionType == 2) {   //限时秒杀
          gs.promotionsName = "限时秒杀";
        } else if (gs.promotionType == 4) {
          gs.promotionsName = PromotionFormatter.formatBuyFreeText(item.getOfferNum());
        } else if (gs.promotionType == 5) {   //满减活动
          gs.promotionsName = "满减活动";
        } else {
          gs.promotionsName = "";
        }
        g.items.add(gs);
      }
      return g;
    }

    public String getTitle() {
      return title;
    }

    public List<GoodsItem> getItems() {
      return items;
    }

  }

  /**
   * One goods row of the order, created only through fromItem with values copied from the entity
   * row.
   */
  public static class GoodsItem {
    private String specImage;
    private String goodsName;
    private String skuName;
    private String price;
    private String discardPrice;
    private int quantity;
    private boolean buyBackEnabled;
    private String buyBackText;
    private boolean returnable;

    private String buyBackBanana;

    private int promotionType;
    private int goodsType;
    private String promotionsName;

    private static GoodsItem fromItem(CreateSaleOrderPageV2Entity.GoodsItem item) {
      GoodsItem g = new GoodsItem();
      // The image URL goes through ImageUrls.formatUrl and the SKU name through
      // SeparatorUtils.toCommaSeparated before they are stored.
      g.specImage = ImageUrls.formatUrl(item.getSpecImg());
      g.goodsName = item.getGoodsName();
      g.skuName = SeparatorUtils.toCommaSeparated(item.getSkuName());
      g.price = item.getPrice();
      g.discardPrice = item.getDiscardPrice();
      g.quantity = item.getQuantity();
      g.buyBackEnabled = item.getStandRecover() == 1;
      // Text exists only when buy-back is on; for example discount 8 formats as "8折回购" in the
      // default locale, otherwise the field is null.
      g.buyBackText = g.buyBackEnabled
        ? String.format(Locale.getDefault(), "%d折回购", item.getBuyBackDiscount())
        : null;
      // Inverted flag: standReturn 1 makes the row non-returnable, and every other value, 0
      // included, makes it returnable.
      g.returnable = item.getStandReturn() != 1;
      g.goodsType = item.getGoodsType();
      // promotionType is derived from goodsType and drives both the label chosen here and
      // isSpecialOffer.
      g.promotionType = GoodsTypes.toPromotionType(g.goodsType);
      if (g.promotionType == 1) {  //新品上架
        g.promotionsName = "新品上架";
      } else if (g.promotionType == 2) {   //限时秒杀
        g.promotionsName = "限时秒杀";
      } else if (g.promotionType == 5) {   //满减活动
        g.promotionsName = "满减活动";
      } else if (g.promotionType != 4) {
        g.promotionsName = "";
      }
      g.buyBackBanana = item.getBuyBackBanana();
      // The entity's own label replaces the one chosen above, and GoodsGroup.fromItem replaces it
      // once more after this returns.
      g.promotionsName = item.getPromotionsName();
      return g;
    }

    public String getPromotionsName() {
      return promotionsName;
    }

    public String getSpecImage() {
      return specImage;
    }

    public String getGoodsName() {
      return goodsName;
    }

    public String getSkuName() {
      return skuName;
    }

    public String getPrice() {
      return price;
    }

    public String getDiscardPrice() {
      return discardPrice;
    }

    public boolean isSpecialOffer() {
      return PromotionFormatter.isValidQuantity(promotionType);
    }

    public int getQuantity() {
      return quantity;
    }

    public boolean isBuyBack() {
      return buyBackEnabled;
    }

    public boolean isReturnable() {
      return returnable;
    }

    public String getBuyBackBanana() {
      return buyBackBanana;
    }
  }
}
