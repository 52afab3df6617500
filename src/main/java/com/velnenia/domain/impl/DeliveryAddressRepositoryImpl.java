/*
 * Validates delivery-address input and sends create, update, delete, fetch, list and
 * default-address requests to the remote DeliveryAddressApi. It turns server responses into
 * localized success messages or domain models. Each public method first checks connectivity
 * through DomainProvider and, when offline, returns ErrorMapper's network error observable. It
 * then rejects bad arguments with Observable.error before any request is built. Remote calls
 * subscribe on the io scheduler and deliver on the Android main thread. The shared Context serves
 * both the connectivity checks and the string lookups.
 */
package com.velnenia.domain.impl;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import android.content.Context;


import com.velnenia.core.StringUtils;
import com.velnenia.domain.ProductService;
import com.velnenia.domain.R;
import com.velnenia.domain.model.DefaultAddress;
import com.velnenia.domain.model.DeliveryAddress;
import com.velnenia.domain.common.DomainProvider;
import com.velnenia.domain.common.ErrorMapper;
import com.velnenia.domain.exception.InvalidParamException;
import com.velnenia.repository.remote.DeliveryAddressApi;
import com.velnenia.repository.remote.data.DefaultDeliveryAddressEntity;
import com.velnenia.repository.remote.data.DeliveryAddressEntity;
import com.velnenia.repository.remote.data.DeliveryAddressListEntity;
import com.velnenia.repository.remote.data.StringServerEntity;

import java.util.ArrayList;
import java.util.List;
import org.utils.base.collection.CollectionUtils;
import org.utils.base.check.StringChecks;

/**
 * Package-private, so instances are created from within com.velnenia.domain.impl. Its only state
 * is the two references given to the constructor, which the shown methods read but never reassign.
 */
class DeliveryAddressRepositoryImpl implements ProductService {

    /**
     * Used for every connectivity check and for resolving each localized error and success
     * message.
     */
    private Context context;
    /**
     * Backend for all six operations; each method wraps its observable with scheduler switching
     * and result mapping.
     */
    private DeliveryAddressApi remote;

    DeliveryAddressRepositoryImpl(Context context, DeliveryAddressApi remote) {
        this.context = context;
        this.remote = remote;
    }

