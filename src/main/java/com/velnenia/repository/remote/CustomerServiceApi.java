/*
 * Fetches greetings from an absolute URL, which Retrofit uses in place of the base URL.
 */
package com.velnenia.repository.remote;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Path;

public interface CustomerServiceApi {

  @GET("http://kefu.easemob.com/v1/Tenants/{tenantId}/robots/visitor/greetings/app")
  Observable<String> fetchGreetings(@Path("tenantId")String tenantId);

}
