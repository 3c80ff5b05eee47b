/*
 * Checks an employer sign-up form and submits it. onCreate sets up a custom action bar and records
 * the form's timestamp, ANDROID_ID and role. It also wires the photo pickers, the country-code
 * spinner and the next and back buttons. The spinner listener keeps selectedCode and countryCode
 * current, and onActivityResult keeps the scaled photo in bitmap; the next button reads both when
 * it starts employerRegistrationTask. The task posts off the main thread. On success it writes the
 * reply and the submitted fields to preferences, then hands over to OTPVerificationActivity. Back
 * always returns to the sign-in chooser.
 */
package com.ellalin.tick;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Employer registration, the employer twin of RegistrationActivity: posts the form to
 * registerEmployer and, on "True", stores what the code screen (and its resend) needs, then opens
 * OTP verification.
 */
public class registrationEmployerActivity extends ActionBarActivity implements AdapterView.OnItemSelectedListener {
	/**
	 * Key of the status field in the JSON reply.
	 */
	public static String KEY_STATUS = "status";
	/**
	 * Request code that ties onActivityResult to the gallery pick started from this screen.
	 */
	public static final int PICK_PHOTO = 2;

	EditText et_name, et_phone, et_email;
	RadioGroup radiogroup;
	ImageView img_user, img_default;
	Spinner spinner;
	Bitmap bitmap;
	ConnectionDetector cd;
	/**
	 * selectedCode and countryCode stay null until the spinner reports its first selection.
	 */
	String value, android_id, device_token, selectedCode, countryCode, dt;

	/**
	 * Every entry starts with "+": onItemSelected drops that one character for the country code.
	 */
	private String[] countryCodes = { "+91", "+1" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registration_employer);

		LayoutInflater mInflater = LayoutInflater.from(this);
		LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
		View mCustomView = mInflater.inflate(R.layout.customactionbar, null);
		mCustomView.setLayoutParams(layout);

		getSupportActionBar().setCustomView(mCustomView);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setElevation(0);

		// In the support action bar the custom view's parent is a Toolbar. Zeroing its content
		// insets lets the custom view reach both edges of the bar.
		Toolbar parent = (Toolbar) mCustomView.getParent();
		parent.setContentInsetsAbsolute(0, 0);

		((TextView) findViewById(R.id.txt_myimages)).setText("Register");
		RelativeLayout re_next = (RelativeLayout) findViewById(R.id.re_next);
		RelativeLayout re_back = (RelativeLayout) findViewById(R.id.re_back);

		// The registration time is taken once, when the form opens, as RegistrationActivity does.
		dt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		// Sent as the device id (udid) and stored for the code screen.
		android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		// "switchPage" holds "employer" here (set by the chooser) and is sent as the user role.
		value = Pref.getValue(this, "switchPage", "");
		cd = new ConnectionDetector(this);

		et_name = (EditText) findViewById(R.id.txt_name);
		et_phone = (EditText) findViewById(R.id.txt_phone);
		et_email = (EditText) findViewById(R.id.txt_email);
		radiogroup = (RadioGroup) findViewById(R.id.radioSex);
		img_user = (ImageView) findViewById(R.id.image);
		img_default = (ImageView) findViewById(R.id.image_default);

