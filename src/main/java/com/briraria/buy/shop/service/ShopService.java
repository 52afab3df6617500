/*
 * Builds and sends the shop's HTTP requests: goods lists and details, banners, cart changes, sale
 * and rental orders, favourites, reviews, rental rules, payment data and shipping fees. Each
 * method creates a new MyHttpRequest for the given Context, fills a UrlParams from its arguments,
 * picks a UrlCenter address and passes the caller's listener through, so results arrive only
 * through that callback. Write requests such as the cart and order calls put their parameters in
 * the URL query string and post an empty body. The only shared state is the singleton instance
 * itself.
 */
package com.briraria.buy.shop.service;

import android.content.Context;
import android.text.TextUtils;

import com.briraria.android.framework.httprequest.IHttpRequest;
import com.briraria.android.framework.httprequest.UrlParams;
import com.briraria.android.framework.httprequest.responsecallbacks.DataRequestListener;
import com.briraria.android.framework.httprequest.responsecallbacks.ListDataRequestListener;
import com.briraria.buy.app.UrlCenter;
import com.briraria.buy.old.common.http.MyHttpRequest;
import com.briraria.buy.shop.common.ShopConstant;
import com.briraria.buy.shop.module.RentRuleBean;
import com.obbemex.shop.repository.data.AddressBean;

/**
 * 商城的IService类
 */

public class ShopService {
    /**
     * Created on first use by getInstance and kept for the life of the process; the service holds
     * no other state.
     */
    private static ShopService instance;

    private ShopService() {
    }

    /**
     * The second null check inside the lock means two threads that both pass the first check still
     * end up with one instance.
     */
    public static ShopService getInstance() {
        if(instance == null) {
            synchronized (ShopService.class) {
                if(instance == null) {
                    instance = new ShopService();
                }
            }
        }

        return instance;
    }

    /**
     * 获取商品列表
     * @param context
     * @param goodsType
     * @param order
     * @param page
     * @param goodsName
     * @param listener
     */
    public void getGoodsList(Context context, int goodsType, String order, int page, String goodsName, int categoryId, String secondCategoryId, String ageRangeId, String brandId, ListDataRequestListener listener) {
        // Builds a filtered, paged list query. goodsType, order, pageNo and pageSize are always
        // sent; name, second category, age range and brand are added only when non-empty, and
        // categoryId only when it is above zero, so 0 means no category filter. For example, type
        // 1, order "price", page 2 and categoryId 5 with empty strings sends goodsType=1,
        // order=price, categoryId=5, pageNo=2 and the page size.
        IHttpRequest request = new MyHttpRequest(context);
        String requestUrl = UrlCenter.SHOP_GET_GOOS_LIST;
        UrlParams params = new UrlParams();
        params.put("goodsType", "" + goodsType);
        params.put("order", order);
        if(!TextUtils.isEmpty(goodsName)) {
            params.put("goodsName", goodsName);
        }
        if(categoryId>0) {
            params.put("categoryId",categoryId+"");
        }
        if(!TextUtils.isEmpty(secondCategoryId)) {
            params.put("secondCategoryId", ""+ secondCategoryId);
        }
        if(!TextUtils.isEmpty(ageRangeId)) {
            // The single age range and brand values are sent under the plural names ageRangeIds
            // and brandIds.
            params.put("ageRangeIds", ""+ ageRangeId);
        }
        if(!TextUtils.isEmpty(brandId)) {
            params.put("brandIds", "" + brandId);
        }
        params.put("pageNo", "" + page);
        params.put("pageSize", "" + ShopConstant.PAGE_SIZE);
        request.get(requestUrl, params, listener);
    }
    /**
     * 获取商品列表
     * @param context
     * @param goodsType
     * @param order
     * @param page
     * @param goodsName
     * @param listener
     */
    public void getGoodsList(Context context, int goodsType, String order, int page, String goodsName, DataRequestListener listener) {
        // A simpler overload without category filters that reports through a DataRequestListener.
        IHttpRequest request = new MyHttpRequest(context);
        String requestUrl = UrlCenter.SHOP_GET_GOOS_LIST;
        UrlParams params = new UrlParams();
        // goodsType 4 drops both goodsType and order from the query, so the server receives only
        // the optional name and the paging values. Any other type sends both.
        if(goodsType != 4) {
            params.put("goodsType", "" + goodsType);
            params.put("order", order);
        }
        if(!TextUtils.isEmpty(goodsName)) {
            params.put("goodsName", goodsName);
        }
        params.put("pageNo", "" + page);
        params.put("pageSize", "" + ShopConstant.PAGE_SIZE);
        request.get(requestUrl, params, listener);
    }


