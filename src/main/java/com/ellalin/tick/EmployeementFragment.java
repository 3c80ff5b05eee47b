/*
 * A pager tab that only inflates fragment_employeement; it keeps no state and takes no arguments.
 */
package com.ellalin.tick;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Employment tab of ViewPager_Empalldetails.
 */
public class EmployeementFragment extends Fragment {

	public static EmployeementFragment newInstance() {
		return new EmployeementFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container.
		return inflater.inflate(R.layout.fragment_employeement, container, false);
	}

	public interface OnFragmentInteractionListener3 {
	}
}
