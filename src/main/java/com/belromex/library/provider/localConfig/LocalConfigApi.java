/*
 * Declares Retrofit GET endpoints for app strategy, a keyed config value and the config version,
 * each returning an RxJava 1 Observable that emits the parsed result. Paths lack a leading slash,
 * so they resolve under the base URL's path.
 */
package com.belromex.library.provider.localConfig;

import com.nortevio.data.AppConfigResult;
import com.nortevio.data.ConfigResult;
import com.nortevio.data.ConfigVersionResult;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface LocalConfigApi {

    /**
     * deviceId is sent as the "device" query parameter; a null value leaves that parameter out.
     */
    @GET("strategy/query")
    Observable<AppConfigResult> queryAppConfig(@Query("platform") String platform,
                                               @Query("packagename") String packagename,
                                               @Query("key") String key, @Query("username") String username,
                                               @Query("device") String deviceId);

    @GET("config/queryConfig")
    Observable<ConfigResult> queryConfig(@Query("platform") String platform,
                                         @Query("packagename") String packagename,
                                         @Query("key") String key);

    @GET("config/queryConfigVersion")
    Observable<ConfigVersionResult> queryConfigVersion(@Query("platform") String platform,
                                         @Query("packagename") String packagename);
}
