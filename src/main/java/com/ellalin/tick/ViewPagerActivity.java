/*
 * Shows one work-relation record as four swipeable tabs and lets the user edit or delete it.
 * onCreate reads the month rows and chat dialog from the launching Intent and hands them to the
 * pager adapter. It also works out the signed-in user's id and the record's id from preferences.
 * Those two ids feed the delete tasks, which call the server off the main thread. On success the
 * tasks delete the chat dialog, send a push through SendPushnotification and return to
 * MainActivity. Much of the shared state lives in Pref keys written and read across these steps.
 */
package com.ellalin.tick;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quickblox.chat.QBChatService;
import com.quickblox.chat.QBGroupChatManager;
import com.quickblox.chat.model.QBDialog;
import com.quickblox.core.QBEntityCallbackImpl;
import com.quickblox.core.helper.StringifyArrayList;
import com.quickblox.messages.QBMessages;
import com.quickblox.messages.model.QBEnvironment;
import com.quickblox.messages.model.QBEvent;
import com.quickblox.messages.model.QBNotificationType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import pushnotifications.PlayServicesHelper;

public class ViewPagerActivity extends BaseActivity implements EmpDetailsFragmnet.OnFragmentInteractionListener,ChatFragment.OnFragmentInteractionListener2,RemainderFragmnet.OnFragmentInteractionListener1, EmployeementFragment.OnFragmentInteractionListener3,ReportFragment.OnFragmentInteractionListener4,CalnedarFragment.OnFragmentInteractionListener11 {

    /**
     * Filled from the launching Intent's string extras in onCreate. name can later be overwritten
     * by SendPushnotification.
     */
    String category,day,salary,name,email,phone,id1;
    public static String KEY_STATUS = "status";
    public static String KEY_MESSAGE = "msg";
    /**
     * valueee holds the signed-in user's id and value_empid the id of the record on screen. The
     * two delete tasks pass them to the server in opposite argument positions.
     */
    String option_check,valueee,value,last,value_empid,options,lastpage,check,val;
    /**
     * Static, so the value is shared by every instance and outlives this activity. The scroll
     * listener sets it to 1 only for position 2 and to 0 for positions 0, 1 and 3, and both back
     * paths reset it to 0.
     */
    public static int checkCurrentFreg = 0;
    /**
     * One icon per tab, in page order. The adapter is built with a count of 4, matching the four
     * entries here.
     */
    int[] ICONS = {R.drawable.ic_today_white_24dp, R.drawable.ic_restore_white_24dp, R.drawable.ic_forum_white_24dp,R.drawable.ic_account_circle_white_24dp};

    Dialog dialog;
    Button next1_delete,next_editdelete;
    TextView title,delete,edit;
    ViewPager pager;
    ViewPagerAdapter adapter;
    SlidingTabLayout tabs;
    Toolbar toolbar;
    PlayServicesHelper playServicesHelper;
    ArrayList<month_tbl> mn_tbl;
    ArrayList<attendance_tbl> at_tbl;
    /**
     * Builds an Intent for ChatActivity carrying the given bundle as extras and starts it from the
     * caller's context. No instance of this class is needed.
     */
    public static void start(Context context, Bundle bundle) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_pager);

        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Zero elevation removes the action bar's shadow, so the bar meets the tab strip below it
        // without a seam.
        getSupportActionBar().setElevation(0);

        LayoutInflater mInflater = LayoutInflater.from(this);
        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);  // in first field use value instead of MATCH_PARENT
        // if u need to set custom height

