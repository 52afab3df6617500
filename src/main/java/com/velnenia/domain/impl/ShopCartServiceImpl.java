/*
 * Wraps the cart endpoints of CartApi as RxJava Observables: reading the badge count and the full
 * cart, deleting items, and adding or updating a SKU. Most methods first check network
 * availability through DomainProvider and, when offline, return the mapped network error. They
 * then validate their arguments and fail early, without sending a request. Each request is
 * subscribed on the io scheduler. Its server entity becomes a domain value or a localized success
 * string read through context, and the result is delivered on the Android main thread. The only
 * shared state is the two fields set in the constructor, so calls may come in any order.
 */
package com.velnenia.domain.impl;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import android.content.Context;
import android.text.TextUtils;


import com.velnenia.core.StringUtils;
import com.velnenia.domain.R;
import com.velnenia.domain.NotificationService;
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
 * Default implementation of {@link NotificationService}, the shop cart
 */
class ShopCartServiceImpl implements NotificationService {

    /**
     * Used both for the network availability check and to resolve the localized success strings
     * returned to callers.
     */
    private Context context;


    /**
     * Source of every cart request; each method here wraps one or two of its calls.
     */
    private CartApi shopCartApi;

    ShopCartServiceImpl(Context context,
                        CartApi shopCartApi) {
        this.context = context;
        this.shopCartApi = shopCartApi;
    }


