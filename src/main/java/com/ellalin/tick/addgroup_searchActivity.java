/*
 * Lists the current owner's groups, lets the user create a new group, and sends the chosen or new
 * group to either the profile editor or the tagged-categories screen. onCreate sets up the toolbar
 * and click handlers, then starts ListofGroup, which fills grp_tbl off the main thread and gives
 * it to an adapter that reports row taps through onSelectInterface. The save button starts
 * createGroup, which posts the typed name with the owner id and the screen-open time, then
 * navigates with the group name and id the server returns. The "pagevalue" preference picks the
 * destination after a selection or a creation. The "from" extra picks where back navigation goes.
 */
package com.ellalin.tick;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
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

/**
 * The activity implements the adapter's selection callback so that it can pass itself to
 * ListofGroup as the listener for row taps.
 */
public class addgroup_searchActivity extends ActionBarActivity implements adapter_addGroupSearch.SelectGroupInterface {

    /**
     * JSON field names read from both server replies. They are public static and not final, so any
     * class can reassign them.
     */
    public static String KEY_STATUS = "status";
    public static String KEY_MESSAGE = "msg";
    /**
     * ListofGroup.doInBackground appends to this list on a worker thread, and onPostExecute reads
     * it when it builds the adapter. onCreate clears it once before the fetch starts.
     */
    ArrayList<group_tbl> grp_tbl = new ArrayList<>();
    RecyclerView rv;
    ConnectionDetector cd;
    /**
     * id is the owner used to fetch the list and id1 is the owner used to create a group. dt is
     * the time of the list request.
     */
    String id, dt = "", id1;
    String pageval, dt1 = "";
    String pageredirect;
    /**
     * Month rows received through the "arraylist" extra and passed unchanged to
     * EditProfileActivity on every route there. The field stays null when the extra is absent.
     */
    ArrayList<month_tbl> mn_tbl;

