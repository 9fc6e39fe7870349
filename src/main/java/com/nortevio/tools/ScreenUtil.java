/*
 * Checks whether the screen is on and forces it on briefly through PowerManager wake locks.
 */
package com.nortevio.tools;

import android.content.Context;
import android.os.PowerManager;

public class ScreenUtil {

    public static boolean isScreenOn(Context context){

        PowerManager pm=(PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return pm.isScreenOn();
    }


    /**
     * Both locks time out after 10,000 ms and release themselves. The full lock with
     * ACQUIRE_CAUSES_WAKEUP lights the screen, ON_AFTER_RELEASE keeps it lit a little after
     * release, and the partial lock keeps the CPU running.
     */
    public static void turnOnScreent(Context context){
        PowerManager pm=(PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wl=pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE,"MyLock");
        wl.acquire(10*1000);
        PowerManager.WakeLock wl_cpu=pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,"MyCpuLock");
        wl_cpu.acquire(10*1000);

    }
}
