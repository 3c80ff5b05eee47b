/*
 * Shows a list of employee records as cards, each with a name, a category and a rounded photo
 * loaded through Universal Image Loader. The constructor prepares the image options and the
 * loader. onCreateViewHolder inflates a card, and onBindViewHolder fills it and wires taps on the
 * photo and three image buttons to callbacks the host registers through the setters. Many fields
 * are static, so the context, the callbacks and the copied row values are shared by every adapter
 * instance and every holder. The callbacks must be registered before a user can tap a card, since
 * the click handlers call them directly.
 */
package com.ellalin.tick;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class rvadapter_rmp extends RecyclerView.Adapter<rvadapter_rmp.PersonViewHolder> {
    /**
     * These callback fields are static, so a setter called on any adapter instance replaces the
     * callback for all of them.
     */
    public static ClickListener clickListener;
    public static TickClickListener clickListener1;
    public static TickClickListenerDefaultUntickP clickListener2;
    public static TickClickListenerDefaultUntickA clickListener3;
    public static TickClickListenerFinalClick clickListener4;
    List<employee_tbl> persons;
    CheckBox chk;
    /**
     * Overwritten on each bind with the fields of the row being bound, so they hold the most
     * recently bound row, not the one the user tapped.
     */
    public static String name,emailid,category,day,phone,salary,mail,photo,status,id;
    public static String KEY_STATUS = "status";
    public static String KEY_MESSAGE = "msg";
    /**
     * Filled by the holder constructor from preferences, and keeps its old value when no branch
     * there matches.
     */
    static String employeeId1="",employerId1="",page_employer="";
    public static String stts="";
    static String page="";
    static String empid,employerid,date;
    static ConnectionDetector cd;
    static employee_tbl emp;

    /**
     * Static so the static holder class can read preferences and show toasts; the context of the
     * last constructed adapter is the one used.
     */
    static Context mContext;
    DisplayImageOptions op;
    ImageLoader loader;

    public rvadapter_rmp(List<employee_tbl> persons, Context context) {

        mContext = context;
        this.persons = persons;
        // Shows ic_stub while loading and ic_empty when the photo URI is empty, caches in memory
        // and on disk, and rounds the corners with radius 20.
        op = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.ic_stub)
                .showImageForEmptyUri(R.drawable.ic_empty)
                .cacheInMemory()
                .cacheOnDisc()
                .displayer(new RoundedBitmapDisplayer(20))
                .build();
        loader = ImageLoader.getInstance();
        // Initialises the shared singleton with default settings, and does so on every adapter
        // construction.
        loader.init(ImageLoaderConfiguration.createDefault(mContext));
    }

    @Override
    public PersonViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Log.e("----->", "inside adapter");
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the layout params from the XML apply.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.custom_layout_tickemp, viewGroup, false);
        PersonViewHolder pvh = new PersonViewHolder(v);
        return pvh;
    }

    /**
     * Static, so it reaches adapter state only through static fields such as mContext.
     */
    public static class PersonViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        CardView cv;
        TextView personName,personphn;
        TextView personcategory;
        ImageView personPhoto,imgTickAll,imgUntickAll,img_btn_final;
        RelativeLayout relative;
        LinearLayout linear_tick_untick,linear_updated;
        ImageView default_untick_p,default_untick_a;
        Button btn,btn1;
        ImageView img_setP,img_setA;


        PersonViewHolder(final View itemView) {
            super(itemView);
            cv = (CardView) itemView.findViewById(R.id.cv);
            personName = (TextView) itemView.findViewById(R.id.person_name);
            personcategory = (TextView) itemView.findViewById(R.id.person_category);
            personPhoto = (ImageView) itemView.findViewById(R.id.person_photo);
            relative = (RelativeLayout) itemView.findViewById(R.id.relative2);
            linear_tick_untick=(LinearLayout)itemView.findViewById(R.id.linear_tick_untick);
            linear_updated=(LinearLayout)itemView.findViewById(R.id.linear_updated);
            default_untick_p=(ImageView)itemView.findViewById(R.id.btn_untick_P);
            default_untick_a=(ImageView)itemView.findViewById(R.id.btn_untick_A);
            img_setP=(ImageView)itemView.findViewById(R.id.btn_setP);
            // The holder's own onClick is empty, so taps on the card outside the wired views do
            // nothing.
            itemView.setOnClickListener(this);
            // Runs once per created holder, not once per bind, so these preference values are
            // refreshed only when RecyclerView inflates a new row.
            stts=Pref.getValue(mContext,"status11", "");
            Log.e("status holder===>",stts);
            // The last page decides which preference key holds the employer id:
            // registrationEmployer reads employerid and SignIn reads userid, both compared
            // ignoring case; any other value leaves employerId1 as it was.
            page=Pref.getValue(mContext, "lastemployer", "");
            if(page.equalsIgnoreCase("registrationEmployer")|| page.matches("registrationEmployer")) {
                employerId1 = Pref.getValue(mContext, "employerid", "");
            }else if(page.equalsIgnoreCase("SignIn")||page.matches("SignIn")){
                employerId1 = Pref.getValue(mContext, "userid", "");

            }
            // onBindViewHolder replaces this with a listener that forwards to clickListener, so
            // once a row is bound only that one fires.
            personPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.e("pic clicked","===>");
                }
            });

            relative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // A new detector is built on each tap; offline taps only show a toast and
                    // leave employeeId1 unchanged.
                    cd = new ConnectionDetector(mContext);
                    if (cd.isConnectingToInternet()) {
                        employeeId1 = Pref.getValue(mContext, "","");
                    } else {
                        Toast.makeText(mContext, "Check Your intener connection", Toast.LENGTH_LONG).show();
                    }


                }
            });

        }

        @Override
        public void onClick(View v) {

        }

    }

    /**
     * Although written through this, it stores into the static field, as do the other setters
     * below.
     */
    public void setClickListener(ClickListener clickListener) {
        Log.e("set clicklistener", "===>");
        this.clickListener = clickListener;
    }
    public void setTickClickListener(TickClickListener clickListener1) {
        Log.e("settick clicklistener", "===>");
        this.clickListener1 = clickListener1;
    }
    public void setTickClickListenerDefaultUntickPP(TickClickListenerDefaultUntickP clickListener2) {
        Log.e("settick clicklistener", "===>");
        this.clickListener2 = clickListener2;
    }
    public void setTickClickListenerDefaultUntickAA(TickClickListenerDefaultUntickA clickListener3) {
        Log.e("settick clicklistener", "===>");
        this.clickListener3 = clickListener3;
    }
    public void setTickClickListenerFinalClick(TickClickListenerFinalClick clickListener4) {
        Log.e("settick clicklistener", "===>");
        this.clickListener4 = clickListener4;
    }

    /**
     * Each callback receives the tapped view, the row position at bind time, a long-click flag
     * that this adapter always passes as false, and the row's employee record.
     */
    public static interface ClickListener {
        public void onClickInterface(View view, int position, boolean isLongClick,   employee_tbl emp1);
    }
    public static interface TickClickListener {
        public void onClickInterfacetick(View view, int position, boolean isLongClick, employee_tbl emp1);
    }
    public static interface TickClickListenerDefaultUntickP {
        public void onClickInterfacetickDefaultP(View view, int position, boolean isLongClick, employee_tbl emp1);
    }
    public static interface TickClickListenerDefaultUntickA {
        public void onClickInterfacetickDefaultA(View view, int position, boolean isLongClick, employee_tbl emp1);
    }
    public static interface TickClickListenerFinalClick {
        public void onClickListenerFinalClick(View view, int position, boolean isLongClick, employee_tbl emp1);
    }


    @Override
    public void onBindViewHolder(final PersonViewHolder personViewHolder, final int i) {
        // Captured as final so the click handlers below report the row this view was bound to,
        // even after later binds overwrite the static fields.
        final employee_tbl emp1 = persons.get(i);


        id=persons.get(i).id;
        Log.e("id value at adpter",id);
        name=persons.get(i).fullName;
        Log.e("name value at adpter",""+name);
        emailid=persons.get(i).emaill;
        Log.e("name value at adpter",""+emailid);
        category=persons.get(i).category;
        Log.e("category value at adpter",""+category);
        day=persons.get(i).dayss;
        Log.e("day value at adpter",""+day);
        phone=persons.get(i).phone;
        Log.e("phone value at adpter",""+phone);
        salary=persons.get(i).salaryy;
        Log.e("salary value at adpter",""+salary);
        mail=persons.get(i).emaill;
        Log.e("salary value at adpter",""+mail);
        photo=persons.get(i).photo;
        Log.e("salary value at adpter",""+photo);
        status=persons.get(i).status;
        Log.e("status at adapter",""+status);

        Log.e("empid",""+id);

        String ans = persons.get(i).fullName;
        Log.e("name==>", ans);
        String ans1 = persons.get(i).category;
        Log.e("category==>", ans1);


        personViewHolder.personName.setText(persons.get(i).fullName);
        personViewHolder.personcategory.setText(persons.get(i).category);
        // Loads the photo URL asynchronously with the options built in the constructor; the
        // listener methods are required by the interface and do nothing.
        loader.displayImage(persons.get(i).photo, personViewHolder.personPhoto, op, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {

            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
        // Rebinding a recycled holder replaces these listeners, so each view forwards to the row
        // it currently shows; i is the position at bind time and is not refreshed if items move
        // without a rebind.
        personViewHolder.personPhoto.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.e("holder photo clicked","===>");
                clickListener.onClickInterface(v, i, false, emp1);

            }
        });
        // The P button, the A button and img_setP forward to clickListener2, clickListener3 and
        // clickListener4 respectively.
        personViewHolder.default_untick_p.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
Log.e("relative clciked","==>");
                clickListener2.onClickInterfacetickDefaultP(view, i, false, emp1);

            }
        });
        personViewHolder.default_untick_a.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("relative clciked","==>");

                clickListener3.onClickInterfacetickDefaultA(view, i, false, emp1);

            }
        });
        personViewHolder.img_setP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("relative clciked","==>");

                clickListener4.onClickListenerFinalClick(view, i, false, emp1);

            }
        });


    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override

    public int getItemCount() {
        // The list is kept by reference, so changes the owner makes to it appear after the owner
        // notifies the adapter.
        return persons.size();
    }

}