		// Both the placeholder and the chosen photo open the gallery, so a picked photo can be
		// replaced.
		View.OnClickListener pick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
						PICK_PHOTO);
			}
		};
		img_default.setOnClickListener(pick);
		img_user.setOnClickListener(pick);

		spinner = (Spinner) findViewById(R.id.spinner1);
		// simple_spinner_item shows each entry as written, with its "+".
		ArrayAdapter<String> codeAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, countryCodes);
		codeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(codeAdapter);
		spinner.setOnItemSelectedListener(this);

		if (!cd.isConnectingToInternet()) {
			Toast.makeText(this, "Check your internet connection", Toast.LENGTH_LONG).show();
		}

		re_next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hideSoftKeyboard(registrationEmployerActivity.this, v);
				String nm = et_name.getText().toString();
				String mail = et_email.getText().toString();
				String phone1 = et_phone.getText().toString();
				// The phone number is sent with its dial code; for example, "+91" and "0123456789"
				// give "+910123456789".
				String phone = selectedCode + phone1;
				String emailPattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+";
				// The checked gender button's label text is what is sent as gender.
				RadioButton radiobutton = (RadioButton) findViewById(radiogroup.getCheckedRadioButtonId());
				String radio1 = radiobutton.getText().toString();

				// Checks run in this order and only the first failure is shown. Name length is
				// counted in chars, so 4 to 50 characters pass.
				if (nm.isEmpty()) {
					Toast.makeText(registrationEmployerActivity.this, "Enter Full Name", Toast.LENGTH_LONG).show();
				} else if (nm.length() <= 3) {
					Toast.makeText(registrationEmployerActivity.this, "Full Name must be more than three characters",
							Toast.LENGTH_LONG).show();
				} else if (nm.length() > 50) {
					Toast.makeText(registrationEmployerActivity.this, "Full Name must be not more than 50 characters",
							Toast.LENGTH_LONG).show();
				} else if (phone1.length() != 10) {
					Toast.makeText(registrationEmployerActivity.this, "Enter phone number of 10 digits",
							Toast.LENGTH_LONG).show();
				} else if (!cd.isConnectingToInternet()) {
					Toast.makeText(registrationEmployerActivity.this, "Check your net connection", Toast.LENGTH_LONG)
							.show();
				} else if (!mail.isEmpty() && !mail.matches(emailPattern)) {
					// E-mail is optional; a non-empty one must match the pattern.
					Toast.makeText(registrationEmployerActivity.this, "Invalid email-id", Toast.LENGTH_LONG).show();
				} else {
					// With no picked photo, an empty string is sent in place of the Base64 image.
					String imageKey = bitmap == null ? "" : ImageBase64.encodeTobase64(bitmap);
					// "regId" is read at submit time, so a token stored after the form opened is
					// still sent.
					device_token = Pref.getValue(registrationEmployerActivity.this, "regId", "");
					// Same 14 positional arguments as RegistrationActivity: key, mail, name, phone
					// with code, gender, role, longitude "0", latitude "0", device type, token,
					// ANDROID_ID, dial code without "+", timestamp, Base64 photo.
					new employerRegistrationTask().execute("YOUR_API_KEY", mail, nm, phone, radio1, value, "0", "0",
							"Android", device_token, android_id, countryCode, dt, imageKey);
				}
			}
		});

		re_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	@Override
	public void onItemSelected(AdapterView<?> parentView, View selectedView, int position, long id) {
		selectedCode = (String) spinner.getSelectedItem();
		// Drops the "+"; for example, "+91" becomes "91".
		countryCode = selectedCode.substring(1);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parentView) {

	}

	/**
	 * The picked gallery image, scaled to 250 px wide, becomes the photo that is uploaded.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or any other request code leaves the current photo as it was.
		if (requestCode == PICK_PHOTO && resultCode == RESULT_OK) {
			try {
				Bitmap photo = BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData()));
				// Height is scaled to keep the aspect ratio using integer division; for example,
				// 1000x750 becomes 250x187 because 187500 / 1000 is truncated.
				bitmap = Bitmap.createScaledBitmap(photo, 250, 250 * photo.getHeight() / photo.getWidth(), true);
				img_user.setImageBitmap(bitmap);
				img_user.setVisibility(View.VISIBLE);
				img_default.setVisibility(View.GONE);
			} catch (Exception e) {
				// Any failure, including an image that cannot be decoded, keeps the previous photo
				// and is only logged.
				Log.e("pick photo", "" + e.getMessage());
			}
		}
	}

	/**
	 * The activity supplies only the input method service; the view supplies the window whose
	 * keyboard is hidden.
	 */
	public static void hideSoftKeyboard(Activity activity, View view) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
	}

	@Override
	public void onBackPressed() {
		// Pref.setValue commits synchronously, so "back" is already saved when the chooser starts.
		Pref.setValue(registrationEmployerActivity.this, "back", "signin");
		Intent intent = new Intent(registrationEmployerActivity.this, SignIn_RegistrationActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	/**
	 * Posts the registration to registerEmployer. On "True" it stores the account and the sent
	 * values (the code screen resends them) and opens OTP verification.
	 */
	class employerRegistrationTask extends AsyncTask<String, String, String> {
		ProgressDialog dialog1;
		String erroMessage = "", status = "";
		/**
		 * These fields keep the submitted values after doInBackground, so onPostExecute can store
		 * them on the main thread.
		 */
		String apikey, mail, fullname, phn, gender, userrole, longi, lati, devicetype, devicetoken, udid, code, date,
				photo;
		/**
		 * Both stay empty unless the status is "True"; optString also yields an empty string for a
		 * missing key.
		 */
		String userId = "", propic = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog1 = new ProgressDialog(registrationEmployerActivity.this, R.style.MyTheme);
			dialog1.setCancelable(false);
			dialog1.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
			dialog1.show();
		}

		@Override
		protected String doInBackground(String... args) {
			// Indices must match the execute call in the next button's handler; moving a value
			// there changes what every preference below holds.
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

			UserFunctions userFunction = new UserFunctions();
			// Latitude goes before longitude, as in RegistrationActivity and the code screen's resend.
			JSONObject json = userFunction.employerRegistration(apikey, mail, fullname, phn, gender, userrole, lati,
					longi, devicetype, devicetoken, udid, code, date, photo);

			try {
				if (json != null) {
					status = json.getString(KEY_STATUS);
					if (status.equals("True")) {
						// Only the first element of "data" is read.
						JSONObject mJsonObject = json.getJSONArray("data").getJSONObject(0);
						userId = mJsonObject.optString("id");
						// The server's mobileNo is what validateUser will be sent.
						phn = mJsonObject.optString("mobileNo");
						propic = mJsonObject.optString("profilePic");
					} else {
						// Any status other than "True" gets this fixed text, whatever the server
						// sent.
						erroMessage = "Mobile number is already registered.";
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

			// Besides closing the dialog, only "True" and "Failed" do anything. An empty status,
			// left when no JSON arrived, shows nothing.
			if (status.equals("True")) {
				// The reg_emp_otp_* keys hold the values as posted, except phn, which by now is
				// the server's mobileNo.
				Pref.setValue(registrationEmployerActivity.this, "reg_emp_otp_mail", mail);
				Pref.setValue(registrationEmployerActivity.this, "reg_emp_otp_fullname", fullname);
				Pref.setValue(registrationEmployerActivity.this, "reg_emp_otp_phn", phn);
				Pref.setValue(registrationEmployerActivity.this, "reg_emp_otp_gender", gender);
				Pref.setValue(registrationEmployerActivity.this, "reg_emp_otp_userrole", userrole);
				Pref.setValue(registrationEmployerActivity.this, "reg_emp_otp_longi", longi);
				Pref.setValue(registrationEmployerActivity.this, "reg_emp_otp_lati", lati);
				Pref.setValue(registrationEmployerActivity.this, "reg_emp_otp_devicetoken", devicetoken);
				Pref.setValue(registrationEmployerActivity.this, "reg_emp_otp_udid", udid);
				Pref.setValue(registrationEmployerActivity.this, "reg_emp_otp_code", code);
				Pref.setValue(registrationEmployerActivity.this, "reg_emp_otp_photo", photo);

				// Tick_listofEmployeeActivity reads employerid when "lastPage" is
				// "registrationEmployer", which is also written below.
				Pref.setValue(registrationEmployerActivity.this, "employerid", userId);
				Pref.setValue(registrationEmployerActivity.this, "mobileNoEmployer", phn);
				Pref.setValue(registrationEmployerActivity.this, "code_phn", code);
				Pref.setValue(registrationEmployerActivity.this, "photourl", propic);
				Pref.setValue(registrationEmployerActivity.this, "fullName", fullname);
				Pref.setValue(registrationEmployerActivity.this, "mail", mail);
				Pref.setValue(registrationEmployerActivity.this, "gender", gender);
				// Holds the number as typed, without the dial code, unlike phn.
				Pref.setValue(registrationEmployerActivity.this, "otp_cut_mob", et_phone.getText().toString());
				Pref.setValue(registrationEmployerActivity.this, "lastemployer", "registrationEmployer");
				Pref.setValue(registrationEmployerActivity.this, "lastPage", "registrationEmployer");
				Pref.setValue(registrationEmployerActivity.this, "otp", "reg");
				Pref.setValue(registrationEmployerActivity.this, "otp_page", "registration_employer");

				// Clear-top, new-task and finish together keep this form off the back stack once
				// the code screen opens.
				Intent i = new Intent(registrationEmployerActivity.this, OTPVerificationActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);
				finish();
			} else if (status.equals("Failed")) {
				Toast.makeText(registrationEmployerActivity.this, erroMessage, Toast.LENGTH_LONG).show();
			}
		}
	}
}
