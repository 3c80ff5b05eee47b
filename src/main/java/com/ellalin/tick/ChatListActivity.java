/*
 * Shows the signed-in user's QuickBlox chat dialogs in a list and keeps that list loaded across
 * sessions, push events and deletions. onCreate sets up a custom action bar, shows an offline
 * panel when there is no connection, configures QuickBlox and, only when the otp_verification
 * preference reads "success", starts a session: CreateSession1 when no QuickBlox id is stored (it
 * may sign the user up first), otherwise CreateSession. Both paths fill the shared fields userId,
 * pwd, logintosend1, fullname and pic from preferences chosen by the "profile" and "lastPage"
 * values, then reach loginToChat, which logs in from those fields and calls getDialogs. getDialogs
 * passes the result to buildListView, which wires tapping to open a chat and long-pressing to
 * delete one. A local broadcast receiver refreshes the list through getDialogs1, and onResume
 * schedules a repeating alarm broadcast.
 */
package com.ellalin.tick;

import adapters.DialogsAdapter;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quickblox.auth.QBAuth;
import com.quickblox.auth.model.QBSession;
import com.quickblox.chat.QBChatService;
import com.quickblox.chat.QBGroupChatManager;
import com.quickblox.chat.model.QBDialog;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.QBEntityCallbackImpl;
import com.quickblox.core.QBSettings;
import com.quickblox.core.exception.BaseServiceException;
import com.quickblox.core.server.BaseService;
import com.quickblox.users.QBUsers;
import com.quickblox.users.model.QBUser;

import core.ChatService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import pushnotifications.PlayServicesHelper;

/**
 * Activity holding the chat list; its session callbacks write the string fields below and
 * loginToChat reads them, so those fields carry state from one async step to the next.
 */
public class ChatListActivity extends BaseActivity{

    private static final String TAG = ChatListActivity.class.getSimpleName();

    /**
     * Keys read from the server's JSON reply in updateChatId: status decides success, msg carries
     * the text shown on failure.
     */
    public static String KEY_STATUS = "status";
    public static String KEY_MESSAGE = "msg";


    private ListView dialogsListView;
    private ProgressBar progressBar;
    private Typeface noInternet;
    private PlayServicesHelper playServicesHelper;
    /**
     * page holds the otp_verification preference read in onCreate; SignupUser also branches on it.
     */
    private String userId,page;
    final DialogsAdapter adapter = null;


    /**
     * Spinner shown while dialogs load; progressBar below is a separate spinner used only around a
     * dialog deletion.
     */
    ProgressBar progressBar1;
    QBUser user,user1;
    /**
     * Shared by the session callbacks and loginToChat; loginToChat reads logintosend1 and pwd from
     * here, not from its parameter.
     */
    String login,logintosend,phone,fullname,pic,pwd,name,logintosend1,id1;
    /**
     * QuickBlox id saved in preferences after sign-up or login; 0, the default, means none has
     * been stored yet.
     */
    int idToCheck;
    ConnectionDetector cd;

    Context context;


