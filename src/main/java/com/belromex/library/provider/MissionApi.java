/*
 * Declares Retrofit calls for sign-in status, signing, the task list, finishing a task and coin
 * collection, all keyed by a userId string and returned as RxJava 1 Observables. The two calls
 * that use @Field are form-encoded POSTs. finishMission instead sends userId, taskId and taskSign
 * as GET query parameters.
 */
package com.belromex.library.provider;

import com.nortevio.data.CollectCoinBean;
import com.nortevio.data.MissionBean;
import com.nortevio.data.MissionResult;
import com.nortevio.data.MissionStatus;
import com.nortevio.data.Result;
import com.nortevio.data.SignBean;
import com.nortevio.data.SignStatusBean;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface MissionApi {

    /**
     * The Java parameter is userName, but it is sent under the key userId. This is the only call
     * here that wraps its payload in MissionResult instead of Result.
     */
    @GET("usertask/sign/status/today")
    Observable<MissionResult<SignStatusBean>> querySignStatus(@Query("userId") String userName);

    /**
     * 签到
     *
     * @param userId 用户名
     */
    @FormUrlEncoded
    @POST("usertask/sign/finish")
    Observable<Result<SignBean>> sign(@Field("userId") String userId);

    /**
     * 查询任务列表
     *
     * @param userId 用户名
     * @return 任务列表
     */
    @GET("usertask/task/list")
    Observable<Result<List<MissionBean>>> getMissionList(@Query("userId") String userId);

    /**
     * 完成任务
     *
     * @param userId   用户名
     * @param taskId   任务ID
     * @param taskSign 签名
     */
    @GET("usertask/task/finish")
    Observable<Result<MissionStatus>> finishMission(@Query("userId") String userId,
                                                    @Query("taskId") String taskId,
                                                    @Query("taskSign") String taskSign
    );

    /**
     * 收集福币
     *
     * @param userId 用户名
     */
    @FormUrlEncoded
    @POST("usertask/collect/finish")
    Observable<Result<CollectCoinBean>> collectCoin(@Field("userId") String userId);

    /**
     * 查询福币状态
     *
     * @param userId 用户名
     */
    @GET("usertask/collect/detail")
    Observable<Result<CollectCoinBean>> queryCoinStatus(@Query("userId") String userId);

}
