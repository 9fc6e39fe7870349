/*
 * isTooFast rejects any call made within 1500 ms of the last accepted call, using one process-wide
 * timestamp.
 */
package com.nortevio.base.utils;

public class AvoidTooFastUtil {
    private static long lastTime =0;
    public static boolean isTooFast(){
        long nowTime = System.currentTimeMillis();
        // A rejected call does not move lastTime, so the window always counts from the last
        // accepted call.
        if(nowTime - lastTime < 1500){
            return true;
        }else{
            lastTime = nowTime;
            return false;
        }
    }

}
