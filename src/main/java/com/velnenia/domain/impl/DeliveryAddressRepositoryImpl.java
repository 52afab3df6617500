package com.velnenia.domain.impl;

import android.content.Context;

import b.a.f_2;

import com.velnenia.core.StringUtils;
import com.velnenia.domain.ProductService;
import com.velnenia.domain.R;
import com.velnenia.domain.model.DefaultAddress;
import com.velnenia.domain.model.DeliveryAddress;
import com.velnenia.domain.common.ApiError;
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

/**
 * Validates delivery-address input locally and maps each remote reply to a localized message or
 * domain model. Each method returns one stream value: either the mapped result or an error built
 * without calling the remote API.
 */
class DeliveryAddressRepositoryImpl implements ProductService {

    private Context context;
    private DeliveryAddressApi remote;

    DeliveryAddressRepositoryImpl(Context context, DeliveryAddressApi remote) {
        this.context = context;
        this.remote = remote;
    }

    /**
     * The district is never validated here and is passed to the remote call as given, even when it
     * is empty.
     */
    @Override
    public f_2<String> createDeliveryAddress(String mobile, String fullAddress, String province, boolean isDefault, String username, String city, String district) {

        // The network check runs before any field validation, so with no connection the caller
        // sees the network error even when fields are also empty.
        if (DomainProvider.isNetworkUnavailable(context)) {
            return ErrorMapper.networkUnavailableError(context);
        }

        // Checks run in a fixed order and stop at the first failure, so only one message is shown
        // at a time. Emptiness is tested before format so a blank mobile gets the "empty" message
        // rather than "invalid".
        if (StringUtils.isEmpty(mobile)) {
            return f_2.a(new ApiError(context.getString(R.string.msg_failure_delivery_address_mobile_empty)));
        }

        if (!StringUtils.isMobileNumber(mobile)) {
            return f_2.a(new ApiError(context.getString(R.string.msg_failure_delivery_address_mobile_invalid)));
        }

        if (StringUtils.isEmpty(fullAddress)) {
            return f_2.a(new ApiError(context.getString(R.string.msg_failure_delivery_address_full_address_empty)));
        }

        if (StringUtils.isEmpty(province)) {
            return f_2.a(new ApiError(context.getString(R.string.msg_failure_delivery_address_province_empty)));
        }

        if (StringUtils.isEmpty(username)) {
            return f_2.a(new ApiError(context.getString(R.string.msg_failure_delivery_address_username_empty)));
        }

        if (StringUtils.isEmpty(city)) {
            return f_2.a(new ApiError(context.getString(R.string.msg_failure_delivery_address_city_empty)));
        }

        // The server reply body is discarded. Success is reported only through the fixed localized
        // create message.
        return remote.createDeliveryAddress(mobile, fullAddress, province, isDefault, username, city, district)
                .b(b.a.g.a_2.b())
                .a(new b.a.d.e<StringServerEntity, b.a.i<String>>() {
                    @Override
                    public b.a.i<String> a(StringServerEntity stringServerEntity) {
                        return f_2.a(context.getString(R.string.msg_success_delivery_address_create));
                    }
                })
                .a(b.a.a.b.a_2.a());
    }

    /**
     * Uses the same field rules and order as createDeliveryAddress. If the rules change, both
     * methods must change together so that create and update accept the same input.
     */
    @Override
    public f_2<String> updateDeliveryAddress(String id, String mobile, String fullAddress, String province, boolean isDefault, String username, String city, String district) {

        if (DomainProvider.isNetworkUnavailable(context)) {
            return ErrorMapper.networkUnavailableError(context);
        }

        // The id is checked before the field checks, so a bad id yields InvalidParamException with
        // no user-facing text, while field problems yield an ApiError carrying a localized
        // message.
        if (org.b.a.a.b_2.a(id)) {
            return f_2.a(new InvalidParamException());
        }

        if (StringUtils.isEmpty(mobile)) {
            return f_2.a(new ApiError(context.getString(R.string.msg_failure_delivery_address_mobile_empty)));
        }

        if (!StringUtils.isMobileNumber(mobile)) {
            return f_2.a(new ApiError(context.getString(R.string.msg_failure_delivery_address_mobile_invalid)));
        }

        if (StringUtils.isEmpty(fullAddress)) {
            return f_2.a(new ApiError(context.getString(R.string.msg_failure_delivery_address_full_address_empty)));
        }

        if (StringUtils.isEmpty(province)) {
            return f_2.a(new ApiError(context.getString(R.string.msg_failure_delivery_address_province_empty)));
        }

        if (StringUtils.isEmpty(username)) {
            return f_2.a(new ApiError(context.getString(R.string.msg_failure_delivery_address_username_empty)));
        }

        if (StringUtils.isEmpty(city)) {
            return f_2.a(new ApiError(context.getString(R.string.msg_failure_delivery_address_city_empty)));
        }

        return remote.updateDeliveryAddress(id, mobile, fullAddress, province, isDefault, username, city, district)
                .b(b.a.g.a_2.b())
                .a(new b.a.d.e<StringServerEntity, b.a.i<String>>() {
                    @Override
                    public b.a.i<String> a(StringServerEntity stringServerEntity) {
                        return f_2.a(context.getString(R.string.msg_success_delivery_address_update));
                    }
                })
                .a(b.a.a.b.a_2.a());
    }

