/*
 * Builds a Retrofit client for the config server with two calls. A GET of "config" sends its
 * parameters as the query and reads the answer into an AdConfig through Gson. A form POST of
 * "token" only reports completion.
 */
package com.quaravan.api;

import com.quaravan.data.AdConfig;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.Map;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public class ConfigService {

    /** The setting that points the app at its config server. */
    public static final String BASE_URL_PROPERTY = "quaravan.config.url";

    public interface Api {
        /** The params go out as the query of one GET. */
        @GET("config")
        Single<AdConfig> fetchConfig(@QueryMap Map<String, String> params);

        @FormUrlEncoded
        @POST("token")
        Completable sendToken(@Field("token") String token);
    }

    /**
     * The base URL is read from the system property on every call, so a value set before calling
     * takes effect. Retrofit needs that URL to end in "/" so that "config" and "token" resolve
     * below it.
     */
    public static Api getApi() {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty(BASE_URL_PROPERTY, "http://localhost:8080/"))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(Api.class);
    }
}