    /**
     * Emits the number of items for the cart badge, one value per request.
     */
    @Override
    public Observable<Integer> getCartCount() {
        // When offline, a count of 0 is emitted instead of an error, so a badge can simply show
        // nothing.
        if (DomainProvider.isNetworkUnavailable(context)) {
            return Observable.just(0);
        }
        return shopCartApi.fetchCartCount()
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<IntegerServerEntity, ObservableSource<Integer>>() {
                    @Override
                    public ObservableSource<Integer> apply(IntegerServerEntity result) {
                        // The count is read from the entity with getValue(0) and emitted as a
                        // single value.
                        return Observable.just(result.getValue(0));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Loads the cart together with its badge count and emits one ShopCart built from both.
     */
    @Override
    public Observable<ShopCart> getShopCart() {
        if (DomainProvider.isNetworkUnavailable(context)) {
            return ErrorMapper.mapNetworkError(context);
        }
        // The count comes from getCartCount, and any failure there is replaced by 0, so a broken
        // count request never stops the cart from loading. An error from fetchCart, by contrast,
        // still ends the stream with that error.
        return getCartCount()
                .subscribeOn(Schedulers.io())
                .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends Integer>>() {
                    @Override
                    public ObservableSource<? extends Integer> apply(Throwable throwable) {
                        return Observable.just(0);
                    }
                })
                .flatMap(new Function<Integer, ObservableSource<ShopCart>>() {
                    @Override
                    public ObservableSource<ShopCart> apply(final Integer badgeNumber) {
                        // zip pairs the single badge value with the fetched cart view; for
                        // example, a count of 3 and one cart view give one ShopCart built from
                        // that view and 3.
                        return Observable.zip(
                                Observable.just(badgeNumber),
                                shopCartApi.fetchCart(),
                                new BiFunction<Integer, ShopCartViewV2Entity, ShopCart>() {
                                    @Override
                                    public ShopCart apply(Integer number, ShopCartViewV2Entity view) {
                                        return ShopCart.fromEntity(view, number);
                                    }
                                })
                                .subscribeOn(Schedulers.io());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Asks the server to drop invalid items by calling removeCartItem with a null id, then emits
     * the delete success message.
     */
    @Override
    public Observable<String> clearInvalidItems() {
        if (DomainProvider.isNetworkUnavailable(context)) {
            return ErrorMapper.mapNetworkError(context);
        }
        return shopCartApi.removeCartItem(null)
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<StringServerEntity, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(StringServerEntity entity) {
                        // The response entity is ignored; reaching this point means the request
                        // succeeded.
                        return Observable.just(context.getString(R.string.msg_success_shop_cart_delete));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Deletes one cart entry by id and emits the delete success message.
     */
    @Override
    public Observable<String> removeItem(String cartId) {
        // Only the id is checked here; a null or empty id fails at once with
        // InvalidParamException, and no request is made.
        if (StringUtils.isEmpty(cartId)) {
            return Observable.error(new InvalidParamException("carId ==null"));
        }
        return shopCartApi.removeCartItem(cartId)
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<StringServerEntity, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(StringServerEntity entity) {
                        return Observable.just(context.getString(R.string.msg_success_shop_cart_delete));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Deletes several cart entries in one removeCartItem call, whose argument is the ids joined by
     * commas.
     */
    @Override
    public Observable<String> removeItems(String[] carIds) {
        if (DomainProvider.isNetworkUnavailable(context)) {
            return ErrorMapper.mapNetworkError(context);
        }
        // A null or empty array is rejected, which also guarantees that the builder below is
        // non-empty before its trailing comma is cut.
        if (carIds == null || carIds.length == 0) {
            return Observable.error(new InvalidParamException());
        }
        // Each id is followed by a comma, so {"a","b"} builds "a,b," and the substring below drops
        // the last character to send "a,b". A null element is appended as the text null.
        StringBuilder stringBuilder = new StringBuilder();
        for (String str : carIds) {
            stringBuilder.append(str).append(",");
        }
        return shopCartApi.removeCartItem(stringBuilder.substring(0, stringBuilder.length() - 1))
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<StringServerEntity, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(StringServerEntity entity) {
                        return Observable.just(context.getString(R.string.msg_success_shop_cart_delete));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Adds a SKU to the cart with the given quantity and emits the create success message.
     */
    @Override
    public Observable<String> addItem(String skuId, int quantity,
                                  String repurchaseId) {
        if (DomainProvider.isNetworkUnavailable(context)) {
            return ErrorMapper.mapNetworkError(context);
        }
        // An empty SKU or a negative quantity gives an ApiError with a localized message; a
        // quantity of 0 passes this check.
        if (TextUtils.isEmpty(skuId)) {
            return Observable.error(new ApiError(context.getString(R.string.msg_failure_join_shopcart_no_select_sku)));
        } else if (quantity < 0) {
            return Observable.error(new ApiError(context.getString(R.string.msg_failure_join_shopcart_number)));
        } else {
            // A null repurchaseId is sent as "0"; any other value is passed through unchanged.
            if (repurchaseId == null) {
                repurchaseId = "0";
            } else if (TextUtils.equals(repurchaseId, "0")) {
                repurchaseId = "0";
            }
        }
        // The first and last arguments are null here, unlike the update call, which supplies a
        // cart id and the old SKU id.
        return shopCartApi.saveCartGoods(null, skuId, quantity, repurchaseId, null)
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<StringServerEntity, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(StringServerEntity entity) {
                        return Observable.just(context.getString(R.string.msg_success_shop_cart_create));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Saves an existing cart entry identified by cartId, sending both the new and the old SKU ids,
     * and emits the update success message.
     */
    @Override
    public Observable<String> updateItem(String cartId, String skuId,
                                          int quantity, String repurchaseId, String oldSkuId) {

        if (DomainProvider.isNetworkUnavailable(context)) {
            return ErrorMapper.mapNetworkError(context);
        }
        // Cart id, sku id and old sku id are all required, and quantity must be non-negative; each
        // failure gives the same InvalidParamException with no message.
        if (TextUtils.isEmpty(cartId)) {
            return Observable.error(new InvalidParamException());
        } else if (TextUtils.isEmpty(skuId)) {
            return Observable.error(new InvalidParamException());
        } else if (TextUtils.isEmpty(oldSkuId)) {
            return Observable.error(new InvalidParamException());
        } else if (quantity < 0) {
            return Observable.error(new InvalidParamException());
        } else {
            // A null repurchaseId is sent as "0"; other values are passed through unchanged.
            if (repurchaseId == null) {
                repurchaseId = "0";
            } else if (TextUtils.equals(repurchaseId, "0")) {
                repurchaseId = "0";
            }
        }

        return shopCartApi.saveCartGoods(cartId, skuId, quantity, repurchaseId, oldSkuId)
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<StringServerEntity, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(StringServerEntity entity) {
                        // Only the success message differs from the way addItem handles the
                        // response.
                        return Observable.just(context.getString(R.string.msg_success_shop_cart_update));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }
}
