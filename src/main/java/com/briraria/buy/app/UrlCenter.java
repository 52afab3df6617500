/*
 * Holds endpoint URLs as string constants. Most are built by appending a path to one of three base
 * prefixes from UrlBase, and two are absolute addresses. Paths with %1$s, %2$d and similar slots
 * are String.format templates, whose argument order and types must match the slots. Paths ending
 * in a slash expect an id appended by concatenation, and _GOODS_ID is a literal token that
 * String.format leaves untouched. Several constants hold identical strings, so one path can serve
 * callers under different names.
 */
package com.briraria.buy.app;

import com.briraria.buy.old.common.http.UrlBase;

public class UrlCenter {

    /**
     * These two are absolute rather than built on a UrlBase prefix, so a change of base does not
     * move them.
     */
    public static final String KEFU="http://kefu.shop.example/webim/im.html";
    public static final String OUTER_LINK="http://cdn.shop.example/";
    public static final String LOGIN = UrlBase.URL_PREFIX + "user/login";
    public static final String REGISTER = UrlBase.URL_PREFIX + "user/register";
    public static final String FIND = UrlBase.URL_PREFIX + "user/password";
    public static final String USER = UrlBase.URL_PREFIX + "user";
    /**
     * The trailing numeric segment is fixed text, not a format slot.
     */
    public static final String UPLOAD_PORTRAIT = UrlBase.URL_PREFIX + "res/upload/portrait/112237";
    /**
     * One string slot: String.format(EXISTS, "abc") gives the prefix followed by user/exists/abc.
     */
    public static final String EXISTS = UrlBase.URL_PREFIX + "user/exists/%1$s";
    /**
     * Slot 1 takes a string and slot 2 must be an integer type. For example,
     * String.format(CAPTCHA, "abc", 2) ends in captcha/abc/type/2, while passing the type as a
     * String throws IllegalFormatConversionException.
     */
    public static final String CAPTCHA = UrlBase.URL_PREFIX + "captcha/%1$s/type/%2$d";
    /**
     * Three slots in the order phone, integer type, code: String.format(CHECK_CAPTCHA, "p", 1,
     * "c") ends in captcha/verify/phone/p/type/1/code/c.
     */
    public static final String CHECK_CAPTCHA = UrlBase.URL_PREFIX + "captcha/verify/phone/%1$s/type/%2$d/code/%3$s";
    /*
    电商
     */
    public static final String ADDRESSES = UrlBase.URL_PREFIX + "addresses";
    public static final String BIND_PHONE = UrlBase.URL_PREFIX + "user/bind/phone";
    public static final String BIND_PHONE_THIRD_PART = UrlBase.URL_PREFIX + "user/bind";
    public static final String ABOUT_US = UrlBase.URL_PREFIX + "sysParam/get-info";
    public static final String FEED_BACK = UrlBase.URL_PREFIX + "feedback";
    public static final String QINIU_TOKEN = UrlBase.URL_PREFIX + "qiniu/uptoken";
    public static final String SHOP_GET_GOOS_LIST = UrlBase.URL_PREFIX + "shop/goods";
    /**
     * Integer slot; SHOP_GOODS_DETAIL further down holds the same string.
     */
    public static final String SHOP_GET_GOODS_DETAIL = UrlBase.URL_PREFIX + "shop/goods/%1$d";
    public static final String SHOP_GET_BANNERLIST = UrlBase.URL_PREFIX + "index/banner-list";
    public static final String SHOP_CART_ADD_P = UrlBase.URL_PREFIX + "cart/add";
    public static final String SHOP_CART_CHANGE_NUMBER_P = UrlBase.URL_PREFIX + "cart/change-number";
    public static final String SHOP_CART_DELETE_P = UrlBase.URL_PREFIX + "cart/del";
    public static final String SHOP_CART_LIST_G = UrlBase.URL_PREFIX + "cart/list";
    public static final String SHOP_SORDER_NEW_P = UrlBase.URL_PREFIX + "saleOrder/new";
    public static final String SHOP_RORDER_NEW_P = UrlBase.URL_PREFIX + "rentOrder/new";
    /**
     * _GOODS_ID is plain text, not a format slot, so it has to be swapped for the goods id by a
     * text replace. Each POST and DEL pair holds the same path and differs only in name.
     */
    public static final String SHOP_FAVORITE_RENT_GOODS_POST = UrlBase.URL_PREFIX + "user/event/favorite/rent_goods/_GOODS_ID";
    public static final String SHOP_FAVORITE_RENT_GOODS_DEL = UrlBase.URL_PREFIX + "user/event/favorite/rent_goods/_GOODS_ID";
    public static final String SHOP_FAVORITE_SALE_GOODS_POST = UrlBase.URL_PREFIX + "user/event/favorite/sale_goods/_GOODS_ID";
    public static final String SHOP_FAVORITE_SALE_GOODS_DEL = UrlBase.URL_PREFIX + "user/event/favorite/sale_goods/_GOODS_ID";
    /**
     * Same string as DEF_ADDRESS.
     */
    public static final String ADDRESSES_DEFAULT = UrlBase.URL_PREFIX + "addresses/default";
    public static final String SHOP_GOODS_EVALUTAE_LIST = UrlBase.URL_PREFIX + "shop/goods/evaluate-list";
    public static final String SHOP_RENT_ROLE = UrlBase.URL_PREFIX + "rentOrder/rent-rule";
    public static final String SHOP_GOODS_HOT_LIST = UrlBase.URL_PREFIX + "shop/goods/hot-words";
    public static final String SHOP_CART_GET_NUMBER = UrlBase.URL_PREFIX + "cart/get-number";
    public static final String SHOP_SORDER_GET_TRANSFEE = UrlBase.URL_PREFIX + "saleOrder/get-transFee";
    public static final String SHOP_RCMD_GOODS_LIST = UrlBase.URL_PREFIX + "shop/goods/rcmd-goods-list";
    public static final String SHOP_FILTER_PARAMES = UrlBase.URL_PREFIX + "shop/goods/filter-parames";
    /**
     * Slot 1 is an integer and slot 2 a string: String.format(PAY_ALIPAY, 12, "abc") ends in
     * app/alipay/12/abc. PAY_WECHAT has the same slots.
     */
    public static final String PAY_ALIPAY = UrlBase.URL_PREFIX + "app/alipay/%1$d/%2$s";
    public static final String PAY_WECHAT = UrlBase.URL_PREFIX + "app/wxpay/%1$d/%2$s";
    /**
     * Course payment paths use the course prefix and a single string slot, unlike the two-slot
     * shop payment paths above.
     */
    public static final String PAY_ALIPAY_COURSE = UrlBase.URL_PREFIX_COURSE + "app/alipay/%1$s";
    public static final String PAY_WECHAT_COURSE = UrlBase.URL_PREFIX_COURSE + "app/wxpay/%1$s";
    public static final String PAY_ALIPAY_FINISH = UrlBase.URL_PREFIX + "rentOrder/alipay/finish-rent";
    public static final String PAY_WECHAT_FINISH = UrlBase.URL_PREFIX + "rentOrder/weixin/finish-rent";
    public static final String ALIPAY_AUTHOR = UrlBase.URL_PREFIX + "alipay/authorize";
    /**
     * Three string slots, filled in the order the arguments are given.
     */
    public static final String ZHIMA_AUTHENTICATION = UrlBase.URL_PREFIX + "authentication/%1$s/%2$s/%3$s";
    public static final String ALIPAY_INFO = UrlBase.URL_PREFIX + "alipay/info";

