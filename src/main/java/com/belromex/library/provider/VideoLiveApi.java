/*
 * Declares three GETs under absolute paths; the first two return QuoteResult wrappers and the last
 * returns a CommonResult holding a String.
 */
package com.belromex.library.provider;

import com.nortevio.data.CommonResult;
import com.nortevio.data.javabean.QuoteResult;
import com.nortevio.data.live.VideoLiveChatBean;
import com.nortevio.data.live.VideoLiveProgramBean;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface VideoLiveApi {

    @GET("/api/v1/view/list/homePageView.json")
    Observable<QuoteResult<VideoLiveChatBean>> getVideoLiveChats(@Query("serverId") int serverId);

    @GET("/api/v1/room/{channel}/getRoomHome.json")
    Observable<QuoteResult<VideoLiveProgramBean>> getVideoLivePrograms(
        @Path("channel") String channel, @Query("serverId") int serverId);

    @GET("/api/v1/room/app/getRoomByteacherNo/one")
    Observable<CommonResult<String>> getRoomByTeacherNo(@Query("teacherNo") String teacherNo);
}
