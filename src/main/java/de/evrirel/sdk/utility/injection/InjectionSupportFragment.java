package de.evrirel.sdk.utility.injection;

import android.app.Activity;
import android.support.v4.app.Fragment;

/**
 * This {@link Fragment} base class (from the Android support library) simply simplifies injection by doing dependency injection for objects that
 * derive from it in {@link #onAttach(Activity)}.
 * <p>
 * This simplifies a typical {@link Fragment} a lot:
 *
 * <pre>
 * class ExampleFragment extends android.support.v4.app.Fragment {
 *     {@literal@}Inject
 *     private Object mInjected;
 * 
 *     public void onAttach(Activity pActivity) {
 *         super.onAttach(pActivity);
 * 
 *         DaggerHelper.inject(pActivity, this);
 *     }
 * 
 *     public View onCreateView(LayoutInflater pInflater, ViewGroup pContainer, Bundle pSavedInstanceState) {
 *         
 *     }
 * }
 * </pre>
 *
 * This fragment is simplified a lot:
 *
 * <pre>
 * public class ExampleFragment extends InjectionSupportFragment {
 *     {@literal@}Inject
 *     private Object mInjected;
 * 
 *     public View onCreateView(LayoutInflater pInflater, ViewGroup pContainer, Bundle pSavedInstanceState) {
 *         
 *     }
 * }
 * </pre>
 *
 */
public class InjectionSupportFragment extends Fragment {
	@Override
	public void onAttach(Activity pActivity) {
		super.onAttach(pActivity);

		// Injects through the host activity's application graph at attach time, so fields are set
		// before the fragment's onCreate and onCreateView.
		DaggerHelper.inject(pActivity, this);
	}
}
