package com.rallalio.shortvideomaterail.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Small formatting helpers of the app screens.
 */
public class AppUtil {

    /**
     * The VIP due time, as the backend sends it in Unix seconds, as a "yyyy-MM-dd" date in the
     * device's time zone.
     */
    public static String formatTime(long seconds) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        return format.format(new Date(seconds * 1000L));
    }
}
