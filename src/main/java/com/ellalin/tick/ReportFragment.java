/*
 * Shows a monthly attendance and salary summary for months passed in the fragment's arguments, and
 * lets the user save a salary note, share the summary as text, or ask the server to email a
 * report. Choosing a month in the spinner fills the day and salary labels and sets nm, year and
 * monthToSend, which the save, share and mail handlers read later, so a month must be selected
 * before those clicks. Saving a note runs EmpSalaryReport, and the dialog from showMailPopUp runs
 * EmpMonthlyReport. Both call UserFunctions in the background and update the views in
 * onPostExecute. Stored preferences (lastPage, Home, id_profile and others) decide which ids are
 * sent and which note views are visible.
 */
package com.ellalin.tick;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link ReportFragment.OnFragmentInteractionListener4} interface
 * to handle interaction events.
 * Use the {@link ReportFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ReportFragment extends Fragment {
    /**
     * Argument keys read in onCreate. newInstance sets no arguments, so mParam1 and mParam2 stay
     * null for fragments made that way.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    TextView day,salary,line;
    Typeface typeRobotoLight,typeRobotoMedium;
    ImageView send_mail,share_wp,save_salary,img_edit,img_save;

    Spinner spn_month;

    /**
     * Backing list for the spinner and its adapter. The position passed to onItemSelected indexes
     * straight into it, so the adapter must be built from this same list.
     */
    ArrayList<month_tbl> mn = new ArrayList<month_tbl>();
    LinearLayout display_linear,linear_original;
    private String mParam1;
    private String mParam2;
    TextView label_day,label_salary,tv,tv1,displa_salary_note;
    private OnFragmentInteractionListener4 mListener;
    /**
     * Static, so one value is shared by every instance and the last selection wins. It holds the
     * month name, a space and the four-digit year, and the share handler puts it in the header
     * line.
     */
    public static String monthToSend="";
    /**
     * JSON keys read from the server response by both AsyncTask classes below.
     */
    public static String KEY_STATUS = "status";
    public static String KEY_MESSAGE = "msg";
    /**
     * dt is set once in onCreateView. nm is the English month name from the current selection.
     * mnth is the two-digit month re-derived from nm before each request. valueee is the id chosen
     * by the lastPage pref, and value_empid comes from id_profile.
     */
    String dt="",month,nm,mnth,value_empid,valueee;
    spinnerAdapter mAdapter;
    String emailPattern,mail;
    public String TAG="ReportFragment";
    String lastpage,pageredirect,emailid;
    private boolean isViewShown = false;
    EditText salarynote,et_mail,edit_salalry_note;
    /**
     * Note text from the last save attempt. EmpSalaryReport.onPostExecute writes it back into
     * edit_salalry_note, so it must not change while a save is running.
     */
    String salarynot;
    LinearLayout linearLayout,linearLayout1;
    ConnectionDetector cd;
    Context mcontext;
    String salary_value,day_value,year;
    private View viewLine;
    /**
     * Mail dialog built by showMailPopUp. EmpMonthlyReport dismisses it on success, and that task
     * is only started from this dialog's send button.
     */
    Dialog dialog1;
    Button send,cancel;
    /**
     * Creates a new instance of this fragment.
     *
     * @return A new instance of fragment ReportFragment.
     */
    public static ReportFragment newInstance() {
    	// No arguments are set here, so getArguments() is null and mn stays empty.
    	ReportFragment fragment = new ReportFragment();
        return fragment;
    }


    public ReportFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
    	super.onActivityCreated(savedInstanceState);
    	  Log.e("activity created","report fragment");
    	  InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
          imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View v= inflater.inflate(R.layout.fragment_report, container, false);
        // Connectivity helper checked before each network request. When it reports no connection,
        // the handlers only show a toast.
        cd = new ConnectionDetector(getActivity());

        typeRobotoLight = Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/Roboto-Light.ttf");
        typeRobotoMedium = Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/Roboto-Medium.ttf");
        // Formatted once, when the view is created, so every save sent from this view carries this
        // timestamp rather than the click time. The HH pattern gives hours 0–23.
        dt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        Log.e("date full value", "" + dt);

        viewLine=v.findViewById(R.id.viewLine);

        day=(TextView)v.findViewById(R.id.days_report);
        day.setTypeface(typeRobotoLight);

        salary=(TextView)v.findViewById(R.id.salary_report);
        salary.setTypeface(typeRobotoLight);

        label_day=(TextView)v.findViewById(R.id.label_day);
        label_day.setTypeface(typeRobotoLight);

        label_salary=(TextView)v.findViewById(R.id.label_salary);
        label_salary.setTypeface(typeRobotoLight);

        salarynote=(EditText) v.findViewById(R.id.txt_add_edit_report);
        send_mail=(ImageView)v.findViewById(R.id.mail_send);
        img_edit=(ImageView)v.findViewById(R.id.img_edit);
        img_save=(ImageView)v.findViewById(R.id.img_save);
        displa_salary_note=(TextView)v.findViewById(R.id.tv_salarynote);
        save_salary=(ImageView)v.findViewById(R.id.save_salary_note);
        edit_salalry_note=(EditText)v.findViewById(R.id.txt_edit_report);
        share_wp=(ImageView)v.findViewById(R.id.share_wp);
        tv1=(TextView)v.findViewById(R.id.tv_salarynoteee);
        linearLayout=(LinearLayout)v.findViewById(R.id.linear_salarynote);
        linear_original=(LinearLayout)v.findViewById(R.id.linear_original);
        linearLayout1=(LinearLayout)v.findViewById(R.id.linear_salarynote1);
        display_linear=(LinearLayout)v.findViewById(R.id.display_linear);
        line=(TextView)v.findViewById(R.id.line);
        Bundle b=getArguments();
        // Replaces the calling thread's StrictMode policy with one that permits everything, so
        // disk or network work on that thread raises no StrictMode penalty. The two report
        // requests below still run in AsyncTask background threads.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // Chooses which stored id becomes valueee, comparing case-insensitively:
        // "registrationEmployer" reads employerid, "registration" reads employeeId, and any other
        // lastPage value reads userid.
        lastpage= Pref.getValue(getActivity(), "lastPage", "");
        if(lastpage.equalsIgnoreCase("registrationEmployer")||lastpage.matches("registrationEmployer")){
            valueee= Pref.getValue(getActivity(), "employerid", "");

        }
        else if(lastpage.equalsIgnoreCase("registration")||lastpage.matches("registration")){
            valueee= Pref.getValue(getActivity(), "employeeId","");

        }

        else{
            valueee= Pref.getValue(getActivity(), "userid", "");
        }
        Log.e("if above : pref value", "");
        // "HomeFragment" shows the note entry field, its divider and the edit icon.
        // "HomeFragmentEmployee" hides the note fields and both the share and mail icons. Any
        // other value leaves the visibility set in the layout.
        String val=Pref.getValue(getActivity(), "Home", "");
        if (val.equalsIgnoreCase("HomeFragment")){
            Log.e("if : gayu","==>");

            Log.e("if salary issue","==>");
            displa_salary_note.setVisibility(View.GONE);
            salarynote.setVisibility(View.VISIBLE);
            viewLine.setVisibility(View.VISIBLE);
            salarynote.setMovementMethod(new ScrollingMovementMethod());
            tv1.setVisibility(View.GONE);
            img_edit.setVisibility(View.VISIBLE);

        }

        else if(val.equalsIgnoreCase("HomeFragmentEmployee")){
            Log.e("else : gayu","==>");

            salarynote.setVisibility(View.GONE);
            viewLine.setVisibility(View.GONE);
            tv1.setVisibility(View.GONE);
            displa_salary_note.setVisibility(View.GONE);
            send_mail.setVisibility(View.GONE);
            share_wp.setVisibility(View.GONE);

        }
        // Paired with valueee in both requests. Which one is sent as the employee id and which as
        // the employer id depends on the Home pref (see the mail send handler).
        value_empid= Pref.getValue(getActivity(), "id_profile", "");
        Log.e("employee id==>",""+value_empid);
        Log.e("alex id",""+valueee);
        salarynote.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Let the note field scroll inside the parent until the finger is lifted
                if (v.getId() == R.id.txt_add_edit_report) {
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
        // Same scroll handling as the note entry field, applied to the field that shows an already
        // saved note.
        edit_salalry_note.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() == R.id.txt_edit_report) {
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
        // Only logs focus changes. Focus is cleared by the save handlers before they send.
        salarynote.setOnFocusChangeListener(new OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    Log.e("focus malyu","==");
                }
                else{
                    Log.e("focus lost","==");
                }
            }
        });

        // Puts the saved note into edit mode: enables the field, gives it the text-box background
        // and swaps the edit icon for the save icon. A successful EmpSalaryReport disables the
        // field again and shows img_edit.
        img_edit.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                edit_salalry_note.setEnabled(true);
                edit_salalry_note.setBackgroundResource(R.drawable.textbox_bg);
                edit_salalry_note.setText(edit_salalry_note.getText().toString());
                img_edit.setVisibility(View.GONE);
                img_save.setVisibility(View.VISIBLE);
            }
        });



        // Sends the edited text of an existing note. It reads edit_salalry_note without trimming,
        // unlike save_salary, which trims the first-entry field.
        img_save.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                salarynote.clearFocus();
                if(cd.isConnectingToInternet()){
                    salarynot=edit_salalry_note.getText().toString();
                    // An empty field shows the "Enter Salary Note" toast. Text of only spaces
                    // passes this check here, because this handler does not trim.
                    if(!salarynot.equalsIgnoreCase("")&&!salarynot.isEmpty()){

                        // Converts nm back to a two-digit month, for example "March" to "03". nm
                        // is set only by onItemSelected. If it matches none of these names, mnth
                        // keeps its previous value.
                        if(nm.equalsIgnoreCase("January")){
                            mnth="01";

                        }
                        else if(nm.equalsIgnoreCase("February")){
                            mnth="02";
                        }
                        else if(nm.equalsIgnoreCase("March")){
                            mnth="03";
                        }
                        else if(nm.equalsIgnoreCase("April")){
                            mnth="04";
                        }
                        else if(nm.equalsIgnoreCase("May")){
                            mnth="05";
                        }
                        else if(nm.equalsIgnoreCase("June")){
                            mnth="06";
                        }
                        else if(nm.equalsIgnoreCase("July")){
                            mnth="07";
                        }
                        else if(nm.equalsIgnoreCase("August")){
                            mnth="08";
                        }
                        else if(nm.equalsIgnoreCase("September")){
                            mnth="09";
                        }

                        else if(nm.equalsIgnoreCase("October")){
                            mnth="10";
                        }

                        else if(nm.equalsIgnoreCase("November")){
                            mnth="11";
                        }
                        else if(nm.equalsIgnoreCase("December")){
                            mnth="12";
                        }

                        // The argument order matches args[0] to args[7] in
                        // EmpSalaryReport.doInBackground: key, token, employee id, employer id,
                        // month, year, note, timestamp.
                        new EmpSalaryReport().execute("YOUR_API_KEY","YOUR_ACCESS_TOKEN",value_empid,valueee,mnth,year,salarynot,dt);
                    }

                    else{
                        Toast.makeText(getActivity(), "Enter Salary Note", Toast.LENGTH_LONG).show();

                    }

                }

                else{
                    Toast.makeText(getActivity(), "Check your interent connection", Toast.LENGTH_LONG).show();

                }

            }
        });


        // Builds a plain-text attendance summary from the labels currently on screen and offers it
        // to the com.whatsapp package through a chooser.
        share_wp.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                PackageManager pm=getActivity().getPackageManager();
                try {
                    String employerName,employeeName;

                    String header_text="Kindly find the attendance report of "+ ReportFragment.monthToSend
                                        +" below.";
                    // substring(8) drops "working " from the label set in onItemSelected. For
                    // example, "working out of 26 Days" becomes "out of 26 Days", so days reads
                    // "20 Days(out of 26 Days)".
                    String days=day.getText().toString()+"("+label_day.getText().toString().substring(8)+")";
                    // substring(10) drops "salary for" (10 characters) from the trimmed label, so
                    // "salary for 12 days from 9000" gives " 12 days from 9000". Changing either
                    // label's wording in onItemSelected shifts these offsets.
                    String sal="Rs "+salary.getText().toString()+"(for"
                            +label_salary.getText().toString().trim().substring(10)+")";
                    // Which pref supplies each name depends on the Home pref.
                    if(Pref.getValue(getActivity(), "Home", "").equalsIgnoreCase("HomeFragment")) {
                        employeeName = Pref.getValue(getActivity(), "name_profile", "");
                        employerName = Pref.getValue(getActivity(), "fullName", "");
                    } else {
                        employeeName = Pref.getValue(getActivity(), "fullName", "");
                        employerName  = Pref.getValue(getActivity(), "name_profile", "");
                    }
                    // The note is the trimmed text of the saved-note field, or "N.A" when that
                    // field is empty. A note of only spaces trims to an empty string and is sent
                    // empty.
                    String noteEmp="";
                    if(!edit_salalry_note.getText().toString().equalsIgnoreCase("")){
                        noteEmp=edit_salalry_note.getText().toString().trim();
                    }
                    else{
                        noteEmp="N.A";
                    }
                    Log.e("Header Text",header_text);
                    Log.e("Attendance days", days);
                    Log.e("Apprx Salary", sal);
                    Log.e("Employee Name", employeeName);
                    Log.e("Salary Note",noteEmp);
                    Log.e("employerName", employerName);

                    // ACTION_SEND with a text/plain type carries the message in EXTRA_TEXT, which
                    // is added below.
                    Intent waIntent = new Intent(Intent.ACTION_SEND);
           		   	waIntent.setType("text/plain");

                    // The sections are separated by blank lines, and the message ends with
                    // link_val. link_val is an instance field initialised at declaration, so it is
                    // already set when this listener runs.
                    String strToSend = header_text+
                            "\n\nEmployer Name:\n"+employerName+
                            "\n\nEmployee Name:\n"+employeeName+
                                "\n\nAttendance Days:\n"+days+
                                "\n\nApprox Salary:\n"+sal+
                                "\n\nSalary Note:\n"+noteEmp +
                                "\n\nThank You."+
                                "\nRegards," +
                                "\nTick App" +
                                "\nDownload tick app from"+
                                "\n"+ link_val ;

                    Log.e("Message to share",strToSend);
                    // Throws if WhatsApp is not installed
                    pm.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);

                    // setPackage limits the chooser to that one package. Any exception in this try
                    // block lands in the catch and shows the same not-installed toast. That
                    // includes the getPackageInfo failure and a substring index error from a
                    // shorter label.
                    waIntent.setPackage("com.whatsapp");

                    waIntent.putExtra(Intent.EXTRA_TEXT, strToSend);
           	    startActivity(Intent.createChooser(waIntent, "Share with"));
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "WhatsApp not Installed", Toast.LENGTH_SHORT).show();
                }
            }
        });




        // First-time save of a note for the selected month, taken from the entry field shown when
        // the month has no note yet. It hides the keyboard before checking the connection.
        save_salary.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.e("clicked","report");
                hideSoftKeyboard(getActivity(),v);
                salarynote.clearFocus();
                if(cd.isConnectingToInternet()){

                    // The text is trimmed here, so a note of only spaces becomes empty and is
                    // rejected by the next check.
                    salarynot=salarynote.getText().toString().trim();
                    if(!salarynot.equalsIgnoreCase("")&&!salarynot.isEmpty()){

                        if(nm.equalsIgnoreCase("January")){
                            mnth="01";

                        }
                        else if(nm.equalsIgnoreCase("February")){
                            mnth="02";
                        }
                        else if(nm.equalsIgnoreCase("March")){
                            mnth="03";
                        }
                        else if(nm.equalsIgnoreCase("April")){
                            mnth="04";
                        }
                        else if(nm.equalsIgnoreCase("May")){
                            mnth="05";
                        }
                        else if(nm.equalsIgnoreCase("June")){
                            mnth="06";
                        }
                        else if(nm.equalsIgnoreCase("July")){
                            mnth="07";
                        }
                        else if(nm.equalsIgnoreCase("August")){
                            mnth="08";
                        }
                        else if(nm.equalsIgnoreCase("September")){
                            mnth="09";
                        }

                        else if(nm.equalsIgnoreCase("October")){
                            mnth="10";
                        }

                        else if(nm.equalsIgnoreCase("November")){
                            mnth="11";
                        }
                        else if(nm.equalsIgnoreCase("December")){
                            mnth="12";
                        }

                        // Same request as the edit save above, but it carries the trimmed text
                        // from the first-entry field.
                        new EmpSalaryReport().execute("YOUR_API_KEY","YOUR_ACCESS_TOKEN",value_empid,valueee,mnth,year,salarynot,dt);
                    }

                    else{
                        Toast.makeText(getActivity(), "Enter Salary Note", Toast.LENGTH_LONG).show();

                    }

                }

                else{
                    Toast.makeText(getActivity(), "Check your interent connection", Toast.LENGTH_LONG).show();

                }



            }
        });

        // Opens the mail dialog. The request itself starts only from that dialog's send button.
        send_mail.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showMailPopUp(getActivity());
            }
        });



        Log.e("B==>",""+b);
        // mn is assigned only here. newInstance() passes no arguments, so a fragment made that way
        // hands an empty list to the adapter. When present, the list must hold at least one
        // month_tbl, since mn.get(0) is read unconditionally.
        if(b!=null)
      {
            // getSerializable returns a Serializable, which is cast to a raw ArrayList. If an
            // element is not a month_tbl, the error shows up only when a getter is called on it.
            mn = (ArrayList) b.getSerializable("month");
            Log.e("size====>",""+mn.size());
            Log.e("values========>", mn.get(0).getWorkingday());
            Log.e("values========>", mn.get(0).getYearmonth());
            Log.e("values=========>", mn.get(0).getCountday());
            Log.e("values=========>",mn.get(0).getSalaryy());

            Log.e("values==========>", mn.get(0).getCountsalary());
        }
        // The count pref is read only for logging and does not affect the report.
        String countval= Pref.getValue(getActivity(), "count", "");
        Log.e("count value=======>",countval);

            spn_month=(Spinner)v.findViewById(R.id.spinner_report);
                // When the adapter is set on a non-empty list, the spinner selects position 0 on
                // its first layout and calls onItemSelected. That first call sets nm, year and the
                // labels before the user can click.
                mAdapter = new spinnerAdapter(getActivity(),mn);
                spn_month.setAdapter(mAdapter);


                spn_month.setOnItemSelectedListener(new OnItemSelectedListener() {

                // Expects getYearmonth to start with a four-digit year, a separator and a
                // two-digit month. Characters 0 to 3 become year and characters 5 to 6 become
                // month. A shorter string makes substring throw.
                @Override
                public void onItemSelected(AdapterView<?> parent, View view,
                                           int position, long id) {
                    Log.e("report fragmenttt===>", "" + mn.get(position).getCountday());
                    Log.e("report fragmenttt===>", "" + mn.get(position).getWorkingday());
                    Log.e("report fragmenttt===>", "" + mn.get(position).getCountsalary());
                    Log.e("report fragmenttt===>", "" + mn.get(position).getSalaryy());

                    month = "" + mn.get(position).getYearmonth().substring(5, 7);
                    year = "" + mn.get(position).getYearmonth().substring(0, 4);
                    Log.e("year at report", "" + year);
                    Log.e("month at report", "" + month);

                    // Maps the two-digit month to its English name, for example "03" to "March". A
                    // value outside 01 to 12 leaves nm as it was before, which is null on the
                    // first selection.
                    if (month.equalsIgnoreCase("01") || month.equalsIgnoreCase("1")) {
                        nm = "January";

                    } else if (month.equalsIgnoreCase("02") || month.equals("2")) {
                        nm = "February";

                    } else if (month.equalsIgnoreCase("03") || month.equalsIgnoreCase("3")) {
                        nm = "March";

                    } else if (month.equalsIgnoreCase("04") || month.equalsIgnoreCase("4")) {
                        nm = "April";

                    } else if (month.equalsIgnoreCase("05") || month.equalsIgnoreCase("5")) {
                        nm = "May";

                    } else if (month.equalsIgnoreCase("06") || month.equalsIgnoreCase("6")) {
                        nm = "June";

                    } else if (month.equalsIgnoreCase("07") || month.equalsIgnoreCase("7")) {
                        nm = "July";

                    } else if (month.equalsIgnoreCase("08") || month.equalsIgnoreCase("8")) {
                        nm = "August";

                    } else if (month.equalsIgnoreCase("09") || month.equalsIgnoreCase("9")) {
                        nm = "September";

                    } else if (month.equalsIgnoreCase("10")) {
                        nm = "October";

                    } else if (month.equalsIgnoreCase("11")) {
                        nm = "November";

                    } else if (month.equalsIgnoreCase("12")) {
                        nm = "December";

                    }
                    // The shared report names the selected month.
                    monthToSend = nm + " " + year;
                    String countDay = (mn.get(position).getCountday()).toString();
                    Log.e("number", "" + countDay);
                    // parseInt throws NumberFormatException on a non-numeric count. Since it
                    // accepted countDay, the replaceAll calls below can only strip a leading sign.
                    int num = Integer.parseInt(countDay);
                    Log.e("number1", "" + countDay);
                    // Counts above 1 get the plural wording and 0 or 1 get the singular. For
                    // example, "12" gives "12 Days" and "salary for 12 days from <salary>". A
                    // negative count updates neither label.
                    if (num > 1) {
                        Log.e("number if", "");
                        day.setText(mn.get(position).getCountday().replaceAll("[^\\d.]", "") + " Days");
                        label_salary.setText("salary for " + mn.get(position).getCountday() + " days from " + mn.get(position).getSalaryy());
                    } else if (num == 1 || num == 0) {
                        Log.e("number else if", "");
                        day.setText(mn.get(position).getCountday().replaceAll("[^\\d.]", "") + " Day");
                        label_salary.setText("salary for " + mn.get(position).getCountday() + " day from " + mn.get(position).getSalaryy());
                    }
                    // The share handler's substring(8) depends on this "working " prefix.
                    label_day.setText("working out of " + mn.get(position).getWorkingday().replaceAll("[^\\d.]", "") + " Days");
                    salary.setText("" + mn.get(position).getCountsalary());
                    Log.e("salary nte===>", mn.get(position).getSalarynote());
                    // For "HomeFragment", a month that already has a note shows it in the
                    // saved-note field with the edit icon and hides the first-entry block and
                    // save_salary. A month without a note shows the first-entry block instead.
                    if (Pref.getValue(getActivity(), "Home", "").equalsIgnoreCase("HomeFragment")) {
                        if (!mn.get(position).getSalarynote().equalsIgnoreCase("")) {
                            Log.e("if am gayu", "==.");
                            save_salary.setVisibility(View.GONE);
                            linear_original.setVisibility(View.GONE);
                            Pref.getValue(getActivity(), "SalaryNote", "");
                            salarynote.setVisibility(View.GONE);
                            viewLine.setVisibility(View.GONE);
                            edit_salalry_note.setVisibility(View.VISIBLE);
                            edit_salalry_note.setText(mn.get(position).getSalarynote());
                            displa_salary_note.setText("" + mn.get(position).getSalarynote());
                            linearLayout.setVisibility(View.VISIBLE);
                            linearLayout1.setVisibility(View.VISIBLE);
                            img_edit.setVisibility(View.VISIBLE);

                        } else {
                            Log.e("else am gayu", "==.");
                            linear_original.setVisibility(View.VISIBLE);
                            save_salary.setVisibility(View.VISIBLE);
                            img_edit.setVisibility(View.GONE);
                            linearLayout.setVisibility(View.GONE);
                            linearLayout1.setVisibility(View.GONE);
                            edit_salalry_note.setVisibility(View.GONE);


                        }
                    } else {

                        // Any other Home value hides every saving control. The note is only
                        // displayed, in a disabled view inside display_linear, when the month has
                        // one.
                        linear_original.setVisibility(View.GONE);
                        save_salary.setVisibility(View.GONE);
                        if (!mn.get(position).getSalarynote().equalsIgnoreCase("")) {
                            Log.e("if am gayu", "==.");
                            display_linear.setVisibility(View.VISIBLE);

                            displa_salary_note.setText("" + mn.get(position).getSalarynote());
                            displa_salary_note.setEnabled(false);
                            tv1.setVisibility(View.GONE);
                            tv1.setMovementMethod(new ScrollingMovementMethod());

                        } else {
                            Log.e("else am gayu", "==.");
                            tv1.setVisibility(View.GONE);
                            display_linear.setVisibility(View.GONE);

                        }

                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }

            });
        return v;
    }



    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (OnFragmentInteractionListener4) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
        Log.e("attach","report");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("resume","report");

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("destroy","report");
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.e("destroy","reportt");

    }
    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the listener reference, so the detached fragment no longer points at its old
        // activity.
        mListener = null;
        Log.e("atttachde","report");
    }

    private String link_val="http://www.download.example/app";
    private String body="<a href=" + "\"" +link_val+ "\">" +link_val+"</a>";
    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener4 {
        void onFragmentInteraction(Uri uri);
    }


    /**
     * Builds the mail dialog and prefills the address from prefs. If FromEdit is "yes", it uses
     * email_edit. Otherwise, a lastPage of "registrationEmployer", "registration" or "signIn" uses
     * the mail pref. Any other lastPage leaves emailid with whatever value it already held.
     */
    public void showMailPopUp(Context mContext)
    {

        dialog1 = new Dialog(mContext,R.style.DialogTheme);
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Reads the window attributes without changing them.
        dialog1.getWindow().getAttributes();
        dialog1.setContentView(R.layout.activity_mail_popup);
        dialog1.setCancelable(true);
        et_mail=(EditText)dialog1.findViewById(R.id.et_mail);

        pageredirect = Pref.getValue(getActivity(), "lastPage", "");
        if(Pref.getValue(getActivity(), "FromEdit", "").equalsIgnoreCase("yes")){

            emailid=	Pref.getValue(getActivity(), "email_edit", "");
        }
        else{

            if(pageredirect.equalsIgnoreCase("registrationEmployer")){
                emailid=Pref.getValue(getActivity(), "mail", "");
            }
            else if (pageredirect.equalsIgnoreCase("registration")) {
                emailid=Pref.getValue(getActivity(), "mail", "");
            }
            else if(pageredirect.equalsIgnoreCase("signIn")){
                emailid=Pref.getValue(getActivity(), "mail", "");

            }
        }
        et_mail.setText(""+emailid);
        send=(Button)dialog1.findViewById(R.id.btn_send);
        cancel=(Button)dialog1.findViewById(R.id.btn_cancel);
        // Needs one or more letters, digits, dots, underscores or hyphens, then "@", then a domain
        // label, then at least one ".label" part. A domain with no dot therefore fails.
        // String.matches tests the whole input.
        emailPattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+";

        send.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if(cd.isConnectingToInternet()){
                    mail=et_mail.getText().toString();
                    if(!mail.equalsIgnoreCase("")&&!mail.isEmpty()){
                        if(mail.matches(emailPattern)){
                            String val=Pref.getValue(getActivity(), "Home", "");

                            if(nm.equalsIgnoreCase("January")){
                                mnth="01";

                            }
                            else if(nm.equalsIgnoreCase("February")){
                                mnth="02";
                            }
                            else if(nm.equalsIgnoreCase("March")){
                                mnth="03";
                            }
                            else if(nm.equalsIgnoreCase("April")){
                                mnth="04";
                            }
                            else if(nm.equalsIgnoreCase("May")){
                                mnth="05";
                            }
                            else if(nm.equalsIgnoreCase("June")){
                                mnth="06";
                            }
                            else if(nm.equalsIgnoreCase("July")){
                                mnth="07";
                            }
                            else if(nm.equalsIgnoreCase("August")){
                                mnth="08";
                            }
                            else if(nm.equalsIgnoreCase("September")){
                                mnth="09";
                            }

                            else if(nm.equalsIgnoreCase("October")){
                                mnth="10";
                            }

                            else if(nm.equalsIgnoreCase("November")){
                                mnth="11";
                            }
                            else if(nm.equalsIgnoreCase("December")){
                                mnth="12";
                            }

                            // Employer and employee ids swap places depending on who is logged in
                            if(val.equalsIgnoreCase("HomeFragment")){
                                new EmpMonthlyReport().execute("YOUR_API_KEY","YOUR_ACCESS_TOKEN",value_empid,valueee,mnth,year,mail);
                            }
                         else{
                                 new EmpMonthlyReport().execute("YOUR_API_KEY","YOUR_ACCESS_TOKEN",valueee,value_empid,mnth,year,mail);

                            }
                          }

                        else{
                            Toast.makeText(getActivity(), "Enter valid email-id", Toast.LENGTH_LONG).show();
                        }
                    }

                    else{
                        Toast.makeText(getActivity(), "Enter valid email-id", Toast.LENGTH_LONG).show();

                    }
                }

                else{
                    Toast.makeText(getActivity(), "Check your interent connection", Toast.LENGTH_LONG).show();


                }
            }
        });
        cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog is dismissed only while showing. Any exception from dismiss is logged
                // rather than rethrown.
                try{

                    if(dialog1.isShowing()){
                        dialog1.dismiss();
                    }
                }
                catch(Exception e){
                    Log.e("excepion",e.getMessage());
                }

            }
        });
        // The dialog is cancelable, so the back key also closes it without sending.
        dialog1.show();

    }
    /**
     * Static helper that hides the soft keyboard using the application window token of the given
     * view. The activity is used only to look up the input method service.
     */
    public static void hideSoftKeyboard(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager)activity.getSystemService(
                Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
    }
    /**
     * Posts the salary note for one month and updates the note views from the result. Fields
     * written in doInBackground, such as status and erroMessage, are read in onPostExecute, and
     * AsyncTask makes those writes visible there.
     */
    public class EmpSalaryReport extends AsyncTask<String, String, String> {
        String erroMessage = "";
        JSONObject json;
        String markstatus="",empid="",employerid="",status="",date="",message="",month="",year="",note="";
        String apikey="YOUR_API_KEY",phn="",Statusval="",noteval,accesstoken="";
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            try{

                // Any failure while building or showing the progress dialog is swallowed, so the
                // request still runs. onPostExecute guards its dismiss with a try for the same
                // reason.
                dialog = new ProgressDialog(getActivity(),R.style.MyTheme);
                dialog.setCancelable(false);
                dialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
                dialog.show();

            }catch(Exception e){

            }

        }

        @Override
        protected String doInBackground(String... args) {
            // The positions must match the execute calls: key, token, employee id, employer id,
            // month, year, note, timestamp.
            apikey  = args[0];
            accesstoken  = args[1];
            empid  = args[2];
            employerid  = args[3];
            month  = args[4];
            year  = args[5];
            note  = args[6];
            date  = args[7];


            Log.e("apikey==>","<hidden>");
            Log.e("apikey1==>","<hidden>");
            Log.e("apikey2==>",""+empid);
            Log.e("apikey3==>",""+employerid);
            Log.e("MMMMM==>",""+month);

            Log.e("apikey4==>",""+year);
            Log.e("apikey5==>",""+mail);

            UserFunctions userFunction = new UserFunctions();
            // The response is held in a local variable. The json field is not assigned.
            JSONObject json = userFunction.EmpSalaryReport(apikey,accesstoken,empid,employerid,month,year,note,date);

            // check for response
            try {
                if (json != null) {
                    Log.e("json not null","salary");
                    // getString throws JSONException when the status or msg key is missing. The
                    // catch below then sets "Something went wrong".
                    if(json.getString(KEY_STATUS)!= null){
                        status = json.getString(KEY_STATUS);
                         message = json.getString(KEY_MESSAGE);
                        if(status.equals("True")){
                            Log.e("---->","true");
                            // optString returns an empty string when the response has no "note"
                            // key.
                            noteval=json.optString("note");

                        } else{
                            Log.e("value for msg====>", message);
                            erroMessage =message;

                        }
                    }
                    else{
                        erroMessage = "Something went wrong";
                    }
                }
                else{
                    Log.e("json null","salary");
                    erroMessage ="server not working";
                }
            } catch (JSONException e) {
                Log.e("exception===",e.getMessage());
                erroMessage = "Something went wrong";
            }



            // The result is empty on success. On failure it is the server message or one of the
            // fixed error texts.
            return erroMessage;
        }

        @Override
        protected void onPostExecute(String result) {
            Log.e("post ma aayu","==>");
            super.onPostExecute(result);
            try{
                if(dialog.isShowing()){
                    dialog.dismiss();
                }
            }catch(Exception e){

            }


            // Any status other than "True" shows the error message, including the empty status
            // left by a null response or a JSONException.
            if(status.equals("True")){
                Log.e("true","success");
                Log.e("salary report true","===>");
                save_salary.setVisibility(View.GONE);
                linear_original.setVisibility(View.GONE);
                salarynote.setVisibility(View.GONE);
                viewLine.setVisibility(View.GONE); salarynote.clearFocus();
                img_edit.setVisibility(View.VISIBLE);

                salarynote.setVisibility(View.GONE);
                viewLine.setVisibility(View.GONE);
                edit_salalry_note.setVisibility(View.VISIBLE);
                edit_salalry_note.setText(salarynot);
                edit_salalry_note.setEnabled(false);
                edit_salalry_note.setBackgroundColor(Color.TRANSPARENT);
                Log.e("salary report true","===>");
                linearLayout.setVisibility(View.VISIBLE);
                linearLayout1.setVisibility(View.VISIBLE);

                img_edit.setVisibility(View.VISIBLE);
                Log.e("salary report true","===>");
                Log.e("salary report true","===>");
            }
            else{
                Log.e("failed","==>");

                Toast.makeText(getActivity(), erroMessage,Toast.LENGTH_LONG).show();

            }
        }

    }
    /**
     * Asks the server to email the report for one month and year to the given address. It closes
     * the mail dialog when the request succeeds.
     */
    public class EmpMonthlyReport extends AsyncTask<String, String, String> {
        String erroMessage = "";
        JSONObject json;
        String markstatus="",empid="",employerid="",status="",date="",message="",month="",year="",mail="";
        String apikey="YOUR_API_KEY",phn="",Statusval="",accesstoken="";
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            dialog = new ProgressDialog(getActivity(),R.style.MyTheme);
            dialog.setCancelable(false);
            dialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
            dialog.show();


        }

        @Override
        protected String doInBackground(String... args) {
            // args[6] here is the address from the mail dialog. Assigning it to the task's own
            // mail field shadows the fragment's mail field inside this class.
            apikey  = args[0];
            accesstoken  = args[1];
            empid  = args[2];
            employerid  = args[3];
            month  = args[4];
            year  = args[5];
            mail  = args[6];

                Log.e("month digit",""+month);
            Log.e("==>","<hidden>");
            Log.e("==>","<hidden>");
            Log.e("==>",""+empid);
            Log.e("==>",""+employerid);
            Log.e("==>",""+month);

            Log.e("==>",""+year);
            Log.e("==>",""+mail);

            UserFunctions userFunction = new UserFunctions();
            JSONObject json = userFunction.EmpAttendanceReport(apikey,accesstoken,empid,employerid,month,year,mail);

            // check for response
            try {
                if (json != null) {
                    if(json.getString(KEY_STATUS)!= null){
                        status = json.getString(KEY_STATUS);
                        message = json.getString(KEY_MESSAGE);
                        if(status.equals("True")){
                            Log.e("---->","true");

                        } else{
                            Log.e("value for msg====>", message);
                            erroMessage =message;

                        }
                    }
                    else{
                        erroMessage = "Something went wrong";
                    }
                }
                else{
                    erroMessage ="server not working";
                }
            } catch (JSONException e) {
                // A parse error leaves erroMessage empty and status at whatever it held before the
                // exception.
                Log.e("exception===",e.getMessage());
            }



            return erroMessage;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if(dialog.isShowing()){
                dialog.dismiss();
            }

            // Only "True" closes the mail dialog, and only "Failed" shows the toast. Any other
            // status, including the empty one left by a null response, changes nothing visible
            // except closing the progress dialog.
            if(status.equals("True")){

                if (dialog1.isShowing()) {
                    dialog1.dismiss();
                }
            }
            else if(status.equals("Failed")){

                Toast.makeText(getActivity(), erroMessage,Toast.LENGTH_LONG).show();

            }
        }

    }


    @Override
    public void onStop() {
        super.onStop();
        Log.e("on stop called","===>");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e("on pause called","==>");
    }




}