    /**
     * 获取商城首页banner列表
     * @param context
     * @param listener
     */
    public void getBannerList(Context context, DataRequestListener listener) {
        String requestUrl = UrlCenter.SHOP_GET_BANNERLIST;
        IHttpRequest request = new MyHttpRequest(context);
        UrlParams params = new UrlParams();
        // The type is always sent as "2"; callers cannot choose another value.
        params.put("type", "2");
        request.get(requestUrl, params, listener);
    }

    /**
     * 获取商品详情
     * @param context
     * @param goodsId
     * @param listener
     */
    public void getGoodsDetail(Context context, int goodsId, DataRequestListener listener) {
        // The goods id is formatted into the URL template, so no query parameters are sent (the
        // params argument is null).
        String requestUrl = String.format(UrlCenter.SHOP_GET_GOODS_DETAIL, goodsId);
        IHttpRequest request = new MyHttpRequest(context);
        request.get(requestUrl, null, listener);
    }

    /**
     * 加入商品至购物车
     * @param context
     * @param goodsId
     * @param num
     * @param goodsItemId
     * @param listener
     */
    public void addShopCart(Context context, int goodsId, int num, int goodsItemId, DataRequestListener listener) {
        // The three values go into the query string of the cart-add URL and the POST body is an
        // empty UrlParams, so the server reads them from the URL.
        IHttpRequest request = new MyHttpRequest(context);
        UrlParams params = new UrlParams();
        params.put("goodsId", ""+goodsId);
        params.put("number", ""+num);
        params.put("goodsItemId", ""+goodsItemId);
        String url = UrlParams.getUrlWithQueryString(UrlCenter.SHOP_CART_ADD_P, params);
        request.post(url, new UrlParams(), listener);
    }

    /**
     * 获取购物车列表
     * @param context
     * @param page
     * @param listener
     */
    public void getShopCartList(Context context, int page, ListDataRequestListener listener) {
        // Pages are requested with the shared ShopConstant.PAGE_SIZE; callers pass only the page
        // number.
        String requestUrl = UrlCenter.SHOP_CART_LIST_G;
        IHttpRequest request = new MyHttpRequest(context);
        UrlParams params = new UrlParams();
        params.put("pageNo", ""+page);
        params.put("pageSize", "" + ShopConstant.PAGE_SIZE);
        request.get(requestUrl, params, listener);
    }

    /**
     * 获取推荐商品列表
     * @param context
     * @param page
     * @param listener
     */
    public void getRcmdGoodsList(Context context, int page, ListDataRequestListener listener) {
        // Pages through recommendations with the shared page size and no channel filter.
        String requestUrl = UrlCenter.SHOP_RCMD_GOODS_LIST;
        IHttpRequest request = new MyHttpRequest(context);
        UrlParams params = new UrlParams();
        params.put("pageNo", ""+page);
        params.put("pageSize", "" + ShopConstant.PAGE_SIZE);
        request.get(requestUrl, params, listener);
    }

    /**
     * Same as the two-argument version, but it also sends serves as the channel parameter.
     */
    public void getRcmdGoodsList(Context context, int page, String serves, ListDataRequestListener listener) {
        String requestUrl = UrlCenter.SHOP_RCMD_GOODS_LIST;
        IHttpRequest request = new MyHttpRequest(context);
        UrlParams params = new UrlParams();
        params.put("pageNo", ""+page);
        params.put("pageSize", "" + ShopConstant.PAGE_SIZE);
        // 为空时不传该参数
        if (!TextUtils.isEmpty(serves)){
            params.put("channel",serves);
        }

        request.get(requestUrl, params, listener);
    }
    
    /**
     * 获取商城 筛选条件
     * @param context
     * @param listener
     */
    public void getShopFilterParames(Context context, DataRequestListener listener){
        // Sends an empty parameter set; all filter options come from the server response.
        String requestUrl = UrlCenter.SHOP_FILTER_PARAMES;
        IHttpRequest request = new MyHttpRequest(context);
        UrlParams params = new UrlParams();
        request.get(requestUrl, params, listener);
    }

