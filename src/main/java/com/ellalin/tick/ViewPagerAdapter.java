/*
 * Supplies the four pages of a tabbed pager whose tab titles are icons, not text. getItem builds a
 * new fragment each time the pager asks for a position. It hands the month list to the calendar
 * and report pages, and the chat dialog to the chat page, through fragment arguments. getPageTitle
 * turns the drawable id at the same index of Titles into a one-character span, so Titles needs at
 * least four ids in the same order as the pages.
 */
package com.ellalin.tick;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.View;

import com.quickblox.chat.model.QBDialog;

import java.util.ArrayList;

public class ViewPagerAdapter extends FragmentStatePagerAdapter {
    //Integer to count number of tabs
    int NumbOfTabs ;
    //Drawable resource ids shown as the tab titles
    int Titles[];
    Context mContext;
    ArrayList<attendance_tbl> attenTable;
    ArrayList<month_tbl> monthTable;
    private ArrayList<View> views = new ArrayList<>();
    QBDialog dialog;


    /**
     * Keeps the month list and dialog by reference; getItem reads them each time a page is built.
     */
    public ViewPagerAdapter(FragmentManager fm, int mTitles[] ,int mNumbOfTabs, Context mContext , ArrayList<month_tbl> monthTable , QBDialog dialog) {
        super(fm);
        this.monthTable=monthTable;
        this.dialog = dialog;
        Titles = mTitles;
        NumbOfTabs = mNumbOfTabs;
        this.mContext = mContext;
    }

    //This method returns the fragment associated with the Tab.
    @Override
    public Fragment getItem(int position) {
        Log.e("get item",""+position);
        switch (position) {

            //Passing month_tbl to calendar Fragment
            case 0:
                Log.e("item","item0");
                Log.e("ViePagerActivityy",""+position);
                CalnedarFragment tab1 = new CalnedarFragment();
                Bundle b = new Bundle();
                b.putSerializable("month", monthTable);
                // monthTable must be non-null here, because its size is read for this log before
                // the fragment is returned.
                Log.e("month table size at adapter", "" + monthTable.size());
                tab1.setArguments(b);
                return tab1;

            //Passing month_tbl to reportFragment
            case 1:
                Log.e("item","item1");
                Log.e("ViePagerActivityy1",""+position);
                ReportFragment tab2 = new ReportFragment();
                Bundle b1 = new Bundle();
                b1.putSerializable("month", monthTable);
                tab2.setArguments(b1);
                return tab2;
            case 2:
                Log.e("item", "item1");
                Log.e("ViePagerActivityy1", "" + position);
                ChatFragment tab3 = new ChatFragment();
                Bundle b2 = new Bundle();
                b2.putSerializable("dialog1", dialog);
                // dialog must be non-null when page 2 is built, because its occupants are read for
                // this log.
                Log.e("occupnants @adapter",""+dialog.getOccupants());

                tab3.setArguments(b2);
                return tab3;
            case 3:
                Log.e("item","item0");
                Log.e("ViePagerActivityy2",""+position);
                EmpDetailsFragmnet tab4 = new EmpDetailsFragmnet();
                return tab4;

            default:
                // The pager asks only for positions 0 to 3 while getCount returns 4, so this
                // fallback calendar page, built without the month list, is not reached by it.
                CalnedarFragment tabs = new CalnedarFragment();
                return tabs;
        }

    }
    @Override
    public CharSequence getPageTitle(int position) {
        Log.e("page title",""+position);
        Drawable image = mContext.getResources().getDrawable(Titles[position]);
        // A drawable taken from resources starts with empty bounds, and an ImageSpan draws at
        // those bounds, so without this line the icon would not show.
        image.setBounds(0, 0, image.getIntrinsicWidth(), image.getIntrinsicHeight());

        // The single space is the placeholder character the image replaces; the span range 0 to 1
        // covers exactly that one character.
        SpannableString sb = new SpannableString(" ");

        ImageSpan imageSpan = new ImageSpan(image, ImageSpan.ALIGN_BOTTOM);
        sb.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sb;
    }

    // This method return the Number of tabs for the tabs Strip

    @Override
    public int getCount() {
        // Fixed at 4, matching cases 0 to 3 in getItem and the four Titles entries read by
        // getPageTitle.
        return 4;
    }



}
