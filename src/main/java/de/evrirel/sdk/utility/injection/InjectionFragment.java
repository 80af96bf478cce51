package de.evrirel.sdk.utility.injection;

import android.app.Activity;
import android.app.Fragment;

/**
 * This {@link Fragment} base class simply simplifies injection by doing dependency injection for objects that
 * derive from it in {@link #onAttach(Activity)}.
 * <p>
 * This simplifies a typical {@link Fragment} a lot:
 *
 * <pre>
 * class ExampleFragment extends Fragment {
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
 * public class ExampleFragment extends InjectionFragment {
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
public class InjectionFragment extends Fragment {
	@Override
	public void onAttach(Activity pActivity) {
		super.onAttach(pActivity);

		// Injects through the host activity's application graph at attach time. Fields are
		// therefore set before the fragment's onCreate and onCreateView.
		DaggerHelper.inject(pActivity, this);
	}
}
