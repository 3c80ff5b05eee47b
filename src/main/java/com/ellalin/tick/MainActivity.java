/*
 * Runs the main screen: a toolbar, a two-tab ViewPager whose adapter and title order are chosen
 * from the "lastPage" value, and a navigation drawer whose positions open other activities, an
 * email, a web page or a share chooser. The filter menu item opens a group dialog whose views are
 * kept in fields, and the ListofGroup task later fills them from the server reply. Picking a group
 * or "SHOW ALL" writes the filter values and relaunches the activity with its own intent, so the
 * tab fragments are rebuilt with those values. The logout item runs EmplLOgOut, which on a "True"
 * status returns to SplashActivity. onStart and onStop pair the App Indexing start and end calls
 * around connecting the client built in onCreate.
 */
package com.ellalin.tick;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.quickblox.chat.QBChatService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends ActionBarActivity
        implements NavigationDrawerFragment.NavigationDrawerCallbacks,
        HomeFragment.OnFragmentInteractionListener,
        getEmployeeListTickFragment.OnFragmentInteractionListener5,
        HomeFragmentEmployee.OnFragmentInteractionListener7,
        NotificationAddEmployeeFragment.OnFragmentInteractionListener10, ChatFragment.OnFragmentInteractionListener2, adapter_listGroup.SelectGroupInterface {
    /**
     * Hosts the two tab pages; the "SHOW ALL" handler also replaces the content of this container
     * with a HomeFragment just before the activity relaunches.
     */
    ViewPager pager;
    SlidingTabLayout tabs;

    /**
     * Stays null when "lastPage" matches none of the three values checked in onCreate; the
     * drawer's Home case tests for that before using it.
     */
    viewPagerAdapterTick adapter;
    Context context;
    TextView tv;
    /**
     * Spinner inside the group dialog, looked up again each time the dialog is built; ListofGroup
     * hides it once at least one group arrives.
     */
    ProgressBar progresBar;
    private NavigationDrawerFragment mNavigationDrawerFragment;
    private Toolbar toolbar;
    /**
     * Last screen title.
     */
    private CharSequence mTitle;
    LinearLayout linearMain;
    private int actionBarHeight;
    NavigationDrawerFragment navDrawerHelper;
    /**
     * Recipient for the drawer's email item at position 5, used with the subject and body fields
     * below.
     */
    private String emailToSend = "support@app.example";
    /**
     * Groups shown in the dialog list; ListofGroup replaces this reference with its own list when
     * it finishes, rather than adding to it.
     */
    ArrayList<group_tbl> grp_tbl = new ArrayList<group_tbl>();
    Dialog dialog;
    RecyclerView rv;
    private String subjectToSend = "How can we improve?";
    private String msgToSend = "Sent via Android";
    String groupCount;
    /**
     * JSON keys read from each server reply by both background tasks; the status value is then
     * compared with "True" and "Failed".
     */
    public static String KEY_STATUS = "status", KEY_MESSAGE = "msg";
    String pageredirect;
    String device_token;
    private SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    String icon_state;
    /**
     * Right and bottom edges of the tabs' visible rectangle, taken once in onCreate.
     */
    private int x;
    private int y;
    private LinearLayout linearLayout;
    TextView all_group;
    /**
     * The employer order puts MY TEAM first and the employee order EMPLOYERS first; onCreate picks
     * one and passes it to the adapter with a page count of 2.
     */
    String[] TITLES_EMPLOYER = {"MY TEAM", "EMPLOYERS"};
    String[] TITLES_EMPLOYEE = {"EMPLOYERS", "MY TEAM"};
    String group_name;
    String latitude;
    String longitude;
    String group_id;
    /**
     * Static, so it is shared by every instance; getgroupname writes it and getGroupnameFilter
     * reads it back.
     */
    public static String groupnamefilter = "";
    String valueofid;
    String lastpage;

    private GoogleApiClient client;


    String udid;
    String dt;
    private String link_val = "http://www.download.example/app";
    String body = "<a href=\"" + link_val + "\">" + link_val + "</a>";


    /**
     * Share text that embeds the download link twice, once as the anchor's href and once as its
     * visible text.
     */
    String generalMessageToShare = "Tick - A smart app to track attendance of everyone on the go! \n" + "Download app from: " + "<a href=\"" + link_val + "\">" + link_val + "</a>.";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or those lookups return null.
        setContentView(R.layout.activity_main);

        context = this;
        // Private preference file holding the "filter" flag, written as "yes" when a group is
        // chosen and "no" for SHOW ALL.
        sharedPreferences = getSharedPreferences("HomePreference", Context.MODE_PRIVATE);
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        // Installing the toolbar as the action bar must come first, because the three
        // getSupportActionBar calls that follow act on it.
        setSupportActionBar(toolbar);




        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0);


        pager = (ViewPager) findViewById(R.id.pager1);
        // With two pages and a limit of 1, the page beside the visible one is kept, so both tab
        // fragments stay created while swiping.
        pager.setOffscreenPageLimit(1);

        // The adapter and tab title order depend on how the user arrived. "registration" puts
        // EMPLOYERS first and "registrationEmployer" MY TEAM first; "signIn" follows the "userrole",
        // as viewPagerAdapterTick does. Any other value leaves adapter unset before setAdapter.
        pageredirect = Pref.getValue(MainActivity.this, "lastPage", "");
        if (pageredirect.equalsIgnoreCase("registrationEmployer")) {

            adapter = new viewPagerAdapterTick(getSupportFragmentManager(), TITLES_EMPLOYER, 2, MainActivity.this);

        } else if (pageredirect.equalsIgnoreCase("registration")) {
            Log.e("CALLED MAIN ACTIVITY", "==>");

            adapter = new viewPagerAdapterTick(getSupportFragmentManager(), TITLES_EMPLOYEE, 2, MainActivity.this);


        } else if (pageredirect.equalsIgnoreCase("signIn")) {
            adapter = new viewPagerAdapterTick(getSupportFragmentManager(), Pref.getValue(MainActivity.this, "userrole", "").equalsIgnoreCase("Employee") ? TITLES_EMPLOYEE : TITLES_EMPLOYER, 2, MainActivity.this);
        }


        pager.setBackgroundColor(Color.GRAY);
        pager.setAdapter(adapter);


        tabs = (SlidingTabLayout) findViewById(R.id.tabs);

        tabs.setDistributeEvenly(true);

        // Returns the same indicator colour whatever the position, so every tab underline looks
        // alike.
        tabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                return getResources().getColor(R.color.tabsScrollColor);
            }
        });
        tabs.setCustomTabView(R.layout.custom_tab, 0);
        tabs.setViewPager(pager);


        // A separate instance from the drawer fragment found in the layout below; it is created
        // here only to call selectItem(0) on it.
        navDrawerHelper = new NavigationDrawerFragment();
        navDrawerHelper.selectItem(0);

        // The drawer fragment declared in activity_main; setUp below receives its own id and the
        // DrawerLayout.
        mNavigationDrawerFragment = (NavigationDrawerFragment)
                getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        mTitle = getTitle();


        // Set up the drawer.
        mNavigationDrawerFragment.setUp(
                R.id.navigation_drawer,
                (DrawerLayout) findViewById(R.id.drawer_layout));


        if (mNavigationDrawerFragment.isDrawerOpen()) {


        }

        Rect myViewRect = new Rect();
        tabs.getGlobalVisibleRect(myViewRect);
        x = myViewRect.right;
        y = myViewRect.bottom;

        // Built here but connected only in onStart and disconnected in onStop.
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
        // Runs on every creation, including each relaunch after a group choice; an already running
        // service receives another start request rather than a second instance.
        startService(new Intent(MainActivity.this, UpdateLocationService.class));


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);


        // Returning true makes the inflated menu show; onPrepareOptionsMenu then adjusts its items
        // before display.
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        Log.e("onprepareoptionsmenu", "==.");
        // The three items are expected in menu_main; findItem returns null for a missing one, and
        // the calls below would then throw.
        final MenuItem item = menu.findItem(R.id.action_save);
        final MenuItem item2 = menu.findItem(R.id.action_date);
        final MenuItem item3 = menu.findItem(R.id.action_filter);
        // For March 5 in an English locale, "MMM,dd" gives "Mar,05"; the replace puts a space
        // after each punctuation mark ($0 is the matched mark), so the date item reads "Mar, 05".
        String currenttimedate = new SimpleDateFormat("MMM,dd").format(new Date());

        String datec = currenttimedate.replaceAll("[,.!?;:]", "$0 ");
        item2.setTitle(datec);
        // Only "display" and "hide" change the items; any other value, including the empty
        // default, leaves them as menu_main declares them.
        icon_state = Pref.getValue(MainActivity.this, "displayIcon", "");

        if (icon_state.equalsIgnoreCase("display")) {

            Log.e("first time", "display ma gayu");
            item.setEnabled(true);
            item3.setEnabled(true);


        } else if (icon_state.equalsIgnoreCase("hide")) {
            item.setVisible(false);
            item.setEnabled(false);
            item3.setVisible(false);
            item3.setEnabled(false);

        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Each handled item returns true; other ids fall through to the superclass.
        if (id == R.id.action_save) {
            Intent i = new Intent(MainActivity.this, searchEmployeeActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            return true;
        } else if (id == R.id.action_filter) {

            showMenuOptionsGroupList(MainActivity.this);
            return true;

        } else if (id == R.id.action_logout) {
            // The six arguments follow the order EmplLOgOut.doInBackground reads them: key, token,
            // user id, device type, push token and the Android ID.
            udid = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            device_token = Pref.getValue(MainActivity.this, "regId", "");
            new EmplLOgOut().execute("YOUR_API_KEY", "YOUR_ACCESS_TOKEN", Pref.getValue(MainActivity.this, "userid_Otp", ""),
                    "Android", device_token, udid);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds and shows the group filter dialog at the top right, stores its views in fields, then
     * starts ListofGroup when online so the task can fill the list those fields point to.
     */
    public void showMenuOptionsGroupList(Context mContext) {


        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int height = displaymetrics.heightPixels;
        dialog = new Dialog(mContext, R.style.MyDialogTheme);

        dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;


        // Window features must be requested before setContentView on the dialog, which happens
        // further down.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams WMLP = dialog.getWindow().getAttributes();


        TypedValue tv = new TypedValue();
        // If the theme lacks actionBarSize, actionBarHeight keeps its earlier value, which is 0
        // before the first successful lookup.
        if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        }

        // For a 1920-pixel-high screen and a 168-pixel action bar, y becomes -(1920 - 168) =
        // -1752, applied together with top-right gravity.
        WMLP.y = -(height - actionBarHeight);   //y position
        WMLP.gravity = Gravity.TOP | Gravity.RIGHT;
        Log.e("Hight", String.valueOf(WMLP.y));
        dialog.getWindow().setAttributes(WMLP);


        dialog.setContentView(R.layout.activity_main_group);

        ConnectionDetector cd = new ConnectionDetector(mContext);
        // rv, progresBar and all_group are assigned before ListofGroup starts, since its
        // onPostExecute writes to whichever views these fields hold at that time; opening the
        // dialog again repoints them to the new dialog's views.
        rv = (RecyclerView) dialog.findViewById(R.id.rvgroup);
        linearMain = (LinearLayout) dialog.findViewById(R.id.linearMain);
        TextView manage_group = (TextView) dialog.findViewById(R.id.manage_group);
        all_group = (TextView) dialog.findViewById(R.id.all_group);
        linearLayout = (LinearLayout) dialog.findViewById(R.id.ll_main);
        rv.setHasFixedSize(true);
        progresBar = (ProgressBar) dialog.findViewById(R.id.progresBar);
        LinearLayoutManager llm = new LinearLayoutManager(mContext);
        rv.setLayoutManager(llm);
        if (cd.isConnectingToInternet()) {
            // The list is cleared before each fetch. Each fetch fills its own list, which becomes
            // grp_tbl when it ends, so reopening the dialog does not append the groups a second
            // time. In the offline branch it is left unchanged.
            grp_tbl.clear();
            String id;
            String pageval = Pref.getValue(mContext, "lastPage", "");
            // The id sent to the server depends on how the user arrived: employee registration,
            // employer registration, or any other value including sign-in.
            if (pageval.equalsIgnoreCase("registration")) {
                id = Pref.getValue(mContext, "employeeId", "");

            } else if (pageval.equalsIgnoreCase("registrationEmployer")) {
                id = Pref.getValue(mContext, "employerid", "");

            } else {
                id = Pref.getValue(mContext, "userid", "");
            }
            // "HH" is the 24-hour clock, so morning and evening times format apart.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            dt = sdf.format(new Date());
            // This activity is passed as the selection listener, so a tap in the list calls
            // onSelectInterface here.
            new ListofGroup(MainActivity.this).execute("YOUR_API_KEY", "YOUR_ACCESS_TOKEN", id, dt);
        } else {

            Toast.makeText(mContext, "Check your internet connection", Toast.LENGTH_LONG).show();
            progresBar.setVisibility(View.GONE);
        }

        // Clears the group filter: the stored name becomes "abc", the filter flag "no", then the
        // activity relaunches itself with its own intent so the tabs reload unfiltered.
        all_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Pref.setValue(MainActivity.this, "selectedgroupname", "abc");
                editor = sharedPreferences.edit();
                editor.putString("filter", "no");
                editor.commit();
                try {
                    // Any exception from the dismiss is ignored, so the relaunch below still runs.
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                }
                Fragment fragment = new HomeFragment();
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();


                transaction.replace(R.id.pager1, fragment);

                transaction.commit();

                // finish followed by startActivity with the same intent recreates the screen; the
                // fade pair replaces the default transition.
                MainActivity.this.finish();
                MainActivity.this.startActivity(MainActivity.this.getIntent());

                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });
        // Dismisses the dialog, opens ManageGroupActivity and finishes this activity.
        manage_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                }
                Intent i = new Intent(MainActivity.this, ManageGroupActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                MainActivity.this.finish();
            }
        });

        // Cancelable lets the back key close the dialog without a choice.
        dialog.setCancelable(true);
        dialog.show();

    }


    /**
     * Called through adapter_listGroup's select listener: stores the chosen name, id and count,
     * sets the filter flag to "yes" and relaunches the activity with its own intent; the dialog is
     * dismissed after the relaunch is requested.
     */
    @Override
    public void onSelectInterface(View v, int position, boolean isLongClick, group_tbl group, String name, String id, String count) {

        group_name = name;
        group_id = id;
        groupCount = count;
        editor = sharedPreferences.edit();
        editor.putString("filter", "yes");
        editor.commit();
        Pref.setValue(MainActivity.this, "selectedgroupname", name);
        Pref.setValue(MainActivity.this, "selectedgroupid", id);
        Pref.setValue(MainActivity.this, "count", count);

        this.finish();


        MainActivity.this.startActivity(MainActivity.this.getIntent());

        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);


        try {
            if (this.dialog.isShowing()) {
                this.dialog.dismiss();
            }
        } catch (Exception e) {
        }

    }

    /**
     * Stores the given name in the shared static filter and returns it unchanged.
     */
    public static String getgroupname(String groupname_) {
        groupnamefilter = groupname_;
        return groupnamefilter;
    }

    public static String getGroupnameFilter() {
        return groupnamefilter;
    }


    /**
     * Sends the logout request off the main thread behind a non-cancelable progress dialog;
     * doInBackground expects exactly six string arguments in the order passed from
     * onOptionsItemSelected.
     */
    class EmplLOgOut extends AsyncTask<String, String, String> {
        ProgressDialog dialog;
        JSONObject json;
        String erroMessage = "";
        String status = "";
        String message = "";
        String apikey = "YOUR_API_KEY";
        String accesstoken = "";
        String userid = "";
        String devicetype = "";
        String devicetoken = "";
        String udid = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(MainActivity.this, R.style.MyTheme);
            dialog.setCancelable(false);
            dialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            // Fewer than six arguments would throw ArrayIndexOutOfBoundsException here.
            apikey = args[0];
            accesstoken = args[1];
            userid = args[2];
            devicetype = args[3];
            devicetoken = args[4];
            udid = args[5];

            UserFunctions userFunction = new UserFunctions();
            JSONObject json = userFunction.EmpLogout(apikey, accesstoken, userid, devicetype, devicetoken, udid);

            try {
                if (json != null) {
                    // org.json's getString throws JSONException for a missing key instead of
                    // returning null; that exception is caught below and leaves status empty.
                    if (json.getString(KEY_STATUS) != null) {
                        status = json.getString(KEY_STATUS);
                        message = json.getString(KEY_MESSAGE);

                        // Any status other than "True", such as "Failed", keeps the server message
                        // for the toast.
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
            // The result string goes to onPostExecute, which decides by the status field instead.
            return erroMessage;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (dialog.isShowing())
                dialog.dismiss();


            // Only "True" and "Failed" act. A null reply sets erroMessage to "server not working"
            // but leaves status empty, so after the spinner closes nothing else is shown.
            if (status.equals("True")) {
                // SplashActivity opens the home screen only while this is "success"; the chat login
                // ends too, so that the next sign-in can log in to chat again.
                Pref.setValue(MainActivity.this, "otp_verification", "");
                QBChatService.getInstance().logout();
                Intent i = new Intent(MainActivity.this, SplashActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                finish();

            } else if (status.equals("Failed")) {

                Toast.makeText(MainActivity.this, erroMessage, Toast.LENGTH_LONG).show();

            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // The view action is started after connect is requested, and onStop ends it before
        // disconnect, so the two calls bracket the same client session.
        client.connect();
        Action viewAction = Action.newAction(
                Action.TYPE_VIEW,
                "Main Page",
                Uri.parse("http://host/path"),
                Uri.parse("android-app://com.ellalin.tick/http/host/path")
        );
        AppIndex.AppIndexApi.start(client, viewAction);
    }

    @Override
    public void onStop() {
        super.onStop();

        Action viewAction = Action.newAction(
                Action.TYPE_VIEW,
                "Main Page",
                Uri.parse("http://host/path"),
                Uri.parse("android-app://com.ellalin.tick/http/host/path")
        );
        AppIndex.AppIndexApi.end(client, viewAction);
        client.disconnect();
    }

    /**
     * Clears the back stack, then handles the position: 0 reloads the first tab, 1 to 4 open
     * another activity and finish this one, 5 to 7 start email, browser or share without
     * finishing.
     */
    @Override
    public void onNavigationDrawerItemSelected(int position) {
        FragmentManager fm = getSupportFragmentManager();
        // popBackStack with a null name and POP_BACK_STACK_INCLUSIVE pops every entry; the request
        // is queued, and the loop repeats it count times.
        int count = fm.getBackStackEntryCount();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        }


        switch (position) {
            case 0:
                // The drawer selects Home while it is being created, before the tabs exist.
                if (adapter == null) break;
                pageredirect = Pref.getValue(MainActivity.this, "lastPage", "");
                if (pageredirect.equalsIgnoreCase("registrationEmployer")) {
                    // instantiateItem returns the page-0 fragment the adapter already manages, or
                    // creates it; detaching and attaching it in one transaction destroys and
                    // rebuilds its view.
                    Fragment currentFragment = (Fragment) adapter.instantiateItem(pager, 0);
                    if (currentFragment instanceof HomeFragment) {
                        FragmentTransaction fragTransaction = (getSupportFragmentManager().beginTransaction());
                        fragTransaction.detach(currentFragment);
                        fragTransaction.attach(currentFragment);
                        fragTransaction.commit();

                    }
                } else if (pageredirect.equalsIgnoreCase("registration")) {
                    Fragment currentFragment = (Fragment) adapter.instantiateItem(pager, 0);
                    // After employee registration, page 0 is expected to be HomeFragmentEmployee
                    // rather than HomeFragment.
                    if (currentFragment instanceof HomeFragmentEmployee) {
                        FragmentTransaction fragTransaction = (getSupportFragmentManager().beginTransaction());
                        fragTransaction.detach(currentFragment);
                        fragTransaction.attach(currentFragment);
                        fragTransaction.commit();

                    }

                } else if (pageredirect.equalsIgnoreCase("signIn")) {
                    Fragment currentFragment = (Fragment) adapter.instantiateItem(pager, 0);
                    if (currentFragment instanceof HomeFragment) {
                        FragmentTransaction fragTransaction = (getSupportFragmentManager().beginTransaction());
                        fragTransaction.detach(currentFragment);
                        fragTransaction.attach(currentFragment);
                        fragTransaction.commit();

                    }
                }
                Pref.getValue(MainActivity.this, "employerid", "");


                break;
            case 1:

                Intent i = new Intent(MainActivity.this, ChaneNumberActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                finish();


                break;
            case 2:

                Intent intent1 = new Intent(MainActivity.this, MainActivity4.class);
                intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent1);
                finish();

                break;
            case 3:
                Intent intent = new Intent(MainActivity.this, EditOwnProfile.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
                break;
            case 4:

                Intent intent2 = new Intent(MainActivity.this, ChatListActivity.class);
                intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent2);
                finish();

                break;
            case 5:
                try {
                    // ACTION_SEND with the support address, subject and body; if no app can take
                    // it, startActivity throws and the catch leaves nothing started.
                    Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);

                    String[] aEmailList = {emailToSend};
                    emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, aEmailList);
                    emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subjectToSend);
                    emailIntent.setType("plain/text");
                    emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "\n\n" + msgToSend);
                    emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(emailIntent);
                } catch (Exception e) {
                }


                break;
            case 6:
                try {
                    // Opens the download page in a browser; a failure to find an app is ignored.
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://download.example/app"));
                    startActivity(browserIntent);


                } catch (Exception e) {

                }


                break;

            case 7:
                try {
                    // Plain-text share of the app description with the download link, shown
                    // through a chooser titled "Share via".
                    Intent i1 = new Intent(Intent.ACTION_SEND);
                    i1.setType("text/plain");
                    String sAux = "Tick - A smart app to track attendance of everyone on the go!\nDownload app from: ";
                    sAux = sAux + "http://www.download.example/app";
                    i1.putExtra(Intent.EXTRA_TEXT, sAux);
                    startActivity(Intent.createChooser(i1, "Share via"));
                } catch (Exception e) {

                }
                break;
        }
    }

    /**
     * Back always asks for confirmation, whether or not the drawer is open; Yes starts the home
     * screen and finishes this activity, No just closes the dialog.
     */
    @Override
    public void onBackPressed() {
        if (mNavigationDrawerFragment.isDrawerOpen()) {


        }
        new android.app.AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("Exit")
                .setMessage("Are you sure you want to exit?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
                        homeIntent.addCategory(Intent.CATEGORY_HOME);
                        homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        MainActivity.this.startActivity(homeIntent);
                        MainActivity.this.finish();
                    }
                })
                .setNegativeButton("No", null)
                .show();
    }


    /**
     * Required by the fragment listener interfaces; these callbacks have no effect here.
     */
    @Override
    public void onFragmentInteraction7(Uri uri) {

    }


    @Override
    public void onFragmentInteraction(Uri uri) {

    }


    @Override
    public void onFragmentInteraction5(Uri uri) {

    }


    /**
     * Fetches the groups for an id and timestamp and, on the main thread, puts them into the
     * dialog list through the views stored by showMenuOptionsGroupList, so it must run only after
     * that method has assigned them.
     */
    class ListofGroup extends AsyncTask<String, String, String> {
        ProgressDialog dialog;
        JSONObject json;
        String erroMessage = "";
        String status = "";
        String message = "";
        String apikey = "YOUR_API_KEY";
        String date = "";
        String accesstoken = "";
        String employee_id = "";
        String totalcount = "";
        ArrayList<group_tbl> groups = new ArrayList<group_tbl>();
        /**
         * Handed to the list adapter so taps on a group reach onSelectInterface.
         */
        adapter_listGroup.SelectGroupInterface listener;

        public ListofGroup(adapter_listGroup.SelectGroupInterface listener) {
            this.listener = listener;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... args) {
            apikey = args[0];
            accesstoken = args[1];
            employee_id = args[2];
            date = args[3];

            UserFunctions userFunction = new UserFunctions();

            JSONObject json = userFunction.listGroup(apikey, accesstoken, employee_id, date);
            try {
                if (json != null) {
                    if (json.getString(KEY_STATUS) != null) {

                        status = json.getString(KEY_STATUS);
                        message = json.getString(KEY_MESSAGE);
                        // TotalEmployee is read after status is set, so a reply missing it throws
                        // here with no groups parsed; if status was "True" the button then reads
                        // "SHOW ALL ()".
                        totalcount = json.getString("TotalEmployee");

                        if (status.equals("True")) {
                            JSONArray jsonarray = json.getJSONArray("data");


                            // optString yields an empty string for a missing field rather than
                            // throwing, so a partial group entry still becomes a row.
                            for (int i = 0; i < jsonarray.length(); i++) {

                                JSONObject jsonObj = jsonarray.getJSONObject(i);
                                group_tbl grp = new group_tbl();
                                grp.setGroup_id(jsonObj.optString("groupID"));
                                grp.setGroup_name(jsonObj.optString("groupName"));
                                grp.setCount(jsonObj.optString("empCount"));
                                // This fills the task's own list from the background thread.
                                // onPostExecute makes it the activity's grp_tbl on the main thread
                                // after this returns.
                                groups.add(grp);

                            }

                        } else {
                            erroMessage = message;
                        }
                    } else

                    {
                        erroMessage = "error";
                    }

                } else

                {
                    erroMessage = "server not working";
                }


            } catch (JSONException e) {
            }
            return erroMessage;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Swapping in the task's list here, on the main thread, keeps the background thread
            // from touching grp_tbl.
            grp_tbl = groups;

            // An empty result, whether from an error or a reply with no groups, keeps the spinner
            // visible and sets no adapter on the list.
            if (grp_tbl.size() > 0) {
                progresBar.setVisibility(View.GONE);
                adapter_listGroup adapter = new adapter_listGroup(grp_tbl, MainActivity.this);
                adapter.setselectListener(listener);
                rv.setAdapter(adapter);

            } else {
                progresBar.setVisibility(View.VISIBLE);
            }

            if (status.equals("True")) {
                // With totalcount "12" the button reads "SHOW ALL (12)"; the same count is saved
                // as "totalcount".
                all_group.setText("SHOW ALL " + "(" + totalcount + ")");
                Pref.setValue(MainActivity.this, "totalcount", totalcount);


            } else if (status.equals("Failed")) {

                Toast.makeText(MainActivity.this, erroMessage, Toast.LENGTH_LONG).show();

            }
        }
    }


}
