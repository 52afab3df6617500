package com.velnenia.domain.impl;

import android.content.Context;
import android.text.TextUtils;

import b.a.d.b_2;
import b.a.d.e;
import b.a.f_2;
import b.a.i;

import com.velnenia.core.StringUtils;
import com.velnenia.domain.R;
import com.velnenia.domain.ShopCartService;
import com.velnenia.domain.common.ApiError;
import com.velnenia.domain.common.DomainProvider;
import com.velnenia.domain.common.ErrorMapper;
import com.velnenia.domain.exception.InvalidParamException;
import com.velnenia.domain.vo.cart.ShopCart;
import com.velnenia.repository.remote.CartApi;
import com.velnenia.repository.remote.data.IntegerServerEntity;
import com.velnenia.repository.remote.data.ShopCartViewV2Entity;
import com.velnenia.repository.remote.data.StringServerEntity;

/**
 * Default implementation of {@link ShopCartService}
 */
class ShopCartServiceImpl implements ShopCartService {

    private Context context;


    private CartApi shopCartApi;

    ShopCartServiceImpl(Context context,
                        CartApi shopCartApi) {
        this.context = context;
        this.shopCartApi = shopCartApi;
    }


    @Override
    public f_2<Integer> getShopCartCount() {
        // When the domain is unavailable the count is reported as 0 instead of an error, so a
        // badge can render without a network round trip.
        if (DomainProvider.isUnavailable(context)) {
            return f_2.a(0);
        }
        return shopCartApi.getCount()
                .b(b.a.g.a_2.b())
                .a(new e<IntegerServerEntity, i<Integer>>() {
                    @Override
                    public i<Integer> a(IntegerServerEntity result) {
                        // A missing count value falls back to 0.
                        return f_2.a(result.getValue(0));
                    }
                })
                .a(b.a.a.b.a_2.a());
    }

    @Override
    public f_2<ShopCart> getShopCart() {
        if (DomainProvider.isUnavailable(context)) {
            return ErrorMapper.toUnavailableError(context);
        }
        // The count request runs first, and any failure in it is swallowed and replaced with 0 so
        // a broken badge call cannot stop the cart from loading.
        return getShopCartCount()
                .b(b.a.g.a_2.b())
                .b(new e<Throwable, i<? extends Integer>>() {
                    @Override
                    public i<? extends Integer> a(Throwable throwable) {
                        return f_2.a(0);
                    }
                })
                .a(new e<Integer, i<ShopCart>>() {
                    @Override
                    public i<ShopCart> a(final Integer badgeNumber) {
                        // The known badge number and the cart view request are combined into one
                        // ShopCart; if the cart view fails, the whole result fails.
                        return f_2.a(
                                f_2.a(badgeNumber),
                                shopCartApi.getShopCartView(),
                                new b_2<Integer, ShopCartViewV2Entity, ShopCart>() {
                                    @Override
                                    public ShopCart a(Integer number, ShopCartViewV2Entity view) {
                                        return ShopCart.fromEntity(view, number);
                                    }
                                })
                                .b(b.a.g.a_2.b());
                    }
                })
                .a(b.a.a.b.a_2.a());
    }

    @Override
    public f_2<String> clearShopCart() {
        if (DomainProvider.isUnavailable(context)) {
            return ErrorMapper.toUnavailableError(context);
        }
        // Passing null as the id is what makes this delete apply to the whole cart rather than to
        // one item.
        return shopCartApi.delete(null)
                .b(b.a.g.a_2.b())
                .a(new e<StringServerEntity, i<String>>() {
                    @Override
                    public i<String> a(StringServerEntity entity) {
                        return f_2.a(context.getString(R.string.msg_success_shop_cart_delete));
                    }
                })
                .a(b.a.a.b.a_2.a());
    }