    ImageView add_group, save;
    EditText grp_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addgroup_search);
        getSupportActionBar()
                .setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(
                false);
        getSupportActionBar().setElevation(0);
        LayoutInflater mInflater = LayoutInflater.from(this);
        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT,
                Gravity.CENTER);
        View mCustomView = mInflater.inflate(
                R.layout.custom_actionbar_selectgroup, null);
        mCustomView.setLayoutParams(layout);
        getSupportActionBar().setCustomView(
                mCustomView);
        getSupportActionBar().setDisplayShowCustomEnabled(
                true);
        // The custom view only has a Toolbar parent after setCustomView has run, so this cast
        // depends on the order above. Zeroing the content insets lets the custom layout use the
        // full width of the bar.
        Toolbar parent = (Toolbar) mCustomView.getParent();
        parent.setContentInsetsAbsolute(0, 0);

        // Taken once when the screen opens, so every group created from this screen carries that
        // time. HH is hour 0-23, so 00:15 formats as 00:15:00.
        dt1 = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss").format(new Date());
        Log.e("date full value", "" + dt1);


        RelativeLayout backLayout1 = (RelativeLayout) findViewById(R.id.re_select_group_back1);

        if (getIntent().hasExtra("arraylist")) {
            // This is an unchecked cast. It holds only if the sender put an ArrayList of month_tbl
            // under "arraylist".
            mn_tbl = (ArrayList<month_tbl>) getIntent().getSerializableExtra("arraylist");
        }


        // The on-screen back control does the same as onBackPressed. With the "from" extra it
        // returns to EditProfileActivity with mn_tbl. Otherwise it sets page_visit to "group" and
        // returns to TaggedCategoriesEmp. CLEAR_TOP together with finish removes this screen.
        backLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getIntent().hasExtra("from")) {

                    Intent i = new Intent(addgroup_searchActivity.this, EditProfileActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.putExtra("arraylist", mn_tbl);
                    startActivity(i);
                    finish();

                } else {

                    Pref.setValue(addgroup_searchActivity.this, "page_visit", "group");
                    Intent i = new Intent(addgroup_searchActivity.this, TaggedCategoriesEmp.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                    finish();
                }

            }
        });


        add_group = (ImageView) findViewById(R.id.add_btn_click);
        grp_name = (EditText) findViewById(R.id.grp_name);
        save = (ImageView) findViewById(R.id.add_new_save);
        cd = new ConnectionDetector(addgroup_searchActivity.this);

        // Replaces the plus icon with the name field and the save icon, then focuses the field and
        // requests the soft keyboard. A successful createGroup swaps them back.
        add_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                add_group.setVisibility(View.GONE);
                grp_name.setVisibility(View.VISIBLE);
                grp_name.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(grp_name, InputMethodManager.SHOW_IMPLICIT);
                save.setVisibility(View.VISIBLE);


            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Focus is cleared and the keyboard hidden before the connectivity check, so the
                // keyboard closes even when no request is sent.
                grp_name.clearFocus();

                hideSoftKeyboard(addgroup_searchActivity.this, v);


                // The owner id comes from whichever preference key matches the "lastPage" value.
                // Any other value, including an empty one, falls back to "userid", as the list
                // fetch does.
                if (cd.isConnectingToInternet()) {
                    pageredirect = Pref.getValue(addgroup_searchActivity.this, "lastPage", "");
                    if (pageredirect.equalsIgnoreCase("registration")) {
                        id1 = Pref.getValue(addgroup_searchActivity.this, "employeeId", "");
                        Log.e("id main activity", "" + id);
                    } else if (pageredirect.equalsIgnoreCase("registrationEmployer")) {
                        id1 = Pref.getValue(addgroup_searchActivity.this, "employerid", "");
                    } else {
                        id1 = Pref.getValue(addgroup_searchActivity.this, "userid", "");
                    }

                    String groupName = grp_name.getText().toString().trim();
                    // The name is checked after trimming, and "null" in any letter case is also
                    // rejected. For example, "  NULL " trims to "NULL" and shows the toast.
                    if (groupName.equalsIgnoreCase("") || groupName.equalsIgnoreCase("null") || groupName.isEmpty()) {
                        Toast.makeText(addgroup_searchActivity.this, "Enter Group Name", Toast.LENGTH_LONG).show();
                    } else {
                        // The argument order must match the indices 0 to 4 in
                        // createGroup.doInBackground: key, token, name, owner id, time.
                        new createGroup().execute(new String[]{"YOUR_API_KEY", "YOUR_ACCESS_TOKEN", groupName, id1, dt1});
                    }

                } else {
                    Toast.makeText(addgroup_searchActivity.this, "Check your net connection", Toast.LENGTH_LONG).show();
                }
            }
        });


        rv = (RecyclerView) findViewById(R.id.rvselectgroup);
        // setHasFixedSize tells the RecyclerView that adapter changes do not alter its own size,
        // so it can skip a full re-layout.
        rv.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(llm);

        // The list is fetched only when a connection exists. Otherwise no adapter is attached and
        // the list stays blank.
        if (cd.isConnectingToInternet()) {
            grp_tbl.clear();

            pageval = Pref.getValue(addgroup_searchActivity.this, "lastPage", "");

            if (pageval.equalsIgnoreCase("registration")) {
                id = Pref.getValue(addgroup_searchActivity.this, "employeeId", "");
            } else if (pageval.equalsIgnoreCase("registrationEmployer")) {
                id = Pref.getValue(addgroup_searchActivity.this, "employerid", "");
            } else {
                id = Pref.getValue(addgroup_searchActivity.this, "userid", "");
                Log.e("==>", "" + id);
            }


            // dt is taken separately from dt1, so the two timestamps can differ slightly.
            dt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            Log.e("date full value", "" + dt);


            // Passes this activity as the selection listener. The argument order must match
            // indices 0 to 3 in ListofGroup.doInBackground.
            new ListofGroup(this).execute(new String[]{"YOUR_API_KEY", "YOUR_ACCESS_TOKEN", id, dt});

        } else {
            Toast.makeText(addgroup_searchActivity.this, "Check your internet connection", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Saves the tapped name and sets "pagecheck" to "addgroup", then routes on "pagevalue".
     * "Profile" opens EditProfileActivity with the group name, id and mn_tbl, and "Tagged" opens
     * TaggedCategoriesEmp with the name and id. Any other value saves the preferences but stays on
     * this screen. The id parameter hides the field of the same name.
     */
    @Override
    public void onSelectInterface(View view, int position, boolean isLongClick, group_tbl group, String name, String id) {

        Pref.setValue(addgroup_searchActivity.this, "selectedname", name);
        Pref.setValue(addgroup_searchActivity.this, "pagecheck", "addgroup");
        String page = Pref.getValue(addgroup_searchActivity.this, "pagevalue", "");

        if (page.equalsIgnoreCase("Profile")) {
            Pref.setValue(addgroup_searchActivity.this, "pg", "change");
            Intent i = new Intent(addgroup_searchActivity.this, EditProfileActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            Log.e("name from add group", name);
            i.putExtra("groupname", name);
            i.putExtra("groupid", id);
            i.putExtra("arraylist", mn_tbl);
            startActivity(i);
            finish();

        } else if (page.equalsIgnoreCase("Tagged")) {

            Pref.setValue(addgroup_searchActivity.this, "page_visit", "group");
            Intent i = new Intent(addgroup_searchActivity.this, TaggedCategoriesEmp.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("groupname", name);
            i.putExtra("groupid", id);
            startActivity(i);
            finish();
        }

    }


    /**
     * Shows a progress dialog that can't be cancelled, reads the groups on a background thread
     * into grp_tbl, then attaches a new adapter on the UI thread. listener is the selection
     * callback passed on to that adapter.
     */
    class ListofGroup extends AsyncTask<String, String, String> {

        adapter_addGroupSearch.SelectGroupInterface listener;

        public ListofGroup(adapter_addGroupSearch.SelectGroupInterface selectGroupInterface) {
            this.listener = selectGroupInterface;
        }

        String erroMessage = "";
        String status = "";
        String message = "";
        String date = "";
        String apikey = "YOUR_API_KEY";
        String accesstoken = "";
        String employee_id = "";
        JSONObject json;
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // If creating the dialog fails, the error is only logged and the fetch still runs.
            // This is why onPostExecute checks dialog for null.
            try {
                dialog = new ProgressDialog(addgroup_searchActivity.this, R.style.MyTheme);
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
            employee_id = args[2];
            date = args[3];


            UserFunctions userFunction = new UserFunctions();

            // This local json hides the field of the same name, which is never assigned.
            JSONObject json = userFunction.listGroup(apikey, accesstoken, employee_id, date);


            try {

                if (json != null) {

                    if (json.getString(KEY_STATUS) != null) {

                        status = json.getString(KEY_STATUS);
                        message = json.getString(KEY_MESSAGE);

                        // Data is parsed only when the status is exactly "True". optString turns a
                        // missing groupID or groupName into an empty string instead of throwing.
                        if (status.equals("True")) {
                            Log.e("---->", "true");


                            JSONArray jsonarray = json.getJSONArray("data");
                            for (int i = 0; i < jsonarray.length(); i++) {
                                JSONObject jsonObj = jsonarray.getJSONObject(i);

                                group_tbl grp = new group_tbl();
                                grp.setGroup_id(jsonObj.optString("groupID"));
                                grp.setGroup_name(jsonObj.optString("groupName"));

                                grp_tbl.add(grp);
                                Log.e("second add", "gayu");
                            }

                        } else {

                            // For any other status, the server's msg becomes the error text.
                            // onPostExecute shows it only when the status is exactly "Failed".
                            erroMessage = message;

                        }
                    } else {

                        erroMessage = "error";


                    }
                } else {

                    // status stays empty here, so onPostExecute shows an empty list without a
                    // toast.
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

            // A new adapter is built on every run, including failed ones, so the list view always
            // gets an adapter, possibly over an empty list.
            adapter_addGroupSearch adapter = new adapter_addGroupSearch(grp_tbl, addgroup_searchActivity.this);
            adapter.setselectListener(listener);
            rv.setAdapter(adapter);


            // Only "Failed" produces a toast. "True", an empty status or any other value shows
            // nothing.
            if (status.equals("Failed")) {

                Toast.makeText(addgroup_searchActivity.this, erroMessage, Toast.LENGTH_LONG).show();
            }

        }
    }


    /**
     * Posts a new group on a background thread. On "True" it keeps the returned groupName and
     * groupID, restores the add row and routes on "pagevalue" as onSelectInterface does. On
     * "Failed" it shows the error text.
     */
    class createGroup extends AsyncTask<String, String, String> {

        String erroMessage = "";
        String status = "";
        String message = "";
        String accesstoken = "";
        String apikey = "", groupname = "", employerid = "";
        String name = "", date = "";
        String id = "";

        JSONObject json;
        ProgressDialog dialog1;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Unlike ListofGroup, nothing guards this dialog's creation. onPostExecute dismisses
            // it inside a try.
            dialog1 = new ProgressDialog(addgroup_searchActivity.this, R.style.MyTheme);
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

            UserFunctions userFunction = new UserFunctions();

            JSONObject json = userFunction.createGroup(apikey, accesstoken, groupname, employerid, date);

            try {


                if (json != null) {

                    if (json.getString(KEY_STATUS) != null) {

                        status = json.getString(KEY_STATUS);
                        message = json.getString(KEY_MESSAGE);
                        Log.e("message val==>", message);

                        if (status.equals("True")) {

                            Log.e("true malyu", "====>");
                            JSONArray jsonarray = json.getJSONArray("data");
                            // Each entry overwrites name and id, so with several entries only the
                            // last one is kept. An empty array leaves both as empty strings.
                            for (int i = 0; i < jsonarray.length(); i++) {
                                JSONObject jsonObj = jsonarray.getJSONObject(i);

                                name = jsonObj.optString("groupName");
                                id = jsonObj.optString("groupID");

                                Log.e("second add", "gayu");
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


            } catch (JSONException e) {
                // A parse failure is turned into "Failed" with the text "error", so the user still
                // gets a toast.
                status = "Failed";
                erroMessage = "error";
            }
            return erroMessage;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                if (dialog1.isShowing()) {
                    dialog1.dismiss();
                }
            } catch (Exception e) {
                Log.e("dialog catch", "==>");
            }

            if (status.equals("True")) {
                Log.e("status", "true");

                // The typed text stays in the hidden field. If "pagevalue" is neither "Tagged" nor
                // "Profile", the user stays here and the list is not fetched again.
                add_group.setVisibility(View.VISIBLE);
                grp_name.setVisibility(View.GONE);
                save.setVisibility(View.GONE);

                String check = Pref.getValue(addgroup_searchActivity.this, "pagevalue", "");

                if (check.equalsIgnoreCase("Tagged")) {

                    Pref.setValue(addgroup_searchActivity.this, "page_visit", "group");
                    Intent i = new Intent(addgroup_searchActivity.this, TaggedCategoriesEmp.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.putExtra("groupname", name);
                    i.putExtra("groupid", id);
                    startActivity(i);
                    finish();

                } else if (check.equalsIgnoreCase("Profile")) {
                    Intent i = new Intent(addgroup_searchActivity.this, EditProfileActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.putExtra("groupname", name);
                    i.putExtra("groupid", id);
                    i.putExtra("arraylist", mn_tbl);
                    startActivity(i);
                    finish();
                }

            } else if (status.equals("Failed")) {
                Log.e("failed", "==>");

                addgroup_searchActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(addgroup_searchActivity.this, erroMessage, Toast.LENGTH_LONG).show();
                    }
                });

            }

        }
    }

    /**
     * Hides the soft keyboard using the window token of the given view. Flag 0 hides it no matter
     * how it was opened. Because the method is static, it only needs an Activity and a View
     * attached to a window.
     */
    public static void hideSoftKeyboard(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
    }


    /**
     * Inflates the screen's menu. Returning true makes it show.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_addgroup_search, menu);
        return true;
    }

    /**
     * The settings item is consumed without doing anything. Other items go to the default
     * handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Hardware back follows the same two routes as the back layout in onCreate, keyed on the
     * "from" extra.
     */
    @Override
    public void onBackPressed() {

        if (getIntent().hasExtra("from")) {

            Intent i = new Intent(addgroup_searchActivity.this, EditProfileActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("arraylist", mn_tbl);
            startActivity(i);
            finish();

        } else {

            Pref.setValue(addgroup_searchActivity.this, "page_visit", "group");
            Intent i = new Intent(addgroup_searchActivity.this, TaggedCategoriesEmp.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
            finish();
        }


    }
}
