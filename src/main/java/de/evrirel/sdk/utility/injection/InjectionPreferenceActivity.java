package de.evrirel.sdk.utility.injection;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * This {@link PreferenceActivity} base class simply simplifies injection by doing dependency injection for objects that
 * derive from it.
 *
 */
public class InjectionPreferenceActivity extends PreferenceActivity {
	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);

		// Fields are set only after super.onCreate returns, so subclasses must call it before
		// using them.
		DaggerHelper.inject(this);
	}
}
