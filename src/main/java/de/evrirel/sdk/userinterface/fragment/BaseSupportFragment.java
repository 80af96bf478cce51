package de.evrirel.sdk.userinterface.fragment;

import de.evrirel.sdk.utility.event.EventManager;
import de.evrirel.sdk.utility.injection.InjectionSupportFragment;

import javax.inject.Inject;

/**
 * Base support fragment: injected on attach, registered on the event bus between onResume and onPause like
 * BaseFragmentActivity.
 */
public class BaseSupportFragment extends InjectionSupportFragment {

	@Inject
	protected EventManager mEventManager;

	public BaseSupportFragment() {
		// default constructor
	}

	@Override
	public void onResume() {
		super.onResume();
		mEventManager.register(this);
	}

	@Override
	public void onPause() {
		mEventManager.unregister(this);
		super.onPause();
	}
}
