/*
 * Retrofit endpoints for a user's delivery addresses (list, default, create, update, delete) and
 * for the shop's own address. The token goes in the Authorization header, and Retrofit leaves the
 * header out when the token is null. Create and update send a caller-built RequestBody. The
 * address endpoints that take an id reuse one path pattern and are told apart by HTTP method.
 */
package com.obbemex.shop.repository.remote;

import com.obbemex.shop.repository.data.AddressBean;
import com.obbemex.shop.repository.data.AddressListBean;
import com.obbemex.shop.repository.data.CompanyAddressBean;
import com.obbemex.shop.repository.net.ServerField;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface RemoteAddressRepository {

    @GET("addresses")
    Observable<AddressListBean> getAddressList(
            @Header(ServerField.HEADER_AUTH) String authorization
    );

    @GET("addresses/default")
    Observable<AddressBean> getUserDefaultAddress(
            @Header(ServerField.HEADER_AUTH) String authorization
    );

    /**
     * The caller builds the body; the String result is the reply text, not a parsed bean.
     */
    @POST("addresses")
    Observable<String> createDeliveryAddress(
            @Header(ServerField.HEADER_AUTH) String authorization,
            @Body RequestBody body);


    /**
     * A null id makes Retrofit reject the call, because path values cannot be null.
     */
    @PUT("addresses/{id}")
    Observable<String> updateDeliveryAddress(
            @Header(ServerField.HEADER_AUTH) String authorization,
            @Path("id") String id,
            @Body RequestBody body
    );

    @DELETE("addresses/{id}")
    Observable<String> deleteDeliveryAddress(
            @Header(ServerField.HEADER_AUTH) String authorization,
            @Path("id") String id);


    /**
     * No auth header, so it can run before login.
     */
    @GET("rentOrder/mall-address")
    Observable<CompanyAddressBean> getCompanyAddress();


}
