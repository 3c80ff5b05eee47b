/*
 * Runs the one-time-code screen reached from sign-in, employee registration, employer registration
 * or a phone-number change, picking its flow from the stored "otp_page" and "lastPage"
 * preferences. The next button checks for a 4-character code and posts it through UserFunctions in
 * an AsyncTask, while the resend button reposts the stored request of the originating flow so the
 * server sends a new code. After a verified code the returned user id is stored, CreateSession
 * opens a QuickBlox session, signs the user up unless they came from sign-in or an edited profile,
 * reports the new chat id to the backend, and logs into chat before opening MainActivity. A
 * verified number change instead updates the existing QuickBlox user and rewrites every stored
 * phone preference. Steps pass state through Pref values and activity fields such as pwd,
 * logintosend1, user1 and dialog2, so each step relies on the one before it having set them.
 */
package com.ellalin.tick;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quickblox.auth.QBAuth;
import com.quickblox.auth.model.QBSession;
import com.quickblox.chat.QBChatService;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.QBEntityCallbackImpl;
import com.quickblox.users.QBUsers;
import com.quickblox.users.model.QBUser;

import core.ChatService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every AsyncTask here is an inner class so it can reach the activity's fields and use the
 * activity as the Pref and UI context; each task reports its outcome through its own status field,
 * which onPostExecute compares with "True" or "Failed".
 */
public class OTPVerificationActivity extends ActionBarActivity {

	/**
	 * Key read from each backend reply; its text is compared exactly and case-sensitively, so only
	 * "True" counts as success and only "Failed" triggers the error toasts.
	 */
	public static String KEY_STATUS = "status";
	/**
	 * Key of the server's message text, shown or stored as the error message when the status is
	 * not "True".
	 */
	public static String KEY_MESSAGE = "msg";

	EditText et_code;
	private TextView txtEnterOTP, txtOTPExpire, txtOTPSent;

	Typeface typeRobotoLight, typeRobotoMedium;
	Button resend;
	/**
	 * Shown by MobileVerificationOTP while the code is checked; the other tasks declare their own
	 * dialog fields that hide this one inside their classes.
	 */
	ProgressDialog dialog1;
	/**
	 * Covers the chat steps that start in MobileVerificationOTP.onPostExecute; loginToChat
	 * dismisses it on success or error, and SignupUser dismisses it on error.
	 */
	ProgressDialog dialog2;
	/**
	 * Timestamp taken once in onCreate and sent with a registration resend; the next button
	 * formats a local copy with the same name that hides this field.
	 */
	String dt = "";
	String latitude, longitude;
	/**
	 * value is the phone number for the current flow, resolved in onCreate from lastPage; value1
	 * is the dial code joined to it; logintosend is a name with spaces removed; logintosend1 is
	 * the chat login that loginToChat uses.
	 */
	String value, value1, login, logintosend, logintosend1;
	/**
	 * Chat password set by CreateSession from the verified user id; loginToChat reads it, so it
	 * must be set before any chat login.
	 */
	String pwd;
	/**
	 * Passed to QBAuth.createSession; nothing in this class assigns it.
	 */
	QBUser user;
	/**
	 * Chat user built by CreateSession and signed up by SignupUser, which reads this field instead
	 * of its own parameter.
	 */
	QBUser user1;
	String phone;
	String udid;
	String id;
	String android_id = "";
	String last_page;
	ConnectionDetector cd;
	String checkval;
	String fullname, pic;

	/**
	 * Chat id returned by a successful sign-up; the same value is also stored under the
	 * "QuickbloxID" preference.
	 */
	int quickbloxid;
	String lastpage;

	String val;

	static final int AUTO_PRESENCE_INTERVAL_IN_SECONDS = 30;

