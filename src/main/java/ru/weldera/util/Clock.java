package ru.weldera.util;

import java.util.Calendar;

/**
 * English names of days and months, and time stamps.
 */
public class Clock {

    private static final String[] DAYS = {
        "Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"
    };

    private static final String[] MONTHS = {
        "January", "February", "March", "April", "May", "June",
        "July", "August", "September", "October", "November", "December"
    };

    /**
     * @param dayOfWeek Calendar.DAY_OF_WEEK (1 is Sunday, 7 is Saturday)
     * @return full day name, e.g. "Sunday"
     */
    public static String getLongDayEng(int dayOfWeek) {
        return DAYS[dayOfWeek - 1];
    }

    /**
     * @param dayOfWeek Calendar.DAY_OF_WEEK (1 is Sunday, 7 is Saturday)
     * @return short day name, e.g. "Sun"
     */
    public static String getShortDayEng(int dayOfWeek) {
        return getLongDayEng(dayOfWeek).substring(0, 3);
    }

    /**
     * @param month month number (1 is January, 12 is December)
     * @return full month name, e.g. "January"
     */
    public static String getLongMonthEng(int month) {
        return MONTHS[month - 1];
    }

    /**
     * @param month month number (1 is January, 12 is December)
     * @return short month name, e.g. "Jan"
     */
    public static String getShortMonthEng(int month) {
        return getLongMonthEng(month).substring(0, 3);
    }

    /**
     * Time stamp: year, month and day joined by dateSep, then dateSep, then hour (0-23),
     * minute and second joined by timeSep, e.g. "2003-11-15-15.04.05" for "-" and ".".
     * @param c       date and time
     * @param dateSep separator of the date part and of the date from the time
     * @param timeSep separator of the time part
     * @return time stamp
     */
    public static String getYYYYMMDDHHMMSS(Calendar c, String dateSep, String timeSep) {
        return Str.fillLeft(c.get(Calendar.YEAR), "0", 4) + dateSep +
            Str.fillLeft(c.get(Calendar.MONTH) + 1, "0", 2) + dateSep +
            Str.fillLeft(c.get(Calendar.DAY_OF_MONTH), "0", 2) + dateSep +
            Str.fillLeft(c.get(Calendar.HOUR_OF_DAY), "0", 2) + timeSep +
            Str.fillLeft(c.get(Calendar.MINUTE), "0", 2) + timeSep +
            Str.fillLeft(c.get(Calendar.SECOND), "0", 2);
    }
}
