/*
 * Sends info logs through a stage constant that is fixed when the code is compiled. The develop
 * and test stages add the stage name before the message, and the online stage drops every message.
 */
package com.rensatia.utils;

import android.util.Log;

public class LogUtil {

    /*
     * 打包只需要修改下面的常量即可
     */

    private static final int DEVELOP = 0;  //开发
    private static final int TEST = 1;     //测试
    private static final int ONLINE = 2;   //线上

    /**
     * Changing this value is the only way to switch stages.
     */
    private  static final int NOWSTATE = DEVELOP;

    public static   void info(String msg)
    {
        // Calls without a tag log under "volunteer".
        LogUtil.info("volunteer",msg);
    }

    public static   void info(String TAG,String msg)
    {
        switch (NOWSTATE)
        {
            case DEVELOP:
                Log.i(TAG,"develop:---"+msg);
                break;

            case TEST:
                Log.i(TAG,"test:---"+msg);
                break;

            case ONLINE:
                break;

            default:
                break;
        }
    }
}