    Handler timerHandler = new Handler();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chatlist);

        progressBar1= (ProgressBar)findViewById(R.id.pgchatlist);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setElevation(0);

        cd=new ConnectionDetector(this);

        // Screen size is read only to be logged.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        int height = displaymetrics.heightPixels;
        int width = displaymetrics.widthPixels;
        Log.e("height",""+height);
        Log.e("width",""+width);
        LinearLayout linearLayout=(LinearLayout)findViewById(R.id.recentchat);
        LayoutInflater mInflater = LayoutInflater.from(this);
        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, 17);
        View mCustomView = mInflater.inflate(R.layout.customactionbar_chat,null);
        mCustomView.setLayoutParams(layout);
        getSupportActionBar().setCustomView(mCustomView);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        // After setCustomView the custom view sits inside the action bar's Toolbar; zeroing its
        // content insets lets the custom bar start at the left edge instead of after the default
        // inset.
        Toolbar parent =(Toolbar) mCustomView.getParent();
        parent.setContentInsetsAbsolute(0,0);

        dialogsListView = (ListView) findViewById(R.id.roomsList);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        TextView recentNoInternet = (TextView)findViewById(R.id.recentNoInternet);
        noInternet = Typeface.createFromAsset(getAssets(),"fonts/roboto.ttf");

        recentNoInternet.setTypeface(noInternet);
        // The spinner starts visible; when offline it is hidden and the no-internet panel replaces
        // the list, but session setup below still runs.
        progressBar1.setVisibility(View.VISIBLE);
        if (!cd.isConnectingToInternet()){
            progressBar1.setVisibility(View.GONE);
           linearLayout.setVisibility(View.VISIBLE);
           dialogsListView.setVisibility(View.GONE);

        }

        // QuickBlox must be configured before any QBAuth or chat call below.
        QBSettings.getInstance().fastConfigInit("YOUR_APP_ID", "YOUR_AUTH_KEY", "YOUR_AUTH_SECRET");

        // Only a stored "success" (any case) leads to a session; with the default "" no session is
        // made and the list is never loaded.
        page= Pref.getValue(ChatListActivity.this,"otp_verification","");

        try {
            if (page.equalsIgnoreCase("success")){
                // With no stored id the user may still need a QuickBlox account, so CreateSession1
                // is used, which can sign up; a nonzero id means an account exists and
                // CreateSession only logs in.
                idToCheck = Pref.getValue(ChatListActivity.this, "QuickbloxID", 0);
                  if (idToCheck == 0){
                      CreateSession1();
                      Log.e("Session","New Session");
                  }
                else{
                CreateSession();
                      Log.e("Session","Old Session");
                }
            }
        }catch (Exception e){
            Log.e("exception raised",""+e.getMessage());
        }


        // Chat service is prepared here and again in loginToChat before each login.
        ChatService.initIfNeed(ChatListActivity.this);
        RelativeLayout reBack = (RelativeLayout) findViewById(R.id.re_back_chat);

        reBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // CLEAR_TOP with NEW_TASK returns to MainActivity, and finish removes this screen
                // from the back stack.
                Intent intent = new Intent(ChatListActivity.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();

            }
        });

        try {
            // The stored dialog count id is only logged.
            String check = Pref.getValue(ChatListActivity.this, "DialogCountId", "");
            Log.e("check id", "" + check);
        }catch (Exception e){
            Log.e("catch",""+e.toString());
        }




        playServicesHelper = new PlayServicesHelper(this);

       // Listens for "new-push-event" broadcasts for the life of the activity; onDestroy
       // unregisters the same receiver.
       LocalBroadcastManager.getInstance(this).registerReceiver(mPushReceiver,
                new IntentFilter("new-push-event"));

    }

    /**
     * Nothing to do when the base class starts recreating a session.
     */
    @Override
    public void onStartSessionRecreation() {
    }

    /**
     * The callback may arrive off the main thread, so the reload is posted to the UI thread and
     * happens only when recreation succeeded.
     */
    @Override
    public void onFinishSessionRecreation(final boolean success) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    getDialogs();
                }
            }
        });
    }

    /**
     * Shows the spinner, fetches dialogs through ChatService and hides the spinner on both
     * outcomes; on success the list is rebuilt, on error the errors are only logged.
     */
    public void getDialogs() {
        progressBar1.setVisibility(View.VISIBLE);
        ChatService.getInstance().getDialogs(new QBEntityCallbackImpl() {
            @Override
            public void onSuccess(Object object, Bundle bundle) {
                progressBar1.setVisibility(View.GONE);
                // The result is cast to ArrayList<QBDialog>; the shape comes from
                // ChatService.getDialogs.
                ArrayList<QBDialog> dialogs = (ArrayList<QBDialog>) object;

                if (dialogs.size()> 0) {

                }
                else {
                    Toast.makeText(ChatListActivity.this,"No Recent Chats",Toast.LENGTH_LONG).show();
                }
                // Runs even for an empty result, so a new empty adapter replaces any rows shown
                // before, alongside the "No Recent Chats" toast.
                buildListView(dialogs);
            }

            @Override
            public void onError(List errors) {
                progressBar1.setVisibility(View.GONE);
                // Guards the log call so a null or failing error list cannot throw out of the
                // callback.
                try {
                    Log.e("get dialogs error", "" + errors.toString());
                }catch (Exception e){

                }
            }
        });
    }
   /**
    * Silent refresh used by the push receiver: it does not show the spinner first, only hides it,
    * and ignores errors.
    */
   public void getDialogs1() {
        ChatService.getInstance().getDialogs(new QBEntityCallbackImpl() {
            @Override
            public void onSuccess(Object object, Bundle bundle) {
                progressBar1.setVisibility(View.GONE);
                ArrayList<QBDialog> dialogs = (ArrayList<QBDialog>) object;
                Log.e("dialog",""+dialogs.size());
                if (dialogs.size()> 0) {

                }
                else {
                    Toast.makeText(ChatListActivity.this,"No Recent Chats",Toast.LENGTH_LONG).show();
                }

                buildListView(dialogs);
            }

            @Override
            public void onError(List errors) {
            }
        });
    }

    /**
     * Builds a new adapter on each call and replaces the old one, so the listeners below always
     * read from the current data.
     */
    void buildListView(List<QBDialog> dialogs) {

        final DialogsAdapter adapter1 = new DialogsAdapter(dialogs, this);
        dialogsListView.setAdapter(adapter1);
        dialogsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                QBDialog selectedDialog = (QBDialog) adapter1.getItem(position);

                // This position is computed from the row's parent and only logged; the opened
                // dialog comes from position.
                int positionn=dialogsListView.getPositionForView((View) view.getParent());
                Log.e("position clicked",""+positionn);
                Bundle bundle = new Bundle();
                bundle.putSerializable("dialog",
                        selectedDialog);
                // The selected QBDialog travels to ChatActivity serialized in the bundle under
                // "dialog"; finishing here drops the list from the back stack.
                ChatActivity.start(ChatListActivity.this, bundle);
                finish();

            }
        });

        dialogsListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int pos,
                                           long id) {

                // Final so the confirm and delete callbacks can capture it.
                final QBDialog selectedDialog = (QBDialog) adapter1.getItem(pos);
               ///// delete the selected dialog
                new AlertDialog.Builder(ChatListActivity.this)
                        .setTitle("Clear Conversation")
                        .setMessage("Are you sure you want to clear the conversation ?")
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                        progressBar.setVisibility(View.VISIBLE);
                                        // Deletion goes through the group chat manager by dialog
                                        // id; the spinner stays until one of the two callbacks
                                        // runs.
                                        QBGroupChatManager groupChatManager = QBChatService.getInstance().getGroupChatManager();
                                        groupChatManager.deleteDialog(selectedDialog.getDialogId(), new QBEntityCallbackImpl<Void>() {

                                            @Override
                                            public void onSuccess() {

                                                progressBar.setVisibility(View.INVISIBLE);
                                                Log.e("deleted user viewpageractivity", "success");

                                                // After a delete the activity restarts itself so
                                                // onCreate runs again and fetches the list without
                                                // the removed dialog.
                                                Intent intent = new Intent(ChatListActivity.this, ChatListActivity.class);
                                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                startActivity(intent);
                                                finish();

                                            }

                                            @Override
                                            public void onError(List<String> errors) {
                                                progressBar.setVisibility(View.INVISIBLE);
                                                Log.e("deleted user", "errror");
                                                Log.e("error list", "" + errors.toString());
                                            }
                                        });



                            }
                        })
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            // Cancel just hides the spinner and dismisses the prompt.
                            public void onClick(DialogInterface dialog, int which) {

                                try {
                                    progressBar.setVisibility(View.INVISIBLE);
                                    dialog.dismiss();
                                } catch (Exception e) {
                                    Log.e("===>", e.getMessage());
                                }

                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();

                // Returning true consumes the long press so the item click does not also fire.
                return true;
            }
        });


    }


    /**
     * Schedules a repeating RTC_WAKEUP broadcast to AlarmReceiver with a fixed action, first
     * firing now and then every 5 * 1000 = 5000 ms. Request code 0 with FLAG_UPDATE_CURRENT yields
     * the same PendingIntent on every call, so calling this on each resume replaces the existing
     * alarm rather than adding another.
     */
    public  void callServiceForManageToken(Context mContext) {
        Log.e("dev call service","==>");
        Intent myIntent = new Intent(mContext, AlarmReceiver.class);
        myIntent.setAction("com.ellalin.tick.ACTION");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, 0, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        Calendar calendar = Calendar.getInstance();
        AlarmManager alarmManager = (AlarmManager)mContext.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), 5 * 1000, pendingIntent);

    }

    /**
     * Each resume checks Play Services and re-arms the alarm above.
     */
    @Override
    protected void onResume() {
        super.onResume();
        playServicesHelper.checkPlayServices();
        callServiceForManageToken(this);
        Log.e("resume","service" );
    }

    /**
     * The base call finishes the activity; MainActivity is then started with CLEAR_TOP and
     * NEW_TASK so back always lands there.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        Intent intent = new Intent(ChatListActivity.this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();

    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e("pause","service" );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mPushReceiver);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_chat, menu);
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
    * Used when no QuickBlox id is stored. Both session outcomes fill the credential fields from
    * preferences and build user1; if OldUserSignUp is "done" it logs in, otherwise it signs up
    * first through SignupUserCreateSession1, which marks that flag.
    */
   public void CreateSession1(){
       QBAuth.createSession( user, new QBEntityCallbackImpl<QBSession>(){
           @Override
           public void onSuccess(QBSession session, Bundle args) {
               Log.e("create session1","success go for sign in");
               // The session token is read only to log whether it is present.
               BaseService baseService = null;
               try {
                   baseService = BaseService.getBaseService();
                   String token = baseService.getToken();
                   Log.e("token", token != null ? "present" : "null");
               } catch (BaseServiceException e1) {
                   e1.printStackTrace();
               }

               String pageValChk=Pref.getValue(ChatListActivity.this, "lastPage", "");
               String pageval = Pref.getValue(ChatListActivity.this,"profile","");

               // An edited profile ("edited", any case) takes name and picture from the edit keys;
               // otherwise lastPage picks registration, registrationEmployer or signIn keys, and
               // any other value leaves the fields as they were.
               if (pageval.equalsIgnoreCase("edited")){

                   pic = Pref.getValue(ChatListActivity.this,"pic_edit_splash","");
                   fullname = Pref.getValue(ChatListActivity.this,"name_edit_splash","");
                   userId = Pref.getValue(ChatListActivity.this,"userid_Otp","");
                   // Password and login email are both derived from userId with fixed suffixes, so
                   // the same stored userId always gives the same QuickBlox credentials.
                   pwd=userId+"tickapp";
                   logintosend1 = userId+"tick@gmail.com";
                   user1 = new QBUser( logintosend1, pwd);
                   user1.setEmail(logintosend1);
                   user1.setFullName(fullname);
                   user1.setPassword(pwd);
                   user1.setCustomData(pic);

                   String oldUserLogin = Pref.getValue(ChatListActivity.this,"OldUserSignUp","");
                   if (oldUserLogin.equalsIgnoreCase("done")){
                       loginToChat(user1);
                   }
                   else{
                       SignupUserCreateSession1(user1);
                   }

               }
               else {
                   if (pageValChk.equalsIgnoreCase("registration")) {

                   login = Pref.getValue(ChatListActivity.this, "reg_otp_fullname", "");
                   // The space-free name goes to logintosend; the QBUser below uses logintosend1,
                   // the derived email, as its login.
                   logintosend = login.replace(" ", "");
                    phone = Pref.getValue(ChatListActivity.this, "otp_cut_mob", "");
                   userId = Pref.getValue(ChatListActivity.this, "userid_Otp", "");
                   pwd = userId + "tickapp";
                   logintosend1 =  userId + "tick@gmail.com";
                   fullname = Pref.getValue(ChatListActivity.this, "reg_otp_fullname", "");
                   pic = Pref.getValue(ChatListActivity.this, "profilePic", "");
               } else if (pageValChk.equalsIgnoreCase("registrationEmployer")) {

                   login = Pref.getValue(ChatListActivity.this, "reg_emp_otp_fullname", "");
                   logintosend = login.replace(" ", "");
                    phone = Pref.getValue(ChatListActivity.this, "otp_cut_mob", "");
                   fullname = Pref.getValue(ChatListActivity.this, "reg_emp_otp_fullname", "");
                   pic = Pref.getValue(ChatListActivity.this, "photourl", "");
                   userId = Pref.getValue(ChatListActivity.this, "userid_Otp", "");
                   pwd = userId + "tickapp";
                   logintosend1 = userId + "tick@gmail.com";

               } else if (pageValChk.equalsIgnoreCase("signIn")) {

                   login = Pref.getValue(ChatListActivity.this, "fullName", "");
                   logintosend = login.replace(" ", "");

                    phone = Pref.getValue(ChatListActivity.this, "otp_cut_mob", "");
                   fullname = Pref.getValue(ChatListActivity.this, "fullName", "");
                   pic = Pref.getValue(ChatListActivity.this, "profilePic", "");
                   userId = Pref.getValue(ChatListActivity.this, "userid_Otp", "");
                   pwd = userId + "tickapp";
                   logintosend1 = userId + "tick@gmail.com";
               }
               // Login and email are both logintosend1, and the picture value is stored as the
               // user's custom data.
               user1 = new QBUser( logintosend1, pwd);
               user1.setEmail(logintosend1);
               user1.setFullName(fullname);
               user1.setPassword(pwd);
                   user1.setCustomData(pic);

                   // OldUserSignUp becomes "done" after a first sign-up, so later runs log in
                   // directly instead of signing up again.
                   String oldUserLogin = Pref.getValue(ChatListActivity.this,"OldUserSignUp","");
                   if (oldUserLogin.equalsIgnoreCase("done")){
                       loginToChat(user1);
                   }
                   else{
                       SignupUserCreateSession1(user1);
                   }
               }



           }



           // Even when the session fails, the same credentials are derived and login or sign-up is
           // still attempted.
           @Override
           public void onError(List<String> errors) {
               Log.e("CreateSession", "" + errors);
               Log.e("CreateSession1 error", "quickblox id 0");

                   String pageValChk1= Pref.getValue(ChatListActivity.this, "lastPage", "");
                   String editProfile = Pref.getValue(ChatListActivity.this,"profile","");

                   if (editProfile.equalsIgnoreCase("edited")){

                       pic = Pref.getValue(ChatListActivity.this,"pic_edit_splash","");
                       fullname = Pref.getValue(ChatListActivity.this,"name_edit_splash","");
                       userId = Pref.getValue(ChatListActivity.this, "userid_Otp", "");
                       pwd = userId + "tickapp";
                        logintosend1 = userId + "tick@gmail.com";

                   }

                   else{
                       Log.e("edited not logs","dev");
                   if (pageValChk1.equalsIgnoreCase("registration")) {

                       login = Pref.getValue(ChatListActivity.this, "reg_otp_fullname", "");
                       logintosend = login.replace(" ", "");
                       phone = Pref.getValue(ChatListActivity.this, "otp_cut_mob", "");
                       fullname = Pref.getValue(ChatListActivity.this, "reg_otp_fullname", "");
                       pic = Pref.getValue(ChatListActivity.this, "profilePic", "");
                       userId = Pref.getValue(ChatListActivity.this, "userid_Otp", "");
                       pwd = userId + "tickapp";
                        logintosend1 = userId + "tick@gmail.com";
                   } else if (pageValChk1.equalsIgnoreCase("registrationEmployer")) {

                       login = Pref.getValue(ChatListActivity.this, "reg_emp_otp_fullname", "");
                       logintosend = login.replace(" ", "");
                       phone = Pref.getValue(ChatListActivity.this, "otp_cut_mob", "");
                       fullname = Pref.getValue(ChatListActivity.this, "reg_emp_otp_fullname", "");
                       pic = Pref.getValue(ChatListActivity.this, "photourl", "");
                       userId = Pref.getValue(ChatListActivity.this, "userid_Otp", "");
                       pwd = userId + "tickapp";
                        logintosend1 =  userId + "tick@gmail.com";
                   } else if (pageValChk1.equalsIgnoreCase("signIn")) {

                       login = Pref.getValue(ChatListActivity.this, "fullName", "");
                       logintosend = login.replace(" ", "");
                       phone = Pref.getValue(ChatListActivity.this, "otp_cut_mob", "");
                       fullname = Pref.getValue(ChatListActivity.this, "fullName", "");
                       pic = Pref.getValue(ChatListActivity.this, "profilePic", "");
                       userId = Pref.getValue(ChatListActivity.this, "userid_Otp", "");
                       pwd = userId + "tickapp";
                        logintosend1 = userId + "tick@gmail.com";
                   }
               }
                   user1 = new QBUser( logintosend1, pwd);
                   user1.setEmail(logintosend1);
                   user1.setFullName(fullname);
                   user1.setPassword(pwd);
                   user1.setCustomData(pic);

                   String oldUserLogin = Pref.getValue(ChatListActivity.this,"OldUserSignUp","");

                   if (oldUserLogin.equalsIgnoreCase("done")) {
                       loginToChat(user1);
                   } else {
                       SignupUserCreateSession1(user1);
                   }
           }
       } );

    }


    /**
     * Used when a QuickBlox id is already stored, so it always logs in and never signs up. If the
     * session fails it retries with a session made without a user and, after that, follows the
     * same derivation.
     */
    public void CreateSession(){
        QBAuth.createSession( user, new QBEntityCallbackImpl<QBSession>(){
            @Override
            public void onSuccess(QBSession session, Bundle args) {

                Log.e("create session", "success");
                BaseService baseService = null;
                try {
                    baseService = BaseService.getBaseService();
                    String token = baseService.getToken();
                    Log.e("token", token != null ? "present" : "null");
                } catch (BaseServiceException e1) {
                    e1.printStackTrace();
                }
                String pageValChk=Pref.getValue(ChatListActivity.this, "lastPage", "");
                String pageval = Pref.getValue(ChatListActivity.this,"profile","");

                // In the edited case all five fields come from the edit and OTP keys; otherwise
                // credentials come first, then a second lastPage chain sets name, phone and
                // picture.
                if (pageval.equalsIgnoreCase("edited")) {

                    userId = Pref.getValue(ChatListActivity.this, "userid_Otp", "");
                    pwd = userId + "tickapp";
                    logintosend1 = userId + "tick@gmail.com";
                   pic = Pref.getValue(ChatListActivity.this,"pic_edit_splash","");
                   fullname = Pref.getValue(ChatListActivity.this,"name_edit_splash","");

                } else {
                    // An "OTP" profile sets only the credentials here; the lastPage chain below
                    // still supplies name and picture.
                    if (pageval.equalsIgnoreCase("OTP")) {

                        userId=Pref.getValue(ChatListActivity.this,"userid_Otp","");
                        pwd=userId+"tickapp";
                         logintosend1 = userId+"tick@gmail.com";
                    }
                    else{
                        if (pageValChk.equalsIgnoreCase("registration")) {

                            login = Pref.getValue(ChatListActivity.this, "reg_otp_fullname", "");
                            logintosend = login.replace(" ", "");
                            phone = Pref.getValue(ChatListActivity.this, "reg_otp_phn", "");
                            userId=Pref.getValue(ChatListActivity.this,"userid_Otp","");
                              pwd=userId+"tickapp";
                             logintosend1 = userId+"tick@gmail.com";

                        } else if (pageValChk.equalsIgnoreCase("registrationEmployer")) {

                            login = Pref.getValue(ChatListActivity.this, "reg_emp_otp_fullname", "");
                            logintosend = login.replace(" ", "");
                            phone = Pref.getValue(ChatListActivity.this, "reg_emp_otp_phn", "");
                             userId=Pref.getValue(ChatListActivity.this,"userid_Otp","");
                             pwd=userId+"tickapp";
                                logintosend1 =  userId+"tick@gmail.com";
                        } else if (pageValChk.equalsIgnoreCase("signIn")) {

                            login = Pref.getValue(ChatListActivity.this, "fullName", "");
                            logintosend = login.replace(" ", "");
                            phone = Pref.getValue(ChatListActivity.this, "sign_otp_phn", "");
                            userId=Pref.getValue(ChatListActivity.this,"userid_Otp","");
                             pwd=userId+"tickapp";
                            logintosend1 = userId+"tick@gmail.com";
                        }
                    }
                    // Runs for both the OTP and non-OTP profiles and overwrites phone with
                    // otp_cut_mob, replacing the *_otp_phn value read above.
                    if (pageValChk.equalsIgnoreCase("registration")) {
                        login = Pref.getValue(ChatListActivity.this, "reg_otp_fullname", "");
                        phone = Pref.getValue(ChatListActivity.this, "otp_cut_mob", "");
                        fullname = Pref.getValue(ChatListActivity.this, "reg_otp_fullname", "");
                        pic = Pref.getValue(ChatListActivity.this, "profilePic", "");

                    } else if (pageValChk.equalsIgnoreCase("registrationEmployer")) {

                        login = Pref.getValue(ChatListActivity.this, "reg_emp_otp_fullname", "");
                        phone = Pref.getValue(ChatListActivity.this, "otp_cut_mob", "");
                        fullname = Pref.getValue(ChatListActivity.this, "reg_emp_otp_fullname", "");
                        pic = Pref.getValue(ChatListActivity.this, "photourl", "");
                    } else if (pageValChk.equalsIgnoreCase("signIn")) {

                        login = Pref.getValue(ChatListActivity.this, "fullName", "");
                        phone = Pref.getValue(ChatListActivity.this, "otp_cut_mob", "");
                        fullname = Pref.getValue(ChatListActivity.this, "fullName", "");
                        pic = Pref.getValue(ChatListActivity.this, "profilePic", "");
                    }
                    Log.e("final values","email"+logintosend1);
                    Log.e("final values","name "+fullname);
                    Log.e("final values","pic"+pic);
                }

                // Built from whatever the branches left in the fields; loginToChat then reads
                // logintosend1 and pwd directly.
                user1 = new QBUser( logintosend1, pwd);
                user1.setEmail(logintosend1);
                user1.setFullName(fullname);
                user1.setPassword(pwd);
                user1.setCustomData(pic);
                loginToChat(user1);

                Log.e("CreateSession", "Success");
            }

            // The first failure is logged with the token state, then a second session without a
            // user is tried.
            @Override
            public void onError(List<String> errors) {
                Log.e("CreateSession", "" + errors);
                BaseService baseService = null;
                try {
                    baseService = BaseService.getBaseService();
                    String token = baseService.getToken();
                    Log.e("token", token != null ? "present" : "null");
                } catch (BaseServiceException ee) {
                    ee.printStackTrace();
                }

                QBAuth.createSession(new QBEntityCallbackImpl<QBSession>() {
                    @Override
                    public void onSuccess(QBSession qbSession, Bundle bundle) {

                        String pageValChk = Pref.getValue(ChatListActivity.this, "lastPage", "");
                        String pageval = Pref.getValue(ChatListActivity.this,"profile","");
                        // Same key selection as CreateSession1, after which the derived user logs
                        // in.
                        if (pageval.equalsIgnoreCase("edited")) {

                            pic = Pref.getValue(ChatListActivity.this, "pic_edit_splash", "");
                            fullname = Pref.getValue(ChatListActivity.this, "name_edit_splash", "");
                            userId = Pref.getValue(ChatListActivity.this, "userid_Otp", "");
                            pwd = userId + "tickapp";
                            logintosend1 = userId + "tick@gmail.com";

                        } else {
                            if (pageValChk.equalsIgnoreCase("registration")) {

                                login = Pref.getValue(ChatListActivity.this, "reg_otp_fullname", "");
                                logintosend = login.replace(" ", "");
                                phone = Pref.getValue(ChatListActivity.this, "otp_cut_mob", "");
                                userId = Pref.getValue(ChatListActivity.this, "userid_Otp", "");
                                pwd = userId + "tickapp";
                                logintosend1 = userId + "tick@gmail.com";
                                fullname = Pref.getValue(ChatListActivity.this, "reg_otp_fullname", "");
                                pic = Pref.getValue(ChatListActivity.this, "profilePic", "");

                            } else if (pageValChk.equalsIgnoreCase("registrationEmployer")) {

                                login = Pref.getValue(ChatListActivity.this, "reg_emp_otp_fullname", "");
                                logintosend = login.replace(" ", "");
                                phone = Pref.getValue(ChatListActivity.this, "otp_cut_mob", "");
                                fullname = Pref.getValue(ChatListActivity.this, "reg_emp_otp_fullname", "");
                                pic = Pref.getValue(ChatListActivity.this, "photourl", "");
                                userId = Pref.getValue(ChatListActivity.this, "userid_Otp", "");
                                pwd = userId + "tickapp";
                                logintosend1 = userId + "tick@gmail.com";

                            } else if (pageValChk.equalsIgnoreCase("signIn")) {

                                login = Pref.getValue(ChatListActivity.this, "fullName", "");
                                logintosend = login.replace(" ", "");
                                phone = Pref.getValue(ChatListActivity.this, "otp_cut_mob", "");
                                fullname = Pref.getValue(ChatListActivity.this, "fullName", "");
                                pic = Pref.getValue(ChatListActivity.this, "profilePic", "");
                                userId = Pref.getValue(ChatListActivity.this, "userid_Otp", "");
                                pwd = userId + "tickapp";
                                logintosend1 = userId + "tick@gmail.com";
                            }
                        }
                        user1 = new QBUser( logintosend1, pwd);
                        user1.setEmail(logintosend1);
                        user1.setFullName(fullname);
                        user1.setPassword(pwd);
                        user1.setCustomData(pic);

                        loginToChat(user1);
                    }
                    @Override
                    public void onError(List<String> errors) {

                     // Both failures end here; the errors are shown in an alert, and any exception
                     // while showing it is only logged.
                     try {
                         AlertDialog.Builder dialog = new AlertDialog.Builder(ChatListActivity.this);
                       dialog.setMessage("create session errors: " + errors).create().show();
                   }catch (Exception e){
                         Log.e("exception ",""+e.toString());
                       }
                    }
                });
            }
        });

    }


    /**
     * Logs in with a fresh QBUser built from the logintosend1 and pwd fields, so callers must set
     * those first; user1 itself is not read. On success it saves the id read from that user as
     * QuickbloxID and loads dialogs if the session is active.
     */
    public void loginToChat(final QBUser user1) {
       final QBUser userr = new QBUser();
        userr.setLogin(logintosend1);
        userr.setPassword(pwd);
        ChatService.initIfNeed(ChatListActivity.this);
        ChatService.getInstance().login(userr, new QBEntityCallbackImpl() {
            @Override
            public void onSuccess() {
                // Must stay inside onSuccess; the id is read from the user object after login and
                // narrowed to int for the preference.
                Pref.setValue(ChatListActivity.this, "QuickbloxID", userr.getId().intValue());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isSessionActive()) {
                            getDialogs();
                        }
                    }
                });

            }
            @Override
            public void onError(List errors) {
            Log.e("logintochat", errors.toString());
            // Only this exact first error text is treated as an existing login and still loads
            // dialogs; every other error is only logged.
            if (errors.get(0).toString().equals("You have already logged in chat")) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isSessionActive()) {
                            getDialogs();
                        }
                    }
                });
            }
            }
        });
    }

    /**
     * Signs user1 up, stores the new QuickBlox id, reports it to the app server when online, marks
     * OldUserSignUp as "done" and logs in. On failure it shows an alert and stops; the no-argument
     * onSuccess does nothing.
     */
    protected void SignupUserCreateSession1(final QBUser user1) {
        QBUsers.signUp(user1, new QBEntityCallback<QBUser>() {
            @Override
            public void onSuccess(QBUser qbUser, Bundle arg1) {

                Pref.setValue(ChatListActivity.this, "QuickbloxID", qbUser.getId().intValue());

                // lastPage picks which stored local id is paired with the QuickBlox id; a value
                // matching none leaves id1 unchanged.
                String page = Pref.getValue(ChatListActivity.this, "lastPage", "");
                if (page.equalsIgnoreCase("registration")) {
                      id1 = Pref.getValue(ChatListActivity.this, "employeeId", "");
                } else if (page.equalsIgnoreCase("registrationEmployer")) {
                    id1 = Pref.getValue(ChatListActivity.this, "employerid", "");
                } else if (page.equalsIgnoreCase("signIn")) {
                    id1 = Pref.getValue(ChatListActivity.this, "userid", "");
                }

                if (cd.isConnectingToInternet()) {
                    // Arguments go in the order updateChatId expects: api key, access token,
                    // QuickBlox id, local id.
                    new updateChatId().execute("YOUR_API_KEY", "YOUR_ACCESS_TOKEN",  qbUser.getId().toString(), id1);
                }

               // Marked done even when offline and the server update was skipped, so the next run
               // logs in without signing up.
               Pref.setValue(ChatListActivity.this,"OldUserSignUp","done");
                loginToChat(user1);
            }
            @Override
            public void onError(List<String> arg0) {
                new AlertDialog.Builder(ChatListActivity.this).setMessage("chat login errors: "
                ).create().show();
            }
            @Override
            public void onSuccess() {
            }
        });
    }


    /**
     * Like SignupUserCreateSession1, but it picks the local id by the page field, which onCreate
     * fills from otp_verification, has no signIn branch and does not set OldUserSignUp.
     */
    protected void SignupUser(final QBUser user1) {
        QBUsers.signUp(user1, new QBEntityCallback<QBUser>() {
            @Override
            public void onSuccess(QBUser qbUser, Bundle arg1) {

                Pref.setValue(ChatListActivity.this, "QuickbloxID", qbUser.getId().intValue());
                if (page.equalsIgnoreCase("registration")) {
                      id1 = Pref.getValue(ChatListActivity.this, "employeeId", "");
                } else if (page.equalsIgnoreCase("registrationEmployer")) {
                    id1 = Pref.getValue(ChatListActivity.this, "employerid", "");
                }

                if (cd.isConnectingToInternet()) {
                    new updateChatId().execute("YOUR_API_KEY", "YOUR_ACCESS_TOKEN",  qbUser.getId().toString(),id1);
                }

                loginToChat(user1);
            }
            @Override
            public void onError(List<String> arg0) {
                new AlertDialog.Builder(ChatListActivity.this).setMessage("chat login errors: "
                ).create().show();
            }
            @Override
            public void onSuccess() {
            }
        });
    }



   // Sends the QuickBlox user id to the app server; params: api key, access token, QuickBlox id, user id
   class updateChatId extends AsyncTask<String, String, String> {
        String erroMessage="";
        JSONObject json;
        /**
         * These defaults are replaced by the arguments in doInBackground; status and message keep
         * the parsed reply for onPostExecute.
         */
        String status="",message="",apikey="YOUR_API_KEY",quickbloxid="",id = "",accesstoken="YOUR_ACCESS_TOKEN";
        ProgressDialog dialog1;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                dialog1 = new ProgressDialog(ChatListActivity.this,R.style.MyTheme);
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
            quickbloxid = args[2];
            id = args[3];

            UserFunctions userFunction = new UserFunctions();
            json = userFunction.updatechatid(apikey, accesstoken, quickbloxid, id);

            // org.json's getString throws JSONException for a missing key; that is caught here and
            // leaves erroMessage at its value so far.
            try {
                if (json != null) {
                    if (json.getString(KEY_STATUS) != null) {

                        status = json.getString(KEY_STATUS);
                        message = json.getString(KEY_MESSAGE);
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
                if (dialog1.isShowing()) {
                    dialog1.dismiss();
                }
            } catch (Exception e) {
                Log.e("dialog catch", "==>");
            }

            if (status.equals("True")) {

            } else if (status.equals("Failed")){
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(ChatListActivity.this, erroMessage, Toast.LENGTH_LONG).show();
                    }

                });
            }
        }
    }


 /**
  * Receives the local "new-push-event" broadcast, logs its message and the class of the foreground
  * task, and refreshes the list in either case.
  */
 private BroadcastReceiver mPushReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            String message = intent.getStringExtra("message");
            Log.e("reciever push notification chat listtt", "=");
            Log.e("message", "" + message);
            Log.i(TAG, "Receiving event new-push-event with data: " + message);

            // getRunningTasks(1) returns at most one task and get(0) reads it; the name comparison
            // that follows only picks a log line.
            ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            // The first in the list of RunningTasks is always the foreground task.
            List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);


            Log.d("topActivity", "CURRENT Activity ::"
                    + taskInfo.get(0).topActivity.getClassName());



            Log.e("current activity", "" + taskInfo.get(0).topActivity.getClassName());
            if (taskInfo.get(0).topActivity.getClassName().equalsIgnoreCase("com.ellalin.tick.ChatListActivity")) {
                Log.e("chatlist", "if");
            }
            else{
                Log.e("chatlist","else");

            }
            // The quiet refresh runs whichever branch was taken, so every push reloads the
            // dialogs.
            getDialogs1();

        }
    };

}
