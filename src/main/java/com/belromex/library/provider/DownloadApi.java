/*
 * Retrofit GET to a full URL whose body is streamed rather than buffered in memory, so large files
 * can be read piece by piece.
 */
package com.belromex.library.provider;

import okhttp3.ResponseBody;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

/**
 * Downloads a file, read as a stream.
 */
public interface DownloadApi {
    @Streaming
    @GET
    Observable<ResponseBody> download(@Url String url);
}
