/*
 * Loads the current account's team and lists each member's full name. onCreate picks the account
 * id from preferences according to "lastPage" and, when online, runs EmployeeTask. The task shows
 * a non-cancellable spinner and calls UserFunctions.EmployeeTask off the main thread. It collects
 * names from the JSON reply, then fills the ListView back on the main thread.
 */
package com.ellalin.tick;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The employer's team as a plain list of names (getEmployeeListA); back target of
 * ViewPager_Empalldetails.
 */
public class Tick_listofEmployeeActivity extends ActionBarActivity {
	public static String KEY_STATUS = "status";
	public static String KEY_MESSAGE = "msg";

	ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tick_listof_employee);
		getSupportActionBar().setTitle("My Team");
		listView = (ListView) findViewById(R.id.lv_tick_employee);

		// The comparison ignores case. registrationEmployerActivity writes "registrationEmployer"
		// after a successful sign-up. Any value other than the two checked here, including the
		// empty default, falls back to "userid".
		String lastPage = Pref.getValue(this, "lastPage", "");
		String id;
		if (lastPage.equalsIgnoreCase("registrationEmployer")) {
			id = Pref.getValue(this, "employerid", "");
		} else if (lastPage.equalsIgnoreCase("registration")) {
			id = Pref.getValue(this, "employeeId", "");
		} else {
			id = Pref.getValue(this, "userid", "");
		}

		if (new ConnectionDetector(this).isConnectingToInternet()) {
			// Arguments in order: key, token, account id, and the current local time as yyyy-MM-dd
			// HH:mm:ss.
			new EmployeeTask().execute("YOUR_API_KEY", "YOUR_ACCESS_TOKEN", id,
					new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		} else {
			Toast.makeText(this, "Check your internet connection", Toast.LENGTH_LONG).show();
		}
	}

	class EmployeeTask extends AsyncTask<String, String, String> {
		ProgressDialog dialog1;
		/**
		 * Both start empty. When no JSON comes back, status stays empty and erroMessage is set to
		 * the server message.
		 */
		String status = "", erroMessage = "";
		ArrayList<String> names = new ArrayList<>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog1 = new ProgressDialog(Tick_listofEmployeeActivity.this, R.style.MyTheme);
			dialog1.setCancelable(false);
			dialog1.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
			dialog1.show();
		}

		@Override
		protected String doInBackground(String... args) {
			JSONObject json = new UserFunctions().EmployeeTask(args[0], args[1], args[2], args[3]);
			try {
				if (json != null) {
					status = json.getString(KEY_STATUS);
					erroMessage = json.getString(KEY_MESSAGE);
					if (status.equals("True")) {
						// Each data item holds an "Emp" array of employees.
						JSONArray data = json.getJSONArray("data");
						// Names from every data item are joined into one list in reply order; for
						// example, items holding 2 and 3 employees give 5 rows.
						for (int i = 0; i < data.length(); i++) {
							JSONArray emp = data.getJSONObject(i).getJSONArray("Emp");
							for (int j = 0; j < emp.length(); j++) {
								names.add(emp.getJSONObject(j).getString("fullName"));
							}
						}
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
			if (dialog1.isShowing()) {
				dialog1.dismiss();
			}
			// Only "True" and "Failed" change the screen beyond closing the dialog.
			if (status.equals("True")) {
				listView.setAdapter(new ArrayAdapter<>(Tick_listofEmployeeActivity.this,
						android.R.layout.simple_list_item_1, names));
			} else if (status.equals("Failed")) {
				Toast.makeText(Tick_listofEmployeeActivity.this, erroMessage, Toast.LENGTH_LONG).show();
			}
		}
	}
}
