/*
 * Shows the account's groups in a RecyclerView and lets the user create, rename and delete them
 * through server calls. Each change runs as an AsyncTask that calls UserFunctions on a worker
 * thread and reads the status and msg fields of the reply. On a "True" status the task starts a
 * ListofGroup reload, which binds a new adapter. The account id sent with each call is picked from
 * stored preferences by the "lastPage" value. The activity is both delete and edit listener of the
 * list adapter, so row actions come back through onDeleteInterface and onEditInterface.
 */
package com.ellalin.tick;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ManageGroupActivity extends ActionBarActivity implements adapter_edit_delete_group.DeleteListenerr, adapter_edit_delete_group.EditListenerr {
    ImageView add_group, save, img;
    EditText grp_name;
    RecyclerView rv;
    /**
     * id is the account id for list, edit and delete calls, and the reloads after a rename or
     * delete reuse it; id1 is set only by the save flow.
     */
    String val1, id, id1, pageval, pageval1, pageredirect;
    /**
     * List behind the adapter. ListofGroup appends to it, so each reload after a create, rename or
     * delete gives it a new list: rows don't repeat, and the shown adapter's list stays unchanged.
     */
    ArrayList<group_tbl> grp_tbl = new ArrayList<group_tbl>();

    /**
     * JSON keys read by all four tasks; a reply lacking either key makes getString throw
     * JSONException, which each task catches.
     */
    public static String KEY_STATUS = "status";
    public static String KEY_MESSAGE = "msg";

    /**
     * Checked before every request and every reload; when offline a toast is shown and nothing is
     * sent.
     */
    ConnectionDetector cd;
    /**
     * dt1 is stamped once in onCreate and sent with every createGroup call for the life of the
     * activity, so a group made later still carries the time the screen opened; dt is overwritten
     * by the first list fetch.
     */
    String dt="",dt1="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_group);

        add_group = (ImageView) findViewById(R.id.add_btn_click);
        grp_name = (EditText) findViewById(R.id.grp_name);
        save = (ImageView) findViewById(R.id.add_new_save);
        cd=new ConnectionDetector(this);

        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setElevation(0);

        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        // The "HH" pattern gives hours 0 to 23, so a quarter past midnight formats as "00:15:30".
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        dt1 = sdf.format(new Date());
        Log.e("date full value", "" + dt1);

        // Tapping add swaps the add button for the name field and save button and clears earlier
        // text; createGroup's success path swaps them back.
        add_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                add_group.setVisibility(View.GONE);
                grp_name.setVisibility(View.VISIBLE);
                grp_name.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(grp_name,InputMethodManager.SHOW_IMPLICIT);
                grp_name.setText("");
                save.setVisibility(View.VISIBLE);
            }
        });
        // A local dt that hides the field of the same name; it is only logged.
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dt = sdf1.format(new Date());
        Log.e("date full value", "" + dt);


        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Focus is cleared and the keyboard hidden before the network check, so both
                // happen even when offline or when the name is rejected.
                grp_name.clearFocus();

                hideSoftKeyboard(ManageGroupActivity.this,v);
                if (cd.isConnectingToInternet()){
                    // The id field depends on which flow last set "lastPage". Any other value,
                    // including an empty one, falls back to "userid", as the list fetch does.
                    pageredirect = Pref.getValue(ManageGroupActivity.this, "lastPage", "");
                    if (pageredirect.equalsIgnoreCase("registrationEmployer")) {
                        id1 = Pref.getValue(ManageGroupActivity.this, "employerid", "");
                    } else if (pageredirect.equalsIgnoreCase("registration")) {
                        id1 = Pref.getValue(ManageGroupActivity.this, "employeeId", "");
                    }
                    else
                    {
                        id1= Pref.getValue(ManageGroupActivity.this, "userid", "");
                    }
                    // Trimmed before checking, so "   " counts as empty; "null" in any case, such
                    // as "NULL", is also rejected.
                    String groupname=grp_name.getText().toString().trim();
                    if (!groupname.equalsIgnoreCase("")&& !groupname.equalsIgnoreCase("null")&&!groupname.isEmpty()){
                        // createGroup.doInBackground reads these by index: key, token, name,
                        // account id, timestamp.
                        new createGroup().execute("YOUR_API_KEY", "YOUR_ACCESS_TOKEN", groupname, id1, dt1);
                    }
                    else {
                        Toast.makeText(ManageGroupActivity.this,"Enter Group Name",Toast.LENGTH_LONG).show();
                    }
                }
                else {
                    Toast.makeText(ManageGroupActivity.this,"Check your net connection",Toast.LENGTH_LONG).show();
                }

            }
        });

        LayoutInflater mInflater = LayoutInflater.from(this);
        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);

        // Inflated without a parent, so the match-parent params are set by hand before it becomes
        // the action bar's custom view.
        View mCustomView = mInflater.inflate(R.layout.custom_actionbar_manage_group, null);
        mCustomView.setLayoutParams(layout);

        getSupportActionBar().setCustomView(mCustomView);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        // After setCustomView the view sits inside the support Toolbar; zeroing its content insets
        // lets the custom view reach both edges.
        Toolbar parent = (Toolbar) mCustomView.getParent();
        parent.setContentInsetsAbsolute(0, 0);

        RelativeLayout backLayout = (RelativeLayout) findViewById(R.id.re_manage_group_back);
        // Goes back to MainActivity with CLEAR_TOP, which drops activities above an existing
        // MainActivity, and finishes this one.
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ManageGroupActivity.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });

        rv = (RecyclerView) findViewById(R.id.rvmanagegroup);
        // Tells RecyclerView that adapter changes don't change its own size, so it skips relayout
        // of itself.
        rv.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(ManageGroupActivity.this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(llm);

        if (cd.isConnectingToInternet()){
            // Cleared before the first fetch because ListofGroup appends to this list.
            grp_tbl.clear();
            // For the list, "registration" maps to employeeId, "registrationEmployer" to
            // employerid, and any other value, empty included, to userid.
            pageval = Pref.getValue(ManageGroupActivity.this, "lastPage", "");
            if (pageval.equalsIgnoreCase("registration")) {
                id = Pref.getValue(ManageGroupActivity.this, "employeeId", "");
            } else if (pageval.equalsIgnoreCase("registrationEmployer")) {
                id = Pref.getValue(ManageGroupActivity.this, "employerid", "");
            } else {
                id = Pref.getValue(ManageGroupActivity.this, "userid", "");
                Log.e("==>", "" + id);
            }
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            dt = sdf2.format(new Date());
            Log.e("date full value", "" + dt);
            // The activity is passed twice, as delete listener and edit listener, for the adapter
            // that ListofGroup builds.
            new ListofGroup(this, this).execute("YOUR_API_KEY", "YOUR_ACCESS_TOKEN", id, dt);
        }
        else {
            Toast.makeText(this,"Check your internet connection",Toast.LENGTH_LONG).show();
        }



    }

    /**
     * Called by the adapter for a row edit. The new name is read from the stored "grp_name" value,
     * not from the value parameter or the grp_name field; an empty or "null" name gives a toast
     * and no request.
     */
    @Override
    public void onEditInterface(View v, int position, boolean isLongClick, group_tbl group,String value) {
        if (cd.isConnectingToInternet()){
            hideSoftKeyboard(ManageGroupActivity.this,v);
            // Unlike the save flow, a lastPage other than these three names leaves id as it was,
            // so the request uses the id from the last lookup.
            pageval = Pref.getValue(ManageGroupActivity.this, "lastPage", "");
            if (pageval.equalsIgnoreCase("registration")) {
                id = Pref.getValue(ManageGroupActivity.this, "employeeId", "");
            } else if (pageval.equalsIgnoreCase("registrationEmployer")) {
                id = Pref.getValue(ManageGroupActivity.this, "employerid", "");
            } else if(pageval.equalsIgnoreCase("signIn")) {
                id = Pref.getValue(ManageGroupActivity.this, "userid", "");
                Log.e("==>", "" + id);
            }

            String grpid =group.getGroup_id();
            Log.e("group id",""+grpid);
            Log.e("iterfaceclicked","===>");
            String g_name=Pref.getValue(ManageGroupActivity.this,"grp_name","");
            Log.e("pref val",g_name);
            if (!g_name.equalsIgnoreCase("")&&!g_name.equalsIgnoreCase("null")){
                // EditGroup reads the account id at index 2 and the group id at index 3, the
                // reverse of DELETEGroup.
                new EditGroup().execute("YOUR_API_KEY", "YOUR_ACCESS_TOKEN", id,grpid,g_name);
            }
            else {
                Toast.makeText(ManageGroupActivity.this, "Enter group name", Toast.LENGTH_LONG).show();
            }
        }
        else {
            Toast.makeText(this,"Check your internet connection",Toast.LENGTH_LONG).show();
        }


    }
    /**
     * Hides the keyboard of the window holding the given view; flag 0 adds no extra condition.
     */
    public static void hideSoftKeyboard(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);

    }
    @Override
    public void onDeleteInterface(View v, int position, boolean isLongClick, group_tbl group) {
        if (cd.isConnectingToInternet()){
            pageval = Pref.getValue(ManageGroupActivity.this, "lastPage", "");
            if (pageval.equalsIgnoreCase("registration")) {
                id = Pref.getValue(ManageGroupActivity.this, "employeeId", "");
            } else if (pageval.equalsIgnoreCase("registrationEmployer")) {
                id = Pref.getValue(ManageGroupActivity.this, "employerid", "");
            } else if(pageval.equalsIgnoreCase("signIn")) {
                id = Pref.getValue(ManageGroupActivity.this, "userid", "");
                Log.e("==>", "" + id);
            }

            String grpid =group.getGroup_id();
            Log.e("group id",""+grpid);
            Log.e("iterfaceclicked","===>");
            // DELETEGroup reads the group id at index 2 and the account id at index 3.
            new DELETEGroup().execute("YOUR_API_KEY", "YOUR_ACCESS_TOKEN", grpid,id);
        }
        else {
            Toast.makeText(this,"Check your internet connection",Toast.LENGTH_LONG).show();
        }

    }


    /**
     * Deletes one group on the server; on a "True" status it reloads the list with the same id
     * field the delete used.
     */
    class DELETEGroup extends AsyncTask<String, String, String> {
        ProgressDialog dialog;
        JSONObject json;
        String erroMessage = "",status="",message="";
        String apikey="YOUR_API_KEY",accesstoken="",employee_id="",group_id="";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                // Not cancelable, so the back key can't close it; onPostExecute dismisses it
                // whatever the outcome.
                dialog = new ProgressDialog(ManageGroupActivity.this,R.style.MyTheme);
                dialog.setCancelable(false);
                dialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);

                dialog.show();
            }
            catch (Exception e){
                Log.e("==>",e.getMessage());
            }
        }
        @Override
        protected String doInBackground(String... args) {
            apikey = args[0];
            accesstoken = args[1];
            group_id = args[2];
            employee_id =args[3];

            UserFunctions userFunction=new UserFunctions();

            // Runs on the worker thread; a null result is reported as "server not working" but
            // leaves status empty.
            JSONObject json =userFunction.deleteGroup(apikey,accesstoken,group_id,employee_id);
            try
            {
                if (json != null) {
                    // A missing status or msg key throws JSONException, caught below; status keeps
                    // what was read so far, empty if status itself was missing, so no toast
                    // follows.
                    if (json.getString(KEY_STATUS) != null) {
                        status = json.getString(KEY_STATUS);
                        message = json.getString(KEY_MESSAGE);
                        if (status.equals("True")) {
                            Log.e("---->", "true");


                        } else {
                            erroMessage = message;

                        }
                    } else {
                        erroMessage = "error";
                    }
                } else {
                    erroMessage = "server not working";
                }
            }
            catch (JSONException e){
                Log.e("exception===",e.getMessage());
            }
            return erroMessage;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                if (null != dialog && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
            catch (Exception e){
                Log.e("", "" + e.getMessage());
            }
            // Rebinds the current list with a new adapter before the outcome check; no listeners
            // are set on it here, and on success the reload replaces it.
            adapter_edit_delete_group adapter =new adapter_edit_delete_group(grp_tbl,ManageGroupActivity.this);
            rv.setAdapter(adapter);

            if (status.equals("True")) {
                Log.e("deleted==>","==>");
                if (cd.isConnectingToInternet()){
                    SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String dt2 = sdf2.format(new Date());

                    // A new list for the reload, so the adapter just bound keeps its rows while
                    // ListofGroup fills the new one.
                    grp_tbl = new ArrayList<group_tbl>();
                    new ListofGroup(ManageGroupActivity.this,ManageGroupActivity.this).execute("YOUR_API_KEY", "YOUR_ACCESS_TOKEN", id,dt2);
                }
                else {

                    Toast.makeText(ManageGroupActivity.this,"check your net connection",Toast.LENGTH_LONG).show();
                }


            } else {
                // Only "Failed" gives a toast: {"status":"Failed","msg":"Not found"} shows "Not
                // found", while any other non-True status, or the empty one left after a null
                // reply or JSON error, shows nothing.
                if (status.equals("Failed")) {
                    Toast.makeText(ManageGroupActivity.this, erroMessage, Toast.LENGTH_LONG).show();
                }
            }
        }

    }
    /**
     * Renames one group on the server, with the same reply handling, rebinding and reload as
     * DELETEGroup.
     */
    class EditGroup extends AsyncTask<String,String,String> {
        ProgressDialog dialog;
        JSONObject json;
        String erroMessage = "",status="",message="";
        String apikey="YOUR_API_KEY",accesstoken="",employer_id="",group_id="",group_name="";
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                dialog = new ProgressDialog(ManageGroupActivity.this,R.style.MyTheme);
                dialog.setCancelable(false);
                dialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);

                dialog.show();
            }
            catch (Exception e){
                Log.e("==>",e.getMessage());
            }
        }

        @Override
        protected String doInBackground(String... args) {
            apikey = args[0];
            accesstoken = args[1];
            employer_id = args[2];
            group_id =args[3];
            group_name= args[4];


            UserFunctions userFunction=new UserFunctions();

            JSONObject json =userFunction.editGroup(apikey,accesstoken,employer_id,group_id,group_name);
            try
            {
                if (json != null) {
                    if (json.getString(KEY_STATUS) != null) {
                        status = json.getString(KEY_STATUS);
                        message = json.getString(KEY_MESSAGE);
                        if (status.equals("True")) {
                            Log.e("---->", "true");


                        } else {
                            erroMessage = message;

                        }
                    } else {
                        erroMessage = "error";
                    }
                } else {
                    erroMessage = "server not working";
                }
            }
            catch (JSONException e){
                Log.e("exception===",e.getMessage());
            }
            return erroMessage;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                if (null != dialog && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
            catch (Exception e){
                Log.e("", "" + e.getMessage());
            }
            // As in DELETEGroup, this adapter gets no listeners; a successful rename replaces it
            // through the reload.
            adapter_edit_delete_group adapter =new adapter_edit_delete_group(grp_tbl,ManageGroupActivity.this);

            rv.setAdapter(adapter);
            if (status.equals("True")) {
                Log.e("deleted==>","==>");
                if (cd.isConnectingToInternet()){
                    SimpleDateFormat sdf3 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String dt3 = sdf3.format(new Date());

                    grp_tbl = new ArrayList<group_tbl>();
                    new ListofGroup(ManageGroupActivity.this,ManageGroupActivity.this).execute("YOUR_API_KEY", "YOUR_ACCESS_TOKEN", id,dt3);
                }
                else {

                    Toast.makeText(ManageGroupActivity.this,"check your net connection",Toast.LENGTH_LONG).show();
                }


            } else {
                if (status.equals("Failed")) {
                    Toast.makeText(ManageGroupActivity.this, erroMessage, Toast.LENGTH_LONG).show();
                }
            }

        }
    }



    /**
     * Fetches the account's groups and binds them to a new adapter with the two listeners given to
     * the constructor; it is the only task that sets row listeners.
     */
    class ListofGroup extends AsyncTask<String,String,String> {
        ProgressDialog dialog;
        JSONObject json;
        String erroMessage = "",status="",message="";
        String apikey="YOUR_API_KEY",date="",accesstoken="",employee_id="";
        adapter_edit_delete_group.DeleteListenerr listener;
        adapter_edit_delete_group.EditListenerr listener1;

        public ListofGroup(adapter_edit_delete_group.DeleteListenerr listener, adapter_edit_delete_group.EditListenerr listener1) {
            this.listener = listener;
            this.listener1 = listener1;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                dialog = new ProgressDialog(ManageGroupActivity.this,R.style.MyTheme);
                dialog.setCancelable(false);
                dialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);

                dialog.show();
            }
            catch (Exception e){
                Log.e("==>",e.getMessage());
            }
        }

        @Override
        protected String doInBackground(String... args) {
            apikey = args[0];
            accesstoken = args[1];
            employee_id = args[2];
            // The caller formats this timestamp just before starting the task.
            date =args[3];

            UserFunctions userFunction=new UserFunctions();

            JSONObject json =userFunction.listGroup(apikey,accesstoken,employee_id,date);
            try
            {
                if (json != null) {
                    if (json.getString(KEY_STATUS) != null) {
                        status = json.getString(KEY_STATUS);
                        message = json.getString(KEY_MESSAGE);
                        if (status.equals("True")) {
                            Log.e("---->", "true");
                            // A missing "data" key throws and no rows are added; a non-object
                            // element stops the loop, keeping the rows parsed before it.
                            JSONArray jsonarray = json.getJSONArray("data");
                            // Rows are appended from the background thread in server order.
                            // Callers give grp_tbl a new list before execute, so no shown
                            // adapter holds it until onPostExecute.
                            for (int i=0;i <jsonarray.length();i++){
                                JSONObject jsonObj=jsonarray.getJSONObject(i);
                                group_tbl grp=new group_tbl();
                                // optString gives "" for a missing groupID or groupName, so such a
                                // row is still added, with empty text.
                                grp.setGroup_id(jsonObj.optString("groupID"));
                                grp.setGroup_name(jsonObj.optString("groupName"));
                                grp_tbl.add(grp);
                                Log.e("second add","entry");
                            }

                        } else {
                            erroMessage = message;

                        }
                    } else {
                        erroMessage = "error";
                    }
                } else {
                    erroMessage = "server not working";
                }
            }
            catch (JSONException e){
                Log.e("exception===",e.getMessage());
            }
            return erroMessage;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                if (null != dialog && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
            catch (Exception e){
                Log.e("", "" + e.getMessage());
            }
            // Runs on failure too, so a failed fetch binds whatever grp_tbl holds, which is empty
            // after a fresh list.
            adapter_edit_delete_group adapter =new adapter_edit_delete_group(grp_tbl,ManageGroupActivity.this);
           adapter.setDeleteListener(listener);
            adapter.setEditListener(listener1);
            rv.setAdapter(adapter);

            // Only a "Failed" status gives a toast; an empty status after a null reply or a JSON
            // error shows nothing.
            if (!status.equals("True") && status.equals("Failed")) {
                Toast.makeText(ManageGroupActivity.this, erroMessage, Toast.LENGTH_LONG).show();
            }

        }

    }

    /**
     * Creates a group from the typed name; on success it hides the input row and reloads the list.
     */
    class createGroup extends AsyncTask<String, String, String> {
        ProgressDialog dialog1;
        JSONObject json;
        String erroMessage = "", status = "", message = "", accesstoken = "", apikey = "", groupname = "", employerid = "", date = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog1 = new ProgressDialog(ManageGroupActivity.this, R.style.MyTheme);
            dialog1.setCancelable(false);
            dialog1.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
            dialog1.show();

        }

        @Override
        protected String doInBackground(String... args) {
            apikey = args[0];
            accesstoken = args[1];
            groupname = args[2];
            employerid = args[3];
            date = args[4];

            UserFunctions userFunctions = new UserFunctions();
            // A JSONException here is swallowed with no log, leaving status as it was read so far.
            JSONObject json = userFunctions.createGroup(apikey, accesstoken, groupname, employerid, date);

            try {
                if (json != null) {
                    if (json.getString(KEY_STATUS) != null) {
                        status = json.getString(KEY_STATUS);
                        message = json.getString(KEY_MESSAGE);
                        Log.e("message val==>",message);

                        // Any status but "True" copies msg into erroMessage, yet only "Failed" is
                        // shown in onPostExecute.
                        if (!status.equals("True")) {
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
            try{
                // dialog1 is set in onPreExecute, which runs before this on the UI thread.
                if (dialog1.isShowing())
                {
                    dialog1.dismiss();
                }
            }
            catch (Exception e){
                Log.e("dialog catch","==>");
            }
            if (status.equals("True")) {
                Log.e("status","true");
                // Restores the add button and hides the name field and save button, undoing the
                // add tap.
                add_group.setVisibility(View.VISIBLE);
                grp_name.setVisibility(View.GONE);
                save.setVisibility(View.GONE);
               if (cd.isConnectingToInternet()){
                   // A new list for the reload because ListofGroup appends to it; the shown
                   // adapter keeps the old one until then.
                   grp_tbl = new ArrayList<group_tbl>();
                   // Same id lookup as onCreate: any lastPage other than the two registration
                   // names uses userid.
                   pageval = Pref.getValue(ManageGroupActivity.this, "lastPage", "");
                   if (pageval.equalsIgnoreCase("registration")) {
                       id = Pref.getValue(ManageGroupActivity.this, "employeeId", "");
                   } else if (pageval.equalsIgnoreCase("registrationEmployer")) {
                       id = Pref.getValue(ManageGroupActivity.this, "employerid", "");
                   } else {
                       id = Pref.getValue(ManageGroupActivity.this, "userid", "");
                       Log.e("==>", "" + id);
                   }
                   SimpleDateFormat sdf3 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                   String dt3 = sdf3.format(new Date());
                   new ListofGroup(ManageGroupActivity.this, ManageGroupActivity.this).execute("YOUR_API_KEY", "YOUR_ACCESS_TOKEN", id, dt3);
               }
                else {
                   Toast.makeText(ManageGroupActivity.this,"Check your internet connection",Toast.LENGTH_LONG).show();
               }

            } else {
                if (status.equals("Failed")) {
                    Log.e("failed","==>");
                    // onPostExecute already runs on the UI thread, where runOnUiThread runs the
                    // Runnable at once.
                    runOnUiThread ( new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            Toast.makeText(ManageGroupActivity.this,erroMessage,Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_manage_group, menu);
        return true;
    }

    /**
     * The settings item is consumed with no action; any other item goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * super.onBackPressed finishes this activity, then MainActivity is started with CLEAR_TOP as
     * the back layout does.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(ManageGroupActivity.this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
