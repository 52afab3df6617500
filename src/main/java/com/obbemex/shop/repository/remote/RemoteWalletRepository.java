/*
 * Declares the Retrofit endpoints for the user's wallet: balance, paged balance log, withdrawal
 * request, paged withdrawal log, the list of withdrawal banks and one withdrawal's detail. Each
 * call sends the token as the Authorization header except the bank list, which takes no arguments.
 */
package com.obbemex.shop.repository.remote;

import com.obbemex.shop.repository.data.WalletAmountBean;
import com.obbemex.shop.repository.data.WalletRecordListBean;
import com.obbemex.shop.repository.data.WithdrawBlankListBean;
import com.obbemex.shop.repository.data.WithdrawDetailBean;
import com.obbemex.shop.repository.data.WithdrawRecordListBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface RemoteWalletRepository {

    @GET("wallet/amount")
    Observable<WalletAmountBean> getWithdrawAmount(@Header("Authorization") String token);

    /**
     * The balance log and the withdrawal log below use the same pageNo/pageSize paging. Both
     * numbers are primitive ints and always sent.
     */
    @GET("wallet/amount-log")
    Observable<WalletRecordListBean> getWalletRecordList(@Header("Authorization") String token,
                                            @Query("pageNo") int pageNo,
                                            @Query("pageSize") int pageSize);

    /**
     * The withdrawal parameters arrive as a prebuilt RequestBody, so the caller sets its fields
     * and content type.
     */
    @POST("wallet/withdraw")
    Observable<String> withdraw(@Header("Authorization") String token, @Body RequestBody params);

    @GET("wallet/withdraw-log")
    Observable<WithdrawRecordListBean> getWithdrawRecordList(@Header("Authorization") String token,
                                                             @Query("pageNo") int pageNo,
                                                             @Query("pageSize") int pageSize);

    @GET("wallet/bank")
    Observable<WithdrawBlankListBean> getWithdrawBlankList();

    /**
     * id is placed in the path, percent-encoded. Retrofit rejects a null id before any request is
     * sent.
     */
    @GET("wallet/withdraw/{id}")
    Observable<WithdrawDetailBean> getWithdrawDetail(@Header("Authorization") String token, @Path("id") String id);
}
