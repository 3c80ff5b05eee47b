/*
 * Static helpers that turn times into display strings: a past timestamp as a clock time, a count
 * of seconds as hours and minutes, and the current time as two-digit hour and minute. The class
 * cannot be instantiated, and Gettime leaves its latest Calendar and Time in shared static fields.
 */
package com.ellalin.tick;

import android.annotation.SuppressLint;
import android.text.format.Time;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class TimeUtils {

    /**
     * ONE_* values are milliseconds (ONE_DAY is 86,400,000), while SECONDS, MINUTES and HOURS are
     * unit counts used as divisors and moduli.
     */
    public static final long ONE_SECOND = 1000,
            SECONDS = 60,
            ONE_MINUTE = ONE_SECOND * 60,
            MINUTES = 60,
            ONE_HOUR = ONE_MINUTE * 60,
            HOURS = 24,
            ONE_DAY = ONE_HOUR * 24;

    private TimeUtils() {
    }

    /**
     * Formats the given timestamp as a clock time (hh:mm a), or returns
     * "0 second ago" when it is less than a second old or in the future.
     *
     * @param duration timestamp in milliseconds
     * @return converted string
     */
    public static String millisToLongDHMS(long duration) {

        StringBuffer res = new StringBuffer();
        long temp ;

        // A positive timestamp becomes elapsed milliseconds. A future one turns negative and is
        // clamped to 0, giving "0 second ago". Example: a stamp 90 minutes old gives duration
        // 5,400,000, and now minus that rebuilds the stamp's own moment for formatting.
        if (duration > 0) {
            duration = new Date().getTime() - duration;
        }

        if (duration < 0) {
            duration = 0;
        }

        Date date = new Date(System.currentTimeMillis() - duration);

        SimpleDateFormat formatDate = new SimpleDateFormat("hh:mm a");
        String date1 = formatDate.format(date);
        if (duration >= ONE_SECOND) {

            temp = duration / ONE_DAY;

            if (temp > 0) {
                duration -= temp * ONE_DAY;

                res.append(temp).append(" day").append(temp > 1 ? "s" : "")
                        .append(duration >= ONE_MINUTE ? ", " : "");
            }

            temp = duration / ONE_HOUR;
            if (temp > 0) {
                duration -= temp * ONE_HOUR;
                res.append(temp).append(" hour").append(temp > 1 ? "s" : "")
                        .append(duration >= ONE_MINUTE ? ", " : "");
            }

            temp = duration / ONE_MINUTE;
            if (temp > 0) {
                duration -= temp * ONE_MINUTE;
                res.append(temp).append(" minute").append(temp > 1 ? "s" : "");
            }

            new Date().getTime();
            Log.e("Timeutils", "" + temp);

            res = new StringBuffer(date1);
        } else {
            res = new StringBuffer("0 second ago");
        }
        return (res.toString());
    }

    /**
     * Returns the given number of seconds as "h:mm" (hours of the day): minutes are zero-padded to
     * two digits, hours are not.
     */
    public static String convertSecondsToHMmSs(long seconds) {

        // Example: 3725 seconds gives m = 62 % 60 = 2 and h = 1, so "1:02". 90000 seconds wraps to
        // h = 25 % 24 = 1, giving "1:00".
        long m = (seconds / SECONDS) % MINUTES;
        long h = (seconds / (SECONDS * SECONDS)) % HOURS;
        return String.format("%d:%02d", h, m);
    }

    /**
     * Both are overwritten on every Gettime call and shared by all callers.
     */
    public static Calendar today;
    public static Time time;

    public static String Gettime(long miliseconds) {

        today = Calendar.getInstance();
        time = new Time();
        time.setToNow();
        String hour, min;
        // Time.hour runs 0 to 23, and a single digit gets a leading zero, so 9:05 becomes "09:05".
        hour = Integer.toString(time.hour);
        if (hour.length() == 1) {
            hour = "0" + hour;
        }
        min = Integer.toString(time.minute);
        if (min.length() == 1) {
            min = "0" + min;
        }
        String time = hour + ":" + min;
        return time;
    }
}
