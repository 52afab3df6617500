/*
 * Holds shared values for the shop screens: the page size, sort keys, display strings for currency
 * and days, and integer codes for goods types, buy paths, payment types, order types, selection
 * modes and favourite actions. Most are constant. The exceptions are the share link, the sort-key
 * array and the current order fields, which are non-final statics and can be changed by any
 * caller.
 */
package com.briraria.buy.shop.common;

/**
 * Shop 相关的常量定义
 */
public class ShopConstant {

  public static final int PAGE_SIZE = 10;
  //分享app的地址
  public static  String SHAR_APP_URL = "http://203.0.113.10:8888/static/dowload/dowload.html";
  /**
   * Sort keys listed in a fixed order; callers that pick by index rely on this order.
   */
  public static String[] goodsOrders = {"goods-default", "goods-new", "goods-sales", "price-desc", "price-asc"};

  public static final String CHA = "×";

  //天的表示
  public static final String DAY = "天";

  /**
   * 货币符
   */
  public static final String RMB = "¥";

  /**
   * These hold the order being handled, shared across screens. 0 and -1 are the starting values,
   * before any order is set.
   */
  public static long currentOrderId = 0l;
  public static int currentOrderType = -1;

  public interface MAIN_LIST_TYPE {
    //推荐商品列表
    int POPULAR_GOODS = 1001;
  }

  public static final String _GOODS_ID = "_GOODS_ID";

 public static final String GO_DETAIL_FLAG = "#event#nobuy#goodsId#";


  /**
   * Type codes run 1 to 4 and must not repeat, since a single int tells the kinds apart.
   */
  public interface GoodsType {
    int SELL = 1;
    int RENT = 2;
    int INTEGRATE = 3;
    int RENT_SELL = 4;
  }

  public interface GoodsBuyType {
    int BUY_NOW = 0;//立即购买
    int SHOP_CART = 1;//购物车
  }


  /**
   * 创建订单-支付方式
   */
  public interface PayType {
    int ALIPAY = 1;
    int WECHAT = 2;
  }


  /**
   * 订单类型
   */
  public interface OrderType {
    int ORDER_TYPE_SELL = 0;//出售
    int ORDER_TYPE_RENT = 1;//租赁
    int ORDER_TYPE_TAO_CAN = 2;//套餐
    int ORDER_TYPE_COURSE = 12;//课程
    int ORDER_TYPE_RENT_FINISH = 13; //租赁归还完成
  }


  //选中的模式
  public interface SelectedMode {
    int SINGLE = 1;
    int MULTIPLE = 2;
  }


  //收藏商品的模式
  public interface GoodsFavoriteMode {
    int SELL_FAVORIT = 1;//收藏出售商品
    int SELL_UNFAVORIT = 2;//取消收藏出售商品
    int RENT_FAVORITE = 3;//收藏租赁商品
    int RENT_UNFAVORITE = 4;//取消收藏租赁商品
  }




}
