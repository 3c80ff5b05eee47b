/*
 * Shows one employee's details: name, phone, email and photo URL are read from Pref with
 * empty-string defaults and put on screen. The photo is shown through the shared ImageLoader and
 * also downloaded directly on a background task. The phone and email are read back from their
 * TextViews once in onCreate into the phn and mail fields, and the call and mail icons use those
 * copies. The back area and the add icon leave for MainActivity or TaggedCategoriesEmp and finish
 * this screen.
 */
package com.ellalin.tick;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

/**
 * Fields are filled in onCreate and then read by the click listeners and by sendEmail, so onCreate
 * must run before any of them.
 */
public class EmployeeAllDetailsActivity extends ActionBarActivity {


    TextView tv_emp_name, tv_emp_cat, tv_emp_city, tv_emp_phone, tv_emp_mail;
    String catid;
    ImageView img, img_add_emp;
    TextView title;
    DisplayImageOptions op;
    ImageLoader loader;
    ImageView img_profile;
    ImageView img_call, img_mail;
    /**
     * Trimmed copies of the displayed phone and email, set once in onCreate; text set on the views
     * later does not reach the listeners.
     */
    String phn, mail;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_all_details);


        // The default home icon, title and shadow are turned off so that only the custom view
        // inflated below shows in the bar.
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setElevation(0);


        LayoutInflater mInflater = LayoutInflater.from(this);
        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 17);
        View mCustomView = mInflater.inflate(R.layout.customactionbar_empalldetail, null);
        // The custom view is set to fill its parent in both directions before it is handed to the
        // action bar.
        mCustomView.setLayoutParams(layout);
        getSupportActionBar().setCustomView(mCustomView);
        getSupportActionBar().setDisplayShowCustomEnabled(true);

        // The custom view's parent is taken to be the support Toolbar; with its content insets at
        // zero, the custom view starts at the left edge instead of after the default inset.
        Toolbar parent = (Toolbar) mCustomView.getParent();
        parent.setContentInsetsAbsolute(0, 0);

        RelativeLayout backLayout = (RelativeLayout) findViewById(R.id.re_emp_all_back);


        // The stub drawable shows while loading, and the empty drawable shows for an empty URI,
        // which is what the Pref default "" gives. Images are cached in memory and on disc, and
        // corners are rounded with radius 20.
        op = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.ic_stub)
                .showImageForEmptyUri(R.drawable.ic_empty)
                .cacheInMemory()
                .cacheOnDisc()
                .displayer(new RoundedBitmapDisplayer(20))
                .build();

        loader = ImageLoader.getInstance();
        // The singleton is initialised here with the default configuration before its first
        // displayImage call below.
        loader.init(ImageLoaderConfiguration.createDefault(this));
        title = (TextView) findViewById(R.id.txt_myimages);




        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent rintent = new Intent(EmployeeAllDetailsActivity.this, MainActivity.class);

                // CLEAR_TOP removes any activities above an existing MainActivity and brings that
                // instance forward; finish then also closes this screen.
                rintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                rintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                startActivity(rintent);
                finish();

            }
        });

        tv_emp_mail = (TextView) findViewById(R.id.emp_email);
        tv_emp_phone = (TextView) findViewById(R.id.emp_phone);
        tv_emp_name = (TextView) findViewById(R.id.emp_name);
        tv_emp_city = (TextView) findViewById(R.id.emp_city);

        img_call = (ImageView) findViewById(R.id.img_call);
        img_mail = (ImageView) findViewById(R.id.img_mail);
        img_add_emp = (ImageView) findViewById(R.id.btn_add_emp1);

        img_profile = (ImageView) findViewById(R.id.emp_photo);

        // Each value falls back to "" when its key is absent, so missing data shows as blank text,
        // not as an error.
        String name = Pref.getValue(this, "fullName1", "");
        Log.e("name-----------", name);

        String cat = Pref.getValue(this, "categoryName", "");
        Log.e("category-----------", cat);
        catid = Pref.getValue(this, "categoryId", "");
        Log.e("category-----------", catid);

        String phone = Pref.getValue(this, "phoneNumber", "");
        Log.e("phone-----------", phone);

        String email = Pref.getValue(this, "mail1", "");
        Log.e("email-----------", email);

        String photourl = Pref.getValue(this, "photoURL", "");
        Log.e("photo-----------", photourl);

        // Both this call and the background task write to img_profile, so whichever finishes last
        // decides the image shown; a successful raw download replaces the rounded version.
        loader.displayImage(photourl, img_profile, op, null);
        title.setText(name);


        // The photo is downloaded off the main thread, and set only when one came back.
        new AsyncTask<String, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(String... src) {
                return getBitmapFromURL(src[0]);
            }

            @Override
            protected void onPostExecute(Bitmap photo) {
                if (photo != null) {
                    img_profile.setImageBitmap(photo);
                }
            }
        }.execute(photourl);


        tv_emp_name.setText(name);
        tv_emp_phone.setText(phone);
        tv_emp_mail.setText(email);

        // Values are read back from the views and trimmed, so a stored " 555 " becomes "555" and
        // an all-space value counts as empty.
        phn = tv_emp_phone.getText().toString().trim();
        mail = tv_emp_mail.getText().toString().trim();

        img_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty number only shows a toast; no call intent is built.
                if (phn.equalsIgnoreCase("") || phn.matches("") || phn.isEmpty() || phn == null) {

                    Toast.makeText(EmployeeAllDetailsActivity.this, "Phone Number is not specified", Toast.LENGTH_LONG).show();

                } else {
                    // ACTION_CALL places the call directly instead of opening the dialer; for
                    // "555" the data URI is "tel:555".
                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                    callIntent.setData(Uri.parse("tel:" + phn));
                    startActivity(callIntent);
                }
            }
        });

        img_mail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (mail.equalsIgnoreCase("") || mail.matches("") || mail.isEmpty() || mail == null) {

                    Toast.makeText(EmployeeAllDetailsActivity.this, "Email-id is not specified is not specified", Toast.LENGTH_LONG).show();
                } else {
                    // Reached only for a non-empty address.
                    sendEmail();
                }

            }
        });

        img_add_emp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("==>", "clicked");
                // Uses the same CLEAR_TOP and NEW_TASK flags as the back action, then closes this
                // screen.
                Intent intent = new Intent(EmployeeAllDetailsActivity.this, TaggedCategoriesEmp.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        });

    }

    /**
     * Builds a plain-text send intent that has the single address in mail as recipient and a fixed
     * subject and body. The user picks an app through a chooser. If no app can take it, the
     * ActivityNotFoundException is caught and a short toast is shown.
     */
    protected void sendEmail() {
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/plain");
        i.putExtra(Intent.EXTRA_EMAIL, new String[]{mail});
        i.putExtra(Intent.EXTRA_SUBJECT, "subject of email");
        i.putExtra(Intent.EXTRA_TEXT, "body of email");
        try {
            startActivity(Intent.createChooser(i, "Send mail..."));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Blocking download, so it is called only from doInBackground. Returns null when the URL or
     * connection fails, or when the stream does not decode to an image. For the Pref default "",
     * new URL("") throws MalformedURLException, which is an IOException, so null comes back and
     * the loader's image stays.
     */
    public static Bitmap getBitmapFromURL(String src) {
        Bitmap myBitmap = null;
        try {
            Log.e("src", src);
            URL url = new URL(src);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            try {
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                myBitmap = BitmapFactory.decodeStream(input);
                input.close();
                Log.e("Bitmap", "returned");
            } finally {
                // Runs even when reading or decoding throws, so the connection is released on
                // every path past openConnection.
                connection.disconnect();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return myBitmap;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_employee_all_details, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The settings item is consumed with no action; other items go to the superclass.
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