    /* 分享 */
    public static final String TOPIC_LIST = UrlBase.URL_PREFIX + "community/topic-list";
    public static final String POSTS_LIST = UrlBase.URL_PREFIX + "community/posts-list";
    public static final String POSTS_DETAIL = UrlBase.URL_PREFIX + "community/posts-detail";
    public static final String POSTS_DELETE = UrlBase.URL_PREFIX + "community/del-posts";
    public static final String COMMENT_LIST = UrlBase.URL_PREFIX + "community/comment-list";
    public static final String REPORT = UrlBase.URL_PREFIX + "community/report";
    public static final String NEW_COMMENT = UrlBase.URL_PREFIX + "community/new-comment";
    public static final String CHECK_JOINS = UrlBase.URL_PREFIX + "community/check-joins";
    public static final String COMMUNITY_LIST = UrlBase.URL_PREFIX + "community/community-list";
    public static final String JOIN_COMMUNITY = UrlBase.URL_PREFIX + "community/join";
    public static final String QUIT_COMMUNITY = UrlBase.URL_PREFIX + "community/quit";
    public static final String NEW_POSTS_COMMUNITY = UrlBase.URL_PREFIX + "community/new-posts";
    /**
     * Same string as SHOP_GET_BANNERLIST.
     */
    public static final String INDEX_BANNER_LIST = UrlBase.URL_PREFIX + "index/banner-list";
    public static final String MY_COMMUNITY = UrlBase.URL_PREFIX + "community/my-community";
    public static final String DEF_ADDRESS = UrlBase.URL_PREFIX + "addresses/default";
    public static final String SHARE_TO_COMMUNITY = UrlBase.URL_PREFIX + "community/share-to-community";
    /**
     * ActDetailActivity reads this path and sends the message id as a messageId parameter, since
     * the path has no slot.
     */
    public static final String MESSAGE_DETAIL = UrlBase.URL_PREFIX + "index/message-detail";

