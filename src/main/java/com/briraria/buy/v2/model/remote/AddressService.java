/*
 * Retrofit GET of the default address, authorized by the token passed verbatim as the
 * Authorization header.
 */
package com.briraria.buy.v2.model.remote;

import com.obbemex.shop.repository.data.AddressBean;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Header;

public interface AddressService {

    @GET("addresses/default")
    Observable<AddressBean> getUserDefaultAddress(@Header("Authorization") String token);
}
