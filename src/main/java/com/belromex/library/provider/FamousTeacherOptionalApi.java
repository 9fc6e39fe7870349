/*
 * Retrofit GET that sends the server id and teacher type as query parameters and returns the
 * picked stocks as a FamousTeacherOptionalResult on an rx.Observable.
 */
package com.belromex.library.provider;

import com.nortevio.data.FamousTeacherOptionalResult;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * The stocks a teacher type picked.
 */
public interface FamousTeacherOptionalApi {
    @GET("api/1/optional/teacher")
    Observable<FamousTeacherOptionalResult> getFamousTeacherOptionals(@Query("serverId") String serverId, @Query("type") String teacherType);
}
