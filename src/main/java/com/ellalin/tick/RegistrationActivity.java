/*
 * Collects a new user's name, phone, optional email, gender and optional profile photo, checks
 * them, and sends them through UserFunctions.EmployeeRegister on a background AsyncTask. onCreate
 * builds a custom action bar, fills the country-code spinner and wires the next, back and focus
 * listeners. The next button validates the input and starts userRegistrationTask, whose success
 * path writes many Pref keys and opens OTPVerificationActivity. The photo comes from selectImage,
 * which starts a camera or gallery activity; onActivityResult then chains a system crop request
 * and stores the cropped Bitmap in the bitmap field, which the next button Base64-encodes. Shared
 * fields such as f, picturePath, selectedCode, countryCode and dt carry state between these
 * callbacks, so onCreate and a spinner selection must come before registration.
 */
package com.ellalin.tick;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.AlertDialog;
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

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own OnItemSelectedListener for the country-code spinner only; the category spinner
 * gets a separate anonymous listener in EmpCategoryTask.
 */
public class RegistrationActivity extends ActionBarActivity implements
        AdapterView.OnItemSelectedListener {
    EditText et_name, et_phone, et_email, et_pwd;
    TextView tv_name, tv_phone, tv_email, tv_title, tv_pwd;

    /**
     * Path of the last cropped camera image saved to disk; it is set in the CROP_FROM_CAMERA
     * branch of onActivityResult and passed as the output extra by performCrop2.
     */
    String filePath1;
    RadioButton radiobutton;
    ImageView img_user, img_default;
    Bitmap correctBmp = null;
    Bitmap bm;
    String temp_image;
    Bitmap bitmapImage;
    Typeface typeRobotoLight, typeRobotoMedium;

    /**
     * Request codes for the crop results; they must stay distinct from the literal 1 (camera) and
     * 2 (gallery) codes that onActivityResult also dispatches on.
     */
    public static final int CROP_FROM_CAMERA = 3;
    public static final int CROP_FROM_GALLARY = 4;
    EditText et_city;
    /**
     * The only image that registration sends: null means no photo and an empty imageKey. Both crop
     * branches of onActivityResult set it.
     */
    Bitmap bitmap;
    TextView tv_city;
    /**
     * f is the camera output file created in selectImage and reused by performCrop and
     * performCropp, so those must run after a Take Photo choice.
     */
    File f, f1;

    /**
     * value holds the switchPage preference read in onCreate and is sent as the user role
     * argument.
     */
    String value, latitude, longitude;

    ConnectionDetector cd;
    ArrayList<String> categorylist;
    ArrayList<String> categorylist2;

    /**
     * JSON key holding the reply status, read by both tasks.
     */
    public static String KEY_STATUS = "status";
    /**
     * Static, so it is shared by every instance of this activity; the category spinner listener
     * sets it and the next button logs it.
     */
    public static String id1 = "";
    String nm;
    spinnerAdapter mAdapter;
    RoundImage roundedImage;
    RadioGroup radiogroup;
    String imageKey;
    List<Address> addresses;
    Spinner sp_code;
    Spinner spn_category, spn_subcategory;
    /**
     * selectedCode, such as "+91", and countryCode, such as "91", are written only in
     * onItemSelected.
     */
    String android_id, device_token, selectedCode, countryCode;
    JSONObject jsonobject;
    JSONArray jsonarray;

    /**
     * Category rows filled by EmpCategoryTask, indexed by spinner position.
     */
    ArrayList<category_tbl> cat_tbl = new ArrayList<>();
    String picturePath, dt = "";
    String content = "";
    String finalpath;
    double lati, longi;

    Spinner spinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayShowHomeEnabled(false); // hide the
        // default
        // icon
        // (app
        // icon)
        getSupportActionBar().setDisplayShowTitleEnabled(false); // hide the
        // default title
        // (app title)
        getSupportActionBar().setElevation(0);
        // Sent as the udid argument and stored under reg_otp_udid after a successful registration.
        android_id = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        LayoutInflater mInflater = LayoutInflater.from(this);

        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT,
                Gravity.CENTER);

        // Inflated without a parent, so the LayoutParams built above are attached explicitly on
        // the next line.
        View mCustomView = mInflater.inflate(R.layout.customactionbar, null);

        mCustomView.setLayoutParams(layout);
        getSupportActionBar().setCustomView(mCustomView);
        getSupportActionBar().setDisplayShowCustomEnabled(true); // show custom title
        // "HH" is the 0 to 23 hour field, so 00:15 is written as "00:15". dt is taken once here
        // and sent as the registration time, however long the form stays open.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        dt = sdf.format(new Date());
        Log.e("date full value", dt + "");
        // The custom view's parent is the support Toolbar; zeroing its content insets lets the
        // custom bar span the full width instead of starting after the default inset.
        Toolbar parent = (Toolbar) mCustomView.getParent();

        parent.setContentInsetsAbsolute(0, 0);

        // These lookups run before setContentView, so the ids resolve against the custom action
        // bar view just attached, not the registration layout.
        RelativeLayout re_next = (RelativeLayout) findViewById(R.id.re_next);
        RelativeLayout re_back = (RelativeLayout) findViewById(R.id.re_back);

        // permitAll lifts StrictMode thread checks for this thread, so disk or network work on the
        // main thread is not flagged.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .permitAll().build();
        StrictMode.setThreadPolicy(policy);

        value = Pref.getValue(this, "switchPage", "");
        Log.e("page================", value);



        Log.e("pref val get", "" + Pref.getValue(RegistrationActivity.this, "regId", ""));

        // Read here only for logging; the next button reads regId again right before each
        // registration, so a token saved later is still used.
        device_token = Pref.getValue(RegistrationActivity.this, "regId", "");
        Log.e("====token", device_token);



        // Like re_next and re_back, the title is found before setContentView, so it comes from the
        // custom action bar.
        tv_title = (TextView) findViewById(R.id.txt_myimages);
        tv_title.setText("Register");

        // The fields below come from the registration layout, so their lookups must follow this
        // call.
        setContentView(R.layout.activity_registration);
        tv_name = (TextView) findViewById(R.id.name);
        tv_phone = (TextView) findViewById(R.id.phone);
        tv_email = (TextView) findViewById(R.id.email);
        radiogroup = (RadioGroup) findViewById(R.id.radioSex);


        et_name = (EditText) findViewById(R.id.txt_name);
        et_phone = (EditText) findViewById(R.id.txt_phone);
        et_email = (EditText) findViewById(R.id.txt_email);
        img_user = (ImageView) findViewById(R.id.image);
        img_default = (ImageView) findViewById(R.id.image_default);

        // Both images open the same chooser; img_default is shown until a crop result arrives, and
        // then it is hidden in favour of img_user.
        img_default.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImage();
            }
        });

        img_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImage();
            }
        });


        cd = new ConnectionDetector(this);

        // Items come from countryCodes, a field initialized at construction, so it is ready here
        // even though it is declared later in the file.
        spinner = (Spinner) findViewById(R.id.spinner1);
        // Creating adapter for spinner
        ArrayAdapter<String> codeAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, countryCodes);


        // Drop down layout style - list view with radio button

        codeAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        spinner.setAdapter(codeAdapter);

        // Routes selections to this activity's onItemSelected, which sets selectedCode and
        // countryCode.
        spinner.setOnItemSelectedListener(this);




        // Font implement

        typeRobotoLight = Typeface.createFromAsset(getAssets(),
                "fonts/Roboto-Light.ttf");
        typeRobotoMedium = Typeface.createFromAsset(getAssets(),
                "fonts/Roboto-Medium.ttf");
        et_name.setTypeface(typeRobotoLight);
        et_email.setTypeface(typeRobotoLight);
        et_phone.setTypeface(typeRobotoLight);
        tv_email.setTypeface(typeRobotoMedium);
        tv_name.setTypeface(typeRobotoMedium);
        tv_phone.setTypeface(typeRobotoMedium);
        tv_title.setTypeface(typeRobotoMedium);

        // Only warns; the next button checks connectivity again before sending.
        if (!cd.isConnectingToInternet()) {
            Toast.makeText(RegistrationActivity.this, "Check your internet connection",
                    Toast.LENGTH_LONG).show();
        }

        re_next.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Checks run in order: name, then phone length, then connectivity, then the
                // optional email. Each failure shows one toast and stops the submission.
                hideSoftKeyboard(RegistrationActivity.this, v);
                String nm = et_name.getText().toString();
                String emailPattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+";
                String mail = et_email.getText().toString();

                // phone carries the spinner prefix, so "+91" plus "1234567890" gives
                // "+911234567890", while phone1 is the raw input used for the length check.
                String phone = selectedCode + et_phone.getText().toString();
                String phone1 = et_phone.getText().toString();

                // A gender button must be checked here; its label text is sent as the gender.
                int selectedId = radiogroup.getCheckedRadioButtonId();
                radiobutton = (RadioButton) findViewById(selectedId);
                String radio1 = radiobutton.getText().toString();


                // The name must be 4 to 50 characters: "Ann" gets the three-characters toast, and
                // a 51-character name gets the 50-character toast.
                if (nm.equalsIgnoreCase("") || nm == null || nm.length() < 4 || nm.length() > 50|| phone.equalsIgnoreCase("") || phone == null) {

                    Log.e("-->", "insideelse");
                    if (nm.equalsIgnoreCase("")
                            || nm.matches("") || nm.isEmpty()) {
                        Toast.makeText(RegistrationActivity.this,
                                "Enter Full Name", Toast.LENGTH_LONG).show();
                    }
                    else if(nm.length() <= 3){
                        Toast.makeText(RegistrationActivity.this,
                                "Full Name must be more than three characters", Toast.LENGTH_LONG).show();
                    }

                    else if(nm.length() > 50){
                        Toast.makeText(RegistrationActivity.this,
                                "Full Name must be not more than 50 characters", Toast.LENGTH_LONG).show();
                    }
                    else if (phone.equalsIgnoreCase("")
                            || phone.matches("") || phone.isEmpty()) {
                        Toast.makeText(RegistrationActivity.this,
                                "Enter Phone Number", Toast.LENGTH_LONG).show();
                    } else if (mail.equalsIgnoreCase("")
                            || mail.matches("") || mail.isEmpty()) {
                        Toast.makeText(RegistrationActivity.this,
                                "Enter Email-id", Toast.LENGTH_LONG).show();
                    }


                } else if (phone1.length() == 10) {


                    if (cd.isConnectingToInternet()) {
                        Log.e("<===id===>", id1);
                        Log.e("bitmap", bitmap + "");
                        // No photo chosen gives an empty imageKey; otherwise the cropped bitmap is
                        // Base64-encoded by ImageBase64.encodeTobase64.
                        if (bitmap == null) {
                            imageKey = "";


                        } else {
                            imageKey = ImageBase64.encodeTobase64(bitmap);
                            Log.e("imagekey", imageKey + "");
                        }

                        // An empty email is allowed and registers with an empty mail argument; a
                        // non-empty one must match emailPattern in the last branch.
                        if (mail.equalsIgnoreCase("") || mail.isEmpty()) {

                            Log.e("mail null", "==>");
                            device_token = Pref.getValue(RegistrationActivity.this, "regId", "");
                            Log.e("token mli", device_token + "");
                            // The 14 arguments are read by position in doInBackground: key, mail,
                            // name, prefixed phone, gender, role, two "0" coordinates, device
                            // type, token, android_id, countryCode, dt and imageKey.
                            new userRegistrationTask()
                                    .execute("YOUR_API_KEY", mail, nm, phone, radio1, value,
                                            "0", "0", "Android",
                                            device_token, android_id, countryCode, dt, imageKey);
                        } else if (mail.equalsIgnoreCase("") && mail.isEmpty()) {

                            Log.e("else", "gayu reg");
                            Toast.makeText(RegistrationActivity.this,
                                    "Invalid email-id", Toast.LENGTH_LONG).show();

                        } else {
                            Log.e("if", "gayu reg");
                            if (mail.matches(emailPattern)) {
                                Log.e("if", "gayu reg1");
                                Log.e("mail not null", "==>");
                                device_token = Pref.getValue(RegistrationActivity.this, "regId", "");
                                Log.e("token mli", device_token + "");
                                new userRegistrationTask()
                                        .execute("YOUR_API_KEY", mail, nm, phone, radio1, value,
                                                "0", "0", "Android",
                                                device_token, android_id, countryCode, dt, imageKey);

                            } else {
                                Toast.makeText(RegistrationActivity.this,
                                        "Invalid email-id", Toast.LENGTH_LONG)
                                        .show();
                            }
                        }
                    } else {
                        Toast.makeText(RegistrationActivity.this,
                                "Check your net connection", Toast.LENGTH_LONG)
                                .show();
                    }
                } else {
                    Toast.makeText(RegistrationActivity.this, "Enter phone number of 10 digits", Toast.LENGTH_LONG).show();
                }

            }
        });

        re_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both back paths set back to signin before leaving; this one opens the sign-in
                // screen with NEW_TASK and CLEAR_TOP and finishes this activity.
                Pref.setValue(RegistrationActivity.this, "back", "signin");
                Intent intent = new Intent(RegistrationActivity.this, SignIn_RegistrationActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });


        // The focus listeners highlight the focused field and treat the label above each field as
        // a caption. The label shows while the field is focused or holds text, and it is cleared
        // when the field is left empty.
        et_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    et_name.setBackgroundResource(R.drawable.edittext_modified_states);
                    et_phone.setBackgroundResource(R.drawable.edittext_unmodified_states);
                    et_email.setBackgroundResource(R.drawable.edittext_unmodified_states);
                    Log.e("focus", "hasfocus");
                    tv_name.setText("Full Name");

                } else {
                    et_name.setBackgroundResource(R.drawable.edittext_unmodified_states);
                    Log.e("focus_else", "lostfocus");

                    String str = et_name.getText().toString();
                    Log.e("--------------->", str);
                    Log.e("Value-->", str);

                    if (str.trim().length() < 0) {
                        Log.e("if---------", "if");
                    } else {
                        Log.e("else---------", "else");
                    }

                    // Empty text or the literal "null" in any case counts as empty, so typing
                    // "Null" clears the label but keeps the text.
                    if (!str.equalsIgnoreCase("")
                            && !str.equalsIgnoreCase("null")
                            && !str.isEmpty()) {


                        // Whitespace-only input such as three spaces is wiped with a toast; the
                        // label keeps its text until the next focus loss.
                        if (str.trim().isEmpty()) {
                            Toast.makeText(
                                    RegistrationActivity.this,
                                    "only whitespace is not allowed",
                                    Toast.LENGTH_LONG).show();
                            et_name.setText("");
                        } else {

                            tv_name.setText("Full Name");
                        }
                    } else {
                        tv_name.setText("");
                    }


                }
            }
        });

        // Same rules as the name field, applied to the phone field and its label.
        et_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    et_phone.setBackgroundResource(R.drawable.edittext_modified_states);
                    et_email.setBackgroundResource(R.drawable.edittext_unmodified_states);
                    et_name.setBackgroundResource(R.drawable.edittext_unmodified_states);
                    Log.e("focus", "hasfocus");
                    tv_phone.setText("Phone Number");

                } else {
                    et_name.setBackgroundResource(R.drawable.edittext_unmodified_states);
                    Log.e("focus_else", "lostfocus");


                    String str = et_phone.getText().toString();
                    if (!str.equalsIgnoreCase("")
                            && !str.equalsIgnoreCase("null")
                            && !str.isEmpty()) {


                        if (str.trim().isEmpty()) {
                            Toast.makeText(
                                    RegistrationActivity.this,
                                    "only whitespace is not allowed",
                                    Toast.LENGTH_LONG).show();
                            et_phone.setText("");
                        } else {

                            tv_phone.setText("Phone Number");
                        }
                    } else {
                        tv_phone.setText("");
                    }


                }
            }
        });

        // Same rules as the name field, applied to the email field and its label.
        et_email.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    et_email.setBackgroundResource(R.drawable.edittext_modified_states);
                    et_name.setBackgroundResource(R.drawable.edittext_unmodified_states);
                    et_phone.setBackgroundResource(R.drawable.edittext_unmodified_states);
                    Log.e("focus", "hasfocus");
                    tv_email.setText("Email");

                } else {
                    et_name.setBackgroundResource(R.drawable.edittext_unmodified_states);
                    Log.e("focus_else", "lostfocus");


                    String str = et_email.getText().toString();
                    if (!str.equalsIgnoreCase("")
                            && !str.equalsIgnoreCase("null")
                            && !str.isEmpty()) {


                        if (str.trim().isEmpty()) {
                            Toast.makeText(
                                    RegistrationActivity.this,
                                    "only whitespace is not allowed",
                                    Toast.LENGTH_LONG).show();
                            et_email.setText("");
                        } else {
                            tv_email.setText("Email");
                        }
                    } else {
                        tv_email.setText("");
                    }


                }
            }
        });


    }

    /**
     * Hides the soft keyboard using the window token of the given view.
     */
    public static void hideSoftKeyboard(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
    }

    /**
     * Loads a content Uri into iv at reduced size. A bounds-only pass reads the dimensions, and
     * the image is then decoded with a power-of-two inSampleSize. Open and read failures are
     * swallowed, leaving iv and bitmapImage unchanged.
     */
    public void decodeUri(Uri selectedImage, ImageView iv) {
        ParcelFileDescriptor parcelFD = null;
        try {
            parcelFD = getContentResolver().openFileDescriptor(selectedImage,
                    "r");

            FileDescriptor imageSource = parcelFD.getFileDescriptor();

            BitmapFactory.Options o = new BitmapFactory.Options();
            // Bounds-only decode: it fills outWidth and outHeight without allocating pixels.
            o.inJustDecodeBounds = true;

            BitmapFactory.decodeFileDescriptor(imageSource, null, o);
            final int REQUIRED_SIZE = 1024;
            int width_tmp = o.outWidth, height_tmp = o.outHeight;
            int scale = 1;

            // Halves until both sides fall under 1024. For example, 3000x2000 becomes 1500x1000 at
            // scale 2, then 750x500 at scale 4, so inSampleSize is 4.
            while (true) {
                if ((width_tmp < REQUIRED_SIZE && height_tmp < REQUIRED_SIZE)) {
                    break;
                }
                width_tmp /= 2;
                height_tmp /= 2;
                scale *= 2;
            }
            // decode with inSampleSize
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;

            bitmapImage = BitmapFactory.decodeFileDescriptor(imageSource, null,
                    o2);

            iv.setImageBitmap(bitmapImage);

            cd.isConnectingToInternet();

        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        } finally {
            // The descriptor is closed even after a failure; a close error is ignored.
            if (parcelFD != null)
                try {
                    parcelFD.close();
                } catch (IOException e) {
                }
        }
    }

    /**
     * A Spinner normally reports its first item once after the adapter is attached, so selectedCode is
     * "+91" before the user makes any choice.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
        // Both codes are refreshed on every selection. Choosing "+1" gives selectedCode "+1" and
        // countryCode "1", which registration sends separately from the prefixed phone.
        spinner.setSelection(position);

        selectedCode = (String) spinner.getSelectedItem();
        // country code without the leading "+"
        countryCode = selectedCode.substring(1);
        Log.e("substring", "" + countryCode);

        Log.e("Selected Android OS:", selectedCode);
        Log.e("Selected Android OS:", selectedCode);

    }

    /**
     * Leaves the previous codes in place.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * This order sets the spinner items, and index 0 is the default. Each entry needs a leading
     * sign, because onItemSelected drops the first character.
     */
    private String[] countryCodes = {"+91", "+1"};

    /**
     * Choices are matched by label text, so renaming an option needs the matching equals check
     * changed too. Take Photo uses request code 1 and Choose from Gallery uses code 2.
     */
    private void selectImage() {


        final CharSequence[] options = {"Take Photo", "Choose from Gallery", "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(RegistrationActivity.this);
        builder.setTitle("Add Photo!");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {

                if (options[item].equals("Take Photo")) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // Kept in the field f, because performCrop later hands the same path to the
                    // crop activity.
                    f = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
                    Log.e("file name", "" + f);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
                    startActivityForResult(intent, 1);
                } else if (options[item].equals("Choose from Gallery")) {
                    Intent intent = new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, 2);

                } else if (options[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();

    }

    /**
     * Sends the camera file f to the system crop activity under CROP_FROM_CAMERA. return-data asks
     * for the cropped Bitmap in the result's data extra, which onActivityResult reads. A missing
     * crop activity gives a toast; any other exception is only logged.
     */
    private void performCrop() {
        // take care of exceptions
        try {
            // call the standard crop action intent (the user device may not
            // support it)
            Intent cropIntent = new Intent("com.android.camera.action.CROP");
            // indicate image type and Uri
            cropIntent.setDataAndType(Uri.fromFile(f), "image/*");

            // set crop properties
            cropIntent.putExtra("crop", "true");
            // indicate aspect of desired crop
            // indicate output X and Y
            cropIntent.putExtra("aspectX", 3);
            // aspectX and aspectY set the crop frame ratio, and outputX and outputY set the
            // requested returned size.
            cropIntent.putExtra("aspectY", 3);
            cropIntent.putExtra("outputX", 250);
            cropIntent.putExtra("outputY", 160);
            // retrieve data on return
            cropIntent.putExtra("scale", true);
            cropIntent.putExtra("return-data", true);
            // start the activity - we handle returning in onActivityResult
            startActivityForResult(cropIntent, CROP_FROM_CAMERA);
        }
        // respond to users whose devices do not support the crop action
        catch (ActivityNotFoundException anfe) {
            // display an error message
            String errorMessage = "your device doesn't support the crop action!";
            Toast toast = Toast
                    .makeText(RegistrationActivity.this, errorMessage, Toast.LENGTH_SHORT);
            toast.show();
            Log.e("RegistraionActivity", "" + anfe.getMessage());
        } catch (Exception e) {
            Log.e("select iamge from cam exception", "" + e.toString());
        }
    }

    /**
     * Same request as performCrop, except that only ActivityNotFoundException is caught, so other
     * failures reach the caller.
     */
    private void performCropp() {
        // take care of exceptions
        try {
            // call the standard crop action intent (the user device may not
            // support it)
            Intent cropIntent = new Intent("com.android.camera.action.CROP");
            // indicate image type and Uri
            cropIntent.setDataAndType(Uri.fromFile(f), "image/*");

            // set crop properties
            cropIntent.putExtra("crop", "true");
            // indicate aspect of desired crop
            // indicate output X and Y
            cropIntent.putExtra("aspectX", 3);
            cropIntent.putExtra("aspectY", 3);
            cropIntent.putExtra("outputX", 250);
            cropIntent.putExtra("outputY", 160);
            // retrieve data on return
            cropIntent.putExtra("scale", true);
            cropIntent.putExtra("return-data", true);
            // start the activity - we handle returning in onActivityResult
            startActivityForResult(cropIntent, CROP_FROM_CAMERA);
        }
        // respond to users whose devices do not support the crop action
        catch (ActivityNotFoundException anfe) {
            // display an error message
            String errorMessage = "your device doesn't support the crop action!";
            Toast toast = Toast
                    .makeText(RegistrationActivity.this, errorMessage, Toast.LENGTH_SHORT);
            toast.show();
            Log.e("RegistraionActivity", "" + anfe.getMessage());
        }
    }

    /**
     * Opens the gallery picker with crop extras asking for a 200x200 square and reports back under
     * CROP_FROM_GALLARY. The output extra carries filePath1, which stays null until a camera crop
     * has been saved.
     */
    private void performCrop2() {
        // pick an image from the gallery with crop options
        Intent pickImageIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        pickImageIntent.setType("image/*");
        pickImageIntent.putExtra("crop", "true");
        pickImageIntent.putExtra("outputX", 200);
        pickImageIntent.putExtra("outputY", 200);
        pickImageIntent.putExtra("aspectX", 1);
        pickImageIntent.putExtra("aspectY", 1);
        pickImageIntent.putExtra("scale", true);
        pickImageIntent.putExtra("output", filePath1);
        pickImageIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(pickImageIntent, CROP_FROM_GALLARY);
    }

    /**
     * Dispatches on request code and ignores any result that is not OK, so a cancelled camera,
     * picker or crop leaves the current photo. Codes 1 and 2 start a crop; 3 and 4 receive the
     * cropped Bitmap.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                // OutOfMemoryError is caught around the crop launch, so a failure there only logs.
                try {
                    performCrop();
                } catch (OutOfMemoryError e) {
                    Log.e("===>", e.getMessage());
                }
            } else if (requestCode == 2) {
                // The gallery Uri is turned into a filesystem path through the DATA column,
                // because performCropFromGallery builds a file Uri from picturePath.
                Uri selectedImage = data.getData();
                String[] filePath = {MediaStore.Images.Media.DATA};
                Cursor c = getContentResolver().query(selectedImage,
                        filePath, null, null, null);
                c.moveToFirst();
                int columnIndex = c.getColumnIndex(filePath[0]);
                picturePath = c.getString(columnIndex);
                Log.e("picturepath", "" + picturePath);

                // startActivityForResult returns at once, so the cursor is closed right after the
                // crop is requested.
                performCropFromGallery();
                c.close();

            } else if (requestCode == CROP_FROM_CAMERA) {

                // This local f shadows the camera file field, so the delete below acts on the
                // external storage directory path, not on temp.jpg.
                File f = new File(Environment.getExternalStorageDirectory()
                        .toString());

                try {
                    // The crop activity returns the image as a Parcelable Bitmap under "data"
                    // because return-data was set; a missing extra throws and falls to the outer
                    // catch.
                    correctBmp = data.getExtras().getParcelable("data");
                    Log.e("bitmap", "" + correctBmp);
                    img_user.setVisibility(View.VISIBLE);
                    img_default.setVisibility(View.GONE);

                    img_user.setImageBitmap(correctBmp);
                    BitmapDrawable bd = (BitmapDrawable) img_user
                            .getDrawable();
                    // bm and bitmap are taken back from the ImageView's drawable, so they refer to
                    // the Bitmap being shown.
                    bm = bd.getBitmap();
                    bitmap = bm;

                    // The file is named with the current epoch milliseconds and placed under
                    // Phoenix/default in external storage. The directory is not created here; if
                    // it is absent, opening the stream throws and only a stack trace is printed.
                    String path = Environment.getExternalStorageDirectory()
                            + File.separator
                            + "Phoenix"
                            + File.separator + "default";
                    f.delete();
                    OutputStream outFile = null;
                    File file = new File(path, String.valueOf(System
                            .currentTimeMillis()) + ".jpg");
                    try {

                        Log.e("outfile==>", "" + outFile);
                        Log.e("path==>", "" + path);
                        Log.e("file==>", "" + file);
                        // Recorded before the stream opens, so filePath1 holds the path even when
                        // writing fails.
                        filePath1 = file.toString();
                        Log.e("finalpath1--->", filePath1);
                        outFile = new FileOutputStream(file);
                        // Written at full JPEG quality, 100.
                        bm.compress(Bitmap.CompressFormat.JPEG, 100, outFile);
                        Log.e("----->full path",
                                "" + Bitmap.CompressFormat.JPEG);
                        Log.e("outfile1==>", "" + outFile);
                        outFile.flush();
                        outFile.close();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestCode == CROP_FROM_GALLARY) {
                try {


                    // Same data extra as the camera branch; here bitmap takes the returned photo
                    // directly, and bm is read back from the view.
                    Bitmap photo = (Bitmap) data.getExtras().getParcelable("data");

                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    photo.compress(Bitmap.CompressFormat.JPEG, 75, stream);

                    img_user.setVisibility(View.VISIBLE);
                    img_default.setVisibility(View.GONE);
                    img_user.setImageBitmap(photo);
                    bitmap = photo;
                    bm=((BitmapDrawable) img_user.getDrawable()).getBitmap();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sends the gallery file at picturePath to the crop activity with the same frame and size as
     * performCrop, reporting under CROP_FROM_GALLARY so the request-4 branch handles the result.
     * Every exception, including a missing crop activity, shows the unsupported-device toast.
     */
    public void performCropFromGallery() {
        // Perform crop on the Image Selected from Gallery

        try {
            File f1 = new File(picturePath);

            Intent cropIntent = new Intent("com.android.camera.action.CROP");
            // indicate image type and Uri
            cropIntent.setDataAndType(Uri.fromFile(f1), "image/*");

            // set crop properties
            cropIntent.putExtra("crop", "true");
            // indicate aspect of desired crop
            // indicate output X and Y
            cropIntent.putExtra("aspectX", 3);
            cropIntent.putExtra("aspectY", 3);
            cropIntent.putExtra("outputX", 250);
            cropIntent.putExtra("outputY", 160);
            // retrieve data on return
            cropIntent.putExtra("scale", true);
            cropIntent.putExtra("return-data", true);

            // start the activity - we handle returning in onActivityResult
            startActivityForResult(cropIntent, CROP_FROM_GALLARY);
        } catch (Exception anfe) {
            String errorMessage = "your device doesn't support the crop action!";
            Toast toast = Toast.makeText(RegistrationActivity.this, errorMessage, Toast.LENGTH_SHORT);
            toast.show();
            Log.e("Crop from gallery", "" + anfe.getMessage());
        }
    }

    /**
     * Draws the whole source, scaled to 50x50, through a circular clip into a new ARGB_8888
     * bitmap, so pixels outside the circle stay transparent. A non-square source is stretched: a
     * 250x160 crop is squeezed to 50x50 before clipping.
     */
    public Bitmap getRoundedShape(Bitmap scaleBitmapImage) {

        int targetWidth = 50;
        int targetHeight = 50;
        Bitmap targetBitmap = Bitmap.createBitmap(targetWidth, targetHeight,
                Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(targetBitmap);
        Path path = new Path();
        // Centre at (24.5, 24.5) with radius 25, the half of the smaller side.
        path.addCircle(((float) targetWidth - 1) / 2,
                ((float) targetHeight - 1) / 2,
                (Math.min(((float) targetWidth), ((float) targetHeight)) / 2),
                Path.Direction.CCW);

        canvas.clipPath(path);
        Bitmap sourceBitmap = scaleBitmapImage;
        canvas.drawBitmap(sourceBitmap,
                new Rect(0, 0, sourceBitmap.getWidth(), sourceBitmap
                        .getHeight()), new Rect(0, 0, targetWidth,
                        targetHeight), null);
        return targetBitmap;
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity first; the preference write and the splash
        // start still run afterwards, and CLEAR_TOP removes activities above an existing splash
        // instance.
        super.onBackPressed();
        Pref.setValue(RegistrationActivity.this, "back", "signin");
        Intent intent = new Intent(RegistrationActivity.this, SplashActivtyBack.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Runs EmployeeRegister off the main thread. Its fields start with the sent values and are
     * overwritten with the server's reply when status is True; onPostExecute reads them to fill
     * preferences.
     */
    class userRegistrationTask extends AsyncTask<String, String, String> {

        ProgressDialog dialog1;
        JSONObject json;
        String erroMessage = "";
        String status = "", message = "";
        String apikey = "YOUR_API_KEY";
        String fullname = "";
        String mail = "";
        String phn = "";

        String bdate = "";

        String gender = "";

        String propic = "";
        String name = "";

        String qrcode = "";
        String userrole = "";
        String lati = "";
        String longi = "";
        String devicetype = "";
        String devicetoken = "";
        String udid = "";

        String userId = "";

        String cat;
        String code = "";
        String photo = "";
        String date = "";

        String subcat = "";

        String accesstoken;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                // Non-cancelable, so back cannot dismiss it while the request runs; a failure to
                // show it is only logged.
                dialog1 = new ProgressDialog(RegistrationActivity.this, R.style.MyTheme);
                dialog1.setCancelable(false);
                dialog1.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
                dialog1.show();
            } catch (Exception e) {
                Log.e("", e.getMessage());
            }
        }

        @Override
        protected String doInBackground(String... args) {
            // Arguments are read by position. Index 6 goes to longi and index 7 to lati, and
            // EmployeeRegister then receives lati before longi; both are "0" from the next button.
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
            Log.e("apikey", "" + mail);
            Log.e("apikey", "" + fullname);
            Log.e("apikey", "" + phn);
            Log.e("apikey", gender + "");
            Log.e("apikey", userrole + "");
            Log.e("apikey", longi + "");
            Log.e("apikey", lati + "");
            Log.e("apikey", devicetype + "");
            Log.e("apikey", devicetoken + "");
            Log.e("apikey", udid + "");

            Log.e("apikey", photo + "");

            UserFunctions userFunction = new UserFunctions();
            // A null reply leads to the server-not-working message below.
            json = userFunction.EmployeeRegister(apikey, mail, fullname, phn, gender, userrole,
                    lati, longi, devicetype, devicetoken, udid, code, date, photo);

            try {
                if (json != null) {
                    // org.json's getString throws JSONException on a missing status key. The empty
                    // catch then leaves status empty, so onPostExecute neither navigates nor shows
                    // a toast.
                    if (json.getString(KEY_STATUS) != null) {

                        status = json.getString(KEY_STATUS);

                        // Only the exact string "True" counts as success, and the first entry of
                        // the data array describes the new user. optString gives "" for missing
                        // keys, but a missing gender throws into the empty catch with status still
                        // True.
                        if (status.equals("True")) {

                            JSONArray catArray = json.getJSONArray("data");

                            JSONObject mJsonObject = catArray.getJSONObject(0);

                            userId = mJsonObject.optString("id");
                            phn = mJsonObject.optString("mobileNo");
                            accesstoken = mJsonObject.optString("accessToken");
                            // The role is read from the "Employer" key.
                            userrole = mJsonObject.optString("Employer");
                            Log.e("role==>", userrole);
                            propic = mJsonObject.optString("profilePic");
                            name = mJsonObject.optString("fullName");
                            qrcode = mJsonObject.optString("qrcode");
                            mail = mJsonObject.optString("email");
                            gender = mJsonObject.getString("gender");
                            Log.e("name===>", name);
                            Log.e("propic===>", propic);

                        } else {
                            // Any status other than "True" is reported with this text.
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

            // Returns only the error text; success details travel through the task's fields.
            return erroMessage;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // Guarded because onPreExecute may have failed to create or show the dialog.
                if (dialog1 != null && dialog1.isShowing()) {
                    dialog1.dismiss();

                }
            } catch (Exception e) {
                Log.e("", e.getMessage() + "");

            }

            // On True, the entered fullname and the sent longi, lati, code and photo are saved
            // together with the returned userId, phn, mail, gender, name and qrcode for the OTP
            // screen, and then this activity finishes.
            if (status.equals("True")) {
                Log.e("employeeid value registration id", userId + "");
                Log.e("true", "true ma aayu");

                Pref.setValue(RegistrationActivity.this, "reg_otp_mail", mail);
                Pref.setValue(RegistrationActivity.this, "reg_otp_fullname", fullname);
                Pref.setValue(RegistrationActivity.this, "reg_otp_phn", phn);
                Pref.setValue(RegistrationActivity.this, "reg_otp_gender", gender);
                Pref.setValue(RegistrationActivity.this, "reg_otp_userrole", userrole);


                Pref.setValue(RegistrationActivity.this, "reg_otp_longi", longi);
                Pref.setValue(RegistrationActivity.this, "reg_otp_lati", lati);
                Pref.setValue(RegistrationActivity.this, "reg_otp_devicetoken", devicetoken);
                Pref.setValue(RegistrationActivity.this, "reg_otp_udid", udid);
                Pref.setValue(RegistrationActivity.this, "reg_otp_code", code);
                Pref.setValue(RegistrationActivity.this, "reg_otp_photo", photo);
                Pref.setValue(RegistrationActivity.this, "otp_page", "registration");
                Pref.setValue(RegistrationActivity.this, "reg_otp_userId", userId);
                // otp_cut_mob keeps the raw 10-digit input without the country prefix, unlike
                // mobileNo, which holds the server's mobileNo.
                Pref.setValue(RegistrationActivity.this, "otp_cut_mob", et_phone.getText().toString());
                Pref.setValue(RegistrationActivity.this, "reg_code", code);
                Pref.setValue(RegistrationActivity.this, "mobileNo", phn);
                Pref.setValue(RegistrationActivity.this, "employeeId", userId);
                Log.e("employeeid value registration", userId + "");
                Pref.setValue(RegistrationActivity.this, "page_ID", "registration");
                Pref.setValue(RegistrationActivity.this, "lastPage", "registration");
                Pref.setValue(RegistrationActivity.this, "profilePic", propic);
                Pref.setValue(RegistrationActivity.this, "mail", mail);
                Pref.setValue(RegistrationActivity.this, "gender", gender);
                Log.e("name==>", name);
                Log.e("propic", propic);
                Pref.setValue(RegistrationActivity.this, "fullName", name);
                Pref.setValue(RegistrationActivity.this, "qrcode", qrcode);
                Pref.setValue(RegistrationActivity.this, "success", "employee");
                Pref.setValue(RegistrationActivity.this, "otp", "reg");
                Pref.setValue(RegistrationActivity.this, "otp_page", "registration");

                Intent i = new Intent(RegistrationActivity.this, OTPVerificationActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                finish();

            } else if (status.equals("Failed")) {
                Toast.makeText(RegistrationActivity.this, erroMessage,
                        Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * Fetches categories with UserFunctions.EmpCategoryTask, flattens them into cat_tbl, and on
     * success attaches mAdapter and a selection listener to spn_category.
     */
    class EmpCategoryTask extends AsyncTask<String, String, String> {

        ProgressDialog dialog;
        JSONObject json;
        String erroMessage = "";
        String status = "", message = "";
        String apikey = "YOUR_API_KEY";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.e("pre", "---->");
            dialog = new ProgressDialog(RegistrationActivity.this, R.style.MyTheme);
            dialog.setCancelable(false);
            dialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            Log.e("background", "---->");
            // These lists are replaced on each run, but cat_tbl is not cleared, so a second run
            // appends after the rows from the first run.
            categorylist = new ArrayList<String>();
            categorylist2 = new ArrayList<String>();

            UserFunctions userFunction = new UserFunctions();
            json = userFunction.EmpCategoryTask(apikey);

            try {

                if (json != null) {
                    if (json.getString(KEY_STATUS) != null) {

                        status = json.getString(KEY_STATUS);

                        if (status.equals("True")) {

                            JSONArray jsonarray = json.getJSONArray("data");

                            // Flattens the nested arrays in order: two data entries with 2 and 3
                            // categories give 5 rows, at positions 0 to 4.
                            for (int i = 0; i < jsonarray.length(); i++) {

                                JSONArray catArray = jsonarray.getJSONObject(i)
                                        .getJSONArray("category");

                                Log.e("", "=== >" + catArray.length());

                                for (int j = 0; j < catArray.length(); j++) {

                                    JSONObject mJsonObject = catArray
                                            .getJSONObject(j);

                                    category_tbl cat1_tbl = new category_tbl();
                                    cat1_tbl.setCatID(mJsonObject
                                            .optString("catID"));
                                    cat1_tbl.setCategoryName(mJsonObject
                                            .optString("categoryName"));

                                    cat_tbl.add(cat1_tbl);

                                }

                            }
                        } else {
                            // Any status other than "True" is reported with this text.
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

            // dialog is created in onPreExecute, so it is not null here.
            if (dialog.isShowing()) {
                dialog.dismiss();

            }

            Log.e("post", "---->");
            if (status.equals("True")) {
                Log.e("adapter set", "------>");
                // mAdapter's item order must match cat_tbl, because the listener maps a spinner
                // position straight to a cat_tbl index.
                spn_category.setAdapter(mAdapter);



                spn_category
                        .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                            @Override
                            public void onItemSelected(AdapterView<?> parent,
                                                       View view, int position, long id) {
                                // Sets the static id1 and the activity field nm, not the local nm
                                // in the next-button handler.
                                id1 = cat_tbl.get(position).getCatID();
                                Log.e("selected id", id1);

                                nm = cat_tbl.get(position).getCategoryName();
                                Log.e("selected name", nm);

                            }

                            @Override
                            public void onNothingSelected(
                                    AdapterView<?> parent) {

                            }
                        });

            } else if (status.equals("Failed")) {
                Toast.makeText(RegistrationActivity.this, erroMessage,
                        Toast.LENGTH_LONG).show();
            }
        }

    }
}
