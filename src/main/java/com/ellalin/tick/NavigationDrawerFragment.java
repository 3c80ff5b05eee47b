/*
 * Builds and runs the app's side navigation drawer. onCreateView inflates the panel, sizes it to
 * half the screen width, shows the user's name and photo picked from saved preferences, and fills
 * a nine-row list through NavigationDrawerAdapter. A tap on a row goes through selectItem, which
 * checks the row, closes the drawer and passes the position to the host activity; that activity
 * must implement NavigationDrawerCallbacks and, for getActionBar, be a MainActivity. The host must
 * call setUp to bind the DrawerLayout and toggle, since onConfigurationChanged and
 * onOptionsItemSelected use the toggle without a null check. The selected position sits in a
 * static field that is saved to and restored from the instance-state bundle.
 */
package com.ellalin.tick;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

/**
 * Fragment used for managing interactions for and presentation of a navigation
 * drawer.
 */

public class NavigationDrawerFragment extends Fragment {

	private Typeface typeRobotoRegular;


	private static final String PREF_USER_LEARNED_DRAWER = "navigation_drawer_learned";

	/**
	 * A pointer to the current callbacks instance (the Activity).
	 */
	private NavigationDrawerCallbacks mCallbacks;

	private ListView mDrawerListView;
	private View mFragmentContainerView;

	/**
	 * Static, so every instance shares this value and it outlives the fragment being recreated
	 * within the same process.
	 */
	public static int mCurrentSelectedPosition = 0;
	private static final String STATE_SELECTED_POSITION = "selected_navigation_drawer_position";
	/**
	 * Helper component that ties the action bar to the navigation drawer.
	 */
	public ActionBarDrawerToggle mDrawerToggle;
	private DrawerLayout mDrawerLayout;

	private boolean mFromSavedInstanceState;

	public NavigationDrawerFragment() {
	}

	/**
	 * Throws ClassCastException if the host activity is not a MainActivity.
	 */
	private ActionBar getActionBar() {
		return ((MainActivity) getActivity()).getSupportActionBar();
	}

	/**
	 * Stores 0 in the shared position, not the argument, so after a tap onSaveInstanceState saves
	 * 0. The null checks matter because onCreate calls this before onCreateView and setUp have
	 * run, and then only the callback fires.
	 */
	public void selectItem(int position) {
		Log.e("perameter",""+position);
		mCurrentSelectedPosition=0;
		if (mDrawerListView != null) {
		
			mDrawerListView.setItemChecked(position, true);
		}
		if (mDrawerLayout != null) {
			mDrawerLayout.closeDrawer(mFragmentContainerView);
		}
		if (mCallbacks != null) {
			mCallbacks.onNavigationDrawerItemSelected(position);
		}
	}

	/**
	 * Records the position and checks its row, but leaves the drawer as it is and does not notify
	 * the host.
	 */
	public void setItemSelected(int position) {
		mCurrentSelectedPosition = position;
		if (mDrawerListView != null) {
			mDrawerListView.setItemChecked(position, true);
		}

	}

	/**
	 * Returns false until setUp has supplied a DrawerLayout.
	 */
	public boolean isDrawerOpen() {
		return mDrawerLayout != null
				&& mDrawerLayout.isDrawerOpen(mFragmentContainerView);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Indicate that this fragment would like to influence the set of
		// actions in the action bar.
		setHasOptionsMenu(true);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// onAttach runs before onCreate, so the callback is already set when onCreate calls
			// selectItem.
			mCallbacks = (NavigationDrawerCallbacks) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(
					"Activity must implement NavigationDrawerCallbacks.");
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Needs setUp to have created the toggle first.
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	ImageView img_back_blue,back_img;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PreferenceManager.getDefaultSharedPreferences(getActivity());


		// Example: a restored value of 3 is passed to the host in selectItem, which then resets
		// the field to 0, so onCreateView checks row 0. On a first start the host gets position 0.
		if (savedInstanceState != null) {
			mCurrentSelectedPosition = savedInstanceState
					.getInt(STATE_SELECTED_POSITION);
			mFromSavedInstanceState = true;
		}
		selectItem(mCurrentSelectedPosition);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

		// The tab menu appears only while the drawer is open. The toggle's open and close handlers
		// invalidate the menu so this method runs again.
		if (mDrawerLayout != null && isDrawerOpen()) {
			inflater.inflate(R.menu.tab, menu);

		}

		super.onCreateOptionsMenu(menu, inflater);
	}

	Bitmap bm, bm1;
	ImageView img;
	TextView  txt;
	String photourl = "",val,name="",lastpagee;
	DisplayImageOptions op;

