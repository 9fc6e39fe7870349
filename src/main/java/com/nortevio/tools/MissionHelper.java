/*
 * Creates one shared instance on first use, opening SharedPreferences named after UserHelper's
 * class name in private mode on the application context, plus an editor on it. The context passed
 * on later calls is ignored.
 */
package com.nortevio.tools;

import android.content.Context;
import android.content.SharedPreferences;

public class MissionHelper {
    public static MissionHelper instance;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;



    private MissionHelper(){

    }

    public  static MissionHelper getInstance(Context context){
        if (instance==null){
            instance=new MissionHelper();
            instance.sharedPreferences=context.getApplicationContext().getSharedPreferences(UserHelper.class.getName(), 0);
            instance.editor=instance.sharedPreferences.edit();
        }
        return instance;
    }




}
