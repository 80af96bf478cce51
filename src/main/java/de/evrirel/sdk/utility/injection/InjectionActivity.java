package de.evrirel.sdk.utility.injection;

import android.app.Activity;
import android.os.Bundle;

/**
 * This {@link Activity} base class simply simplifies injection by doing dependency injection for objects that derive
 * from it in {@link #onCreate(Bundle)}.
 *
 */
public class InjectionActivity extends Activity {
	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);

		// Fields are set only after super.onCreate returns, so subclasses must call it before
		// using them.
		DaggerHelper.inject(this);
	}
}