    public static final String INDEX_MODULE = UrlBase.URL_PREFIX + "index/module";
    public static final String INDEX_BRAND_STORE = UrlBase.URL_PREFIX + "index/brand-store";

    //首页搜索
    public static final String HOME_SEARCH_KEYWORD=UrlBase.URL_PREFIX+"shop/goods/keyword";

    //查询绑定
    public static final String CHECK_BIND =UrlBase.URL_PREFIX+"user/exists/check-bind";



    //课程
    public static final String USER_GUAID = UrlBase.URL_PREFIX + "static/userGuide/userGuide.html";
    /**
     * The category id fills the middle of the path: String.format(COURSE_CATEGORY, "7") ends in
     * course/category/7/list.
     */
    public static final String COURSE_CATEGORY = UrlBase.URL_PREFIX_COURSE + "course/category/%1$s/list";
    public static final String CATEGORY_TREE = UrlBase.URL_PREFIX_COURSE + "course/category/tree";
    public static final String AGE_RANGES = UrlBase.URL_PREFIX_COURSE + "age/ranges";
    public static final String COURSE = UrlBase.URL_PREFIX_COURSE + "course";
    public static final String COURSE_HOT = UrlBase.URL_PREFIX_COURSE + "course/hot";
    /**
     * Same string as CLASS_INFO below.
     */
    public static final String CLASSINFO = UrlBase.URL_PREFIX_COURSE + "classinfo";

    /* 课程新版本 */
    public static final String STUDENT_COURSE = UrlBase.URL_PREFIX_COURSE + "student/course";
    /**
     * One string slot for the class segment, built on the course prefix rather than the shop one.
     */
    public static final String MY_COURSE_PROGRESS_DETAIL = UrlBase.URL_PREFIX_COURSE + "student/course/class/%1$s";


    //收藏课程
    public static final String COLLECT_COURSE = UrlBase.URL_PREFIX_COURSE+"user/event/favorite/course/%1$s";

    //获取课程规格列表
    public static final String COURSE_OPTIONS = UrlBase.URL_PREFIX_COURSE+"course/%1$s/options";

    /**
     * This formats to course/{id}. JOIN_CLASS_INFO and CLASS_DETAIL below both format to the same
     * classinfo/{id} path.
     */
    public static final String COURSE_DETAIL = UrlBase.URL_PREFIX_COURSE + "course/%1$s";
    public static final String TEACHER_INFO = UrlBase.URL_PREFIX_COURSE + "teacher/%1$s/info";
    /* 我的课程, 加入的课程 */
    public static final String CLASS_INFO = UrlBase.URL_PREFIX_COURSE + "classinfo";

    /* 开团检测是否可开团 */
    public static final String CLASS_INFO_CHECK = UrlBase.URL_PREFIX_COURSE + "classinfo/check";

