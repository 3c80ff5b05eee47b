/*
 * Hosts an employee detail screen: a custom action bar with back and more buttons above a
 * five-page swipe pager, whose pages are also shown as icon tabs. onCreate sets up the bar, then
 * the pager, then the tabs. The tabs and pager stay in step through two callbacks: a swipe reaches
 * onPageSelected, which selects the matching tab, and a tab tap reaches onTabSelected, which moves
 * the pager. The more button opens a small popup dialog with edit and delete entries.
 * SectionPagerAdapter2 chooses each page's fragment, and its order must match ICONS.
 */
package com.ellalin.tick;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ViewPager_Empalldetails extends ActionBarActivity
        implements ActionBar.TabListener,
        RemainderFragmnet.OnFragmentInteractionListener1,EmpDetailsFragmnet.OnFragmentInteractionListener,
        ChatFragment.OnFragmentInteractionListener2,EmployeementFragment.OnFragmentInteractionListener3, ReportFragment.OnFragmentInteractionListener4{

    ActionBar mActionBar;
    SectionPagerAdapter2 mSectionPagerAdapter2;
    ViewPager mViewPager;
    /**
     * Icon i goes on the tab for page i of SectionPagerAdapter2, so there must be at least
     * getCount() entries or the tab loop runs past the array.
     */
    final int[] ICONS = new int[] {R.drawable.icon_profile24,
            R.drawable.ic_forum_white_24dp, R.drawable.ic_today_white_24dp,
            R.drawable.icon_employeement24,
            R.drawable.icon_report24};

    Dialog dialog;
    TextView tv_edit,tv_delete;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_pager__empalldetails);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setElevation(0.0f);
        LayoutInflater mInflater = LayoutInflater.from(this);

        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT,
                Gravity.CENTER);
        // Inflated without a parent, so the layout params are set by hand to make the custom view
        // fill the bar.
        View mCustomView = mInflater.inflate(R.layout.customactiobar_viewflipperdetails, null);
        mCustomView.setLayoutParams(layout);
        getSupportActionBar().setCustomView(mCustomView);
        getSupportActionBar().setDisplayShowCustomEnabled(true);

        // The cast relies on the custom view sitting in a Toolbar; zeroing its content insets lets
        // the view begin at the bar's left edge.
        Toolbar parent = (Toolbar) mCustomView.getParent();
        parent.setContentInsetsAbsolute(0,0);
        // These layouts belong to the custom bar view, which is in the window once setCustomView
        // has run, so findViewById can reach them.
        RelativeLayout nextLayout1 = (RelativeLayout) findViewById(R.id.re_viewflpr_more);
        RelativeLayout backLayout1 = (RelativeLayout) findViewById(R.id.re_viewflpr_back);
        nextLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenuOptionsPopup(ViewPager_Empalldetails.this);
            }
        });
        backLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish is not called, so this screen stays on the back stack under the employee
                // list.
                Intent intent = new Intent(ViewPager_Empalldetails.this, Tick_listofEmployeeActivity.class);

                startActivity(intent);
            }
        });
        mActionBar = getSupportActionBar();
        // Tab navigation mode makes the action bar show the tabs added below.
        mActionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        mSectionPagerAdapter2= new SectionPagerAdapter2(getSupportFragmentManager());
        // The pager is assigned before the tab loop, because adding the first tab selects it and
        // calls onTabSelected, which uses mViewPager.
        mViewPager=(ViewPager) findViewById(R.id.pager2);
        mViewPager.setAdapter(mSectionPagerAdapter2);
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
            @Override
            public void onPageSelected(int position){
                // Selecting the tab calls onTabSelected in turn, which sets the pager to the page
                // it is already on.
                mActionBar.setSelectedNavigationItem(position);
            }
        })  ;

        // One tab per page, each with this activity as listener; with getCount() returning 5,
        // ICONS indexes 0 to 4 are read.
        for (int i = 0; i < mSectionPagerAdapter2.getCount(); i++) {
            mActionBar.addTab(
                    mActionBar.newTab()
                            .setIcon(getResources().getDrawable(ICONS[i]))
                            .setTabListener(this));
        }
    }
    /**
     * Builds a new dialog on each call and stores it in the dialog field, replacing the previous
     * reference.
     */
    public void showMenuOptionsPopup(Context mContext) {
        dialog = new Dialog(mContext, R.style.DialogTheme);
        // Must come before setContentView, since window features can't be requested once content
        // has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams WMLP = dialog.getWindow().getAttributes();
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));

        // WMLP is the dialog window's own attributes object; these fixed pixel offsets apply only
        // through the setAttributes call below.
        WMLP.x = 600;
        WMLP.y = -460;
        dialog.getWindow().setAttributes(WMLP);
        dialog.setContentView(R.layout.activity_report__menu_pop_up);
        dialog.setCancelable(true);
        // Looked up in the dialog's content, so setContentView must run before these lookups.
        tv_edit=(TextView) dialog.findViewById(R.id.txt_edit);
        tv_delete=(TextView) dialog.findViewById(R.id.txt_delete);
        tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        dialog.show();
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    @Override
    public void onFragmentInteraction1(Uri uri) {

    }


    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
        // Keeps the pager on the same index as the tapped tab.
        mViewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {

    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_view_pager__empalldetails, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed with no further action; every other item goes to the
            // superclass.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * FragmentPagerAdapter keeps each created page in the fragment manager, so getItem runs only
     * for a position that has no fragment yet.
     */
    public class SectionPagerAdapter2 extends FragmentPagerAdapter {

        public SectionPagerAdapter2(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int i) {
            Fragment fragment;

            switch (i) {
                case 0:
                    // The case order must match ICONS: EmpDetailsFragmnet, ChatFragment,
                    // RemainderFragmnet, EmployeementFragment, ReportFragment.
                    fragment = EmpDetailsFragmnet.newInstance();
                    break;
                case 1:
                    fragment = ChatFragment.newInstance();
                    break;
                case 2:
                    fragment = RemainderFragmnet.newInstance();
                    break;
                case 3:
                    fragment = EmployeementFragment.newInstance();
                    break;
                case 4:
                    fragment = ReportFragment.newInstance();
                    break;

                // Not requested by the pager while getCount returns 5, since it asks only for 0 to
                // 4.
                default:
                    fragment = RemainderFragmnet.newInstance();
                    break;
            }

            return fragment;
        }

        @Override
        public int getCount() {
            // Five pages, one for each of the five ICONS entries used by the tab loop.
            return 5;
        }
}

}
