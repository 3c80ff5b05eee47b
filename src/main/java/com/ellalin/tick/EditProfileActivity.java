/*
 * Edits an employee's working days, salary, category and group, and sends the changes to a server.
 * onCreate fills the fields from Pref values and the launching Intent, makes each row tap focus
 * its field, sends group taps to addgroup_searchActivity, and wires the next button to validate
 * the input and run editTask. onPause saves the field texts to Pref under "*_edit" keys, and
 * onResume puts back the non-empty ones when "pagevalue" is "Profile", so typed values can be
 * restored when this screen is shown again. editTask runs the request on a background thread and
 * opens MainActivity on a "True" status, while the back paths return to ViewPagerActivity carrying
 * the month_tbl list.
 */
package com.ellalin.tick;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quickblox.chat.QBChatService;
import com.quickblox.chat.QBPrivateChatManager;
import com.quickblox.chat.model.QBDialog;
import com.quickblox.core.QBEntityCallbackImpl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EditProfileActivity extends ActionBarActivity {

    EditText day, salary, category1;
    TextView btn_click;
    LinearLayout linear_day_edit, linear_cat_edit, linear_salary_edit, linear_group_edit;
    TextView grp_name, category;
    /**
     * Group id sent with the edit. It is set from Intent extras or Pref in onCreate, and it must
     * be non-null, non-empty and not the text "null" before a submit is allowed.
     */
    String grpid;
    ConnectionDetector cd;
    /**
     * value is the id picked by "lastPage" and sent as the employer id; value_empid comes from
     * "clicked_id" and is sent as the employee id.
     */
    String value;
    String value_empid;
    String days, salaryy, catt;
    /**
     * List received in the "arraylist" extra and forwarded to the group search and
     * ViewPagerActivity intents. It stays null when the extra is absent, and null is then
     * forwarded.
     */
    ArrayList<month_tbl> mn_tbl;

    ProgressDialog dialog2;
    /**
     * JSON keys that editTask reads from the server response.
     */
    public static String KEY_STATUS = "status";
    public static String KEY_MESSAGE = "msg";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        // Hides the default home icon and title so that only the custom view inflated below shows
        // in the action bar.
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setElevation(0);

        LayoutInflater mInflater = LayoutInflater.from(this);
        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT,Gravity.CENTER);

        View mCustomView = mInflater.inflate(R.layout.customactionbar_empprofile, null);
        mCustomView.setLayoutParams(layout);

        getSupportActionBar().setCustomView(mCustomView);
        getSupportActionBar().setDisplayShowCustomEnabled(true);

        // permitAll turns off StrictMode thread checks, so network or disk work on the main thread
        // is not flagged here.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        // The cast assumes the custom view's parent is a Toolbar. Zero insets let the custom view
        // span the full width.
        Toolbar parent =(Toolbar) mCustomView.getParent();
        parent.setContentInsetsAbsolute(0,0);
        day = (EditText) findViewById(R.id.emp_days_edit);
        salary = (EditText) findViewById(R.id.emp_salary_edit);
        category1 = (EditText) findViewById(R.id.emp_category_edit);
        grp_name = (TextView) findViewById(R.id.emp_group_edit);
        btn_click = (TextView) findViewById(R.id.btn_select_edit);

        linear_day_edit = (LinearLayout) findViewById(R.id.linear_day_edit);
        linear_cat_edit = (LinearLayout) findViewById(R.id.linear_category_edit);
        linear_salary_edit = (LinearLayout) findViewById(R.id.linear_salary_edit);
        linear_group_edit = (LinearLayout) findViewById(R.id.linear_group_edit);

        if (getIntent().hasExtra("arraylist")) {

            mn_tbl = (ArrayList<month_tbl>) getIntent().getSerializableExtra("arraylist");
        }

        // The group label and the group row open the search screen in the same way. Setting
        // "pagevalue" to "Profile" makes onCreate and onResume read the group from Intent extras
        // when this screen is shown again, and finish() removes this instance.
        grp_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Pref.setValue(EditProfileActivity.this, "pagevalue", "Profile");
                Intent i = new Intent(EditProfileActivity.this, addgroup_searchActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("from", "editProfile");
                i.putExtra("arraylist", mn_tbl);
                startActivity(i);
                finish();
            }
        });

        // Each row tap focuses its own field and clears focus from the other three, so tapping
        // anywhere on a row acts like tapping its field.
        linear_day_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                day.requestFocus();
                salary.clearFocus();
                category1.clearFocus();
                grp_name.clearFocus();
            }
        });
        linear_salary_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                salary.requestFocus();
                day.clearFocus();
                category1.clearFocus();
                grp_name.clearFocus();
            }
        });
        linear_cat_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                category1.requestFocus();
                salary.clearFocus();
                day.clearFocus();
                grp_name.clearFocus();
            }
        });
        linear_group_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Pref.setValue(EditProfileActivity.this, "pagevalue", "Profile");
                Intent i = new Intent(EditProfileActivity.this, addgroup_searchActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("from", "editProfile");
                i.putExtra("arraylist", mn_tbl);
                startActivity(i);
                finish();
            }
        });
        // These are the starting values. onResume may overwrite them with the non-empty "*_edit"
        // values saved in onPause.
        day.setText(Pref.getValue(EditProfileActivity.this, "day_profile", ""));
        salary.setText(Pref.getValue(EditProfileActivity.this, "salary_profile", ""));
        category1.setText(Pref.getValue(EditProfileActivity.this, "cat_profile", ""));
        // "pg" chooses where the group comes from: "change" reads the Intent extras and "pager"
        // reads the saved profile Pref. Any other value leaves grpid null and the group label
        // unchanged.
        String page = Pref.getValue(EditProfileActivity.this, "pg", "");
        if (page.equalsIgnoreCase("change")) {
            Log.e("inside chage", "=>");
            Intent i = getIntent();
            String name = i.getStringExtra("groupname");
            Log.e("name", name);
            grpid = i.getStringExtra("groupid");
            Log.e("group id", "" + grpid);

            grp_name.setText(name);
        } else if (page.equalsIgnoreCase("pager")) {
            Log.e("inside chage else", "=>");
            grp_name.setText(Pref.getValue(EditProfileActivity.this, "groupname_profile", ""));
            grpid = Pref.getValue(EditProfileActivity.this, "groupid_profile", "");
        }
        // Runs after the "pg" branch, so it takes precedence. For example, if "pg" is "pager" and
        // "pagevalue" is "Profile", the Pref group id is replaced by the "groupid" extra, and a
        // missing extra makes grpid null, which the next button rejects.
        if (Pref.getValue(EditProfileActivity.this, "pagevalue", "").equalsIgnoreCase("Profile")) {
            Log.e("inside chage", "=>");
            Intent i = getIntent();
            String name = i.getStringExtra("groupname");
            Log.e("name", "" + name);
            grpid = i.getStringExtra("groupid");
            Log.e("group id", "" + grpid);
        }
        RelativeLayout nextLayout1 = (RelativeLayout) findViewById(R.id.re1_next_edit);
        RelativeLayout backLayout1 = (RelativeLayout) findViewById(R.id.re1_back_edit);
        cd = new ConnectionDetector(EditProfileActivity.this);

        // "registrationEmployer" selects the stored employer id, "registration" the employee id,
        // and anything else, including empty, the user id.
        String lastpage = Pref.getValue(EditProfileActivity.this, "lastPage", "");
        if (lastpage.equalsIgnoreCase("registrationEmployer") || lastpage.matches("registrationEmployer")) {
            value = Pref.getValue(EditProfileActivity.this, "employerid", "");

        } else if (lastpage.equalsIgnoreCase("registration") || lastpage.matches("registration")) {
            value = Pref.getValue(EditProfileActivity.this, "employeeId", "");
        } else {
            value = Pref.getValue(EditProfileActivity.this, "userid", "");
        }
        value_empid = Pref.getValue(EditProfileActivity.this, "clicked_id", "");
        Log.e("employee id==>", value_empid);
        // Gets a private chat dialog with the user id stored in "chatIdCal" (0 if unset). On
        // success it opens ViewPagerActivity with that dialog as "dialog1". This activity is not
        // finished, and on error it only logs.
        backLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QBPrivateChatManager privateChatManager = QBChatService.getInstance().getPrivateChatManager();
                Log.e("before dialog1", "==>");
                Integer chatid = Pref.getValue(EditProfileActivity.this, "chatIdCal", 0);
                privateChatManager.createDialog(chatid, new QBEntityCallbackImpl<QBDialog>() {
                    @Override
                    public void onSuccess(QBDialog dialog, Bundle args) {

                        // The dismiss is wrapped in try so that a failure there cannot stop the
                        // navigation below.
                        try {
                            if (dialog2.isShowing())
                                dialog2.dismiss();
                        } catch (Exception e) {
                        }

                        Log.e("create new dialog", "success");
                        Log.e("dialog id", "" + dialog.getDialogId());

                        Intent i = new Intent(EditProfileActivity.this, ViewPagerActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.putExtra("arraylist", mn_tbl);
                        i.putExtra("dialog1", dialog);
                        Log.e("intent dialog1", "" + dialog.getOccupants());
                        startActivity(i);
                        Log.e("chat dialog", "" + dialog.getOccupants());
                    }

                    @Override
                    public void onError(List<String> errors) {
                        try {
                            if (dialog2.isShowing())
                                dialog2.dismiss();
                        } catch (Exception e) {
                        }
                        Log.e("create new dialog", "failure");
                    }
                });
            }
        });
        nextLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // validate and navigate data
                if(cd.isConnectingToInternet()) {

                    days = day.getText().toString().trim();
                    salaryy = salary.getText().toString().trim();
                    catt = category1.getText().toString().trim();
                    Log.e("group name", "" + grp_name);
                    Log.e("group id", "" + grpid);
                    // All three texts must be non-empty after trimming, and grpid must be
                    // non-null, non-empty and not "null" in any case. For example, a salary of "
                    // " trims to "" and produces the "Enter values" toast.
                    if (!days.equalsIgnoreCase("") && (!days.isEmpty()) && !salaryy.equalsIgnoreCase("") && (!salaryy.isEmpty()) && !catt.equalsIgnoreCase("") && (!catt.isEmpty()) && grpid != null && !(grpid.equalsIgnoreCase("")) && !(grpid.equalsIgnoreCase("null")) && (!grpid.isEmpty())) {
                        // The argument order must match args[0..7] in doInBackground: key, token,
                        // employee id, employer id, category, days, salary, group id.
                        new editTask().execute("YOUR_API_KEY", "YOUR_ACCESS_TOKEN", value_empid, value, catt, days, salaryy, grpid);
                    } else {
                        Toast.makeText(EditProfileActivity.this, "Enter values", Toast.LENGTH_LONG).show();
                    }
                }else{
                    Toast.makeText(EditProfileActivity.this, "Check your internet connection", Toast.LENGTH_LONG).show();
                }

            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves the untrimmed text on every pause, even when empty. Because onResume skips empty
        // values, a field cleared here keeps the value onCreate gave it.
        Pref.setValue(EditProfileActivity.this,"salaryy_edit",""+salary.getText().toString());
        Pref.setValue(EditProfileActivity.this,"dayy_edit",""+day.getText().toString());
        Pref.setValue(EditProfileActivity.this,"categoryy_edit",""+category1.getText().toString());
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {

            Log.e("resume ma aayu", "editprofile");
            // Restores state only after a trip started from this screen's group controls, which
            // set "pagevalue" to "Profile".
            if (Pref.getValue(EditProfileActivity.this, "pagevalue", "").equalsIgnoreCase("Profile")) {

                try {
                    Log.e("try ma gayu", "==>");
                    // If the "groupname" extra is absent, name is null and the check throws. The
                    // empty catch then leaves the label as onCreate set it.
                    Intent i = getIntent();
                    String name = i.getStringExtra("groupname");
                    Log.e("selected group name", "" + name);
                    String id = i.getStringExtra("groupid");
                    Log.e("ID on Resume ===========================>", id);

                    // The text "null" and the empty string both display as "None".
                    if (!name.equalsIgnoreCase("null") && !name.equalsIgnoreCase("")) {
                        grp_name.setText(name);
                    } else {
                        grp_name.setText("None");
                    }
                } catch (Exception e) {
                }
                String chk = Pref.getValue(EditProfileActivity.this,"salaryy_edit","");
                String chk1 = Pref.getValue(EditProfileActivity.this,"dayy_edit","");
                String chk2 = Pref.getValue(EditProfileActivity.this,"categoryy_edit","");

                Log.e("salaryy 1",""+chk);
                Log.e("salaryy 2",""+chk1);
                Log.e("salaryy 3",""+chk2);

                // A saved value replaces the onCreate value only when it is non-empty and not the
                // text "null".
                if(!chk.equalsIgnoreCase("null") && !chk.equalsIgnoreCase("")) {
                    Log.e("salaryy",""+chk);
                    salary.setText(chk);
                }
               if(!chk1.equalsIgnoreCase("null") && !chk1.equalsIgnoreCase("")) {
                    Log.e("salaryy",""+chk1);
                    day.setText(chk1);
                }
                if(!chk2.equalsIgnoreCase("null") && !chk2.equalsIgnoreCase("")) {
                    Log.e("salaryy",""+chk2);
                    category1.setText(chk2);
                }
            } else {
                Log.e("else", "deit profile");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_edit_profile, menu);
        return true;
    }

    /**
     * The settings item is consumed with no action; other items go to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        try {
            Intent i = new Intent(EditProfileActivity.this, ViewPagerActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("arraylist", mn_tbl);
            startActivity(i);

            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Sends the edit off the main thread. The fields written in doInBackground are read in
     * onPostExecute, which AsyncTask runs on the main thread after the background work completes.
     */
    class editTask extends AsyncTask<String, String, String> {
        ProgressDialog dialog;
        JSONObject json;
        String erroMessage="";
        /**
         * status starts empty, so without a parsed response onPostExecute neither navigates nor
         * shows a toast.
         */
        String status = "",message="",apikey = "YOUR_API_KEY",empid="",employerid="",day="",salary="",cat="",accesstoken="",grpid="";;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Not cancelable, so the user cannot dismiss it while the request is running.
            dialog = new ProgressDialog(EditProfileActivity.this, R.style.MyTheme);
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
            cat = args[4];
            day = args[5];
            salary = args[6];
            grpid = args[7];


            UserFunctions userFunction = new UserFunctions();
            // This local json hides the field of the same name, which therefore stays null.
            final JSONObject json = userFunction.EmployeeEditProfile(apikey, accesstoken, empid, employerid,cat,day,salary,grpid);

            try {
                if (json != null) {
                    // getString throws JSONException for a missing key, and the catch only logs
                    // it. status keeps whatever was assigned before the throw, so a present
                    // "status" with a missing "msg" still sets status.
                    if (json.getString(KEY_STATUS) != null) {
                        status = json.getString(KEY_STATUS);
                        message = json.getString(KEY_MESSAGE);
                        Log.e("value for msg====>",""+message);

                        // The comparison with "True" is case-sensitive. Any other status copies
                        // the server message into erroMessage for onPostExecute.
                        if (status.equals("True"))
                            Log.e("---->", "true");

                        else {
                            Log.e("value for msg====>",""+message);
                            erroMessage = message;
                        }

                    } else {
                        erroMessage = "Something went wrong";
                    }
                } else {
                    erroMessage = "server not working";
                }

            } catch (JSONException e) {
                Log.e("exception===",""+e.getMessage());
            }
            // onPostExecute decides using the status and erroMessage fields rather than this
            // returned value.
            return erroMessage;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                if (dialog.isShowing())
                    dialog.dismiss();
            } catch (Exception ie) {
            }
            // Only the exact statuses "True" and "Failed" give feedback. Success shows a toast,
            // opens MainActivity and finishes this screen; any other status, including the empty
            // default, only dismisses the progress dialog.
            if (status.equals("True")) {
                Log.e("check","awit");
                Toast.makeText(EditProfileActivity.this,"Employee has been edited",Toast.LENGTH_LONG).show();
                Intent i =new Intent(EditProfileActivity.this,MainActivity.class);
                startActivity(i);
                finish();
            } else if (status.equals("Failed")) {

                Toast.makeText(EditProfileActivity.this, erroMessage, Toast.LENGTH_LONG).show();
            }

        }
    }
}
