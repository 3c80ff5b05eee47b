/*
 * Collects a ten-digit phone number and a country code, signs the user in against the server and
 * then opens OTP verification. The sign-in button checks connectivity and the digit count, then
 * reads the push token stored under "regId" in Pref. If that token is empty, it tries GCM
 * registration before starting userSignInTask. The task shows a blocking progress dialog, calls
 * UserFunctions on a background thread and parses the status and the first data record. On "True"
 * it writes the request and profile fields to Pref and opens the OTP screen, while the header back
 * button and the system back key both return to SignIn_RegistrationActivity.
 */
package com.ellalin.tick;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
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
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own spinner listener, so the country code the user picks is stored in
 * selectedCode.
 */
public class SignInActivity extends ActionBarActivity implements AdapterView.OnItemSelectedListener {
	ConnectionDetector cd;
	Spinner spinner;
	TextView title;
	/**
	 * Key of the JSON status field; the values "True" and "Failed" choose the branch taken in
	 * onPostExecute.
	 */
	public static String KEY_STATUS = "status";

	/**
	 * Key of the server's message field, which becomes erroMessage when the status is not "True".
	 */
	public static String KEY_MESSAGE = "msg";

	EditText et_phone_num;
	Typeface typeRobotoLight, typeRobotoMedium;
	private TextView txtLabel;

	/**
	 * Spinner choices; position 0 ("+91") is selected first, so it is the prefix used unless the
	 * user picks "+1".
	 */
	private String countryCodes[] = { "+91", "+1" };
	/**
	 * dt holds the time onCreate ran, formatted as "yyyy-MM-dd HH:mm:ss", and is only logged here.
	 */
	String selectedCode, phone, udid, dt = "";
	String tmp, device_token;
	String latitude, longitude;

	// gcm
	protected String SENDER_ID = "YOUR_SENDER_ID";

	/**
	 * PROPERTY_REG_ID and PROPERTY_APP_VERSION are keys in the preferences file returned by
	 * getGCMPreferences; getRegistrationId reads both.
	 */
	public static final String PROPERTY_REG_ID = "registration_id";
	private static final String PROPERTY_APP_VERSION = "appVersion";
	/**
	 * Request code passed to the Play Services error dialog in checkPlayServices.
	 */
	private final static int PLAY_SERVICES_RESOLUTION_REQUEST = 1000;
	/**
	 * Set by getRegistrationId and by the background registration; the sign-in request never uses
	 * it and takes its token from Pref instead.
	 */
	private String regid = null;
	private Context context = null;
	public GoogleCloudMessaging gcm = null;

