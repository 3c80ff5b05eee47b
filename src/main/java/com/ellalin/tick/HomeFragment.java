/*
 * Shows the signed-in user's employees as a list grouped by group name, records each person's
 * attendance for today, and opens a monthly attendance screen together with a private chat dialog.
 * fetchData picks the user's server id from Pref according to how they arrived ("lastPage") and
 * starts EmployeeTask, which rebuilds myHomeList in place for MyBaseAdapter to draw. Tick and
 * cross taps start userAttendanceTask with markstatus "1" or "2" (the tick callback can also send
 * "0"), and a successful response calls fetchData again so the row is redrawn from server data.
 * Tapping a name or photo starts monthlyAttendance, which saves the months as JSON and then either
 * creates a private dialog straight away or first goes through chat session, sign-up and login
 * before launching ViewPagerActivity. The steps hand data to each other through fields such as
 * value, chatid, month_tbl and dialog2, and through Pref keys, and each later async callback reads
 * what an earlier one left there.
 */
package com.ellalin.tick;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import de.halfbit.pinnedsection.PinnedSectionListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.quickblox.auth.QBAuth;
import com.quickblox.auth.model.QBSession;
import com.quickblox.chat.QBChatService;
import com.quickblox.chat.QBGroupChatManager;
import com.quickblox.chat.QBPrivateChatManager;
import com.quickblox.chat.model.QBDialog;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.QBEntityCallbackImpl;
import com.quickblox.core.QBSettings;
import com.quickblox.core.exception.BaseServiceException;
import com.quickblox.core.server.BaseService;
import com.quickblox.users.QBUsers;
import com.quickblox.users.model.QBUser;

import core.ChatService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own callback target. The rvadapter_rmp listener methods below receive the
 * tapped employee_tbl, View.OnClickListener handles the img button, and onFragmentInteraction7
 * meets HomeFragmentEmployee's interface with an empty body. The host activity must implement this
 * class's own OnFragmentInteractionListener, or onAttach throws before any view is built.
 */
public class HomeFragment extends Fragment implements rvadapter_rmp.ClickListener, rvadapter_rmp.TickClickListener, View.OnClickListener, HomeFragmentEmployee.OnFragmentInteractionListener7, rvadapter_rmp.TickClickListenerDefaultUntickP, rvadapter_rmp.TickClickListenerDefaultUntickA, rvadapter_rmp.TickClickListenerFinalClick {

    /**
     * Bundle keys shared by newInstance, which writes the two strings, and onCreate, which reads
     * them back into mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Field names looked up in the server JSON handled below: the status flag that is compared
     * with "True" or "Failed", the message text, and the joining date that monthlyAttendance
     * copies into Pref. They are public and not final, so reassigning one changes what every task
     * in this class reads.
     */
    public  static String KEY_STATUS = "status";
    public  static  String KEY_MESSAGE = "msg";
    public  static String KEY_JOINING_DATE = "Joining Date";

    private String mParam1;
    private String mParam2;

    /**
     * Host activity, cast in onAttach and cleared in onDetach. onButtonPressed forwards to it only
     * while it is non-null.
     */
    private OnFragmentInteractionListener mListener;

    /**
     * Private preference file "HomePreference", opened in onCreateView. EmployeeTask reads its
     * "filter" entry to choose between the single-group list and the sectioned list, so
     * onCreateView must have run before any EmployeeTask result is handled.
     */
    SharedPreferences sharedPreferences;

    /**
     * Panel for the no-internet message. fetchData shows it and hides the list when
     * ConnectionDetector reports no connection, and does the reverse when a connection is present.
     */
    private LinearLayout linearLayout;

    /**
     * Copies of the employee last passed to onClickInterface. Inside MyBaseAdapter, the adapter's
     * own fields with the same names shadow these, so row clicks do not write them.
     */
    String day1,photo1,cat1,phn1,name1,salary1,id1,photourl,status,mail1,email,grpid,grpname,pic;

    String phone,logintosend,fullname,page,login,pwd,logintosend1;

    /**
     * Chat user id read from the "userid_Otp" pref by the session methods. Both the chat login and
     * the chat password are derived from it.
     */
    private String userId;

    QBDialog dialog1;

    /**
     * Progress spinner created by monthlyAttendance after a successful response. It is closed by
     * whichever chat step finishes the flow: dialog creation success or error, login error, or a
     * caught exception. It stays null until monthlyAttendance has succeeded once, which is why
     * every dismiss below sits inside a try.
     */
    ProgressDialog dialog2;

    /**
     * user is the argument to QBAuth.createSession in both session methods. user1 is rebuilt from
     * Pref inside their callbacks, and it is the account that both sign-up methods register,
     * whatever argument they receive.
     */
    QBUser user,user1;

    String employeeId1,grpnm,date;

    /**
     * Adapter over myHomeList. EmployeeTask either notifies it after refilling the list or, in the
     * filtered case, replaces it with a new instance on the same list.
     */
    MyBaseAdapter adt;

    /**
     * Chat id of the tapped employee. It is the peer when a private dialog is created, and its
     * string form is the dialog id used for deletion. Each parse keeps it at 0 unless the id is
     * made only of digits: "4821" gives 4821, while "" and "48a" give 0.
     */
    int chatid;

    /**
     * Connectivity checker used before every network request. The tick callbacks replace it with a
     * fresh instance before they check.
     */
    ConnectionDetector cd;

    RecyclerView rv;

    /**
     * Timestamp in yyyy-MM-dd HH:mm:ss form. fetchData refreshes it on every call and passes it as
     * the fourth EmployeeTask argument.
     */
    String dt1 = "";

    String group,id;

    ArrayList<employee_tbl> emp_tbl = new ArrayList<employee_tbl>();

    /**
     * value holds the logged-in user's server id, chosen from Pref by lastPage. It is sent as the
     * employer id with every list, attendance and role request. lastpage and valueee are the row
     * click handlers' own copies of the same lookup, and emp_id is the "employerid" pref read in
     * onCreateView. Only value starts as an empty string; the other three start as null.
     */
    String lastpage,valueee,emp_id,value = "";

    /**
     * Inline spinner: EmployeeTask shows it in onPreExecute and hides it in onPostExecute.
     */
    ProgressBar progressBar;

    /**
     * Per-month scratch lists. For each month, monthlyAttendance assigns a fresh att_tbl and
     * dl_tbl to the month object and fills them, so after a run these fields point at the last
     * month's lists. month_tbl is replaced as a whole on each run; it is what gets saved as JSON
     * and passed to ViewPagerActivity.
     */
    ArrayList<attendance_tbl> att_tbl = new ArrayList<attendance_tbl>();
    ArrayList<dailysalary_tbl> dl_tbl = new ArrayList<dailysalary_tbl>();
    ArrayList<month_tbl> month_tbl = new ArrayList<month_tbl>();

    /**
     * Snapshot of the QuickbloxID pref taken in monthlyAttendance. 0 sends the flow through
     * CreateSession1, which may sign up a chat account. Any other value goes through
     * CreateSession, which only logs in.
     */
    private int idToCheck;
    /**
     * Set once in onCreateView. userAttendanceTask reads this field directly when calling
     * AddAttendance, so every attendance request from this view instance carries the same
     * timestamp, whatever is passed as its seventh argument.
     */
    private String registerDate;

    /**
     * Set to true after a successful attendance update, just before fetchData reloads the list.
     */
    private boolean fromUserAttendance = false;
    /**
     * The one list instance shared with MyBaseAdapter. EmployeeTask clears and refills this object
     * in place, which is why notifyDataSetChanged is enough to redraw the unfiltered list.
     */
    ArrayList<employee_tbl> myHomeList = new ArrayList<>();

    /**
     * Scroll snapshot taken by the tick and cross buttons just before they send an attendance
     * request: the first visible position, and that row's pixel offset from the list's top
     * padding.
     */
    private int listIndex, listTop;
    String name, category, grpidd, value_empid;
    String pageredirect, count;
    FragmentManager fm, fm1;
    Fragment fragment, fragment1;
    /**
     * tv and tvDataNotFount are both bound to the view_title TextView in onCreateView, so the
     * empty-state texts set by EmployeeTask and changeUserRole all land in one view.
     */
    TextView tv, txtGroupName, tvDataNotFount;
    ImageView img_default_tile, img;
    PinnedSectionListView lvDetail;
    private QBPrivateChatManager privateChatManager;
    Button employee_click, employer_click;
    Context mContext;
    private List<employee_tbl> persons;

    /**
     * Records whether a view existed at the last setUserVisibleHint call.
     */
    private boolean isViewShown = false;
    /**
     * Tick sound created in onCreateView. It is started when any attendance request completes,
     * whether the request succeeded or failed.
     */
    MediaPlayer mp;

    /**
     * Puts both strings into the argument Bundle, so they survive fragment recreation; onCreate
     * reads them back.
     */
    public static HomeFragment newInstance(String param1, String param2) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Public no-argument constructor, which Android's fragment manager needs to recreate the
     * fragment. Values passed in travel through newInstance's arguments instead.
     */
    public HomeFragment() {
    }

    /**
     * Only records the chosen employee. It writes the fields and *_profile prefs for later screens
     * to read and fetches the private chat manager. It starts no request and no navigation.
     */
    @Override
    public void onClickInterface(View v, int position, boolean isLongClick, employee_tbl emp) {
        id1 = emp.getId();
        name1 = emp.getFullName();
        mail1 = emp.getEmaill();
        phn1 = emp.getPhone();
        day1 = emp.getDayss();
        salary1 = emp.getSalaryy();
        cat1 = emp.getCategory();
        photo1 = emp.getPhoto();
        status = emp.getStatus();
        email = emp.getEmaill();
        grpid = emp.getGroupid();
        grpnm = emp.getGroupname();
        // matches requires the whole id to be digits, so Integer.parseInt only receives a digit
        // string. A digit string too long for an int would still throw NumberFormatException.
        chatid = emp.getQuickbloxid().matches("\\d+") ? Integer.parseInt(emp.getQuickbloxid()) : 0;

        Pref.setValue(getActivity(), "id_profile", id1);
        Pref.setValue(getActivity(), "name_profile", name1);
        Pref.setValue(getActivity(), "cat_profile", cat1);
        Pref.setValue(getActivity(), "phn_profile", phn1);
        Pref.setValue(getActivity(), "mail_profile", mail1);
        Pref.setValue(getActivity(), "day_profile", day1);
        Pref.setValue(getActivity(), "salary_profile", salary1);
        Pref.setValue(getActivity(), "photo_profile", photo1);
        Pref.setValue(getActivity(), "email_profile", email);
        Pref.setValue(getActivity(), "groupid_profile", grpid);
        Pref.setValue(getActivity(), "groupname_profile", grpnm);
        Pref.setValue(getActivity(), "markstatus", status);
        // Raw chat id string kept for the deletion check. After a private dialog is created, it is
        // compared with the "DeletedID" pref; when they are equal, that dialog is deleted.
        Pref.setValue(getActivity(), "QuickbloxIdDelete", emp.getQuickbloxid());
        Pref.setValue(getActivity(), "clicked_id", id1);
        privateChatManager = QBChatService.getInstance().getPrivateChatManager();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asks the host to route options-menu callbacks to this fragment.
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * ViewPager calls this when pages switch. fetchData runs whenever the view already exists,
     * whether the page is becoming visible or hidden. Before onCreateView there are no views to
     * fill, so only the flag is cleared.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (this.getView() != null) {
            isViewShown = true;
            fetchData();
        } else {
            isViewShown = false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_home, container, false);
        // Created before the fetchData call further down, which needs it for its connectivity
        // check.
        cd = new ConnectionDetector(getActivity());

        progressBar = (ProgressBar) v.findViewById(R.id.pghome);
        // Must be opened before EmployeeTask's onPostExecute, which reads the "filter" entry from
        // it.
        sharedPreferences = getActivity().getSharedPreferences("HomePreference", Context.MODE_PRIVATE);

        linearLayout = (LinearLayout) v.findViewById(R.id.homefragment);
        TextView textView = (TextView) v.findViewById(R.id.homeNoInternet);
        // MediaPlayer.create returns null when the sound can't be prepared. The later start call
        // is wrapped in a try for that reason.
        mp = MediaPlayer.create(getActivity(), R.raw.ticksound); // tick sound

        lvDetail = (PinnedSectionListView) v.findViewById(R.id.lvCustomList);
        // Attached before any data arrives and holding the same myHomeList reference, so
        // EmployeeTask can refill the list in place.
        adt = new MyBaseAdapter(getActivity(), myHomeList);
        lvDetail.setAdapter(adt);

        rv=(RecyclerView)v.findViewById(R.id.rv);
        // Tells RecyclerView that item changes never resize the RecyclerView itself, so it can
        // skip relayout of its parent.
        rv.setHasFixedSize(true);

        LinearLayoutManager llm=new LinearLayoutManager(getActivity());
        rv.setLayoutManager(llm);

        tv = (TextView) v.findViewById(R.id.view_title);
        img_default_tile = (ImageView) v.findViewById(R.id.title_img);
        img = (ImageView) v.findViewById(R.id.img);
        img.setOnClickListener(this);
        txtGroupName = (TextView) v.findViewById(R.id.txtGroupName);
        // Same view id as tv above, so both fields refer to one TextView.
        tvDataNotFount = (TextView) v.findViewById(R.id.view_title);

        // Writes under the key "lastpage". The lookups just below and elsewhere in this class read
        // "lastPage", which is a separate key.
        Pref.setValue(getActivity(), "lastpage", "home");

        String lastpage = Pref.getValue(getActivity(), "lastPage", "");
        Pref.getValue(getActivity(), "userrole", "");
        // Timestamp in yyyy-MM-dd HH:mm:ss, taken once per view creation and sent with each
        // attendance request.
        registerDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());

