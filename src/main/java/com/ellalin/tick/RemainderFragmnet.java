/*
 * Shows the fragment_remainder layout and nothing more; it keeps no state and handles no input.
 */
package com.ellalin.tick;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Reminder tab of ViewPager_Empalldetails.
 */
public class RemainderFragmnet extends Fragment {

	public static RemainderFragmnet newInstance() {
		return new RemainderFragmnet();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_remainder, container, false);
	}

	/**
	 * Callback type for a host activity; nothing in this fragment ever calls it.
	 */
	public interface OnFragmentInteractionListener1 {
		void onFragmentInteraction1(Uri uri);
	}
}