    /* 加入课程 */
    public static final String JOIN_CLASS = UrlBase.URL_PREFIX_COURSE + "classinfo/%1$s/join";

    /* 加入课团信息 直接分享使用*/
    public static final String JOIN_CLASS_INFO = UrlBase.URL_PREFIX_COURSE + "classinfo/%1$s";

    /* 退出课程 */
    public static final String QUIT_CLASS = UrlBase.URL_PREFIX_COURSE + "classinfo/%1$s/exit";

    /* 提交课程评论*/
    public static final String COURSE_COMMENT = UrlBase.URL_PREFIX_COURSE + "course/comment";

    /* 课程评论列表 */
    public static final String COURSE_COMMENT_LIST = UrlBase.URL_PREFIX_COURSE + "course/comment/increment";

    /* 老师上传的视频(我的课程中) */
    public static final String COURSE_PREVIEW = UrlBase.URL_PREFIX_COURSE + "classinfo/%1$s/preview";

    /* 教师端 课程详情 course_id 非class_id*/
    public static final String CLASS_DETAIL = UrlBase.URL_PREFIX_COURSE + "classinfo/%1$s";


    //用户收藏商品列表
    public static final String FAVORITE_SALE_GOODS = UrlBase.URL_PREFIX + "shop/goods/sale/favorite";
    public static final String FAVORITE_RENT_GOODS = UrlBase.URL_PREFIX + "shop/goods/rent/favorite";

    /**
     * Built on URL_EDU_PREFIX, a third base distinct from URL_PREFIX and URL_PREFIX_COURSE.
     */
    public static final String FAVORITE_COURSE=UrlBase.URL_EDU_PREFIX+"course/favorite";

    public static final String CREDIT_ORDER_LIST = UrlBase.URL_PREFIX + "creditOrder/list";

    /**
     * Same string as SHOP_GET_GOOS_LIST. SHOP_GOODS_DETAIL below matches SHOP_GET_GOODS_DETAIL and
     * likewise needs an integer id.
     */
    public static final String SHOP_GOODS = UrlBase.URL_PREFIX + "shop/goods";
    /* 积分商品 */
    public static final String SHOP_GOODS_DETAIL = UrlBase.URL_PREFIX + "shop/goods/%1$d";
    /* 签到 */
    public static final String CHECK_IN = UrlBase.URL_PREFIX + "user/checkin";

    /* 积分生成兑换生成订单 */
    public static final String CREDIT_GOODS_NEW = UrlBase.URL_PREFIX + "creditOrder/new";

    /* 积分商品收藏 */
    public static final String CREDIT_GOODS_FAVORITE = UrlBase.URL_PREFIX + "user/event/favorite/credit_goods/%1$s";

    /* 取消积分商品收藏 */
    public static final String CREDIT_GOODS_FAVORITE_DELETE = UrlBase.URL_PREFIX + "user/event/favorite/credit_goods/%1$s";

    /* 领取虚拟物品, post */
    public static final String CREDIT_ORDER_RECEIVE = UrlBase.URL_PREFIX + "creditOrder/receive";

    /**
     * The sale order list and detail paths have no slots, so any order id has to travel as a
     * request parameter rather than in the path.
     */
    public static final String SALE_ORDER_LIST = UrlBase.URL_PREFIX + "saleOrder/list";
    public static final String SALE_ORDER_DETAIL = UrlBase.URL_PREFIX + "saleOrder/detail";

    /* 取消购买订单, order_id= */
    public static final String CANCEL_SALE_ORDER = UrlBase.URL_PREFIX + "saleOrder/cancel-order";

    /* 购买订单删除 */
    public static final String DELETE_SALE_ORDER = UrlBase.URL_PREFIX + "saleOrder/del-order";

    public static final String SALE_ORDER_CONFIRM_RECEIVE = UrlBase.URL_PREFIX + "saleOrder/confirm-receive";
    public static final String EVALUATE_SALE_ORDER = UrlBase.URL_PREFIX + "saleOrder/evaluate";

    /* 订单发起退款退货申请 */
    public static final String SALE_ORDER_LOOK_REFUND = UrlBase.URL_PREFIX + "saleOrder/look-refund";

