package xyz.calvitra.ael.commons.utils;

/**
 * The pattern has no zone, so the formatter's zone decides which instant a value means.
 */
public class DateUtils {

    /**
     * The pattern of the date-times the server sends and expects.
     */
    public static final String SERVER_DATE_TIME_PATTERN = "yyyy-MM-dd'T'HH:mm:ss";

}
