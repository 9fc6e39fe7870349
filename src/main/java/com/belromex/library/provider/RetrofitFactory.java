/*
 * Each getter builds a fresh OkHttpClient and Retrofit on every call, with Domain resolving the
 * base URL. One interceptor reads the static ParameterGetter at request time, so a getter set
 * later still reaches clients built earlier. The shared Gson turns quote dates into Joda DateTime
 * values for every response body.
 */
package com.belromex.library.provider;

import com.belromex.library.provider.serverConfig.ServerDomainType;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit clients: base URL from Domain, Gson bodies, and rx.Observable as well as
 * io.reactivex.Single results. Every request carries the app id and version of the
 * ParameterGetter; a client "with token" also carries the user's token.
 */
public class RetrofitFactory {
    /**
     * Null until setParameterGetter runs; requests sent while it is null go out with no added
     * headers.
     */
    private static ParameterGetter parameterGetter;

    /** Quote dates come as yyyyMMdd or as seconds, as on the quote socket. */
    private static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(DateTime.class, (JsonDeserializer<DateTime>) (json, type, context) -> {
                // An 8-character value is parsed as yyyyMMdd; any other value is read as whole
                // seconds, e.g. 90 becomes 90000 ms. A non-numeric value of another length makes
                // getAsLong throw NumberFormatException.
                String value = json.getAsString();
                return value.length() == 8 ? DateTimeFormat.forPattern("yyyyMMdd").parseDateTime(value)
                        : new DateTime(json.getAsLong() * 1000L);
            })
            .create();

    public static void setParameterGetter(ParameterGetter getter) {
        parameterGetter = getter;
    }

    public static Retrofit getRetrofit(ServerDomainType type) {
        return build(Domain.get(type), false);
    }

    public static Retrofit getRetrofitWithToken(ServerDomainType type) {
        return build(Domain.get(type), true);
    }

    /**
     * Takes a caller-given base URL instead of a domain type; Retrofit rejects a base URL that
     * does not end with '/'.
     */
    public static Retrofit getDownloadRetrofit(String baseUrl) {
        return build(Domain.onServer(baseUrl), false);
    }

    private static Retrofit build(String baseUrl, boolean withToken) {
        // A new client per Retrofit, so clients share no connection pool or cache.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            // Read once into a local, so all headers of one request come from the same getter even
            // if it is replaced meanwhile.
            ParameterGetter getter = parameterGetter;
            if (getter == null) {
                return chain.proceed(chain.request());
            }
            Request.Builder request = chain.request().newBuilder();
            header(request, "appId", getter.getAppId());
            header(request, "version", getter.getVersionName());
            // withToken is captured per client, so only clients from getRetrofitWithToken add the
            // token; it is read on each request, so sign-in changes apply without rebuilding.
            if (withToken) {
                header(request, "token", getter.getToken());
            }
            return chain.proceed(request.build());
        }).build();
        // Both call adapters are registered, so an interface may return rx or io.reactivex types;
        // Retrofit picks the adapter that matches each method's return type.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(GSON))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * Null values are skipped because OkHttp's header refuses null.
     */
    private static void header(Request.Builder request, String name, String value) {
        if (value != null) {
            request.header(name, value);
        }
    }
}
