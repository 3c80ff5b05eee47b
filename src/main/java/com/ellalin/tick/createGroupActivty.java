/*
 * Lets the user name a new group and sends that name to the server, with a stored user or employer
 * id and a timestamp, then returns to MainActivity on success. onCreate builds the custom action
 * bar, records the timestamp and wires the back and save buttons. Save checks the connection,
 * picks the id from Pref by the "lastPage" value, checks the name and starts a createGroup task.
 * That task shows a progress dialog, calls UserFunctions.createGroup off the UI thread and reads
 * "status" and "msg", then either navigates away or shows the error as a toast.
 */
package com.ellalin.tick;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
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

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class createGroupActivty extends ActionBarActivity {

    TextView title;
    EditText group_name;
    String dt1 = "";
    /**
     * Keys read from the server's JSON reply in createGroup.doInBackground.
     */
    public static String KEY_STATUS = "status";
    public static String KEY_MESSAGE = "msg";
    String id;
    String pageredirect;
    String grp_name;

    ConnectionDetector cd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_group_activty);


        LayoutInflater mInflater = LayoutInflater.from(this);
        LinearLayout.LayoutParams layout=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);

        View mCustomView = mInflater.inflate(R.layout.customactionbar_signin, null);
        mCustomView.setLayoutParams(layout);
        getSupportActionBar().setCustomView(mCustomView);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setElevation(0);

        // Taken once in onCreate, so every submit from this screen instance sends the same
        // timestamp. In SimpleDateFormat, HH is the hour field running 0 to 23.
        dt1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        Log.e("date full value", "" + dt1);
        // The custom view's parent is cast to the support Toolbar, and zeroing its insets lets the
        // custom bar span the full width with no start or end gap.
        Toolbar parent =(Toolbar) mCustomView.getParent();
        parent.setContentInsetsAbsolute(0,0);


        cd = new ConnectionDetector(this);
        title=(TextView)findViewById( R.id.txt_myimagessignin );
        title.setText(" Sign In");
        group_name=(EditText)findViewById(R.id.grp_name);
        RelativeLayout backLayout1 = (RelativeLayout) findViewById(R.id.re_signin_backk);

        RelativeLayout nextLayout1 = (RelativeLayout) findViewById(R.id.re_signin_savee);

        backLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("clicked", "==>");
                // CLEAR_TOP removes any activities above an existing MainActivity, and finish()
                // also removes this screen, so back does not return here.
                Intent i = new Intent(createGroupActivty.this, MainActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                finish();

            }
        });

        nextLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cd.isConnectingToInternet()) {

                    // If lastPage matches neither value below, id keeps whatever it held before,
                    // which is null until one branch has run on this instance.
                    pageredirect=Pref.getValue(createGroupActivty.this,"lastPage", "");

                    if(pageredirect.equalsIgnoreCase("registrationEmployer")){
                        id=Pref.getValue(createGroupActivty.this, "employerid", "");
                    }
                    else if(pageredirect.equalsIgnoreCase("signIn")){
                        id=Pref.getValue(createGroupActivty.this, "userid", "");
                    }

                    // Trimming first makes an all-space name empty. The check then rejects "" and
                    // any casing of the literal text "null", such as "NULL".
                    grp_name=group_name.getText().toString().trim();
                        if(!grp_name.equalsIgnoreCase("") &&!grp_name.equalsIgnoreCase("null")&&!grp_name.isEmpty())
                        {
                            // The argument order (api key, access token, name, id, date) must
                            // match the order in which doInBackground reads args[0] to args[4].
                            new createGroup().execute("YOUR_API_KEY","YOUR_ACCESS_TOKEN",grp_name ,id,dt1);
                        }
                    else{
                            Toast.makeText(createGroupActivty.this, "Enter Group Name", Toast.LENGTH_LONG).show();
                        }
                }
                else
                {
                    Toast.makeText(createGroupActivty.this, "Check your net connection", Toast.LENGTH_LONG).show();
                }


            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_create_group_activty, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }



    /**
     * An inner class, so it can build dialogs, show toasts and start activities on the enclosing
     * screen. status and erroMessage carry the outcome from doInBackground to onPostExecute.
     */
    class createGroup extends AsyncTask<String, String, String> {
        ProgressDialog dialog1;
        JSONObject json;
        String erroMessage = "", status = "", message = "", accesstoken = "", apikey = "",groupname="",employerid="",date="";
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Not cancelable, so the user cannot dismiss it and tap save again until onPostExecute
            // runs.
            dialog1 = new ProgressDialog(createGroupActivty.this, R.style.MyTheme);
            dialog1.setCancelable(false);
            dialog1.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
            dialog1.show();
        }

        @Override
        protected String doInBackground(String... args) {
            this.apikey = args[0];
            this.accesstoken = args[1];
            this.groupname=args[2];
            this.employerid=args[3];
            this.date=args[4];
            UserFunctions userFunction = new UserFunctions();
            //Getting json
            JSONObject json = userFunction.createGroup(apikey, accesstoken,groupname,employerid,date);

            try {
                if (json != null) {

                    // getString throws JSONException when the key is absent. The catch then sets
                    // erroMessage, and status stays as read so far.
                    if (json.getString(KEY_STATUS) != null) {
                        status = json.getString(KEY_STATUS);
                        message = json.getString(KEY_MESSAGE);
                        Log.e("message val==>", message);
                        // The match is exact and case-sensitive, so a reply of "true" counts as a
                        // failure and shows msg.
                        if (!status.equals("True"))
                            erroMessage = message;
                    } else
                        erroMessage = "error";
                } else {
                    erroMessage = "server not working";
                }
            } catch (JSONException e) {
                erroMessage = "error";
            }

            return erroMessage;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

                // dismiss the dialog
                try {
                    // Any exception from checking or dismissing the dialog is only logged, so the
                    // status handling below still runs.
                    if ((dialog1.isShowing()) )
                    {
                        dialog1.dismiss();

                    } }
            catch (Exception e)
            {
                Log.e("dialog catch", "==>");
            }
            // "True" returns to MainActivity. Any other status, including the empty one left by a
            // null or unparsable response, shows erroMessage and stays on this screen.
            if (status.equals("True")) {
                Log.e("status", "true");


                Intent i = new Intent(createGroupActivty.this, MainActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                finish();

            }
            else {

                Log.e("failed", "==>");
                // onPostExecute already runs on the UI thread, so this runnable runs at once. It
                // shows erroMessage, which is "server not working" for a null reply, "error" for a
                // missing key, or the server's msg.
                runOnUiThread(new Runnable() {
                    public void run() {

                        Toast.makeText(createGroupActivty.this, erroMessage, Toast.LENGTH_LONG).show();

                    }
                });

            }

        }
    }
}
