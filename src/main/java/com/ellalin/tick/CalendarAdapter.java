/*
 * Builds the cells of a month calendar grid and colours each one from data kept in preferences.
 * refreshDays fills the static dayString list with whole weeks of "yyyy-MM-dd" strings, starting
 * on the Sunday on or before the 1st, so the grid also shows the end of the previous month and the
 * start of the next. getView turns one of those strings into a cell. A cell is first greyed if it
 * belongs to a neighbouring month, then painted white from the joining date through today, then
 * green or red if the attendance JSON marks that date "1" or "2". A dot appears when the salary
 * JSON has a note for the date. Both JSON lists are parsed again into the att and ds fields on
 * every getView call.
 */
package com.ellalin.tick;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CalendarAdapter extends BaseAdapter {
    /**
     * Day of week of the 1st, where Calendar.SUNDAY is 1; the 1st sits at grid index firstDay - 1.
     */
    int firstDay;
    int maxWeeknumber;
    int mnthlength;
    String itemvalue, curentDateString;
    DateFormat df;

    private ArrayList<String> items;
    /**
     * Static, so every instance shares one list; constructing an adapter or calling refreshDays
     * replaces the grid contents that all instances see.
     */
    public static List<String> dayString;
    private View previousView;
    private Context mContext;
    private Calendar month;

    public GregorianCalendar pmonth; // calendar instance for previous month
    /**
     * calendar instance for previous month for getting complete view
     */
    public GregorianCalendar pmonthmaxset;
    /**
     * Copy of the calendar as passed, taken before its day is reset to 1; it supplies
     * curentDateString.
     */
    private GregorianCalendar selectedDate;
    int maxP;
    int calMaxP;
    int lastWeekDay;
    int leftDays;
    TextView dayView;
    ImageView img;
    LinearLayout linear;

    String gridvalue;
    int flag = 0;

    /**
     * Rebuilt from the "jsonAttendance" preference on each getView call; ds is rebuilt the same
     * way from "jsonSalary".
     */
    ArrayList<attendance_tbl> att = new ArrayList<attendance_tbl>();
    ArrayList<dailysalary_tbl> ds = new ArrayList<dailysalary_tbl>();

    public CalendarAdapter(Context c, GregorianCalendar monthCalendar) {
        CalendarAdapter.dayString = new ArrayList<String>();
        // Changes the default locale for the whole process, not only for this adapter.
        Locale.setDefault(Locale.US);
        month = monthCalendar;
        selectedDate = (GregorianCalendar) monthCalendar.clone();
        mContext = c;
        // The caller's calendar itself is moved to the 1st. refreshDays needs this to read the
        // weekday of the 1st, and getMaxP needs it so that stepping the month back cannot roll
        // over from a day the previous month lacks.
        month.set(Calendar.DAY_OF_MONTH, 1);
        this.items = new ArrayList<String>();
        df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        curentDateString = df.format(selectedDate.getTime());

        Log.e("before refreshdays", "==>");

        refreshDays();

    }

    /**
     * Pads one-character entries with a leading zero, so "5" becomes "05". It edits the caller's
     * list in place and then keeps that same list, not a copy.
     */
    public void setItems(ArrayList<String> items) {
        for (int i = 0; i != items.size(); i++) {
            if (items.get(i).length() == 1) {
                items.set(i, "0" + items.get(i));
            }
        }
        this.items = items;
    }

    public int getCount() {
        return dayString.size();
    }

    public Object getItem(int position) {
        return dayString.get(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    // create a new view for each item referenced by the Adapter
    public View getView(int position, View convertView, ViewGroup parent) {
        Log.e("before get view called", "==>");


        View v = convertView;
        if (convertView == null) {

            LayoutInflater vi = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.calendar_item, null);

        }
        Log.e("day string", "" + dayString);
        dayView = (TextView) v.findViewById(R.id.date);
        img = (ImageView) v.findViewById(R.id.date_icon);
        img.setVisibility(View.VISIBLE);

        linear = (LinearLayout) v.findViewById(R.id.linear1);


        // Cell strings are "yyyy-MM-dd", so the third part is the day; stripping leading zeros
        // turns "07" into "7".
        String[] separatedTime = dayString.get(position).split("-");
        Log.e("daystring", "" + dayString);


        // day of month without leading zeros
        gridvalue = separatedTime[2].replaceFirst("^0*", "");

        // The cell for curentDateString keeps its background and is remembered in previousView.
        // Every other cell gets the list item background, which also clears a background left over
        // from recycling.
        if (dayString.get(position).equals(curentDateString)) {
            previousView = v;
        } else {
            v.setBackgroundResource(R.drawable.list_item_background);

        }


        Log.e("gridview ", "" + gridvalue);


        dayView.setText(gridvalue);


        String chk = Pref.getValue(mContext, "datevalue", "");
        Log.e("value", chk + "");
        Log.e("value1", "" + dayString);
        // The cell whose date equals the stored "datevalue" preference gets the launcher image as
        // its background; later steps may paint over it.
        for (int i = 0; i <= dayString.size(); i++) {
            try {
                if (chk.equals(dayString.get(position))) {
                    Log.e("date match", "==>" + "d" + dayString.get(i));
                    Log.e("date matchhh", "==>" + "d" + dayString.get(i));
                    linear.setBackgroundResource(R.drawable.ic_launcher);

                }
            } catch (Exception e) {
                Log.e("exception", "==>");
            }
        }
        Log.e("dayview", dayView.getText() + "");
        // create date string for comparison
        String date = dayString.get(position);

        if (date.length() == 1) {
            date = "0" + date;
        }
        Log.e("date=>", "" + date);

        String monthStr = "" + (month.get(Calendar.MONTH) + 1);
        if (monthStr.length() == 1) {
            monthStr = "0" + monthStr;
        }

        ImageView iw = (ImageView) v.findViewById(R.id.date_icon);
        // The icon is shown only when items holds this cell's date string.
        if (date.length() > 0 && items != null && items.contains(date)) {
            iw.setVisibility(View.VISIBLE);
        } else {
            iw.setVisibility(View.INVISIBLE);
        }

        // Neighbouring-month cells are greyed. Before index firstDay, any day above 1 belongs to
        // the previous month; past index 28, any day below 7 belongs to the next month. With the
        // 1st on a Wednesday (firstDay 4), index 2 shows the previous month's last day and is
        // greyed, while index 3 shows 1 and is not.
        if (Integer.parseInt(gridvalue) > 1 && position < firstDay) {
            dayView.setTextColor(Color.BLACK);
            dayView.setClickable(false);
            dayView.setFocusable(false);
            linear.setBackgroundResource(R.drawable.gray_cell_new);
        } else if (Integer.parseInt(gridvalue) < 7 && position > 28) {

            dayView.setTextColor(Color.BLACK);
            dayView.setClickable(false);
            dayView.setFocusable(false);
            linear.setBackgroundResource(R.drawable.gray_cell_new);

        } else {
            // setting current month's days in black color.
            dayView.setTextColor(Color.BLACK);
        }


        String JoiningDate = Pref.getValue(mContext, "JoiningDate", "");
        Log.e("string val", "" + JoiningDate);


        // date1 is this cell's date, date2 the joining date and date3 today.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date1 = null;
        try {
            date1 = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Date date2 = null;

        try {

            date2 = sdf.parse(JoiningDate);

        } catch (ParseException e) {
            e.printStackTrace();
            // No joining date known: no day of the grid lies before it.
            date2 = new Date(0);
        }
        // Formatting now as "yyyy-MM-dd" and parsing it back drops the time of day, so date3
        // equals today's cell exactly.
        String cdate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

        Date date3 = null;
        try {
            date3 = sdf.parse(cdate);
        } catch (ParseException e) {
            e.printStackTrace();
        }


        Log.e("date1", "" + date1);
        Log.e("date2", "" + date2);
        Log.e("date3", "" + date3);
        // for joining date and current date
        if (date1.after(date2) && date1.before(date3)) {
            Log.e("matches condition", "===>");
            dayView.setTextColor(Color.BLACK);
            linear.setBackgroundResource(R.drawable.white_cell_new);
        }
        if (date1.equals(date2) || date1.equals(date3)) {
            dayView.setTextColor(Color.BLACK);
            linear.setBackgroundResource(R.drawable.white_cell_new);

        }
        String jsonAttendance = Pref.getValue(mContext, "jsonAttendance", "");
        JSONArray jsonArray;
        JSONObject jsonObject;

        att.clear();
        // att is cleared first; entries parsed before a JSONException stay in it and the rest are
        // skipped.
        try {
            jsonArray = new JSONArray(jsonAttendance);

            for (int j = 0; j < jsonArray.length(); j++) {
                jsonObject = jsonArray.getJSONObject(j);

                attendance_tbl att1 = new attendance_tbl();

                String attendancedate = jsonObject.getString("attendancedate");
                String markstatus = jsonObject.getString("markstatus");
                Log.e("insidemonthtableview3  calenderadapter==>", attendancedate);
                Log.e("insidemonthtableview4  calenderadapter==>", markstatus);

                att1.setAttendancedate(attendancedate);
                att1.setMarkstatus(markstatus);
                att.add(att1);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        Log.e(" before date", "" + date);

        String jsonSalary = Pref.getValue(mContext, "jsonSalary", "");
        JSONArray jsonArray1;
        JSONObject jsonObject1;


        ds.clear();
        try {
            Log.e("calender adapetr", "try ma gayu");
            Log.e("calender adapetr1", "try ma gayu");
            jsonArray1 = new JSONArray(jsonSalary);
            Log.e("calender adapetr2", "try ma gayu");
            Log.e("salary array length", "" + jsonArray1.length());
            for (int j = 0; j < jsonArray1.length(); j++) {
                jsonObject1 = jsonArray1.getJSONObject(j);

                dailysalary_tbl dtt1 = new dailysalary_tbl();

                String note = jsonObject1.getString("note");
                String notedate = jsonObject1.getString("note_date");
                Log.e("salarynote==>", note);
                Log.e("salarynote date==>", notedate);

                dtt1.setNote(note);
                dtt1.setNote_date(notedate);
                ds.add(dtt1);

            }
        } catch (JSONException e) {
            Log.e("calender adapetr", "else ma gayu");

            e.printStackTrace();
        }


        int i;
        // A salary note dated on this cell shows the icon as a blue circle, overriding the
        // visibility set from items.
        for (i = 0; i < ds.size(); i++) {
            try {
                if (ds.get(i).getNote_date().equals(dayString.get(position))) {
                    Log.e("date match", "==>" + "d" + dayString.get(position));
                    Log.e("date matchhh", "==>" + "d" + dayString.get(position));
                    iw.setVisibility(View.VISIBLE);
                    iw.setBackgroundResource(R.drawable.circle_bluee);
                }
            } catch (Exception e) {
                Log.e("exception", "" + e.getMessage());
            }
        }
        // for attendance
        if (date1.after(date2) && date1.before(date3) || date1.equals(date2) || date1.equals(date3)) {
            {
                for (int j = 0; j < att.size(); j++) {

                    Log.e("main if date && date", "" + att.get(j).getAttendancedate() +
                            "&&" + date);
                    // matches treats the attendance date as a regular expression; in plain
                    // "yyyy-MM-dd" strings the digits and hyphens are literal, so this acts as an
                    // exact comparison.
                    if (date.matches(att.get(j).getAttendancedate())) {

                        Log.e("main if markstatys", "" + att.get(j).getMarkstatus());

                        // Status "1" paints the cell green and "2" paints it red, both with white
                        // text, and a salary note on the same day switches the dot to a white
                        // circle. Any other status leaves the cell white. When several entries
                        // share a date, the last matching one wins.
                        if (att.get(j).getMarkstatus().equalsIgnoreCase("1")) {
                            Log.e("date match", "" + date);

                            Log.e("one match yellow", "==>");
                            Log.e("dayview inside", dayView.getText() + "");
                            dayView.setTextColor(Color.WHITE);
                            linear.setBackgroundResource(R.drawable.green_cell_new);
                            for (i = 0; i < ds.size(); i++) {
                                try {
                                    if (ds.get(i).getNote_date().equals(dayString.get(position))) {
                                        Log.e("ateendance marked and daily note", "==>");
                                        iw.setVisibility(View.VISIBLE);
                                        iw.setBackgroundResource(R.drawable.circle_white);
                                    }
                                } catch (Exception e) {
                                }
                            }
                        } else if (att.get(j).getMarkstatus().equalsIgnoreCase("2")) {
                            Log.e("one no match gray", "==>");
                            linear.setBackgroundResource(R.drawable.red_cell_new);
                            dayView.setTextColor(Color.WHITE);
                            for (i = 0; i < ds.size(); i++) {
                                try {
                                    if (ds.get(i).getNote_date().equals(dayString.get(position))) {
                                        Log.e("ateendance marked and daily note", "==>");
                                        iw.setVisibility(View.VISIBLE);
                                        iw.setBackgroundResource(R.drawable.circle_white);
                                    }
                                } catch (Exception e) {
                                }
                            }
                        }
                    } else {
                        Log.e("temp ma gayu", "==>");
                    }
                }

            }
        } else {
            Log.e("First Else Part", "YEs");
        }

        return v;
    }

    /**
     * Rebuilds dayString for the month currently held in month. items is cleared too, so setItems
     * has to be called again afterwards.
     */
    public void refreshDays() {
        Log.e("refresh days aayu", "==>");
        // clear items
        items.clear();
        dayString.clear();
        flag = 0;
        Locale.setDefault(Locale.US);
        // pmonth must be cloned from month before getMaxP runs, because getMaxP moves it back to
        // the previous month and reads that month's length.
        pmonth = (GregorianCalendar) month.clone();


        // month start day. ie; sun, mon, etc
        firstDay = month.get(GregorianCalendar.DAY_OF_WEEK);
        // finding number of weeks in current month.
        maxWeeknumber = month.getActualMaximum(GregorianCalendar.WEEK_OF_MONTH);
        // allocating maximum row number for the gridview.

        mnthlength = maxWeeknumber * 7;
        // With the 1st on a Wednesday (firstDay 4) after a 31-day month, calMaxP is 28 and the
        // grid starts on day 29, three cells before the 1st. With the 1st on a Sunday, the start
        // day is maxP + 1, which the lenient calendar rolls over to the 1st of the current month.
        maxP = getMaxP(); // previous month maximum day 31,30....
        calMaxP = maxP - (firstDay - 1);// previous month's day the grid starts at, minus one
        /**
         * Calendar instance for getting a complete gridview including the three
         * month's (previous,current,next) dates.
         */
        pmonthmaxset = (GregorianCalendar) pmonth.clone();
        /**
         * setting the start date as previous month's required date.
         */
        pmonthmaxset.set(GregorianCalendar.DAY_OF_MONTH, calMaxP + 1);

        Pref.getValue(mContext, "jsonAttendance", "");

        Log.e("maxset", "" + pmonthmaxset);
        Log.e("mnthlength", "" + mnthlength);
        /**
         * filling calendar gridview.
         */
        for (int n = 0; n < mnthlength; n++) {


            itemvalue = df.format(pmonthmaxset.getTime());


            pmonthmaxset.add(GregorianCalendar.DATE, 1);

            dayString.add(itemvalue);
        }
    }

    /**
     * Points pmonth at day 1 of the month before month, stepping back a year to December when
     * month is January. It returns that month's day count, for example 29 for a leap-year
     * February.
     */
    private int getMaxP() {
        int maxP;
        if (month.get(GregorianCalendar.MONTH) == month
                .getActualMinimum(GregorianCalendar.MONTH)) {
            pmonth.set((month.get(GregorianCalendar.YEAR) - 1),
                    month.getActualMaximum(GregorianCalendar.MONTH), 1);
        } else {
            pmonth.set(GregorianCalendar.MONTH,
                    month.get(GregorianCalendar.MONTH) - 1);
        }
        maxP = pmonth.getActualMaximum(GregorianCalendar.DAY_OF_MONTH);

        return maxP;
    }
}