// Set Custom View
        View mCustomView = mInflater.inflate(R.layout.customactiobar_viewflipperdetails, null);
        // The inflated bar layout is sized to fill the action bar and replaces the hidden home
        // icon and title.
        mCustomView.setLayoutParams(layout);
        getSupportActionBar().setCustomView(mCustomView);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        // Once set as the custom view, the layout's parent is the Toolbar. Zeroing its content
        // insets lets the custom view start at the left edge instead of after the default inset.
        Toolbar parent = (Toolbar) mCustomView.getParent();
        parent.setContentInsetsAbsolute(0,0);

        RelativeLayout nextLayout1 = (RelativeLayout) findViewById(R.id.re_viewflpr_more);
        RelativeLayout backLayout1 = (RelativeLayout) findViewById(R.id.re_viewflpr_back);
        Intent intent=getIntent();
        // Expects a non-null, non-empty list under "arraylist". The logging below reads element 0,
        // so an empty list throws IndexOutOfBoundsException and a missing extra throws
        // NullPointerException before the pager is built.
        mn_tbl=(ArrayList<month_tbl>) intent.getSerializableExtra("arraylist");
        // The chat dialog object goes straight to the adapter along with the month rows.
        QBDialog dialogg = (QBDialog) intent.getSerializableExtra("dialog1");
        Log.e("size====>",""+mn_tbl.size());
        Log.e("values==>",mn_tbl.get(0).getWorkingday());
        Log.e("values==>",mn_tbl.get(0).getYearmonth());
        Log.e("values==>",mn_tbl.get(0).getCountday());
        Log.e("values==>",mn_tbl.get(0).getSalaryy());
        Log.e("values==>",mn_tbl.get(0).getCountsalary());



        // Allows every operation on the main thread without StrictMode reporting it, including
        // disk and network access.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        playServicesHelper = new PlayServicesHelper(this);
        // Listens for the local "new-push-event" broadcast until onDestroy. The handler only logs
        // the "message" extra.
        LocalBroadcastManager.getInstance(this).registerReceiver(mPushReceiver, new IntentFilter("new-push-event"));

        //Initializing viewPager
        pager = (ViewPager) findViewById(R.id.pager);
        // Keeps one page on each side of the current one alive. With four tabs, at most three
        // pages are held at once.
        pager.setOffscreenPageLimit(1);
        //Intializing ViewPager Adapter
        adapter = new ViewPagerAdapter(getSupportFragmentManager(), ICONS,4,this,mn_tbl,dialogg);
        // The adapter receives the icons, the page count 4, this activity, the month rows and the
        // chat dialog.
        pager.setAdapter(adapter);

        //Assigning the Sliding Tab Layout the View
        tabs = (SlidingTabLayout) findViewById(R.id.tabs);
        // Makes every tab the same width across the strip.
        tabs.setDistributeEvenly(true);
        // Every tab gets the same indicator color, whatever its position.
        tabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                return getResources().getColor(R.color.tabsScrollColor);
            }
        });

        // The listener is attached through the tab strip rather than directly to the pager, so it
        // sees the page events that the strip passes on.
        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.e("gage selected scrolling", "" + position);
                // position is the leftmost page currently visible. While swiping from page 2
                // toward page 3, it stays 2 until page 3 fully settles, so the flag stays 1 for
                // that whole drag.
                if(position==0)
                {
                    checkCurrentFreg=0;
                }
                else if(position==1)
                {
                    checkCurrentFreg=0;
                }else if(position==2)
                {
                    checkCurrentFreg=1;
                }
                else if(position==3)
                {
                    checkCurrentFreg=0;
                }
            }

            @Override
            public void onPageSelected(int position) {
                Log.e("page selected", "" + position);

                // Hides the keyboard when a new page is selected. If nothing has focus,
                // getCurrentFocus returns null and the resulting exception is swallowed, so the
                // page change goes on.
                try {
                    final InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                } catch (Exception e) {
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Log.e("page selected srcoll stat chnage", "" + state);
                // Uses the pager's own window token, so the keyboard can be hidden on every
                // scroll-state change even when no view has focus.
                try {
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(pager.getWindowToken(), 0);
                } catch (Exception e
                        ) {
                }
            }
        });
        tabs.setCustomTabView(R.layout.custom_tab, 0);
        tabs.setViewPager(pager);

        next_editdelete=(Button)findViewById(R.id.next);

        options=Pref.getValue(this, "lastpage", "");
        Intent i=getIntent();
        String title_name = Pref.getValue(this, "name_profile", "");

        title=(TextView)findViewById(R.id.txt_myimages11);
        // Any exception while formatting the stored profile name leaves the title text as the
        // layout set it.
        try
        {
            title.setText(Utility.uperCase(title_name));
        } catch(Exception e)
        {

        }
        // Reads "lastPage" with a capital P, a different key from the "lastpage" read into options
        // above.
        lastpage=Pref.getValue(this, "lastPage", "");

        // Picks which stored id stands for the signed-in user. For example, "REGISTRATION" selects
        // employeeId and "registrationEmployer" selects employerid. Any other value, including the
        // empty default, falls back to userid.
        if (lastpage.equalsIgnoreCase("registrationEmployer")|| lastpage.matches("registrationEmployer")) {
            valueee = Pref.getValue(this, "employerid", "");
        }else if(lastpage.equalsIgnoreCase("registration")|| lastpage.matches("registration")){
            valueee = Pref.getValue(this, "employeeId", "");

        }else{
            valueee = Pref.getValue(this, "userid", "");
        }



        // The id of the record being viewed, stored under "id_profile" before this screen opened.
        value_empid = Pref.getValue(this, "id_profile", "");
        Log.e("employee id==>", "" + value_empid);

        Log.e("biju id",""+valueee);
        Log.e("ID==>",Pref.getValue(this, "id_profile", ""));
        i=getIntent();
        id1=i.getStringExtra("ID");
        name=i.getStringExtra("Name");
        email=i.getStringExtra("Mail");
        phone=i.getStringExtra("Phone");
        day=i.getStringExtra("Day");
        salary=i.getStringExtra("Salary");
        category=i.getStringExtra("Category");
        // Copies name, mail and phone into preferences so they persist after this activity is
        // gone.
        Pref.setValue(this, "name_tab", name);
        Pref.setValue(this, "mail_tab", email);
        Pref.setValue(this, "phone_tab", phone);


        // The "more" button shows either the edit/delete popup or the delete-only popup, depending
        // on the "popUp" preference. Any other value, including empty, does nothing.
        nextLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                option_check= Pref.getValue(ViewPagerActivity.this, "popUp", "");
                Log.e("pop up value===>",option_check);
                if(option_check.equalsIgnoreCase("editdelete"))
                {
                    showMenuOptionsPopup(ViewPagerActivity.this);
                }
                else if(option_check.equalsIgnoreCase("delete"))
                {
                    showMenuOptionsPopupDelete(ViewPagerActivity.this);
                }
            }
        });


        // The on-screen back button resets the tab flag and returns to MainActivity. CLEAR_TOP
        // drops activities above an existing MainActivity in the task, and finish() closes this
        // one in any case.
        backLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkCurrentFreg = 0;

                Intent intent = new Intent(ViewPagerActivity.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the receiver is not left registered after the
        // activity is gone.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mPushReceiver);
    }

    /**
     * Only logs the "message" extra. Nothing on screen changes when a push event arrives.
     */
    private BroadcastReceiver mPushReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String message = intent.getStringExtra("message");
            Log.e("reciever push notification","=");
            Log.e("message",""+message);

            Log.i("ViewpagerActivty", "Receiving event new-push-event with data: " + message);
        }
    };

    /**
     * Sends message as a push in the development environment to the single QuickBlox user stored
     * under "chatIdCal" (0 if absent). The sender name is chosen by the first matching rule: an
     * edited profile wins, then lastPage selects fullName or name_edit. If no rule matches, name
     * keeps the "Name" extra read in onCreate.
     */
    private void SendPushnotification(String message)
    {
        QBEvent qbEvent = new QBEvent();
        qbEvent.setNotificationType(QBNotificationType.PUSH);
        qbEvent.setEnvironment(QBEnvironment.DEVELOPMENT);
        Log.e("within push notification",""+message);

        String lastPage=Pref.getValue(this, "lastPage", "");

        if(Pref.getValue(this, "profile", "").equalsIgnoreCase("edited"))
        {
            name=Pref.getValue(this, "name_edit", "");
            Log.e("name signi===>",name);
        }
        else if(lastPage.equalsIgnoreCase("signIn"))
        {
            name=Pref.getValue(this, "fullName", "");
            Log.e("name signi===>",name);
        }
        else if(lastPage.equalsIgnoreCase("registrationEmployer"))
        {
            name=Pref.getValue(this, "fullName", "");
            Log.e("name employer===>",name);
        }
        else if(lastPage.equalsIgnoreCase("registration"))
        {
            Log.e("gayu registration ma","==>");
            name=Pref.getValue(this, "fullName", "");
            Log.e("name employee===>",name);
        }
        else if(lastPage.equalsIgnoreCase("edit"))
        {
            Log.e("gayu registration ma","==>");
            name=Pref.getValue(this, "name_edit", "");
            Log.e("name employee===>",name);
        }


        // The final text is the message, a dash, then the sender name. For example, message "Hi"
        // with name "Sam" becomes "Hi-Sam".
        qbEvent.setMessage(message+"-"+name);
        StringifyArrayList<Integer> userIds = new StringifyArrayList<>();
        // The QuickBlox id of the person this record shows, stored when the record was opened.
        // The event always goes to exactly one id.
        Integer opponentID = Pref.getValue(this, "chatIdCal",0);
        userIds.add(opponentID);
        Log.e("ViewpagerActivityuseridd quickblox",""+opponentID);
        qbEvent.setUserIds(userIds);

        // The request runs asynchronously. The callbacks only show a toast: "success", or the
        // joined error list returned by QuickBlox.
        QBMessages.createEvent(qbEvent, new QBEntityCallbackImpl<QBEvent>() {

            @Override
            public void onSuccess(QBEvent qbEvent, Bundle bundle) {
                Log.e("push @ activity","success");
                Toast.makeText(ViewPagerActivity.this,"success",Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(List<String> strings) {
                Log.e("push @ activity","error");
                Toast.makeText(ViewPagerActivity.this, strings.toString(), Toast.LENGTH_LONG).show();
            }
        });

    }
    @Override
    public void onBackPressed() {
        // Calls neither super nor finish(). Leaving this screen relies on FLAG_ACTIVITY_CLEAR_TOP
        // finishing the activities above an existing MainActivity in the task.
        checkCurrentFreg = 0;
        Intent intent = new Intent(ViewPagerActivity.this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
    //Popup Edit,Delete
    public void showMenuOptionsPopup(Context mContext) {

        // Each call builds a new Dialog and stores it in the shared dialog field, replacing any
        // earlier reference.
        dialog = new Dialog(mContext, R.style.DialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams WMLP = dialog.getWindow().getAttributes();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Window offsets in pixels from the dialog's gravity position: 180 to the right and 650
        // up.
        WMLP.x = 180;
        WMLP.y = -650;
        dialog.getWindow().setAttributes(WMLP);
        // requestWindowFeature above must run before the content is set. Android throws if a
        // window feature is requested after setContentView.
        dialog.setContentView(R.layout.activity_report__menu_pop_up);
        dialog.setCancelable(true);

        // The edit and delete fields are reassigned to the views of this popup each time it opens.
        edit =(TextView)dialog.findViewById(R.id.txt_edit);
        delete =(TextView)dialog.findViewById(R.id.txt_delete);


        // Edit closes the popup and marks the preferences so the edit screen knows it came from
        // the pager. It then opens EditProfileActivity with the same month rows and closes this
        // activity.
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                try
                {
                    if(dialog.isShowing())
                    {
                        dialog.dismiss();
                    }
                }
                catch(Exception e)
                {
                    Log.e("excepion",e.getMessage());
                }

                Pref.setValue(ViewPagerActivity.this, "pg", "pager");
                Pref.setValue(ViewPagerActivity.this, "pagevalue", "");
                Intent i=new Intent(ViewPagerActivity.this,EditProfileActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("arraylist",mn_tbl);
                startActivity(i);
                finish();
            }
        });

        // Delete closes the popup and asks for confirmation. Only "yes" starts the server call.
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                try
                {
                    if(dialog.isShowing())
                    {
                        dialog.dismiss();
                    }
                }
                catch(Exception e)
                {
                    Log.e("excepion",e.getMessage());
                }
                new AlertDialog.Builder(ViewPagerActivity.this)
                        .setTitle("Delete entry")
                        .setMessage("Are you sure you want to delete this entry?")
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // continue with delete
                                Log.e("employer id=====>", "" + valueee);
                                // Argument order is key, token, value_empid, valueee, role.
                                // deleteTask reads args[2] as empid and args[3] as employerid, so
                                // the record's id goes first here with the role "employee".
                                new deleteTask().execute("YOUR_API_KEY", "YOUR_ACCESS_TOKEN", value_empid, valueee, "employee");
                            }
                        })
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    // This dismisses the confirmation dialog passed to the
                                    // callback, which shadows the popup field.
                                    dialog.dismiss();

                                } catch (Exception e) {
                                    Log.e("===>", e.getMessage());
                                }
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();


            }
        });
        // Shown last, after both listeners are attached.
        dialog.show();
    }
    /**
     * Same positioning and confirm flow as the edit/delete popup, but its layout offers delete
     * only, and it runs deleteTask1.
     */
    public void showMenuOptionsPopupDelete(Context mContext) {

        dialog = new Dialog(mContext, R.style.DialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams WMLP = dialog.getWindow().getAttributes();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WMLP.x = 180;
        WMLP.y = -650;
        dialog.getWindow().setAttributes(WMLP);
        dialog.setContentView(R.layout.activity_pop_up_delete);
        dialog.setCancelable(true);

        delete =(TextView)dialog.findViewById(R.id.txt_delete);


        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                try
                {
                    if(dialog.isShowing())
                    {
                        dialog.dismiss();
                    }
                }
                catch(Exception e)
                {
                    Log.e("excepion",e.getMessage());
                }

                new AlertDialog.Builder(ViewPagerActivity.this)
                        .setTitle("Delete entry")
                        .setMessage("Are you sure you want to delete this entry?")
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // continue with delete
                                Log.e("employee id 1st argument :",""+valueee);
                                Log.e("employeerr id 2nd argument :",""+value_empid);
                                // The ids are passed in the opposite order from the edit/delete
                                // popup. valueee lands in empid and value_empid in employerid,
                                // with the role "employer".
                                new deleteTask1().execute("YOUR_API_KEY", "YOUR_ACCESS_TOKEN",valueee,value_empid , "employer");
                            }
                        })
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                try
                                {

                                    dialog.dismiss();

                                } catch(Exception e)
                                {
                                    Log.e("===>",e.getMessage());

                                }
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            }
        });
        dialog.show();
    }
    /**
     * doInBackground calls the server off the main thread and records status and msg in fields.
     * onPostExecute, on the main thread, branches on the status field rather than on the returned
     * string.
     */
    class deleteTask extends AsyncTask<String,String,String> {
        ProgressDialog dialog;
        JSONObject json;
        /**
         * Defaults stay empty unless the reply sets them. A null reply or a parse error leaves
         * status "", so onPostExecute matches neither branch and shows nothing.
         */
        String erroMessage="",status="",message="",apikey="YOUR_API_KEY",empid="",employerid="",accesstoken="",userrole="";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String   ... args) {
            // Exactly five arguments are expected. Fewer throw ArrayIndexOutOfBoundsException on
            // the worker thread.
            apikey=args[0]; accesstoken=args[1]; empid=args[2]; employerid=args[3]; userrole=args[4];
            UserFunctions userFunction = new UserFunctions();
            JSONObject json = userFunction.EmployeedeleteProfile(apikey,accesstoken,empid,employerid,userrole);
            try
            {
                if (json != null)
                {
                    // A reply without "status" makes getString throw a JSONException, caught below
                    // with status still "".
                    if(json.getString(KEY_STATUS)!=null)
                    {

                        /**
                         * Checks for success message.
                         **/
                        status = json.getString(KEY_STATUS);
                        message = json.getString(KEY_MESSAGE);
                        Log.e("value for msg====>", message);
                        // Only the exact string "True" counts as success. Any other status copies
                        // the server's msg into erroMessage.
                        if (status.equals("True")) {
                            Log.e("---->", "true");
                            }
                            else
                            {
                                Log.e("value for msg====>",message);
                                erroMessage=message;

                            }

                        }
                        else
                        {
                            erroMessage="Something went wrong";
                        }
                    }
                    else
                    {
                        erroMessage="server not working";
                    }

                } catch (JSONException e)
                   {
                        Log.e("exception===",e.getMessage());
                   }
                    // Returns "" on success or when parsing failed, otherwise the error text.
                    // onPostExecute ignores this value.
                    return erroMessage;

               }
        protected void onPostExecute(final String result) {
            super.onPostExecute(result);
                // On "True", the server record is gone, and the QuickBlox dialog whose id was
                // stored under "DialogIdDelete" is deleted next. On "Failed", the server message
                // is shown. Any other status, including empty, does nothing.
                if (status.equals("True")) {
                      Toast.makeText(ViewPagerActivity.this, "Employee has been deleted", Toast.LENGTH_LONG).show();

                       final String idd= Pref.getValue(ViewPagerActivity.this,"DialogIdDelete","");
                       Log.e("iddd ni value",""+idd);
                    QBGroupChatManager groupChatManager = QBChatService.getInstance().getGroupChatManager();
                    // The notification and the return to MainActivity happen only if the chat
                    // dialog deletion succeeds.
                    groupChatManager.deleteDialog(idd, new QBEntityCallbackImpl<Void>() {
                     @Override
                     public void onSuccess() {

                         String quickbloxID= Pref.getValue(ViewPagerActivity.this,"QuickbloxIdDelete","");
                         Log.e("quickbloxID",""+quickbloxID);
                         Log.e("iddd ni value",""+idd);
                         // Records the removed dialog id and the other user's QuickBlox id in
                         // preferences, where they remain after this activity closes.
                         Pref.setValue(ViewPagerActivity.this,"DeletedDialogID",idd);
                         Pref.setValue(ViewPagerActivity.this,"DeletedID",quickbloxID);
                         String nmetoadd=Pref.getValue(ViewPagerActivity.this,"name_profile","");
                         // The push text ends with "/" and the dialog id. SendPushnotification
                         // then appends "-" and the sender name, so the final text is the
                         // sentence, "/", the id, "-", the name.
                         SendPushnotification("Sorry, you won't able to chat further with "+nmetoadd+" as your work relation has been deleted by them !/"+idd);

                         Log.e("deleted user viewpager activity","success");
                         Intent i=new Intent(ViewPagerActivity.this,MainActivity.class);
                         i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                         i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                         startActivity(i);
                         finish();
                     }

                     @Override
                     public void onError(List<String> errors) {
                         Log.e("deleted user","error");
                         Log.e("error list",""+errors.toString());
                     }
                 });
                }
                else if (status.equals("Failed")) {
                    Toast.makeText(ViewPagerActivity.this, erroMessage, Toast.LENGTH_LONG).show();
            }
        }
    }
    /**
     * Mirrors deleteTask, including the same server call and reply handling. It differs in the
     * success toast and in being started with the ids swapped and the role "employer".
     */
    class deleteTask1 extends AsyncTask<String,String,String> {
        ProgressDialog dialog;
        JSONObject json;
        String erroMessage="",status="",message="",apikey="YOUR_API_KEY",empid="",employerid="",accesstoken="",userrole="";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String   ... args) {
            // empid and employerid receive the ids in the order the caller passed them.
            apikey=args[0]; accesstoken=args[1]; empid=args[2]; employerid=args[3]; userrole=args[4];
            UserFunctions userFunction = new UserFunctions();
            JSONObject json = userFunction.EmployeedeleteProfile(apikey,accesstoken,empid,employerid,userrole);
            try
            {
                if (json != null)
                {
                    // A missing "status" key throws and is caught below, leaving status empty.
                    if(json.getString(KEY_STATUS)!=null)
                    {

                        /**
                         * Checks for success message.
                         **/
                        status = json.getString(KEY_STATUS);
                        message = json.getString(KEY_MESSAGE);
                        Log.e("value for msg====>", message);
                        if (status.equals("True")) {
                            Log.e("---->", "true");
                        }
                        else
                        {
                            Log.e("value for msg====>",message);
                            erroMessage=message;

                        }

                    }
                    else
                    {
                        erroMessage="Something went wrong";
                    }
                }
                else
                {
                    erroMessage="server not working";
                }

            } catch (JSONException e)
            {
                Log.e("exception===",e.getMessage());
            }
            return erroMessage;

        }
        protected void onPostExecute(final String result) {
            super.onPostExecute(result);
            // Same outcome handling as deleteTask: "True" deletes the chat dialog, then notifies
            // and returns; "Failed" shows the server message; anything else does nothing.
            if (status.equals("True")) {
                Toast.makeText(ViewPagerActivity.this, "Employer has been deleted", Toast.LENGTH_LONG).show();

                 QBGroupChatManager groupChatManager = QBChatService.getInstance().getGroupChatManager();
                // The id is read after the chat manager is obtained. It is final so the callback
                // below can use it.
                final String idd= Pref.getValue(ViewPagerActivity.this,"DialogIdDelete","");
                groupChatManager.deleteDialog(idd, new QBEntityCallbackImpl<Void>() {
                    @Override
                    public void onSuccess() {
                        Log.e("deleted user viewpageractivity","success");
                        String quickbloxID= Pref.getValue(ViewPagerActivity.this,"QuickbloxIdDelete","");
                        Log.e("quickbloxID",""+quickbloxID);

                        // Stores the same two preference values as deleteTask's success path.
                        Pref.setValue(ViewPagerActivity.this,"DeletedDialogID",idd);
                        Pref.setValue(ViewPagerActivity.this,"DeletedID",quickbloxID);

                        String nmetoadd=Pref.getValue(ViewPagerActivity.this,"name_profile","");
                        SendPushnotification("Sorry, you won't able to chat further with "+nmetoadd+" as your work relation has been deleted by them !/"+idd);


                        Intent i=new Intent(ViewPagerActivity.this,MainActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);
                        finish();
                    }

                    @Override
                    public void onError(List<String> errors) {
                        // Logs only. The user stays on this screen even though the server delete
                        // succeeded.
                        Log.e("deleted user","errror");
                        Log.e("error list",""+errors.toString());
                    }
                });

            } else if (status.equals("Failed")) {
                Toast.makeText(ViewPagerActivity.this, erroMessage, Toast.LENGTH_LONG).show();
            }
        }
    }
    /**
     * The fragment interaction callbacks are required by the listener interfaces, and each body
     * here is empty.
     */
    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    @Override
    public void onFragmentInteraction1(Uri uri) {

    }

    @Override
    public void onFragmentInteraction11(Uri uri) {

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        Log.e("viewpager","createoptionsmenu");
        // Returning true makes the inflated menu show.
        getMenuInflater().inflate(R.menu.menu_view_pager, menu);
        return true;
    }
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        Log.e("on prepare options","==>");
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * action_settings is consumed with no action. Every other item goes to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
