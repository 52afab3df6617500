/*
 * Declares the wallet info, paged income detail and withdrawal calls, all using user_access_mode
 * 1.
 */
package com.velnenia.repository.remote;

import io.reactivex.Observable;

import com.velnenia.repository.remote.data.IncomeListEntity;
import com.velnenia.repository.remote.data.WalletInfoEntity;
import com.velnenia.repository.remote.data.WithdrawResultEntity;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface WalletApi {
    @Headers("user_access_mode:1")
    @GET("rest/wallet/info")
    Observable<WalletInfoEntity> fetchWalletInfo();

    @Headers("user_access_mode:1")
    @GET("rest/wallet/incomeDetailList")
    Observable<IncomeListEntity> fetchIncomeList(
            @Query("page") int page,
            @Query("rows") int rows
    );

    /**
     * money is a String, so the caller formats the amount, and it is appended after the fixed
     * origin=3.
     */
    @Headers("user_access_mode:1")
    @POST("rest/wallet/withdraw?origin=3")
    Observable<WithdrawResultEntity> withdraw(@Query("money") String money);
}
