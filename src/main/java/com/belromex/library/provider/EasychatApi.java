/*
 * Retrofit GET that fetches the chat configuration for a token and unionid, wrapped in
 * CommonResult; ChatConfig and Info are the plain holders Gson fills from the reply.
 */
package com.belromex.library.provider;

import com.nortevio.data.CommonResult;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * The user's chat account and the adviser assigned to the user.
 */
public interface EasychatApi {
    @GET("api/1/chat/config")
    Observable<CommonResult<ChatConfig>> getChatConfig(@Query("token") String token, @Query("unionid") String unionid);

    /**
     * Gson maps fields by name, so each spelling here, adveserimg included, must match the
     * server's JSON key.
     */
    class ChatConfig {
        public String username;
        public String password;
        public Info info;
        public String adviser;
        public String advisername;
        public String welcome;
        public String adveserimg;

        public static class Info {
            public String cusId;
        }
    }
}
