/*
 * Declares the Retrofit GET endpoints for article lists, focus data, ads, column detail and hot
 * tracks. Each method only describes a request, and Retrofit builds the implementation that turns
 * the annotated arguments into query parameters. The return types mix RxJava 2 Single and RxJava 1
 * Observable, so the Retrofit instance needs call adapters for both, and callers must subscribe
 * with the matching library. Results come wrapped in CommonResult or FocusResult. Paging is mostly
 * driven by a cursor parameter (lastId, id, lastTime, showTime or lastime), while getHotTrackInfo
 * uses pageNo and pageSize.
 */
package com.belromex.library.provider;

import com.nortevio.data.ColumnDetailBean;
import com.nortevio.data.CommonResult;
import com.nortevio.data.FocusResult;
import com.nortevio.data.information.HistoryFocusBean;
import com.nortevio.data.information.HotTrack;
import com.nortevio.data.information.InfoAdCollect;
import com.nortevio.data.information.InformationCommonBean;
import com.nortevio.data.information.RecommendArticle;
import com.nortevio.data.information.StockEventBean;
import com.nortevio.data.information.TeacherArticleBean;
import com.nortevio.data.trade.SearchModel;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface InfoApi {

  /**
   * Takes only channel and title, with no cursor or page size argument, and returns a single
   * combined bean rather than a list.
   */
  @GET("api/1/query/synthesize")
  Single<CommonResult<SearchModel.MultipelBean>> queryMultipel(@Query("channel") int channel, @Query("title") String title);

  // 话题 翻页
  @GET("api/1/topic/search")
  Single<CommonResult<List<SearchModel.TopicBean>>> queryTopicPage(@Query("lastId") String lastId,
      @Query("topicTitle") String topicTitle);

  // 视频搜索 资讯搜索 翻页
  @GET("api/1/query/article/page")
  Single<CommonResult<List<InformationCommonBean>>> queryArticlePage(@Query("channel") int channel,
      @Query("title") String title, @Query("id") String id);

  /**
   * topFlag and lastTime are boxed, so passing null makes Retrofit leave that parameter out of the
   * URL; channel is an int and is always sent.
   */
  @GET("api/1/article/breaking/more")
  Observable<CommonResult<List<InformationCommonBean>>> getArticleMore(@Query("topFlag") Integer topFlag,
      @Query("channel") int channel, @Query("lastTime") Long lastTime);

  @GET("api/1/recommend/home")
  Observable<CommonResult<List<RecommendArticle>>> getHomeRecommend(@Query("channel") int channel);

  @GET("api/1/article/home/teacherTag")
  Observable<CommonResult<List<TeacherArticleBean>>> getTeacherArticles(@Query("channel") int channel);

  /**
   * showTime is the cursor and is omitted when null, while pageSize is always sent.
   */
  @GET("api/1/article/tag/more")
  Observable<CommonResult<List<InformationCommonBean>>> getArticlesByTag(@Query("channel") int channel,
      @Query("tagId") String tagId, @Query("showTime") Long showTime, @Query("pageSize") int pageSize);

  /**
   * The query key is spelled lastime and is sent exactly as written; renaming the Java parameter
   * does not change the request, but editing the annotation string does.
   */
  @GET("api/1/article/guess")
  Observable<CommonResult<List<InformationCommonBean>>> getInterestArticles(@Query("channel") int channel,
      @Query("lastime") Long lastime, @Query("pageSize") int pageSize);

  @GET("api/1/article/breaking")
  Observable<FocusResult<List<StockEventBean>>> getArticleBreaking(@Query("channel") int channel);

  /**
   * Returns a FocusResult rather than a CommonResult. backward and showTime are nullable and are
   * dropped when null, and the Java parameter channelId is still sent under the key channel.
   */
  @GET("api/1/stockReport/getListByStartPage")
  Observable<FocusResult<List<StockEventBean>>> getStockReportStart(@Query("backward") Integer backward,
      @Query("showTime") Long showTime, @Query("channel") int channelId);

  /**
   * Uses the same wrapper and nullable rules as getStockReportStart, with an extra optional
   * topFlag.
   */
  @GET("api/1/stockReport/getListByPageMore")
  Observable<FocusResult<List<StockEventBean>>> getStockReportMore(@Query("topFlag") Integer topFlag,
      @Query("channel") int channel, @Query("backward") Integer backward, @Query("showTime") Long showTime);

  /**
   * 获取历史焦点数据
   *
   * @param date 日期
   * @return 数据
   */
  @GET("api/1/recommend/history")
  Observable<FocusResult<List<HistoryFocusBean>>> getHistoryFocusData(@Query("channel") int channel,
      @Query("date") String date);

  /**
   * 获取当日焦点数据
   *
   * @param date 日期
   * @return 数据
   */
  @GET("api/1/recommend/date")
  Observable<FocusResult<List<InformationCommonBean>>> getTodayFocusData(
      @Query("channel") int channel, @Query("date") String date
  );

  /**
   * A null userName drops the parameter from the URL instead of sending an empty value.
   */
  @GET("api/1/advertisement/adOfSpotPage")
  Observable<CommonResult<InfoAdCollect>> getInfoAds(
      @Query("channel") int channel, @Query("userName") String userName
  );

  /**
   * The ad id is an int and so is always in the URL; the payload is a bare Integer.
   */
  @GET("api/1/advertisement/click")
  Observable<CommonResult<Integer>> adClick(@Query("id") int adId, @Query("userName") String userName);

  /**
   * Unlike getInterestArticles, lastime is a String here, so the caller formats the cursor; null
   * omits it.
   */
  @GET("api/1/article/column/more")
  Single<CommonResult<ColumnDetailBean>> queryColumnDetail(
      @Query("channel") int channel, @Query("column") String column,
      @Query("lastime") String lastime, @Query("pageSize") int pageSize
  );


    /**
     * 获取热点追踪
     *
     * @param userName 用户名
     * @param pageNo   页码
     * @param pageSize 一页数据量
     */
    @GET("api/1/topic/hotTrace")
    Single<CommonResult<List<HotTrack>>> getHotTrackInfo(@Query("userName") String userName,
                                                         @Query("pageNo") int pageNo,
                                                         @Query("pageSize") int pageSize);

}
