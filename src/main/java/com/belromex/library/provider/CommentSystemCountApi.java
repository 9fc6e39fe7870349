/*
 * Single GET with no parameters that returns the comment count as a CommentCountResult.
 */
package com.belromex.library.provider;

import com.nortevio.data.CommentCountResult;

import retrofit2.http.GET;

import rx.Observable;

/**
 * 获取评论数
 *
 */
public interface CommentSystemCountApi {

    @GET("api/1/comment/system/count")
    Observable<CommentCountResult> queryCommentSystemCount();


}