        // Fonts are loaded once here and read later by the adapter's getView. createFromAsset
        // throws if an asset is absent, which would make onCreateView fail.
        typeRobotoLight = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf");
        typeRobotoMedium = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf");
        typeRobotoRegular = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular_0.ttf");
        typeRoboto = Typeface.createFromAsset(getActivity().getAssets(), "fonts/roboto.ttf");
        textView.setTypeface(typeRoboto);


        // Picks the user's id by how they arrived: employer registration reads "employerid",
        // employee registration "employeeId", sign-in "userid". matches with these literal
        // patterns is an exact comparison, so equalsIgnoreCase already covers it; "SIGNIN", for
        // example, takes the third branch. For any other lastPage, value keeps its earlier
        // content.
        if (lastpage.equalsIgnoreCase("registrationEmployer") || (lastpage.matches("registrationEmployer"))) {
            value = Pref.getValue(getActivity(), "employerid", "");
        } else if (lastpage.equalsIgnoreCase("registration") || (lastpage.matches("registration"))) {
            value = Pref.getValue(getActivity(), "employeeId", "");
        } else if (lastpage.equalsIgnoreCase("signIn")) {
            Log.e("sig in page===>", "==>");
            value = Pref.getValue(getActivity(), "userid", "");
            Log.e("value at homrfgrmnt id", value);

        }

        if (!isViewShown) {
        }

        // Loads the list at once only after employer registration or sign-in; other arrivals wait
        // for setUserVisibleHint to call fetchData. An exception thrown while starting the load is
        // dropped, and the list stays empty.
        try {
            String pagval = Pref.getValue(getActivity(), "lastPage", "");
            if (pagval.equalsIgnoreCase("registrationEmployer") || pagval.equalsIgnoreCase("signIn")) {
                Pref.setValue(getActivity(), "displayIcon", "display");
                fetchData();
                Pref.setValue(getActivity(), "displayIcon", "display");
            }
        } catch (Exception e) {
        }

        // Employer id snapshot. monthlyAttendance logs this field rather than its own employee id
        // argument.
        emp_id = Pref.getValue(getActivity(), "employerid", "");


