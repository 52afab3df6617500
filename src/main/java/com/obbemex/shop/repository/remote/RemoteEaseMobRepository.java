/*
 * Retrofit endpoint fetching a robot greeting for a tenant.
 */
package com.obbemex.shop.repository.remote;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Path;

public interface RemoteEaseMobRepository {
    /**
     * The annotation holds a full URL, so Retrofit ignores the base URL; tenantId fills the path.
     */
    @GET("http://kefu.easemob.com/v1/Tenants/{tenantId}/robots/visitor/greetings/app")
    Observable<String> getRobotMessage(@Path("tenantId") String tenantId);
}
