/*
 * Turns a date-time string with a "T" separator into one separated by a space by replacing every
 * "T"; a null input comes back as null.
 */
package com.soldanor.util;

public class Util_Time {

    public static String covertToDate(String time) {
        String curTime = null;
        try {
            curTime = time.replace("T", " ");
        } catch (Exception e) {
            e.printStackTrace();
            curTime = time;
        }
    
        return curTime;
    }

    
}
