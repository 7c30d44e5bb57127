package com.telnedex.cup2018.utility;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats the server's kick-off times for display.
 */
public class DateTimeUtility2 {

    // seconds is Unix time as the server sends it; the date shows in the device's zone and language.
    public static String convertTimeStampToDate(String seconds, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        return format.format(new Date(Long.parseLong(seconds) * 1000));
    }
}