    @Override
    public f_2<String> deleteShopCartItem(String cartId) {
        // This method skips the availability check the other methods make, so it goes straight to
        // the server once the id is non-empty.
        if (StringUtils.isEmpty(cartId)) {
            return f_2.a(new InvalidParamException("carId ==null"));
        }
        return shopCartApi.delete(cartId)
                .b(b.a.g.a_2.b())
                .a(new e<StringServerEntity, i<String>>() {
                    @Override
                    public i<String> a(StringServerEntity entity) {
                        return f_2.a(context.getString(R.string.msg_success_shop_cart_delete));
                    }
                })
                .a(b.a.a.b.a_2.a());
    }

    @Override
    public f_2<String> deleteShopCartItems(String[] carIds) {
        if (DomainProvider.isUnavailable(context)) {
            return ErrorMapper.toUnavailableError(context);
        }
        if (carIds == null || carIds.length == 0) {
            return f_2.a(new InvalidParamException());
        }
        // The ids are joined with commas into one request, e.g. {"3","7"} becomes "3,7,"; the
        // trailing comma is cut before sending, which relies on the array being non-empty as
        // checked above.
        StringBuilder stringBuilder = new StringBuilder();
        for (String str : carIds) {
            stringBuilder.append(str).append(",");
        }
        return shopCartApi.delete(stringBuilder.substring(0, stringBuilder.length() - 1))
                .b(b.a.g.a_2.b())
                .a(new e<StringServerEntity, i<String>>() {
                    @Override
                    public i<String> a(StringServerEntity entity) {
                        return f_2.a(context.getString(R.string.msg_success_shop_cart_delete));
                    }
                })
                .a(b.a.a.b.a_2.a());
    }

    @Override
    public f_2<String> addToShopCart(String skuId, int quantity,
                                  String flag) {
        if (DomainProvider.isUnavailable(context)) {
            return ErrorMapper.toUnavailableError(context);
        }
        if (TextUtils.isEmpty(skuId)) {
            return f_2.a(new ApiError(context.getString(R.string.msg_failure_join_shopcart_no_select_sku)));
        } else if (quantity < 0) {
            return f_2.a(new ApiError(context.getString(R.string.msg_failure_join_shopcart_number)));
        } else {
            // A null flag is sent as "0"; any other value is passed through unchanged.
            if (flag == null) {
                flag = "0";
            } else if (TextUtils.equals(flag, "0")) {
                flag = "0";
            }
        }
        // The first and last arguments are null here, unlike the update call, which supplies a
        // goods id and a source.
        return shopCartApi.save((String) null, skuId, quantity, flag, null)
                .b(b.a.g.a_2.b())
                .a(new e<StringServerEntity, i<String>>() {
                    @Override
                    public i<String> a(StringServerEntity entity) {
                        return f_2.a(context.getString(R.string.msg_success_shop_cart_create));
                    }
                })
                .a(b.a.a.b.a_2.a());
    }

    @Override
    public f_2<String> updateShopCartItem(String goodsId, String skuId,
                                          int quantity, String userWantTobuy, String buyFrom) {

        if (DomainProvider.isUnavailable(context)) {
            return ErrorMapper.toUnavailableError(context);
        }
        // Goods id, sku id and source are all required, and quantity must be non-negative; each
        // failure gives the same InvalidParamException with no message.
        if (TextUtils.isEmpty(goodsId)) {
            return f_2.a(new InvalidParamException());
        } else if (TextUtils.isEmpty(skuId)) {
            return f_2.a(new InvalidParamException());
        } else if (TextUtils.isEmpty(buyFrom)) {
            return f_2.a(new InvalidParamException());
        } else if (quantity < 0) {
            return f_2.a(new InvalidParamException());
        } else {
            // A null userWantTobuy is sent as "0"; other values are passed through unchanged.
            if (userWantTobuy == null) {
                userWantTobuy = "0";
            } else if (TextUtils.equals(userWantTobuy, "0")) {
                userWantTobuy = "0";
            }
        }

        return shopCartApi.save(goodsId, skuId, quantity, userWantTobuy, buyFrom)
                .b(b.a.g.a_2.b())
                .a(new e<StringServerEntity, i<String>>() {
                    @Override
                    public i<String> a(StringServerEntity entity) {
                        return f_2.a(context.getString(R.string.msg_success_shop_cart_update));
                    }
                })
                .a(b.a.a.b.a_2.a());
    }
}
