/*
 * Returns the current time as a 14-digit yyyyMMddHHmmss string in the default time zone.
 */
package com.zaldenix.abilitytest.utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeFormatUtil {
    //获取当前日期,eg:20180718172435
    public static String getTime(){
        DateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        return formatter.format(new Date());
    }
}