	String TAG = "SignIn";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign_in);

		LayoutInflater mInflater = LayoutInflater.from(this);
		LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
		context = this;

		View mCustomView = mInflater.inflate(R.layout.customactionbar_signin, null);
		mCustomView.setLayoutParams(layout);

		getSupportActionBar().setCustomView(mCustomView);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setElevation(0);

		// The inflated header's parent is the support Toolbar; zeroing its content insets lets the
		// custom header span the full width.
		Toolbar parent = (Toolbar) mCustomView.getParent();
		parent.setContentInsetsAbsolute(0, 0);

		// "HH" is hour 0-23, so a time just after midnight prints hour 00.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date();
		dt = sdf.format(date);
		Log.e("date full value", ""+dt);
		
		/**
		 * calling connection detector
		 */
		cd = new ConnectionDetector(this);

		title = (TextView) findViewById(R.id.txt_myimagessignin);
		title.setText(" Sign In");

		RelativeLayout backLayout1 = (RelativeLayout) findViewById(R.id.re_signin_backk);
		RelativeLayout nextLayout1 = (RelativeLayout) findViewById(R.id.re_signin_savee);

		// getting the android device id
		udid = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		Log.e("regid", "" + Pref.getValue(SignInActivity.this, "regId", ""));
		device_token = Pref.getValue(SignInActivity.this, "regId", "");

		et_phone_num = (EditText) findViewById(R.id.et_phn);

		txtLabel = (TextView) findViewById(R.id.txtLabel);
		typeRobotoLight = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
		typeRobotoMedium = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
		txtLabel.setTypeface(typeRobotoMedium);
		et_phone_num.setTypeface(typeRobotoLight);

		Log.e("udid-->", udid);
		device_token = Pref.getValue(SignInActivity.this, "regId", "");
		Log.e("====token", device_token);

		// Swaps the field background between the focused and unfocused drawables.
		et_phone_num.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus == true) {
					et_phone_num.setBackgroundResource(R.drawable.edittext_modified_states);
				} else {
					et_phone_num.setBackgroundResource(R.drawable.edittext_unmodified_states);
				}
			}
		});

		// Sets "back" to "signin" in Pref, then reopens the chooser with CLEAR_TOP so the
		// activities above it are removed, and finishes this screen.
		backLayout1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Log.e("clicked", "==>");
				Pref.setValue(SignInActivity.this, "back", "signin");
				Intent q = new Intent(SignInActivity.this, SignIn_RegistrationActivity.class);
				q.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				q.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(q);
				finish();
			}
		});

		spinner = (Spinner) findViewById(R.id.spinner3);

		ArrayAdapter<String> codeAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, countryCodes);

		codeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(codeAdapter);
		spinner.setOnItemSelectedListener(this);

		nextLayout1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				hideSoftKeyboard(SignInActivity.this, view);
				Boolean isInternetPresent = false;
				;
				// Without a connection only a toast is shown and no request is sent.
				isInternetPresent = cd.isConnectingToInternet();
				if (isInternetPresent) {

					// selectedCode is set only by onItemSelected. The Spinner reports its initial
					// selection on layout, so it normally holds "+91" before any tap.
					phone = (selectedCode + et_phone_num.getText().toString());

					// The length check uses the raw field text without the prefix, so "9876543210"
					// passes and phone becomes "+919876543210".
					String phone1 = et_phone_num.getText().toString();
					Log.e("phone number----->", phone);

					Log.e("gayu", "==");

					if (phone1.length() == 10) {
						
						// Pref is read again at click time because the token may have been stored
						// after onCreate ran, for example by registerInBackground.
						device_token = Pref.getValue(SignInActivity.this, "regId", "");
						if (!device_token.isEmpty()) {
							
							// The arguments are positional: API key, full phone, device type,
							// token, device id, latitude and longitude. doInBackground reads them
							// by index 0 to 6, so the order must match.
							new userSignInTask().execute(new String[] { "YOUR_API_KEY", phone, "Android",
									device_token, udid, "0", "0" });
						}else{
							// With no token in Pref, it looks for a cached GCM id that matches the
							// current app version and starts registration only if none is found.
							gcm = GoogleCloudMessaging.getInstance(SignInActivity.this);
							regid = getRegistrationId(context);

							if (regid.isEmpty()) {
								registerInBackground();
							}
							device_token = Pref.getValue(SignInActivity.this, "regId", "");
								new userSignInTask().execute(new String[] { "YOUR_API_KEY", phone, "Android",
										device_token, udid, "0", "0" });
						}
						
					} else {
						Toast.makeText(SignInActivity.this, "Enter mobile number of 10 digits", Toast.LENGTH_LONG)
								.show();
					}

				} else {
					Toast.makeText(SignInActivity.this, "Check your net connection", Toast.LENGTH_LONG).show();
				}

			}
		});
	}

	@Override
	public void onItemSelected(AdapterView<?> parentView, View selectedView, int position, long id) {
		// selectedCode is read back from the spinner after reselecting the reported position;
		// position 1 gives "+1".
		spinner.setSelection(position);
		selectedCode = (String) spinner.getSelectedItem();
		Log.e("Selected Android OS:", selectedCode);

	}

	@Override
	public void onNothingSelected(AdapterView<?> parentView) {

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_sign_in, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();

		// noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Hides the soft keyboard using the window token of the given view, so it needs only an
	 * activity and any view in that window.
	 */
	public static void hideSoftKeyboard(Activity activity, View view) {
		InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		Pref.setValue(SignInActivity.this, "back", "signin");
		Intent q = new Intent(SignInActivity.this, SignIn_RegistrationActivity.class);
		q.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		q.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(q);
		finish();
	}

	class userSignInTask extends AsyncTask<String, String, String> // signs the user in and stores the returned profile for OTP verification
	{
		/**
		 * These fields hold both the request values and the parsed response, so onPostExecute can
		 * write them all to Pref.
		 */
		String apikey = "YOUR_API_KEY", phn = "", devicetype = "", devicetoken = "", udid = "", userId = "",
				userRole = "", lati = "", longi = "", propic = "", date = "", name = "", mailid = "", qrcode = "";
		String erroMessage = "", Namevalue = "", gender = "";
		ProgressDialog dialog1;
		JSONObject json;
		String status = "";
		String accesstoken;
		String message = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog cannot be cancelled, so it stays up until onPostExecute dismisses it.
			dialog1 = new ProgressDialog(SignInActivity.this, R.style.MyTheme); // progreebar style
			dialog1.setCancelable(false);
			dialog1.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
			dialog1.show();

		}

		@Override
		protected String doInBackground(String... args) {
			apikey = args[0];
			phn = args[1];
			devicetype = args[2];
			devicetoken = args[3];
			udid = args[4];
			lati = args[5];
			longi = args[6];
			Log.e("phone value", "" + phn);

			UserFunctions userFunction = new UserFunctions(); // fetches json from server

			// This local json hides the field of the same name; the response is used only inside
			// this method.
			JSONObject json = userFunction.userSignInTask(apikey, phn, devicetype, devicetoken, udid, lati, longi);

			try {
				if (json != null) {
					
					// A missing "status" key throws JSONException instead of returning null, so
					// parsing stops in the catch below and status stays "".
					if (json.getString(KEY_STATUS) != null) {
						
						status = json.getString(KEY_STATUS);
						message = json.getString(KEY_MESSAGE);
						Log.e("message val==>", message);


						// Only element 0 of "data" is read. If one of its keys is missing,
						// getString throws, and the fields after it keep their defaults even
						// though status is already "True".
						if (status.equals("True")) {
							Log.e("true malyu", "====>");
							JSONArray mJsonArray = json.getJSONArray("data"); // get data array value
							JSONObject mJsonObject = mJsonArray.getJSONObject(0); 

							userId = mJsonObject.getString("userID"); // get userid from data api

							Log.e("valu eid===>", userId);

							Log.e("id signIn===>", userId);

							userRole = mJsonObject.getString("userrole"); //userrole from data api

							phn = mJsonObject.getString("mobileNo");
							
							name = mJsonObject.getString("fullName");
							qrcode = mJsonObject.getString("qrcode");
							propic = mJsonObject.getString("profilePic"); // profile pic frm data api

							mailid = mJsonObject.getString("email"); // email from data api

							Log.e("sign in mail==>", mailid);

							gender = mJsonObject.getString("gender");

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

			// Returns "" on success, or the error text otherwise; onPostExecute does not use this
			// value and reads the fields instead.
			return erroMessage;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			try {
				// Any exception while dismissing the dialog is logged, and the flow then
				// continues.
				if (dialog1.isShowing()) {
					dialog1.dismiss();
				}

			} catch (Exception e) {
				Log.e("dialog catch", "==>");
			}

			Log.e("change phone number", "" + phn);

			// On "True", phn holds the server's mobileNo, not the number sent, while otp_cut_mob
			// keeps the ten digits typed. The request values go under sign_otp_* keys and the
			// profile under userid, fullName and similar keys before the OTP screen starts.
			if (status.equals("True")) {
				Log.e("status", "true");
				Pref.setValue(SignInActivity.this, "sign_otp_apikey", apikey);

				Pref.setValue(SignInActivity.this, "sign_otp_phn", phn);

				Pref.setValue(SignInActivity.this, "sign_otp_devicetype", devicetype);
				Pref.setValue(SignInActivity.this, "sign_otp_devicetoken", devicetoken);
				Pref.setValue(SignInActivity.this, "sign_otp_udid", udid);
				Pref.setValue(SignInActivity.this, "sign_otp_lati", lati);
				Pref.setValue(SignInActivity.this, "sign_otp_longi", longi);

				Pref.setValue(SignInActivity.this, "otp_cut_mob", et_phone_num.getText().toString());

				Pref.setValue(SignInActivity.this, "mail", mailid);
				Pref.setValue(SignInActivity.this, "gender", gender);
				Pref.setValue(SignInActivity.this, "signin_code", selectedCode);
				
				Pref.setValue(SignInActivity.this, "lastemployer", "SignIn");

				Pref.setValue(SignInActivity.this, "page_ID", "SignIn");

				Pref.setValue(SignInActivity.this, "userid", userId);
				Pref.setValue(SignInActivity.this, "MobileNumber", phn);
				Pref.setValue(SignInActivity.this, "mail", mailid);
				Pref.setValue(SignInActivity.this, "userrole", userRole);
				Pref.setValue(SignInActivity.this, "fullName", name);
				Pref.setValue(SignInActivity.this, "qrcode", qrcode);
				Pref.setValue(SignInActivity.this, "profilePic", propic);

				Pref.setValue(SignInActivity.this, "lastPage", "signIn");

				Pref.setValue(SignInActivity.this, "success", "signin");

				Pref.setValue(SignInActivity.this, "otp", "signin");

				Pref.setValue(SignInActivity.this, "otp_page", "signin");

				Intent i = new Intent(SignInActivity.this, OTPVerificationActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);
				finish();
			} else if (status.equals("Failed")) {
				Log.e("failed", "==>");
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(SignInActivity.this, erroMessage, Toast.LENGTH_LONG).show();
					}
				});

			}

		}
	}

	/**
	 * Returns the installed versionCode; NameNotFoundException for the app's own package is
	 * rethrown as an unchecked exception.
	 */
	private static int getAppVersion(Context context) {
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			throw new RuntimeException("Could not get package name: " + e);
		}
	}

	/**
	 * Returns "" when no id is stored or when the id was saved under a different app version. For
	 * example, stored version 3 against current 4 gives "", and a missing version reads as
	 * Integer.MIN_VALUE, which never matches.
	 */
	private String getRegistrationId(Context context) {
		final SharedPreferences prefs = getGCMPreferences(context);
		String registrationId = prefs.getString(PROPERTY_REG_ID, "");
		if (registrationId.isEmpty()) {
			Log.d(TAG, "Registration ID not found.");
			return "";
		}

		int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
		int currentVersion = getAppVersion(context);
		if (registeredVersion != currentVersion) {
			Log.d(TAG, "App version changed.");
			return "";
		}
		return registrationId;
	}

	/**
	 * Calls gcm.register(SENDER_ID) on a background thread, and in onPostExecute stores the result
	 * under both "regId" and CommonUtilities.PREF_GCM_REG_ID in Pref.
	 */
	private void registerInBackground() {
		
			new AsyncTask<Object, Object, Object>() {

				@Override
				protected Object doInBackground(Object... params) {
					try {
						if (gcm == null) {
							gcm = GoogleCloudMessaging.getInstance(context);
						}
						regid = gcm.register(SENDER_ID);

						Log.d(TAG, "########################################");

						Log.d(TAG, "Registration ID is: " + regid);

					} catch (IOException ex) {
					}
					return regid;
				}

				@Override
				protected void onPostExecute(Object result) {
					try {

						String res = result.toString();
						if (res == null && res.equals("")) {
							// INVALID
							registerInBackground();
						} else {
							Pref.setValue(context, "regId", result.toString());
							Pref.setValue(context, CommonUtilities.PREF_GCM_REG_ID, result.toString());
						}
					} catch (Exception e) {

						e.getMessage();
					}
				}
			}.execute(null, null, null);
	

	}

	/**
	 * Returns true only when Play Services is available. A recoverable error shows the resolution
	 * dialog, and any other error shows a toast and finishes the activity.
	 */
	private boolean checkPlayServices() {
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
		if (resultCode != ConnectionResult.SUCCESS) {
			if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
				GooglePlayServicesUtil.getErrorDialog(resultCode, this, PLAY_SERVICES_RESOLUTION_REQUEST).show();
			} else {
				Toast.makeText(getApplicationContext(), "This device is not supported.", Toast.LENGTH_LONG).show();
				finish();
			}
			return false;
		}
		return true;
	}

	/**
	 * Ignores its argument and opens this app's private preferences file named after
	 * SplashActivity's simple class name.
	 */
	private SharedPreferences getGCMPreferences(Context context) {
		return getSharedPreferences(SplashActivity.class.getSimpleName(), Context.MODE_PRIVATE);
	}
}
