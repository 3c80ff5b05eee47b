/*
 * Shows one person's profile card (name, category, phone, email, address, working days, salary,
 * group and photo) from values saved in Pref, and chooses which rows appear from the stored
 * "popUp" mode and from whether the email and address values are empty. In the "editdelete" mode
 * it also runs EmployeeViewProfile in the background, which fetches the profile through
 * UserFunctions and, on a "True" status, overwrites the name, category, phone, email and photo
 * shown. The call and mail icons act on the phone and email text copied into phoneval and mailval
 * when the view is built. The host activity must implement OnFragmentInteractionListener, which
 * onAttach enforces.
 */
package com.ellalin.tick;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class EmpDetailsFragmnet extends Fragment {
	/**
	 * Bundle keys under which newInstance(String, String) stores its two strings and from which
	 * onCreate reads them back into mParam1 and mParam2.
	 */
	private static final String ARG_PARAM1 = "param1";
	private static final String ARG_PARAM2 = "param2";

	/**
	 * JSON keys that EmployeeViewProfile reads from the server response for the result flag and
	 * its message.
	 */
	public static String KEY_STATUS = "status";
	public static String KEY_MESSAGE = "msg";
	/**
	 * Copies of the phone and email text taken at the end of onCreateView; the click listeners
	 * read these, so text that the background task sets later does not change what is dialled or
	 * mailed.
	 */
	String mailval, phoneval;
	ImageView img_pic, call, sendmail, line, img1, img2, img3,img9,
			imgline;
	TextView emp_name, emp_category, emp_phone, emp_email, emp_day,
			emp_salary, space, space26, space28, tv10, tv1,
			tv2, tv3, tv4, tv5, tv6, tv7, tv8, tv9, tv11, profile_name,
			profile_value, emplmnt_details, grp, displaygrp, space_header;
	ImageView space27;
	ImageLoader loader;
	DisplayImageOptions op;
	String photourl;
	private OnFragmentInteractionListener mListener;
	private Typeface typeRobotoBolt,typeRobotoRegular;
	private String mParam1;
	private String mParam2;
	private ViewPagerActivity viewPagerActivity;
	private boolean isViewShown = false;

	String lastPage,employerID;
	private TextView tv12;
	private TextView tv13;

	/**
	 * Use this factory method to create a new instance of this fragment using
	 * the provided parameters.
	 * 
	 * @param param1
	 *            Parameter 1.
	 * @param param2
	 *            Parameter 2.
	 * @return A new instance of fragment EmpDetailsFragmnet.
	 */
	public static EmpDetailsFragmnet newInstance(String param1, String param2) {
		EmpDetailsFragmnet fragment = new EmpDetailsFragmnet();
		Bundle args = new Bundle();
		args.putString(ARG_PARAM1, param1);
		args.putString(ARG_PARAM2, param2);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Sets no arguments, so getArguments() returns null in onCreate and mParam1 and mParam2 stay
	 * null.
	 */
	public static EmpDetailsFragmnet newInstance() {
		EmpDetailsFragmnet fragment = new EmpDetailsFragmnet();
		return fragment;
	}

	public EmpDetailsFragmnet() {
		// Required empty public constructor
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			mParam1 = getArguments().getString(ARG_PARAM1);
			mParam2 = getArguments().getString(ARG_PARAM2);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootview = inflater.inflate(R.layout.fragment_emp_details_fragmnet, container, false);

		// Shows ic_stub while the photo loads and ic_empty when the URL is empty, caches in memory
		// and on disk, and draws the image with corners of radius 20.
		op = new DisplayImageOptions.Builder().showStubImage(R.drawable.ic_stub)

				.showImageForEmptyUri(R.drawable.ic_empty).cacheInMemory()

				.cacheOnDisc()

				.displayer(new RoundedBitmapDisplayer(20)).build();

		loader = ImageLoader.getInstance();

		// The loader must be initialized before displayImage is called below and in
		// EmployeeViewProfile.onPostExecute.
		loader.init(ImageLoaderConfiguration.createDefault(getActivity()));
		
		typeRobotoBolt = Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/Roboto-Bold_0.ttf");
		typeRobotoRegular = Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/Roboto-Regular_0.ttf");
		// for applying typeface
		tv1 = (TextView) rootview.findViewById(R.id.lbl_phone);
		 tv1.setTypeface(typeRobotoBolt);
		tv2 = (TextView) rootview.findViewById(R.id.emp_phone1);
		tv2.setTypeface(typeRobotoRegular);
		tv3 = (TextView) rootview.findViewById(R.id.space2);

		tv4 = (TextView) rootview.findViewById(R.id.lbl_email);
		tv4.setTypeface(typeRobotoBolt);
		tv5 = (TextView) rootview.findViewById(R.id.emp_email1);
		tv5.setTypeface(typeRobotoRegular);
		tv6 = (TextView) rootview.findViewById(R.id.space3);

		tv7 = (TextView) rootview.findViewById(R.id.space);

		tv8 = (TextView) rootview.findViewById(R.id.lbl_category);
		tv8.setTypeface(typeRobotoBolt);
		tv9 = (TextView) rootview.findViewById(R.id.emp_cat11);
		tv9.setTypeface(typeRobotoRegular);
		tv10 = (TextView) rootview.findViewById(R.id.space99);
		 
		tv11 = (TextView) rootview.findViewById(R.id.lbl_day);
		tv11.setTypeface(typeRobotoBolt);
		
		tv12 = (TextView) rootview.findViewById(R.id.lbl_salary);
		tv12.setTypeface(typeRobotoBolt);
		
		tv13 = (TextView) rootview.findViewById(R.id.lbl_group);
		tv13.setTypeface(typeRobotoBolt);

		img9 = (ImageView) rootview.findViewById(R.id.line9);
		img2 = (ImageView) rootview.findViewById(R.id.line2);
		img1 = (ImageView) rootview.findViewById(R.id.line3);
		img3 = (ImageView) rootview.findViewById(R.id.line9);
		emplmnt_details = (TextView) rootview.findViewById(R.id.tv_details);
		profile_name = (TextView) rootview.findViewById(R.id.lbl_profilename);
		 profile_name.setTypeface(typeRobotoBolt);
		profile_value = (TextView) rootview.findViewById(R.id.profilename);
		profile_value.setTypeface(typeRobotoRegular);
		space = (TextView) rootview.findViewById(R.id.space6);
		line = (ImageView) rootview.findViewById(R.id.space7);
		space_header = (TextView) rootview.findViewById(R.id.spacee);
		space26 = (TextView) rootview.findViewById(R.id.space26);
		space27 = (ImageView) rootview.findViewById(R.id.space27);
		space28 = (TextView) rootview.findViewById(R.id.space28);
		grp = (TextView) rootview.findViewById(R.id.lbl_group);
		displaygrp = (TextView) rootview.findViewById(R.id.groupp);
		 displaygrp.setTypeface(typeRobotoRegular);
		imgline = (ImageView) rootview.findViewById(R.id.line16);

		call = (ImageView) rootview.findViewById(R.id.img_call1);
		sendmail = (ImageView) rootview.findViewById(R.id.img_mail1);
		// Sent to the background task as its third argument, the id of the profile to fetch.
		String clicked_id = Pref.getValue(getActivity(), "clicked_id", "");
		lastPage = Pref.getValue(getActivity(), "lastPage", "");

		// condition for checking if current tab selected is employee or
		// employer tab
			if (lastPage.matches("registrationEmployer") || lastPage.equalsIgnoreCase("registrationEmployer")) {

				employerID = Pref.getValue(getActivity(), "employerid", "");
			} else if (lastPage.matches("registration") || lastPage.equalsIgnoreCase("registration")) {

				employerID = Pref.getValue(getActivity(), "employeeId", "");

			} else {
				employerID = Pref.getValue(getActivity(), "userid", "");
			}

		img_pic = (ImageView) rootview.findViewById(R.id.emp_photo1);
		emp_name = (TextView) rootview.findViewById(R.id.emp_name1);

		emp_category = (TextView) rootview.findViewById(R.id.emp_cat1);
		emp_phone = (TextView) rootview.findViewById(R.id.emp_phone1);
		emp_email = (TextView) rootview.findViewById(R.id.emp_email1);
		emp_day = (TextView) rootview.findViewById(R.id.days);
		emp_day.setTypeface(typeRobotoRegular);
		emp_salary = (TextView) rootview.findViewById(R.id.salary);
		emp_salary.setTypeface(typeRobotoRegular);
		/**
		 * Show only those fields which are specified by users/getting from
		 * response...
		 * */
		 String popuphide = Pref.getValue(getActivity(), "popUp", "");
				// The comparison ignores case, so "EditDelete" also selects the fetch branch,
				// which shows the category row and header and hides the profile-name rows and
				// spacers; the other branch does the reverse.
				if(popuphide.equalsIgnoreCase("editdelete")){
					// The employer's own view: the employee's profile and terms are fetched anew.
					new EmployeeViewProfile().execute("YOUR_API_KEY", "YOUR_ACCESS_TOKEN", clicked_id, employerID);
					grp.setVisibility(View.VISIBLE);
					displaygrp.setVisibility(View.VISIBLE);
					imgline.setVisibility(View.VISIBLE);
					emplmnt_details.setVisibility(View.GONE);
					profile_name.setVisibility(View.GONE);
					profile_value.setVisibility(View.GONE);
					emp_category.setVisibility(View.VISIBLE);			
					space.setVisibility(View.GONE);
					line.setVisibility(View.GONE);
					space_header.setVisibility(View.VISIBLE);			
					space26.setVisibility(View.GONE);
					space27.setVisibility(View.GONE);
					space28.setVisibility(View.GONE);
				
				}else{
					grp.setVisibility(View.VISIBLE);
					displaygrp.setVisibility(View.VISIBLE);
					imgline.setVisibility(View.VISIBLE);					
					// The address check below sets tv9 again, so this GONE lasts only when the
					// stored address is empty.
					tv9.setVisibility(View.GONE);
					emplmnt_details.setVisibility(View.VISIBLE);
					profile_name.setVisibility(View.VISIBLE);
					profile_value.setVisibility(View.VISIBLE);					
					space.setVisibility(View.VISIBLE);
					line.setVisibility(View.VISIBLE);
					emp_category.setVisibility(View.GONE);
					space_header.setVisibility(View.GONE);
					space26.setVisibility(View.VISIBLE);
					space27.setVisibility(View.VISIBLE);
					space28.setVisibility(View.VISIBLE);
				}
			
		// Any exception from Utility.uperCase is swallowed, which leaves emp_name with its layout
		// text.
		try {
			String after_convert = Utility.uperCase(Pref.getValue(
					getActivity(), "name_profile", ""));// to convert string to
														// uppercase
			emp_name.setText(after_convert);
		} catch (Exception e) {
		}

		// Both views get the same category, and the popUp branch above leaves only one of them
		// visible.
		emp_category.setText(Pref.getValue(getActivity(), "cat_profile", ""));
		profile_value.setText(Pref.getValue(getActivity(), "cat_profile", ""));
		emp_phone.setText(Pref.getValue(getActivity(), "phn_profile", ""));
			displaygrp.setText(Pref.getValue(getActivity(), "groupname_profile", ""));
		String val = Pref.getValue(getActivity(), "mail_profile", "");
		String add_profile = Pref.getValue(getActivity(), "add_profile", "");
		
		// With an empty address the category label, the address value and its divider are hidden;
		// otherwise the address is shown through Utility.uperCase.
		if (add_profile.equalsIgnoreCase("")) {
			Log.e("emp details", "if1");
			tv8.setVisibility(View.GONE);
			tv9.setVisibility(View.GONE);
			img9.setVisibility(View.GONE);

		} else {
			Log.e("emp details", "else1");
			tv8.setVisibility(View.VISIBLE);
			tv9.setVisibility(View.VISIBLE);
			try {
				String after_convert = Utility.uperCase(add_profile);
				tv9.setText(after_convert);
			} catch (Exception e) {
			}

			img9.setVisibility(View.VISIBLE);
		}// check if text in mail comes then .............Show
		// An empty value or the literal text "null" hides the email label, value, spacer, divider
		// and mail icon, and emp_email then keeps its layout text.
		if (val.equalsIgnoreCase("") || val.equalsIgnoreCase("null")
				|| val.isEmpty()) {
			Log.e("emp details", "if");
			tv4.setVisibility(View.GONE);
			tv5.setVisibility(View.GONE);
			tv6.setVisibility(View.GONE);
			img1.setVisibility(View.GONE);
			 tv10.setVisibility(View.GONE);//line below email id
			 sendmail.setVisibility(View.GONE);
		} else {
			Log.e("emp details", "else");
			emp_email.setText(Pref.getValue(getActivity(), "mail_profile", ""));
		
			img1.setVisibility(View.VISIBLE);
		}
		if (!val.equalsIgnoreCase("") || !val.equalsIgnoreCase("null")) {
			if (!add_profile.equalsIgnoreCase("")
					&& !add_profile.equalsIgnoreCase("null")) {
				Log.e("inside 3 else", "==>");
				img9.setVisibility(View.VISIBLE);

			} else {
				Log.e("inside 3 iff", "==>");
				img9.setVisibility(View.VISIBLE);
			}
		}
		// When email and address are both empty or "null", both dividers are hidden, overriding
		// the visibility set above.
		if (val.equalsIgnoreCase("") || val.equalsIgnoreCase("null")) {
			if (add_profile.equalsIgnoreCase("")
					|| add_profile.equalsIgnoreCase("null")) {
				Log.e("inside 3 ifff", "==>");
				img9.setVisibility(View.GONE);
				img1.setVisibility(View.GONE);
			}

		}
		// Example: "3" gives "3 Days", "1" gives "1 Day", and "0" leaves the layout text. An empty
		// value or "2.5" makes parseInt throw, which is logged below and leaves the text
		// unchanged.
		try {
			String   chckval = Pref.getValue(getActivity(), "day_profile", "");
		if(!chckval.equalsIgnoreCase("")|| chckval!=null){
			Log.e("value check day", ""+chckval);
			 // Removes every character except digits and dots, so "3 days" becomes "3".
			 String value1 = chckval.replaceAll("[^\\d.]", "");
			 int dy=Integer.parseInt(value1);
			 // The label appends " Days" or " Day" to the full stored text, not to the digits
			 // alone.
			 if(dy!=0)
			 {
				 if(dy>1){
					 emp_day.setText(Pref.getValue(getActivity(), "day_profile", "")+" Days");
				 }else{
				 emp_day.setText(Pref.getValue(getActivity(), "day_profile", "")+" Day");
			}
		}}} catch (Exception e) {
			Log.e("Exception in get days", e.toString());
		}
		// The salary is shown exactly as stored, with no formatting.
		emp_salary.setText(Pref.getValue(getActivity(), "salary_profile", ""));
		photourl = Pref.getValue(getActivity(), "photo_profile", "");

		loader.displayImage(photourl, img_pic, op, null);
		phoneval = emp_phone.getText().toString();
		mailval = emp_email.getText().toString();
		call.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// ACTION_CALL dials the number at once, which Android allows only when the
				// CALL_PHONE permission is granted.
				if (!phoneval.equalsIgnoreCase("") && !phoneval.matches("")
						&& !phoneval.isEmpty() && phoneval != null) {
					Intent callIntent = new Intent(Intent.ACTION_CALL);
					callIntent.setData(Uri.parse("tel:" + phoneval));
					startActivity(callIntent);
				} else {
					Toast.makeText(getActivity(),
							"Phone Number is not specified", Toast.LENGTH_LONG)
							.show();
				}

			}
		});

		sendmail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (!mailval.equalsIgnoreCase("") && !mailval.matches("")
						&& !mailval.isEmpty() && mailval != null) {

					sendEmail();

				} else {
					Toast.makeText(getActivity(),
							"Email-id is not specified is not specified",
							Toast.LENGTH_LONG).show();
				}
			}
		});

		return rootview;
	}

	/**
	 * Forwards the URI to the host activity, and does nothing between onDetach and the next
	 * onAttach while mListener is null.
	 */
	public void onButtonPressed(Uri uri) {
		if (mListener != null) {
			mListener.onFragmentInteraction(uri);
		}
	}

	/**
	 * Builds a plain-text ACTION_SEND addressed to mailval with a fixed subject and body, and
	 * wraps it in a chooser. If no app can handle it, startActivity throws
	 * ActivityNotFoundException, which is turned into a short toast.
	 */
	protected void sendEmail() {

		Intent i = new Intent(Intent.ACTION_SEND);

		i.setType("text/plain");

		i.putExtra(Intent.EXTRA_EMAIL, new String[] { mailval });

		i.putExtra(Intent.EXTRA_SUBJECT, "subject of email");

		i.putExtra(Intent.EXTRA_TEXT, "body of email");

		try {

			startActivity(Intent.createChooser(i, "Send mail..."));

		} catch (ActivityNotFoundException ex) {

			Toast.makeText(getActivity(), "There are no email clients installed.", Toast.LENGTH_SHORT).show();

		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// A host that does not implement the listener fails here with a message naming the
			// activity, rather than later at onButtonPressed.
			mListener = (OnFragmentInteractionListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnFragmentInteractionListener");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Dropping the reference keeps onButtonPressed from calling into an activity that is no
		// longer attached.
		mListener = null;
	}

	/**
	 * This interface must be implemented by activities that contain this
	 * fragment to allow an interaction in this fragment to be communicated to
	 * the activity.
	 */
	public interface OnFragmentInteractionListener {
		public void onFragmentInteraction(Uri uri);
	}

	/**
	 * Runs in three steps: onPreExecute shows a blocking dialog on the UI thread, doInBackground
	 * fetches and parses the profile into the fields below, and onPostExecute reads those fields
	 * back on the UI thread.
	 */
	class EmployeeViewProfile extends AsyncTask<String, String, String> {
		ProgressDialog dialog;
		JSONObject json;
		String erroMessage = "";
		/**
		 * This photourl shadows the fragment's field of the same name, so onPostExecute displays
		 * the fetched URL rather than the stored one.
		 */
		String status = "", fullname = "", category1 = "", salary = "",
				days = "", category = "", mob = "", mail = "", photourl = "",
				message = "", apikey = "YOUR_API_KEY", phn = "",
				empid = "", catId = "", employerid = "", accesstoken = "";

		@Override
		protected void onPreExecute() /* for showing the progress dialog */
		{
			super.onPreExecute();
			// Not cancelable, so the user cannot dismiss it until onPostExecute closes it.
			dialog = new ProgressDialog(getActivity(),
					R.style.MyTheme);
			dialog.setCancelable(false);
			dialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
			dialog.show();

		}

		@Override
		protected String doInBackground(String... args) // for doing background
														// job

		{
			apikey = args[0];
			accesstoken = args[1];
			empid = args[2];
			employerid = args[3];
			UserFunctions userFunction = new UserFunctions(); //an instance of UserFunctions
			JSONObject json = userFunction.EmployeeViewProfile(apikey,
					accesstoken, empid, employerid);
			try {

				// A null response sets "server not working" but leaves status empty. A missing key
				// makes getString throw JSONException, which is caught below.
				if (json != null) {
					
					if (json.getString(KEY_STATUS) != null) {
						status = json.getString(KEY_STATUS);
						message = json.getString(KEY_MESSAGE);
						Log.e("value for msg====>", message);
						// The comparison is case-sensitive. Only the first element of the "data",
						// "category" and "workprofile" arrays is read.
						if (status.equals("True")) {
							Log.e("---->", "true");
							JSONObject mJsonObject = json.getJSONArray("data")
									.getJSONObject(0);
							// object that represents the entire profile; each of these is a key/value pair
							empid = mJsonObject.getString("id");
							fullname = mJsonObject.getString("fullName");
							Log.e("fullname ====>",fullname);
							mob = mJsonObject.getString("mobileNo");
							mail = mJsonObject.getString("email");
							photourl = mJsonObject.getString("profilePic");
							JSONObject obj = mJsonObject
									.getJSONArray("category").getJSONObject(0);
							category = obj.getString("categoryName");
							catId = obj.getString("catID");
							JSONObject obj_work = mJsonObject.getJSONArray(
									"workprofile").getJSONObject(0);
							days = obj_work.getString("workingDay");
							salary = obj_work.getString("salary");
							Log.e("days====>",days);
							Log.e("salary====>",salary);

							// Saves the fetched days, salary and category under the keys "days",
							// "salary" and "category".
							Pref.setValue(getActivity(), "days", days);
							Pref.setValue(getActivity(), "salary", salary);
							Pref.setValue(getActivity(), "category", category);
						} else {

							Log.e("value for msg====>", message);
							erroMessage = message;

						}
					} else// if status isnot fetched
					{
						erroMessage ="Something went wrong";
					}

				} else// if server is down
				{
					erroMessage ="server not working";
				}
			} catch (JSONException e) {
				// Fields parsed before the failure keep their values. For example, if "category"
				// is missing after status became "True", onPostExecute still shows the new name,
				// with the category, phone, email and photo left empty.
				Log.e("exception===", e.getMessage());
			}
			return erroMessage;
		}

		@Override
		protected void onPostExecute(String result) {// after post executing we will set the data
			super.onPostExecute(result);
			// The dialog is dismissed before the status is checked, so it closes on every outcome.
			if (dialog.isShowing()) {
				dialog.dismiss();
			}

			// "True" updates the views and "Failed" shows the server message. Any other status,
			// including the empty one left by a null response or an early parse error, changes
			// nothing and shows no message.
			if (status.equals("True")) {

				emp_name.setText(fullname);
				emp_category.setText(category);
				emp_phone.setText(mob);
				emp_email.setText(mail);
				loader.displayImage(photourl, img_pic, op, null);

			} else if (status.equals("Failed")) {

				Toast.makeText(getActivity(), erroMessage, Toast.LENGTH_LONG)
						.show();

			}
		}

	}

	/**
	 * Downloads and decodes an image on the calling thread, so it must not be called from the main
	 * thread, where Android raises NetworkOnMainThreadException. It returns null when the stream
	 * cannot be decoded, and it also returns null on any IOException, including a
	 * MalformedURLException for a bad src.
	 */
	public static Bitmap getBitmapFromURL(String src) {
		Bitmap bitmap = null;
		try {
			Log.e("src", src);
			URL url = new URL(src);
			HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();
			try {
				connection.setDoInput(true);
				connection.connect();
				InputStream input = connection.getInputStream();
				bitmap = BitmapFactory.decodeStream(input);
				input.close();
				Log.e("Bitmap", "returned");
			} finally {
				// Runs even when getInputStream or decoding throws, so the connection is released
				// on every path after openConnection.
				connection.disconnect();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

}