	QBChatService chatService;
	private String userId;
	/**
	 * Push registration id read from the "regId" preference; the next button rereads it if it is
	 * still blank when the code is sent.
	 */
	String device_token;
	String pageredirect = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_otpverification);
		// The title and home icon are hidden so that only the inflated custom view shows in the
		// action bar.
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setElevation(0);
		LayoutInflater mInflater = LayoutInflater.from(this);

		LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
		View mCustomView = mInflater.inflate(R.layout.customactionbar_otp,
				null);
		mCustomView.setLayoutParams(layout);
		getSupportActionBar().setCustomView(mCustomView);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		// Year-first, 24-hour local time with seconds, 19 characters long, sent with registration
		// resends.
		dt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		Log.e("date full value", "" + dt);
		resend = (Button) findViewById(R.id.img_resend);
		device_token = Pref.getValue(OTPVerificationActivity.this, "regId", "");

		Log.e("devicetoekn otp", "" + device_token);
		// The custom view sits inside the support Toolbar; zeroing its content insets lets the
		// custom bar fill the full width.
		Toolbar parent = (Toolbar) mCustomView.getParent();
		parent.setContentInsetsAbsolute(0, 0);

		RelativeLayout nextLayout1 = (RelativeLayout) findViewById(R.id.re1_next);
		RelativeLayout backLayout1 = (RelativeLayout) findViewById(R.id.re_otp_back1);

		// The back layout is shown only when this preference equals "signin", ignoring case; for
		// any other value, including the empty default, it stays as the layout defines it.
		String chk = Pref.getValue(this, "otp", "");

		try {
			if (!chk.equalsIgnoreCase("") && chk.equalsIgnoreCase("null")) {

			}

			if (chk.equalsIgnoreCase("signin")) {
				backLayout1.setVisibility(View.VISIBLE);
				backLayout1.setClickable(true);
				backLayout1.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The target is chosen from "otp_page" at click time: "change_number"
						// returns to ChaneNumberActivity and any other value to SignInActivity.
						// CLEAR_TOP with NEW_TASK drops any activities above the target, and
						// finish closes this screen.
						checkval = Pref.getValue(OTPVerificationActivity.this,
								"otp_page", "");

						if (checkval
								.equalsIgnoreCase("change_number")) {
							Intent i = new Intent(OTPVerificationActivity.this,
									ChaneNumberActivity.class);
							i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(i);
							finish();
						} else {
							Intent i = new Intent(OTPVerificationActivity.this,
									SignInActivity.class);
							i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(i);
							finish();
						}
					}
				});
			}
		} catch (Exception e) {

		}

		device_token = Pref.getValue(OTPVerificationActivity.this, "regId", "");

		// The resend handler reposts the request of the flow named by "otp_page", so the server
		// sends a fresh code; a value matching none of the four branches does nothing, and without
		// a connection only a toast appears.
		resend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// cd is assigned later in onCreate, but this runs only on a click, by which time
				// onCreate has finished and cd is set.
				if (cd.isConnectingToInternet()) {

					checkval = Pref.getValue(OTPVerificationActivity.this,
							"otp_page", "");
					Log.e("otp page value", "" + checkval);
					// The sign-in resend posts the phone, device token, udid and location that
					// sign-in saved under the sign_otp_ keys; the arguments follow the order
					// userSignInTask.doInBackground reads them.
					if (checkval.equalsIgnoreCase("signin")) {

						Pref.getValue(
								OTPVerificationActivity.this,
								"sign_otp_apikey", "");
						String phn = Pref.getValue(
								OTPVerificationActivity.this, "sign_otp_phn",
								"");
						Pref.getValue(
								OTPVerificationActivity.this,
								"sign_otp_devicetype", "");
						String devicetoken = Pref.getValue(
								OTPVerificationActivity.this,
								"sign_otp_devicetoken", "");
						String udid = Pref.getValue(
								OTPVerificationActivity.this, "sign_otp_udid",
								"");
						String lati = Pref.getValue(
								OTPVerificationActivity.this, "sign_otp_lati",
								"");
						String longi = Pref.getValue(
								OTPVerificationActivity.this, "sign_otp_longi",
								"");

						new userSignInTask().execute("YOUR_API_KEY",
								phn, "Android", devicetoken, udid, lati, longi);
					} else if (checkval
							.equalsIgnoreCase("change_number")) {
						// The number to resend to comes from the "number" intent extra and stays
						// empty when the extra is missing; "change_otp_phn" is read only for the
						// log line.
						String mobileNoToSend = "";
						if (getIntent().hasExtra("number")) {
							mobileNoToSend = getIntent().getStringExtra(
									"number");
						}
						String mobileNo = Pref.getValue(
								OTPVerificationActivity.this, "change_otp_phn",
								"");
						String countryCode = Pref.getValue(
								OTPVerificationActivity.this, "change_code", "");
						// The backend takes the country code without its plus sign, so "+44" is
						// sent as "44".
						countryCode = countryCode.replace("+", "");
						Log.e("Country Code&&Mobile No:====", countryCode
								+ " && " + mobileNo);
						new changeNumber()
								.execute("YOUR_API_KEY",
										"YOUR_ACCESS_TOKEN", mobileNoToSend,
										countryCode);

					} else if (checkval
							.equalsIgnoreCase("registration")) {

						// Employee registration is reposted with the reg_otp_ values saved by the
						// registration screen and the timestamp from onCreate.
						Log.e("otp resend registration", "==>");

						String mail = Pref.getValue(
								OTPVerificationActivity.this, "reg_otp_mail",
								"");
						String name = Pref.getValue(
								OTPVerificationActivity.this,
								"reg_otp_fullname", "");
						String phn = Pref.getValue(
								OTPVerificationActivity.this, "reg_otp_phn", "");
						String gen = Pref.getValue(
								OTPVerificationActivity.this,
								"reg_otp_gender", "");
						String role = Pref.getValue(
								OTPVerificationActivity.this,
								"reg_otp_userrole", "");
						String longi = Pref.getValue(
								OTPVerificationActivity.this, "reg_otp_longi",
								"");
						String lati = Pref.getValue(
								OTPVerificationActivity.this, "reg_otp_lati", "");
						String devicetoken = Pref.getValue(
								OTPVerificationActivity.this,
								"reg_otp_devicetoken", "");
						String udid = Pref.getValue(
								OTPVerificationActivity.this, "reg_otp_udid", "");
						String code = Pref.getValue(
								OTPVerificationActivity.this, "reg_otp_code", "");
						String pht = Pref.getValue(
								OTPVerificationActivity.this, "reg_otp_photo",
								"");

						// The fourteen arguments must keep this order, because
						// userRegistrationTask.doInBackground reads them by position: longitude is
						// index 6 and latitude index 7.
						new userRegistrationTask().execute(
								"YOUR_API_KEY", mail, name, phn, gen,
								role, longi, lati, "Android", devicetoken,
								udid, code, dt, pht);

					} else if (checkval
							.equalsIgnoreCase("registration_employer")) {

						// Employer registration mirrors the employee branch with the reg_emp_otp_
						// keys and the same argument order, read by EmployerRegistration.
						String mail = Pref.getValue(
								OTPVerificationActivity.this,
								"reg_emp_otp_mail", "");
						String name = Pref.getValue(
								OTPVerificationActivity.this,
								"reg_emp_otp_fullname", "");
						String phn = Pref.getValue(
								OTPVerificationActivity.this, "reg_emp_otp_phn",
								"");
						String gen = Pref.getValue(
								OTPVerificationActivity.this,
								"reg_emp_otp_gender", "");
						String role = Pref.getValue(
								OTPVerificationActivity.this,
								"reg_emp_otp_userrole", "");
						String longi = Pref.getValue(
								OTPVerificationActivity.this,
								"reg_emp_otp_longi", "");
						String lati = Pref.getValue(
								OTPVerificationActivity.this,
								"reg_emp_otp_lati", "");
						String devicetoken = Pref.getValue(
								OTPVerificationActivity.this,
								"reg_emp_otp_devicetoken", "");
						String udid = Pref.getValue(
								OTPVerificationActivity.this, "reg_emp_otp_udid",
								"");
						String code = Pref.getValue(
								OTPVerificationActivity.this, "reg_emp_otp_code",
								"");
						String pht = Pref.getValue(
								OTPVerificationActivity.this,
								"reg_emp_otp_photo", "");

						new EmployerRegistration().execute(
								"YOUR_API_KEY", mail, name, phn, gen,
								role, longi, lati, "Android", devicetoken,
								udid, code, dt, pht);

					}
				} else {
					Toast.makeText(OTPVerificationActivity.this,
							"Check your internet connection", Toast.LENGTH_LONG)
							.show();
				}

			}
		});

		device_token = Pref.getValue(OTPVerificationActivity.this, "regId", "");

		et_code = (EditText) findViewById(R.id.txt_code);
		txtEnterOTP = (TextView) findViewById(R.id.txtEnterOTP);
		txtOTPExpire = (TextView) findViewById(R.id.txtOTPExpire);
		txtOTPSent = (TextView) findViewById(R.id.txtOTPSent);

		// Created after the resend listener is attached; every use of cd happens on a click, so it
		// is set by then.
		cd = new ConnectionDetector(this);

		// ANDROID_ID identifies the device to the backend; the next button reads it again just
		// before sending.
		udid = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);

		typeRobotoLight = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
		typeRobotoMedium = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");

		et_code.setTypeface(typeRobotoLight);
		txtEnterOTP.setTypeface(typeRobotoMedium);
		txtOTPExpire.setTypeface(typeRobotoMedium);
		txtOTPSent.setTypeface(typeRobotoMedium);

		// lastPage selects which preferences hold the number and dial code: registration uses
		// mobileNo and reg_code, registrationEmployer uses mobileNoEmployer and code_phn, signIn
		// uses MobileNumber and signin_code, and any other value uses change_otp_phn and
		// change_code.
		last_page = Pref.getValue(OTPVerificationActivity.this, "lastPage", "");
		String dialCode = null;
		// matches with a plain word is whole-string equality, so the equalsIgnoreCase test is what
		// lets "Registration" in another case match too.
		if (last_page.matches("registration")
				|| last_page.equalsIgnoreCase("registration")) {
			value = Pref.getValue(OTPVerificationActivity.this, "mobileNo", "");
			dialCode = Pref.getValue(OTPVerificationActivity.this, "reg_code", "");

			try {
				if (!dialCode.equalsIgnoreCase("")
						|| !dialCode.equalsIgnoreCase("null")) {
					// Joins the dial code and number as text, so "+1" and "12345" give "+112345";
					// value alone is what the next button later sends.
					value1 = dialCode + value;
				}
			} catch (Exception e) {

			}
			Log.e("=====>", value);
		} else if (last_page.matches("registrationEmployer")
				|| last_page.equalsIgnoreCase("registrationEmployer")) {
			value = Pref.getValue(OTPVerificationActivity.this,
					"mobileNoEmployer", "");
			dialCode = Pref.getValue(OTPVerificationActivity.this, "code_phn", "");

			try {
				if (!dialCode.equalsIgnoreCase("")
						|| !dialCode.equalsIgnoreCase("null")) {
					value1 = dialCode + value;
				}
			} catch (Exception e) {

			}
			Log.e("=====>", value);
		} else if (last_page.matches("signIn")
				|| last_page.equalsIgnoreCase("signIn")) {
			value = Pref.getValue(OTPVerificationActivity.this, "MobileNumber",
					"");
			dialCode = Pref.getValue(OTPVerificationActivity.this, "signin_code",
					"");

			try {
				if (!dialCode.equalsIgnoreCase("")
						|| !dialCode.equalsIgnoreCase("null")) {
					value1 = dialCode + value;
				}

			} catch (Exception e) {

			}
			Log.e("=====>", value);
		} else {
			value = Pref.getValue(OTPVerificationActivity.this, "change_otp_phn",
					"");
			dialCode = Pref
					.getValue(OTPVerificationActivity.this, "change_code", "");

			try {
				if (!dialCode.equalsIgnoreCase("")
						|| !dialCode.equalsIgnoreCase("null")) {
					value1 = dialCode + value;
				}
			} catch (Exception e) {

			}
		}

		// The next handler validates the input and sends the code: the change-number flow goes to
		// MobileVerificationOTPAfterChangeNumber and every other flow to MobileVerificationOTP.
		nextLayout1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					lastpage = Pref.getValue(OTPVerificationActivity.this,
							"lastPage", "");
					// Hides the keyboard first so a following toast or dialog is not covered.
					hideSoftKeyboard(OTPVerificationActivity.this, v);
					// Trimming means " 1234 " counts as four characters; the length test counts
					// characters, so it does not check that they are digits.
					String code = et_code.getText().toString().trim();
					checkval = Pref.getValue(OTPVerificationActivity.this,
							"otp_page", "");
					if (cd.isConnectingToInternet()) {

						String dt = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss").format(new Date());
						Log.e("date full value", "" + dt);
						// The number must be non-empty and not the text "null", ignoring case,
						// before any request is sent; each failure shows the same "Blank Mobile
						// Number" toast.
						if (!value.equalsIgnoreCase("")) {
							if (!value.equalsIgnoreCase("null")) {
								if (!value.isEmpty()) {
									// Exactly four characters are accepted: "1234" is sent, while
									// "123" or "12345" show the 4-digit toast instead.
									if (code.length() == 4) {
										if (checkval
												.equalsIgnoreCase("change_number")) {
											Log.e("Called ChangeNumberTime Service",
													"Yes");
											String mobileNoToSend = "";
											// The new number is verified with this device's
											// ANDROID_ID as udid and the stored push token.
											android_id = Settings.Secure.getString(
														OTPVerificationActivity.this
																.getContentResolver(),
														Settings.Secure.ANDROID_ID);
											String devicetokenToSend = device_token;
											String udidToSend = android_id;
											// The new number comes from the "number" intent extra,
											// not from value, and is sent empty if the extra is
											// missing.
											if (getIntent().hasExtra("number")) {
												mobileNoToSend = getIntent()
														.getStringExtra(
																"number");
											} 
											// The user id defaults to "userid" and is replaced by
											// lastPage: registrationEmployer uses "employerid",
											// registration uses "employeeId" and signIn uses
											// "userid" again.
											String userIDToSend = Pref.getValue(
														OTPVerificationActivity.this,
														"userid", "");
											String countryCodeToSend = Pref.getValue(
														OTPVerificationActivity.this,
														"change_code", "");
											// The plus sign is removed as in the resend path, so
											// "+44" is sent as "44".
											countryCodeToSend = countryCodeToSend
														.replace("+", "");
											pageredirect = Pref.getValue(
														OTPVerificationActivity.this,
														"lastPage", "");
											if(pageredirect.equalsIgnoreCase("registrationEmployer")){
												userIDToSend = Pref.getValue(OTPVerificationActivity.this, "employerid", "");
											}else if(pageredirect.equalsIgnoreCase("registration")){
												userIDToSend = Pref.getValue(OTPVerificationActivity.this, "employeeId", "");
											}else if(pageredirect.equalsIgnoreCase("signIn")){
												userIDToSend = Pref.getValue(OTPVerificationActivity.this, "userid", "");
											}
											Log.e("CODE==>", code);
											Log.e("mobileNo==>", mobileNoToSend);
											Log.e("devicetokenToSend==>",
													devicetokenToSend);
											Log.e("udidToSend==>", udidToSend);
											Log.e("userIDToSend==>", userIDToSend);
											Log.e("countryCodeToSend==>", countryCodeToSend);

											Log.e("change number otp",
													"before call");

											// The eleven arguments follow the order
											// MobileVerificationOTPAfterChangeNumber.doInBackground
											// reads them; the two empty strings fill the latitude
											// and longitude slots.
											new MobileVerificationOTPAfterChangeNumber()
													.execute(
															"YOUR_API_KEY",
															"YOUR_ACCESS_TOKEN",
															code,
															mobileNoToSend,
															"Android",
															device_token,
															udidToSend,
															"",
															"",
															userIDToSend,
															countryCodeToSend);
										} else {
											// Every flow other than a number change verifies the
											// number resolved in onCreate.
											android_id = Settings.Secure
													.getString(
															OTPVerificationActivity.this
																	.getContentResolver(),
															Settings.Secure.ANDROID_ID);
											Log.e("Called SignInTime Service",
													"Yes");
											// If the push token is still empty or the text "null",
											// it is read again from "regId", in case registration
											// finished after onCreate.
											if (device_token
													.equalsIgnoreCase("")
													|| device_token
															.equalsIgnoreCase("null")
													|| device_token.isEmpty()) {
												device_token = Pref
														.getValue(
																OTPVerificationActivity.this,
																"regId", "");
											}
											// The nine arguments follow the order
											// MobileVerificationOTP.doInBackground reads them; the
											// two "0" values fill its latitude and longitude
											// slots.
											new MobileVerificationOTP().execute(
													"YOUR_API_KEY",
													"YOUR_ACCESS_TOKEN",
													code, value, "Android",
													device_token, android_id,
													"0", "0");

										}

									} else {
										Toast.makeText(
												OTPVerificationActivity.this,
												"Enter 4 digit code",
												Toast.LENGTH_LONG).show();

									}

								} else {
									Toast.makeText(
											OTPVerificationActivity.this,
											"Blank Mobile Number",
											Toast.LENGTH_LONG).show();
								}

							} else {
								Toast.makeText(OTPVerificationActivity.this,
										"Blank Mobile Number", Toast.LENGTH_LONG)
										.show();
							}

						} else {
							Toast.makeText(OTPVerificationActivity.this,
									"Blank Mobile Number", Toast.LENGTH_LONG)
									.show();
						}

					} else {
						Toast.makeText(OTPVerificationActivity.this,
								"Check your net connection", Toast.LENGTH_LONG)
								.show();
					}
				} catch (Exception e) {
					// Any exception in the handler is only logged, so the screen stays as it was
					// with no toast.
					Log.e("Exception in Next", e.toString());
				}

			}
		});

	}

	/**
	 * Reposts the employee registration so the server sends a new code; nothing else is done with
	 * the reply beyond the failure toast.
	 */
	class userRegistrationTask extends AsyncTask<String, String, String> {
		JSONObject json;
		String apikey = "YOUR_API_KEY";
		String accesstoken, fullname = "", mail = "", phn = "", bdate = "",
				gender = "", propic = "", name = "", qrcode = "",
				userrole = "", lati = "", longi = "", devicetype = "",
				devicetoken = "", udid = "", userId = "", code = "",
				photo = "", date = "", cat, subcat = "";
		String erroMessage = "";
		String status = "";
		String message = "";

		ProgressDialog dialog1;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			try {
				// This task's own dialog1 hides the activity field, so the activity's dialog is
				// left alone.
				dialog1 = new ProgressDialog(OTPVerificationActivity.this,
						R.style.MyTheme);
				dialog1.setCancelable(false);
				dialog1.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
				dialog1.show();
			} catch (Exception e) {
				Log.e("", e.getMessage());
			}

		}

		@Override
		protected String doInBackground(String... args) {
			// Arguments are read by position and must match the order of the resend call: key,
			// mail, name, phone, gender, role, longitude, latitude, device type, token, udid,
			// code, date, photo.
			apikey = args[0];
			mail = args[1];
			fullname = args[2];
			phn = args[3];
			gender = args[4];
			userrole = args[5];
			longi = args[6];
			lati = args[7];
			devicetype = args[8];
			devicetoken = args[9];
			udid = args[10];
			code = args[11];
			date = args[12];
			photo = args[13];
			Log.e("phone==", "" + phn);

			UserFunctions userFunction = new UserFunctions();
			JSONObject json = userFunction.EmployeeRegister(apikey, mail, fullname, phn,
					gender, userrole, lati, longi, devicetype, devicetoken,
					udid, code, date, photo);

			try {

				if (json != null) {
					// getString throws JSONException when the key is missing; the empty catch
					// below then leaves erroMessage empty and status as it was.
					if (json.getString(KEY_STATUS) != null) {

						status = json.getString(KEY_STATUS);

						// Any status other than "True" gets this fixed message, but onPostExecute
						// shows it only when the status is exactly "Failed".
						if (!status.equals("True")) {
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
			super.onPostExecute(result);
			try {
				if (dialog1 != null) {
					if (dialog1.isShowing()) {
						dialog1.dismiss();
					}
				}
			} catch (Exception e) {
				Log.e("", "" + e.getMessage());
			}

			if (status.equals("Failed")) {
				Toast.makeText(OTPVerificationActivity.this, erroMessage,
						Toast.LENGTH_LONG).show();
			}

		}
	}

	/**
	 * Sends the entered code for the number from onCreate; a "True" reply stores the returned user
	 * id, which the chat steps then use to build credentials.
	 */
	class MobileVerificationOTP extends
			AsyncTask<String, String, String> {
		JSONObject json;
		String apikey = "YOUR_API_KEY";
		String accesstoken = "", phn = "", devicetype = "", devicetoken = "",
				udid = "", userRole = "", userId = "", lati = "", longi = "",
				code = "", date = "";
		String erroMessage = "";
		String status = "";
		String message = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Assigns the activity's dialog1 rather than a local field, so onPostExecute dismisses
			// the dialog through that shared field.
			dialog1 = new ProgressDialog(OTPVerificationActivity.this,
					R.style.MyTheme);
			dialog1.setCancelable(false);
			dialog1.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
			dialog1.show();

		}

		@Override
		protected String doInBackground(String... args) {
			apikey = args[0];
			accesstoken = args[1];
			code = args[2];
			phn = args[3];
			devicetype = args[4];
			devicetoken = args[5];
			udid = args[6];
			lati = args[7];
			longi = args[8];

			Log.e("values", "" + code);
			Log.e("values", "" + phn);
			Log.e("values", "" + devicetype);
			Log.e("values", "" + devicetoken);
			Log.e("values", "" + udid);
			Log.e("values", "" + lati);
			Log.e("values", "" + longi);
			Log.e("values", "" + date);

			UserFunctions userFunction = new UserFunctions();
			JSONObject json = userFunction.MobileVerificationOTP(apikey, accesstoken, code,
					phn, devicetype, devicetoken, udid, lati, longi);

			try {

				Log.e("try ma gayy", "==>");
				if (json != null) {
					Log.e("json not null", "==>");
					if (json.getString(KEY_STATUS) != null) {

						status = json.getString(KEY_STATUS);
						message = json.getString(KEY_MESSAGE);

						if (status.equals("True")) {
							Log.e("true", "==>");

							// Only the first element of the "data" array is read; if it or its
							// "id" is missing, JSONException is caught after status is already
							// "True", so onPostExecute continues with whatever "userid_Otp"
							// already held.
							JSONObject mJsonObject = json
									.getJSONArray("data").getJSONObject(0);
							userId = mJsonObject.getString("id");
							userRole = mJsonObject.optString("userrole");

							phn = mJsonObject.optString("mobileNo");
							Log.e("true11", "==>");

							// CreateSession and MobileVerificationOTPAfterChangeNumber both build
							// the chat login and password from this stored id.
							Pref.setValue(OTPVerificationActivity.this,
									"userid_Otp", userId);

						} else {

							Log.e("messgae val", "" + message);
							erroMessage = message;
						}

					} else {
						erroMessage = "error";
					}

				} else {
					erroMessage = "server not working";
				}
			} catch (JSONException e) {
				Log.e("exception", "" + e.getMessage());
			}

			return erroMessage;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			if (dialog1.isShowing())
				dialog1.dismiss();

			// On success the verification is recorded, dialog2 is shown for the chat steps, and
			// CreateSession starts them; loginToChat or SignupUser dismisses dialog2 later.
			if (status.equals("True")) {
				Pref.setValue(OTPVerificationActivity.this,
						"otp_verification", "success");
				try {
					 

						dialog2 = new ProgressDialog(
								OTPVerificationActivity.this, R.style.MyTheme);
						dialog2.setCancelable(false);
						dialog2.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
						dialog2.show();
					 
				} catch (Exception e) {
					Log.e("", e.getMessage());
				}

				CreateSession();
				

			} else if (status.equals("Failed")) {
				Toast.makeText(OTPVerificationActivity.this, erroMessage,
						Toast.LENGTH_LONG).show();

			}

		}
	}

	/**
	 * Signs up the user1 field, which CreateSession sets before calling, rather than the
	 * parameter; on success the backend learns the chat id and chat login follows.
	 */
	protected void SignupUser(QBUser user) {
		QBUsers.signUp(user1, new QBEntityCallback<QBUser>() {

			@Override
			public void onSuccess(QBUser user, Bundle args) {
				Log.e("CreateSession", "Signup");
				Log.e("CreateSession", ""+user1);
				Log.e("CreateSessionLogin", ""+user1.getId());
				Log.e("CreateSessionLogin", ""+user1.getFullName());
				Log.e("CreateSessionLogin", ""+user1.getLogin());
				Log.e("CreateSessionLogin", ""+user1.getCustomData());
				// The new chat id is stored as an int under "QuickbloxID", which the number-change
				// update later reads to find this chat user.
				quickbloxid = user.getId();
				Log.e("CreateSessionLogin1", ""+quickbloxid);
				Pref.setValue(OTPVerificationActivity.this,
						"QuickbloxID", user.getId().intValue());
				// The backend id to link is picked by lastPage: "employeeId" for registration,
				// "employerid" for registrationEmployer; any other page leaves the id field
				// unchanged.
				String page = Pref.getValue(OTPVerificationActivity.this, "lastPage", "");
				if(page.equalsIgnoreCase("registration")){
					id = Pref.getValue(OTPVerificationActivity.this, "employeeId", "");
				}else if(page.equalsIgnoreCase("registrationEmployer")){
					id = Pref.getValue(OTPVerificationActivity.this, "employerid", "");
				}
				// Reporting the chat id needs a connection, but chat login goes ahead even when
				// offline.
				if (cd.isConnectingToInternet()) {
					new updateChatId().execute("YOUR_API_KEY",
							"YOUR_ACCESS_TOKEN",
							user.getId().toString(), id);
				} else {
					Log.e("net issue", "===>");
				}

				// loginToChat takes its credentials from the pwd and logintosend1 fields that
				// CreateSession set, which match the account just created.
				loginToChat(user1);
			}

			@Override
			public void onSuccess() {

			}

			@Override
			public void onError(List<String> arg0) {
				// dialog2 is dismissed inside try because it may not exist if showing it failed
				// earlier.
				try {
					if (dialog2.isShowing()) {
						dialog2.dismiss();
					}
				} catch (Exception e) {

				}
				Log.e("CreateSession error", "" + arg0);

				AlertDialog.Builder dialog = new AlertDialog.Builder(
						OTPVerificationActivity.this);
				// A sign-up failure leaves the user on this screen with the alert; the chat steps
				// stop here.
				dialog.setMessage("chat login errors: ").create()
						.show();

			}

		});
	}

	/**
	 * Logs into chat with a fresh QBUser built from the logintosend1 and pwd fields, not from the
	 * parameter, so callers must set those fields first; on success it opens MainActivity, and on
	 * error it shows an alert.
	 */
	public void loginToChat(final QBUser user) {
		final QBUser userr = new QBUser();
		userr.setLogin(logintosend1);
		userr.setPassword(pwd);
		// ChatService.initIfNeed makes sure the shared chat service exists before getInstance is
		// used.
		ChatService.initIfNeed(OTPVerificationActivity.this);
		ChatService.getInstance().login(userr, new QBEntityCallbackImpl() {

			@Override
			public void onSuccess() {

				Log.e("splash", "success");
				Log.e("user id", ""+userr.getId());
				// After login the chat id reported by the login user overwrites "QuickbloxID",
				// including for sign-in users, who never pass through SignupUser.
				Pref.setValue(OTPVerificationActivity.this,
						"QuickbloxID", userr.getId().intValue());
				try {
					if (dialog2.isShowing()) {
						dialog2.dismiss();
					}
				} catch (Exception e) {

				}

				// CLEAR_TOP with NEW_TASK removes the verification screens above MainActivity, and
				// finish closes this one.
				Intent intent = new Intent(OTPVerificationActivity.this,
						MainActivity.class);

				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				finish();

			}

			@Override
			public void onError(List errors) {
				try {
					if (dialog2.isShowing()) {
						dialog2.dismiss();
					}
				} catch (Exception e) {

				}
				Log.e("splash", "error");

				AlertDialog.Builder dialog = new AlertDialog.Builder(
						OTPVerificationActivity.this);
				// The error list is shown as its toString text; dialog2 is dismissed first so the
				// alert is not hidden behind it.
				dialog.setMessage("chat login errors: " + errors).create()
						.show();
			}
		});
	}

	/**
	 * Opens a QuickBlox session, then builds the chat credentials from stored preferences and
	 * either logs in or signs up first. The "profile" preference is checked first, then "lastPage"
	 * picks which saved values are used.
	 */
	public void CreateSession() {

		QBAuth.createSession(user, new QBEntityCallbackImpl<QBSession>() {
			@Override
			public void onSuccess(QBSession session, Bundle args) {

				Log.e("create session", "success");
				String pageValChk = Pref.getValue(OTPVerificationActivity.this,
						"lastPage", "");
				String chk = Pref.getValue(OTPVerificationActivity.this,
						"profile", "");
				// An edited profile builds its password from "userid_Otp" but replaces its login
				// with "login_edit_splash", takes the name and photo from the edit preferences,
				// then logs straight into chat and returns without signing up.
				if (chk.equalsIgnoreCase("edited")) {
					Log.e("edited", "gayu");
					userId = Pref.getValue(OTPVerificationActivity.this,
							"userid_Otp", "");
					pwd = userId + "tickapp";
					logintosend1 = userId + "tick@gmail.com";
					fullname = Pref.getValue(OTPVerificationActivity.this,
							"name_edit_splash", "");
					logintosend1 = Pref.getValue(OTPVerificationActivity.this,
							"login_edit_splash", "");
					pic = Pref.getValue(OTPVerificationActivity.this,
							"pic_edit_splash", "");
					Log.e("edited val===>", pic);
					Log.e("edited val===>", logintosend1);
					Log.e("edited val===>", fullname);
					user1 = new QBUser(logintosend1, pwd);
					user1.setEmail(logintosend1);
					user1.setFullName(fullname);
					user1.setPassword(pwd);
					user1.setCustomData(pic);
					
					loginToChat(user1);
					return;
				}

				else {
					// "OTP" is written after a successful number change; this branch only rebuilds
					// the password and login from "userid_Otp".
					if (chk.equalsIgnoreCase("OTP")) {
						

						Log.e("if", "otp");
						Log.e("change number", "yes");

						userId = Pref.getValue(OTPVerificationActivity.this,
								"userid_Otp", "");
						pwd = userId + "tickapp";
						logintosend1 = userId + "tick@gmail.com";

					} else {
						Log.e("else", "otp");
						Log.e("change number", "no");
						// Otherwise lastPage chooses the name and phone keys; spaces are removed
						// from the name, so "Ann Lee" becomes "AnnLee". Each branch builds the
						// credentials from "userid_Otp", for example id 57 gives a password of 57
						// followed by the fixed suffix. A lastPage matching no branch leaves pwd
						// and logintosend1 as they were.
						if (pageValChk
								.equalsIgnoreCase("registration")) {
							Log.e("registration", "yes");
							login = Pref
									.getValue(OTPVerificationActivity.this,
											"reg_otp_fullname", "");

							logintosend = login.replace(" ", "");
							phone = Pref.getValue(
									OTPVerificationActivity.this,
									"reg_otp_phn", "");

							userId = Pref.getValue(
									OTPVerificationActivity.this,
									"userid_Otp", "");
							pwd = userId + "tickapp";
							logintosend1 = userId + "tick@gmail.com";

						} else if (pageValChk
								.equalsIgnoreCase("registrationEmployer")) {
							Log.e("registrationEmployer", "yes");
							login = Pref.getValue(
									OTPVerificationActivity.this,
									"reg_emp_otp_fullname", "");

							logintosend = login.replace(" ", "");
							phone = Pref.getValue(
									OTPVerificationActivity.this,
									"reg_emp_otp_phn", "");

							userId = Pref.getValue(
									OTPVerificationActivity.this,
									"userid_Otp", "");
							pwd = userId + "tickapp";
							logintosend1 = userId + "tick@gmail.com";

						} else if (pageValChk.equalsIgnoreCase("signIn")) {
							Log.e("signIn", "yes");

							login = Pref.getValue(
									OTPVerificationActivity.this, "fullName",
									"");

							logintosend = login.replace(" ", "");
							phone = Pref.getValue(
									OTPVerificationActivity.this,
									"sign_otp_phn", "");
							userId = Pref.getValue(
									OTPVerificationActivity.this,
									"userid_Otp", "");
							pwd = userId + "tickapp";
							logintosend1 = userId + "tick@gmail.com";

						}

					}

					Log.e("if else", "bahar");
					// A second pass by lastPage fills the full name and photo for sign-up, with
					// the phone taken from "otp_cut_mob"; employers take the photo from "photourl"
					// and the others from "profilePic".
					if (pageValChk
							.equalsIgnoreCase("registration")) {
						login = Pref
								.getValue(OTPVerificationActivity.this,
										"reg_otp_fullname", "");
						phone = Pref.getValue(
								OTPVerificationActivity.this, "otp_cut_mob",
								"");

						fullname = Pref
								.getValue(OTPVerificationActivity.this,
										"reg_otp_fullname", "");
						pic = Pref.getValue(OTPVerificationActivity.this,
								"profilePic", "");
					} else if (pageValChk
							.equalsIgnoreCase("registrationEmployer")) {
						login = Pref.getValue(
								OTPVerificationActivity.this,
								"reg_emp_otp_fullname", "");
						phone = Pref.getValue(
								OTPVerificationActivity.this, "otp_cut_mob",
								"");

						fullname = Pref.getValue(
								OTPVerificationActivity.this,
								"reg_emp_otp_fullname", "");
						pic = Pref.getValue(OTPVerificationActivity.this,
								"photourl", "");
					} else if (pageValChk
							.equalsIgnoreCase("signIn")) {

						login = Pref.getValue(
								OTPVerificationActivity.this, "fullName", "");
						phone = Pref.getValue(
								OTPVerificationActivity.this, "otp_cut_mob",
								"");
						fullname = Pref.getValue(
								OTPVerificationActivity.this, "fullName", "");
						pic = Pref.getValue(OTPVerificationActivity.this,
								"profilePic", "");

					}

				}

				Log.e("logintosend", "" + logintosend1);
				Log.e("full name", "" + fullname);
				Log.e("logintosend", "" + logintosend1);
				Log.e("photo", "" + pic);

				// Signed-in users already exist on the chat server; others are signed up first
				if (pageValChk.equalsIgnoreCase("signIn")) {
					// For sign-in only the login and password are set, because the account already
					// exists and only a chat login follows.
					user1 = new QBUser(logintosend1, pwd);
					user1.setLogin(logintosend1);
					user1.setPassword(pwd);
					
						loginToChat(user1);
					
				} else {
					// New accounts use the login as their email and carry the full name and photo;
					// the photo goes in as custom data.
					user1 = new QBUser(logintosend1, pwd);
					user1.setEmail(logintosend1);
					user1.setLogin(logintosend1);
					user1.setFullName(fullname);
					user1.setPassword(pwd);
					user1.setCustomData(pic);
					SignupUser(user1);
					Log.e("sign up", "==>");
				}

				Log.e("CreateSession", "Success");
			}

			@Override
			public void onError(List<String> errors) {
				Log.e("CreateSession", "" + errors);
				final QBEntityCallbackImpl<QBSession> sessionCallback = this;
				QBAuth.createSession(
						new QBEntityCallbackImpl<QBSession>() {
							@Override
							public void onSuccess(QBSession session,
									Bundle args) {
								Log.e("CreateSessionUSer", "" + user);
								sessionCallback.onSuccess(session, args);
							}

							@Override
							public void onError(List<String> errors) {
								AlertDialog.Builder dialog = new AlertDialog.Builder(
										OTPVerificationActivity.this);
								dialog.setMessage("create session errors: " + errors)
										.create().show();
							}

						});
			}

		});

	}

	/**
	 * Sends the new chat id and the backend user id to the server after sign-up; the result is
	 * only logged, except for a toast on "Failed".
	 */
	class updateChatId extends AsyncTask<String, String, String> {
		JSONObject json;
		ProgressDialog dialog1;
		String apikey = "YOUR_API_KEY";
		String accesstoken = "YOUR_ACCESS_TOKEN", quickbloxid = "", id = "";

		String erroMessage = "";
		String status = "";
		String message = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try {
				dialog1 = new ProgressDialog(OTPVerificationActivity.this,
						R.style.MyTheme);
				dialog1.setCancelable(false);
				dialog1.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
				dialog1.show();
			} catch (Exception e) {

			}

		}

		@Override
		protected String doInBackground(String... args) {
			apikey = args[0];
			accesstoken = args[1];
			// Argument 2 is the chat id and argument 3 the backend user id, matching the call in
			// SignupUser.
			quickbloxid = args[2];
			id = args[3];

			UserFunctions userFunction = new UserFunctions();
			JSONObject json = userFunction.updatechatid(apikey, accesstoken, quickbloxid,
					id);

			try {

				if (json != null) {
					if (json.getString(KEY_STATUS) != null) {

						status = json.getString(KEY_STATUS);
						message = json.getString(KEY_MESSAGE);
						Log.e("message val==>", message);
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
			try {
				if (dialog1 != null) {
					if (dialog1.isShowing()) {
						dialog1.dismiss();
					}
				}
			} catch (Exception e) {
				Log.e("dialog catch", "==>");
			}

			// Success needs no further action here because SignupUser starts the chat login
			// independently of this task.
			if (status.equals("True")) {
				Log.e("status", "true");
				Log.e("quickblox id send", "success");
			}

			else if (status.equals("Failed")) {
				Log.e("failed", "==>");
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						Toast.makeText(OTPVerificationActivity.this,
								erroMessage, Toast.LENGTH_LONG).show();

					}
				});

			}

		}

	}

	/**
	 * Verifies the code for a changed number; on success it updates the existing chat user's login
	 * and password, stores the new number under every phone key, and opens MainActivity.
	 */
	class MobileVerificationOTPAfterChangeNumber extends
			AsyncTask<String, String, String> {
		JSONObject json;
		ProgressDialog dialog1;
		String apikey = "YOUR_API_KEY";
		String accesstoken = "", phnNoAfterChange = "", devicetype = "",
				devicetoken = "", udid = "", userRole = "", userId = "",
				lati = "", longi = "", code = "", date = "", userIdToSend,
				countryCodeToSen, codee;
		String erroMessage = "";
		String status = "";
		String message = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// This task's own dialog1 hides the activity field; it is dismissed in onPostExecute
			// and checked again in the update callbacks.
			dialog1 = new ProgressDialog(OTPVerificationActivity.this,
					R.style.MyTheme);
			dialog1.setCancelable(false);
			dialog1.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
			dialog1.show();

		}

		@Override
		protected String doInBackground(String... args) {
			apikey = args[0];
			accesstoken = args[1];
			code = args[2];
			phnNoAfterChange = args[3];
			devicetype = args[4];
			devicetoken = args[5];
			udid = args[6];
			lati = args[7];
			longi = args[8];
			// Arguments 9 and 10 carry the user id and country code chosen by the next button.
			userIdToSend = args[9];
			countryCodeToSen = args[10];
			UserFunctions userFunction = new UserFunctions();
			JSONObject json = userFunction.SendOTPAfterChangeNUmber(apikey, accesstoken,
					code, phnNoAfterChange, devicetype, devicetoken, udid,
					lati, longi, userIdToSend, countryCodeToSen);

			try {
				Log.e("JSON", "" + json);
				Log.e("try ma gayy", "==>");
				if (json != null) {
					Log.e("json not null", "==>");
					if (json.getString(KEY_STATUS) != null) {
						status = json.getString(KEY_STATUS);
						message = json.getString(KEY_MESSAGE);

						if (status.equals("True")) {
							Log.e("true", "==>");

							// The number confirmed by the server, taken from the first "data"
							// element, replaces the one that was sent and is the value written to
							// preferences later.
							JSONObject mJsonObject = json
									.getJSONArray("data").getJSONObject(0);

							phnNoAfterChange = mJsonObject
									.getString("mobileNo");

							Log.e("PhoneNUmber Aftert Change",
									phnNoAfterChange);

						} else {

							Log.e("messgae val", "" + message);
							erroMessage = message;
						}

					} else {
						erroMessage = "error";
					}

				} else {
					erroMessage = "server not working";
				}
			} catch (JSONException e) {
				Log.e("exception", "" + e.getMessage());
			}

			return erroMessage;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			if (dialog1.isShowing()) {
				dialog1.dismiss();
			}

			if (status.equals("True")) {
				// lastPage and "profile" decide where the name and phone are read from; the
				// results go into the activity fields login, logintosend and phone and are logged
				// here.
				String pageValChk = Pref.getValue(
						OTPVerificationActivity.this, "lastPage", "");
				String pageval = Pref.getValue(OTPVerificationActivity.this,
						"profile", "");

				Log.e("old pwd check",
						"" + Pref.getValue(OTPVerificationActivity.this,
								"passord_old_edit_phone", ""));
				Log.e("old pwd code",
						"" + Pref.getValue(OTPVerificationActivity.this,
								"passord_old_edit_phone_code", ""));

				if (pageval.equalsIgnoreCase("edited")) {
					Log.e("edited", "gayu otp");

					Log.e("pref check",
							""
									+ Pref.getValue(
											OTPVerificationActivity.this,
											"name_edit_splash", ""));

					login = Pref.getValue(OTPVerificationActivity.this,
							"name_edit_splash", "");
					logintosend = login.replace(" ", "");
				} else {

					if (pageValChk
							.equalsIgnoreCase("registration")) {
						Log.e("if OTP", "registration");
						login = Pref
								.getValue(OTPVerificationActivity.this,
										"reg_otp_fullname", "");
						logintosend = login.replace(" ", "");

					} else if (pageValChk
							.equalsIgnoreCase("registrationEmployer")) {
						Log.e("else if OTP", "registrationEmployer");
						login = Pref.getValue(
								OTPVerificationActivity.this,
								"reg_emp_otp_fullname", "");
						logintosend = login.replace(" ", "");

					} else if (pageValChk.equalsIgnoreCase("signIn")) {
						Log.e("else if OTP", "signIn");
						login = Pref.getValue(OTPVerificationActivity.this,
								"fullName", "");
						logintosend = login.replace(" ", "");

					}

				}
				if (pageValChk.equalsIgnoreCase("registration")) {
					phone = Pref.getValue(OTPVerificationActivity.this,
							"reg_otp_phn", "");

				} else if (pageValChk
						.equalsIgnoreCase("registrationEmployer")) {
					phone = Pref.getValue(OTPVerificationActivity.this,
							"reg_emp_otp_phn", "");

				} else if (pageValChk.equalsIgnoreCase("signIn")) {
					phone = Pref.getValue(OTPVerificationActivity.this,
							"sign_otp_phn", "");

				}

				Log.e("phone", "" + phone);
				Log.e("logintosend", "" + logintosend);

				// The chat account keeps the login and password it was made with, which every
				// chat login (here and at the next start) builds from the user id.
				final String setlogintosend = Pref.getValue(OTPVerificationActivity.this, "userid_Otp", "") + "tick@gmail.com";
				final String setpasswordd = Pref.getValue(OTPVerificationActivity.this, "userid_Otp", "") + "tickapp";
				Log.e("setlogintosend", "" + setlogintosend);
				// The chat user is found by the stored "QuickbloxID", with 0 when none was stored;
				// the old and new passwords are the same derived value.
				QBUser user = new QBUser();
				user.setId(Pref.getValue(OTPVerificationActivity.this,
						"QuickbloxID", 0));
				Log.e("quickid", "" + Pref.getValue(OTPVerificationActivity.this, "QuickbloxID", 0));

				user.setLogin(setlogintosend);

				user.setOldPassword(setpasswordd);

				user.setPassword(setpasswordd);
				QBUsers.updateUser(user,
						new QBEntityCallbackImpl<QBUser>() {

							@Override
							public void onSuccess(QBUser user, Bundle args) {
								Log.e("update thayu", "success");

								try {
									if (dialog1 != null) {
										if (dialog1.isShowing()) {
											dialog1.dismiss();
										}

									}
									Pref.getValue(OTPVerificationActivity.this, "", "");
									// Setting "profile" to "OTP" sends the next CreateSession into
									// its OTP branch, which rebuilds credentials from
									// "userid_Otp".
									Pref.setValue(OTPVerificationActivity.this,
											"profile", "OTP");

									// The new login and password are kept under their own keys as
									// well.
									Pref.setValue(OTPVerificationActivity.this,
											"change_number_newlogin",
											setlogintosend);
									Pref.setValue(OTPVerificationActivity.this,
											"change_number_newpwd",
											setpasswordd);

									// The confirmed number is written under each phone key the
									// flows read, so onCreate and the resend paths find it
									// whichever lastPage is set next time.
									Pref.setValue(OTPVerificationActivity.this,
											"reg_emp_otp_phn",
											phnNoAfterChange);
									Pref.setValue(OTPVerificationActivity.this,
											"reg_otp_phn", phnNoAfterChange);
									Pref.setValue(OTPVerificationActivity.this,
											"mobileNo", phnNoAfterChange);
									Pref.setValue(OTPVerificationActivity.this,
											"sign_otp_phn", phnNoAfterChange);
									Pref.setValue(OTPVerificationActivity.this,
											"MobileNumber", phnNoAfterChange);
									Pref.setValue(OTPVerificationActivity.this,
											"change_otp_phn", phnNoAfterChange);

									
									// MainActivity is opened only after the chat update succeeds;
									// on error the user stays on this screen.
									Intent i = new Intent(
											OTPVerificationActivity.this,
											MainActivity.class);
									i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									startActivity(i);
									finish();

								} catch (Exception e) {
									Log.e("", "" + e.getMessage());
								}
							}

							@Override
							public void onError(List<String> error) {
								// An update failure only dismisses the dialog and logs, so the
								// preferences keep their old numbers.
								Log.e("update na thayu", "error");
								try {
									if (dialog1 != null) {
										if (dialog1.isShowing()) {
											dialog1.dismiss();
										}
									}
								} catch (Exception e) {
									Log.e("", "" + e.getMessage());
								}
								Log.e("updated error", ""
										+ error.toString());
							}

						});

			} else if (status.equals("Failed")) {
				Toast.makeText(OTPVerificationActivity.this, erroMessage,
						Toast.LENGTH_LONG).show();

			}

		}
	}

	/**
	 * Reposts the sign-in request so the server sends a new code to the stored phone; only a
	 * "Failed" reply is shown, as a toast.
	 */
	class userSignInTask extends AsyncTask<String, String, String> {
		JSONObject json;
		ProgressDialog dialog1;
		String apikey = "YOUR_API_KEY", accesstoken, Namevalue = "",
				phn = "", devicetype = "", devicetoken = "", udid = "",
				userRole = "", userId = "", propic = "", name = "",
				qrcode = "", mailid = "", gender = "", date = "", lati = "",
				longi = "";
		String erroMessage = "";
		String status = "";
		String message = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			dialog1 = new ProgressDialog(OTPVerificationActivity.this,
					R.style.MyTheme);
			dialog1.setCancelable(false);
			dialog1.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
			dialog1.show();

		}

		@Override
		protected String doInBackground(String... args) {
			// Arguments follow the order of the sign-in resend call: key, phone, device type,
			// token, udid, latitude, longitude.
			apikey = args[0];

			phn = args[1];
			devicetype = args[2];
			devicetoken = args[3];
			udid = args[4];
			lati = args[5];
			longi = args[6];
			Log.e("phone value", "" + phn);

			UserFunctions userFunction = new UserFunctions();
			JSONObject json = userFunction.userSignInTask(apikey, phn, devicetype,
					devicetoken, udid, lati, longi);

			try {

				if (json != null) {
					if (json.getString(KEY_STATUS) != null) {

						status = json.getString(KEY_STATUS);
						message = json.getString(KEY_MESSAGE);
						Log.e("message val==>", message);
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
			try {
				if (dialog1 != null) {
					if (dialog1.isShowing()) {
						dialog1.dismiss();
					}

				}
			} catch (Exception e) {
				Log.e("dialog catch", "==>");
			}
			Log.e("change phone number", "" + phn);

			if (status.equals("Failed")) {
				Log.e("failed", "==>");
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						Toast.makeText(OTPVerificationActivity.this,
								erroMessage, Toast.LENGTH_LONG).show();

					}
				});

			}

		}

	}

	/**
	 * Asks the server to resend the code for a changed number, given the new number and the
	 * country code without its plus sign.
	 */
	class changeNumber extends AsyncTask<String, String, String> {
		JSONObject json;
		ProgressDialog dialog;
		String apikey = "YOUR_API_KEY", mobileNo = "", countryCode = "",
				accesstoken = "";
		String erroMessage = "";
		String status = "";
		String message = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			dialog = new ProgressDialog(OTPVerificationActivity.this,
					R.style.MyTheme);
			dialog.setCancelable(false);
			dialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
			dialog.show();

		}

		@Override
		protected String doInBackground(String... args) {
			apikey = args[0];
			accesstoken = args[1];
			mobileNo = args[2];
			countryCode = args[3];

			UserFunctions userFunction = new UserFunctions();
			JSONObject json = userFunction.ResendOTPAfterChangeNUmber(apikey, accesstoken,
					mobileNo, countryCode);

			try {

				if (json != null) {
					if (json.getString(KEY_STATUS) != null) {

						status = json.getString(KEY_STATUS);
						message = json.getString(KEY_MESSAGE);
						Log.e("value for msg====>", message);
						if (status.equals("True")) {
							Log.e("---->", "true");
							JSONArray jsonarray = json.getJSONArray("data");
							// Each "data" entry must hold a "category" array with at least one
							// element; the values read are discarded. If one is missing,
							// JSONException is logged and the status already read is kept.
							for (int i = 0; i < jsonarray.length(); i++) {

								jsonarray.getJSONObject(i)
										.getJSONArray("category")
										.getJSONObject(0);

							}

						} else {
							Log.e("value for msg====>", message);
							erroMessage = message;

						}

					} else {
						// A reply without a status gets this message, but onPostExecute only shows
						// a toast for "Failed".
						erroMessage = "Something went wrong";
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

			if (dialog.isShowing()) {
				dialog.dismiss();
			}

			if (status.equals("Failed")) {
				Toast.makeText(OTPVerificationActivity.this, erroMessage,
						Toast.LENGTH_LONG).show();

			}

		}

	}

	/**
	 * Reposts the employer registration so the server sends a new code; a "Failed" reply is shown
	 * as the fixed already-registered message.
	 */
	class EmployerRegistration extends AsyncTask<String, String, String> {
		JSONObject json;
		String apikey = "YOUR_API_KEY";
		String accesstoken, fullname = "", mail = "", phn = "", gender = "",
				userrole = "", lati = "", longi = "", devicetype = "",
				devicetoken = "", udid = "", code = "", photo = "",
				employerID, employerID1;
		String erroMessage = "";
		String status = "";
		String message = "";
		ProgressDialog dialog1;

		String name;
		String qrcode;
		String date;
		String photourl = "";

		int userId;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			try {
				dialog1 = new ProgressDialog(OTPVerificationActivity.this,
						R.style.MyTheme);
				dialog1.setCancelable(false);
				dialog1.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
				dialog1.show();
			} catch (Exception e) {
				Log.e("", e.getMessage());
			}

		}

		@Override
		protected String doInBackground(String... args) {
			// Arguments are read by position in the same order as userRegistrationTask: longitude
			// at index 6 and latitude at index 7.
			apikey = args[0];
			mail = args[1];
			fullname = args[2];
			phn = args[3];
			gender = args[4];
			userrole = args[5];
			longi = args[6];
			lati = args[7];
			devicetype = args[8];
			devicetoken = args[9];
			udid = args[10];
			code = args[11];
			date = args[12];
			photo = args[13];

			Log.e("values", "" + apikey);
			Log.e("values", "" + apikey);
			Log.e("values", "" + mail);
			Log.e("values", "" + fullname);
			Log.e("values", "" + phn);
			Log.e("values", "" + gender);
			Log.e("values", "" + userrole);
			Log.e("values", "" + longi);
			Log.e("values", "" + lati);
			Log.e("values", "" + devicetype);
			Log.e("values", "" + devicetoken);
			Log.e("values", "" + udid);

			UserFunctions userFunction = new UserFunctions();
			JSONObject json = userFunction.employerRegistration(apikey, mail, fullname,
					phn, gender, userrole, lati, longi, devicetype,
					devicetoken, udid, code, date, photo);

			try {
				if (json != null) {
					if (json.getString(KEY_STATUS) != null) {

						// The field keeps the status for onPostExecute, while the local status
						// with the same name reads the same key again for this check.
						this.status = json.getString(KEY_STATUS);
						String status = json.getString("status");
						Log.e("status", "===>" + status);
						String errormsg = json.getString("msg");
						Log.e("msg", "===>" + errormsg);
						if (!status.equals("True")) {
							// The server's message is only logged, and this fixed text is what the
							// failure toast shows.
							erroMessage = "Mobile number is already registered.";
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
			try {
				if (dialog1 != null) {
					if (dialog1.isShowing()) {
						dialog1.dismiss();
					}
				}
			} catch (Exception e) {
				Log.e("", "" + e.getMessage());
			}

			if (status.equals("Failed")) {
				Toast.makeText(OTPVerificationActivity.this, erroMessage,
						Toast.LENGTH_LONG).show();
			}

		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_otpverification, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// The settings item is consumed without any action.
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Hides the soft keyboard for the window that holds the given view; flag 0 adds no conditions
	 * to hiding it.
	 */
	public static void hideSoftKeyboard(Activity activity, View view) {
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Activity.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
	}

	@Override
	public void onBackPressed() {

		try {

			checkval = Pref.getValue(OTPVerificationActivity.this,
					"otp_page", "");

			if (checkval.equalsIgnoreCase("change_number")) {
				Intent i = new Intent(OTPVerificationActivity.this,
						ChaneNumberActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);
				finish();
			} else {
				Intent i = new Intent(OTPVerificationActivity.this,
						SignInActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);
				finish();
			}

		} catch (Exception e) {
			Log.e("Exception in backPressed", e.toString());
		}
	}
}
