/*
 * Shows the employers who have added the signed-in user, and opens a chat with one of them.
 * fetchData starts AllEmployerList, which loads the list in the background and binds it to the
 * RecyclerView. A row tap goes to onClickInterface, which saves that row's fields in Pref and
 * starts monthlyAttendance. If a QuickBlox private chat manager is already available,
 * monthlyAttendance creates the chat dialog directly; otherwise it runs a chain of CreateSession
 * or CreateSession1, an optional signup, loginToChat and dialog creation, which ends by starting
 * ViewPagerActivity. Many methods pick the user id by comparing the Pref value "lastPage" with
 * registration, registrationEmployer or signIn. Fields such as chatid, month_tbl, dialog2, user1,
 * logintosend1 and pwd are written by one step and read by later asynchronous callbacks, so these
 * steps depend on running in that order.
 */
package com.ellalin.tick;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.quickblox.auth.QBAuth;
import com.quickblox.auth.model.QBSession;
import com.quickblox.chat.QBChatService;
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
 * The fragment is the click listener for two sources: the empty-state button (registered in
 * onCreateView) and the list rows (passed to the adapter in AllEmployerList.onPostExecute, which
 * calls back into onClickInterface).
 */
public class HomeFragmentEmployee extends Fragment implements View.OnClickListener, rvadapterTick_rmp.ClickListener {
    /**
     * These are the bundle keys used by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";

    private static final String ARG_PARAM2 = "param2";
    /**
     * The connectivity check is rebuilt in onCreateView and again in fetchData, and it is
     * consulted before the list fetch, the attendance fetch and the chat-id update.
     */
    ConnectionDetector cd;


    /**
     * These string fields are scratch state shared by the click handler, the tasks and the
     * QuickBlox callbacks. For example, logintosend1 and pwd are filled by the session callbacks
     * and then read by loginToChat. emp_id is filled by fetchData and later used by onClick.
     */
    String idval, value_empid, day1, page, phn1, address, photo1, status, pic, fullname, login, phone, logintosend1, logintosend, pwd,
            salary1, cat1, dt1 = "", id1, lastpage, emp_id, mail1;
    private rvadapterTick_rmp adapter;
    private List<employee_tbl> persons;
    /**
     * These are the reply keys read from every server response. KEY_JOINING_DATE contains a space
     * and is read only by monthlyAttendance.
     */
    public static String KEY_STATUS = "status";
    public static String KEY_MESSAGE = "msg";
    public static String KEY_JOINING_DATE="Joining Date";
    Typeface typeRobotoLight, typeRobotoMedium, noInternet;
    Context mContext;
    /**
     * dialog2 is shown in monthlyAttendance.onPostExecute and left open across the asynchronous
     * chat chain. Whichever callback ends the chain dismisses it (dialog created, dialog error, or
     * login error).
     */
    ProgressDialog dialog2;
    String name1;
    String name, pageredirect, pageee1, valueee, category;
    QBUser user, user1;
    private QBPrivateChatManager privateChatManager;
    /**
     * chatid is the numeric chat id of the tapped row, set in onClickInterface and passed to
     * createDialog. idToCheck holds the stored QuickbloxID, which selects the session path.
     */
    int chatid, idToCheck;
    private String mParam1, userId;
    Button employee_click;
    private ProgressBar progressBar;
    private LinearLayout linearLayout;
    Button employer_click;
    private OnFragmentInteractionListener7 mListener;
    FragmentManager fm;
    Fragment fragment;
    TextView tv, heading, tv_heading;
    RecyclerView rv;
    Button btn;
    /**
     * fetchData replaces this list before each fetch, so each AllEmployerList captures its own
     * empty list to fill.
     */
    ArrayList<employee_tbl> emp_tbl = new ArrayList<employee_tbl>();
    ArrayList<attendance_tbl> att_tbl = new ArrayList<attendance_tbl>();
    ArrayList<dailysalary_tbl> dl_tbl = new ArrayList<dailysalary_tbl>();

    /**
     * month_tbl is replaced by monthlyAttendance.doInBackground. It is then saved to preferences
     * and sent as the "arraylist" extra when ViewPagerActivity starts.
     */
    ArrayList<month_tbl> month_tbl = new ArrayList<month_tbl>();
    ImageView img_default;

    String mParam2;

