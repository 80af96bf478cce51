package de.evrirel.sdk.userinterface.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.evrirel.sdk.ui.R;

/**
 * Fragment with a background task that shows a progress layout with a
 * message, if a progress text is set.
 * 
 * @param <Params>
 *            see {@link FragmentWithAsyncTask}
 * @param <Result>
 *            see {@link FragmentWithAsyncTask}
 */
public abstract class ProgressDialogFragmentWithAsyncTask<Params, Result> extends
	FragmentWithAsyncTask<Params, Result> {

	private String progressText;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view;
		// Without progress text no view is created, and the task runs without any UI.
		if (progressText != null) {
			view = inflater.inflate(R.layout.aal_dialog_progress_fragment, container, false);
			TextView tv = (TextView) view.findViewById(R.id.sdk_ProgressDialog_Message);
			tv.setText(progressText);
		}
		else {
			view = null;
		}
		return view;
	}
}