    @Override
    public f_2<String> deleteDeliveryAddress(String id) {

        if (DomainProvider.isNetworkUnavailable(context)) {
            return ErrorMapper.networkUnavailableError(context);
        }

        // A rejected id never reaches the remote API.
        if (org.b.a.a.b_2.a(id)) {
            return f_2.a(new InvalidParamException());
        }

        return remote.deleteDeliveryAddress(id)
                .b(b.a.g.a_2.b())
                .a(new b.a.d.e<StringServerEntity, b.a.i<String>>() {
                    @Override
                    public b.a.i<String> a(StringServerEntity stringServerEntity) {
                        return f_2.a(context.getString(R.string.msg_success_delivery_address_delete));
                    }
                })
                .a(b.a.a.b.a_2.a());
    }

    /**
     * The id is checked the same way as in update and delete before the lookup.
     */
    @Override
    public f_2<DeliveryAddress> getDeliveryAddress(String id) {

        if (DomainProvider.isNetworkUnavailable(context)) {
            return ErrorMapper.networkUnavailableError(context);
        }

        if (org.b.a.a.b_2.a(id)) {
            return f_2.a(new InvalidParamException());
        }

        return remote.getDeliveryAddress(id)
                .b(b.a.g.a_2.b())
                .a(new b.a.d.e<DeliveryAddressEntity, b.a.i<DeliveryAddress>>() {
                    @Override
                    public b.a.i<DeliveryAddress> a(DeliveryAddressEntity deliveryAddressEntity) {
                        return f_2.a(DeliveryAddress.fromEntity(deliveryAddressEntity));
                    }
                })
                .a(b.a.a.b.a_2.a());
    }

    /**
     * Page and size are forwarded unchecked. Their valid range is left to the server.
     */
    @Override
    public f_2<List<DeliveryAddress>> getDeliveryAddressList(int page, int size) {

        if (DomainProvider.isNetworkUnavailable(context)) {
            return ErrorMapper.networkUnavailableError(context);
        }

        return remote.getDeliveryAddressList(page, size)
                .b(b.a.g.a_2.b())
                .a(new b.a.d.e<DeliveryAddressListEntity, b.a.i<List<DeliveryAddress>>>() {
                    @Override
                    public b.a.i<List<DeliveryAddress>> a(DeliveryAddressListEntity deliveryAddressListEntity) {

                        List<DeliveryAddressEntity> results = deliveryAddressListEntity.getResults();
                        List<DeliveryAddress> list = new ArrayList<>();
                        // An empty or missing result list still yields an empty list rather than
                        // an error, so callers can treat "no addresses" the same as an empty page.
                        if (org.b.a.b.b_2.a(results) != 0) {
                            for (DeliveryAddressEntity entity : results) {
                                DeliveryAddress address = DeliveryAddress.fromEntity(entity);
                                list.add(address);
                            }
                        }

                        return f_2.a(list);
                    }
                })
                .a(b.a.a.b.a_2.a());
    }

    /**
     * No parameters are needed, so only the network check guards the remote call.
     */
    @Override
    public f_2<DefaultAddress> getDefaultDeliveryAddress() {

        if (DomainProvider.isNetworkUnavailable(context)) {
            return ErrorMapper.networkUnavailableError(context);
        }

        return remote.getDefaultDeliveryAddress()
                .b(b.a.g.a_2.b())
                .a(new b.a.d.e<DefaultDeliveryAddressEntity, b.a.i<DefaultAddress>>() {
                    @Override
                    public b.a.i<DefaultAddress> a(DefaultDeliveryAddressEntity defaultDeliveryAddressEntity) {
                        return f_2.a(DefaultAddress.fromEntity(defaultDeliveryAddressEntity));
                    }
                })
                .a(b.a.a.b.a_2.a());
    }
}
