package com.belromex.library.provider;

import com.nortevio.data.CloudCustomBean;
import com.nortevio.data.CustomResult;
import com.nortevio.data.HomeStockPoolInfo;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 精选股
 * 自定义的
 */
public interface CustomShareApi {
    /**
     * 查询自选股
     */
    @GET("api/1/optional/query")
    Observable<CustomResult<List<CloudCustomBean>>> queryCustom(@Query("username") String phone, @Query("serverId") String serverId);

    /**
     * 新增自选股
     *
     * @param phone
     * @param stockCode
     * @param stockName
     * @param stockType
     * @param marketType
     * @param serverId
     */
    @FormUrlEncoded
    @POST("api/1/optional/add")
    Observable<CustomResult> addCustom(@Field("username") String phone, @Field("stockCode") String stockCode, @Field("stockName") String stockName,
                                       @Field("stockType") String stockType, @Field("marketType") String marketType, @Field("serverId") String serverId);

    /**
     * 删除自选股
     * @param phone
     * @param stockCodes
     * @param serverId
     */
    @FormUrlEncoded
    @POST("api/1/optional/delete")
    Observable<CustomResult> deleteCustom(@Field("username") String phone, @Field("stockCodes") String stockCodes, @Field("serverId") String serverId);

    /**
     * 移动自选股
     */
    @FormUrlEncoded
    @POST("api/1/optional/sort")
    Observable<CustomResult> sortCustom(@Field("username") String phone, @Field("stockCodes") Object stockCodes, @Field("serverId") String serverId);

    /**
     * 刷新自选股
     * @param phone
     * @param stockCode
     * @param serverId
     */
    @FormUrlEncoded
    @POST("api/1/optional/flush")
    Observable<CustomResult> flushCustom(@Field("username") String phone, @Field("stockCodes") Object stockCode, @Field("serverId") String serverId);

    /**
     * 批量添加自选股
     *
     * @param phone
     * @param stockCode
     * @param serverId
     */
    @FormUrlEncoded
    @POST("api/1/optional/addBatch")
    Observable<CustomResult> addListCustom(@Field("username") String phone, @Field("stockCodes") Object stockCode, @Field("serverId") String serverId);

    /**
     * 获取智能分析条数
     * @return
     */
    @GET("api/1/ai/home/count")
    Observable<CustomResult<Integer>> getAnalyzeNum();

    /**
     * 获取首页精选股接口
     */
    @GET("api/1/stock/chosenStock")
    Observable<HomeStockPoolInfo> getHomeStockPool(@Query("serverId") int serverId, @Query("platform") String clientName, @Query("version") String currentVerion);

}
