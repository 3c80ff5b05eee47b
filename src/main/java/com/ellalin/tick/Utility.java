package com.ellalin.tick;

import java.util.ArrayList;
import java.util.List;

public class Utility {
    /**
     * Parallel lists of calendar events: the date (yyyy-MM-dd) and the event's name.
     */
    public static List<String> startDates = new ArrayList<String>();
    public static List<String> nameOfEvent = new ArrayList<String>();

    /**
     * Capitalises the first letter of every word of a name for display.
     */
    public static String uperCase(String text) {
        StringBuilder sb = new StringBuilder(text);
        for (int i = 0; i < sb.length(); i++) {
            if (i == 0 || Character.isWhitespace(sb.charAt(i - 1))) {
                sb.setCharAt(i, Character.toUpperCase(sb.charAt(i)));
            }
        }
        return sb.toString();
    }
}