        // Registers a touch listener whose click body does nothing.
        rv.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }
        }));

        return v;
    }

    /**
     * Forwards the uri to the host only while it is attached.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }


    /**
     * Reloads the employee list. It sets several Pref flags, resolves value from lastPage the same
     * way onCreateView does, stamps dt1, and then either starts EmployeeTask or shows the offline
     * panel. It is called from onCreateView, setUserVisibleHint and after successful attendance
     * and role changes, so several EmployeeTask runs can overlap; each one clears myHomeList when
     * its own result arrives.
     */
    public void fetchData() {

        pageredirect = Pref.getValue(getActivity(), "lastPage", "");
        String val = Pref.getValue(getActivity(), "page1", "");
        Pref.setValue(getActivity(), "notification", "displayy");
        // Every matching case writes the same "display" value to displayIcon. For any other
        // page1/lastPage combination, displayIcon keeps whatever it held.
        if (val.equalsIgnoreCase("refreshnow")) {
            Pref.setValue(getActivity(), "displayIcon", "display");

        } else if (pageredirect.equalsIgnoreCase("registration")) {
            Pref.setValue(getActivity(), "displayIcon", "display");

        } else if (pageredirect.equalsIgnoreCase("registrationEmployer")) {
            Pref.setValue(getActivity(), "displayIcon", "display");
        } else if (pageredirect.equalsIgnoreCase("signIn")) {
            Pref.setValue(getActivity(), "displayIcon", "display");
        }
        // Flags that other screens read to learn which popup applies and which page loaded last.
        Pref.setValue(getActivity(), "popUp", "editdelete");
        Pref.setValue(getActivity(), "PageLoad", "HomeFragment");
        String lastpage = Pref.getValue(getActivity(), "lastPage", "");
        // Same lookup as in onCreateView. Repeating it here lets a later sign-in or registration
        // change which id is sent.
        if (lastpage.equalsIgnoreCase("registrationEmployer") || (lastpage.matches("registrationEmployer"))) {
            value = Pref.getValue(getActivity(), "employerid", "");
        } else if (lastpage.equalsIgnoreCase("registration") || (lastpage.matches("registration"))) {
            value = Pref.getValue(getActivity(), "employeeId", "");
        } else if (lastpage.equalsIgnoreCase("signIn")) {
            value = Pref.getValue(getActivity(), "userid", "");
        }

        dt1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());

        // When offline, no request is made and the list is hidden behind the no-internet panel.
        if (cd.isConnectingToInternet()) {
            linearLayout.setVisibility(View.GONE);
            lvDetail.setVisibility(View.VISIBLE);
            // Argument order must match EmployeeTask.doInBackground: api key, access token, user
            // id, timestamp.
            new EmployeeTask().execute("YOUR_API_KEY", "YOUR_ACCESS_TOKEN", value, dt1);
        } else {
            linearLayout.setVisibility(View.VISIBLE);
            lvDetail.setVisibility(View.GONE);
        }
    }

    /**
     * Throws ClassCastException naming the activity when the host doesn't implement
     * OnFragmentInteractionListener, so a wrong host fails at attach time rather than at the first
     * interaction.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }


    /**
     * Tick callback for one employee. When the "visible" pref is "yes", it asks for confirmation
     * and sends markstatus "0"; otherwise it sends "1" at once. Both requests use the employee's
     * id, value as employer id, and today's date in yyyy-MM-dd form.
     */
    @Override
    public void onClickInterfacetick(View v, int position, boolean isLongClick,
                                     employee_tbl emp) {

        id = emp.getId();
        // Updates the fragment's chatid, so a later chat dialog would target this employee.
        chatid = emp.getQuickbloxid().matches("\\d+") ? Integer.parseInt(emp.getQuickbloxid()) : 0;

        cd = new ConnectionDetector(getActivity());

        if (cd.isConnectingToInternet()) {
            // Reads "lastemployer" to choose employeeId1. The request below sends value, not
            // employeeId1.
            page = Pref.getValue(getActivity(), "lastemployer", "");

            if (page.equalsIgnoreCase("registrationEmployer") || (page.matches("registrationEmployer"))) {
                employeeId1 = Pref.getValue(getActivity(), "employerid", "");
            } else if (page.equalsIgnoreCase("SignIn") || (page.matches("SignIn"))) {
                employeeId1 = Pref.getValue(getActivity(), "userid", "");
            }

            employeeId1 = Pref.getValue(getActivity(), "", "");

            date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

            String check_attendance = Pref.getValue(getActivity(), "visible", "");

            if (check_attendance.equalsIgnoreCase("yes") || (check_attendance.equalsIgnoreCase("yes"))) {

                new AlertDialog.Builder(getActivity())
                        .setTitle("UNTICK Attendance")
                        .setMessage("Are you sure you want to untick attendance ?")
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {


                                // Runs only from the positive button. id, value and date are read
                                // from the fields at that moment, so they reflect the most recent
                                // tap.
                                new userAttendanceTask().execute("YOUR_API_KEY", "YOUR_ACCESS_TOKEN", id, value, "0",date,registerDate);

                            }
                        })
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                try {
                                    dialog.dismiss();
                                } catch (Exception e) {
                                    Log.e("===>", e.getMessage());
                                }
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            } else {
                // No confirmation is needed to mark an employee; only unmarking asks first.
                new userAttendanceTask().execute("YOUR_API_KEY", "YOUR_ACCESS_TOKEN", id, value, "1", date,registerDate);
            }
        } else {
            // When offline, only a toast is shown; nothing is sent and nothing changes.
            Toast.makeText(getActivity(), "Check Your internet connection", Toast.LENGTH_LONG).show();
        }


    }


    /**
     * Fonts loaded in onCreateView. The adapter reads typeRobotoMedium and typeRobotoRegular, and
     * the offline message uses typeRoboto.
     */
    Typeface typeRobotoLight, typeRobotoMedium, typeRoboto;
    private Typeface typeRobotoRegular;

    /**
     * Draws myHomeList in a PinnedSectionListView. Rows of type 1 are group headers that pin to
     * the top while scrolling. Other rows show one employee's photo, name and category, plus the
     * attendance icons for their status. Its click handlers either write the tapped employee into
     * Pref and start monthlyAttendance, or start userAttendanceTask with a new mark. As an inner
     * class it reads and writes the fragment's value, chatid, lastPosition and scroll fields
     * directly.
     */
    public class MyBaseAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

        /**
         * Replaced in the constructor by the fragment's own myHomeList, so adapter and fragment
         * share one list object.
         */
        ArrayList<employee_tbl> myList = new ArrayList<employee_tbl>();
        LayoutInflater inflater;
        DisplayImageOptions op;
        Context context;
        ImageLoader loader;
        /**
         * These shadow the fragment's fields of the same names: row clicks fill these, while
         * chatid, value and valueee still refer to the fragment.
         */
        String id1, email, address, phn1, name1, cat1, salary1, day1, photo1, grpid, grpnm, city, status, mail1, group;


        public MyBaseAdapter(Context context, ArrayList<employee_tbl> myList) {
            this.myList = myList;
            this.context = context;
            // Photos show a stub while loading and a fallback image when the URI is empty. They
            // are cached in memory and on disk and drawn with rounded corners of radius 20.
            this.op = new DisplayImageOptions.Builder().showStubImage(R.drawable.ic_stub)
                    .showImageForEmptyUri(R.drawable.ic_empty)
                    .cacheInMemory()
                    .cacheOnDisc()

                    .displayer(new RoundedBitmapDisplayer(20))
                    .build();
            // Initialises the shared ImageLoader singleton with a default configuration for this
            // activity before any row asks it to display a photo.
            loader = ImageLoader.getInstance();
            loader.init(ImageLoaderConfiguration.createDefault(getActivity()));
            inflater = LayoutInflater.from(getActivity());
        }

        @Override
        public int getCount() {
            // Header rows count as items, so the size includes one extra row for each group
            // section.
            return myList.size();
        }

        @Override
        public employee_tbl getItem(int position) {
            return myList.get(position);

        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so ids cannot tell rows apart.
            return 0;
        }

        /**
         * Builds or recycles a row. Header rows hide the employee part; employee rows hide the
         * header part. Because the view types differ, the ListView recycles header and employee
         * views separately.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            MyViewHolder holder = null;

            // A new view stores its MyViewHolder as a tag. A recycled view reuses the tag and
            // skips the findViewById calls.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.custom_home, parent, false);
                holder = new MyViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (MyViewHolder) convertView.getTag();
            }

            final employee_tbl currentListData = myList.get(position);

            // type 1 marks a group section header row
            if (currentListData.type == 1) {
                Log.e("SECTION", "YES");

                holder.linearMain.setVisibility(View.VISIBLE);
                holder.relUserImage.setVisibility(View.GONE);
                // Header text is the upper-cased group name followed by the count in brackets:
                // group "Site A" with count "3" shows "SITE A (3)".
                holder.txtTitle.setText(currentListData.getGroupname().toUpperCase() + " (" + currentListData.getCount() + ")");
                holder.txtTitle.setTypeface(typeRobotoMedium);
                // Disabling the header row keeps taps on it from acting like employee clicks.
                convertView.setEnabled(false);

            } else {
                Log.e("INSIDE SECTION", "NO");
                holder.linearMain.setVisibility(View.GONE);
                holder.relUserImage.setVisibility(View.VISIBLE);

                // Only the name is inside a try. If Utility.uperCase throws, the exception is
                // dropped and the recycled row keeps its previous name text.
                try {
                    holder.txtUserName.setText(Utility.uperCase(currentListData.getFullName()));
                } catch (Exception e) {

                }

                holder.txtDis.setText(Utility.uperCase(currentListData.getCategory()));
                holder.txtDis.setTypeface(typeRobotoMedium);
                holder.txtUserName.setTypeface(typeRobotoRegular);
                // The loading listener's four callbacks are empty. Placeholders come from op: the
                // stub while loading, the empty image for a missing URI.
                loader.displayImage(currentListData.getPhoto(), holder.imgUser, op, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {

                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });

                // Tapping the row body opens that employee's month view. It copies the employee
                // into adapter fields and *_profile prefs, sets the fragment's chatid, resolves
                // the employer id into valueee, and starts monthlyAttendance.
                holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Log.e("username", "insdie");

                        id1 = currentListData.getId();
                        name1 = currentListData.getFullName();
                        mail1 = currentListData.getEmaill();
                        phn1 = currentListData.getPhone();
                        day1 = currentListData.getDayss();
                        salary1 = currentListData.getSalaryy();
                        cat1 = currentListData.getCategory();
                        photo1 = currentListData.getPhoto();
                        status = currentListData.getStatus();
                        email = currentListData.getEmaill();
                        grpid = currentListData.getGroupid();
                        city = currentListData.getCity();
                        grpnm = currentListData.getGroupname();
                        address = currentListData.getAddress();
                        // Writes the fragment's chatid, which the chat dialog created after
                        // monthlyAttendance uses as its peer.
                        chatid = currentListData.getQuickbloxid().matches("\\d+") ? Integer.parseInt(currentListData.getQuickbloxid()) : 0;
                        Log.e("value==>", currentListData.getFullName() + "");
                        Log.e("value==>", currentListData.getEmaill() + "");
                        Log.e("value==>", currentListData.getPhone() + "");
                        Log.e("value==>", currentListData.getDayss() + "");
                        Log.e("value==>", currentListData.getSalaryy() + "");
                        Log.e("status value==>", currentListData.getStatus() + "");
                        Log.e("statu==>", currentListData.getGroupname() + "");
                        Log.e("day===>", day1);
                        Log.e("salary==>", salary1);
                        Pref.setValue(getActivity(), "id_profile", id1);
                        Pref.setValue(getActivity(), "name_profile", name1);
                        Pref.setValue(getActivity(), "cat_profile", cat1);
                        Pref.setValue(getActivity(), "phn_profile", phn1);
                        Pref.setValue(getActivity(), "mail_profile", mail1);
                        Pref.setValue(getActivity(), "day_profile", day1);
                        Pref.setValue(getActivity(), "add_profile", address);
                        Pref.setValue(getActivity(), "salary_profile", salary1);
                        Pref.setValue(getActivity(), "photo_profile", photo1);
                        Pref.setValue(getActivity(), "email_profile", email);
                        Pref.setValue(getActivity(), "groupid_profile", grpid);
                        Pref.setValue(getActivity(), "groupname_profile", grpnm);
                        Pref.setValue(getActivity(), "city_profile", city);
                        Pref.setValue(getActivity(), "markstatus", status);

                        Log.e("privacyid", chatid + "");
                        // Stored as an int. The same chat id also feeds the later createDialog
                        // call through the chatid field.
                        Pref.setValue(getActivity(), "PrivacyId", chatid);
                        Pref.setValue(getActivity(), "clicked_id", id1);

                        // Unlike fetchData, any lastPage other than the two registration values
                        // falls back to "userid" here, so valueee is always assigned.
                        lastpage = Pref.getValue(getActivity(), "lastPage", "");
                        if (lastpage.equalsIgnoreCase("registrationEmployer") || (lastpage.matches("registrationEmployer"))) {
                            valueee = Pref.getValue(getActivity(), "employerid", "");
                        } else if (lastpage.equalsIgnoreCase("registration") || (lastpage.matches("registration"))) {
                            valueee = Pref.getValue(getActivity(), "employeeId", "");
                        } else {
                            //signIn
                            valueee = Pref.getValue(getActivity(), "userid", "");
                        }

                        // Reads back the id that was just stored under "id_profile", the tapped
                        // employee's id.
                        value_empid = Pref.getValue(getActivity(), "id_profile", "");


                        if (cd.isConnectingToInternet()) {
                            // Argument order must match monthlyAttendance.doInBackground: api key,
                            // token, employee id, employer id.
                            new monthlyAttendance().execute("YOUR_API_KEY", "YOUR_ACCESS_TOKEN", value_empid, valueee);
                        } else {
                            Toast.makeText(getActivity(), "Check your internet connection", Toast.LENGTH_LONG).show();
                        }
                    }
                });

                // The photo tap repeats the row tap: the same Pref writes, the same employer
                // lookup and the same monthlyAttendance request.
                holder.imgUser.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Log.e("user", "insdie");

                        Log.e("holder photo clicked","===>");

                        id1 = currentListData.getId();
                        name1 = currentListData.getFullName();
                        mail1 = currentListData.getEmaill();
                        phn1 = currentListData.getPhone();
                        day1 = currentListData.getDayss();
                        salary1 = currentListData.getSalaryy();
                        cat1 = currentListData.getCategory();
                        photo1 = currentListData.getPhoto();
                        status = currentListData.getStatus();
                        email = currentListData.getEmaill();
                        address = currentListData.getAddress();
                        grpid = currentListData.getGroupid();
                        city = currentListData.getCity();
                        grpnm = currentListData.getGroupname();
                        chatid = currentListData.getQuickbloxid().matches("\\d+") ? Integer.parseInt(currentListData.getQuickbloxid()) : 0;
                        Log.e("value==>", currentListData.getFullName() + "");
                        Log.e("value==>", currentListData.getEmaill() + "");
                        Log.e("value==>", currentListData.getPhone() + "");
                        Log.e("value==>", currentListData.getDayss() + "");
                        Log.e("value==>", currentListData.getSalaryy() + "");
                        Log.e("status value==>", currentListData.getStatus() + "");
                        Log.e("status value group name==>", currentListData.getGroupname() + "");

                        Log.e("day===>", day1);
                        Log.e("salary==>", salary1);

                        Pref.setValue(getActivity(), "id_profile", id1);
                        Pref.setValue(getActivity(), "name_profile", name1);
                        Pref.setValue(getActivity(), "cat_profile", cat1);
                        Pref.setValue(getActivity(), "phn_profile", phn1);
                        Pref.setValue(getActivity(), "mail_profile", mail1);
                        Pref.setValue(getActivity(), "day_profile", day1);
                        Pref.setValue(getActivity(), "salary_profile", salary1);
                        Pref.setValue(getActivity(), "photo_profile", photo1);
                        Pref.setValue(getActivity(), "email_profile", email);
                        Pref.setValue(getActivity(), "groupid_profile", grpid);
                        Pref.setValue(getActivity(), "groupname_profile", grpnm);
                        Pref.setValue(getActivity(), "city_profile", city);
                        Pref.setValue(getActivity(), "markstatus", status);
                        Pref.setValue(getActivity(), "add_profile", address);
                        Pref.setValue(getActivity(), "PrivacyId", chatid);

                        Pref.setValue(getActivity(), "clicked_id", id1);

                        lastpage = Pref.getValue(getActivity(), "lastPage", "");
                        if (lastpage.equalsIgnoreCase("registrationEmployer") || (lastpage.matches("registrationEmployer"))) {
                            valueee = Pref.getValue(getActivity(), "employerid", "");
                        } else if (lastpage.equalsIgnoreCase("registration") || (lastpage.matches("registration"))) {
                            valueee = Pref.getValue(getActivity(), "employeeId", "");
                        } else {
                            //signIn
                            valueee = Pref.getValue(getActivity(), "userid", "");
                        }
                        value_empid = Pref.getValue(getActivity(), "id_profile", "");

                        if (cd.isConnectingToInternet()) {
                            new monthlyAttendance().execute("YOUR_API_KEY", "YOUR_ACCESS_TOKEN", value_empid, valueee);
                        } else {
                            Toast.makeText(getActivity(), "Check your internet connection", Toast.LENGTH_LONG).show();
                        }
                    }
                });



                Log.e("Name && Status",currentListData.getFullName()+":"+currentListData.getStatus());
                // Status selects the icons. "0" shows both the tick and cross buttons; "1" shows
                // only imgSelectedP; "2" shows only imgSelectedA. Any other value changes no
                // visibility, so a recycled row keeps the icons of the row it last showed.
                try {
                    if (currentListData.getStatus().equalsIgnoreCase("0")) {
                        holder.imgCross.setVisibility(View.VISIBLE);
                        holder.imgGreen.setVisibility(View.VISIBLE);
                        holder.imgSelectedA.setVisibility(View.GONE);
                        holder.imgSelectedP.setVisibility(View.GONE);
                    } else if (currentListData.getStatus().equalsIgnoreCase("1")) {
                        holder.imgCross.setVisibility(View.GONE);
                        holder.imgGreen.setVisibility(View.GONE);
                        holder.imgSelectedP.setVisibility(View.VISIBLE);
                        holder.imgSelectedA.setVisibility(View.GONE);
                    } else if (currentListData.getStatus().equalsIgnoreCase("2")) {
                        holder.imgCross.setVisibility(View.GONE);
                        holder.imgGreen.setVisibility(View.GONE);
                        holder.imgSelectedA.setVisibility(View.VISIBLE);
                        holder.imgSelectedP.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    // A null status makes equalsIgnoreCase throw. The exception is only logged,
                    // and the icons keep their recycled state.
                    Log.e("exception raisd", "==>");
                }

                // Today's date, captured once per bind. A row bound before midnight and tapped
                // after it sends the earlier date.
                final String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                // Writes the fragment's value field on every bind. The listeners below read value
                // when they fire, not when they are bound.
                String lastpage = Pref.getValue(context, "lastPage", "");
                if (lastpage.equalsIgnoreCase("registrationEmployer") || (lastpage.matches("registrationEmployer"))) {
                    Log.e("employer===>", "==>");
                    value = Pref.getValue(context, "employerid", "");
                } else if (lastpage.equalsIgnoreCase("registration") || (lastpage.matches("registration"))) {
                    Log.e("employeeee===>", "==>");
                    Log.e("lastpage as sign in", "====>");
                    value = Pref.getValue(context, "employeeId", "");
                } else if (lastpage.equalsIgnoreCase("signIn")) {
                    Log.e("sig in page===>", "==>");
                    value = Pref.getValue(context, "userid", "");
                    Log.e("value at homrfgrmnt id", value);

                }

                // Captured per row so each listener sends the id of the row it was bound to, even
                // after the view is recycled for another row.
                final String RowId = currentListData.getId();
                holder.imgCross.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (cd.isConnectingToInternet()) {

                            // Position of the current list
                            listIndex = lvDetail.getFirstVisiblePosition();

                            // Top position of the current list
                            View v1 = lvDetail.getChildAt(0);
                            // Offset of the first child from the top padding; 0 when no child
                            // exists. With child top 12 and padding 8, listTop becomes 4.
                            listTop = (v1 == null) ? 0 : (v1.getTop() - lvDetail.getPaddingTop());

                            // The cross button sends markstatus "2" without confirmation; the
                            // refreshed list then shows imgSelectedA for this row.
                            new userAttendanceTask().execute("YOUR_API_KEY", "YOUR_ACCESS_TOKEN", RowId, value, "2",date,registerDate);
                        } else {
                            Toast.makeText(getActivity(), "Chechk your internet connection", Toast.LENGTH_LONG).show();
                        }
                    }
                });
                holder.imgGreen.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (cd.isConnectingToInternet()) {

                            // Position of the current list
                            listIndex = lvDetail.getFirstVisiblePosition();

                            // Top position of the current list
                            View v1 = lvDetail.getChildAt(0);
                            listTop = (v1 == null) ? 0 : (v1.getTop() - lvDetail.getPaddingTop());

                            // The green tick sends markstatus "1" without confirmation; the
                            // refreshed list then shows imgSelectedP.
                            new userAttendanceTask().execute("YOUR_API_KEY", "YOUR_ACCESS_TOKEN", RowId, value, "1",date,registerDate);
                        } else {
                            Toast.makeText(getActivity(), "Chechk your internet connection", Toast.LENGTH_LONG).show();
                        }
                    }
                });
                holder.imgSelectedP.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (cd.isConnectingToInternet()) {

                            // Tapping an employee already marked "1" asks before changing the
                            // mark.
                            new AlertDialog.Builder(getActivity())
                                    .setTitle("Untick Attendance")
                                    .setMessage("Are you sure you want to untick attendance ?")
                                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {

                                            // On confirm, the mark switches from "1" to "2".
                                            new userAttendanceTask().execute("YOUR_API_KEY", "YOUR_ACCESS_TOKEN", RowId, value, "2",date,registerDate);

                                        }
                                    })
                                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {

                                            try {
                                                dialog.dismiss();
                                            } catch (Exception e) {
                                                Log.e("===>", e.getMessage());
                                            }
                                        }
                                    })
                                    .setIcon(android.R.drawable.ic_dialog_alert)
                                    .show();

                        } else {
                            Toast.makeText(getActivity(), "Chechk your internet connection", Toast.LENGTH_LONG).show();
                        }
                    }
                });
                holder.imgSelectedA.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (cd.isConnectingToInternet()) {

                            // Tapping an employee already marked "2" asks before switching the
                            // mark.
                            new AlertDialog.Builder(getActivity())
                                    .setTitle("Tick Attendance")
                                    .setMessage("Are you sure you want to tick attendance ?")
                                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {

                                            // On confirm, the mark switches from "2" to "1".
                                            new userAttendanceTask().execute("YOUR_API_KEY", "YOUR_ACCESS_TOKEN", RowId, value, "1",date,registerDate);

                                        }
                                    })
                                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {

                                            try {
                                                dialog.dismiss();
                                            } catch (Exception e) {
                                                Log.e("===>", e.getMessage());
                                            }
                                        }
                                    })
                                    .setIcon(android.R.drawable.ic_dialog_alert)
                                    .show();

                        } else {
                            Toast.makeText(getActivity(), "Check your internet connection", Toast.LENGTH_LONG).show();
                        }

                    }
                });

                // Re-enables the row, since a recycled header view arrives disabled. The empty
                // listener keeps taps on the row from reaching the list.
                convertView.setEnabled(true);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                    }
                });
            }

            // Both branches are empty, so these lines only record the last bound position in
            // lastPosition for the next call.
            if (lastPosition < position) {
                if (position == lvDetail.getFirstVisiblePosition()) {
                }
            } else if (position == lvDetail.getFirstVisiblePosition()) {
            }
            lastPosition = position;

            return convertView;
        }

        /**
         * Only view type 1, the group header, sticks to the top of the list while scrolling.
         */
        @Override
        public boolean isItemViewTypePinned(int viewType) {

            return viewType == 1;
        }

        @Override
        public int getViewTypeCount() {
            // Two view types, 0 for employees and 1 for headers. ListView requires every
            // getItemViewType result to fall below this count, so employee_tbl.type must stay 0 or
            // 1.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Reads the type straight from the row, so header rows and employee rows recycle into
            // separate pools.
            return getItem(position).type;
        }

    }

    /**
     * Caches the row's sub-views once per inflated view.
     */
    private class MyViewHolder {
        TextView txtUserName, txtDis, txtTitle;
        ImageView imgUser, imgGreen, imgCross, imgUntickAll, imgTickAll, imgSelectedP, imgSelectedA;
        RelativeLayout linearMain, relUserImage, linearUsername,relativeLayout;
        LinearLayout linearTick;

        public MyViewHolder(View item) {

            imgUser = (ImageView) item.findViewById(R.id.imgUser);
            linearUsername = (RelativeLayout) item.findViewById(R.id.linearUsername);
            txtUserName = (TextView) item.findViewById(R.id.txtUserName);
            txtDis = (TextView) item.findViewById(R.id.txtDis);
            txtTitle = (TextView) item.findViewById(R.id.txtTitle);

            linearMain = (RelativeLayout) item.findViewById(R.id.linearMain);
            relUserImage = (RelativeLayout) item.findViewById(R.id.relUserImage);

            imgGreen = (ImageView) item.findViewById(R.id.imgGreenTick);
            imgCross = (ImageView) item.findViewById(R.id.imgCross);

            imgSelectedP = (ImageView) item.findViewById(R.id.imgSetP);
            imgSelectedA = (ImageView) item.findViewById(R.id.imgSetA);
            relativeLayout = (RelativeLayout) item.findViewById(R.id.clickableRel);

        }
    }


    /**
     * Handler for the img button: asks the server to change the role of the user identified by
     * value.
     */
    @Override
    public void onClick(View v) {
        new changeUserRole().execute("YOUR_API_KEY", "YOUR_ACCESS_TOKEN", value);
    }


    /**
     * Loads the employee list for value and today's timestamp. The request runs off the UI thread.
     * onPostExecute then rebuilds myHomeList, either as flat rows for the filtered group or as
     * grouped rows with a header before each new group, or shows an empty-state message when the
     * server reports "Failed".
     */
    class EmployeeTask extends AsyncTask<String, String, String> {
        ProgressDialog dialog;
        JSONObject json;
        rvadapter_rmp.ClickListener listener;
        rvadapter_rmp.TickClickListenerDefaultUntickP listener1;
        rvadapter_rmp.TickClickListenerDefaultUntickA listener2;
        rvadapter_rmp.TickClickListenerFinalClick listener3;
        String erroMessage = "", status = "", message = "", apikey = "YOUR_API_KEY", accesstoken = "", employer_id = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


            try {
                // Clears the shared mobileNumbers list before the reload; the unfiltered branch
                // below adds numbers back into it.
                UserFunctions.mobileNumbers.clear();
                progressBar.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                Log.e("==>", e.getMessage());
            }
        }

        @Override
        protected String doInBackground(String... args) {

            // Arguments follow the order in fetchData: key, token, user id, timestamp.
            apikey = args[0];
            accesstoken = args[1];
            employer_id = args[2];
            // EmployeeTask declares no date field of its own, so this writes the fragment's date
            // field.
            date = args[3];

            UserFunctions userFunction = new UserFunctions();
            // Network call in the background. Parsing waits until onPostExecute, where the views
            // can be touched.
            json = userFunction.EmployeeTask(apikey, accesstoken, employer_id, date);

            // erroMessage is still empty here. The error texts are set in onPostExecute after this
            // value has been returned.
            return erroMessage;
        }

        @Override
        protected void onPostExecute(final String result) {
            super.onPostExecute(result);
            Log.e("post execute ma aayu", "homefragment");

            try {
                // Hidden before the activity check so the spinner disappears even when nothing
                // else is updated.
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            } catch (Exception e) {
            }
            // A fragment that left its activity before the list came has nothing to update.
            if (getActivity() == null) {
                // Nothing below runs once the fragment has left its activity, because every later
                // branch needs getActivity for Pref or views.
                return;
            }

            try {


                if (json != null) {
                    // With org.json, getString throws instead of returning null when the key is
                    // missing, so a response without a status field ends in the JSONException
                    // handler at the end.
                    if (json.getString(KEY_STATUS) != null) {
                        status = json.getString(KEY_STATUS);
                        message = json.getString(KEY_MESSAGE);
                        // Comparison is case-sensitive; only the exact strings "True" and "Failed"
                        // lead anywhere.
                        if (status.equals("True")) {


                            // Clearing here, rather than in onPreExecute, keeps the previous rows
                            // on screen until new data is ready.
                            myHomeList.clear();
                            // "Yes" means the user picked one group elsewhere; any other value,
                            // including a missing entry, produces the sectioned list of all
                            // groups.
                            String filter = sharedPreferences.getString("filter", "");

                            JSONArray jsonarray = json.getJSONArray("data");
                            // group of the previous row; a new group gets a section header first
                            String previousGroupName = null;

                            if (filter.equalsIgnoreCase("Yes")) {

                                grpname = Pref.getValue(getActivity(), "selectedgroupname", "");
                                grpidd = Pref.getValue(getActivity(), "selectedgroupid", "");
                                // Header count comes from the "count" pref. An empty value shows
                                // "(0)", so group "Site A" shows "Site A (0)".
                                count=Pref.getValue(getActivity(),"count","");

                                if(count.equalsIgnoreCase("")){
                                    txtGroupName.setText(grpname + " (0)");

                                }else {
                                    txtGroupName.setText(grpname + " (" + count + ")");
                                }
                                txtGroupName.setVisibility(View.VISIBLE);
                                // Walks every group block and every employee in its "Emp" array,
                                // keeping only rows whose groupName equals the selected name,
                                // ignoring case.
                                for (int i = 0; i < jsonarray.length(); i++) {

                                    JSONObject jsonObj = jsonarray.getJSONObject(i);

                                    JSONArray j = jsonObj.getJSONArray("Emp");


                                    for (int k = 0; k < j.length(); k++) {

                                        JSONObject j1 = j.getJSONObject(k);


                                        // optString returns "" for a missing groupName, so such
                                        // employees never match a non-empty selected group.
                                        String group = j1.optString("groupName");

                                        if (group.equalsIgnoreCase(grpname)) {
                                            employee_tbl emp1 = new employee_tbl();
                                            emp1.setId(j1.getString("employeeID"));
                                            emp1.setFullName(j1.getString("fullName"));
                                            emp1.setPhoto(j1.getString("profilePic"));
                                            emp1.setCategory(j1.getString("categoryName"));
                                            emp1.setPhone(j1.getString("mobileNo"));
                                            emp1.setEmaill(j1.optString("email"));
                                            emp1.setDayss(j1.getString("workingday"));
                                            emp1.setSalaryy(j1.getString("salary"));
                                            emp1.setCount(j1.getString("empCount"));
                                            emp1.setPhoto(j1.getString("profilePic"));
                                            emp1.setStatus(j1.getString("markstatus"));

                                            emp1.setAddress(j1.getString("address"));

                                            Log.e("mark status", "" + j1.getString("markstatus"));
                                            emp1.setGroupname(j1.optString("groupName"));
                                            emp1.setGroupid(j1.getString("groupID"));
                                            // The server key is spelled "quickboxID". The value is
                                            // parsed into chatid only when a row is tapped.
                                            emp1.setQuickbloxid(j1.getString("quickboxID"));

                                            name = j1.getString("fullName");
                                            myHomeList.add(emp1);
                                        }

                                    }

                                }
                                for (int m = 0; m < myHomeList.size(); m++) {
                                    Log.e("name val", myHomeList.get(m).getFullName() + "");
                                }


                                // The filtered case builds a new adapter over the same list. An
                                // empty result hides the list and shows the "no employee" message
                                // in the shared title view.
                                if (myHomeList.size() > 0) {
                                    adt = new MyBaseAdapter(getActivity(), myHomeList);
                                    lvDetail.setAdapter(adt);
                                    tvDataNotFount.setVisibility(View.GONE);
                                    lvDetail.setVisibility(View.VISIBLE);
                                } else {
                                    tvDataNotFount.setText("No employee has been added to this group.");
                                    lvDetail.setVisibility(View.INVISIBLE);

                                    tvDataNotFount.setVisibility(View.VISIBLE);
                                }


                            } else {


                                // Sectioned list. It relies on the server sending each group's
                                // employees next to each other: groups A, A, B give header A, A1,
                                // A2, header B, B1, while A, B, A gives a second header for A.
                                for (int i = 0; i < jsonarray.length(); i++) {

                                    JSONObject jsonObj = jsonarray.getJSONObject(i);

                                    JSONArray j = jsonObj.getJSONArray("Emp");

                                    for (int k = 0; k < j.length(); k++) {

                                        JSONObject j1 = j.getJSONObject(k);

                                        String group = j1.optString("groupName");

                                        // previousGroupName starts as null, and
                                        // equalsIgnoreCase(null) is false, so the first employee
                                        // always opens a new section.
                                        if (group.equalsIgnoreCase(previousGroupName)) {

                                            employee_tbl emp = new employee_tbl();
                                            emp.setId(j1.getString("employeeID"));
                                            emp.setFullName(j1.getString("fullName"));
                                            emp.setPhoto(j1.getString("profilePic"));
                                            emp.setCategory(j1.getString("categoryName"));
                                            emp.setPhone(j1.getString("mobileNo"));
                                            // Only employees added through this branch put their
                                            // mobile number into UserFunctions.mobileNumbers.
                                            UserFunctions.mobileNumbers.add(j1.getString("mobileNo"));
                                            emp.setEmaill(j1.optString("email"));
                                            emp.setDayss(j1.getString("workingday"));
                                            emp.setSalaryy(j1.getString("salary"));
                                            emp.setCount(j1.getString("empCount"));
                                            emp.setAddress(j1.getString("address"));

                                            emp.setPhoto(j1.getString("profilePic"));
                                            emp.setStatus(j1.getString("markstatus"));
                                            Log.e("mark status", "" + j1.getString("markstatus"));
                                            emp.setGroupname(j1.getString("groupName"));
                                            emp.setGroupid(j1.getString("groupID"));
                                            emp.setQuickbloxid(j1.getString("quickboxID"));
                                            name = j1.getString("fullName");
                                            myHomeList.add(emp);


                                        } else {


                                            employee_tbl emp = new employee_tbl();


                                            final String setgroupName = j1.optString("groupName");
                                            // The header row is a full copy of the first
                                            // employee's data with type 1. getView uses only its
                                            // group name and count.
                                            emp.setType(1);
                                            emp.setId(j1.getString("employeeID"));
                                            emp.setFullName(j1.getString("fullName"));
                                            emp.setPhoto(j1.getString("profilePic"));
                                            emp.setCategory(j1.getString("categoryName"));
                                            emp.setPhone(j1.getString("mobileNo"));
                                            emp.setEmaill(j1.optString("email"));
                                            emp.setDayss(j1.getString("workingday"));
                                            emp.setSalaryy(j1.getString("salary"));
                                            emp.setCount(j1.getString("empCount"));
                                            emp.setPhoto(j1.getString("profilePic"));
                                            emp.setAddress(j1.getString("address"));
                                            emp.setStatus(j1.getString("markstatus"));
                                            Log.e("mark status", "" + j1.getString("markstatus"));
                                            emp.setGroupname(setgroupName);
                                            emp.setGroupid(j1.getString("groupID"));
                                            emp.setQuickbloxid(j1.getString("quickboxID"));
                                            name = j1.getString("fullName");
                                            myHomeList.add(emp);

                                            // Second copy of the same employee, left at
                                            // employee_tbl's default type, so it draws as a normal
                                            // employee row under the header.
                                            employee_tbl emp1 = new employee_tbl();
                                            // Updated only when a new section starts. Later
                                            // employees of the same group take the branch above.
                                            previousGroupName = j1.optString("groupName");
                                            emp1.setId(j1.getString("employeeID"));
                                            emp1.setFullName(j1.getString("fullName"));
                                            emp1.setPhoto(j1.getString("profilePic"));
                                            emp1.setCategory(j1.getString("categoryName"));
                                            emp1.setPhone(j1.getString("mobileNo"));
                                            emp1.setEmaill(j1.optString("email"));
                                            emp1.setDayss(j1.getString("workingday"));
                                            emp1.setSalaryy(j1.getString("salary"));
                                            emp1.setCount(j1.getString("empCount"));
                                            emp1.setPhoto(j1.getString("profilePic"));
                                            emp1.setAddress(j1.getString("address"));
                                            emp1.setStatus(j1.getString("markstatus"));
                                            Log.e("mark status", "" + j1.getString("markstatus"));
                                            emp1.setGroupname(j1.optString("groupName"));
                                            emp1.setGroupid(j1.getString("groupID"));
                                            emp1.setQuickbloxid(j1.getString("quickboxID"));
                                            name = j1.getString("fullName");
                                            myHomeList.add(emp1);

                                        }

                                    }

                                }

                                // adt already holds myHomeList, so a notify redraws with the new
                                // rows. Any exception from it is dropped.
                                try {
                                    adt.notifyDataSetChanged();
                                } catch (Exception c) {
                                    c.toString();
                                }

                            }

                        } else if (status.equals("Failed")) {
                            // On "Failed", the empty-state text and icons depend on how the user
                            // arrived. Employer registration and sign-in always show the prompt;
                            // employee registration shows img unless page1 is "refreshnow", in
                            // which case it also sets "done".
                            String page = Pref.getValue(getActivity(), "lastPage", "");
                            if (page.equalsIgnoreCase("registrationEmployer")) {
                                erroMessage = "Start adding your Employee with above + icon.";
                                tv.setVisibility(View.VISIBLE);
                                tv.setText("" + erroMessage);
                                img_default_tile.setVisibility(View.VISIBLE);
                            } else if (page.equalsIgnoreCase("registration")) {
                                String pageredirect = Pref.getValue(getActivity(), "page1", "");
                                if (pageredirect.equalsIgnoreCase("refreshnow")) {

                                    String Message = "Start adding your Employee with above + icon.";
                                    tv.setVisibility(View.VISIBLE);
                                    tv.setText("" + Message);
                                    img_default_tile.setVisibility(View.VISIBLE);
                                    Pref.setValue(getActivity(), "done", "done");
                                    img.setVisibility(View.GONE);

                                } else {

                                    String Message = "Start adding your Employee with above + icon.";
                                    tv.setVisibility(View.VISIBLE);
                                    tv.setText("" + Message);
                                    img_default_tile.setVisibility(View.VISIBLE);
                                    img.setVisibility(View.VISIBLE);
                                }
                            } else if (page.equalsIgnoreCase("signIn")) {

                                String Message = "Start adding your Employee with above + icon.";
                                tv.setVisibility(View.VISIBLE);
                                tv.setText("" + Message);
                                img_default_tile.setVisibility(View.VISIBLE);
                                // The img button is shown only to a signed-in "Employee" role
                                // whose page1 is not "refreshnow"; changeUserRole sets that flag
                                // after a role change.
                                img.setVisibility(Pref.getValue(getActivity(), "userrole", "").equalsIgnoreCase("Employee") && !Pref.getValue(getActivity(), "page1", "").equalsIgnoreCase("refreshnow") ? View.VISIBLE : View.GONE);
                            }
                        }
                    } else {
                        // Set only for the record; no later code shows erroMessage from here.
                        erroMessage = "error";
                    }
                } else {
                    erroMessage = "server not working";
                }

            } catch (JSONException e) {
                Log.e("exception===", e.getMessage());
            }


        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped so the fragment keeps no reference to a detached activity.
        mListener = null;
    }


    /**
     * Chat path for a user whose QuickbloxID is still 0. It opens a session and, success or error,
     * builds user1 from Pref. It then logs in when "OldUserSignUp" is "done" and signs up
     * otherwise; sign-up in turn logs in.
     */
    public void CreateSession1() {
        QBAuth.createSession(user, new QBEntityCallbackImpl<QBSession>() {

            @Override
            public void onSuccess(QBSession session, Bundle args) {

                Log.e("create session1","success go for sign in");
                try {
                    // The token is fetched only to surface a BaseServiceException in the log; the
                    // returned value is not used.
                    BaseService.getBaseService().getToken();
                } catch (BaseServiceException e) {
                    e.printStackTrace();
                }


                // Read before the branches so the registration, employer-registration and sign-in
                // cases can each pick their own Pref keys.
                String pageValChk = Pref.getValue(getActivity(), "lastPage", "");

                String pageval = Pref.getValue(getActivity(), "profile", "");
                // An edited profile takes name and picture from the *_edit_splash prefs, whatever
                // the arrival page.
                if (pageval.equalsIgnoreCase("edited")) {

                    pic = Pref.getValue(getActivity(), "pic_edit_splash", "");
                    fullname = Pref.getValue(getActivity(), "name_edit_splash", "");
                    userId = Pref.getValue(getActivity(), "userid_Otp", "");
                    // Chat credentials are derived, not stored: the password is userId plus a
                    // fixed suffix and the login email is userId plus another. The same user id
                    // therefore always rebuilds the same account.
                    pwd = userId + "tickapp";
                    logintosend1 = userId + "tick@gmail.com";

                    user1 = new QBUser(logintosend1, pwd);
                    user1.setEmail(logintosend1);
                    user1.setFullName(fullname);
                    user1.setPassword(pwd);
                    user1.setCustomData(pic);

                    // "OldUserSignUp" is set to "done" after a successful sign-up, so from then on
                    // this path logs in instead of registering again.
                    if (Pref.getValue(getActivity(), "OldUserSignUp", "").equalsIgnoreCase("done")) {
                        loginToChat(user1);
                    } else {
                        SignupUserCreateSession1(user1);
                    }

                } else {

                    // For any other lastPage, login, pic and the credentials keep whatever an
                    // earlier call left in the fields.
                    if (pageValChk.equalsIgnoreCase("registration")) {
                        login = Pref.getValue(getActivity(), "reg_otp_fullname", "");
                        logintosend = login.replace(" ", "");
                        phone = Pref.getValue(getActivity(), "otp_cut_mob", "");

                        userId = Pref.getValue(getActivity(), "userid_Otp", "");
                        pwd = userId + "tickapp";
                        logintosend1 = userId + "tick@gmail.com";

                        fullname = Pref.getValue(getActivity(), "reg_otp_fullname", "");
                        pic = Pref.getValue(getActivity(), "profilePic", "");
                    } else if (pageValChk.equalsIgnoreCase("registrationEmployer")) {
                        login = Pref.getValue(getActivity(), "reg_emp_otp_fullname", "");
                        logintosend = login.replace(" ", "");
                        phone = Pref.getValue(getActivity(), "otp_cut_mob", "");

                        fullname = Pref.getValue(getActivity(), "reg_emp_otp_fullname", "");
                        pic = Pref.getValue(getActivity(), "photourl", "");

                        //quickblox
                        userId = Pref.getValue(getActivity(), "userid_Otp", "");
                        pwd = userId + "tickapp";
                        logintosend1 = userId + "tick@gmail.com";
                    } else if (pageValChk.equalsIgnoreCase("signIn")) {
                        login = Pref.getValue(getActivity(), "fullName", "");
                        logintosend = login.replace(" ", "");
                        phone = Pref.getValue(getActivity(), "otp_cut_mob", "");

                        fullname = Pref.getValue(getActivity(), "fullName", "");
                        pic = Pref.getValue(getActivity(), "profilePic", "");

                        //quickblox
                        userId = Pref.getValue(getActivity(), "userid_Otp", "");
                        pwd = userId + "tickapp";
                        logintosend1 = userId + "tick@gmail.com";
                    }
                    user1 = new QBUser(logintosend1, pwd);
                    user1.setEmail(logintosend1);
                    user1.setFullName(fullname);
                    user1.setPassword(pwd);
                    user1.setCustomData(pic);

                    if (Pref.getValue(getActivity(), "OldUserSignUp", "").equalsIgnoreCase("done")) {
                        loginToChat(user1);
                    } else {
                        SignupUserCreateSession1(user1);
                    }
                }

            }

            // The error handler repeats the success handler's choices, so sign-up or login goes
            // ahead even when the session request fails.
            @Override
            public void onError(List<String> errors) {
                Log.e("CreateSession", "" + errors);

                Log.e("CreateSession1 error", "quickblox id 0");
                String pageValChk = Pref.getValue(getActivity(), "lastPage", "");

                String pageval = Pref.getValue(getActivity(), "profile", "");
                if (pageval.equalsIgnoreCase("edited")) {

                    pic = Pref.getValue(getActivity(), "pic_edit_splash", "");
                    fullname = Pref.getValue(getActivity(), "name_edit_splash", "");
                    userId = Pref.getValue(getActivity(), "userid_Otp", "");
                    pwd = userId + "tickapp";
                    logintosend1 = userId + "tick@gmail.com";
                } else {
                    Log.e("edited not logs", "gayu");
                    if (pageValChk.equalsIgnoreCase("registration")) {
                        login = Pref.getValue(getActivity(), "reg_otp_fullname", "");
                        logintosend = login.replace(" ", "");
                        phone = Pref.getValue(getActivity(), "otp_cut_mob", "");

                        fullname = Pref.getValue(getActivity(), "reg_otp_fullname", "");
                        pic = Pref.getValue(getActivity(), "profilePic", "");
                        userId = Pref.getValue(getActivity(), "userid_Otp", "");
                        pwd = userId + "tickapp";
                        logintosend1 = userId + "tick@gmail.com";

                    } else if (pageValChk.equalsIgnoreCase("registrationEmployer")) {
                        login = Pref.getValue(getActivity(), "reg_emp_otp_fullname", "");
                        logintosend = login.replace(" ", "");
                        phone = Pref.getValue(getActivity(), "otp_cut_mob", "");

                        fullname = Pref.getValue(getActivity(), "reg_emp_otp_fullname", "");
                        pic = Pref.getValue(getActivity(), "photourl", "");

                        //quickblox
                        userId = Pref.getValue(getActivity(), "userid_Otp", "");
                        pwd = userId + "tickapp";
                        logintosend1 = userId + "tick@gmail.com";
                    } else if (pageValChk.equalsIgnoreCase("signIn")) {
                        login = Pref.getValue(getActivity(), "fullName", "");
                        logintosend = login.replace(" ", "");
                        phone = Pref.getValue(getActivity(), "otp_cut_mob", "");
                        fullname = Pref.getValue(getActivity(), "fullName", "");
                        pic = Pref.getValue(getActivity(), "profilePic", "");

                        //quickblox
                        userId = Pref.getValue(getActivity(), "userid_Otp", "");
                        pwd = userId + "tickapp";
                        logintosend1 = userId + "tick@gmail.com";
                    }
                }

                user1 = new QBUser(logintosend1, pwd);
                user1.setEmail(logintosend1);
                user1.setFullName(fullname);
                user1.setPassword(pwd);
                user1.setCustomData(pic);

                if (Pref.getValue(getActivity(), "OldUserSignUp", "").equalsIgnoreCase("done")) {
                    loginToChat(user1);
                } else {
                    SignupUserCreateSession1(user1);
                }

            }
        });


    }

    /**
     * Chat path for a user who already has a QuickbloxID. It always ends in loginToChat and never
     * signs up. If the first session request fails, it retries with an application-only session
     * and shows the errors only when that also fails.
     */
    public void CreateSession() {
        QBAuth.createSession(user, new QBEntityCallbackImpl<QBSession>() {

            @Override
            public void onSuccess(QBSession session, Bundle args) {
                Log.e("create session", "success");
                try {
                    // The token is read only to log a failure; its value is not kept.
                    BaseService.getBaseService().getToken();
                } catch (BaseServiceException e) {
                    e.printStackTrace();
                }

                String pageValChk = Pref.getValue(getActivity(), "lastPage", "");
                String pageval = Pref.getValue(getActivity(), "profile", "");
                // An edited profile logs in straight away with the edited name and picture.
                if (pageval.equalsIgnoreCase("edited")) {
                    userId = Pref.getValue(getActivity(), "userid_Otp", "");
                    pwd = userId + "tickapp";
                    logintosend1 = userId + "tick@gmail.com";
                    pic = Pref.getValue(getActivity(), "pic_edit_splash", "");
                    fullname = Pref.getValue(getActivity(), "name_edit_splash", "");
                    user1 = new QBUser(logintosend1, pwd);
                    user1.setEmail(logintosend1);
                    user1.setFullName(fullname);
                    user1.setPassword(pwd);
                    user1.setCustomData(pic);
                    loginToChat(user1);
                } else {


                    // The "OTP" profile state sets only the credentials. Name and picture still
                    // come from the lastPage branch below, which runs in both cases.
                    if (pageval.equalsIgnoreCase("OTP")) {
                        userId = Pref.getValue(getActivity(), "userid_Otp", "");
                        pwd = userId + "tickapp";
                        logintosend1 = userId + "tick@gmail.com";
                    } else {
                        if (pageValChk.equalsIgnoreCase("registration")) {
                            login = Pref.getValue(getActivity(), "reg_otp_fullname", "");
                            logintosend = login.replace(" ", "");
                            phone = Pref.getValue(getActivity(), "reg_otp_phn", "");
                            userId = Pref.getValue(getActivity(), "userid_Otp", "");
                            pwd = userId + "tickapp";
                            logintosend1 = userId + "tick@gmail.com";

                        } else if (pageValChk.equalsIgnoreCase("registrationEmployer")) {
                            login = Pref.getValue(getActivity(), "reg_emp_otp_fullname", "");
                            logintosend = login.replace(" ", "");
                            phone = Pref.getValue(getActivity(), "reg_emp_otp_phn", "");
                            userId = Pref.getValue(getActivity(), "userid_Otp", "");
                            pwd = userId + "tickapp";
                            logintosend1 = userId + "tick@gmail.com";
                        } else if (pageValChk.equalsIgnoreCase("signIn")) {
                            login = Pref.getValue(getActivity(), "fullName", "");
                            logintosend = login.replace(" ", "");
                            phone = Pref.getValue(getActivity(), "sign_otp_phn", "");
                            //quickblox
                            userId = Pref.getValue(getActivity(), "userid_Otp", "");
                            pwd = userId + "tickapp";
                            logintosend1 = userId + "tick@gmail.com";
                        }
                    }

                    // Second pass over lastPage that fills the display name and picture. login and
                    // phone are overwritten with the same keys or the shared "otp_cut_mob" value.
                    if (pageValChk.equalsIgnoreCase("registration")) {

                        login = Pref.getValue(getActivity(), "reg_otp_fullname", "");
                        phone = Pref.getValue(getActivity(), "otp_cut_mob", "");

                        fullname = Pref.getValue(getActivity(), "reg_otp_fullname", "");
                        pic = Pref.getValue(getActivity(), "profilePic", "");
                    } else if (pageValChk.equalsIgnoreCase("registrationEmployer")) {
                        login = Pref.getValue(getActivity(), "reg_emp_otp_fullname", "");
                        phone = Pref.getValue(getActivity(), "otp_cut_mob", "");
                        fullname = Pref.getValue(getActivity(), "reg_emp_otp_fullname", "");
                        pic = Pref.getValue(getActivity(), "photourl", "");

                    } else if (pageValChk.equalsIgnoreCase("signIn")) {
                        login = Pref.getValue(getActivity(), "fullName", "");
                        phone = Pref.getValue(getActivity(), "otp_cut_mob", "");
                        fullname = Pref.getValue(getActivity(), "fullName", "");
                        pic = Pref.getValue(getActivity(), "profilePic", "");
                    }


                    Log.e("final values", "email" + logintosend1);
                    Log.e("final values", "name " + fullname);
                    Log.e("final values", "pic" + pic);

                    user1 = new QBUser(logintosend1, pwd);
                    user1.setEmail(logintosend1);
                    user1.setFullName(fullname);
                    user1.setPassword(pwd);
                    user1.setCustomData(pic);
                    // Login runs even when lastPage matched no branch, using whatever credentials
                    // are left in the fields.
                    loginToChat(user1);
                }
                Log.e("CreateSession", "Success");

            }

            @Override
            public void onError(List<String> errors) {
                Log.e("CreateSession", "" + errors);
                try {
                    BaseService.getBaseService().getToken();
                } catch (BaseServiceException e) {
                    e.printStackTrace();
                }
                // Retry without a user: a plain application session. On success the same Pref
                // selection leads to loginToChat.
                QBAuth.createSession(new QBEntityCallbackImpl<QBSession>() {

                    @Override
                    public void onSuccess(QBSession session, Bundle args) {

                        String pageValChk = Pref.getValue(getActivity(), "lastPage", "");

                        String pageval = Pref.getValue(getActivity(), "profile", "");
                        if (pageval.equalsIgnoreCase("edited")) {


                            pic = Pref.getValue(getActivity(), "pic_edit_splash", "");
                            fullname = Pref.getValue(getActivity(), "name_edit_splash", "");
                            userId = Pref.getValue(getActivity(), "userid_Otp", "");
                            pwd = userId + "tickapp";
                            logintosend1 = userId + "tick@gmail.com";

                        } else if (pageValChk.equalsIgnoreCase("registration")) {
                            login = Pref.getValue(getActivity(), "reg_otp_fullname", "");
                            logintosend = login.replace(" ", "");
                            phone = Pref.getValue(getActivity(), "otp_cut_mob", "");

                            userId = Pref.getValue(getActivity(), "userid_Otp", "");
                            pwd = userId + "tickapp";
                            logintosend1 = userId + "tick@gmail.com";


                            fullname = Pref.getValue(getActivity(), "reg_otp_fullname", "");
                            pic = Pref.getValue(getActivity(), "profilePic", "");
                        } else if (pageValChk.equalsIgnoreCase("registrationEmployer")) {
                            login = Pref.getValue(getActivity(), "reg_emp_otp_fullname", "");
                            logintosend = login.replace(" ", "");
                            phone = Pref.getValue(getActivity(), "otp_cut_mob", "");

                            fullname = Pref.getValue(getActivity(), "reg_emp_otp_fullname", "");
                            pic = Pref.getValue(getActivity(), "photourl", "");

                            //quickblox
                            userId = Pref.getValue(getActivity(), "userid_Otp", "");
                            pwd = userId + "tickapp";
                            logintosend1 = userId + "tick@gmail.com";

                        } else if (pageValChk.equalsIgnoreCase("signIn")) {
                            login = Pref.getValue(getActivity(), "fullName", "");
                            logintosend = login.replace(" ", "");
                            phone = Pref.getValue(getActivity(), "otp_cut_mob", "");
                            fullname = Pref.getValue(getActivity(), "fullName", "");
                            pic = Pref.getValue(getActivity(), "profilePic", "");

                            //quickblox
                            userId = Pref.getValue(getActivity(), "userid_Otp", "");
                            pwd = userId + "tickapp";
                            logintosend1 = userId + "tick@gmail.com";

                        }


                        user1 = new QBUser(logintosend1, pwd);
                        user1.setEmail(logintosend1);
                        user1.setFullName(fullname);
                        user1.setPassword(pwd);

                        user1.setCustomData(pic);
                        loginToChat(user1);
                    }

                    // Only this second failure reaches the user, as an alert listing the errors. A
                    // failure to build that alert is logged.
                    @Override
                    public void onError(List<String> errors) {

                        try {

                            AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                            dialog.setMessage("create session errors: " + errors).create().show();
                        }catch (Exception e){
                            Log.e("exception ","" +e.toString());
                        }
                    }
                });
            }
        });

    }

    /**
     * Logs into chat and then opens a private dialog with chatid. The login user is built from the
     * logintosend1 and pwd fields, not from the argument, so callers must set those fields first.
     * On success, ViewPagerActivity starts with the month data and the dialog.
     */
    public void loginToChat(final QBUser qbUser) {
        final QBUser userr = new QBUser();
        userr.setLogin(logintosend1);
        userr.setPassword(pwd);
        // Makes sure ChatService exists before getInstance is used on the next line.
        ChatService.initIfNeed(getActivity());
        ChatService.getInstance().login(userr, new QBEntityCallbackImpl() {
            @Override
            public void onSuccess() {

                // Stores the logged-in chat user's id, so the next monthlyAttendance run takes the
                // CreateSession path instead of CreateSession1.
                Pref.setValue(getActivity(), "QuickbloxID", userr.getId().intValue());

                // Dialog creation and starting the activity run on the UI thread, because this
                // chat callback may arrive on another thread.
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            privateChatManager = QBChatService.getInstance().getPrivateChatManager();
                            // chatid is the employee tapped most recently, so the dialog is opened
                            // with whoever triggered monthlyAttendance last.
                            privateChatManager.createDialog(chatid, new QBEntityCallbackImpl<QBDialog>() {
                                @Override
                                public void onSuccess(QBDialog dialog, Bundle args) {

                                    try {
                                        // Closes the spinner that monthlyAttendance opened before
                                        // the chat steps began.
                                        if (dialog2.isShowing()) {
                                            dialog2.dismiss();
                                        }
                                    } catch (Exception e) {
                                    }

                                    Pref.setValue(getActivity(), "chatIdCal", chatid);

                                    //setting to delete
                                    Pref.setValue(getActivity(), "DialogIdDelete", dialog.getDialogId());

                                    String deletedidd = Pref.getValue(getActivity(), "DeletedID", "");
                                    String val = Pref.getValue(getActivity(), "QuickbloxIdDelete", "");

                                    // When the tapped employee's stored chat id equals
                                    // "DeletedID", the dialog with that chat id is deleted. The
                                    // app still goes on to ViewPagerActivity without waiting for
                                    // the deletion.
                                    if (val.equalsIgnoreCase(deletedidd)) {
                                        QBGroupChatManager groupChatManager = QBChatService.getInstance().getGroupChatManager();
                                        String idd = String.valueOf(chatid);

                                        groupChatManager.deleteDialog(idd,
                                                new QBEntityCallbackImpl<Void>() {
                                                    @Override
                                                    public void onSuccess() {

                                                        Log.e("delete thyo", "==>");
                                                    }

                                                    @Override
                                                    public void onError(List<String> strings) {
                                                    }
                                                });

                                    }

                                    // CLEAR_TOP and NEW_TASK bring ViewPagerActivity to the front
                                    // in a fresh or existing task, removing activities stacked
                                    // above an existing instance.
                                    Intent intent = new Intent(getActivity(), ViewPagerActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    // ArrayList travels as a Serializable extra, so month_tbl and
                                    // the QBDialog must be serializable, or starting the activity
                                    // fails at runtime.
                                    intent.putExtra("arraylist", month_tbl);
                                    intent.putExtra("dialog1", dialog);
                                    startActivity(intent);

                                }

                                @Override
                                public void onError(List errors) {
                                    try {
                                        if (dialog2.isShowing()) {
                                            dialog2.dismiss();
                                        }

                                    } catch (Exception e) {
                                        Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
                                    }
                                }
                            });
                        } catch (Exception e) {

                            try {
                                if (dialog2.isShowing()) {
                                    dialog2.dismiss();
                                }
                            } catch (Exception e2) {
                            }
                        }
                    }
                });
            }

            // Login failure closes the spinner and shows the error list in a toast; no navigation
            // happens.
            @Override
            public void onError(List errors) {
                Log.e("logintochat", errors.toString());
                try {
                    if (dialog2.isShowing()) {
                        dialog2.dismiss();
                    }
                } catch (Exception e) {
                }
                Toast.makeText(getActivity(), "login to chat errors" + errors.toString(), Toast.LENGTH_LONG).show();

            }
        });
    }

    /**
     * Registers user1, the fields built just before, and ignores its argument. On success it saves
     * the new chat id locally and on the server through updateChatId, sets "OldUserSignUp" to
     * "done" so later runs log in directly, and then logs into chat without waiting for the server
     * update.
     */
    protected void SignupUserCreateSession1(QBUser user2) {
        QBUsers.signUp(user1, new QBEntityCallback<QBUser>() {
            @Override
            public void onSuccess(QBUser qbUser, Bundle bundle) {

                // Saved before the login so that later monthlyAttendance runs see a non-zero
                // QuickbloxID.
                Pref.setValue(getActivity(), "QuickbloxID", qbUser.getId().intValue());
                String page = Pref.getValue(getActivity(), "lastPage", "");
                if (page.equalsIgnoreCase("registration")) {
                    id1 = Pref.getValue(getActivity(), "employeeId", "");
                } else if (page.equalsIgnoreCase("registrationEmployer")) {
                    id1 = Pref.getValue(getActivity(), "employerid", "");
                } else if (page.equalsIgnoreCase("signIn")) {
                    id1 = Pref.getValue(getActivity(), "userid", "");
                }

                // The server update is skipped when offline; the local pref and the login still go
                // ahead.
                if (cd.isConnectingToInternet()) {
                    new updateChatId().execute("YOUR_API_KEY", "YOUR_ACCESS_TOKEN", qbUser.getId().toString(), id1);
                }
                Pref.setValue(getActivity(), "OldUserSignUp", "done");
                loginToChat(user1);

            }

            // The callback interface's no-argument success is unused here; the typed success
            // handler above does the work.
            @Override
            public void onSuccess() {
            }

            // The sign-up error shows a fixed message without the error list and does not continue
            // to login.
            @Override
            public void onError(List<String> errors) {
                new android.app.AlertDialog.Builder(getActivity())
                        .setMessage("chat login errors: ")
                        .create().show();
            }
        });
    }

    /**
     * Variant of SignupUserCreateSession1 that picks the user id from the page field, which the
     * tick handlers set from "lastemployer". It does not set "OldUserSignUp", and for a sign-in
     * page id1 keeps its previous value.
     */
    protected void SignupUser(final QBUser user2) {
        QBUsers.signUp(user1, new QBEntityCallback<QBUser>() {
            @Override
            public void onSuccess(QBUser qbUser, Bundle bundle) {

                Pref.setValue(getActivity(), "QuickbloxID", qbUser.getId().intValue());
                if (page.equalsIgnoreCase("registration")) {
                    id1 = Pref.getValue(getActivity(), "employeeId", "");
                } else if (page.equalsIgnoreCase("registrationEmployer")) {
                    id1 = Pref.getValue(getActivity(), "employerid", "");
                }

                if (cd.isConnectingToInternet()) {
                    new updateChatId().execute("YOUR_API_KEY", "YOUR_ACCESS_TOKEN", qbUser.getId().toString(), id1);
                }
                loginToChat(user1);
            }

            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(List<String> errors) {
                new android.app.AlertDialog.Builder(getActivity())
                        .setMessage("chat login errors: ")
                        .create().show();
            }
        });
    }


    /**
     * Saves a newly created chat id against the user's server id. A spinner covers the request,
     * and only a "Failed" status produces visible feedback, a toast with the server message.
     */
    class updateChatId extends AsyncTask<String, String, String> {
        ProgressDialog dialog1;
        JSONObject json;
        String erroMessage = "", status = "", message = "";
        String apikey = "YOUR_API_KEY", quickbloxid = "", id = "", accesstoken = "YOUR_ACCESS_TOKEN";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                // Built inside a try, so dialog1 may stay null. onPostExecute dismisses it inside
                // a try for the same reason.
                dialog1 = new ProgressDialog(getActivity(), R.style.MyTheme);
                dialog1.setCancelable(false);
                dialog1.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
                dialog1.show();
            } catch (Exception e) {

            }
        }

        @Override
        protected String doInBackground(String... args) {

            apikey = args[0];
            accesstoken = args[1];
            quickbloxid = args[2];
            id = args[3];

            UserFunctions userFunction = new UserFunctions();
            // This local json shadows the task's json field, which stays null.
            JSONObject json = userFunction.updatechatid(apikey, accesstoken, quickbloxid, id);
            try {
                if (json != null) {
                    if (json.getString(KEY_STATUS) != null) {
                        status = json.getString(KEY_STATUS);
                        message = json.getString(KEY_MESSAGE);
                        if (status.equals("True")) {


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
        protected void onPostExecute(final String result) {
            super.onPostExecute(result);
            try {
                if (dialog1.isShowing()) {
                    dialog1.dismiss();
                }
            } catch (Exception e) {
                Log.e("dialog catch", "==>");
            }

            // "True" needs no action. Any status other than "True" or "Failed", or a parse
            // failure, ends silently.
            if (status.equals("True")) {

            } else if (status.equals("Failed")) {

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getActivity(), erroMessage, Toast.LENGTH_LONG).show();
                    }
                });
            }
        }
    }

    /**
     * Position of the previous getView call, updated on every bind.
     */
    int lastPosition = 0;

    /**
     * Fetches one employee's monthly attendance and notes and turns them into month_tbl, each
     * month holding its attendance and note lists. On success it saves month_tbl as JSON and moves
     * to chat: directly to createDialog when a private chat manager exists, otherwise through
     * session setup gated by "otp_verification".
     */
    class monthlyAttendance extends AsyncTask<String, String, String> {
        ProgressDialog dialog;
        JSONObject json;
        String erroMessage = "", status = "", joiningdate = "", message = "", apikey = "YOUR_API_KEY", phn = "", accesstoken = "", empid = "", employerid = "";


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Non-cancelable spinner that blocks further taps until the response is handled.
            dialog = new ProgressDialog(getActivity(), R.style.MyTheme);
            dialog.setCancelable(false);
            dialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... args) {

            apikey = args[0];
            accesstoken = args[1];
            empid = args[2];
            employerid = args[3];


            Log.e("monthly", apikey);
            Log.e("monthly", accesstoken);
            Log.e("monthly", emp_id);
            Log.e("monthly", employerid);


            UserFunctions userFunction = new UserFunctions();
            json = userFunction.MonthlyAttendance(apikey, accesstoken, empid, employerid);
            try {

                if (json != null) {
                    if (json.getString(KEY_STATUS) != null) {
                        status = json.getString(KEY_STATUS);

                        if (status.equals("True")) {

                            // The joining date is kept until onPostExecute stores it in the
                            // "JoiningDate" pref.
                            joiningdate = json.getString(KEY_JOINING_DATE);


                            JSONArray jsonarray = json.getJSONArray("data");
                            // A fresh list per run, so months from a previously tapped employee
                            // never mix in. The field itself is reassigned, and the Intent later
                            // reads whichever list is current.
                            month_tbl = new ArrayList<month_tbl>();

                            for (int i = 0; i < jsonarray.length(); i++) {

                                // Written on every iteration with the same value, the number of
                                // months: three months store "3". EmployeeTask's filtered header
                                // reads this "count" key.
                                Pref.setValue(getActivity(), "count", jsonarray.length() + "");
                                JSONObject jsonObj = jsonarray.getJSONObject(i);

                                JSONObject json1 = jsonObj.getJSONObject("month");
                                month_tbl month1_tbl = new month_tbl();
                                // Each month gets new attendance and note lists. The later setter
                                // calls hand over the same lists again, so they change nothing.
                                month1_tbl.setAt_tbl(att_tbl = new ArrayList<attendance_tbl>());
                                month1_tbl.setds_tbl(dl_tbl = new ArrayList<dailysalary_tbl>());

                                month1_tbl.setCountday(json1.optString("countday"));
                                month1_tbl.setWorkingday(json1.optString("workingday"));
                                month1_tbl.setSalaryy(json1.optString("salary"));
                                month1_tbl.setCountsalary(json1.optString("countsalary"));


                                month1_tbl.setYearmonth(json1.optString("yearmonth"));
                                month1_tbl.setSalarynote(json1.optString("salarynote"));

                                JSONArray attendanceArray = json1.getJSONArray("attendancedata");
                                // Overwritten for each month, so after the loop the pref holds the
                                // last month's attendance count; the same holds for
                                // "dailynotearray" below.
                                Pref.setValue(getActivity(), "attendacearray", attendanceArray.length());
                                for (int j = 0; j < attendanceArray.length(); j++) {
                                    JSONObject mJsonObject = attendanceArray.getJSONObject(j);

                                    attendance_tbl att11_tbl = new attendance_tbl();
                                    att11_tbl.setMarkstatus(mJsonObject.optString("markStatus"));
                                    att11_tbl.setAttendancedate(mJsonObject.optString("attendanceDate"));
                                    att_tbl.add(att11_tbl);

                                    month1_tbl.setAt_tbl(att_tbl);
                                }

                                JSONArray salArray = json1.getJSONArray("notedata");

                                Pref.setValue(getActivity(), "dailynotearray", salArray.length());
                                for (int j = 0; j < salArray.length(); j++) {
                                    JSONObject mJsonObject = salArray.getJSONObject(j);
                                    dailysalary_tbl ds1_tbl = new dailysalary_tbl();
                                    ds1_tbl.setNote(mJsonObject.optString("note"));
                                    ds1_tbl.setNote_date(mJsonObject.optString("note_date"));

                                    dl_tbl.add(ds1_tbl);

                                    month1_tbl.setds_tbl(dl_tbl);
                                }
                                month_tbl.add(month1_tbl);
                            }


                        } else {
                            erroMessage = "Already entered phone number";
                        }
                    } else {
                        erroMessage = "error";

                    }
                } else {
                    erroMessage = "server not working";

                }

            } catch (JSONException e) {
                // A parse failure becomes "Failed", which onPostExecute reports with a toast.
                status = "Failed";
            }
            return erroMessage;
        }

        @Override
        protected void onPostExecute(final String result) {
            super.onPostExecute(result);
            try {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (Exception e) {
            }


            // The spinner opened here stays up across the asynchronous chat steps. Each of those
            // paths dismisses it when it finishes.
            if (status.equals("True")) {
                try {
                    dialog2 = new ProgressDialog(getActivity(), R.style.MyTheme);
                    dialog2.setCancelable(false);
                    dialog2.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
                    dialog2.show();


                } catch (Exception e) {
                }

                Pref.setValue(getActivity(), "JoiningDate", joiningdate);
                Pref.setValue(getActivity(), "Home", "HomeFragment");

                // Saves the months as a JSON string under "MyObject" in the default preferences.
                // commit writes synchronously, so the data is on disk before navigation starts.
                SharedPreferences appSharedPrefs = PreferenceManager
                        .getDefaultSharedPreferences(getActivity().getApplicationContext());
                SharedPreferences.Editor prefsEditor = appSharedPrefs.edit();
                Gson gson = new Gson();
                String json = gson.toJson(month_tbl);


                prefsEditor.putString("MyObject", json);
                prefsEditor.commit();

                // A null private chat manager means no chat login exists yet, so the session path
                // runs. Otherwise the dialog is created directly below.
                QBPrivateChatManager privateChatManager = QBChatService.getInstance().getPrivateChatManager();
                if (privateChatManager == null) {

                    // Configures the chat SDK with the app's credentials before any session
                    // request.
                    QBSettings.getInstance().fastConfigInit("YOUR_QB_APP_ID", "YOUR_QB_AUTH_KEY", "YOUR_QB_AUTH_SECRET");

                    final String value = Pref.getValue(getActivity(), "otp_verification", "");

                    try {

                        // The chat flow starts only after OTP verification; without it the spinner
                        // is closed and nothing else happens.
                        if (value.equalsIgnoreCase("success")) {


                            // A QuickbloxID of 0 means no chat account has been recorded, so
                            // CreateSession1 may sign one up; any other id goes to CreateSession,
                            // which logs in.
                            idToCheck = Pref.getValue(getActivity(), "QuickbloxID", 0);
                            if (idToCheck == 0) {

                                CreateSession1();

                                Log.e("Session", "New Session");

                            } else {
                                CreateSession();
                                Log.e("Session", "Old Session");

                            }
                        } else if (dialog2.isShowing()) {
                            // Without verification, the spinner is closed and the user stays on
                            // this screen.
                            dialog2.dismiss();
                        }
                    } catch (Exception e) {
                        Log.e("exception raised", "" + e.getMessage());

                        try {
                            if (dialog2.isShowing()) {
                                dialog2.dismiss();
                            }
                        } catch (Exception e1) {
                            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
                        }


                    }


                } else {


                    try {

                        // Same dialog creation as in loginToChat, for a user already logged into
                        // chat; it uses the chatid set by the row tap.
                        privateChatManager.createDialog(chatid, new QBEntityCallbackImpl<QBDialog>() {
                            @Override
                            public void onSuccess(QBDialog dialog, Bundle args) {

                                try {
                                    if (dialog2.isShowing()) {
                                        dialog2.dismiss();
                                    }
                                } catch (Exception e) {
                                    try {
                                        if (dialog2.isShowing()) {
                                            dialog2.dismiss();
                                        }
                                    } catch (Exception e1) {
                                        Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
                                    }
                                }


                                Pref.setValue(getActivity(), "chatIdCal", chatid);

                                //setting to delete
                                Pref.setValue(getActivity(), "DialogIdDelete", dialog.getDialogId());

                                String deletedidd = Pref.getValue(getActivity(), "DeletedID", "");
                                String val = Pref.getValue(getActivity(), "QuickbloxIdDelete", "");

                                if (val.equalsIgnoreCase(deletedidd)) {
                                    QBGroupChatManager groupChatManager = QBChatService.getInstance().getGroupChatManager();
                                    String idd = String.valueOf(chatid);

                                    groupChatManager.deleteDialog(idd,
                                            new QBEntityCallbackImpl<Void>() {
                                                @Override
                                                public void onSuccess() {

                                                    Log.e("delete thyo", "==>");
                                                }

                                                @Override
                                                public void onError(List<String> strings) {
                                                    try {
                                                        if (dialog2.isShowing()) {
                                                            dialog2.dismiss();
                                                        }

                                                    } catch (Exception e) {
                                                        Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
                                                    }
                                                }
                                            });

                                }

                                Intent intent = new Intent(getActivity(), ViewPagerActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("arraylist", month_tbl);
                                // This dialog is the QBDialog callback parameter, which shadows
                                // the task's ProgressDialog field of the same name.
                                intent.putExtra("dialog1", dialog);
                                startActivity(intent);

                            }

                            @Override
                            public void onError(List errors) {
                                try {
                                    if (dialog2.isShowing()) {
                                        dialog2.dismiss();
                                    }

                                } catch (Exception e) {
                                    Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                    } catch (Exception e) {
                        try {
                            if (dialog2.isShowing()) {
                                dialog2.dismiss();
                            }
                        } catch (Exception e1) {
                        }

                    }
                }
            } else if (status.equals("Failed")) {
                // Shown for a "Failed" server status and for any parse error. Other statuses end
                // silently.
                Toast.makeText(getActivity(), "Faild", Toast.LENGTH_LONG).show();

            }
        }
    }

    /**
     * Sends one attendance mark. Arguments are key, token, employee id, employer id, markstatus
     * and date; registerDate is read from the fragment field, not from the seventh argument. On
     * success it stores the returned mark in Pref and reloads the whole list through fetchData
     * instead of patching the row.
     */
    public class userAttendanceTask extends AsyncTask<String, String, String> {
        ProgressDialog dialog;
        JSONObject json;
        String erroMessage = "", markstatus = "", empid = "", employerid = "", status = "",date = "", Statusval = "", message = "", apikey = "YOUR_API_KEY", phn = "", accesstoken = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(getActivity(), R.style.MyTheme);
            dialog.setCancelable(false);
            dialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
            dialog.show();

        }

        @Override
        protected String doInBackground(String... args) {

            apikey = args[0];
            accesstoken = args[1];
            empid = args[2];
            employerid = args[3];
            markstatus = args[4];
            date = args[5];

            UserFunctions userFunction = new UserFunctions();
            // markstatus follows the adapter's codes: "1" for the imgSelectedP state, "2" for
            // imgSelectedA, and "0" from the tick callback's confirmed untick.
            json = userFunction.AddAttendance(apikey, accesstoken, empid, employerid, markstatus , date , registerDate);
            Log.e("json value",json+"");
            try {

                if (json != null) {
                    if (json.getString(KEY_STATUS) != null) {
                        status = json.getString(KEY_STATUS);
                        message = json.getString(KEY_MESSAGE);
                        if (status.equals("True")) {
                            JSONArray jsonarray=json.getJSONArray("data");
                            JSONObject json=jsonarray.getJSONObject(0);
                            // Reads the mark from the first element of "data". An empty array
                            // throws after status is already "True", so the list still reloads and
                            // "status11" is stored as "".
                            Statusval=json.getString("markstatus");

                        } else {
                            erroMessage = message;
                        }
                    } else {
                        erroMessage = "Something went wrong";

                    }
                } else {
                    erroMessage = "server not working";

                }

            } catch (JSONException e) {

            }
            return erroMessage;
        }

        @Override
        protected void onPostExecute(final String result) {
            super.onPostExecute(result);
            // The spinner is dismissed unconditionally, since onPreExecute always created it.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            try {
                // The sound plays for every completed request, successful or not. A null player is
                // absorbed by the try.
                mp.start();
            } catch (Exception e) {
            }

            if (status.equals("True")) {
                Pref.setValue(getActivity(), "Attendance", "marked");
                Pref.setValue(getActivity(), "status11",Statusval);
                Pref.setValue(getActivity(), "clicked", "page");
                Log.e("======>",Statusval);
                Log.e("aayu true response", "==>");
                fromUserAttendance = true;
                // Reloading from the server redraws every row with its confirmed status, rather
                // than flipping icons locally.
                fetchData();

            } else if (status.equals("Failed")) {
                // On "Failed", the server's message is shown and the list is left as it was.
                Toast.makeText(getActivity(), erroMessage, Toast.LENGTH_LONG).show();

            }
        }
    }

    /**
     * Sends a role change for the user in value. On success it shows the empty-state prompt, sets
     * "page1" to "refreshnow" together with the role flags, and reloads the list; on "Failed" it
     * shows the server message.
     */
    class changeUserRole extends AsyncTask<String, String, String> {
        ProgressDialog dialog;
        JSONObject json;
        String erroMessage = "", status = "", message = "";
        String apikey = "YOUR_API_KEY", id = "", accesstoken = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(getActivity(), R.style.MyTheme);
            dialog.setCancelable(false);
            dialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
            dialog.show();

        }

        @Override
        protected String doInBackground(String... args) {

            apikey = args[0];
            accesstoken = args[1];
            id = args[2];

            UserFunctions userFunction = new UserFunctions();
            // This local json shadows the task's field of the same name, which stays null.
            JSONObject json = userFunction.changeUserRole(apikey, accesstoken, id);
            try {
                if (json != null) {
                    if (json.getString(KEY_STATUS) != null) {
                        status = json.getString(KEY_STATUS);
                        message = json.getString(KEY_MESSAGE);
                        Log.e("value for msg====>", message);
                        if (status.equals("True")) {

                            Log.e("---->", "true");
                        } else {
                            Log.e("value for msg====>", message);

                            erroMessage = message;
                        }

                    } else {
                        erroMessage = "Something went wrong";

                    }
                } else {
                    erroMessage = "server not working";

                }

            } catch (JSONException e) {

            }
            return erroMessage;
        }

        @Override
        protected void onPostExecute(final String result) {
            super.onPostExecute(result);
            if (dialog.isShowing()) {
                dialog.dismiss();
            }

            if (status.equals("True")) {

                String Message = "Start adding your Employee with above + icon.";
                tv.setVisibility(View.VISIBLE);
                tv.setText("" + Message);
                img_default_tile.setVisibility(View.VISIBLE);
                // "refreshnow" is the flag that fetchData and EmployeeTask's failure branch check
                // to change displayIcon and hide the img button.
                Pref.setValue(getActivity(), "page1", "refreshnow");
                String page = Pref.getValue(getActivity(), "page1", "");
                Log.e(page, "==>");
                Pref.setValue(getActivity(), "newrole", "BothEmployee");
                Pref.setValue(getActivity(), "role", "Accept");
                fetchData();

            } else if (status.equals("Failed")) {
                Toast.makeText(getActivity(), erroMessage, Toast.LENGTH_LONG).show();

            }
        }
    }

    /**
     * Default-present callback: sends markstatus "1" for the employee at once, with no
     * confirmation, using value as employer id and today's date.
     */
    @Override
    public void onClickInterfacetickDefaultP(View v, int position, boolean isLongClick, employee_tbl emp) {


        id = emp.getId();
        cd = new ConnectionDetector(getActivity());

        if (cd.isConnectingToInternet()) {
            page = Pref.getValue(getActivity(), "lastemployer", "");

            if (page.equalsIgnoreCase("registrationEmployer") || (page.matches("registrationEmployer"))) {
                employeeId1 = Pref.getValue(getActivity(), "employerid", "");
            } else if (page.equalsIgnoreCase("SignIn") || (page.matches("SignIn"))) {
                employeeId1 = Pref.getValue(getActivity(), "userid", "");
            }

            employeeId1 = Pref.getValue(getActivity(), "", "");

            date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());


            new userAttendanceTask().execute("YOUR_API_KEY", "YOUR_ACCESS_TOKEN", id, value, "1", date,registerDate);
        } else {
            Toast.makeText(getActivity(), "Check your internet connetion", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Default-absent callback: sends markstatus "2" at once, with no confirmation, using the same
     * id, employer and date handling as the present callback.
     */
    @Override
    public void onClickInterfacetickDefaultA(View v, int position, boolean isLongClick, employee_tbl emp) {

        id = emp.getId();
        cd = new ConnectionDetector(getActivity());

        if (cd.isConnectingToInternet()) {
            page = Pref.getValue(getActivity(), "lastemployer", "");

            if (page.equalsIgnoreCase("registrationEmployer") || (page.matches("registrationEmployer"))) {
                employeeId1 = Pref.getValue(getActivity(), "employerid", "");
            } else if (page.equalsIgnoreCase("SignIn") || (page.matches("SignIn"))) {
                employeeId1 = Pref.getValue(getActivity(), "userid", "");
            }

            employeeId1 = Pref.getValue(getActivity(), "", "");

            date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());


            new userAttendanceTask().execute("YOUR_API_KEY", "YOUR_ACCESS_TOKEN", id, value, "2", date,registerDate);
        } else {
            Toast.makeText(getActivity(), "Check your internet connetion", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Toggle callback driven by the employee's current status. "1" asks for confirmation and then
     * sends "2"; "2" sends "1" directly; "0" or any other status sends nothing.
     */
    @Override
    public void onClickListenerFinalClick(View v, int position, boolean isLongClick, employee_tbl emp) {

        id = emp.getId();

        cd = new ConnectionDetector(getActivity());

        if (cd.isConnectingToInternet()) {
            page = Pref.getValue(getActivity(), "lastemployer", "");

            if (page.equalsIgnoreCase("registrationEmployer") || (page.matches("registrationEmployer"))) {
                employeeId1 = Pref.getValue(getActivity(), "employerid", "");
            } else if (page.equalsIgnoreCase("SignIn") || (page.matches("SignIn"))) {
                employeeId1 = Pref.getValue(getActivity(), "userid", "");
            }

            employeeId1 = Pref.getValue(getActivity(), "", "");

            date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());





                // A null status would make equalsIgnoreCase throw out of this callback, since no
                // try surrounds it.
                if(emp.getStatus().equalsIgnoreCase("1")){


                    new AlertDialog.Builder(getActivity())
                            .setTitle("Untick Attendance")
                            .setMessage("Are you sure you want to untick attendance ?")
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {


                                    new userAttendanceTask().execute("YOUR_API_KEY", "YOUR_ACCESS_TOKEN", id, value, "2", date,registerDate);
                                }
                            })
                            .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    try {
                                        dialog.dismiss();
                                    } catch (Exception e) {
                                        Log.e("===>", e.getMessage());
                                    }
                                }
                            }).setIcon(android.R.drawable.ic_dialog_alert).show();

                }else if(emp.getStatus().equalsIgnoreCase("2")) {

                    // Switching from "2" to "1" needs no confirmation, matching the adapter's
                    // cross and tick buttons.
                    new userAttendanceTask().execute("YOUR_API_KEY", "YOUR_ACCESS_TOKEN", id, value, "1", date,registerDate);

                }


        } else
            Toast.makeText(getActivity(), "Check your internet connetion", Toast.LENGTH_LONG).show();

    }


    /**
     * Required by HomeFragmentEmployee's listener interface; interactions from that fragment are
     * ignored.
     */
    @Override
    public void onFragmentInteraction7(Uri uri) {

    }


    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
