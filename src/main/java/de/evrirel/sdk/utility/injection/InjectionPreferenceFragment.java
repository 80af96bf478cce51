package de.evrirel.sdk.utility.injection;

import android.app.Activity;
import android.preference.PreferenceFragment;

/**
 * This {@link PreferenceFragment} base class simply simplifies injection by doing dependency injection for objects that
 * derive from it.
 *
 */
public class InjectionPreferenceFragment extends PreferenceFragment {
	@Override
	public void onAttach(Activity pActivity) {
		super.onAttach(pActivity);

		// Injects at attach time, so fields are set before onCreate and onCreateView.
		DaggerHelper.inject(pActivity, this);
	}
}