    /**
     * Checks run in a fixed order (network, mobile empty, mobile format, full address, province,
     * username, city), and the first failure wins. For example, an empty mobile together with an
     * empty city reports only the mobile-empty message. district is never checked and is forwarded
     * as given, and so is isDefault.
     */
    @Override
    public Observable<String> createAddress(String mobile, String fullAddress, String province, boolean isDefault, String username, String city, String district) {

        if (DomainProvider.isNetworkUnavailable(context)) {
            return ErrorMapper.mapNetworkError(context);
        }

        if (StringUtils.isEmpty(mobile)) {
            return Observable.error(new InvalidParamException(context.getString(R.string.msg_failure_delivery_address_mobile_empty)));
        }

        // Reached only when mobile is non-empty, so the format check never sees an empty value.
        if (!StringUtils.isMobileNumber(mobile)) {
            return Observable.error(new InvalidParamException(context.getString(R.string.msg_failure_delivery_address_mobile_invalid)));
        }

        if (StringUtils.isEmpty(fullAddress)) {
            return Observable.error(new InvalidParamException(context.getString(R.string.msg_failure_delivery_address_full_address_empty)));
        }

        if (StringUtils.isEmpty(province)) {
            return Observable.error(new InvalidParamException(context.getString(R.string.msg_failure_delivery_address_province_empty)));
        }

        if (StringUtils.isEmpty(username)) {
            return Observable.error(new InvalidParamException(context.getString(R.string.msg_failure_delivery_address_username_empty)));
        }

        if (StringUtils.isEmpty(city)) {
            return Observable.error(new InvalidParamException(context.getString(R.string.msg_failure_delivery_address_city_empty)));
        }

        // The StringServerEntity body is discarded and the stream always emits the local
        // create-success string, so callers never see server-provided text. API errors pass
        // through untouched, because flatMap only transforms emitted items.
        return remote.addAddress(mobile, fullAddress, province, isDefault, username, city, district)
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<StringServerEntity, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(StringServerEntity stringServerEntity) {
                        return Observable.just(context.getString(R.string.msg_success_delivery_address_create));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Uses the same field rules and order as createAddress. If the rules change, both
     * methods must change together so that create and update accept the same input.
     */
    @Override
    public Observable<String> updateAddress(String id, String mobile, String fullAddress, String province, boolean isDefault, String username, String city, String district) {

        if (DomainProvider.isNetworkUnavailable(context)) {
            return ErrorMapper.mapNetworkError(context);
        }

        // The id is checked before the field checks, so a bad id yields InvalidParamException with
        // no user-facing text, while field problems yield one carrying a localized message.
        if (StringChecks.isEmpty(id)) {
            return Observable.error(new InvalidParamException());
        }

        if (StringUtils.isEmpty(mobile)) {
            return Observable.error(new InvalidParamException(context.getString(R.string.msg_failure_delivery_address_mobile_empty)));
        }

        if (!StringUtils.isMobileNumber(mobile)) {
            return Observable.error(new InvalidParamException(context.getString(R.string.msg_failure_delivery_address_mobile_invalid)));
        }

        if (StringUtils.isEmpty(fullAddress)) {
            return Observable.error(new InvalidParamException(context.getString(R.string.msg_failure_delivery_address_full_address_empty)));
        }

        if (StringUtils.isEmpty(province)) {
            return Observable.error(new InvalidParamException(context.getString(R.string.msg_failure_delivery_address_province_empty)));
        }

        if (StringUtils.isEmpty(username)) {
            return Observable.error(new InvalidParamException(context.getString(R.string.msg_failure_delivery_address_username_empty)));
        }

        if (StringUtils.isEmpty(city)) {
            return Observable.error(new InvalidParamException(context.getString(R.string.msg_failure_delivery_address_city_empty)));
        }

        // Same pipeline as createAddress, except that the id is sent along and the emitted text is
        // the update-success message.
        return remote.updateAddress(id, mobile, fullAddress, province, isDefault, username, city, district)
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<StringServerEntity, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(StringServerEntity stringServerEntity) {
                        return Observable.just(context.getString(R.string.msg_success_delivery_address_update));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Needs only a non-empty id; an empty id fails with a message-less InvalidParamException
     * before any request is built.
     */
    @Override
    public Observable<String> deleteAddress(String id) {

        if (DomainProvider.isNetworkUnavailable(context)) {
            return ErrorMapper.mapNetworkError(context);
        }

        if (StringChecks.isEmpty(id)) {
            return Observable.error(new InvalidParamException());
        }

        return remote.deleteAddress(id)
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<StringServerEntity, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(StringServerEntity stringServerEntity) {
                        // As with create and update, the server reply is ignored in favour of a
                        // fixed localized success string.
                        return Observable.just(context.getString(R.string.msg_success_delivery_address_delete));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Fetches one address by id and converts the single DeliveryAddressEntity with
     * DeliveryAddress.fromEntity, so the caller receives a domain model rather than the transport
     * type.
     */
    @Override
    public Observable<DeliveryAddress> getAddress(String id) {

        if (DomainProvider.isNetworkUnavailable(context)) {
            return ErrorMapper.mapNetworkError(context);
        }

        if (StringChecks.isEmpty(id)) {
            return Observable.error(new InvalidParamException());
        }

        return remote.fetchAddress(id)
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<DeliveryAddressEntity, ObservableSource<DeliveryAddress>>() {
                    @Override
                    public ObservableSource<DeliveryAddress> apply(DeliveryAddressEntity deliveryAddressEntity) {
                        return Observable.just(DeliveryAddress.fromEntity(deliveryAddressEntity));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * page and size are forwarded unchecked, so any paging rules are left to the server.
     */
    @Override
    public Observable<List<DeliveryAddress>> listAddresses(int page, int size) {

        if (DomainProvider.isNetworkUnavailable(context)) {
            return ErrorMapper.mapNetworkError(context);
        }

        return remote.fetchAddressList(page, size)
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<DeliveryAddressListEntity, ObservableSource<List<DeliveryAddress>>>() {
                    @Override
                    public ObservableSource<List<DeliveryAddress>> apply(DeliveryAddressListEntity deliveryAddressListEntity) {

                        // Only the results of the paged response are used; any other paging fields
                        // in DeliveryAddressListEntity are dropped here.
                        List<DeliveryAddressEntity> results = deliveryAddressListEntity.getResults();
                        List<DeliveryAddress> list = new ArrayList<>();
                        // The loop runs only when sizeOf reports a non-zero size. A page with no
                        // results therefore emits an empty ArrayList rather than an error.
                        if (CollectionUtils.sizeOf(results) != 0) {
                            for (DeliveryAddressEntity entity : results) {
                                // Converts each entity in server order, so the emitted list keeps
                                // the order of the response.
                                list.add(DeliveryAddress.fromEntity(entity));
                            }
                        }

                        return Observable.just(list);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Takes no arguments, so the only early exit is the network check. The response is converted
     * with DefaultAddress.fromEntity, which is a separate model from DeliveryAddress.
     */
    @Override
    public Observable<DefaultAddress> getDefaultAddress() {

        if (DomainProvider.isNetworkUnavailable(context)) {
            return ErrorMapper.mapNetworkError(context);
        }

        return remote.fetchDefaultAddress()
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<DefaultDeliveryAddressEntity, ObservableSource<DefaultAddress>>() {
                    @Override
                    public ObservableSource<DefaultAddress> apply(DefaultDeliveryAddressEntity defaultDeliveryAddressEntity) {
                        return Observable.just(DefaultAddress.fromEntity(defaultDeliveryAddressEntity));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }
}