    /**
     * 修改购物车中的商品数量
     * @param context
     * @param cartId
     * @param number
     * @param dataRequestListener
     */
    public void changeCartNumber(Context context, int cartId, int number, DataRequestListener<String> dataRequestListener) {
        // The cart id and quantity travel in the query string with an empty POST body.
        IHttpRequest request = new MyHttpRequest(context);
        UrlParams params = new UrlParams();
        params.put("cartId", cartId+"");
        params.put("number", number+"");
        String url = UrlParams.getUrlWithQueryString(UrlCenter.SHOP_CART_CHANGE_NUMBER_P, params);
        request.post(url, new UrlParams(), dataRequestListener);
    }

    /**
     * 删除购物车中的商品
     * @param context
     * @param cartIds
     * @param dataRequestListener
     */
    public void deleteCartByCartId(Context context, String cartIds, DataRequestListener<String> dataRequestListener) {
        IHttpRequest request = new MyHttpRequest(context);
        UrlParams params = new UrlParams();
        // The ids arrive as one string and are sent as a single cartIds query parameter, without
        // any splitting or checking.
        params.put("cartIds", cartIds);
        String url = UrlParams.getUrlWithQueryString(UrlCenter.SHOP_CART_DELETE_P, params);
        request.post(url, new UrlParams(), dataRequestListener);
    }

    /**
     * 下订单
     * @param context
     * @param type
     * @param cartIds
     * @param number
     * @param goodsItemId
     * @param totalFee
     * @param addressId
     * @param dataRequestListener
     */
    public void newSaleOrder(Context context, int type, String cartIds, int number, int goodsItemId, double totalFee, String addressId, DataRequestListener<String> dataRequestListener) {
        IHttpRequest request = new MyHttpRequest(context);
        // type selects the order source: 1 sends cartIds, 0 sends number and goodsItemId, and any
        // other value sends neither. type, totalFee and addressId are always sent. For example,
        // type 0, number 2, goodsItemId 8 and totalFee 99.0 send type=0, number=2, goodsItemId=8,
        // totalFee=99.0 and the address.
        UrlParams params = new UrlParams();
        if(type==1) {
            params.put("cartIds", cartIds);
        }
        params.put("type", type+"");
        if(type==0) {
            params.put("number", number+"");
            params.put("goodsItemId", goodsItemId+"");
        }
        // Concatenating a double uses Double.toString, so 99 is sent as "99.0".
        params.put("totalFee", totalFee+"");
        // Appending "" turns a null addressId into the text "null".
        params.put("addressId", addressId+"");

        String url = UrlParams.getUrlWithQueryString(UrlCenter.SHOP_SORDER_NEW_P, params);
        request.post(url, new UrlParams(), dataRequestListener);
    }

    /**
     * 获取默认收货地址
     * @param context
     * @param listener
     */
    public void getDefaultAddress(Context context, DataRequestListener<AddressBean> listener) {
        // Takes no parameters; the server decides which address is the default and returns it as
        // an AddressBean.
        String requestUrl = UrlCenter.ADDRESSES_DEFAULT;
        IHttpRequest request = new MyHttpRequest(context);
        UrlParams params = new UrlParams();
        request.get(requestUrl, params, listener);
    }

    /**
     * 提交租赁的订单
     * @param context
     * @param number 数量
     * @param rentDay 租赁天数
     * @param goodsItemId 商品套餐id
     * @param totalFee    金额
     * @param beginTime 租赁起始日期
     * @param endTime 租赁终结日期
     * @param addressId 收货地址id
     * @param dataRequestListener
     */
    public void newRentOrder(Context context, int number, int rentDay, int goodsItemId, double totalFee, String beginTime, String endTime, String addressId,  DataRequestListener<String> dataRequestListener) {
        // All seven order values go into the query string with an empty POST body. As with sale
        // orders, totalFee is sent in Double.toString form, and null strings become "null".
        IHttpRequest request = new MyHttpRequest(context);
        UrlParams params = new UrlParams();
        params.put("number", number+"");
        params.put("rentDay", rentDay+"");
        params.put("goodsItemId", goodsItemId+"");
        params.put("totalFee", totalFee+"");
        params.put("beginTime", beginTime+"");
        params.put("endTime", endTime+"");
        params.put("addressId", addressId+"");

        String url = UrlParams.getUrlWithQueryString(UrlCenter.SHOP_RORDER_NEW_P, params);
        request.post(url, new UrlParams(), dataRequestListener);
    }

