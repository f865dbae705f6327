/*
 * Formats the current time, or a given epoch-millisecond value, as a UTC string with date, time
 * and zone.
 */
package com.doodlemobile.doodle_bi.util;

import j$.util.DesugarTimeZone;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTimeUtil {

    /**
     * SimpleDateFormat is not thread-safe, so both formatting methods are synchronized on the
     * class.
     */
    private static SimpleDateFormat dateFormat;

    static {
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss z");
        dateFormat.setTimeZone(DesugarTimeZone.getTimeZone("UTC"));
    }


    public static synchronized String timestampStringNow() {
        return dateFormat.format(new Date());
    }

    public static synchronized String timestampString(final long timestamp) {
        return dateFormat.format(new Date(timestamp));
    }

}
