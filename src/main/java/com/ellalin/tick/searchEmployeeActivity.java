/*
 * Validates a typed mobile number against the country code picked in the spinner and looks it up
 * off the main thread. The tap on the custom action bar's save area checks connectivity and
 * length, then starts userSearchTask. userSearchTask fills its own fields in doInBackground and
 * reads them back in onPostExecute, which runs afterwards on the main thread. selectedCode is
 * shared between the spinner listener and the tap handler, so the lookup uses whichever code the
 * spinner last reported.
 */
package com.ellalin.tick;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The home menu's "+": finds a registered user by mobile number (getEmployeeByNumber), stores the
 * found user for EmployeeAllDetailsActivity and TaggedCategoriesEmp, and opens the details.
 */
public class searchEmployeeActivity extends ActionBarActivity implements AdapterView.OnItemSelectedListener {
	/**
	 * Key of the response field compared with "True" or "Failed" in onPostExecute.
	 */
	public static String KEY_STATUS = "status";
	/**
	 * Key of the server's message, which is shown as the toast text when the status is "Failed".
	 */
	public static String KEY_MESSAGE = "msg";

	ConnectionDetector cd;
	Spinner spinner;
	EditText et_phone_num;
	/**
	 * Set only by onItemSelected; the spinner reports its initial selection once laid out, so it
	 * normally starts as "+91".
	 */
	String selectedCode;
	/**
	 * Order matters: index 0 is the code the spinner shows first.
	 */
	private String countryCodes[] = { "+91", "+1" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_employee);

		LayoutInflater mInflater = LayoutInflater.from(this);
		// MATCH_PARENT in both directions lets the inflated bar fill the whole action bar area.
		LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
		View mCustomView = mInflater.inflate(R.layout.customactionbar_signin, null);
		mCustomView.setLayoutParams(layout);

		getSupportActionBar().setCustomView(mCustomView);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setElevation(0);

		// The support action bar hosts the custom view inside a Toolbar; zeroing its content
		// insets removes the default left gap so the custom bar spans the full width.
		Toolbar parent = (Toolbar) mCustomView.getParent();
		parent.setContentInsetsAbsolute(0, 0);

		cd = new ConnectionDetector(this);
		((TextView) findViewById(R.id.txt_myimagessignin)).setText(" Add Employee");
		RelativeLayout backLayout = (RelativeLayout) findViewById(R.id.re_signin_backk);
		RelativeLayout nextLayout = (RelativeLayout) findViewById(R.id.re_signin_savee);

		et_phone_num = (EditText) findViewById(R.id.et_search_phn);
		spinner = (Spinner) findViewById(R.id.spinner_search);
		ArrayAdapter<String> codeAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, countryCodes);
		codeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(codeAdapter);
		spinner.setOnItemSelectedListener(this);

		// Back returns to MainActivity; CLEAR_TOP drops any screens stacked above an existing
		// MainActivity instead of adding a second one.
		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(searchEmployeeActivity.this, MainActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);
				finish();
			}
		});

		nextLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in this order: connectivity first, then length, so an offline user
				// sees the network toast even with a bad number.
				SignInActivity.hideSoftKeyboard(searchEmployeeActivity.this, v);
				String phone1 = et_phone_num.getText().toString();
				if (!cd.isConnectingToInternet()) {
					Toast.makeText(searchEmployeeActivity.this, "Check your net connection", Toast.LENGTH_LONG).show();
				} else if (phone1.length() != 10) {
					Toast.makeText(searchEmployeeActivity.this, "Enter mobile number of 10 digits", Toast.LENGTH_LONG)
							.show();
				} else {
					// The second argument is the full number, e.g. "+91" + "9876500010" =
					// "+919876500010"; doInBackground keeps args[1] as the number it later stores.
					new userSearchTask().execute("YOUR_API_KEY", selectedCode + phone1, "YOUR_ACCESS_TOKEN");
				}
			}
		});
	}

	@Override
	public void onItemSelected(AdapterView<?> parentView, View selectedView, int position, long id) {
		// Reads the spinner's current item rather than using position, so the string comes
		// straight from countryCodes.
		selectedCode = (String) spinner.getSelectedItem();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parentView) {

	}

	/**
	 * Looks the number up. On "True" data[0] holds the user: id, fullName, mobileNo, email,
	 * profilePic and a category array whose first item (if any) gives categoryName and catID.
	 */
	class userSearchTask extends AsyncTask<String, String, String> {
		ProgressDialog dialog1;
		String status = "", erroMessage = "";
		/**
		 * All start as "", so any field left unset by a short parse or an empty category array is
		 * stored as "".
		 */
		String number, id = "", name = "", phn = "", mail = "", photo = "", catName = "", catId = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog1 = new ProgressDialog(searchEmployeeActivity.this, R.style.MyTheme);
			dialog1.setCancelable(false);
			dialog1.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
			dialog1.show();
		}

		@Override
		protected String doInBackground(String... args) {
			// The number as typed with its code, which is stored separately from the server's
			// mobileNo (phn).
			number = args[1];
			JSONObject json = new UserFunctions().userSearchTask(args[0], args[1], args[2]);
			try {
				if (json != null) {
					status = json.getString(KEY_STATUS);
					erroMessage = json.getString(KEY_MESSAGE);
					// Only the exact string "True" reads the user; any other status leaves the
					// user fields at "".
					if (status.equals("True")) {
						JSONObject user = json.getJSONArray("data").getJSONObject(0);
						id = user.getString("id");
						name = user.getString("fullName");
						phn = user.getString("mobileNo");
						mail = user.getString("email");
						photo = user.getString("profilePic");
						JSONArray category = user.getJSONArray("category");
						// With an empty category array, catName and catId stay "" and are still
						// written to Pref.
						if (category.length() > 0) {
							catName = category.getJSONObject(0).getString("categoryName");
							catId = category.getJSONObject(0).getString("catID");
						}
					}
				} else {
					// With no response the status stays "", so onPostExecute neither opens the
					// details nor shows a toast.
					erroMessage = "server not working";
				}
			} catch (JSONException e) {
			}
			// The return value goes to onPostExecute, which reads status and erroMessage from the
			// task's fields instead.
			return erroMessage;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Dismissed before either outcome, so the non-cancelable dialog never outlives the
			// lookup.
			if (dialog1.isShowing()) {
				dialog1.dismiss();
			}

			// doInBackground finished before this call, so the fields it set are visible here.
			if (status.equals("True")) {
				Pref.setValue(searchEmployeeActivity.this, "numbervalue", number);
				Pref.setValue(searchEmployeeActivity.this, "fullName1", name);
				Pref.setValue(searchEmployeeActivity.this, "empId", id);
				Pref.setValue(searchEmployeeActivity.this, "categoryName", catName);
				Pref.setValue(searchEmployeeActivity.this, "categoryId", catId);
				Pref.setValue(searchEmployeeActivity.this, "phoneNumber", phn);
				Pref.setValue(searchEmployeeActivity.this, "mail1", mail);
				Pref.setValue(searchEmployeeActivity.this, "photoURL", photo);

				Intent i = new Intent(searchEmployeeActivity.this, EmployeeAllDetailsActivity.class);
				// CLEAR_TOP with NEW_TASK starts the details screen without keeping this search on
				// top of it.
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);
			} else if (status.equals("Failed")) {
				// A "Failed" status shows the server's own message.
				Toast.makeText(searchEmployeeActivity.this, erroMessage, Toast.LENGTH_LONG).show();
			}
		}
	}
}