	Typeface typeRobotoLight;
	Typeface typeRobotoMedium;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View root = inflater.inflate(R.layout.fragment_navigation_drawer,
				container, false);
		// A clickable root takes touches on empty parts of the panel, so they do not reach the
		// content underneath.
		root.setClickable(true);

		mDrawerListView = (ListView) root.findViewById(R.id.listNavigationDrawer);
		mDrawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectItem(position);
			
			}
		});

		
		RelativeLayout drawerelative=(RelativeLayout)root.findViewById(R.id.drawerelative);
		
	        // drawer panel takes half the screen width
	        int width = getResources().getDisplayMetrics().widthPixels/2;
			 
			// Example: a 1080-pixel-wide screen gives a 540-pixel panel, and its height wraps its
			// content.
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					width, RelativeLayout.LayoutParams.WRAP_CONTENT);
			
			drawerelative.setLayoutParams(layoutParams);
			
			// While loading, the stub image is shown, and ic_empty is shown for an empty URI.
			// Images are cached in memory and on disk and drawn with corners rounded to a radius
			// of 20.
			op = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.ic_stub)
			.showImageForEmptyUri(R.drawable.ic_empty).cacheInMemory()
			.cacheOnDisc()
			.displayer(new RoundedBitmapDisplayer(20))
			.build();

			loader = ImageLoader.getInstance();
		
			// The loader is a shared singleton. It has to be initialised before displayImage below
			// or that call fails.
			loader.init(ImageLoaderConfiguration.createDefault(getActivity()));

		img = (ImageView) root.findViewById(R.id.pro_image);
		txt = (TextView) root.findViewById(R.id.pro_name);
		img_back_blue = (ImageView) root.findViewById(R.id.img_back_bluee);
		// On the 0–255 scale, 230 is about 90% opaque.
		img_back_blue.setAlpha(230);
		img_back_blue.setEnabled(false);
		img_back_blue.setClickable(false);

		
		typeRobotoLight = Typeface.createFromAsset(getActivity()
				.getAssets(), "fonts/Roboto-Light.ttf");
		typeRobotoMedium = Typeface.createFromAsset(getActivity()
				.getAssets(),"fonts/Roboto-Medium.ttf");
		typeRobotoRegular = Typeface.createFromAsset(getActivity()
				.getAssets(),"fonts/Roboto-Regular_0.ttf");
		
		txt.setTypeface(typeRobotoRegular);

		img_back_blue.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent m) {
				// Stops parent views from intercepting the rest of this gesture. Returning false
				// lets the event carry on to normal handling.
				v.getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});

		img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent i = new Intent(getActivity(), EditOwnProfile.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);

			}
		});

		String lastPage = Pref.getValue(getActivity(), "lastPage", "");


		// A profile marked "edited" (in any letter case) takes priority over lastPage. If lastPage
		// matches no branch, the fields keep their current values, which are empty strings on a
		// first creation.
		if(Pref.getValue(getActivity(), "profile", "").equalsIgnoreCase("edited")){

			photourl = Pref.getValue(getActivity(), "photo_edit", "");
			name = Pref.getValue(getActivity(), "name_edit", "");
			Log.e("name signi===>", name);
		}
		
		else if (lastPage.equalsIgnoreCase("signIn")) {
			photourl = Pref.getValue(getActivity(), "profilePic", "");
			name = Pref.getValue(getActivity(), "fullName", "");
			Log.e("name signi===>", name);
		}
		else if (lastPage.equalsIgnoreCase("registrationEmployer")) {
			photourl = Pref.getValue(getActivity(), "photourl", "");
			name = Pref.getValue(getActivity(), "fullName", "");
			Log.e("name employer===>", name);
		}
		else if (lastPage.equalsIgnoreCase("registration")) {
			Log.e("gayu registration ma","==>");
			photourl = Pref.getValue(getActivity(), "profilePic", "");
			name = Pref.getValue(getActivity(), "fullName", "");
			Log.e("name employee===>", name);
		}
		else if(lastPage.equalsIgnoreCase("edit")){
			Log.e("gayu registration ma","==>");
			photourl = Pref.getValue(getActivity(), "photo_edit", "");
			name = Pref.getValue(getActivity(), "name_edit", "");
			Log.e("name employee===>", name);
		
		}
		
		
		
		
		Log.e("name===>", name);

		txt.setText(""+name);
		
		// An empty photourl shows the ic_empty image set in the options above.
		loader.displayImage(photourl, img, op, null);

		// If the preference was never saved this defaults to 0, so the last row reads "App Version
		// : 0".
		int vesion=Pref.getValue(getActivity(), "appVersion", 0);
		
		// The order here sets the positions sent to the host, from 0 (Home) to 8 (App Version).
		// Reordering rows changes what each position means.
		ArrayList<NavigationDrawerItem> drawerItems = new ArrayList<NavigationDrawerItem>();
		drawerItems.add(new NavigationDrawerItem("Home ", R.drawable.ic_home_black_24dp));
		drawerItems.add(new NavigationDrawerItem("Change Number",R.drawable.ic_mode_edit_black_24dp));
		drawerItems.add(new NavigationDrawerItem("Notification",R.drawable.ic_new_releases_black_24dp));
		drawerItems.add(new NavigationDrawerItem("Edit Profile",R.drawable.ic_dns_black_24dp));
		drawerItems.add(new NavigationDrawerItem("Chat", R.drawable.ic_forum_black_24dp));
		drawerItems.add(new NavigationDrawerItem("Report a Bug",R.drawable.ic_bug_report_black_24dp));
		drawerItems.add(new NavigationDrawerItem("Rate Us",R.drawable.ic_grade_black_24dp));
		drawerItems.add(new NavigationDrawerItem("Share Us",R.drawable.ic_share));
		drawerItems.add(new NavigationDrawerItem("App Version : "+vesion,R.drawable.ic_android_black_24dp));


		NavigationDrawerAdapter adapter = new NavigationDrawerAdapter(getActivity(),drawerItems);
		mDrawerListView.setAdapter(adapter);
		// Single-choice mode lets setItemChecked highlight one row at a time.
		mDrawerListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		mDrawerListView.setItemChecked(mCurrentSelectedPosition, true);

		return root;
	}
	ImageLoader loader ;
	@Override
	public void onDetach() {
		super.onDetach();
		// Clearing the callback means a later selectItem call cannot reach an activity that is
		// gone.
		mCallbacks = null;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toggle handles the item only while its indicator is enabled. After disableToggle,
		// items go to the default handling.
		if (mDrawerToggle.isDrawerIndicatorEnabled()
				&& mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the shared static position, the value onCreate reads back.
		outState.putInt(STATE_SELECTED_POSITION, mCurrentSelectedPosition);
	}

	/**
	 * fragmentId names the drawer's container view in the activity's layout, so the activity's
	 * view must already exist. The isAdded checks in the listener skip getActivity once the
	 * fragment has been removed.
	 */
	public void setUp(int fragmentId, DrawerLayout drawerLayout) {
		mFragmentContainerView = getActivity().findViewById(fragmentId);
		mDrawerLayout = drawerLayout;

		mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow,
				GravityCompat.START);

		mDrawerToggle = new ActionBarDrawerToggle(getActivity(), 
				mDrawerLayout, R.string.navigation_drawer_open,
				R.string.navigation_drawer_close) {
			@Override
			@SuppressLint("NewApi")
			public void onDrawerClosed(View drawerView) {
				super.onDrawerClosed(drawerView);
				// calls onPrepareOptionsMenu()
				if (isAdded())
					getActivity().supportInvalidateOptionsMenu();					
			}

			@Override
			@SuppressLint("NewApi")
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
				if (isAdded())
					getActivity().supportInvalidateOptionsMenu();
			}
		};

		// Defer code dependent on restoration of previous instance state.
		mDrawerLayout.post(new Runnable() {
			@Override
			public void run() {
				// Posting runs syncState after the pending layout pass, so the indicator matches
				// the drawer's restored open or closed state.
				mDrawerToggle.syncState();
			}
		});

		// Registering the toggle as listener lets it animate the indicator and receive the open
		// and close events above.
		mDrawerLayout.setDrawerListener(mDrawerToggle);
	}

	/**
	 * Does nothing before setUp, when the toggle is still null.
	 */
	public void disableToggle() {
		if (mDrawerToggle != null)
			mDrawerToggle.setDrawerIndicatorEnabled(false);
	}

	public void enableToggle() {
		if (mDrawerToggle != null)
			mDrawerToggle.setDrawerIndicatorEnabled(true);
	}

	public ActionBarDrawerToggle getmDrawerToggle() {
		return mDrawerToggle;
	}

	/**
	 * Pops the first back-stack entry and every entry above it, emptying the stack; this does
	 * nothing when the count is 0. The pop is asynchronous.
	 */
	private void   clearBackStack() {
		FragmentManager manager = getActivity().getSupportFragmentManager();
		if (manager.getBackStackEntryCount() > 0) {
			FragmentManager.BackStackEntry first = manager
					.getBackStackEntryAt(0);
			manager.popBackStack(first.getId(),
					FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
	}

	/**
	 * onAttach enforces this on the host activity, which maps the positions 0–8 to its screens.
	 */
	public static interface NavigationDrawerCallbacks {
		/**
		 * Called when an item in the navigation drawer is selected.
		 */
		void onNavigationDrawerItemSelected(int position);
	}
}
