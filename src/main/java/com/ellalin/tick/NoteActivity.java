/*
 * Lets a user write a note for one calendar date, passed in as the "date" extra in year-month-day
 * form, and send it to the server. onCreate builds a title from that date, fills the editor from a
 * matching entry in the cached "jsonSalary" preference, and wires the set button. The button picks
 * ids from preferences and runs dailynote. When the server answers "True", dailynote runs
 * monthlyAttendance, which rebuilds month_tbl, saves it as JSON, opens a private chat dialog and
 * moves on to ViewPagerActivity. The tasks share valueee, value_empid, month_tbl and dialog2 with
 * the activity, so each step reads what the previous one left in those fields.
 */
package com.ellalin.tick;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.quickblox.chat.QBChatService;
import com.quickblox.chat.QBPrivateChatManager;
import com.quickblox.chat.model.QBDialog;
import com.quickblox.core.QBEntityCallbackImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Everything runs on the UI thread except the two doInBackground methods. Those only write their
 * own task fields and month_tbl, which onPostExecute reads after they finish.
 */
public class NoteActivity extends AppCompatActivity {

    private Button sett;
    /**
     * Spinner that monthlyAttendance shows while the chat dialog is being created; the
     * createDialog callbacks dismiss it.
     */
    private ProgressDialog dialog2;
    /**
     * value_title holds the three-letter month name for the header; slected_date is the raw "date"
     * extra, sent as the last argument to dailynote.
     */
    String value_title,slected_date;
    private TextView tv_title;
    private EditText et_note;
    private ConnectionDetector cd;
    /**
     * Written only by dailynote.onPostExecute; the click handler uses its own local copy instead.
     */
    private String lastpage;
    /**
     * Holds the employer, employee or user id, whichever one the "lastPage" preference selects.
     */
    String valueee;
    /**
     * Profile id read from the "id_profile" preference; it is paired with valueee in every server
     * call.
     */
    String value_empid;
    public static String KEY_STATUS = "status";
    public static String KEY_MESSAGE = "msg";
    private Intent intent;
    /**
     * Gets every note parsed from "jsonSalary", not just the one for this screen's date.
     */
    ArrayList<dailysalary_tbl> ds = new ArrayList<dailysalary_tbl>();
    /**
     * att_tbl and dl_tbl are replaced for each month that monthlyAttendance parses, so after a run
     * they hold only the last month's lists.
     */
    ArrayList<attendance_tbl> att_tbl = new ArrayList<>();
    ArrayList<dailysalary_tbl> dl_tbl = new ArrayList<dailysalary_tbl>();
    /**
     * monthlyAttendance replaces this list on every run, then serialises it and passes it to
     * ViewPagerActivity.
     */
    ArrayList<month_tbl> month_tbl = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note);
        intent = getIntent();
        // Kept unchanged so the same string reaches the server as the note's date.
        slected_date = intent.getStringExtra("date");
        cd = new ConnectionDetector(NoteActivity.this);
        et_note =(EditText) findViewById(R.id.et_note);
        sett =(Button) findViewById(R.id.btn_set);
        tv_title =(TextView) findViewById(R.id.text_title);

        // date is expected as year-month-day
        StringTokenizer tokens = new StringTokenizer(intent.getStringExtra("date"), "-");
        // The tokens are year, month and day. A date with fewer than three dash-separated parts
        // makes nextToken throw NoSuchElementException and stops onCreate.
        String first = tokens.nextToken();
        String second = tokens.nextToken();
        String third = tokens.nextToken();
        Log.e("value value","" +first);
        Log.e("value value","" +second);
        Log.e("value value", "" + third);
        // Both padded and unpadded month numbers are accepted, so "3" and "03" both give "Mar". A
        // value outside 1–12 leaves value_title null, and the header then shows "null".
        if(second.equalsIgnoreCase("01") || second.equalsIgnoreCase("1"))
        {
            value_title = "Jan";
        }
        else  if(second.equalsIgnoreCase("02")  || second.equalsIgnoreCase("2") )
        {
            value_title = "Feb";
        }
        else  if(second.equalsIgnoreCase("03")|| second.equalsIgnoreCase("3"))
        {
            value_title = "Mar";
        }
        else  if(second.equalsIgnoreCase("04")|| second.equalsIgnoreCase("4"))
        {
            value_title = "Apr";
        }
        else  if(second.equalsIgnoreCase("05")|| second.equalsIgnoreCase("5"))
        {
            value_title = "May";
        }
        else  if(second.equalsIgnoreCase("06")|| second.equalsIgnoreCase("6"))
        {
            value_title = "Jun";
        }
        else  if(second.equalsIgnoreCase("07")|| second.equalsIgnoreCase("7"))
        {
            value_title = "Jul";
        }
        else  if(second.equalsIgnoreCase("08") || second.equalsIgnoreCase("8"))
        {
            value_title = "Aug";
        }
        else  if(second.equalsIgnoreCase("09") || second.equalsIgnoreCase("9") )
        {
            value_title = "Sep";
        }
        else  if(second.equalsIgnoreCase("10"))
        {
            value_title = "Oct";
        }
        else  if(second.equalsIgnoreCase("11"))
        {
            value_title = "Nov";
        }
        else  if(second.equalsIgnoreCase("12"))
        {
            value_title = "Dec";
        }
        // With day token "07" and month token "03", the header reads "Write note for 07 Mar"
        // followed by the year token.
        tv_title.setText("Write note for "+ third +" "+value_title+" "+first);

        // The listener acts only when the touched view's id is txt_add_edit.
        et_note.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                // While a finger is down, the parent is told not to intercept, so it does not
                // scroll. The switch below hands control back on ACTION_UP.
                if (v.getId() == R.id.txt_add_edit) {

                    // Disallow the touch request for parent scroll on touch of child view
                    v.getParent().requestDisallowInterceptTouchEvent(true);

                    switch (event.getAction() & MotionEvent.ACTION_MASK) {

                        case MotionEvent.ACTION_UP:
                            // Allow the touch request for parent scroll on touch of child view
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            break;
                    }
                }
                // Returning false leaves the event unconsumed, so the edit field still gets its
                // normal touch handling.
                return false;
            }
        });
        // If this value is missing or is not a JSON array, the constructor below throws. The catch
        // then leaves the editor empty and ds unfilled.
        String jsonSalary = Pref.getValue(NoteActivity.this, "jsonSalary", "");
        try {
            Log.e("calender adapetr", "try ma gayu");
            Log.e("calender adapetr1", "try ma gayu");
            JSONArray jsonArray2 = new JSONArray(jsonSalary);
            Log.e("calender adapetr2", "try ma gayu");
            Log.e("salary array length", "" + jsonArray2.length());

            for (int j = 0; j < jsonArray2.length(); j++) {

                JSONObject jsonObject = jsonArray2.getJSONObject(j);
                dailysalary_tbl dtt1 = new dailysalary_tbl();
                // getString throws when a key is missing, which ends the loop early; entries added
                // before that stay in ds. A JSON null comes back as the text "null", and the check
                // below filters it out.
                String note = jsonObject.getString("note");
                String notedate = jsonObject.getString("note_date");
                Log.e("salarynote==>", note);
                Log.e("salarynote date==>", notedate);

                dtt1.setNote(note);
                dtt1.setNote_date(notedate);

                // This is a whole-string, case-insensitive comparison with the extra, so a padded
                // note_date does not match an unpadded extra. If several entries match, the last
                // non-empty one is the text left in the editor.
                if(dtt1.getNote_date().equalsIgnoreCase(intent.getStringExtra("date")))
                {
                    if((!dtt1.getNote().equals("") &&  !dtt1.getNote().equalsIgnoreCase("null"))) {
                        Log.e("value blank nathi", "==>");
                        et_note.setText("" + dtt1.getNote());
                    }
                }
                // Added whether or not the date matched.
                ds.add(dtt1);
            }
            } catch (JSONException e) {
                Log.e("calender adapetr", "else ma gayu");
                e.printStackTrace();
            }

        sett.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("value mali selected date", "" + intent.getStringExtra("date"));
                // Connectivity is checked before any preference is read; when offline, only a
                // toast appears.
                if (cd.isConnectingToInternet()) {
                    if (et_note.getText().length() >= 0 && (!et_note.getText().equals("")) && (!et_note.getText().equals("null"))) {

                        // Same id selection as in dailynote.onPostExecute: "registrationEmployer"
                        // picks "employerid", "registration" picks "employeeId", and any other
                        // value picks "userid".
                        String lastpage = Pref.getValue(NoteActivity.this, "lastPage", "");
                        if (lastpage.equalsIgnoreCase("registrationEmployer") || lastpage.matches("registrationEmployer")) {
                            valueee = Pref.getValue(NoteActivity.this, "employerid", "");
                        } else if ((lastpage.equalsIgnoreCase("registration") || lastpage.matches("registration"))) {
                            valueee = Pref.getValue(NoteActivity.this, "employeeId", "");
                        } else
                            valueee = Pref.getValue(NoteActivity.this, "userid", "");
                        value_empid = Pref.getValue(NoteActivity.this, "id_profile", "");
                        Log.e("employee id==>", "" + value_empid);
                        // "popUp" picks the mode; any value other than "editdelete" or "delete"
                        // makes the click do nothing, with no toast.
                        String option_check = Pref.getValue(NoteActivity.this, "popUp", "");
                        Log.e("pop up value===>", option_check);

                        // The check uses the untrimmed text, so spaces-only input passes it and is
                        // then sent as an empty string after trim.
                        String check = et_note.getText().toString();
                        if (option_check.equalsIgnoreCase("editdelete")) {
                            if (check.equalsIgnoreCase("null") || check.equalsIgnoreCase("") || check.isEmpty()) {
                                Toast.makeText(NoteActivity.this, "Please enter something", Toast.LENGTH_LONG).show();
                            } else {
                                Log.e("edit delete called", "==>");
                                // In "editdelete" mode, valueee goes as the sender id and
                                // value_empid as the receiver id.
                                new dailynote().execute("YOUR_API_KEY", "YOUR_ACCESS_TOKEN", valueee, value_empid, et_note.getText().toString().trim(), slected_date);
                            }
                        } else if (option_check.equalsIgnoreCase("delete")) {
                            if (check.equalsIgnoreCase("null") || check.equalsIgnoreCase("") || check.isEmpty()) {
                                Toast.makeText(NoteActivity.this, "Please enter something", Toast.LENGTH_LONG).show();

                            } else {
                                Log.e("delete called", "==>");
                                // In "delete" mode the two ids are swapped: value_empid is the
                                // sender and valueee is the receiver.
                                new dailynote().execute("YOUR_API_KEY", "YOUR_ACCESS_TOKEN", value_empid, valueee, et_note.getText().toString().trim(), slected_date);
                            }
                        }
                    } else {
                        Toast.makeText(NoteActivity.this, "enter some data", Toast.LENGTH_LONG).show();
                    }
                }
                else
                {
                    Toast.makeText(NoteActivity.this, "check your internet connection", Toast.LENGTH_LONG).show();
                }
            }
        });
        }

    /**
     * Closes the screen only for the btn_cncl view; any other view id is ignored.
     */
    public void finishActivty(View v) {
        switch (v.getId()) {
            case R.id.btn_cncl:
                finish();
                break;
        }
    }

    /**
     * Loads monthly attendance. Args are api key, access token, employee id and employer id. Each
     * run replaces month_tbl, and each month gets its own attendance and note lists.
     */
    class monthlyAttendance extends AsyncTask<String, String, String> {
        ProgressDialog dialog;
        JSONObject json;
        /**
         * Returned from doInBackground, and also read directly by onPostExecute for the failure
         * toast.
         */
        String erroMessage = "";
        /**
         * Stays "" if the response is null or the status cannot be read, and in that case
         * onPostExecute ends after dismissing the spinner.
         */
        String status = "";
        String joiningdate = "";
        String message = "";
        String apikey = "YOUR_API_KEY";
        String phn = "";
        String accesstoken="";
        String empid="";
        String employerid="";
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Not cancelable, so the user cannot leave the spinner until onPostExecute dismisses
            // it.
            dialog = new ProgressDialog(NoteActivity.this, R.style.MyTheme);
            dialog.setCancelable(false);
            dialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            // Expected order: api key, access token, employee id, employer id; fewer than four
            // args throws ArrayIndexOutOfBoundsException.
            apikey = args[0];
            accesstoken = args[1];
            empid = args[2];
            employerid = args[3];

            Log.e("monthly", employerid);
            UserFunctions userFunction = new UserFunctions();
            // Blocking network call, made on the background thread; a null result is reported as
            // "server not working".
            JSONObject json = userFunction.MonthlyAttendance(apikey, accesstoken, empid, employerid);
            try {

                if (json != null) {
                    Log.e("json is not null", "==>");
                    // A missing "status" key throws JSONException, which is caught below and
                    // leaves status empty.
                    if (json.getString(KEY_STATUS) != null) {
                        Log.e("truee", "==>");
                        status = json.getString(KEY_STATUS);
                        // Must match the case exactly; "true" counts as not successful.
                        if (status.equals("True")) {
                            Log.e("truee", "==>");
                            joiningdate =json.getString("Joining Date");

                            JSONArray jsonarray = json.getJSONArray("data");
                            // A fresh list replaces the field. AsyncTask runs onPostExecute only
                            // after this method returns, so the UI thread reads the finished list.
                            month_tbl = new ArrayList<month_tbl>();

                            for (int i = 0; i < jsonarray.length(); i++) {
                                Log.e("array lengthhhh", "" + jsonarray.length());
                                // Rewritten on every pass with the same total number of months.
                                Pref.setValue(NoteActivity.this, "count", "" + jsonarray.length());

                                JSONObject jsonObj = jsonarray.getJSONObject(i);
                                JSONObject json1 = jsonObj.getJSONObject("month");
                                Log.e("", "" + json1.length());
                                month_tbl month1_tbl = new month_tbl();
                                // The assignment inside the call points the att_tbl field at this
                                // month's new list, so the attendance loop below fills only this
                                // month. The next line does the same for dl_tbl.
                                month1_tbl.setAt_tbl(att_tbl = new ArrayList<attendance_tbl>());
                                month1_tbl.setds_tbl(dl_tbl = new ArrayList<dailysalary_tbl>());


                                // optString gives "" for a missing key. getJSONArray below throws
                                // instead, which ends parsing; months added before that stay in
                                // month_tbl.
                                month1_tbl.setCountday(json1.optString("countday"));
                                month1_tbl.setWorkingday(json1.optString("workingday"));
                                month1_tbl.setSalaryy(json1.optString("salary"));
                                month1_tbl.setCountsalary(json1.optString("countsalary"));
                                month1_tbl.setYearmonth(json1.optString("yearmonth"));
                                month1_tbl.setSalarynote(json1.optString("salarynote"));




                                JSONArray attendanceArray = json1.getJSONArray("attendancedata");
                                Log.e("attendance length", "=== >" + attendanceArray.length());
                                // Overwritten for each month, so it ends up as the last month's
                                // attendance count.
                                Pref.setValue(NoteActivity.this, "attendacearray", attendanceArray.length());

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
                                // Like "attendacearray", this ends up holding the last month's
                                // note count.
                                Pref.setValue(NoteActivity.this, "dailynotearray", salArray.length());

                                for (int j = 0; j < salArray.length(); j++) {

                                    JSONObject mJsonObject = salArray.getJSONObject(j);
                                    dailysalary_tbl ds1_tbl = new dailysalary_tbl();

                                    ds1_tbl.setNote(mJsonObject.optString("note"));
                                    ds1_tbl.setNote_date(mJsonObject.optString("note_date"));

                                    Log.e("note value", "" + mJsonObject.optString("note"));
                                    Log.e("note date", "" + mJsonObject.optString("note_date"));
                                    dl_tbl.add(ds1_tbl);


                                    month1_tbl.setds_tbl(dl_tbl);
                                    Log.e("added", "==>");
                                    Log.e("ek var thayu", "==>");
                                }

                                // The month is added only after both its attendance and note
                                // arrays have been parsed.
                                month_tbl.add(month1_tbl);
                                Log.e("month tbale size", "" + month_tbl.size());
                            }
                        }
                        else {
                            Log.e("frist else", "==>");
                            // Any status other than "True" takes its error text from "msg"; if
                            // "msg" is missing, the catch leaves erroMessage empty.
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

            return erroMessage;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // Dismiss failures are logged, not thrown, so the steps below still run.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();

                } } catch (Exception ee) {
                Log.e("", ""+ee.getMessage());
            }
            // Only "True" and "Failed" lead to any action; any other status, including the empty
            // one left by a parse error or null response, ends here without a message.
            if (status.equals("True")) {
                try {
                    // Uses the activity's dialog2 field so the createDialog callbacks can reach it
                    // and dismiss it later.
                    dialog2 = new ProgressDialog(NoteActivity.this, R.style.MyTheme);
                    dialog2.setCancelable(false);
                    dialog2.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
                    dialog2.show();
                } catch (Exception ee) {
                    Log.e("", ee.getMessage());
                }
                Log.e("post execute", "===>");


                Log.e("joining datee", "" + joiningdate);
                Pref.setValue(NoteActivity.this,"JoiningDate",joiningdate);
                Pref.setValue(NoteActivity.this,"Home","HomeFragment");




                // The whole month list is saved as a Gson JSON array under "MyObject"; commit
                // writes it synchronously on the UI thread.
                SharedPreferences appSharedPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                SharedPreferences.Editor prefsEditor = appSharedPrefs.edit();
                Gson gson = new Gson();
                String json = gson.toJson(month_tbl);
                Log.e("=== String json===",""+json);
                Log.e("length",""+json.length());


                String json1= json.substring(1, json.length() -1);

                json1.trim();

                Log.e("length-==>",""+json1);


                Log.e("===",""+json1);
                prefsEditor.putString("MyObject", json);
                prefsEditor.commit();
                // Defaults to 0 when "chatIdCal" was never stored; that value is passed on to
                // createDialog unchanged.
                Integer chatid = Pref.getValue(NoteActivity.this,"chatIdCal",0);


                QBPrivateChatManager privateChatManager = QBChatService.getInstance().getPrivateChatManager();

                Log.e("before dialog1","==>");
                Log.e("chat idd", "" + chatid);

                // createDialog returns at once; navigation happens only in onSuccess, and onError
                // keeps the user on this screen.
                privateChatManager.createDialog(chatid, new QBEntityCallbackImpl<QBDialog>() {
                    @Override
                    public void onSuccess(final QBDialog dialog, Bundle args) {
                        try {
                            if (dialog2.isShowing()) {
                                dialog2.dismiss();
                            }
                        }
                        catch (Exception e) {}
                        Log.e("create new dialog", "success");
                        Log.e("dialog id","" +dialog.getDialogId());


                        // The dialog id is saved under "DialogIdDelete" before navigating.
                        Pref.setValue(NoteActivity.this, "DialogIdDelete", dialog.getDialogId());
                        Intent intent1 = new Intent(NoteActivity.this,ViewPagerActivity.class);
                        // CLEAR_TOP together with NEW_TASK brings ViewPagerActivity forward, with
                        // the activities above it in the stack removed.
                        intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The freshly built month list and the chat dialog are passed along as
                        // extras.
                        intent1.putExtra("arraylist", month_tbl);
                        intent1.putExtra("dialog1", dialog);
                        Log.e("intent dialog1", "" + dialog.getOccupants());

                        startActivity(intent1);
                        try{
                            if(dialog2.isShowing())
                            {
                                dialog2.dismiss();
                            }
                        }
                        catch (Exception e)
                        {
                            Log.e("dialog catch","==>");
                        }
                        Log.e("chat dialog","" +dialog.getOccupants());
                    }

                    @Override
                    public void onError(List<String> errors) {
                        try {
                            if (dialog2.isShowing()) {
                                dialog2.dismiss();
                            }
                        }
                        catch (Exception e) {}
                        Log.e("create new dialog", "failure");
                    }
                });



            } else if (status.equals("Failed")) {

                // Shows the server's "msg" text, or an empty toast if that could not be read.
                Toast.makeText(NoteActivity.this, erroMessage, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Sends one note to the server. Args are api key, access token, from id, to id, note text and
     * date. When the status is "True", it starts monthlyAttendance to reload the month data.
     */
    class dailynote extends AsyncTask<String, String, String> {
        /**
         * Separate from the activity's dialog2 field; this task shows and dismisses only its own
         * spinner.
         */
        ProgressDialog dialog2;
        JSONObject json;
        String erroMessage = "";
        /**
         * Set before "msg" is read, so a response with a status but no "msg" still keeps its
         * status.
         */
        String status = "";
        String note = "";
        String name = "";
        String fromid = "";
        String userId = "";
        String qrcode = "";
        String mailid = "";
        String gender = "";
        String lati = "";
        String message = "";
        String longi = "";
        String apikey = "YOUR_API_KEY";
        String Namevalue = "";
        String phn = "";
        String devicetype = "";
        String toid = "";
        String udid = "";
        String userRole = "";
        String propic = "";
        String accesstoken;
        String date="";
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog2 = new ProgressDialog(NoteActivity.this, R.style.MyTheme);
            dialog2.setCancelable(false);
            dialog2.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
            dialog2.show();
        }

        @Override
        protected String doInBackground(String... args) {
            // Callers decide which of valueee and value_empid is the from id and which is the to
            // id, depending on the "popUp" mode.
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
            // Blocking network call on the background thread; a null response becomes "server not
            // working".
            JSONObject json = userFunction.dailynote(apikey, accesstoken, fromid,toid,note,date);
            try {

                if (json != null) {
                    // A missing "status" throws JSONException, which is caught below and leaves
                    // status empty, so onPostExecute does nothing after the spinner.
                    if (json.getString(KEY_STATUS) != null) {
                        status = json.getString(KEY_STATUS);

                        // If "msg" is missing, this throws after status is already set, so a
                        // "True" status still leads to the reload.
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
                // Dismiss failures are only logged, so the status handling below still runs.
                if(dialog2.isShowing())
                {
                    dialog2.dismiss();
                }
            }
            catch (Exception e)
            {
                Log.e("dialog catch","==>");
            }
            Log.e("change phone number", "" + phn);
            if (status.equals("True")) {
                Log.e("status","true");
                Log.e("daily note added", "successfully");
                // The ids are worked out again from preferences, using the same lastPage rules as
                // the click handler.
                lastpage = Pref.getValue(NoteActivity.this, "lastPage", "");
                if (lastpage.equalsIgnoreCase("registrationEmployer") || lastpage.matches("registrationEmployer")) {
                    valueee = Pref.getValue(NoteActivity.this, "employerid", "");
                } else if ((lastpage.equalsIgnoreCase("registration") || lastpage.matches("registration")))
                    valueee = Pref.getValue(NoteActivity.this, "employeeId", "");

                else
                    valueee = Pref.getValue(NoteActivity.this, "userid", "");
                value_empid = Pref.getValue(NoteActivity.this, "id_profile", "");
                // Connectivity is checked again before the follow-up request; when offline, the
                // note stays sent but no reload happens.
                if (cd.isConnectingToInternet()) {
                    String option_check = Pref.getValue(NoteActivity.this, "popUp", "");
                    Log.e("pop up value===>", option_check);
                    // "editdelete" passes value_empid as the employee id and valueee as the
                    // employer id, and "delete" swaps them. Any other popUp value skips the
                    // reload.
                    if (option_check.equalsIgnoreCase("editdelete")) {
                        new monthlyAttendance().execute("YOUR_API_KEY", "YOUR_ACCESS_TOKEN", value_empid, valueee);
                    } else if (option_check.equalsIgnoreCase("delete")) {
                        new monthlyAttendance().execute("YOUR_API_KEY", "YOUR_ACCESS_TOKEN", valueee, value_empid);
                    }
                }
                else
                {
                    Toast.makeText(NoteActivity.this, "Check your internet connection", Toast.LENGTH_LONG).show();
                }

            } else if (status.equals("Failed")) {
                Log.e("failed","==>");

            }
        }
    }
}
