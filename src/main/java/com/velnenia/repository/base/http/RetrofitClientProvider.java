/*
 * Builds and caches the single Retrofit instance, whose OkHttp client has one interceptor for the
 * session token. getRetrofit rebuilds when the base URL or the application changes. Every request
 * then passes through SessionInterceptor. It strips the marker header, reads the session through
 * RepositoryProvider's local stores, adds the token and watches the status code. The three static
 * fields are shared state, guarded by the class lock that getRetrofit holds.
 */
package com.velnenia.repository.base.http;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.velnenia.repository.converter.ConverterFactory;
import com.velnenia.repository.data.config.AppEnvironment;
import com.velnenia.repository.local2.SessionStore;
import com.velnenia.repository.provider.RepositoryProvider;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;

/**
 * Builds app B's one Retrofit client. Every API method names in its user_access_mode header
 * whether it needs the session: 0 never sends the token, 1 and 2 send it as X-Auth-Token when
 * the user is logged in. The header itself is not sent on. A 401 or 403 answer to a request that
 * carried the token means the token is no longer valid: the "user_efficacy" local broadcast goes
 * out, and the application logs the user out. Answers whose respCode is not "0" are turned into
 * errors by ConverterFactory.
 */
public class RetrofitClientProvider {

    public static final String HEADER_ACCESS_MODE = "user_access_mode";
    public static final String HEADER_TOKEN = "X-Auth-Token";
    public static final String ACTION_USER_EFFICACY = "user_efficacy";

    private static Retrofit retrofit;
    private static String retrofitBaseUrl;
    private static Context retrofitContext;

    /**
     * The client is built once per base URL (AppEnvironment.getApiHost()) and application.
     */
    public static synchronized Retrofit getRetrofit(Context context) {
        String baseUrl = AppEnvironment.getApiHost();
        final Context appContext = context.getApplicationContext();
        // Rebuilds on first use, when the API host changes (for example after the base property is
        // set to another server) or when another application calls. The contexts can be compared
        // by identity because both sides are application contexts.
        if (retrofit == null || !baseUrl.equals(retrofitBaseUrl) || retrofitContext != appContext) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(new SessionInterceptor(appContext))
                    .build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(ConverterFactory.getInstance())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            retrofitBaseUrl = baseUrl;
            retrofitContext = appContext;
        }
        return retrofit;
    }

    static final class SessionInterceptor implements Interceptor {
        private final Context context;

        SessionInterceptor(Context context) {
            this.context = context;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            String mode = request.header(HEADER_ACCESS_MODE);
            // The marker header is removed in every case, so the server never receives it, even
            // for mode 0 or when the header is missing.
            Request.Builder builder = request.newBuilder().removeHeader(HEADER_ACCESS_MODE);
            boolean withToken = false;
            // A missing header counts like mode 0, and trim lets " 0 " count too; any other value
            // asks for the token.
            if (mode != null && !"0".equals(mode.trim())) {
                SessionStore session = RepositoryProvider.local(context).getSessionStore();
                // With no session, no token is sent and withToken stays false, so a 401 answer to
                // this request broadcasts nothing.
                if (session.hasSession()) {
                    builder.header(HEADER_TOKEN, session.getToken());
                    withToken = true;
                }
            }
            Response response = chain.proceed(builder.build());
            // The response is returned unchanged after the broadcast, so the caller still sees the
            // error as well.
            if (withToken && (response.code() == 401 || response.code() == 403)) {
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_USER_EFFICACY));
            }
            return response;
        }
    }
}