    /**
     * This factory stores both strings in the argument bundle, so they survive fragment recreation
     * and are restored in onCreate.
     */
    public static HomeFragmentEmployee newInstance(String param1, String param2) {
        HomeFragmentEmployee fragment = new HomeFragmentEmployee();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public HomeFragmentEmployee() {
        // Required empty public constructor
    }

    /**
     * onCreate asks the host to show this fragment's options menu and copies the construction
     * arguments into mParam1 and mParam2 when the fragment was built by newInstance.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    private boolean isViewShown = false;

    /**
     * The hint can arrive before the view exists. Once the view exists, fetchData runs on every
     * hint change; isVisibleToUser is not checked. When the view does not exist yet, onCreateView
     * makes the fetch itself by reading getUserVisibleHint.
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

    /**
     * onCreateView inflates the list screen, binds the empty-state and no-connection views, and
     * triggers the first fetch when the page is already visible or the user just registered.
     */
    @SuppressWarnings("deprecation")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The chat service is initialized here so it exists before any later QuickBlox call from
        // this fragment.
        ChatService.initIfNeed(getActivity());
        cd = new ConnectionDetector(getActivity());

        View v = inflater.inflate(R.layout.fragment_home_fragment_employee, container, false);
        progressBar = (ProgressBar) v.findViewById(R.id.pghomeemp);
        rv = (RecyclerView) v.findViewById(R.id.rv1);
        rv.setHasFixedSize(true);
        linearLayout = (LinearLayout) v.findViewById(R.id.homefragmentemp);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        rv.setLayoutManager(llm);
        TextView textView = (TextView) v.findViewById(R.id.hoomeemp);
        // Three fonts are loaded from assets each time the view is created. Only the third one is
        // applied in this method.
        typeRobotoLight = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf");
        typeRobotoMedium = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf");
        noInternet = Typeface.createFromAsset(getActivity().getAssets(), "fonts/roboto.ttf");

        textView.setTypeface(noInternet);
        heading = (TextView) v.findViewById(R.id.heading_msg_false);
        img_default = (ImageView)v.findViewById(R.id.title_imgg);

        Pref.setValue(getActivity(),"dis","try");

        tv = (TextView) v.findViewById(R.id.msg_title);
        btn = (Button) v.findViewById(R.id.btn);
        tv_heading = (TextView) v.findViewById(R.id.tv_heading);
        btn.setOnClickListener(this);

        rv.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }

        }));

        if (isViewShown == false) {
        }

        // The fetch runs on creation when lastPage is "registration" or when the pager already
        // marks this page visible. Any exception, such as a missing activity, is swallowed, and
        // the view is still returned.
        try {
            if (Pref.getValue(getActivity(), "lastPage", "").equalsIgnoreCase("registration") || getUserVisibleHint()) {
                fetchData();
            }
        } catch (Exception e) {

        }
        return v;

    }

    /**
     * fetchData writes the screen-state flags, resolves which stored id identifies the user, and
     * either starts the list fetch or shows the offline layout.
     */
    public void fetchData() {

        cd = new ConnectionDetector(getActivity());

        // These Pref flags record that the employee home screen is now the current screen.
        Pref.setValue(getActivity(),"displayIcon","hide");
        Pref.setValue(getActivity(), "notification", "hidee");
        Pref.setValue(getActivity(), "PageLoad", "HomeFragmentEmployee");
        Pref.setValue(getActivity(), "lastpage", "homeEmployee");
        Pref.setValue(getActivity(), "popUp", "delete");
        // The id key depends on how the user arrived. For example, lastPage "signIn" reads
        // "userid". Any other value leaves emp_id unchanged, so it may still be null on first use.
        page = Pref.getValue(getActivity(), "lastPage", "");

        //1.check the page status
        if (page.equalsIgnoreCase("registration")) {
            emp_id = Pref.getValue(getActivity(), "employeeId", "");
        } else if (page.equalsIgnoreCase("registrationEmployer")) {
            emp_id = Pref.getValue(getActivity(), "employerid", "");
        } else if (page.equalsIgnoreCase("signIn")) {
            emp_id = Pref.getValue(getActivity(), "userid", "");
        }
        if (cd.isConnectingToInternet()) {
            // A new list is created before the task is constructed, because the task's field
            // initializer captures emp_tbl at that moment.
            emp_tbl = new ArrayList<employee_tbl>();
            // The timestamp is the device's local time in the "yyyy-MM-dd HH:mm:ss" pattern and is
            // sent with the request.
            dt1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            rv.setVisibility(View.VISIBLE);
            linearLayout.setVisibility(View.GONE);
            // doInBackground reads these four arguments by position: api key, access token, user
            // id and timestamp.
            new AllEmployerList(HomeFragmentEmployee.this).execute("YOUR_API_KEY", "YOUR_ACCESS_TOKEN", emp_id, dt1);
        } else {
            // With no connection, the list is hidden and the no-internet layout is shown, and no
            // request is made.
            rv.setVisibility(View.GONE);
            linearLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * This class get the Employer List  from server
     */
    class AllEmployerList extends AsyncTask<String, String, String> {
        ProgressDialog dialog;
        JSONObject json;
        String erroMessage = "", status = "", message = "", apikey = "YOUR_API_KEY", date = "", accesstoken = "", employee_id = "";
        /**
         * The listener is handed to each new adapter so that row taps reach onClickInterface.
         */
        rvadapterTick_rmp.ClickListener listener;
        // The new list of this fetch; no adapter holds it until onPostExecute.
        ArrayList<employee_tbl> rows = emp_tbl;

        public AllEmployerList(rvadapterTick_rmp.ClickListener listener) {
            this.listener = listener;
        }

        @Override
        protected void onPreExecute() {
            // The inline progress bar is shown here and hidden again in onPostExecute. The try
            // block absorbs a failure if the view is not available.
            super.onPreExecute();
            try {
                progressBar.setVisibility(View.VISIBLE);
            } catch (Exception e) {
            }
        }

        @Override
        protected String doInBackground(String... args) {
            // These are the positional arguments passed by fetchData.
            apikey = args[0];
            accesstoken = args[1];
            employee_id = args[2];
            date = args[3];
            UserFunctions userFunction = new UserFunctions();
            JSONObject json = userFunction.EmployerListTask(apikey, accesstoken, employee_id, date);

            try {
                if (json != null) {
                    // org.json getString throws JSONException when the key is absent. The catch
                    // below then swallows it, leaving status "", so onPostExecute takes neither
                    // branch.
                    if (json.getString(KEY_STATUS) != null) {
                        status = json.getString(KEY_STATUS);
                        message = json.getString(KEY_MESSAGE);

                        // Only the status "True" fills rows. Each element of "data" becomes one
                        // employee_tbl.
                        if (status.equals("True")) {
                            JSONArray jsonarray = json.getJSONArray("data");
                            for (int i = 0; i < jsonarray.length(); i++) {
                                JSONObject jsonObj = jsonarray.getJSONObject(i);
                                employee_tbl emp = new employee_tbl();

                                // Every field except email uses getString, so a missing key throws
                                // and ends the loop. Rows added before that point remain in the
                                // list. A missing email becomes "" through optString.
                                emp.setId(jsonObj.getString("userID"));
                                emp.setFullName(jsonObj.getString("fullName"));
                                emp.setPhoto(jsonObj.getString("profilePic"));
                                emp.setEmaill(jsonObj.optString("email"));
                                emp.setPhone(jsonObj.getString("mobileNo"));
                                emp.setStatus(jsonObj.getString("attendancestatus"));
                                emp.setSalaryy(jsonObj.getString("salary"));
                                emp.setDayss(jsonObj.getString("workingday"));
                                emp.setCategory(jsonObj.getString("categoryName"));
                                emp.setAddress(jsonObj.getString("address"));
                                emp.setGroupname(jsonObj.getString("groupName"));
                                emp.setQuickbloxid(jsonObj.getString("quickboxID"));
                                // name is overwritten on each iteration, so after the loop it
                                // holds the last row's full name.
                                name = jsonObj.getString("fullName");
                                jsonObj.getString("profilePic");
                                rows.add(emp);

                            }

                        } else {
                            // This message is only the return value. onPostExecute decides what to
                            // display from status instead.
                            erroMessage = "Start adding your Employee with above + icon.";
                        }
                    } else {
                        erroMessage = "error";
                    }
                } else {
                    erroMessage = "server not working";
                }

            } catch (JSONException e) {

            }
            // The returned string reaches onPostExecute as result, but that method reads the
            // status field rather than result.
            return erroMessage;
        }

        @Override
        protected void onPostExecute(String result) {
            // onPostExecute hides the progress bar, binds the list, and sets up the empty-state
            // views according to the server status and lastPage.
            super.onPostExecute(result);
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            // A fragment that left its activity before the list came has nothing to update.
            if (getActivity() == null) {
                return;
            }
            try {
                // The adapter is rebuilt on every result, including failures. A failed fetch
                // therefore shows an empty list instead of the previous one.
                adapter = new rvadapterTick_rmp(rows, getActivity());
                adapter.setClickListener(listener);
                rv.setAdapter(adapter);
            } catch (Exception e) {

            }

            // On success, the empty-state message and image are hidden and Pref "Home" records
            // this fragment.
            if (status.equals("True")) {
                tv.setVisibility(View.GONE);
                heading.setVisibility(View.GONE);
                img_default.setVisibility(View.GONE);
                Pref.setValue(getActivity(),"Home","HomeFragmentEmployee");
            } else if (status.equals("Failed")) {
                Log.e("no recode found", "==>");
                erroMessage = " You will see your Employers List here once they add you in their team.";
                String page = Pref.getValue(getActivity(), "lastPage", "");
                if (page.equalsIgnoreCase("registrationEmployer")) {

                    // For a freshly registered employer, the message and image appear. The role
                    // button stays hidden once "click" is "done", which changeUserRole sets after
                    // a successful change.
                    heading.setVisibility(View.VISIBLE);
                    heading.setText("" + erroMessage);
                    img_default.setVisibility(View.VISIBLE);
                    btn.setVisibility(Pref.getValue(getActivity(), "click", "").equalsIgnoreCase("done") ? View.GONE : View.VISIBLE);
                    Pref.setValue(getActivity(),"displayIcon","display");
                } else if (page.equalsIgnoreCase("registration")) {

                    // A newly registered employee sees the message and image, and the button's
                    // visibility is not changed here.
                    erroMessage = " You will see your Employers List here once they add you in their team.";
                    heading.setVisibility(View.VISIBLE);
                    heading.setText("" + erroMessage);

                    img_default.setVisibility(View.VISIBLE);

                } else if (page.equalsIgnoreCase("signIn")) {
                    Pref.getValue(getActivity(), "userrole", "");
                    erroMessage = " You will see your Employers List here once they add you in their team.";
                    heading.setVisibility(View.VISIBLE);
                    heading.setText("" + erroMessage);
                    // For a signed-in user, the button is visible only when the stored role is
                    // "Employer" and the role change has not already been done. In every other
                    // case it is gone.
                    btn.setVisibility(Pref.getValue(getActivity(), "userrole", "").equalsIgnoreCase("Employer") && !Pref.getValue(getActivity(), "click", "").equalsIgnoreCase("done") ? View.VISIBLE : View.GONE);

                    img_default.setVisibility(View.VISIBLE);
                }
            }

            try{
            // "displayIcon" is set to "display" for a registered employer whatever the status.
            // This overrides the "hide" that fetchData wrote.
            if (Pref.getValue(getActivity(), "lastPage", "").equalsIgnoreCase("registrationEmployer")) {
                Pref.setValue(getActivity(),"displayIcon","display");
            }
            } catch (Exception e){

            }

        }
    }


    /**
     * updateChatId sends a newly created QuickBlox user id and the app's own user id to the
     * server, so the server stores the chat id for that user. It is started from the signup
     * callbacks.
     */
    class updateChatId extends AsyncTask<String, String, String> {
        ProgressDialog dialog1;
        JSONObject json;
        String erroMessage = "", status = "", message = "", apikey = "YOUR_API_KEY", quickbloxid = "", id = "", accesstoken = "YOUR_ACCESS_TOKEN";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                // A non-cancelable spinner is shown while the request runs. The try block absorbs
                // a failure to build it, for example when there is no activity.
                dialog1 = new ProgressDialog(getActivity(), R.style.MyTheme);
                dialog1.setCancelable(false);
                dialog1.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
                dialog1.show();
            } catch (Exception e) {

            }
        }

        @Override
        protected String doInBackground(String... args) {
            // The arguments are api key, access token, the new QuickBlox id as a string, and the
            // app user id, in that order.
            apikey = args[0];
            accesstoken = args[1];
            quickbloxid = args[2];
            id = args[3];
            UserFunctions userFunction = new UserFunctions();
            JSONObject json = userFunction.updatechatid(apikey, accesstoken, quickbloxid, id);
            try {
                if (json != null) {
                    if (json.getString(KEY_STATUS) != null) {
                        status = json.getString(KEY_STATUS);
                        message = json.getString(KEY_MESSAGE);

                        if (status.equals("True")) {

                        } else {
                            // On any status other than "True", the server's own message is kept
                            // for the toast.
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
            // The dismiss is wrapped because dialog1 is null if onPreExecute could not create it.
            try{
               if (dialog1.isShowing()){
                   dialog1.dismiss();
               }
        } catch (Exception e){

            Log.e("dialog catch","==>");
        }
            if (status.equals("True")) {

            } else if (status.equals("Failed")) {
                // Only "Failed" is reported to the user. The toast shows the server message
                // captured in doInBackground.
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {

                        Toast.makeText(getActivity(), erroMessage, Toast.LENGTH_LONG).show();
                    }
                });

            }
        }
    }

    /**
     * Only the empty-state button uses this listener, so every click here is a role-change request
     * for the current emp_id.
     */
    @Override
    public void onClick(View v) {
        new changeUserRole().execute("YOUR_API_KEY", "YOUR_ACCESS_TOKEN", emp_id);
    }

    /**
     * onButtonPressed forwards a URI to the host activity and does nothing after onDetach has
     * cleared mListener.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction7(uri);
        }
    }

    /**
     * this click is for recycler View item click
     *
     * @param v
     * @param position
     * @param isLongClick
     * @param emp
     */

    @Override
    public void onClickInterface(View v, int position, boolean isLongClick, employee_tbl emp) {


                // A row tap copies the tapped employee_tbl into fields and Pref, and then fetches
                // that record's monthly attendance.
                id1 = emp.getId();
                String quickbloxid = emp.getQuickbloxid();
                // Only an all-digit id is parsed. For example, "4821" becomes 4821, while "" or
                // "n/a" gives 0. A digit string must also fit in an int, or parseInt throws.
                chatid = quickbloxid.matches("\\d+") ? Integer.parseInt(quickbloxid) : 0;
                name1 = emp.getFullName();
                mail1 = emp.getEmaill();
                phn1 = emp.getPhone();
                day1 = emp.getDayss();
                salary1 = emp.getSalaryy();
                cat1 = emp.getCategory();
                photo1 = emp.getPhoto();
                address = emp.getAddress();
                status = emp.getStatus();

                // Each field of the tapped record is written under its own "_profile" key. The
                // chat-related ids are also stored under "QuickbloxIdDelete" and "PrivacyId".
                Pref.setValue(getActivity(), "name_profile", name1);
                Pref.setValue(getActivity(), "id_profile", id1);
                Pref.setValue(getActivity(), "cat_profile", cat1);
                Pref.setValue(getActivity(), "phn_profile", phn1);
                Pref.setValue(getActivity(), "mail_profile", mail1);
                Pref.setValue(getActivity(), "day_profile", day1);
                Pref.setValue(getActivity(), "salary_profile", salary1);
                Pref.setValue(getActivity(), "photo_profile", photo1);
                Pref.setValue(getActivity(), "status_profile", status);
                Pref.setValue(getActivity(), "add_profile", address);
                Pref.setValue(getActivity(), "groupname_profile", emp.getGroupname());
                Pref.setValue(getActivity(), "QuickbloxIdDelete", emp.getQuickbloxid());
                Pref.setValue(getActivity(), "fromEmployer", "yes");
                Pref.setValue(getActivity(), "PrivacyId", emp.getQuickbloxid());
                // The record opened from the employers list shows the employee's own controls.
                Pref.setValue(getActivity(), "popUp", "delete");

                lastpage = Pref.getValue(getActivity(), "lastPage", "");

                // The user id is chosen as in fetchData, except that any unrecognised lastPage
                // falls back to "userid" instead of keeping the previous value.
                if (lastpage.equalsIgnoreCase("registrationEmployer") || lastpage.matches("registrationEmployer")) {
                    valueee = Pref.getValue(getActivity(), "employerid", "");
                } else if (lastpage.equalsIgnoreCase("registration") || lastpage.matches("registration")) {
                    valueee = Pref.getValue(getActivity(), "employeeId", "");
                } else {
                    valueee = Pref.getValue(getActivity(), "userid", "");
                }

                // This reads back the "id_profile" value written just above, so it equals the
                // tapped record's id.
                value_empid = Pref.getValue(getActivity(), "id_profile", "");
                if (cd.isConnectingToInternet()) {
                // monthlyAttendance stores the third argument as empid and the fourth as
                // employerid. Here that means the signed-in user's id, then the tapped row's id.
                new monthlyAttendance().execute("YOUR_API_KEY", "YOUR_ACCESS_TOKEN", valueee, value_empid);
            } else {
               Toast.makeText(getActivity(), "Check your internet connection", Toast.LENGTH_LONG).show();
           }

    }

    /**
     * onAttach requires the host activity to implement OnFragmentInteractionListener7. Any other
     * host fails immediately with a ClassCastException naming the activity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (OnFragmentInteractionListener7) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        // The listener is cleared so that onButtonPressed stops calling into a detached activity.
        super.onDetach();
        mListener = null;
    }

    /**
     * Creating QuicBlox  session
     */
    public void CreateSession1() {
        // This path is taken when no QuickbloxID is stored. Both success and error build the same
        // user1 from Pref and then either log in or sign up first, depending on "OldUserSignUp".
        QBAuth.createSession(user, new QBEntityCallbackImpl<QBSession>() {
            @Override
            public void onSuccess(QBSession result, Bundle params) {
                Log.e("create session1", "success go for sign in");

                String token = null;
                try {
                    token = BaseService.getBaseService().getToken();
                } catch (BaseServiceException e) {
                    e.printStackTrace();
                }

                // "profile" is checked before "lastPage". An edited profile takes its name and
                // picture from the edit keys, whatever the arrival page.
                String pageValChk = Pref.getValue(getActivity(), "lastPage", "");
                String pageval = Pref.getValue(getActivity(), "profile", "");

                if (pageval.equalsIgnoreCase("edited")) {
                    pic = Pref.getValue(getActivity(), "pic_edit_splash", "");
                    fullname = Pref.getValue(getActivity(), "name_edit_splash", "");
                    userId = Pref.getValue(getActivity(), "userid_Otp", "");
                    // The chat password is userId followed by a fixed suffix, and the login email
                    // is userId followed by a fixed mail suffix. loginToChat later reads these
                    // same fields.
                    pwd = userId + "tickapp";
                    logintosend1 = userId + "tick@gmail.com";
                    user1 = new QBUser(logintosend1, pwd);
                    user1.setEmail(logintosend1);
                    user1.setFullName(fullname);
                    user1.setPassword(pwd);
                    user1.setCustomData(pic);
                    // Once a signup has succeeded, "OldUserSignUp" is "done", so the chain logs in
                    // directly instead of signing up again.
                    if (Pref.getValue(getActivity(), "OldUserSignUp", "").equalsIgnoreCase("done")) {
                        loginToChat(user1);
                    }
                    else {
                        SignupUserCreateSession1(user1);
                    }
                } else {

                    // If lastPage matches none of the three values, login, pic, logintosend1 and
                    // the other fields keep whatever an earlier call left in them, and user1 is
                    // built from those values.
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
                        userId = Pref.getValue(getActivity(), "userid_Otp", "");
                        pwd = userId + "tickapp";
                        logintosend1 = userId + "tick@gmail.com";
                    } else if (pageValChk.equalsIgnoreCase("signIn")) {
                        login = Pref.getValue(getActivity(), "fullName", "");
                        logintosend = login.replace(" ", "");
                        phone = Pref.getValue(getActivity(), "otp_cut_mob", "");
                        fullname = Pref.getValue(getActivity(), "fullName", "");
                        pic = Pref.getValue(getActivity(), "profilePic", "");
                        userId = Pref.getValue(getActivity(), "userid_Otp", "");
                        pwd = userId + "tickapp";
                        logintosend1 = userId + "tick@gmail.com";
                    }

                    // The custom data of the chat user carries the profile picture value.
                    user1 = new QBUser(logintosend1, pwd);
                    user1.setEmail(logintosend1);
                    user1.setFullName(fullname);
                    user1.setPassword(pwd);
                    user1.setCustomData(pic);

                    if (Pref.getValue(getActivity(), "OldUserSignUp", "").equalsIgnoreCase("done")) {
                        loginToChat(user1);
                    }
                    else {
                        SignupUserCreateSession1(user1);
                    }
                }
            }

            @Override
            public void onError(List<String> errors) {
                // A failed session does not stop the chain. The same user1 is built, and the
                // method still proceeds to signup or login.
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
                        userId = Pref.getValue(getActivity(), "userid_Otp", "");
                        pwd = userId + "tickapp";
                        logintosend1 = userId + "tick@gmail.com";
                    } else if (pageValChk.equalsIgnoreCase("signIn")) {
                        login = Pref.getValue(getActivity(), "fullName", "");
                        logintosend = login.replace(" ", "");
                        phone = Pref.getValue(getActivity(), "otp_cut_mob", "");
                        fullname = Pref.getValue(getActivity(), "fullName", "");
                        pic = Pref.getValue(getActivity(), "profilePic", "");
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
                }
                else {
                    SignupUserCreateSession1(user1);
                }
            }
        });
    }

    /**
     * This path is taken when a QuickbloxID is already stored. It always ends in loginToChat and
     * never signs up. On error, it retries with a session that has no user.
     */
    public void CreateSession() {
        QBAuth.createSession(user, new QBEntityCallbackImpl<QBSession>() {
            @Override
            public void onSuccess(QBSession result, Bundle params) {
                Log.e("create session", "success");

                String token = null;
                try {
                    token = BaseService.getBaseService().getToken();
                } catch (BaseServiceException e) {
                    e.printStackTrace();
                }
                String pageValChk = Pref.getValue(getActivity(), "lastPage", "");
                String pageval = Pref.getValue(getActivity(), "profile", "");
                if (pageval.equalsIgnoreCase("edited")) {
                    // For an edited profile, the credentials come from "userid_Otp" and the name
                    // and picture from the edit keys.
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
                    // for new otp screen
                    if (pageval.equalsIgnoreCase("OTP")) {
                        // A profile value of "OTP" takes precedence over lastPage when setting the
                        // credentials. The second chain below still sets the name and picture from
                        // lastPage.
                        userId = Pref.getValue(getActivity(), "userid_Otp", "");
                        pwd = userId + "tickapp";
                        logintosend1 = userId + "tick@gmail.com";
                    } else if (pageValChk.equalsIgnoreCase("registration")) {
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
                        userId = Pref.getValue(getActivity(), "userid_Otp", "");
                        pwd = userId + "tickapp";
                        logintosend1 = userId + "tick@gmail.com";
                    }
                    // This second chain runs after the first, so phone ends up holding
                    // "otp_cut_mob" rather than the page-specific phone key read above.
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

                    // user1 is built here, but loginToChat uses only the logintosend1 and pwd
                    // fields.
                    user1 = new QBUser(logintosend1, pwd);
                    user1.setEmail(logintosend1);
                    user1.setFullName(fullname);
                    user1.setPassword(pwd);
                    user1.setCustomData(pic);
                    loginToChat(user1);
                }
                Log.e("CreateSession", "Success");
            }

            @Override
            public void onError(List<String> errors) {
                // If the user session fails, a session without a user is requested, and the chain
                // continues from its success callback.
                Log.e("CreateSession", "" + errors);

                String token = null;
                try {
                    token = BaseService.getBaseService().getToken();
                } catch (BaseServiceException e) {
                    e.printStackTrace();
                }

                // On success, the credentials are rebuilt from Pref as in CreateSession1, and the
                // method always moves on to loginToChat.
                QBAuth.createSession(new QBEntityCallbackImpl<QBSession>() {
                    @Override
                    public void onSuccess(QBSession result, Bundle params) {

                        String pageValChk = Pref.getValue(getActivity(), "lastPage", "");
                        if (Pref.getValue(getActivity(), "profile", "").equalsIgnoreCase("edited")) {
                            pic = Pref.getValue(getActivity(), "pic_edit_splash", "");
                            fullname = Pref.getValue(getActivity(), "name_edit_splash", "");
                            userId = Pref.getValue(getActivity(), "userid_Otp", "");
                            pwd = userId + "tickapp";
                            logintosend1 = userId + "tick@gmail.com";
                        } else {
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
                                userId = Pref.getValue(getActivity(), "userid_Otp", "");
                                pwd = userId + "tickapp";
                                logintosend1 = userId + "tick@gmail.com";
                            } else if (pageValChk.equalsIgnoreCase("signIn")) {
                                login = Pref.getValue(getActivity(), "fullName", "");
                                logintosend = login.replace(" ", "");
                                phone = Pref.getValue(getActivity(), "otp_cut_mob", "");
                                fullname = Pref.getValue(getActivity(), "fullName", "");
                                pic = Pref.getValue(getActivity(), "profilePic", "");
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
                        loginToChat(user1);
                    }

                    @Override
                    public void onError(List<String> errors) {
                        // When even the session without a user fails, the errors are shown in an
                        // alert. The try block logs any exception raised while building or showing
                        // the alert.
                        try {
                            AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                            dialog.setMessage("create session errors: " + errors).create().show();
                        } catch (Exception e) {
                            Log.e("exception ", "" + e.toString());

                        }
                    }
                });
            }
        });
    }

    /**
     * Login to quickblox
     *
     * @param qbUser
     */
    public void loginToChat(final QBUser qbUser) {
        // The login uses the logintosend1 and pwd fields, not the qbUser parameter, so a session
        // callback must have set them first.
        final QBUser userr = new QBUser();
        userr.setLogin(logintosend1);
        userr.setPassword(pwd);
        ChatService.initIfNeed(getActivity());
        // Chat login is asynchronous. On success, the dialog with chatid is created, and
        // ViewPagerActivity is then opened.
        ChatService.getInstance().login(userr, new QBEntityCallbackImpl() {
            @Override
            public void onSuccess() {
                // userr's id is stored as "QuickbloxID". monthlyAttendance checks this value,
                // where 0 selects the CreateSession1 path.
                Pref.setValue(getActivity(), "QuickbloxID", userr.getId());
                // The chat manager call and the activity start are posted to the main thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            privateChatManager = QBChatService.getInstance().getPrivateChatManager();

                            // chatid comes from the most recent row tap. If that row had no
                            // numeric id, this is 0.
                            privateChatManager.createDialog(chatid, new QBEntityCallbackImpl<QBDialog>() {
                                @Override
                                public void onSuccess(QBDialog dialog, Bundle args) {
                                    Log.e("create new dialog", "success");
                                    try {
                                        // dialog2 is the spinner started in
                                        // monthlyAttendance.onPostExecute. It is closed on
                                        // success, on error and on exception alike.
                                        if (dialog2.isShowing()) {
                                            dialog2.dismiss();
                                        }
                                    } catch (Exception e) {

                                    }
                                    Log.e("chat id", "" + chatid);
                                    // The dialog id and the chat id are saved in Pref next to the
                                    // extras below.
                                    Pref.setValue(getActivity(), "DialogIdDelete", dialog.getDialogId());
                                    Pref.setValue(getActivity(), "chatIdCal", chatid);
                                    // CLEAR_TOP together with NEW_TASK starts ViewPagerActivity
                                    // with the attendance months and the chat dialog as extras.
                                    Intent intent = new Intent(getActivity(), ViewPagerActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.putExtra("arraylist", month_tbl);
                                    intent.putExtra("dialog1", dialog);
                                    Log.e("intent dialog1", "" + dialog.getOccupants());
                                    startActivity(intent);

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

                        } catch (Exception e) {
                            try {
                                if (dialog2.isShowing()) {
                                    dialog2.dismiss();
                                }
                            } catch (Exception s) {

                            }

                        }
                    }
                });
            }

            @Override
            public void onError(List list) {
                // A login failure closes the spinner and shows the error list in a toast, so the
                // chat is not opened.
                Log.e("logintochat", list.toString());
                try {
                    if (dialog2.isShowing()) {
                        dialog2.dismiss();
                    }
                } catch (Exception e) {

                }
                Toast.makeText(getActivity(), "login to chat errors" + list.toString(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Helps to Signup QuickBlox at first time
     *
     * @param qbUser
     */
    protected void SignupUserCreateSession1(final QBUser qbUser) {
        // The signup sends the user1 field. On success, the new chat id is stored and reported to
        // the server, "OldUserSignUp" is marked, and the method continues to login.
        QBUsers.signUp(user1, new QBEntityCallback<QBUser>() {
            @Override
            public void onSuccess(QBUser qBuser, Bundle bundle) {

                Pref.setValue(getActivity(), "QuickbloxID", qBuser.getId());
                // The app user id is picked from lastPage, the same way as in fetchData. An
                // unrecognised page leaves id1 with the tapped row's id from onClickInterface.
                String page = Pref.getValue(getActivity(), "lastPage", "");
                if (page.equalsIgnoreCase("registration")) {
                    id1 = Pref.getValue(getActivity(), "employeeId", "");
                } else if (page.equalsIgnoreCase("registrationEmployer")) {
                    id1 = Pref.getValue(getActivity(), "employerid", "");
                } else if (page.equalsIgnoreCase("signIn")) {
                    id1 = Pref.getValue(getActivity(), "userid", "");
                }
                //1.update Chat id acc to newly creating Quickblox id
                if (cd.isConnectingToInternet()) {
                    // The server update is skipped when offline. "OldUserSignUp" is still set, so
                    // the next chain logs in without reporting this id.
                    new updateChatId().execute("YOUR_API_KEY", "YOUR_ACCESS_TOKEN", qBuser.getId().toString(), id1);
                }
                // Setting this flag makes every later CreateSession1 go straight to loginToChat
                // instead of signing up again.
                Pref.setValue(getActivity(), "OldUserSignUp", "done");
                loginToChat(user1);
            }

            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(List<String> errors) {

                // A failed signup shows a fixed message and does not continue to login, so dialog2
                // stays open.
                AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                dialog.setMessage("chat login errors: ").create().show();

            }
        });
    }


    /**
     * Helps to Signup QuickBlox at first time
     *
     * @param qbUser
     */
    protected void SignupUser(final QBUser qbUser) {
        // This variant reads the page field that fetchData set. It has no signIn branch, so id1
        // keeps its earlier value in that case. It does not set "OldUserSignUp".
        QBUsers.signUp(user1, new QBEntityCallback<QBUser>() {
            @Override
            public void onSuccess(QBUser qBuser, Bundle bundle) {

                Pref.setValue(getActivity(), "QuickbloxID", qBuser.getId());

                if (page.equalsIgnoreCase("registration")) {
                    id1 = Pref.getValue(getActivity(), "employeeId", "");
                } else if (page.equalsIgnoreCase("registrationEmployer")) {
                    id1 = Pref.getValue(getActivity(), "employerid", "");
                }

                //1.update Chat id acc to newly creating Quickblox id
                if (cd.isConnectingToInternet()) {
                    new updateChatId().execute("YOUR_API_KEY", "YOUR_ACCESS_TOKEN", qBuser.getId().toString(), id1);
                }
                loginToChat(user1);
            }

            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(List<String> errors) {

                AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                dialog.setMessage("chat login errors: ").create().show();

            }
        });
    }





    /**
     * The host activity implements this interface to receive URIs from onButtonPressed.
     */
    public interface OnFragmentInteractionListener7 {
        public void onFragmentInteraction7(Uri uri);
    }


/**
     * This class get the Information of Particular Employee
     */
    class monthlyAttendance extends AsyncTask<String, String, String> {

        /**
         * monthlyAttendance loads the tapped record's monthly attendance and notes. On success, it
         * saves the months and opens the chat, either directly or through the QuickBlox login
         * chain.
         */
        ProgressDialog dialog;
        JSONObject json;
        String empid, phn, joiningdate,erroMessage = "", status = "", message = "", apikey = "YOUR_API_KEY", accesstoken = "", employerid = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The spinner is not cancelable and is shown before the request. onPostExecute
            // replaces it with dialog2 while the chat opens.
            dialog = new ProgressDialog(getActivity(), R.style.MyTheme);
            dialog.setCancelable(false);
            dialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
            dialog.show();

        }

        @Override
        protected String doInBackground(String... args) {
            apikey = args[0];
            accesstoken = args[1];
            // empid receives the signed-in user's id and employerid receives the tapped row's id,
            // following the argument order in onClickInterface.
            empid = args[2];
            employerid = args[3];
            UserFunctions userFunction = new UserFunctions();
            JSONObject json = userFunction.MonthlyAttendance(apikey, accesstoken, empid, employerid);

            try {
                if (json != null) {
                    if (json.getString(KEY_STATUS) != null) {
                        status = json.getString(KEY_STATUS);
                        if (status.equals("True")) {
                            // The joining date is read first. If "Joining Date" is missing, the
                            // catch ends parsing with status already "True" and no months loaded.
                            joiningdate = json.getString(KEY_JOINING_DATE);
                            JSONArray jsonarray = json.getJSONArray("data");
                            // The shared field is replaced here on the background thread.
                            // onPostExecute reads it afterwards.
                            month_tbl = new ArrayList<month_tbl>();
                            for (int i = 0; i < jsonarray.length(); i++) {
                                // "count" is written once per month with the same total, so three
                                // months store "3" three times.
                                Pref.setValue(getActivity(), "count", "" + jsonarray.length());
                                JSONObject json1 = jsonarray.getJSONObject(i).getJSONObject("month");
                                month_tbl month1_tbl = new month_tbl();
                                // Each month gets new attendance and note lists, and the att_tbl
                                // and dl_tbl fields are pointed at them, so entries never leak
                                // between months.
                                month1_tbl.setAt_tbl(att_tbl = new ArrayList<attendance_tbl>());
                                month1_tbl.setds_tbl(dl_tbl = new ArrayList<dailysalary_tbl>());

                                // The month summary fields use optString, so a missing one becomes
                                // "" instead of ending the parse.
                                month1_tbl.setCountday(json1.optString("countday"));
                                month1_tbl.setWorkingday(json1.optString("workingday"));
                                month1_tbl.setSalaryy(json1.optString("salary"));
                                month1_tbl.setCountsalary(json1.optString("countsalary"));
                                month1_tbl.setYearmonth(json1.optString("yearmonth"));
                                month1_tbl.setSalarynote(json1.optString("salarynote"));

                                // "attendancedata" and "notedata" are required. If one is missing,
                                // a JSONException ends the loop, but the months already added are
                                // kept.
                                JSONArray attendanceArray = json1.getJSONArray("attendancedata");
                                // These lengths are overwritten per month, so they end with the
                                // last month's counts. For example, months of 20 and 22 entries
                                // leave 22.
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
                            // This message is shown only when onPostExecute sees the status
                            // "Failed".
                            erroMessage = "Already entered phone number";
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
            // The first spinner is closed in all cases. The chat is opened only when status is
            // "True".
            super.onPostExecute(result);
            try {
                if (dialog != null) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            } catch (Exception e) {

            }


            try {
                if (status.equals("True")) {
                    try {
                        // dialog2 is a field, so the chat callbacks, which finish later, can
                        // dismiss it.
                        dialog2 = new ProgressDialog(getActivity(), R.style.MyTheme);
                        dialog2.setCancelable(false);
                        dialog2.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
                        dialog2.show();
                    } catch (Exception e) {

                    }
                    // The joining date and the whole month list are saved. Gson serializes
                    // month_tbl to JSON under "MyObject", and commit writes it synchronously.
                    Pref.setValue(getActivity(), "JoiningDate", joiningdate);
                    SharedPreferences appSharedPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
                    SharedPreferences.Editor prefsEditor = appSharedPrefs.edit();
                    Gson gson = new Gson();
                    String json = gson.toJson(month_tbl);
                    prefsEditor.putString("MyObject", json);
                    prefsEditor.commit();

                    ChatService.initIfNeed(getActivity());
                    QBPrivateChatManager privateChatManager;
                    // A non-null manager lets the dialog be created immediately. Otherwise the SDK
                    // is configured and the session chain runs.
                    privateChatManager = QBChatService.getInstance().getPrivateChatManager();

                    if (privateChatManager != null) {
                        //2.a create QB dialog
                        privateChatManager.createDialog(chatid, new QBEntityCallbackImpl<QBDialog>() {
                            @Override
                            public void onSuccess(QBDialog dialog, Bundle args) {
                                try {
                                    if (dialog2.isShowing()) {
                                        dialog2.dismiss();
                                    }
                                } catch (Exception e) {

                                }
                                //2.b connect to create dialog
                                Pref.setValue(getActivity(), "DialogIdDelete", dialog.getDialogId());
                                // The dialog id and the chat id are saved before ViewPagerActivity
                                // starts with the months and the dialog.
                                Pref.setValue(getActivity(), "chatIdCal", chatid);
                                Intent intent = new Intent(getActivity(), ViewPagerActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("arraylist", month_tbl);
                                intent.putExtra("dialog1", dialog);
                                startActivity(intent);
                            }

                            @Override
                            public void onError(List<String> errors) {
                                //2.c error of dialog
                                try {
                                    if (dialog2.isShowing()) {
                                        dialog2.dismiss();
                                    }
                                } catch (Exception e) {

                                }
                            }
                        });
                    } else {

                        // The QuickBlox app credentials are configured before any session request
                        // in the chain.
                        QBSettings.getInstance().fastConfigInit("YOUR_APP_ID", "YOUR_AUTH_KEY", "YOUR_AUTH_SECRET");
                        // The chain runs only after OTP verification has succeeded. Any other
                        // value just closes the spinner.
                        String value = Pref.getValue(getActivity(), "otp_verification", "");
                        try {
                            if (value != null) {
                                if (value.equalsIgnoreCase("success")) {

                                    //check quickbloxid is created or not

                                    idToCheck = Pref.getValue(getActivity(), "QuickbloxID", 0);
                                    // A stored QuickbloxID of 0 means no chat account is recorded,
                                    // so CreateSession1, which may sign up, is used. Otherwise
                                    // CreateSession logs in.
                                    if (idToCheck == 0) {
                                        CreateSession1();
                                    } else {
                                        CreateSession();
                                    }
                                } else if (dialog2.isShowing()) {
                                    dialog2.dismiss();
                                }
                            }
                        } catch (Exception e) {

                        }

                    }
                } else if (status.equals("Failed")) {
                    // On "Failed", the message set in doInBackground is shown as a toast.
                    Toast.makeText(getActivity(), erroMessage, Toast.LENGTH_LONG).show();
                }
            }
            catch (Exception e){
                // Any exception on the success path, such as a missing activity, closes dialog2 so
                // the spinner cannot stay on screen.
                try {
                    if (dialog2.isShowing()) {
                        dialog2.dismiss();
                    }
                } catch (Exception r) {

                }
            }

        }
    }

    /**
     * changeUserRole asks the server to change the role of the user id passed from onClick. On
     * success, it records the change in Pref and rebuilds this page's view.
     */
    class changeUserRole extends AsyncTask<String, String, String> {
        ProgressDialog dialog;
        JSONObject json;
        String erroMessage = "", status = "", message = "", apikey = "YOUR_API_KEY", id = "", accesstoken = "";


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
            // The arguments are read by position: api key, access token, then the user id.
            JSONObject json = userFunction.changeUserRole(apikey, accesstoken, id);

            try {
                if (json != null) {
                    if (json.getString(KEY_STATUS) != null) {
                        status = json.getString(KEY_STATUS);
                        message = json.getString(KEY_MESSAGE);
                        if (status.equals("True")) {

                        } else {
                            // On any status other than "True", the server message is kept for the
                            // failure toast.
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
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // The spinner is created in onPreExecute, so it exists here.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            if (status.equals("True")) {

                // "click" set to "done" keeps the button hidden in later empty-state setups. The
                // role values are stored for other screens to read.
                Pref.setValue(getActivity(), "click", "done");
                Pref.setValue(getActivity(), "newrole", "BothEmployer");
                Pref.setValue(getActivity(), "role", "Accept");
                btn.setVisibility(View.GONE);
                tv_heading.setVisibility(View.VISIBLE);
                tv_heading.setText("You will see your Employers List here once they add you in their team. ");

                // Detaching and then attaching the fragment in the pager container destroys and
                // recreates its view. onCreateView therefore runs again, and so does the fetch if
                // the page is visible.
                Fragment currentFragment = getFragmentManager().findFragmentById(R.id.pager1);
                if (currentFragment instanceof HomeFragmentEmployee) {
                    FragmentTransaction fragTransaction =   (getFragmentManager()).beginTransaction();
                    fragTransaction.detach(currentFragment);
                    fragTransaction.attach(currentFragment);
                    fragTransaction.commit();
                }

            } else if (status.equals("Failed")) {
                // A failed role change leaves the button in place and shows the server's message.
                Toast.makeText(getActivity(), erroMessage, Toast.LENGTH_LONG).show();
            }
        }


    }



    }
