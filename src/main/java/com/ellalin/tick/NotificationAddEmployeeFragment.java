/*
 * Shows the pending employee requests fetched from a server and lets the user accept or reject
 * each one. onCreateView picks a user id from stored preferences and, when online, starts
 * PendingRequest, which fills emp_tbl on a worker thread and then binds it to an
 * adapter_pendingEmpReq with this fragment as both click listeners. An accept or reject click
 * starts InvitationResponse with the row's employer and employee ids and the timestamp dt. On a
 * "True" answer that task detaches and reattaches the fragment, which rebuilds the view and
 * fetches the list again. emp_tbl, rv, progressBar and title_heading are shared by the fragment
 * and both tasks.
 */
package com.ellalin.tick;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both adapter callback interfaces, so the adapter reports accept clicks to
 * onClickInterfacePendings and reject clicks to onClickInterfacePendingss on this same instance.
 */
public class NotificationAddEmployeeFragment extends Fragment implements adapter_pendingEmpReq.ClickListenerr,adapter_pendingEmpReq.ClickListenerrReject{

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * JSON keys read from both server responses.
     */
    public static String KEY_STATUS = "status";
    public  static String TAG="NotificationAddEmployeeFragment";
    public static String KEY_MESSAGE = "msg";
    private String mParam1;
    private String mParam2;
    /**
     * Set in onAttach and cleared in onDetach, so it is non-null only while the fragment is
     * attached.
     */
    private OnFragmentInteractionListener10 mListener;
    RecyclerView rv;
    /**
     * val is the id sent to PendingRequest; pageval is the stored "lastPage" value that chooses
     * which stored id val gets.
     */
    String val,pageval;
    private ProgressBar progressBar;
    ConnectionDetector cd;
    private Typeface typeRoboto;
    private LinearLayout linearLayout;
    /**
     * employerid1 and employeeid1 hold the ids of the last row the user clicked.
     */
    String val1,employerid1,employeeid1,pageval1;
    TextView title_heading;
    private adapter_pendingEmpReq adapter;
    /**
     * Instance field, so it outlives a detach and attach of the fragment; PendingRequest appends
     * to it from its worker thread and the adapters display it.
     */
    ArrayList<pending_emp_tbl> emp_tbl=new ArrayList<>();
    /**
     * Set once each time the view is created and sent with every accept or reject, so a response
     * carries the view's creation time rather than the click time.
     */
    String dt;
    String id,id1;
    /**
     * Arguments go into a bundle so they survive recreation of the fragment; onCreate reads them
     * back.
     */
    public static NotificationAddEmployeeFragment newInstance(String param1, String param2) {
        NotificationAddEmployeeFragment fragment = new NotificationAddEmployeeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }
    public NotificationAddEmployeeFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment built with the empty constructor has no arguments, leaving mParam1 and
        // mParam2 null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.fragment_notification_add_employee, container, false);
        progressBar = (ProgressBar)v.findViewById(R.id.pgnotifiactyion);
        cd=new ConnectionDetector(getActivity());
        rv=(RecyclerView)v.findViewById(R.id.rvemp);
        rv.setHasFixedSize(true);
        linearLayout=(LinearLayout)v.findViewById(R.id.notifationfrag);
        TextView textView=(TextView)v.findViewById(R.id.NotiNoInternet);
        title_heading = (TextView)v.findViewById(R.id.view_title);
        // The Roboto font from assets is applied only to the no-internet message.
        typeRoboto = Typeface.createFromAsset(getActivity().getAssets(), "fonts/roboto.ttf");
        textView.setTypeface(typeRoboto);
        // HH gives a 24-hour clock, so afternoon times are not confused with morning times.
        dt=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        Log.e("date full value",""+dt);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(llm);
        // "registration" selects the stored employeeId, "registrationEmployer" the stored
        // employerid, and any other value, including the empty default, selects userid; the
        // comparisons ignore case.
        pageval= Pref.getValue(getActivity(),"lastPage","");
        if(pageval.equalsIgnoreCase("registration")){
            val=Pref.getValue(getActivity(),"employeeId","");

        }else if(pageval.equalsIgnoreCase("registrationEmployer")){
            val=Pref.getValue(getActivity(),"employerid","");

        }else {
            val=Pref.getValue(getActivity(),"userid","");
            Log.e("==>",""+val);

        }
        if(cd.isConnectingToInternet()) {
            // Clearing is needed because emp_tbl survives the detach and attach reload; without it
            // a reload would append every pending row a second time.
            emp_tbl.clear();
            rv.setVisibility(View.VISIBLE);
            linearLayout.setVisibility(View.GONE);
            // The fragment is passed as both listeners so the task can attach it to the adapter it
            // builds.
            new PendingRequest(NotificationAddEmployeeFragment.this, NotificationAddEmployeeFragment.this).execute("YOUR_API_KEY", "YOUR_ACCESS_TOKEN",val);
        }
        else {
            // Offline, the list is hidden and the no-internet layout is shown instead; nothing is
            // fetched.
            rv.setVisibility(View.GONE);
            linearLayout.setVisibility(View.VISIBLE);
        }
        return  v;
    }
    @Override
    public void onClickInterfacePendings(View v, int pos, boolean isCLick, pending_emp_tbl pt) {
        if (cd.isConnectingToInternet()) {
            employeeid1 = pt.getEmployeeid();
            Log.e("employee id==>", "" + employeeid1);
            Log.e("employee id==>", "" + employerid1);
            employerid1 = pt.getEmployerid();
            Pref.setValue(getActivity(),"empidfrag",employeeid1);
            Pref.setValue(getActivity(),"employeeidfrag",employerid1);
            Log.e("iterfaceclicked", "===>");
            // Argument order is key, token, employer id, employee id, answer word, timestamp,
            // matching indices 2 to 5 read in InvitationResponse.doInBackground.
            new InvitationResponse().execute("YOUR_API_KEY", "YOUR_ACCESS_TOKEN",employerid1,employeeid1,"Accept",dt);

        }
        else {
            Toast.makeText(getActivity(),"Check your internet connection",Toast.LENGTH_LONG).show();
        }
    }
    @Override
    public void onClickInterfacePendingss(View v, int pos, boolean isCLick, pending_emp_tbl pt) {
        if (cd.isConnectingToInternet()) {
            employeeid1 = pt.getEmployeeid();
            Log.e("employee id==>", "" + employeeid1);
            Log.e("employee id==>", "" + employerid1);
            employerid1 = pt.getEmployerid();
            Log.e("iterfaceclicked", "===>");
            new InvitationResponse().execute("YOUR_API_KEY", "YOUR_ACCESS_TOKEN",employerid1,employeeid1,"Reject",dt);
        }
        else {
            Toast.makeText(getActivity(),"Check your internet connection",Toast.LENGTH_LONG).show();

        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Throws ClassCastException when the host activity does not implement
            // OnFragmentInteractionListener10.
            mListener = (OnFragmentInteractionListener10) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener10 {
        void onFragmentInteraction(Uri uri);
    }
    /**
     * Fetches the pending requests for one id and binds them to rv.
     */
    class PendingRequest extends AsyncTask<String, String, String> {
        JSONObject json;
        String erroMessage = "", status = "",message="";
        String apikey = "YOUR_API_KEY" ,accesstoken = "",employee_id = "";
        ProgressDialog dialog;
        adapter_pendingEmpReq.ClickListenerr listener;
        adapter_pendingEmpReq.ClickListenerrReject listener1;
        /**
         * The listeners are kept so onPostExecute can attach them to the adapter it creates.
         */
        public PendingRequest(adapter_pendingEmpReq.ClickListenerr listener,adapter_pendingEmpReq.ClickListenerrReject listener1){
            this.listener=listener;
            this.listener1=listener1;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                progressBar.setVisibility(View.VISIBLE);

            } catch (Exception e) {
                Log.e("==>", e.getMessage());
            }
        }
        @Override
        protected String doInBackground(String... args) {
            apikey = args[0];
            accesstoken = args[1];
            employee_id = args[2];
            UserFunctions userFunction = new UserFunctions();
            JSONObject json = userFunction.pendingEmployeeRequest(apikey, accesstoken,employee_id);
            try {
                if (json != null) {
                    if (json.getString(KEY_STATUS) != null) {
                        status = json.getString(KEY_STATUS);
                        message = json.getString(KEY_MESSAGE);
                        if (status.equals("True")) {
                            Log.e("---->","true");
                            JSONArray jsonarray=json.getJSONArray("data");
                            for(int i=0;i<jsonarray.length();i++){
                                JSONObject jsonObj=jsonarray.getJSONObject(i);
                                pending_emp_tbl emp=new pending_emp_tbl();
                                emp.setEmployeeid(jsonObj.getString("employeeID"));
                                emp.setEmployerid(jsonObj.getString("employerID"));
                                // The server's "date" field is stored in the job-status slot and
                                // "message" in the message slot.
                                emp.setJobstatus(jsonObj.getString("date"));
                                emp.setMsg(jsonObj.getString("message"));
                                emp_tbl.add(emp);
                                Log.e("second add","gayu");
                            }
                        } else {
                            erroMessage = "You have no notification";
                        }
                    } else {
                        erroMessage = "error";
                    }
                } else {
                    erroMessage = "server not working";
                }
            } catch (JSONException e) {
                Log.e("exception===", e.getMessage());
            }
            return erroMessage;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
                    // When the fragment has left its activity there is no context for the adapter,
                    // so binding is skipped.
                    if (getActivity() != null) {
                        adapter = new adapter_pendingEmpReq(emp_tbl, getActivity());
                        adapter.setClickListener(listener);
                        adapter.setClickListener1(listener1);
                        rv.setAdapter(adapter);
                    }
                    if (status.equals("True")) {
                        title_heading.setVisibility(View.GONE);
                    }
                else if (status.equals("Failed")) {
                        title_heading.setVisibility(View.VISIBLE);
                    }
            }
        }
            /**
             * Sends one accept or reject answer and, on success, reloads the fragment.
             */
            class InvitationResponse extends AsyncTask<String, String, String> {
                JSONObject json;
                String erroMessage = "", status = "",message="";
                String apikey = "YOUR_API_KEY" ,accesstoken = "",employee_id = "",employer_id="",jobstatus="",date="";
                ProgressDialog dialog;
                // The answered rows stay apart from emp_tbl, the list the shown adapter holds.
                ArrayList<pending_emp_tbl> answered=new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                // A non-cancelable dialog keeps the user from clicking more rows until the answer
                // arrives. If creating it throws, dialog stays null, which onPostExecute checks.
                dialog = new ProgressDialog(getActivity(),R.style.MyTheme);
                dialog.setCancelable(false);
                dialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
                dialog.show();
            } catch (Exception e) {
                Log.e("==>", e.getMessage());
            }
        }

        @Override
        protected String doInBackground(String... args) {
            apikey = args[0];
            accesstoken = args[1];
            employer_id = args[2];
            employee_id = args[3];
            jobstatus = args[4];
            date = args[5];
            UserFunctions userFunction = new UserFunctions();
            JSONObject json = userFunction.InvitationEmp(apikey, accesstoken,employer_id,employee_id,jobstatus,date);
            try {
                if (json != null) {
                    if (json.getString(KEY_STATUS) != null) {
                        status = json.getString(KEY_STATUS);
                        message = json.getString(KEY_MESSAGE);
                        if (status.equals("True")) {
                            Log.e("---->","true");
                            JSONArray jsonarray=json.getJSONArray("data");
                            for(int i=0;i<jsonarray.length();i++){
                                JSONObject jsonObj=jsonarray.getJSONObject(i);
                                pending_emp_tbl emp=new pending_emp_tbl();
                                emp.setEmployeeid(jsonObj.getString("employeeID"));
                                emp.setEmployerid(jsonObj.getString("employerID"));
                                // Here the rows come from "jobRequest" and "usermsg", and they go
                                // into answered, not into the displayed list.
                                emp.setJobstatus(jsonObj.getString("jobRequest"));
                                emp.setMsg(jsonObj.getString("usermsg"));
                                answered.add(emp);
                                Log.e("second add","gayu");
                            }
                        } else {
                            // A non-"True" status keeps the server's own message, which the
                            // "Failed" branch shows as a toast.
                            erroMessage = message;
                        }
                    } else {
                        erroMessage = "error";
                    }
                } else {
                    erroMessage = "server not working";
                }
            } catch (JSONException e) {
                Log.e("exception===", e.getMessage());
            }
            return erroMessage;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            try {

                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (Exception e) {
                Log.e("", "" + e.getMessage());
            }
            // A fragment that left its activity before the answer came has nothing to update.
            if (getActivity() == null) {
                return;
            }
            // Rebinds the same emp_tbl, so the answered row stays visible until the reload below
            // refreshes the list.
            adapter_pendingEmpReq adapter1=new adapter_pendingEmpReq(emp_tbl,getActivity());
            adapter1.setClickListener(NotificationAddEmployeeFragment.this);
            adapter1.setClickListener1(NotificationAddEmployeeFragment.this);
            rv.setAdapter(adapter1);
            if(status.equals("True")) {
                if(cd.isConnectingToInternet()) {
                    // Reload this fragment so the pending list is fetched again
                    Fragment currentFragment = getFragmentManager().findFragmentById(R.id.main);
                    // Only a NotificationAddEmployeeFragment in the R.id.main container is
                    // reloaded. Detaching and attaching in one transaction destroys and recreates
                    // its view, which reruns onCreateView: it gets a fresh dt, clears emp_tbl and
                    // starts a new PendingRequest.
                    if (currentFragment instanceof NotificationAddEmployeeFragment) {
                        FragmentTransaction fragTransaction = getFragmentManager().beginTransaction();
                        fragTransaction.detach(currentFragment);
                        fragTransaction.attach(currentFragment);
                        fragTransaction.commit();
                    }
                }
                else {
                    Toast.makeText(getActivity(),"Check your internet connection",Toast.LENGTH_LONG).show();
                }
            }
            else if(status.equals("Failed")){
                // The application context is used for the toast with the server's message.
                Toast.makeText(getActivity().getApplicationContext(), erroMessage, Toast.LENGTH_LONG).show();
            }
        }
    }}