    /**
     * 租赁商品收藏
     * @param context
     * @param goodsId 商品id
     * @param dataRequestListener
     */
    public void favoriteGoodsRent(Context context, int goodsId, DataRequestListener<String> dataRequestListener) {
        IHttpRequest request = new MyHttpRequest(context);
        // Replaces the _GOODS_ID token in the URL template with the id, so id 15 puts 15 where the
        // token stood.
        String url = UrlCenter.SHOP_FAVORITE_RENT_GOODS_POST.replace("_GOODS_ID", goodsId+"");
        request.post(url, new UrlParams(), dataRequestListener);
    }

    /**
     * 商品收藏与取消收藏
     * @param context
     * @param goodsId 商品id
     * @param dataRequestListener
     */
    public void favorite(Context context, int goodsId, int mode, DataRequestListener<String> dataRequestListener) {
        // Dispatches on the four ShopConstant favourite modes to a POST (add) or a DELETE (remove)
        // for sale or rental goods. An unknown mode sends nothing, and the listener is never
        // called.
        if(mode == ShopConstant.GoodsFavoriteMode.SELL_FAVORIT) {
            favoriteGoodsSaLe(context, goodsId, dataRequestListener);
        } else if(mode == ShopConstant.GoodsFavoriteMode.SELL_UNFAVORIT) {
            favoriteGoodsSaLeDel(context, goodsId, dataRequestListener);
        } else if(mode == ShopConstant.GoodsFavoriteMode.RENT_FAVORITE) {
            favoriteGoodsRent(context, goodsId, dataRequestListener);
        } else if(mode == ShopConstant.GoodsFavoriteMode.RENT_UNFAVORITE) {
            favoriteGoodsRentDel(context, goodsId, dataRequestListener);
        }
    }

    /**
     * 租赁商品取消收藏
     * @param context
     * @param goodsId 商品id
     * @param dataRequestListener
     */
    public void favoriteGoodsRentDel(Context context, int goodsId, DataRequestListener<String> dataRequestListener) {
        IHttpRequest request = new MyHttpRequest(context);
        String url = UrlCenter.SHOP_FAVORITE_RENT_GOODS_DEL.replace("_GOODS_ID", goodsId+"");
        // Removing a favourite uses an HTTP DELETE on the same kind of token-substituted URL that
        // adding uses.
        request.delete(url, new UrlParams(), dataRequestListener);
    }

    /**
     * 购买商品收藏
     * @param context
     * @param goodsId 商品id
     * @param dataRequestListener
     */
    public void favoriteGoodsSaLe(Context context, int goodsId, DataRequestListener<String> dataRequestListener) {
        IHttpRequest request = new MyHttpRequest(context);
        // Adding a sale favourite posts an empty body to a URL built by the same token
        // replacement.
        String url = UrlCenter.SHOP_FAVORITE_SALE_GOODS_POST.replace("_GOODS_ID", goodsId+"");
        request.post(url, new UrlParams(), dataRequestListener);
    }

    /**
     * 购买商品收藏取消
     * @param context
     * @param goodsId 商品id
     * @param dataRequestListener
     */
    public void favoriteGoodsSaLeDel(Context context, int goodsId, DataRequestListener<String> dataRequestListener) {
        IHttpRequest request = new MyHttpRequest(context);
        String url = UrlCenter.SHOP_FAVORITE_SALE_GOODS_DEL.replace("_GOODS_ID", goodsId+"");
        request.delete(url, new UrlParams(), dataRequestListener);
    }

    /**
     * 获取商品所有评价
     * @param context 上下文
     * @param goodsId 商品id
     * @param pageNo 第几页
     * @param listener 数据回调监听
     */
    public void getGoodsEvaluateList(Context context, String goodsId, int pageNo, ListDataRequestListener listener) {
        String requestUrl = UrlCenter.SHOP_GOODS_EVALUTAE_LIST;
        IHttpRequest request = new MyHttpRequest(context);
        UrlParams params = new UrlParams();
        // goodsId is a String here, so a null id is sent as "null".
        params.put("goodsId", "" + goodsId);
        params.put("pageNo", "" + pageNo);
        params.put("pageSize", "" + ShopConstant.PAGE_SIZE);
        request.get(requestUrl, params, listener);
    }

