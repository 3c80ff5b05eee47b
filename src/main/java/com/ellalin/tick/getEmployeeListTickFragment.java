package com.ellalin.tick;

import android.net.Uri;
import android.support.v4.app.Fragment;

/**
 * Only its listener interface is used (MainActivity implements it); nothing shows the fragment.
 */
public class getEmployeeListTickFragment extends Fragment {

	public interface OnFragmentInteractionListener5 {
		void onFragmentInteraction5(Uri uri);
	}
}
