/*
 * Shows a month calendar grid whose marked days and event rows come from the notes in the shared
 * Utility.startDates and Utility.nameOfEvent lists, which are filled from the month list passed in
 * the arguments. The previous and next buttons move the month calendar, and refreshCalendar
 * re-marks the grid by posting calendarUpdater to the handler. Clicking a day opens NoteActivity,
 * switches month when the cell belongs to a neighbouring month, and appends that day's notes under
 * the grid. showNotePopUp edits a note and sends it with dailynote. On success dailynote runs
 * monthlyAttendance, which reloads every month, stores them, creates a chat dialog and restarts
 * ViewPagerActivity with the new list.
 */
package com.ellalin.tick;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.quickblox.chat.QBChatService;
import com.quickblox.chat.QBPrivateChatManager;
import com.quickblox.chat.model.QBDialog;
import com.quickblox.core.QBEntityCallbackImpl;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CalnedarFragment extends Fragment {
    /**
     * Argument keys written by newInstance and read back in onCreate into mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    /**
     * month is the month on screen: setNextMonth and setPreviousMonth move it, and it goes to
     * CalendarAdapter and the title. itemmonth starts as a separate copy, so calendarUpdater can
     * step it without moving the displayed month.
     */
    public GregorianCalendar month, itemmonth;// calendar instances.
    /**
     * Keys of the server's JSON replies: status is compared with "True" and "Failed", and msg
     * holds the server's text.
     */
    public static String KEY_STATUS = "status";
    public static String KEY_MESSAGE = "msg";
    /**
     * at holds the month list taken from the fragment arguments in onCreateView; showNotePopUp
     * only logs it.
     */
    ArrayList<month_tbl> at = new ArrayList<month_tbl>();
    LinearLayout linear_bottom;
    ArrayList<month_tbl> at1;
    LinearLayout rLayout;
    private TableLayout Container;
    Button sett;
    private Gson gson = new Gson();
    private Gson gson1 = new Gson();
    String valueee, value_empid;
    ProgressDialog dialog2;
    String lastpage;
    ConnectionDetector cd;
    EditText et_note;
    TextView tv_title;
    String value_title;
    ImageView cancel;
    Dialog dialog1;
    private boolean isViewShown = false;
    String slected_date;
    /**
     * ds gathers every note parsed in showNotePopUp and is not cleared here, so entries from
     * earlier pop-ups stay in it.
     */
    ArrayList<dailysalary_tbl> ds = new ArrayList<>();
    /**
     * monthlyAttendance points att_tbl and dl_tbl at fresh lists for each month it parses.
     * month_tbl is the list of months that task builds and hands to ViewPagerActivity.
     */
    ArrayList<attendance_tbl> att_tbl = new ArrayList<>();
    ArrayList<dailysalary_tbl> dl_tbl = new ArrayList<>();
    ArrayList<month_tbl> month_tbl = new ArrayList<>();
    CalendarView cal;
    public CalendarAdapter adapter;
    public Handler handler;

    private OnFragmentInteractionListener11 mListener;
    public ArrayList<String> items; // container to store calendar items which
    // needs showing the event marker
    ArrayList<String> event;
    ArrayList<String> date;
    /**
     * desc collects the note texts for the clicked day; it is rebuilt on each click and set to
     * null afterwards.
     */
    ArrayList<String> desc;

    private ViewPagerActivity viewPagerActivity;

    private Typeface typeRobotoLight;
    TextView title;

    public static CalnedarFragment newInstance(String param1, String param2) {
        CalnedarFragment fragment = new CalnedarFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e("start", "calednr");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.e("stop", "calednr");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.e("activity created", "calender fragment");
        // getView() is non-null here because onCreateView has already returned the inflated view,
        // so its window token can be used to hide the keyboard.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    public CalnedarFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("crate", "calednr");
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("resume", "calednr");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_calnedar, container, false);
        // The hidden-keyboard mode is set on the host activity's window, so it applies to the
        // whole activity and not only to this fragment.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // dt is formatted before Locale.setDefault runs below, so it uses the previous default
        // locale; it is only logged.
        String dt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        Log.e("date calender", "" + dt);
        Log.e("on create view", "cal");
        TextView textView = (TextView) v.findViewById(R.id.tabNote);
        typeRobotoLight = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf");
        textView.setTypeface(typeRobotoLight);
        // Locale.setDefault changes the process-wide default. Any later formatting that reads the
        // default locale then uses US rules.
        Locale.setDefault(Locale.US);
        cd = new ConnectionDetector(getActivity());
        month = (GregorianCalendar) GregorianCalendar.getInstance();
        itemmonth = (GregorianCalendar) month.clone();
        title = (TextView) v.findViewById(R.id.title);
        items = new ArrayList<String>();

        linear_bottom = (LinearLayout) v.findViewById(R.id.linear_bottom);
        rLayout = linear_bottom;
        // The adapter starts with no marked items; the marks arrive when calendarUpdater runs from
        // the post below.
        adapter = new CalendarAdapter(getActivity(), month);
        final GridView gridview = (GridView) v.findViewById(R.id.gridview);
        gridview.setAdapter(adapter);
        handler = new Handler();
        // The post runs on the main thread only after onCreateView returns. By then the argument
        // block further down has refilled Utility.startDates, so the first marks include those
        // notes.
        handler.post(calendarUpdater);
        title.setText(android.text.format.DateFormat.format("MMMM yyyy", month));
        RelativeLayout previous = (RelativeLayout) v.findViewById(R.id.previous);
        Bundle b = getArguments();
        String jsonAttendance = "";
        String jsonDailySalary = "";
        Log.e("B at calenderfragment==>", "" + b);
        if (b != null && b.containsKey("month")) {
            // The marks and notes of every month go to the calendar; the notes are its events.
            // newInstance() passes no month list, and the calendar keeps the stored ones.
            at = (ArrayList<month_tbl>) b.getSerializable("month");
            Log.e("at size @ adpater", "" + at.size());
            ArrayList<attendance_tbl> array = new ArrayList<>();
            ArrayList<dailysalary_tbl> array1 = new ArrayList<>();
            // Flattens every month's attendance and note lists into two lists. For example, two
            // months holding 3 and 2 notes give array1 with 5 notes.
            for (int i = 0; i < at.size(); i++) {
                month_tbl attendancetable = at.get(i);
                array.addAll(attendancetable.getAt_tbl());
                array1.addAll(attendancetable.getds_tbl());
            }
            jsonAttendance = gson.toJson(array);
            jsonDailySalary = gson1.toJson(array1);
            // Both lists are cleared and refilled together so they stay parallel: index i holds
            // the date and the text of the same note. calendarUpdater and the click handler rely
            // on that pairing.
            Utility.startDates.clear();
            Utility.nameOfEvent.clear();
            for (dailysalary_tbl note : array1) {
                Utility.startDates.add(note.getNote_date());
                Utility.nameOfEvent.add(note.getNote());
            }

            // showNotePopUp reads "jsonSalary" back to prefill an existing note.
            Pref.setValue(getActivity(), "jsonAttendance", "" + jsonAttendance);
            Pref.setValue(getActivity(), "jsonSalary", "" + jsonDailySalary);
            Log.e("size Claender Fragment====>", "" + at.size());
            Log.e("jsonAttendance Claender Fragment====>", "" + jsonAttendance);
        }
        // The month moves first, then refreshCalendar redraws and retitles for the new month.
        previous.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setPreviousMonth();
                refreshCalendar();
            }
        });

        RelativeLayout next = (RelativeLayout) v.findViewById(R.id.next);
        next.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setNextMonth();
                refreshCalendar();
            }
        });

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                gridview.setClickable(true);
                Log.e("clicked", "" + id);
                Log.e("clicked", "" + position);
                // dayString is a static list on CalendarAdapter indexed by grid position. Its
                // entries must be year-month-day strings, because the split below takes the third
                // part.
                String selectedGridDate = CalendarAdapter.dayString
                        .get(position);

                // NoteActivity is started with the clicked date before the month switch and the
                // event rows below. Those steps still run on this fragment while the new screen
                // opens.
                Intent intent = new Intent(getActivity(), NoteActivity.class);
                intent.putExtra("date", selectedGridDate);
                startActivity(intent);
                desc = new ArrayList<String>();
                date = new ArrayList<String>();
                Log.e("clicked selectde date", "" + selectedGridDate);

                slected_date = selectedGridDate;

                String gridvalueString = selectedGridDate.split("-")[2].replaceFirst("^0*", "");// taking last part of date. ie; 2 from 2012-12-02.
                int gridvalue = Integer.parseInt(gridvalueString);
                // navigate to next or previous month on clicking offdays.
                if (gridvalue > 10 && (position < 8)) {
                    setPreviousMonth();
                    refreshCalendar();
                } else if (gridvalue < 7 && (position > 28)) {
                    setNextMonth();
                    refreshCalendar();
                }

                Log.e("utility values @ fragment", "" + Utility.startDates.size());
                // Dates are compared as exact strings, so "2012-12-2" would not match
                // "2012-12-02". Each match takes its text from the same index in nameOfEvent.
                for (int i = 0; i < Utility.startDates.size(); i++) {
                    if (Utility.startDates.get(i).equals(selectedGridDate)) {
                        desc.add(Utility.nameOfEvent.get(i));
                    }
                }

                // Rows go into linear_bottom (rLayout) with an "Event:" prefix. Nothing here
                // removes rows, so each click appends to the rows left by earlier clicks.
                if (desc.size() > 0) {
                    for (int i = 0; i < desc.size(); i++) {
                        TextView rowTextView = new TextView(getActivity());
                        rowTextView.setText("Event:" + desc.get(i));
                        rowTextView.setTextColor(Color.BLACK);
                        // add the textview to the linearlayout
                        rLayout.addView(rowTextView);
                    }

                }
                desc = null;
            }
        });

        return v;
    }

    /**
     * Opens a full-screen note editor for value, a year-month-day date: it titles the dialog,
     * prefills any stored note for that date from jsonSalary, and wires the save, cancel and key
     * handling. value must split into at least three parts on '-'; otherwise nextToken throws
     * NoSuchElementException before the dialog is shown.
     */
    public void showNotePopUp(Context mContext, final String value) {

        dialog1 = new Dialog(mContext, android.R.style.Theme_DeviceDefault_Light_DarkActionBar);
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog1.setContentView(R.layout.activity_calender_pop_up);
        // Because the dialog is not cancelable, back presses and outside touches do not close it
        // on their own. It closes through the cancel button, the key listener below, or the
        // dismiss after a successful reload in monthlyAttendance.
        dialog1.setCancelable(false);

        et_note = (EditText) dialog1.findViewById(R.id.et_note);
        sett = (Button) dialog1.findViewById(R.id.btn_set);
        cancel = (ImageView) dialog1.findViewById(R.id.btn_cncl);
        tv_title = (TextView) dialog1.findViewById(R.id.text_title);

        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
        // SHOW_FORCED opens the keyboard as the dialog appears; the cancel handler hides it again.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        et_note.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The listener acts only when the touched view's id is txt_add_edit. While a
                // finger is down, the parent is asked not to intercept, so drags stay with the
                // text box, and ACTION_UP releases the parent again. Returning false lets the
                // EditText still handle the touch.
                if (((v.getId()) == R.id.txt_add_edit)) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_UP:
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            break;
                    }
                }
                return false;
            }
        });

        // date is expected as year-month-day
        StringTokenizer tokens = new StringTokenizer(value, "-");
        String first = tokens.nextToken();
        String second = tokens.nextToken();
        String third = tokens.nextToken();


        Log.e("value value", "" + first);
        Log.e("value value", "" + second);
        Log.e("value value", "" + third);

        // Both padded and unpadded months are accepted, for example "12" gives "Dec" and "3" or
        // "03" gives "Mar". Any other value leaves value_title as set by the previous pop-up, or
        // null the first time.
        if (second.equalsIgnoreCase("01") || second.equalsIgnoreCase("1")) {
            value_title = "Jan";
        } else if (second.equalsIgnoreCase("02") || second.equalsIgnoreCase("2")) {
            value_title = "Feb";
        } else if (second.equalsIgnoreCase("03") || second.equalsIgnoreCase("3")) {
            value_title = "Mar";
        } else if (second.equalsIgnoreCase("04") || second.equalsIgnoreCase("4")) {
            value_title = "Apr";
        } else if (second.equalsIgnoreCase("05") || second.equalsIgnoreCase("5")) {
            value_title = "May";
        } else if (second.equalsIgnoreCase("06") || second.equalsIgnoreCase("6")) {
            value_title = "Jun";
        } else if (second.equalsIgnoreCase("07") || second.equalsIgnoreCase("7")) {
            value_title = "Jul";
        } else if (second.equalsIgnoreCase("08") || second.equalsIgnoreCase("8")) {
            value_title = "Aug";
        } else if (second.equalsIgnoreCase("09") || second.equalsIgnoreCase("9")) {
            value_title = "Sep";
        } else if (second.equalsIgnoreCase("10")) {
            value_title = "Oct";
        } else if (second.equalsIgnoreCase("11")) {
            value_title = "Nov";
        } else if (second.equalsIgnoreCase("12")) {
            value_title = "Dec";
        }
        Log.e("at ni value", "" + at);
        Log.e("at ni value1", "" + at.size());
        // For value "2012-12-02" the title reads "Write note for 02 Dec 2012".
        tv_title.setText("Write note for " + third + " " + value_title + " " + first);

        // jsonSalary is the Gson list saved in onCreateView. When nothing was saved it is empty,
        // new JSONArray("") throws, and the catch skips the prefill.
        String jsonSalary = Pref.getValue(mContext, "jsonSalary", "");


        try {
            Log.e("calender adapetr", "try ma gayu");
            Log.e("calender adapetr1", "try ma gayu");

            JSONArray jsonArray2 = new JSONArray(jsonSalary);
            Log.e("calender adapetr2", "try ma gayu");

            Log.e("salary array length", "" + jsonArray2.length());

            for (int j = 0; j < jsonArray2.length(); j++) {

                JSONObject jsonObject = jsonArray2.getJSONObject(j);

                dailysalary_tbl dtt1 = new dailysalary_tbl();

                // getString throws JSONException when an entry lacks "note" or "note_date", which
                // ends the loop at that entry.
                String note = jsonObject.getString("note");
                String notedate = jsonObject.getString("note_date");

                Log.e("salarynote==>", note);
                Log.e("salarynote date==>", notedate);

                dtt1.setNote(note);
                dtt1.setNote_date(notedate);

                // If several notes share the date, each one overwrites the text, so the last match
                // is shown. Empty notes and the literal string "null" are not shown.
                if (dtt1.getNote_date().equalsIgnoreCase(value)) {
                    if (!dtt1.getNote().equals("") && !dtt1.getNote().equalsIgnoreCase("null")) {
                        Log.e("value blank nathi", "==>");
                        et_note.setText("" + dtt1.getNote());
                    }
                }

                ds.add(dtt1);

            }
        } catch (JSONException e) {
            Log.e("calender adapetr", "else ma gayu");
            e.printStackTrace();
        }

        sett.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Log.e("value mali selected date", "" + value);
                // When offline, nothing is sent; only the toast at the end is shown.
                if (cd.isConnectingToInternet()) {
                    if (et_note.getText().length() >= 0 && !et_note.getText().equals("") && !et_note.getText().equals("null")) {

                        // The sender id depends on the last registration page: the employer id,
                        // the employee id, or otherwise userid. value_empid always comes from
                        // id_profile.
                        String lastpage = Pref.getValue(getActivity(), "lastPage", "");
                        if (lastpage.equalsIgnoreCase("registrationEmployer") || lastpage.matches("registrationEmployer")) {
                            valueee = Pref.getValue(getActivity(), "employerid", "");

                        } else if (lastpage.equalsIgnoreCase("registration") || lastpage.matches("registration")) {
                            valueee = Pref.getValue(getActivity(), "employeeId", "");

                        } else {
                            valueee = Pref.getValue(getActivity(), "userid", "");

                        }
                        value_empid = Pref.getValue(getActivity(), "id_profile", "");
                        Log.e("employee id==>", "" + value_empid);
                        String option_check = Pref.getValue(getActivity(), "popUp", "");
                        Log.e("pop up value===>", option_check);

                        String check = et_note.getText()
                                .toString();
                        // popUp decides the direction: editdelete sends the note from valueee to
                        // value_empid, and delete sends it from value_empid to valueee. Any other
                        // popUp value sends nothing and shows no message. The date sent is
                        // slected_date from the last grid click; value only drives the title and
                        // the prefill.
                        if (option_check.equalsIgnoreCase("editdelete")) {
                            if (check.equalsIgnoreCase("null") || check.equalsIgnoreCase("") || check.isEmpty()) {
                                Toast.makeText(getActivity(), "Please enter something", Toast.LENGTH_LONG).show();
                            } else {
                                Log.e("edit delete called", "==>");
                                new dailynote().execute("YOUR_API_KEY", "YOUR_ACCESS_TOKEN", valueee, value_empid, et_note.getText().toString().trim(), slected_date);
                            }
                        } else if (option_check.equalsIgnoreCase("delete")) {
                            if (check.equalsIgnoreCase("null") || check.equalsIgnoreCase("") || check.isEmpty()) {
                                Toast.makeText(getActivity(), "Please enter something", Toast.LENGTH_LONG).show();
                            } else {
                                Log.e("delete called", "==>");
                                new dailynote().execute("YOUR_API_KEY", "YOUR_ACCESS_TOKEN", value_empid, valueee, et_note.getText().toString().trim(), slected_date);
                            }
                        }
                    } else {
                        Toast.makeText(getActivity(), "enter some data", Toast.LENGTH_LONG).show();
                    }

                } else {
                    Toast.makeText(getActivity(), "check your internet connection", Toast.LENGTH_LONG).show();

                }

            }
        });


        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard is hidden with et_note's token before the dismiss. Showing
                // linear_bottom again is repeated in the dismiss listener, so it also happens when
                // the dialog closes some other way.
                try {

                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(et_note.getWindowToken(), 0);
                    dialog1.dismiss();
                    linear_bottom.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    Log.e("excepion", e.getMessage());
                }
            }
        });

        // Runs on every dismissal, including the back key and the dismiss after a successful
        // reload, so linear_bottom is shown again each time.
        dialog1.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {

                Log.e("dismiss", "==>");
                linear_bottom.setVisibility(View.VISIBLE);
            }
        });

        // Returns true for every key code, so the dialog reports each key event as handled. Back
        // fires for both key down and key up; the isShowing check keeps the second event from
        // dismissing again. Each back event also toggles the soft keyboard.
        dialog1.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {

                if (i == KeyEvent.KEYCODE_BACK || i == KeyEvent.KEYCODE_UNKNOWN) {
                    Log.e("key down pressed", "==>");

                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                    try {
                        if (dialog1.isShowing()) {
                            dialog1.dismiss();
                        }
                    } catch (Exception e) {

                    }
                    return true;  //key was handled, stop processing here.
                }
                return true;
            }
        });

        dialog1.show();


    }

    /**
     * In the year's last month, moves to day 1 of the first month of the next year, for example
     * from December 2012 to 1 January 2013. Otherwise it adds one to MONTH and keeps the day of
     * the month.
     */
    protected void setNextMonth() {
        if (month.get(GregorianCalendar.MONTH) == month
                .getActualMaximum(GregorianCalendar.MONTH)) {
            month.set((month.get(GregorianCalendar.YEAR) + 1),
                    month.getActualMinimum(GregorianCalendar.MONTH), 1);
        } else {
            month.set(GregorianCalendar.MONTH,
                    month.get(GregorianCalendar.MONTH) + 1);
        }

    }

    /**
     * Mirror of setNextMonth: from the first month it moves to day 1 of the last month of the
     * previous year, for example from January 2013 to 1 December 2012.
     */
    protected void setPreviousMonth() {
        if (month.get(GregorianCalendar.MONTH) == month
                .getActualMinimum(GregorianCalendar.MONTH)) {
            month.set((month.get(GregorianCalendar.YEAR) - 1),
                    month.getActualMaximum(GregorianCalendar.MONTH), 1);
        } else {
            month.set(GregorianCalendar.MONTH,
                    month.get(GregorianCalendar.MONTH) - 1);
        }
    }

    /**
     * The adapter's days are refreshed before the notify. The marks come from calendarUpdater on a
     * later main-loop pass, after this method has returned.
     */
    public void refreshCalendar() {
        adapter.refreshDays();
        adapter.notifyDataSetChanged();
        handler.post(calendarUpdater); // generate some calendar items
        title.setText(android.text.format.DateFormat.format("MMMM yyyy", month));
    }

    /**
     * Copies every date in Utility.startDates into items and hands them to the adapter. items is
     * cleared first so that repeated runs do not add duplicates. itemmonth moves forward one day
     * per date on each run; for example, three notes move it three days.
     */
    public Runnable calendarUpdater = new Runnable() {

        @Override
        public void run() {
            items.clear();

            Log.e("utility startdate", "" + Utility.startDates.size());
            for (int i = 0; i < Utility.startDates.size(); i++) {
                itemmonth.add(GregorianCalendar.DATE, 1);
                items.add(Utility.startDates.get(i).toString());
            }
            adapter.setItems(items);
            adapter.notifyDataSetChanged();
        }
    };

    /**
     * Forwards uri only while mListener is set; onDetach clears it.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction11(uri);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e("pause", "calednr");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.e("attach", "calendar");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.e("onDestroyView","calednr");
    }

    // Called when fragment is no longer connected to the Activity
    @Override
    public void onDetach() {
        super.onDetach();
        Log.e("detach", "calednr");
        mListener = null;
    }

    /**
     * Callback contract used by onButtonPressed.
     */
    public interface OnFragmentInteractionListener11 {
        void onFragmentInteraction11(Uri uri);
    }

    /**
     * Hides the soft keyboard of the window that view belongs to, through its application window
     * token.
     */
    public static void hideSoftKeyboard(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
    }

    // Loads the monthly attendance and notes, then opens the chat dialog screen.
    class monthlyAttendance extends AsyncTask<String, String, String> {


        /**
         * AsyncTask runs onPostExecute after doInBackground finishes, so status, joiningdate and
         * erroMessage carry the background results to the main thread.
         */
        JSONObject json;
        ProgressDialog dialog;
        String erroMessage = "", status = "", joiningdate = "", message = "";
        String apikey = "YOUR_API_KEY", phn = "", accesstoken = "", empid = "", employerid = "";


        @Override
        // Before running code in the separate thread
        protected void onPreExecute() {
            super.onPreExecute();
            // Creates the instance of the loading dialog
            dialog = new ProgressDialog(getActivity(), R.style.MyTheme);
            dialog.setCancelable(false);
            dialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... args) {

            // Argument order is api key, access token, employee id, employer id. dailynote passes
            // the two ids in different orders depending on popUp.
            apikey = args[0];
            accesstoken = args[1];
            empid = args[2];
            employerid = args[3];

            Log.e("monthly", employerid);
            UserFunctions userFunction = new UserFunctions();
            JSONObject json = userFunction.MonthlyAttendance(apikey, accesstoken, empid, employerid);

            try {
                if (json != null) {
                    Log.e("json is not null", "==>");
                    // org.json's getString throws when the key is missing rather than returning
                    // null. A reply without status therefore lands in the catch with status and
                    // erroMessage still empty.
                    if (json.getString(KEY_STATUS) != null) {
                        Log.e("truee", "==>");
                        status = json.getString(KEY_STATUS);

                        if (status.equals("True")) {
                            Log.e("truee", "==>");
                            joiningdate = json.getString("Joining Date");
                            JSONArray jsonarray = json.getJSONArray("data");
                            // month_tbl is rebuilt on each run. Each "data" entry's "month" object
                            // becomes one month_tbl; optString gives "" for any missing summary
                            // field.
                            month_tbl = new ArrayList<month_tbl>();

                            for (int i = 0; i < jsonarray.length(); i++) {
                                Log.e("array lengthhhh", "" + jsonarray.length());
                                // "count" is written on every pass with the same value, the length
                                // of data.
                                Pref.setValue(getActivity(), "count", "" + jsonarray.length());
                                JSONObject jsonObj = jsonarray.getJSONObject(i);
                                JSONObject json1 = jsonObj.getJSONObject("month");
                                Log.e("", "" + json1.length());
                                month_tbl month1_tbl = new month_tbl();
                                // Pointing att_tbl and dl_tbl at new lists before each month keeps
                                // months from sharing lists. The setters inside the loops pass the
                                // same list again.
                                month1_tbl.setAt_tbl(att_tbl = new ArrayList<attendance_tbl>());
                                month1_tbl.setds_tbl(dl_tbl = new ArrayList<dailysalary_tbl>());
                                month1_tbl.setCountday(json1.optString("countday"));
                                month1_tbl.setWorkingday(json1.optString("workingday"));
                                month1_tbl.setSalaryy(json1.optString("salary"));
                                month1_tbl.setCountsalary(json1.optString("countsalary"));
                                month1_tbl.setYearmonth(json1.optString("yearmonth"));
                                month1_tbl.setSalarynote(json1.optString("salarynote"));
                                // getJSONArray throws when attendancedata or notedata is missing.
                                // status is already "True" at that point, so onPostExecute carries
                                // on with the months parsed so far.
                                JSONArray attendanceArray = json1.getJSONArray("attendancedata");
                                Log.e("attendance length", "=== >" + attendanceArray.length());
                                Pref.setValue(getActivity(), "attendacearray", attendanceArray.length());
                                for (int j = 0; j < attendanceArray.length(); j++) {
                                    JSONObject mJsonObject = attendanceArray.getJSONObject(j);
                                    attendance_tbl att11_tbl = new attendance_tbl();
                                    att11_tbl.setMarkstatus(mJsonObject.optString("markStatus"));
                                    att11_tbl.setAttendancedate(mJsonObject.optString("attendanceDate"));
                                    Log.e("===status===", mJsonObject.optString("markStatus"));
                                    Log.e("===status===", mJsonObject.optString("attendanceDate"));
                                    att_tbl.add(att11_tbl);

                                    Log.e("countday", "" + json1.optString("countday"));
                                    Log.e("workingday", "" + json1.optString("workingday"));
                                    Log.e("salary", "" + json1.optString("salary"));
                                    Log.e("countsalary", "" + json1.optString("countsalary"));
                                    Log.e("yearmonth", "" + json1.optString("yearmonth"));

                                    month1_tbl.setAt_tbl(att_tbl);


                                    Log.e("added", "==>");
                                    Log.e("ek var thayu", "==>");
                                }
                                JSONArray salArray = json1.getJSONArray("notedata");
                                Log.e("attendance length", "=== >" + salArray.length());
                                Pref.setValue(getActivity(), "dailynotearray", salArray.length());
                                for (int j = 0; j < salArray.length(); j++) {
                                    JSONObject mJsonObject1 = salArray.getJSONObject(j);
                                    dailysalary_tbl ds1_tbl = new dailysalary_tbl();
                                    ds1_tbl.setNote(mJsonObject1.optString("note"));
                                    ds1_tbl.setNote_date(mJsonObject1.optString("note_date"));

                                    Log.e("note value", "" + mJsonObject1.optString("note"));
                                    Log.e("note date", "" + mJsonObject1.optString("note_date"));

                                    dl_tbl.add(ds1_tbl);

                                    month1_tbl.setds_tbl(dl_tbl);

                                    Log.e("added", "==>");
                                    Log.e("ek var thayu", "==>");
                                }

                                month_tbl.add(month1_tbl);

                                Log.e("month tbale size", "" + month_tbl.size());



                            }
                        } else {
                            Log.e("frist else", "==>");

                            erroMessage = json.getString(KEY_MESSAGE);
                        }
                    } else {
                        Log.e("second else", "==>");

                        erroMessage = "error";
                    }
                } else {
                    Log.e("json null", "===>");

                    erroMessage = "server not working";
                }

            } catch (JSONException e) {
                Log.e("catch", "==>");
            }
            // The returned text is not used for the decision; onPostExecute branches on the status
            // field.
            return erroMessage;
        }

        @Override
        // After completing background task. Dismiss the progress dialog and open the chat dialog screen.
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                if (dialog != null && dialog.isShowing()) {
                    // Make sure its again a visible instance before calling the dismiss method
                    dialog.dismiss();
                }
            } catch (Exception e) {
                Log.e("", "" + e.getMessage());
            }
            // Only "True" continues, and "Failed" shows the server message. Any other status, such
            // as "" after a null reply or a failed parse, ends without a message.
            if (status.equals("True")) {
                try {
                // dialog2 here is the fragment field, a second spinner that stays up until
                // createDialog reports back.
                dialog2 = new ProgressDialog(getActivity(), R.style.MyTheme);
                dialog2.setCancelable(false);
                dialog2.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
                dialog2.show();
            } catch (Exception e) {
                Log.e("", e.getMessage());
            }

                Log.e("post execute", "===>");
                Log.e("joining datee", "" + joiningdate);
                Pref.setValue(getActivity(), "JoiningDate", joiningdate);
                Pref.setValue(getActivity(),"Home","HomeFragment");
                // The whole month list is saved as JSON under "MyObject" in the default shared
                // preferences. commit writes it synchronously before the chat call starts.
                SharedPreferences appSharedPrefs = PreferenceManager
                        .getDefaultSharedPreferences(getActivity().getApplicationContext());
                SharedPreferences.Editor prefsEditor = appSharedPrefs.edit();
                Gson gson = new Gson();
                String json = gson.toJson(month_tbl);
                Log.e("=== String json===", "" + json);
                Log.e("length", "" + json.length());
                String json1 = json.substring(1, json.length() - 1);
                json1.trim();


                Log.e("length-==>", "" + json1);
                Log.e("===", "" + json1);
                prefsEditor.putString("MyObject", json);
                prefsEditor.commit();
                
                // chatIdCal defaults to 0 when it was never stored, and that value is passed to
                // createDialog unchanged.
                final Integer chatid = Pref.getValue(getActivity(), "chatIdCal", 0);
                QBPrivateChatManager privateChatManager = QBChatService.getInstance().getPrivateChatManager();
                Log.e("before dialog1", "==>");
                Log.e("chat idd", "" + chatid);
                // On success, the dialog id is saved as DialogIdDelete and ViewPagerActivity is
                // restarted with CLEAR_TOP and NEW_TASK, carrying the new month list and the
                // QBDialog. Only then is the note pop-up dismissed, and the try covers a pop-up
                // that was never created. On error only the spinner closes, and the pop-up stays
                // open.
                privateChatManager.createDialog(chatid, new QBEntityCallbackImpl<QBDialog>() {
                    @Override
                    public void onSuccess(QBDialog dialog, Bundle args) {
                        try {
                            if (dialog2.isShowing()) {
                                dialog2.dismiss();
                            }
                        } catch (Exception e) {
                        }
                        Log.e("create new dialog", "success");
                        Log.e("dialog id", "" + dialog.getDialogId());
                        Pref.setValue(getActivity(), "DialogIdDelete", dialog.getDialogId());
                        Intent i = new Intent(getActivity(), ViewPagerActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.putExtra("arraylist", month_tbl);
                        i.putExtra("dialog1", dialog);
                        Log.e("intent dialog1", "" + dialog.getOccupants());
                        startActivity(i);

                        try {
                            if (dialog1.isShowing()) {
                                dialog1.dismiss();
                            }
                        } catch (Exception e) {
                            Log.e("dialog catch", "==>");
                        }

                        Log.e("chat dialog", "" + dialog.getOccupants());

                    }

                    @Override
                    public void onError(List<String> errors) {
                        try {
                            if (dialog2.isShowing()) {
                                dialog2.dismiss();
                            }
                        } catch (Exception e) {
                        }
                        Log.e("create new dialog", "failure");
                    }
                });
            } else if (status.equals("Failed")) {
                Toast.makeText(getActivity(), erroMessage, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Posts one note with args api key, access token, from id, to id, note text and date. On a
     * "True" reply it reloads every month through monthlyAttendance.
     */
    class dailynote extends AsyncTask<String, String, String> {

        JSONObject json;
        /**
         * This dialog2 shadows the fragment field of the same name, so this task's spinner is
         * separate from the one monthlyAttendance opens.
         */
        ProgressDialog dialog2;
        String erroMessage = "", status = "", message = "";
        String apikey = "YOUR_API_KEY", phn = "", accesstoken, fromid = "", toid = "";
        String devicetype = "", udid = "", userRole = "", userId = "", propic = "", note = "", name = "", qrcode = "", mailid = "", gender = "", lati = "", date = "", longi = "", Namevalue = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Creates the instance of the loading dialog
            dialog2 = new ProgressDialog(getActivity(), R.style.MyTheme);
            dialog2.setCancelable(false);
            dialog2.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
            dialog2.show();
        }

        @Override
        protected String doInBackground(String... args) {
            apikey = args[0];
            accesstoken = args[1];
            fromid = args[2];
            toid = args[3];
            note = args[4];
            date = args[5];

            Log.e("vlues", "" + fromid);
            Log.e("vlues", "" + toid);
            Log.e("vlues", "" + note);
            Log.e("vlues", "" + date);
            Log.e("phone value", "" + phn);
            UserFunctions userFunction = new UserFunctions();
            JSONObject json = userFunction.dailynote(apikey, accesstoken, fromid, toid, note, date);

            try {
                if (json != null) {
                    if (json.getString(KEY_STATUS) != null) {
                        status = json.getString(KEY_STATUS);
                        // msg is read with getString after status is set. If msg is missing, the
                        // throw leaves status as it was, so a "True" reply without msg still
                        // counts as success.
                        message = json.getString(KEY_MESSAGE);
                        Log.e("message val==>", message);
                        if (status.equals("True")) {

                            Log.e("true malyu", "====>");


                        } else {

                            erroMessage = message;
                        }
                    } else {
                        erroMessage = "error";
                    }
                } else {
                    erroMessage = "server not working";
                }
            } catch (JSONException e) {
            }
            return erroMessage;

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                if (dialog2.isShowing()) {
                    dialog2.dismiss();
                }
            } catch (Exception e) {
                Log.e("dialog catch", "==>");
            }
            Log.e("change phone number", "" + phn);
            // The ids are recomputed the same way as in the save handler. In both popUp modes the
            // note's sender id becomes the employer id of the reload and the receiver becomes the
            // employee id. For example, editdelete sent from valueee to value_empid and reloads
            // with employerid valueee.
            if (status.equals("True")) {
                Log.e("status", "true");
                Log.e("daily note added", "successfully");
                lastpage = Pref.getValue(getActivity(), "lastPage", "");
                if (lastpage.equalsIgnoreCase("registrationEmployer") || lastpage.matches("registrationEmployer")) {
                    valueee = Pref.getValue(getActivity(), "employerid", "");

                } else if (lastpage.equalsIgnoreCase("registration") || lastpage.matches("registration")) {
                    valueee = Pref.getValue(getActivity(), "employeeId", "");

                } else {
                    valueee = Pref.getValue(getActivity(), "userid", "");

                }
                value_empid = Pref.getValue(getActivity(), "id_profile", "");
                if (cd.isConnectingToInternet()) {
                    String option_check = Pref.getValue(getActivity(), "popUp", "");
                    Log.e("pop up value===>", option_check);
                    if (option_check.equalsIgnoreCase("editdelete")) {
                        new monthlyAttendance().execute("YOUR_API_KEY", "YOUR_ACCESS_TOKEN", value_empid, valueee);
                    } else if (option_check.equalsIgnoreCase("delete")) {
                        new monthlyAttendance().execute("YOUR_API_KEY", "YOUR_ACCESS_TOKEN", valueee, value_empid);
                    }

                } else {
                    Toast.makeText(getActivity(), "Check your internet connection", Toast.LENGTH_LONG).show();
                }

            } else if (status.equals("Failed")) {

                Log.e("failed", "==>");
            }
        }
    }
}
