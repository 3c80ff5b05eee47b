/*
 * Lets the user replace the phone number that is waiting for OTP verification. The old number is
 * read from preferences under a key picked by the "lastPage" preference and shown on screen. The
 * new number and a country code from the spinner are sent through UserFunctions.changeNumber on
 * the changeNumber background task. The save handler reads selectedCode, which only the spinner
 * listener sets, and picks the user id by the same "lastPage" rule. When the reply's status is
 * "True" it saves the id and code and opens OTPVerificationActivity with the new number; when it
 * is "Failed" it shows the server's message.
 */
package com.ellalin.tick;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChaneNumberActivity extends ActionBarActivity implements
		AdapterView.OnItemSelectedListener {
	/**
	 * Keys read from the server's JSON reply in changeNumber.doInBackground.
	 */
	public static String KEY_STATUS = "status";
	public static String KEY_MESSAGE = "msg";
	ConnectionDetector cd;
	EditText phone_number;
	String tmp, lastpage;
	ProgressBar progressBar;
	Spinner spinner;
	TextView title, txtOldNumber, txtOldNumberMessage;
	String id, num, pageredirect, value;
	/**
	 * The spinner's entries: the chosen text becomes selectedCode, and the same text without its
	 * "+" is sent as the code argument.
	 */
	private String[] countryCodes = { "+91", "+1" };
	String code = "";
	String selectedCode;
	Typeface typeRobotoLight, typeRobotoMedium;

	/**
	 * Stays "" when "lastPage" matches none of the three values checked in onCreate, and is then
	 * both shown and sent as the old number.
	 */
	private String oldMobileToSend = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chane_number);
		LayoutInflater mInflater = LayoutInflater.from(this);

		LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
		View mCustomView = mInflater.inflate(R.layout.customactionbar_changenumber, null);
		mCustomView.setLayoutParams(layout);
		// The progress bar sits in the custom action bar view, so changeNumber shows and hides it
		// there, not in the content layout.
		progressBar = (ProgressBar) mCustomView.findViewById(R.id.pgchangeNo);

		getSupportActionBar().setCustomView(mCustomView);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setElevation(0);

		cd = new ConnectionDetector(this);
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);
		// The custom view's parent is the support Toolbar only after setCustomView has run;
		// zeroing its insets lets the view fill the whole bar width.
		Toolbar parent = (Toolbar) mCustomView.getParent();
		parent.setContentInsetsAbsolute(0, 0);
		typeRobotoLight = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Light.ttf");
		typeRobotoMedium = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Medium.ttf");
		txtOldNumberMessage = (TextView) findViewById(R.id.txtOldNumberMessage);
		phone_number = (EditText) findViewById(R.id.et_change_number);
		txtOldNumber = (TextView) findViewById(R.id.txtOldMobileNumber);
		// The match ignores case, so "SignIn" also selects the "MobileNumber" key.
		pageredirect = Pref.getValue(ChaneNumberActivity.this, "lastPage", "");
		if (pageredirect.equalsIgnoreCase("registrationEmployer")) {
			oldMobileToSend = Pref.getValue(ChaneNumberActivity.this, "reg_emp_otp_phn", "");
		} else if (pageredirect.equalsIgnoreCase("registration")) {
			oldMobileToSend = Pref.getValue(ChaneNumberActivity.this, "mobileNo", "");
		} else if (pageredirect.equalsIgnoreCase("signIn")) {
			oldMobileToSend = Pref.getValue(ChaneNumberActivity.this, "MobileNumber", "");
		}
		txtOldNumber.setText(oldMobileToSend);
		txtOldNumberMessage.setTypeface(typeRobotoMedium);
		phone_number.setTypeface(typeRobotoLight);
		txtOldNumber.setTypeface(typeRobotoMedium);

		phone_number.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					phone_number.setBackgroundResource(R.drawable.edittext_modified_states);
				/*here your EditText will look like this when it has focus*/
				}
				else
				{
					phone_number.setBackgroundResource(R.drawable.edittext_unmodified_states);
				}

			}
		});

		lastpage = Pref.getValue(ChaneNumberActivity.this,
				"lastPage", "");
		Log.e("lastpage==>", lastpage);
		cd = new ConnectionDetector(ChaneNumberActivity.this);
		RelativeLayout backLayout11 = (RelativeLayout) findViewById(R.id.re_signin_backkk);
		RelativeLayout nextLayout11 = (RelativeLayout) findViewById(R.id.re_signin_saveee);

		// CLEAR_TOP returns to an existing MainActivity in the task and drops the activities above
		// it; finish() also closes this screen.
		backLayout11.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(ChaneNumberActivity.this,
						MainActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);
				finish();

			}
		});

		spinner = (Spinner) findViewById(R.id.spinner4);

		// Creating adapter for spinner
		ArrayAdapter<String> codeAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, countryCodes);

		// Drop down layout style - list view with radio button
		codeAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// attaching data adapter to spinner
		spinner.setAdapter(codeAdapter);

		// selectedCode is set only through this listener; the spinner reports its first item, "+91",
		// once it is laid out.
		spinner.setOnItemSelectedListener(this);

		nextLayout11.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hideSoftKeyboard(ChaneNumberActivity.this, v);
				// Example: with "+91" selected and "9876543210" typed, num becomes "+919876543210"
				// and the code sent is "91".
				code = selectedCode;
				num = selectedCode + phone_number.getText().toString().trim();
				// Connectivity is checked before the input, so while offline the connection toast
				// appears even when the field is empty.
				if (cd.isConnectingToInternet()) {

					if (phone_number.getText().toString().trim()
							.equalsIgnoreCase("")) {

						Toast.makeText(ChaneNumberActivity.this,
								"Enter Phone Number", Toast.LENGTH_LONG)
								.show();

					} else {
						Log.e("Phone Number", phone_number.getText().toString()
								.trim());
						if (num.equalsIgnoreCase("") || num.isEmpty()) {

							Toast.makeText(ChaneNumberActivity.this,
									"Enter Phone Number", Toast.LENGTH_LONG)
									.show();
						} else {
							// "lastPage" is read again on each tap. If it matches none of the
							// three values, id keeps its earlier value, which is null before any
							// match.
							pageredirect = Pref.getValue(
									ChaneNumberActivity.this,
									"lastPage", "");
							if (pageredirect
									.equalsIgnoreCase("registrationEmployer")) {
								id = Pref.getValue(ChaneNumberActivity.this,
										"employerid", "");

							} else if (pageredirect
									.equalsIgnoreCase("registration")) {

								id = Pref.getValue(ChaneNumberActivity.this,
										"employeeId", "");
							}

							else if (pageredirect.equalsIgnoreCase("signIn")) {
								id = Pref.getValue(ChaneNumberActivity.this,
										"userid", "");
							}

							Log.e("id at change number", "" + id);

							// The order must match doInBackground's args[0] to args[5]: key,
							// token, id, full number, code without "+", old number.
							new changeNumber().execute(
									"YOUR_API_KEY",
									"YOUR_ACCESS_TOKEN",
									id,
									num,
									code.replace("+", ""),
									oldMobileToSend);
						}
					}
				} else {
					Toast.makeText(ChaneNumberActivity.this,
							"Check your Internet Connection", Toast.LENGTH_LONG)
							.show();
				}
			}
		});

	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {

		// selectedCode holds the spinner's text, such as "+91", not its position.
		spinner.setSelection(position);
		// Reads the item's text back from the spinner, so selectedCode follows the adapter's
		// countryCodes entry at that position.
		selectedCode = (String) spinner.getSelectedItem();

		Log.e("Selected Android OS:", selectedCode);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_chane_number, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Runs the number-change request off the main thread. doInBackground returns erroMessage, but
	 * onPostExecute branches on the status field, which the background step also sets.
	 */
	class changeNumber extends AsyncTask<String, String, String> {
		String mob;
		String mail;
		ProgressDialog dialog;
		JSONObject json;
		String erroMessage = "";
		String status = "";
		String message = "";
		String apikey = "YOUR_API_KEY", phn = "", id = "", code = "",
				oldPhone = "", accesstoken = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(String... args) {
			apikey = args[0];
			accesstoken = args[1];
			id = args[2];
			phn = args[3];
			code = args[4];
			oldPhone = args[5];
			UserFunctions userFunction = new UserFunctions();
			// This local json hides the field of the same name, so the field stays null.
			JSONObject json = userFunction.changeNumber(apikey, accesstoken, id,
					phn, code, oldPhone);
			try {
				if (json != null) {

					// getString throws JSONException when a key is missing. The catch below only
					// logs it, and status keeps whatever value it had before the throw.
					if (json.getString(KEY_STATUS) != null) {
						status = json.getString(KEY_STATUS);

						message = json.getString(KEY_MESSAGE);
						Log.e("value for msg====>", message);
						if (status.equals("True")) {
							Log.e("---->", "true");
							JSONArray jsonarray = json.getJSONArray("data");
							JSONObject mJsonObject = null;
							// Each entry overwrites mob and mail, so after the loop they hold the
							// last entry's values; they are only logged.
							for (int i = 0; i < jsonarray.length(); i++) {

								mJsonObject = jsonarray.getJSONObject(i);

								mob = mJsonObject.getString("mobileNo");

								mail = mJsonObject.getString("email");
								Log.e("mob", "" + mob);
								Log.e("mail", "" + mail);

							}
						} else {
							Log.e("value for msg====>", message);
							erroMessage = message;
						}

					} else {
						erroMessage = "Something went wrong";

					}

				} else {
					// A null reply sets only this message. status stays "", so onPostExecute shows
					// nothing.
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

			// equals is case-sensitive. Any status other than "True" or "Failed", including "",
			// leaves the screen unchanged apart from hiding the progress bar.
			if (status.equals("True")) {
				Pref.setValue(ChaneNumberActivity.this,
						"change_otp_id", id);
				// Stores selectedCode with its "+", unlike the code argument sent to the server.
				Pref.setValue(ChaneNumberActivity.this,
						"change_code", selectedCode);
				Pref.setValue(ChaneNumberActivity.this, "otp",
						"signin");
				Pref.setValue(ChaneNumberActivity.this, "otp_page",
						"change_number");
				Intent i = new Intent(ChaneNumberActivity.this,
						OTPVerificationActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// phn is the full number including the code, e.g. "+919876543210".
				i.putExtra("number", phn);
				startActivity(i);
				finish();
			} else if (status.equals("Failed")) {
				Toast.makeText(ChaneNumberActivity.this, erroMessage,
						Toast.LENGTH_LONG).show();

			}

		}
	}

	/**
	 * The view's window token tells the input method manager which window's keyboard to hide.
	 */
	public static void hideSoftKeyboard(Activity activity, View view) {
		InputMethodManager inputMethodManager = (InputMethodManager) activity
				.getSystemService(Activity.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed() already finishes this activity; MainActivity is then started with
		// CLEAR_TOP, so an existing instance is brought forward.
		super.onBackPressed();
		Intent i = new Intent(this, MainActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		finish();
	}
}