    /**
     * 获取租赁规则
     * @param context
     * @param listener
     */
    public void getRentRule(Context context, DataRequestListener<RentRuleBean> listener) {
        String requestUrl = UrlCenter.SHOP_RENT_ROLE;
        IHttpRequest request = new MyHttpRequest(context);
        UrlParams params = new UrlParams();
        request.get(requestUrl, params, listener);
    }

    /**
     * 商城热门推荐
     * @param context
     * @param listener
     */
    public void getHotList(Context context, DataRequestListener listener) {
        String requestUrl = UrlCenter.SHOP_GOODS_HOT_LIST;
        IHttpRequest request = new MyHttpRequest(context);
        UrlParams params = new UrlParams();
        request.get(requestUrl, params, listener);
    }

    /**
     * 支付宝支付对接（返回支付宝需要的元数据）
     * @param context
     * @param payType  支付类型，12 为课程订单
     * @param orderNo 订单编号
     * @param listener
     */
    public void PayAliPay(Context context, int payType, String orderNo,  DataRequestListener listener) {
        // An empty or null order number returns at once, sending no request and never calling the
        // listener.
        if(TextUtils.isEmpty(orderNo)){
            return;
        }
        String requestUrl = UrlCenter.PAY_ALIPAY;
        // Type 12 uses a separate template that takes only the order number. Every other type
        // fills the general template with the type first and then the order number; for example,
        // type 3 and order "A1" fill its two placeholders in that order.
        if (payType == 12) {
            requestUrl = UrlCenter.PAY_ALIPAY_COURSE;
            requestUrl = String.format(requestUrl,orderNo);
        }else {
            requestUrl = String.format(requestUrl, payType, orderNo);
        }
        IHttpRequest request = new MyHttpRequest(context);
        UrlParams params = new UrlParams();
        request.get(requestUrl, params, listener);
    }

    /**
     * 微信支付对接（返回微信需要的元数据）
     * @param context
     * @param payType  支付类型，12 为课程订单
     * @param orderNo 订单编号
     */
    public void PayWeChat(Context context, int payType, String orderNo,  DataRequestListener listener) {
        // Follows the same rules as PayAliPay: an empty order number is dropped without a
        // callback, and type 12 switches to the course template.
        if(TextUtils.isEmpty(orderNo)){
            return;
        }
        String requestUrl = UrlCenter.PAY_WECHAT;
        if (payType == 12){
            requestUrl = UrlCenter.PAY_WECHAT_COURSE;
            requestUrl = String.format(requestUrl,orderNo);
        }else{
            requestUrl = String.format(requestUrl, payType, orderNo);
        }
        IHttpRequest request = new MyHttpRequest(context);
        UrlParams params = new UrlParams();
        request.get(requestUrl, params, listener);
    }

    public void GetCartNum(Context context, DataRequestListener listener) {
        // Sends no parameters; the listener receives whatever cart count data the server returns.
        String requestUrl = UrlCenter.SHOP_CART_GET_NUMBER;
        IHttpRequest request = new MyHttpRequest(context);
        UrlParams params = new UrlParams();
        request.get(requestUrl, params, listener);

    }

    /**
     * 获取商城订单的运费
     * @param context
     * @param type
     * @param cartIds
     * @param goodsId
     * @param goodsItemId
     * @param number
     * @param addressId
     * @param listener
     */
    public void getTransFee(Context context, int type, String cartIds, int goodsId, int goodsItemId, int number, String addressId, DataRequestListener listener) {
        String requestUrl = UrlCenter.SHOP_SORDER_GET_TRANSFEE;
        IHttpRequest request = new MyHttpRequest(context);
        UrlParams params = new UrlParams();
        // type 0 sends cartIds, and any other value sends goodsId and number. type, addressId and
        // goodsItemId are sent in every case, so goodsItemId goes out even for cart requests.
        params.put("type", "" + type);
        if(type==0) {
            params.put("cartIds", cartIds);
        } else {
            params.put("goodsId", "" + goodsId);
            params.put("number", "" + number);
        }

        params.put("addressId", addressId+"");
        params.put("goodsItemId", ""+goodsItemId);

        request.get(requestUrl, params, listener);
    }
}
