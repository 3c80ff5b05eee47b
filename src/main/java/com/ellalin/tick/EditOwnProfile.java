/*
 * Fills the form from Pref, lets a gallery pick replace the photo, checks the input when the next
 * bar is tapped and posts it in editProfileTask off the main thread. The task writes what it saved
 * into Pref on success and leaves through onBackPressed, or shows the server message on "Failed".
 * The fields hold the form views, the picked bitmap and the own id that onCreate chose.
 */
package com.ellalin.tick;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The drawer's "Edit Profile": the signed-in user's own name, e-mail, gender, address and photo,
 * saved through editProfile. On "True" the returned name, e-mail and photo URL go to the "edited"
 * preferences that the drawer, the chat screens, the splash/OTP chat login and the report mail
 * popup read.
 */
public class EditOwnProfile extends ActionBarActivity {
	/**
	 * Keys of the reply's status and message.
	 */
	public static String KEY_STATUS = "status";
	public static String KEY_MESSAGE = "msg";
	/**
	 * Request code of the gallery pick; onActivityResult ignores results with any other code.
	 */
	public static final int PICK_PHOTO = 2;

	EditText et_name, et_email, et_address;
	RadioGroup radiogroup;
	ImageView img_profile;
	/**
	 * Null until a photo is picked; while null the post carries an empty photo text.
	 */
	Bitmap bitmap;
	ConnectionDetector cd;
	String id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_own_profile);

		LayoutInflater mInflater = LayoutInflater.from(this);
		LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
		View mCustomView = mInflater.inflate(R.layout.customactionbar_empprofile, null);
		mCustomView.setLayoutParams(layout);

		getSupportActionBar().setCustomView(mCustomView);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setElevation(0);

		// After setCustomView the bar's parent is a Toolbar; zero content insets let the custom
		// bar span the full width.
		Toolbar parent = (Toolbar) mCustomView.getParent();
		parent.setContentInsetsAbsolute(0, 0);

		cd = new ConnectionDetector(this);
		RelativeLayout nextLayout = (RelativeLayout) findViewById(R.id.re1_next_edit);
		RelativeLayout backLayout = (RelativeLayout) findViewById(R.id.re1_back_edit);

		et_name = (EditText) findViewById(R.id.et_profile_name);
		et_email = (EditText) findViewById(R.id.et_profile_email);
		et_address = (EditText) findViewById(R.id.et_profile_address);
		radiogroup = (RadioGroup) findViewById(R.id.radioSex);
		img_profile = (ImageView) findViewById(R.id.img_profile);

		// The own id, name and photo come from the keys of the way the user came in; an earlier
		// edit takes priority for name, photo and e-mail.
		String lastPage = Pref.getValue(this, "lastPage", "");
		String photo;
		// With lastPage "registrationEmployer" the id comes from employerid and the photo from
		// photourl; "registration" uses employeeId and profilePic; any other value, empty
		// included, uses userid and profilePic.
		if (lastPage.equalsIgnoreCase("registrationEmployer")) {
			id = Pref.getValue(this, "employerid", "");
			photo = Pref.getValue(this, "photourl", "");
		} else if (lastPage.equalsIgnoreCase("registration")) {
			id = Pref.getValue(this, "employeeId", "");
			photo = Pref.getValue(this, "profilePic", "");
		} else {
			id = Pref.getValue(this, "userid", "");
			photo = Pref.getValue(this, "profilePic", "");
		}
		String name = Pref.getValue(this, "fullName", "");
		if (Pref.getValue(this, "profile", "").equalsIgnoreCase("edited")) {
			name = Pref.getValue(this, "name_edit", "");
			photo = Pref.getValue(this, "photo_edit", "");
		}
		// The e-mail follows the flag FromEdit, not profile; the task sets both on success.
		String mail = Pref.getValue(this, "FromEdit", "").equalsIgnoreCase("yes") ? Pref.getValue(this, "email_edit", "")
				: Pref.getValue(this, "mail", "");
		et_name.setText(name);
		et_email.setText(mail);
		// The address is stored only by a successful edit, so it is empty before the first one.
		et_address.setText(Pref.getValue(this, "address_edit", ""));
		// Only a stored "Female", in any case, checks the female button here.
		if (Pref.getValue(this, "gender", "").equalsIgnoreCase("Female")) {
			radiogroup.check(R.id.radioFemale);
		}

		DisplayImageOptions op = new DisplayImageOptions.Builder().showStubImage(R.drawable.user_person)
				.showImageForEmptyUri(R.drawable.user_person).cacheInMemory().cacheOnDisc().build();
		ImageLoader loader = ImageLoader.getInstance();
		loader.init(ImageLoaderConfiguration.createDefault(this));
		// An empty photo URL shows user_person.
		loader.displayImage(photo, img_profile, op, null);

		img_profile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
						PICK_PHOTO);
			}
		});

		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		nextLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The keyboard is hidden before any toast shows.
				SignInActivity.hideSoftKeyboard(EditOwnProfile.this, v);
				String nm = et_name.getText().toString().trim();
				String mail = et_email.getText().toString().trim();
				String emailPattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+";
				// The label of the checked button is sent as the gender.
				String gender = ((RadioButton) findViewById(radiogroup.getCheckedRadioButtonId())).getText().toString();

				// The trimmed name must be 4 to 50 characters: "Abc" is refused, "Abcd" accepted.
				// An empty e-mail passes, and the network is checked only after the fields pass.
				if (nm.isEmpty()) {
					Toast.makeText(EditOwnProfile.this, "Enter Full Name", Toast.LENGTH_LONG).show();
				} else if (nm.length() <= 3) {
					Toast.makeText(EditOwnProfile.this, "Full Name must be more than three characters",
							Toast.LENGTH_LONG).show();
				} else if (nm.length() > 50) {
					Toast.makeText(EditOwnProfile.this, "Full Name must be not more than 50 characters",
							Toast.LENGTH_LONG).show();
				} else if (!mail.isEmpty() && !mail.matches(emailPattern)) {
					Toast.makeText(EditOwnProfile.this, "Invalid email-id", Toast.LENGTH_LONG).show();
				} else if (!cd.isConnectingToInternet()) {
					Toast.makeText(EditOwnProfile.this, "Check your net connection", Toast.LENGTH_LONG).show();
				} else {
					// An empty photo text sends an empty profilePic part: the stored photo stays.
					String imageKey = bitmap == null ? "" : ImageBase64.encodeTobase64(bitmap);
					// The argument order matches the order doInBackground passes to editProfile:
					// two fixed strings, id, name, e-mail, gender, address, photo.
					new editProfileTask().execute("YOUR_API_KEY", "YOUR_ACCESS_TOKEN", id, nm, mail, gender,
							et_address.getText().toString().trim(), imageKey);
				}
			}
		});
	}

	/**
	 * The picked gallery image, scaled to 250 px wide, becomes the photo that is uploaded.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick keeps the earlier bitmap.
		if (requestCode == PICK_PHOTO && resultCode == RESULT_OK) {
			try {
				Bitmap photo = BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData()));
				// Height keeps the aspect ratio in integer math: a 1000 x 1500 image becomes 250 x
				// 375.
				bitmap = Bitmap.createScaledBitmap(photo, 250, 250 * photo.getHeight() / photo.getWidth(), true);
				img_profile.setImageBitmap(bitmap);
			} catch (Exception e) {
				// A failed decode is only logged; the earlier photo stays.
				Log.e("pick photo", "" + e.getMessage());
			}
		}
	}

	/**
	 * MainActivity finished itself when it opened this screen, so back starts it again.
	 */
	@Override
	public void onBackPressed() {
		Intent i = new Intent(EditOwnProfile.this, MainActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(i);
		finish();
	}

	/**
	 * Posts the profile. On "True" data[0] holds the stored profile: fullName, email and
	 * profilePic (the photo URL). Gender and address are kept as sent.
	 */
	class editProfileTask extends AsyncTask<String, String, String> {
		ProgressDialog dialog1;
		/**
		 * Filled in doInBackground and read in onPostExecute, which runs after it.
		 */
		String status = "", erroMessage = "";
		String name = "", mail = "", photo = "", gender, address;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog1 = new ProgressDialog(EditOwnProfile.this, R.style.MyTheme);
			// Not cancellable, so the form waits for the reply.
			dialog1.setCancelable(false);
			dialog1.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
			dialog1.show();
		}

		@Override
		protected String doInBackground(String... args) {
			// Gender and address are kept from the arguments for onPostExecute.
			gender = args[5];
			address = args[6];
			JSONObject json = new UserFunctions().editProfile(args[0], args[1], args[2], args[3], args[4], args[5],
					args[6], args[7]);
			try {
				// A null reply leaves status empty, so onPostExecute takes neither branch.
				if (json != null) {
					status = json.getString(KEY_STATUS);
					erroMessage = json.getString(KEY_MESSAGE);
					if (status.equals("True")) {
						// The saved profile is the first object of the data array.
						JSONObject user = json.getJSONArray("data").getJSONObject(0);
						name = user.getString("fullName");
						mail = user.getString("email");
						photo = user.getString("profilePic");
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

			if (status.equals("True")) {
				Pref.setValue(EditOwnProfile.this, "profile", "edited");
				Pref.setValue(EditOwnProfile.this, "name_edit", name);
				Pref.setValue(EditOwnProfile.this, "photo_edit", photo);
				// The name and photo are also stored under the splash keys.
				Pref.setValue(EditOwnProfile.this, "name_edit_splash", name);
				Pref.setValue(EditOwnProfile.this, "pic_edit_splash", photo);
				// The chat login the splash and code screens use for an edited profile.
				Pref.setValue(EditOwnProfile.this, "login_edit_splash",
						Pref.getValue(EditOwnProfile.this, "userid_Otp", "") + "tick@gmail.com");
				// With FromEdit "yes", the next onCreate shows email_edit instead of mail.
				Pref.setValue(EditOwnProfile.this, "FromEdit", "yes");
				Pref.setValue(EditOwnProfile.this, "email_edit", mail);
				Pref.setValue(EditOwnProfile.this, "gender", gender);
				Pref.setValue(EditOwnProfile.this, "address_edit", address);
				Toast.makeText(EditOwnProfile.this, "Profile updated", Toast.LENGTH_LONG).show();
				// Leaving goes through onBackPressed, which starts MainActivity and finishes this
				// screen.
				onBackPressed();
			} else if (status.equals("Failed")) {
				// Any other status shows nothing.
				Toast.makeText(EditOwnProfile.this, erroMessage, Toast.LENGTH_LONG).show();
			}
		}
	}
}
