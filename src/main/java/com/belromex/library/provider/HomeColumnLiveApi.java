/*
 * Endpoints for a featured room's teacher, teacher lookup by number, sending a question and
 * reading one's own questions and answers. Each returns an RxJava Observable that sends its
 * request on subscription; ApiFactory builds them on HOME_COLUMN_LIVE through
 * getRetrofitWithToken.
 */
package com.belromex.library.provider;

import com.nortevio.data.AnswerResult;
import com.nortevio.data.QuestionInfo;
import com.nortevio.data.RoomTeacherInfo;
import com.nortevio.data.ScriptInfo;
import com.nortevio.data.TeacherInfo;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 首页 讲稿
 */

public interface HomeColumnLiveApi {

    @GET("api/v1/room/android/getTopRoom/teacher.json")
    Observable<RoomTeacherInfo> getTopRoomTeacher(@Query("serverId") int serverId);

    @GET("api/v1/teacher/android/getTeacherByNo.json")
    Observable<TeacherInfo> getTeacher(@Query("teacherNo") String teacherNo);

    /**
     * Each map entry becomes one form field whose value is its toString. Retrofit throws
     * IllegalArgumentException for a null map, key or value.
     */
    @FormUrlEncoded
    @POST("api/v1/script/android/sendscript.json")
    Observable<ScriptInfo> sendQuestion(@FieldMap Map<String, Object> params);

    /**
     * scriptid is a boxed Integer, so passing null leaves it out of the query, while a number is
     * sent as its decimal text.
     */
    @GET("api/v1/script/android/userscriptPersonal.json")
    Observable<QuestionInfo> getMyQuestions(@Query("roomToken") String roomToken, @Query("status") String status, @Query("scriptid") Integer scriptid);

    @GET("api/v1/script/aa/userscript/answer.json")
    Observable<AnswerResult> getAnswerResult(@Query("roomToken") String roomToken);
}
