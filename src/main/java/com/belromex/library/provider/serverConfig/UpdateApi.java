/*
 * Retrofit GET that asks the update service for the latest version by platform and package name,
 * returned as AppVersionResult; the path is relative to the domain's base URL.
 */
package com.belromex.library.provider.serverConfig;

import com.nortevio.data.AppVersionResult;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * App update service of the CONFIG domain: the newest published version of the app.
 */
public interface UpdateApi {

    @GET("version/queryVersion")
    Observable<AppVersionResult> queryVersion(@Query("platform") String platform,
                                              @Query("packagename") String packagename);
}
