/*
 * Supplies the tab pages of a pager, choosing for the first two tabs between an employer home page
 * and an employee home page from values stored in preferences. FragmentStatePagerAdapter calls
 * getItem whenever it needs a page, so the choice reflects the preferences at that moment rather
 * than at construction. The tab count and titles come from the constructor.
 */
package com.ellalin.tick;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class viewPagerAdapterTick extends FragmentStatePagerAdapter {
    String Titles[]; // This will Store the Titles of the Tabs which are Going to be passed when ViewPagerAdapter is created
    int NumbOfTabs;
    String pageredirect;
    Context mContext;


    /**
     * Titles must have at least mNumbOfTabs entries, because getPageTitle indexes it for every
     * position below getCount.
     */
    public viewPagerAdapterTick(FragmentManager fm, String [] mTitles, int mNumbOfTabs, Context context) {
        super(fm);
        this.Titles = mTitles;
        this.NumbOfTabs = mNumbOfTabs;
        mContext = context;


    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
     Log.e("on create","destroyview called");
        super.destroyItem(container, position, object);
    }

    private ArrayList<View> views = new ArrayList<View>();

    @Override
    public Fragment getItem(int position) {

        Fragment fragment=null;
        Log.e("posotion at tcik",""+position);

        switch (position) {
            case 0:
                // Compared ignoring case. registrationEmployer gives HomeFragment and registration
                // gives HomeFragmentEmployee. signIn picks by the stored userrole: Employee gets
                // HomeFragmentEmployee and any other role gets HomeFragment. Any other lastPage
                // leaves fragment null.
                pageredirect = Pref.getValue(mContext, "lastPage", "");
                if (pageredirect.equalsIgnoreCase("registrationEmployer")) {
                    Log.e("mployer at tick","==>");
                    fragment = new HomeFragment();
                    break;
                } else if
                (pageredirect.equalsIgnoreCase("registration")) {
                    Log.e("called adapter tick ","==>");
                    fragment=new HomeFragmentEmployee();
                } else if(pageredirect.equalsIgnoreCase("signIn")){

                    if(Pref.getValue(mContext, "userrole", "").equalsIgnoreCase("Employee")) {
                        Log.e("mployer at tick","==>");
                        fragment=new HomeFragmentEmployee();
                    }
                    else{
                        Log.e("mployee at tick","==>");
                        fragment = new HomeFragment();
                    }
                }



                break;

            case 1:
                Log.e("ViePagerActivity", "" + position);

                // Position 1 uses the same rules with the two fragment types swapped, so when
                // lastPage is recognised the first two tabs hold one page of each type.
                pageredirect = Pref.getValue(mContext, "lastPage", "");
                if (pageredirect.equalsIgnoreCase("registrationEmployer")) {
                    fragment = new HomeFragmentEmployee();

                    break;
                } else if (pageredirect.equalsIgnoreCase("registration")) {
                    fragment = new HomeFragment();
                }
                else if(pageredirect.equalsIgnoreCase("signIn")){

                    if(Pref.getValue(mContext, "userrole", "").equalsIgnoreCase("Employee")) {

                        fragment = new HomeFragment();
                    }
                    else{

                        fragment = new HomeFragmentEmployee();

                    }

                }



                break;


            // Positions 2 and above always get a HomeFragment.
            default:
                fragment = new HomeFragment();
                break;


        }


    return  fragment;
    }



    @Override
    public CharSequence getPageTitle(int position) {
        return Titles[position];
    }

    @Override
    public int getCount() {
        return NumbOfTabs;
    }
}