    /* 查看订单物流详情 */
    public static final String GET_ORDER_LOGISTICS = UrlBase.URL_PREFIX + "saleOrder/get-logistics";

    /**
     * Package orders use a separate packageOrder root, and RENT_TAO_CAN_ORDER_LIST below holds the
     * same string as BUY_PACKAGE_ORDER.
     */
    public static final String RENT_ORDER_LIST = UrlBase.URL_PREFIX + "rentOrder/list";

    /* 租赁商城订单详情改版 */
    public static final String RENT_TAO_CAN_ORDER_LIST = UrlBase.URL_PREFIX + "packageOrder";
    public static final String RENT_ORDER_DETAIL = UrlBase.URL_PREFIX + "rentOrder/detail";

    /**
     * The trailing slash means the order id is appended by concatenation, not by String.format;
     * DEL_PACKAGE_ORDER holds this same string.
     */
    public static final String RENT_TAO_CAN_ORDER_DETAIL = UrlBase.URL_PREFIX + "packageOrder/";
    /* 分单退回 */
    public static final String PACKAGE_ORDER_RETURN = UrlBase.URL_PREFIX + "packageOrder/return";

    public static final String PACKAGE_ORDER_RETURN_ALL = UrlBase.URL_PREFIX + "packageOrder/return-all";

    /**
     * Same string as GET_MALL_ADDRESS further down.
     */
    public static final String MALL_ADDRESS = UrlBase.URL_PREFIX + "rentOrder/mall-address";

    public static final String PACKAGE_LOGISTICS = UrlBase.URL_PREFIX + "packageOrder/logistics";

    /* 修改套餐单/重选套餐 */
    public static final String PACKAGE_ORDER_CHOOSE = UrlBase.URL_PREFIX + "packageOrder/choose";

    /* 租赁商城订单生成套餐单 */
    public static final String BUY_PACKAGE_ORDER = UrlBase.URL_PREFIX + "packageOrder";


    /* 取消套餐单 */
    public static final String CANCEL_PACKAGE_ORDER = UrlBase.URL_PREFIX + "packageOrder/cancel";

    /* 删除订单 */
    public static final String DEL_PACKAGE_ORDER = UrlBase.URL_PREFIX + "packageOrder/";

    /* 取消租赁商城订单 */
    public static final String CANCEL_RENT_ORDER = UrlBase.URL_PREFIX + "rentOrder/cancel-order";

    /* 租赁订单删除 */
    public static final String DELETE_RENT_ORDER = UrlBase.URL_PREFIX + "rentOrder/del-order";

    /* 归还时调取 post */
    public static final String FINISH_RENT_ORDER = UrlBase.URL_PREFIX + "rentOrder/finish-rent";
    public static final String EVALUATE_RENT_ORDER = UrlBase.URL_PREFIX + "rentOrder/evaluate";

    /* 发起退款退货申请post */
    public static final String RENT_ORDER_LOOK_REFUND = UrlBase.URL_PREFIX + "rentOrder/look-refund";

    /* 退款退货详情request */
    public static final String RENT_ORDER_REFUND_DETAIL = UrlBase.URL_PREFIX + "rentOrder/refund-detail";

    /* 租赁退货列表 */
    public static final String RETURN_GOODS_LIST = UrlBase.URL_PREFIX + "returnGoods/list";

    /* 新建退货 */
    public static final String RETURN_ORDER_NEW = UrlBase.URL_PREFIX + "returnGoods/new";

    /* 疑似返回租赁地址 */
    public static final String GET_MALL_ADDRESS = UrlBase.URL_PREFIX + "rentOrder/mall-address";

    /* 退货填写快递信息 */
    public static final String FILL_LOGISTICS = UrlBase.URL_PREFIX + "returnGoods/fill-logistics";

    // 微信登录
    public static final String WX_AUTHORIZE = UrlBase.URL_PREFIX + "weixin/authorize";
    // 芝麻登录
    public static final String ZMXY_AUTHORIZE = UrlBase.URL_PREFIX + "app/zmxy/authorize/%1$s/%2$s";

}
