/*
 * Collects a category, a day count and a salary for the person stored under the "fullName1"
 * preference, plus an optional group, and posts them to the server through the AddEmployee task.
 * onCreate reads the ids it needs from preferences and wires the rows and buttons. The group row
 * opens a search screen. onPause writes the three field texts to preferences, and onResume puts
 * them back, with the group name and id from the starting Intent, when the "page_visit" preference
 * is "group". A successful post stores the values and leads to MainActivity; a failure shows a
 * toast.
 */
package com.ellalin.tick;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class TaggedCategoriesEmp extends ActionBarActivity {
	/**
	 * grpname shows the chosen group; when it reads "none" in any case, the submit sends group id
	 * "0".
	 */
	TextView tv_title,tv_category,group,grpname;
	public static String KEY_STATUS = "status";
	public static String KEY_MESSAGE = "msg";
	EditText et_days,et_salary,et_cat;
	ConnectionDetector cd;
	/**
	 * dt is the timestamp sent with the post; value is the user id picked in onCreate according to
	 * the "lastPage" preference.
	 */
	String name,num,value,dt,fullNameToSet;
	/**
	 * id holds the group id sent as the third task argument; onResume sets it from the Intent, or
	 * the submit forces it to "0".
	 */
	String category,days,salary,id,empid1,employerid1,val,categoryid,namevalue,parentcatid,catid,catname,catid1;
	TextView tv1,tv2,tv3;
	GridView mGridView; 
	LinearLayout linear_day,linear_salary,linear_prfile,linear;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tagged_categories_emp);
		
		Log.e("tagged on create", "==>");
		
		
		LayoutInflater mInflater = LayoutInflater.from(this);
		LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
		LinearLayout.LayoutParams.MATCH_PARENT,
		LinearLayout.LayoutParams.MATCH_PARENT,
		Gravity.CENTER);

		// Inflating with a null parent drops the layout's own root parameters, so explicit
		// MATCH_PARENT parameters are set on the next line.
		View mCustomView = mInflater.inflate(R.layout.customactionbar_taggedcategoriesemp,null);
		mCustomView.setLayoutParams(layout);
		tv1 = (TextView)findViewById(R.id.emp_cat1);
		grpname=(TextView)findViewById(R.id.tv_groupname);
		
		// permitAll turns off StrictMode's checks for this thread, so disk and network calls made
		// on it are not reported or penalised.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();

		StrictMode.setThreadPolicy(policy);
		
		// "HH" counts hours from 0 to 23, so a moment just after midnight formats as 00:05:00.
		// The timestamp is taken once here, and every later submit sends this same value.
		SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		dt = s.format(new Date());
		Log.e("date full value",""+dt);
		cd = new ConnectionDetector(this);
		getSupportActionBar().setCustomView(mCustomView);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setDisplayShowTitleEnabled(false);

		getSupportActionBar().setElevation(0);
		// The custom view only sits inside the support Toolbar after setCustomView, so this cast
		// depends on that earlier call; zero insets let the view span the full bar width.
		Toolbar parent =(Toolbar) mCustomView.getParent();
		parent.setContentInsetsAbsolute(0,0);

		num=Pref.getValue(this, "numbervalue", "");
		
		linear_prfile=(LinearLayout)findViewById(R.id.linear_profile_name);
		linear_salary=(LinearLayout)findViewById(R.id.linear_salary);
		linear_day=(LinearLayout)findViewById(R.id.linear_days);
		
		linear =(LinearLayout)findViewById(R.id.linear_clicknext);
		group =(TextView)findViewById(R.id.group);
		tv_title=(TextView)findViewById(R.id.txt_myimages);
		
		name=Pref.getValue(this, "fullName1", "");
		Log.e("name-----------", name);
		tv_title.setText(name);
		empid1 = Pref.getValue(this, "empId", "");
		
		// The preference read for value depends on which page came last; if lastPage is none of
		// the three names, value stays null.
		String lastpage=Pref.getValue(TaggedCategoriesEmp.this,"lastPage", "");
						
						if(lastpage.equalsIgnoreCase("registrationEmployer")||lastpage.matches("registrationEmployer")){
							value=Pref.getValue(TaggedCategoriesEmp.this,"employerid", "");
							
						}else if(lastpage.equalsIgnoreCase("registration")||lastpage.matches("registration")){
							value=Pref.getValue(TaggedCategoriesEmp.this,"employeeId", "");
							
						}else if(lastpage.equalsIgnoreCase("signIn")||lastpage.matches("signIn")){
							value=Pref.getValue(TaggedCategoriesEmp.this,"userid", "");
							
						}
		
		et_days=(EditText)findViewById(R.id.et_days);
		et_salary=(EditText)findViewById(R.id.et_salary);
		et_cat=(EditText)findViewById(R.id.et_category);
		
		
		Log.e("final value==>", value);
		
		// Each row click puts focus into its own field and clears the other two, so a tap anywhere
		// on a row edits that row's field.
		linear_prfile.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.e("clicked", "==>");
				et_cat.requestFocus();
				et_days.clearFocus();
				et_salary.clearFocus();
			}
		});
		linear_day.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.e("clicked", "==>");
				
				et_days.requestFocus();
				et_cat.clearFocus();
				et_salary.clearFocus();
			}
		});
		linear_salary.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.e("clicked", "==>");
				
				et_salary.requestFocus();
				et_cat.clearFocus();
				et_days.clearFocus();
			}
		});
		
		RelativeLayout backLayout1 = (RelativeLayout) findViewById(R.id.re_emp_tag_back);
		RelativeLayout nextLayout1 = (RelativeLayout) findViewById(R.id.re_emp_tag_save);
		
		// Back, by this button or by onBackPressed, returns to searchEmployeeActivity; CLEAR_TOP
		// removes activities stacked above it and finish closes this one.
		backLayout1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TaggedCategoriesEmp.this, searchEmployeeActivity.class); 
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent); 
				finish();
			}
		});
		linear.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// finish() still runs onPause, which saves the three field texts, so they can be
				// restored when this screen is shown again.
				Pref.setValue(TaggedCategoriesEmp.this, "pagevalue", "Tagged");
				Intent intent = new Intent(TaggedCategoriesEmp.this, addgroup_searchActivity.class); 
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent); 
				finish();

				
			}
		});

		nextLayout1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try{
					hideSoftKeyboard(TaggedCategoriesEmp.this, v);
					if(cd.isConnectingToInternet())
					{
						// Only the label "none" sets id here; any other label leaves id as
						// onResume set it, or null if that branch never ran.
						if (grpname.getText().toString().equalsIgnoreCase("none")) {
							id="0";
							Log.e("id val",""+id);
						}
						
						// Checks run in order and the first failure shows its toast. parseInt
						// throws on text that is not a whole number in int range; the outer catch
						// only logs that, so nothing is sent. Example: "31" passes, "32" is
						// refused.
						if(et_cat.getText().toString().equalsIgnoreCase("")){
							Toast.makeText(TaggedCategoriesEmp.this, "Please fill up all details.", Toast.LENGTH_LONG).show();
						}
						else if(et_days.getText().toString().equalsIgnoreCase("")){
							Toast.makeText(TaggedCategoriesEmp.this, "Please fill up all details.", Toast.LENGTH_LONG).show();
						}
						else if (Integer.parseInt(et_days.getText().toString().trim()) >= 32) {
							Toast.makeText(TaggedCategoriesEmp.this, "Days can not be more than 31", Toast.LENGTH_LONG).show();
						}
						else if(et_salary.getText().toString().equalsIgnoreCase("")){
							Toast.makeText(TaggedCategoriesEmp.this, "Please fill up all details.", Toast.LENGTH_LONG).show();
						}
						
						else{
							Log.e("All Things Done", "Enjoy");
							// Argument order matters: doInBackground reads key, token, group id,
							// employee id, user id, category, days, salary and date from indices 0
							// to 8.
							new AddEmployee().execute("YOUR_API_KEY","YOUR_ACCESS_TOKEN",id,empid1,value,et_cat.getText().toString().trim(),et_days.getText().toString().trim(),et_salary.getText().toString().trim(),dt);
						}
					}
					else{
						Toast.makeText(TaggedCategoriesEmp.this, "Check your net connection", 
								Toast.LENGTH_LONG).show();
					}

				}
				catch(Exception e){
					Log.e("Exception in onclick", e.toString());
				}

			}
		});



	}
	/**
	 * Saves the field texts under "salaryy", "dayy" and "categoryy", the keys onResume reads back.
	 */
	protected void onPause() {
		super.onPause();
		Pref.setValue(TaggedCategoriesEmp.this, "salaryy", ""+et_salary.getText().toString());
		Pref.setValue(TaggedCategoriesEmp.this, "dayy", ""+et_days.getText().toString());
		Pref.setValue(TaggedCategoriesEmp.this, "categoryy", ""+et_cat.getText().toString());

	}

	@Override
	protected void onResume() {
		super.onResume();
		try{
			// Restoring happens only when "page_visit" is "group"; otherwise the fields keep what
			// the layout or the user left in them.
			if (Pref.getValue(TaggedCategoriesEmp.this, "page_visit", "").equalsIgnoreCase("group")) {

				
				// Any exception in this inner block is swallowed, so grpname may keep its old text
				// while the field restore below still runs.
				try{
					
					Intent i=getIntent();
					String name=i.getStringExtra("groupname");
					Log.e("selected group name",""+name);
					
					id = i.getStringExtra("groupid");
					Log.e("ID on Resume ===========================>", id);
					
					// A group name of "null" or empty shows "None", which the submit maps to id
					// "0".
					if(name.equalsIgnoreCase("null")||name.equalsIgnoreCase(""))
					{
						grpname.setText("None");
					}
					else{
						grpname.setText(name);
					}

				}
				catch(Exception e){

				}

				// The saved texts go back into the fields, so values typed before leaving for the
				// group screen reappear.
				String chk=Pref.getValue(TaggedCategoriesEmp.this, "salaryy", "");
				String chk1 = Pref.getValue(TaggedCategoriesEmp.this, "dayy", "");
				String chk2 = Pref.getValue(TaggedCategoriesEmp.this, "categoryy", "");
				Log.e("salaryy 1",""+chk);
				Log.e("salaryy 2",""+chk1);
				Log.e("salaryy 3",""+chk2);
				if(!chk.equalsIgnoreCase("null")||!chk.equalsIgnoreCase(""))
				{
					Log.e("salaryy", ""+chk);
					et_salary.setText(chk);
					
				}
				if(!chk1.equalsIgnoreCase("null")||!chk1.equalsIgnoreCase(""))
				{
					Log.e("salaryy", ""+chk1);
					et_days.setText(chk1);
					
				}
				if(!chk2.equalsIgnoreCase("null")||!chk2.equalsIgnoreCase(""))
				{
					Log.e("salaryy", ""+chk2);
					et_cat.setText(chk2);
					
				}



			}
		}
		catch(Exception e){

		}

	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_tagged_categories_emp, menu);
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
	 * Closes the soft keyboard for the window the given view is attached to, with no flags.
	 */
	static public void hideSoftKeyboard(Activity activity, View view) {
		InputMethodManager imm = (InputMethodManager)activity.getSystemService(
				Activity.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
	}
	@Override
	public void onBackPressed() {
		Intent intent = new Intent(TaggedCategoriesEmp.this, searchEmployeeActivity.class); 
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent); 
		finish();
	}
	/**
	 * Runs the post off the main thread; status and erroMessage carry doInBackground's outcome to
	 * onPostExecute on the main thread.
	 */
	class AddEmployee extends AsyncTask<String, String ,String >
	{   ProgressDialog dialog;
	String erroMessage="";
	JSONObject json;
	String status = "";
	String message="";
	String apikey="YOUR_API_KEY";
	String empid="";
	String employerid="";
	String catid="";
	String salary="";
	String day="";
	String groupid="";
	String accesstoken="";
	String date="";

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Not cancelable, so the spinner stays until onPostExecute dismisses it.
		dialog = new ProgressDialog(TaggedCategoriesEmp.this,R.style.MyTheme);
		dialog.setCancelable(false);
		dialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
		dialog.show();
	}
	/**
	 * Outcomes: a null reply gives "server not working"; status exactly "True" leaves erroMessage
	 * empty; any other status puts the server's msg in erroMessage. onPostExecute reads these
	 * fields rather than its result argument.
	 */
	protected String doInBackground(String... args) {

		apikey=args[0];
		accesstoken=args[1];
		groupid=args[2];
		empid=args[3];
		employerid=args[4];
		catid=args[5];
		day=args[6];
		salary=args[7];
		date = args[8];
		UserFunctions userFunction = new UserFunctions();
		JSONObject json = userFunction.AddEmployee(apikey,accesstoken,groupid,empid,employerid,catid,day,salary,date);

		try
		{
			if (json!= null)
			{
				// getString throws JSONException when "status" or "msg" is missing. The catch logs
				// it and sets erroMessage.
				if (json.getString(KEY_STATUS) != null)
				{     	   
					status = json.getString(KEY_STATUS);
					message=json.getString(KEY_MESSAGE);
					Log.e("value for msg====>", message);
					if(!status.equals("True")){
						Log.e("value for msg====>", message);
						erroMessage = message;
					}
				}
				else{
					erroMessage="Something went wrong";
				}

			}
			else{
				erroMessage="server not working";
			}

		}
		catch (JSONException e) {
			Log.e("exception===", e.getMessage());
			erroMessage="Something went wrong";
		}
		return(erroMessage);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
		// On "True", a dialog that cannot be cancelled leads to MainActivity. Any other status,
		// including empty after an error, shows erroMessage as a toast.
		if(status.equals("True"))
		{
			// Stores the posted values; empCategory gets the category text from et_cat, passed in
			// as args[5].
			Pref.setValue(TaggedCategoriesEmp.this, "empDay", day);
			Pref.setValue(TaggedCategoriesEmp.this, "empSalary", salary);
			Pref.setValue(TaggedCategoriesEmp.this, "empCategory",catid);

			fullNameToSet=Pref.getValue(TaggedCategoriesEmp.this,"fullName1", "");
			Log.e("Full Name", fullNameToSet);
			new AlertDialog.Builder(TaggedCategoriesEmp.this)
			.setMessage("You have successfully added " +fullNameToSet+" in your team. Start Ticking!")
			.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					try{
						// CLEAR_TOP removes activities above an existing MainActivity, and finish
						// closes this screen.
						Intent intent = new Intent(TaggedCategoriesEmp.this,MainActivity.class); 
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
						finish();
					}
					catch(Exception e){
						Log.e("===>", e.getMessage());
					}

				}
			}).setCancelable(false)
			.show();

		}else{
			Toast.makeText(TaggedCategoriesEmp.this, erroMessage, Toast.LENGTH_LONG).show();
		}
	}
	}

}
