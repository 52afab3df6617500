/*
 * Retrofit declarations for the user's delivery addresses: add, update, delete, list in pages,
 * fetch one and fetch the default. Every call sends user_access_mode:1, and all data travels as
 * query parameters.
 */
package com.velnenia.repository.remote;

import io.reactivex.Observable;

import com.velnenia.repository.remote.data.DefaultDeliveryAddressEntity;
import com.velnenia.repository.remote.data.DeliveryAddressEntity;
import com.velnenia.repository.remote.data.DeliveryAddressListEntity;
import com.velnenia.repository.remote.data.StringServerEntity;

import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

public interface DeliveryAddressApi {

  /**
   * The boolean isDefault is written in its string form, so true becomes isDefault=true. Null
   * string arguments are left out of the URL entirely.
   */
  @Headers("user_access_mode:1")
  @POST("rest/address/addAddress")
  Observable<StringServerEntity> addAddress(@Query("linkPhone") String linkPhone,
                                     @Query("address") String address,
                                     @Query("province") String province,
                                     @Query("isDefault") boolean isDefault,
                                     @Query("linkMan") String linkMan,
                                     @Query("city") String city,
                                     @Query("county") String county);


  /**
   * The Java parameter is named id but goes out as addressId; the remaining parameters match
   * addAddress in the same order.
   */
  @Headers("user_access_mode:1")
  @PUT("rest/address/updateAddress")
  Observable<StringServerEntity> updateAddress(@Query("addressId") String id,
                                        @Query("linkPhone") String linkPhone,
                                        @Query("address") String address,
                                        @Query("province") String province,
                                        @Query("isDefault") boolean isDefault,
                                        @Query("linkMan") String linkMan,
                                        @Query("city") String city,
                                        @Query("county") String county);

  @Headers("user_access_mode:1")
  @DELETE("rest/address/deleteAddress")
  Observable<StringServerEntity> deleteAddress(@Query("addressId") String addressId);

  @Headers("user_access_mode:1")
  @GET("rest/address/getAddressList")
  Observable<DeliveryAddressListEntity> fetchAddressList(@Query("page") int page,
                                                  @Query("rows") int rows);

  /**
   * Fetches one address by the same addressId key that update and delete use.
   */
  @Headers("user_access_mode:1")
  @GET("rest/address/getAddress")
  Observable<DeliveryAddressEntity> fetchAddress(@Query("addressId") String addressId);

  /**
   * Takes no arguments and returns a different response type from fetchAddress.
   */
  @Headers("user_access_mode:1")
  @GET("rest/address/getDefaultAddress")
  Observable<DefaultDeliveryAddressEntity> fetchDefaultAddress();

}
