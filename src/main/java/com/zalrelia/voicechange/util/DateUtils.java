package com.zalrelia.voicechange.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * The current time in the given SimpleDateFormat pattern, e.g. "-HHmmssSSS".
     */
    public static String getFormatDateTime(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }
}
