/*
 * Shows a splash screen for three seconds and then opens the main screen when the stored
 * "otp_verification" flag reads "success", or the introduction screen otherwise. While the timer
 * runs, onCreate stores the app version code. When Play services and a connection are present and
 * no regId is stored, it also registers for GCM push in the background, and it configures
 * QuickBlox. For verified users it opens a QuickBlox session: with no stored QuickbloxID it goes
 * through CreateSession1, which may sign the user up first, and otherwise through CreateSession,
 * which logs straight into chat. Every path rebuilds the QBUser from preference keys chosen by the
 * "profile" and "lastPage" values into shared fields, and loginToChat reads its credentials from
 * those fields. After a sign-up, updateChatId sends the new QuickBlox id to the app's backend.
 */
package com.ellalin.tick;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.quickblox.auth.QBAuth;
import com.quickblox.auth.model.QBSession;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.QBEntityCallbackImpl;
import com.quickblox.core.QBSettings;
import com.quickblox.core.exception.BaseServiceException;
import com.quickblox.core.server.BaseService;
import com.quickblox.users.QBUsers;
import com.quickblox.users.model.QBUser;

import core.ChatService;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends Activity {

	String regId = "", fullname;
	/**
	 * Stored QuickbloxID read in onCreate; 0 means no QuickBlox account is recorded yet, which
	 * selects CreateSession1 over CreateSession.
	 */
	int idToCheck;
	String TAG = "splashActivity";
	ConnectionDetector cd;
	/**
	 * Sender id passed to gcm.register in registerInBackground.
	 */
	protected String SENDER_ID = "YOUR_GCM_SENDER_ID";
	/**
	 * Request code given to the Play services resolution dialog in checkPlayServices.
	 */
	private final static int PLAY_SERVICES_RESOLUTION_REQUEST = 1000;
	/**
	 * GCM registration id, loaded from the class-named preferences or set by gcm.register; it
	 * stays null until one of those runs.
	 */
	private String regid = null;
	public static final String PROPERTY_REG_ID = "registration_id";
	private Context context;
	/**
	 * Key under which onCreate stores the version code through Pref, and under which
	 * getRegistrationId reads a version from the class-named preferences.
	 */
	private static final String PROPERTY_APP_VERSION = "appVersion";
	public GoogleCloudMessaging gcm = null;
	/**
	 * Working values that the session callbacks fill from preferences; logintosend1 and pwd are
	 * the credentials that loginToChat actually sends.
	 */
	String login, logintosend, logintosend1,id1,name,phone,pic,pwd,page;
	TextView lblMessage;
	Dialog dialog;
	/**
	 * user1 is the QBUser built by the session callbacks; it is what the sign-up methods register,
	 * whatever argument they receive.
	 */
	QBUser user1, user;
	private String userId;

	// Splash screen timer
	private static int SPLASH_TIME_OUT = 3000;
	/**
	 * JSON keys that updateChatId reads from the backend response.
	 */
	public static String KEY_STATUS = "status";
	public static String KEY_MESSAGE = "msg";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		// Kept so the GCM background task, which finishes after onCreate returns, still has a
		// Context.
		context = this;
		PackageInfo pInfo = null;

		// The version code is written through Pref under the appVersion key; a lookup failure for
		// this app's own package is only printed.
		try {
			pInfo = this.getPackageManager().getPackageInfo(getPackageName(), 0);
			int verCode = pInfo.versionCode;
			Pref.setValue(this, PROPERTY_APP_VERSION, verCode);
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		String versionName = pInfo.versionName;
	
		setContentView(R.layout.activity_splash);
		cd = new ConnectionDetector(SplashActivity.this);
		
		// The && short-circuits, so connectivity is checked only when Play services are usable;
		// checkPlayServices may itself show a dialog or finish the activity.
		if (checkPlayServices() && cd.isConnectingToInternet()) {

			gcm = GoogleCloudMessaging.getInstance(this);
			// GCM registration is attempted only when no regId is stored through Pref, and then
			// only if the class-named preferences also give an empty id for the current version.
			if (Pref.getValue(context, "regId", "").equals("")) {
				regid = getRegistrationId(context);
				if (regid.isEmpty()) {
					registerInBackground();
				}
			}
		}
		// permitAll lifts every StrictMode thread check, so blocking network calls made on the
		// main thread do not throw NetworkOnMainThreadException.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		// QuickBlox must be configured here, before the createSession calls below use it.
		QBSettings.getInstance().fastConfigInit("YOUR_QB_APP_ID", "YOUR_QB_AUTH_KEY", "YOUR_QB_AUTH_SECRET");

		// The same flag decides both whether a chat session is opened now and where the timer
		// sends the user.
		String value = Pref.getValue(this, "otp_verification", "");

	try {
			if (value.equalsIgnoreCase("success")) {
					idToCheck = Pref.getValue(this, "QuickbloxID", 0);
					if (idToCheck == 0) {
				
						
						CreateSession1();
						

						Log.e("Session", "New Session");
					} else {
						CreateSession();

						Log.e("Session", "Old Session");
					}
				}
			} 

		catch (Exception e) {
			
			// Any exception from the session setup is only logged, so the navigation timer below
			// is still scheduled.
			Log.e("exception raised", "" + e.getMessage());
		}

		// The timer does not wait for the QuickBlox callbacks; it rereads the flag when it fires,
		// three seconds later.
		new Handler().postDelayed(new Runnable() {

			/*
			 * Showing splash screen with a timer.
			 */

			@Override
			public void run() {
				// This method will be executed once the timer is over

				if (Pref.getValue(SplashActivity.this, "otp_verification", "").equalsIgnoreCase("success")) {

					Intent i = new Intent(SplashActivity.this, MainActivity.class);
					// CLEAR_TOP with NEW_TASK and then finish() removes the splash from the back
					// stack, so Back does not return to it.
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(i);
					finish();
				}

				else {
					Intent i = new Intent(SplashActivity.this, introduction_screen.class);
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(i);
					finish();

				}

			}
		}, SPLASH_TIME_OUT);

	}

	/**
	 * Opens a QuickBlox session and then builds the chat user from stored values. Both the success
	 * and the error callback end in the same choice: sign up when "OldUserSignUp" is not "done",
	 * otherwise log into chat. A failed session therefore still leads to sign-up or login.
	 */
	public void CreateSession1() {

		QBAuth.createSession(user, new QBEntityCallbackImpl<QBSession>() {
			@Override
			public void onSuccess(QBSession session, Bundle params) {
				Log.e("create session1", "success go for sign in");

				String token = "";
				try {
					// The token is only logged as present or absent; it is not used afterwards.
					token = BaseService.getBaseService().getToken();
					Log.e("token", "" + (token != null));
				} catch (BaseServiceException e1) {
					e1.printStackTrace();
				}

				
	
				// "lastPage" names the flow the user came through and picks which preference keys
				// supply the name and picture.
				String pageValChk = Pref.getValue(SplashActivity.this, "lastPage", "");

				String pageval = Pref.getValue(SplashActivity.this, "profile", "");

				// An "edited" profile takes precedence over lastPage and supplies the name and
				// picture saved by the profile editor.
				if (pageval.equalsIgnoreCase("edited")) {
					pic = Pref.getValue(SplashActivity.this, "pic_edit_splash", "");
					fullname = Pref.getValue(SplashActivity.this, "name_edit_splash", "");
					userId = Pref.getValue(SplashActivity.this, "userid_Otp", "");
					// Credentials come from userid_Otp: the password is the id followed by a fixed
					// suffix, and the login and email are the id followed by a fixed mail-style
					// suffix, so id "57" always yields the same pair.
					pwd = userId + "tickapp";
					logintosend1 = userId + "tick@gmail.com";
					user1 = new QBUser(logintosend1, pwd);
						user1.setEmail(logintosend1);
						user1.setFullName(fullname);
						user1.setPassword(pwd);
						user1.setCustomData(pic);
						// "OldUserSignUp" becomes "done" only in SignupUserCreateSession1 after a
						// successful sign-up, so that sign-up runs at most once per stored flag.
						String c_status = Pref.getValue(SplashActivity.this, "OldUserSignUp", "");
						if(c_status.equalsIgnoreCase("done")){
							loginToChat(user1);
							
						}else{
							SignupUserCreateSession1(user1);
						}
			

				} else {

					// If lastPage matches none of the three values, the fields keep what they held
					// before, which is null on a fresh activity, and the QBUser is built from
					// those.
					if (pageValChk.equalsIgnoreCase("registration")) {
						login = Pref.getValue(SplashActivity.this, "reg_otp_fullname", "");
						// Strips spaces from the stored name, e.g. "Ann Lee" becomes "AnnLee".
						logintosend = login.replace(" ", "");
						phone = Pref.getValue(SplashActivity.this, "otp_cut_mob", "");

						userId = Pref.getValue(SplashActivity.this, "userid_Otp", "");

						pwd = userId + "tickapp";
						logintosend1 = userId + "tick@gmail.com";
						fullname = Pref.getValue(SplashActivity.this, "reg_otp_fullname", "");
						pic = Pref.getValue(SplashActivity.this, "profilePic", "");

					} else if (pageValChk.equalsIgnoreCase("registrationEmployer")) {
						login = Pref.getValue(SplashActivity.this, "reg_emp_otp_fullname", "");
						logintosend = login.replace(" ", "");
						phone = Pref.getValue(SplashActivity.this, "otp_cut_mob", "");

						fullname = Pref.getValue(SplashActivity.this, "reg_emp_otp_fullname", "");
						pic = Pref.getValue(SplashActivity.this, "photourl", "");

						userId = Pref.getValue(SplashActivity.this, "userid_Otp", "");

						pwd = userId + "tickapp";
						logintosend1 = userId + "tick@gmail.com";

					} else if (pageValChk.equalsIgnoreCase("signIn")) {
						login = Pref.getValue(SplashActivity.this, "fullName", "");
						logintosend = login.replace(" ", "");
						phone = Pref.getValue(SplashActivity.this, "otp_cut_mob", "");
						fullname = Pref.getValue(SplashActivity.this, "fullName", "");
						pic = Pref.getValue(SplashActivity.this, "profilePic", "");
						userId = Pref.getValue(SplashActivity.this, "userid_Otp", "");
						pwd = userId + "tickapp";
						logintosend1 = userId + "tick@gmail.com";

					}
					user1 = new QBUser(logintosend1, pwd);
					user1.setEmail(logintosend1);
					user1.setFullName(fullname);
					user1.setPassword(pwd);
					user1.setCustomData(pic);
					String c_status = Pref.getValue(SplashActivity.this, "OldUserSignUp", "");
					if(c_status.equalsIgnoreCase("done")){
						
						loginToChat(user1);
					
						
					}else{
						SignupUserCreateSession1(user1);
					}
		
				}

			}

			@Override
			public void onError(List<String> errors) {
				Log.e("CreateSession", "" + errors);

			
				Log.e("CreateSession1 error", "quickblox id 0");

				// Rebuilds the same credentials as onSuccess, so the sign-up or login below runs
				// without a session from this call.
				String pageValChk = Pref.getValue(SplashActivity.this, "lastPage", "");
				String pageval = Pref.getValue(SplashActivity.this, "profile", "");

				if (pageval.equalsIgnoreCase("edited")) {
					pic = Pref.getValue(SplashActivity.this, "pic_edit_splash", "");
					fullname = Pref.getValue(SplashActivity.this, "name_edit_splash", "");
					userId = Pref.getValue(SplashActivity.this, "userid_Otp", "");
					pwd = userId + "tickapp";
					logintosend1 = userId + "tick@gmail.com";
				} else {
					Log.e("edited not logs", "dev");
					if (pageValChk.equalsIgnoreCase("registration")) {
						login = Pref.getValue(SplashActivity.this, "reg_otp_fullname", "");
						logintosend = login.replace(" ", "");
						phone = Pref.getValue(SplashActivity.this, "otp_cut_mob", "");
						fullname = Pref.getValue(SplashActivity.this, "reg_otp_fullname", "");
						pic = Pref.getValue(SplashActivity.this, "profilePic", "");
						userId = Pref.getValue(SplashActivity.this, "userid_Otp", "");
						pwd = userId + "tickapp";
						logintosend1 = userId + "tick@gmail.com";
					} else if (pageValChk.equalsIgnoreCase("registrationEmployer")) {
						login = Pref.getValue(SplashActivity.this, "reg_emp_otp_fullname", "");
						logintosend = login.replace(" ", "");
						phone = Pref.getValue(SplashActivity.this, "otp_cut_mob", "");
						fullname = Pref.getValue(SplashActivity.this, "reg_emp_otp_fullname", "");
						pic = Pref.getValue(SplashActivity.this, "photourl", "");
						userId = Pref.getValue(SplashActivity.this, "userid_Otp", "");
						pwd = userId + "tickapp";
						logintosend1 = userId + "tick@gmail.com";

					} else if (pageValChk.equalsIgnoreCase("signIn")) {
						login = Pref.getValue(SplashActivity.this, "fullName", "");
						logintosend = login.replace(" ", "");
						phone = Pref.getValue(SplashActivity.this, "otp_cut_mob", "");
						fullname = Pref.getValue(SplashActivity.this, "fullName", "");
						pic = Pref.getValue(SplashActivity.this, "profilePic", "");
						userId = Pref.getValue(SplashActivity.this, "userid_Otp", "");
						pwd = userId + "tickapp";
						logintosend1 = userId + "tick@gmail.com";

					}
				}
				user1 = new QBUser(logintosend1, pwd);
				user1.setEmail(logintosend1);
				user1.setFullName(fullname);
				user1.setPassword(pwd);
				user1.setCustomData(pic);

				String c_status = Pref.getValue(SplashActivity.this, "OldUserSignUp", "");
				if(c_status.equalsIgnoreCase("done")){
					
					loginToChat(user1);
				
					
				}else{
					SignupUserCreateSession1(user1);
				}
			}
		});

	}

	/**
	 * Sends the QuickBlox id with the app's own user id to the backend through
	 * UserFunctions.updatechatid, and shows a progress dialog while the request runs. The execute
	 * arguments are, in order: api key, access token, QuickBlox id and app user id.
	 */
	class updateChatId extends AsyncTask<String, String, String> {

		JSONObject json;
		/**
		 * status and message come from the response; erroMessage is what doInBackground returns.
		 */
		String erroMessage = "", status = "", message = "";

		String apikey = "YOUR_API_KEY", quickbloxid = "",id="", accesstoken = "YOUR_ACCESS_TOKEN";
		ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try {
				// The dialog cannot be cancelled; any exception while showing it is swallowed, so
				// the request still runs.
				dialog = new ProgressDialog(SplashActivity.this, R.style.MyTheme);
				dialog.setCancelable(false);
				dialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
				dialog.show();
			} catch (Exception exception) {
			}
		}

		@Override
		protected String doInBackground(String... args) {
			// Needs at least four arguments; fewer throw ArrayIndexOutOfBoundsException.
			apikey = args[0];
			accesstoken = args[1];
			quickbloxid = args[2];
			id = args[3];
			UserFunctions userFunction = new UserFunctions();
			// This local json shadows the field of the same name.
			JSONObject json = userFunction.updatechatid(apikey, accesstoken, quickbloxid, id);
			try {
				if (json != null) {
					// Status "True" leaves erroMessage empty, any other status copies the msg
					// value, and a null response sets a fixed text. A missing key throws
					// JSONException, which leaves erroMessage unchanged.
					if (json.getString(KEY_STATUS) != null) {
						status = json.getString(KEY_STATUS);
						message = json.getString(KEY_MESSAGE);
						if (status.equals("True")) {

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

			return erroMessage;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {

				// Wrapped in try because the activity may already be gone: the splash finishes
				// itself after three seconds.
				if (dialog.isShowing())
					dialog.dismiss();
			} catch (Exception exception) {
				Log.e("dialog catch", "==>");
			}
			// Only status exactly "Failed" shows a toast; other non-"True" statuses end silently.
			if (status.equals("Failed")) {
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(SplashActivity.this, erroMessage, Toast.LENGTH_LONG).show();
					}
				});
			}
		}
	}
	/**
	 * Opens a session for a user who already has a QuickbloxID and logs into chat without a
	 * sign-up step. On failure it retries with a session created without a user, and on that
	 * second success it rebuilds the credentials and logs in. If the retry also fails, it shows an
	 * alert.
	 */
	public void CreateSession() {
		QBAuth.createSession(user, new QBEntityCallbackImpl<QBSession>() {
			@Override
			public void onSuccess(QBSession session, Bundle params) {
         Log.e("create session", "success");
         String token = "";
         try {
             token = BaseService.getBaseService().getToken();
             Log.e("token", "" + (token != null));
         } catch (BaseServiceException e1) {
             e1.printStackTrace();
         }

	
				String pageValChk = Pref.getValue(SplashActivity.this, "lastPage", "");

				String pageval = Pref.getValue(SplashActivity.this, "profile", "");

				if (pageval.equalsIgnoreCase("edited")) {
					userId = Pref.getValue(SplashActivity.this, "userid_Otp", "");
					pwd = userId + "tickapp";
					logintosend1 = userId + "tick@gmail.com";
					pic = Pref.getValue(SplashActivity.this, "pic_edit_splash", "");
					fullname = Pref.getValue(SplashActivity.this, "name_edit_splash", "");
					user1 = new QBUser(logintosend1, pwd);
					user1.setEmail(logintosend1);
					user1.setFullName(fullname);
					user1.setPassword(pwd);
					user1.setCustomData(pic);
					
					loginToChat(user1);

				} else {
					// Profile "OTP" sets only the credentials; the name and picture for it come
					// from the second lastPage chain below.
					if (pageval.equalsIgnoreCase("OTP")) {
						userId = Pref.getValue(SplashActivity.this, "userid_Otp", "");
						pwd = userId + "tickapp";
						logintosend1 = userId + "tick@gmail.com";
					} else if (pageValChk.equalsIgnoreCase("registration")) {
						login = Pref.getValue(SplashActivity.this, "reg_otp_fullname", "");

						logintosend = login.replace(" ", "");
						// The phone values read in this chain are overwritten from "otp_cut_mob"
						// by the second chain when lastPage matches.
						phone = Pref.getValue(SplashActivity.this, "reg_otp_phn", "");

						userId = Pref.getValue(SplashActivity.this, "userid_Otp", "");
						pwd = userId + "tickapp";
						logintosend1 = userId + "tick@gmail.com";

					} else if (pageValChk.equalsIgnoreCase("registrationEmployer")) {
						login = Pref.getValue(SplashActivity.this, "reg_emp_otp_fullname", "");
						logintosend = login.replace(" ", "");
						phone = Pref.getValue(SplashActivity.this, "reg_emp_otp_phn", "");

						userId = Pref.getValue(SplashActivity.this, "userid_Otp", "");
						pwd = userId + "tickapp";
						logintosend1 = userId + "tick@gmail.com";

					} else if (pageValChk.equalsIgnoreCase("signIn")) {
						login = Pref.getValue(SplashActivity.this, "fullName", "");
						logintosend = login.replace(" ", "");
						phone = Pref.getValue(SplashActivity.this, "sign_otp_phn", "");
						userId = Pref.getValue(SplashActivity.this, "userid_Otp", "");
						pwd = userId + "tickapp";
						logintosend1 = userId + "tick@gmail.com";
					}
					// Second pass over lastPage: the chain above fixes the credentials, and this
					// one fills the display name and picture.
					if (pageValChk.equalsIgnoreCase("registration")) {
						login = Pref.getValue(SplashActivity.this, "reg_otp_fullname", "");
						phone = Pref.getValue(SplashActivity.this, "otp_cut_mob", "");
						fullname = Pref.getValue(SplashActivity.this, "reg_otp_fullname", "");
						pic = Pref.getValue(SplashActivity.this, "profilePic", "");
					} else if (pageValChk.equalsIgnoreCase("registrationEmployer")) {
						login = Pref.getValue(SplashActivity.this, "reg_emp_otp_fullname", "");
						phone = Pref.getValue(SplashActivity.this, "otp_cut_mob", "");
						fullname = Pref.getValue(SplashActivity.this, "reg_emp_otp_fullname", "");
						pic = Pref.getValue(SplashActivity.this, "photourl", "");

					} else if (pageValChk.equalsIgnoreCase("signIn")) {
						login = Pref.getValue(SplashActivity.this, "fullName", "");
						phone = Pref.getValue(SplashActivity.this, "otp_cut_mob", "");
						fullname = Pref.getValue(SplashActivity.this, "fullName", "");
						pic = Pref.getValue(SplashActivity.this, "profilePic", "");

					}
					Log.e("final values", "email" + logintosend1);
					Log.e("final values", "name " + fullname);
					Log.e("final values", "pic" + pic);
					user1 = new QBUser(logintosend1, pwd);
					user1.setEmail(logintosend1);
					user1.setFullName(fullname);
					user1.setPassword(pwd);
					user1.setCustomData(pic);
					
					loginToChat(user1);
				}
				Log.e("CreateSession", "Success");

			}

			@Override
			public void onError(List<String> errors) {
				Log.e("CreateSession", "" + errors);

				String token = "";
				try {
					token = BaseService.getBaseService().getToken();
					Log.e("token", "" + (token != null));
				} catch (BaseServiceException e1) {
					e1.printStackTrace();
				}
				// Retry without a user argument, so the session is not tied to user credentials.
				QBAuth.createSession(new QBEntityCallbackImpl<QBSession>() {
					@Override
					public void onSuccess(QBSession session, Bundle params) {
						String pageValChk = Pref.getValue(SplashActivity.this, "lastPage", "");

						String pageval = Pref.getValue(SplashActivity.this, "profile", "");

						// In this retry, the edited check and the lastPage values form one chain;
						// profile "OTP" has no branch of its own here.
						if (pageval.equalsIgnoreCase("edited")) {
							pic = Pref.getValue(SplashActivity.this, "pic_edit_splash", "");
							fullname = Pref.getValue(SplashActivity.this, "name_edit_splash", "");
							userId = Pref.getValue(SplashActivity.this, "userid_Otp", "");
							pwd = userId + "tickapp";
							logintosend1 = userId + "tick@gmail.com";
						} else if (pageValChk.equalsIgnoreCase("registration")) {
							login = Pref.getValue(SplashActivity.this, "reg_otp_fullname", "");
							logintosend = login.replace(" ", "");
							phone = Pref.getValue(SplashActivity.this, "otp_cut_mob", "");

							userId = Pref.getValue(SplashActivity.this, "userid_Otp", "");

							pwd = userId + "tickapp";
							logintosend1 = userId + "tick@gmail.com";
							fullname = Pref.getValue(SplashActivity.this, "reg_otp_fullname", "");
							pic = Pref.getValue(SplashActivity.this, "profilePic", "");
						
						} else if (pageValChk.equalsIgnoreCase("registrationEmployer")) {
							login = Pref.getValue(SplashActivity.this, "reg_emp_otp_fullname", "");
							logintosend = login.replace(" ", "");
							phone = Pref.getValue(SplashActivity.this, "otp_cut_mob", "");

							fullname = Pref.getValue(SplashActivity.this, "reg_emp_otp_fullname", "");
							pic = Pref.getValue(SplashActivity.this, "photourl", "");

							userId = Pref.getValue(SplashActivity.this, "userid_Otp", "");

							pwd = userId + "tickapp";
							logintosend1 = userId + "tick@gmail.com";

						} else if (pageValChk.equalsIgnoreCase("signIn")) {
							login = Pref.getValue(SplashActivity.this, "fullName", "");
							logintosend = login.replace(" ", "");
							phone = Pref.getValue(SplashActivity.this, "otp_cut_mob", "");
							fullname = Pref.getValue(SplashActivity.this, "fullName", "");
							pic = Pref.getValue(SplashActivity.this, "profilePic", "");
							userId = Pref.getValue(SplashActivity.this, "userid_Otp", "");
							pwd = userId + "tickapp";
							logintosend1 = userId + "tick@gmail.com";
					
						}
						user1 = new QBUser(logintosend1, pwd);
						user1.setEmail(logintosend1);
						user1.setFullName(fullname);
						user1.setPassword(pwd);
						user1.setCustomData(pic);
						loginToChat(user1);

					}

					@Override
					public void onError(List<String> errors) {
						// error
						try {
							// Shows the error list from the retry in an alert instead of leaving
							// the user waiting.
							final AlertDialog.Builder dialog = new AlertDialog.Builder(SplashActivity.this);
							dialog.setMessage("create session errors: " + errors).create().show();
						} catch (Exception e) {
							Log.e("exception ", "" + e.toString());
						}

					}

				});
			}

		});
	}

	/**
	 * Logs into the chat service with the logintosend1 and pwd fields; the user2 argument is not
	 * read. On success it stores the id that userr holds after login as QuickbloxID, which makes
	 * the next launch take the CreateSession path.
	 */
	public void loginToChat(final QBUser user2) {
		
		final QBUser userr = new QBUser();
		userr.setLogin(logintosend1);
		userr.setPassword(pwd);
		// The chat service is set up before getInstance() is used.
		ChatService.initIfNeed(SplashActivity.this);
		
		ChatService.getInstance().login(userr, new QBEntityCallbackImpl() {
			@Override
			public void onSuccess() {
				Pref.setValue(SplashActivity.this, "QuickbloxID", userr.getId().intValue());

			}

			@Override
			public void onError(List errors) {

				Log.e("logintochat", "" + errors.toString());
				// Login failure shows the raw error list in a toast; nothing is stored.
				Toast.makeText(SplashActivity.this, "login to chat errors" + errors.toString(), Toast.LENGTH_LONG).show();

			}
		});

	}

	/**
	 * Signs up the user1 field (not the argument). On success it stores the new QuickBlox id and
	 * sends it to the backend under the app user id. It then marks "OldUserSignUp" done before
	 * logging into chat, so later sessions skip sign-up.
	 */
	protected void SignupUserCreateSession1(final QBUser user) {
		QBUsers.signUp(user1, new QBEntityCallback<QBUser>() {
			@Override
			public void onSuccess(QBUser result, Bundle params) {

				Pref.setValue(SplashActivity.this, "QuickbloxID", result.getId().intValue());
				String page = Pref.getValue(SplashActivity.this, "lastPage", "");
				// lastPage picks the backend id key: "registration" gives employeeId,
				// "registrationEmployer" gives employerid and "signIn" gives userid; any other
				// value leaves id1 as it was.
				if (page.equalsIgnoreCase("registration")) {

					id1 = Pref.getValue(SplashActivity.this, "employeeId", "");
				}else if (page.equalsIgnoreCase("registrationEmployer")) {
					id1 = Pref.getValue(SplashActivity.this, "employerid", "");
				}else if(page.equalsIgnoreCase("signIn")){
					id1 = Pref.getValue(SplashActivity.this, "userid", "");
				}
				// The backend update is skipped when offline and is not tried again here.
				if (cd.isConnectingToInternet()) {
					new updateChatId().execute("YOUR_API_KEY", "YOUR_ACCESS_TOKEN", result.getId().toString(), id1);
				}
				Pref.setValue(SplashActivity.this, "OldUserSignUp", "done");
				loginToChat(user1);

			}

			@Override
			public void onError(List<String> errors) {
				// The alert text does not include the error list.
				final AlertDialog.Builder dialog = new AlertDialog.Builder(SplashActivity.this);
				dialog.setMessage("chat login errors: ").create().show();
			}

			@Override
			public void onSuccess() {
			}
		
		});
	}
	/**
	 * Like SignupUserCreateSession1, but it branches on the page field instead of the stored
	 * lastPage value, has no "signIn" case and does not set "OldUserSignUp".
	 */
	protected void SignupUser(final QBUser user) {
		QBUsers.signUp(user1, new QBEntityCallback<QBUser>() {

			@Override
			public void onSuccess(QBUser result, Bundle params) {
				Pref.setValue(SplashActivity.this, "QuickbloxID", result.getId().intValue());
				if (page.equalsIgnoreCase("registration")) {

					id1= Pref.getValue(SplashActivity.this, "employeeId", "");

				}

				else if (page.equalsIgnoreCase("registrationEmployer")) {
					
					id1 = Pref.getValue(SplashActivity.this, "employerid", "");
					
				}
				if (cd.isConnectingToInternet()) {
					new updateChatId().execute("YOUR_API_KEY", "YOUR_ACCESS_TOKEN", result.getId().toString(), id1);
				}
				
				loginToChat(user1);

			}

			@Override
			public void onError(List<String> errors) {
				final AlertDialog.Builder dialog = new AlertDialog.Builder(SplashActivity.this);
				dialog.setMessage("chat login errors: ").create().show();
			}

			@Override
			public void onSuccess() {
			

			}
		});
	}
	/**
	 * Returns true when the package manager finds the given package, and false when it throws
	 * NameNotFoundException.
	 */
	private boolean appInstalledOrNot(String uri) {
		PackageManager pm = getPackageManager();
		boolean app_installed = false;
		try {
			pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
			app_installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			app_installed = false;
		}
		return app_installed;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_splash, menu);
		// Returning true lets the inflated menu be shown.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();
		// The settings item is consumed with no further action; other items go to the superclass.
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Receives broadcasts carrying a "message" extra, appends the text to lblMessage and repeats
	 * it in a toast.
	 */
	private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String newMessage = intent.getExtras().getString("message");
			// Showing received message
			lblMessage.append(newMessage + "\n");
			Toast.makeText(getApplicationContext(), "New Message: " + newMessage, Toast.LENGTH_LONG).show();
		}
	};

	private SharedPreferences getGCMPreferences(Context context) {
		// The GCM registration ID is kept in preferences named after this class.
		return getSharedPreferences(SplashActivity.class.getSimpleName(), Context.MODE_PRIVATE);
	}

	/**
	 * @return Application's version code from the {@code PackageManager}.
	 */
	private static int getAppVersion(Context context) {
		// A missing package here means this app's own package was not found, so it is rethrown as
		// an unchecked exception instead of returning a value.
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// should never happen
			throw new RuntimeException("Could not get package name: " + e);
		}
	}

	/**
	 * Gets the current registration ID for application on GCM service.
	 * <p>
	 * If result is empty, the registration has failed.
	 * 

	 * @return registration ID, or empty string if there is no existing
	 *         registration ID.
	 */
	private String getRegistrationId(Context context) {
		final SharedPreferences prefs = getGCMPreferences(context);
		String registrationId = prefs.getString(PROPERTY_REG_ID, "");
		if (registrationId.isEmpty()) {
			Log.d(TAG, "Registration ID not found.");
			return "";
		}
		// Check if app was updated; if so, it must clear the registration ID
		// since the existing regID is not guaranteed to work with the new
		// app version.
		int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
		int currentVersion = getAppVersion(context);
		// The Integer.MIN_VALUE default makes a missing stored version count as changed; e.g.
		// nothing stored against a current code of 12 returns "".
		if (registeredVersion != currentVersion) {
			Log.d(TAG, "App version changed.");
			return "";
		}
		return registrationId;
	}

	/**
	 * Registers the application with GCM servers asynchronously.
	 * <p>
	 * Stores the registration ID in the application's preferences.
	 */
	private void registerInBackground() {
		// gcm.register blocks, so it runs on the AsyncTask's background thread. An IOException is
		// swallowed, and regid keeps its earlier value, which is null on a first attempt.
		new AsyncTask<Object, Object, Object>() {
			@Override
			protected Object doInBackground(Object... params) {
				try {

					if (gcm == null) {
						// Gets the GCM instance if it was not set before the task ran.
						gcm = GoogleCloudMessaging.getInstance(context);
					}
					regid = gcm.register(SENDER_ID);
					Log.d(TAG, "########################################");
					Log.d(TAG, "Registration ID is: " + regid);
				} catch (IOException ex) {

				}
				return regid;
			}

			@SuppressWarnings("deprecation")
			protected void onPostExecute(Object result) {
				try {

					String res = result.toString();
					if (res == null && res.equals("")) {

						registerInBackground();
					} else {

						// The id is stored under two keys: "regId", which onCreate checks to skip
						// registration, and CommonUtilities.PREF_GCM_REG_ID.
						Pref.setValue(context, "regId", result.toString());

						Pref.setValue(context, CommonUtilities.PREF_GCM_REG_ID, result.toString());
					
					}
				} catch (Exception ex) {
					ex.getMessage();
				}
			}
		}.execute(null, null, null);
	}

	/**
	 * Returns true only for ConnectionResult.SUCCESS. A recoverable error shows Google's
	 * resolution dialog with request code 1000, while an unsupported device gets a toast and the
	 * activity finishes. Both failures return false, so GCM setup is skipped.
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

}
