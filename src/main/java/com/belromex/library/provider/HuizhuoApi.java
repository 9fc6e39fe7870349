package com.belromex.library.provider;

import com.nortevio.data.HomeBookBean;
import com.nortevio.data.HuizhuoPointViewBean;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 惠卓
 *
 */
public interface HuizhuoApi {
    /**惠卓观点
     * @param pageNo 获取第几页
     * @param pageSize 获取条数
     * @return
     */
    @POST("api/1/app/token/article/getlist")
    Observable<HuizhuoPointViewBean> getHuizhuoPointViews(@Query("pageNo") String pageNo, @Query("pageSize") String pageSize);

    /**一周必看
     * @return
     */
    @GET("api/1/book/mustSeeBook")
    Observable<HomeBookBean> getHomeBooks();
}
