/*
 * Shows a titled list of strings taken from the arguments and reports which row was tapped.
 * initDialog binds the string array to the list through an ArrayAdapter. A tap posts a
 * SimpleListDialogEvent with the button action and the row position, then dismisses the dialog.
 */
package de.evrirel.sdk.userinterface.dialog.fragment;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import de.evrirel.sdk.ui.R;
import de.evrirel.sdk.userinterface.dialog.event.AbstractDialogEvent;
import de.evrirel.sdk.userinterface.dialog.event.SimpleListDialogEvent;
import de.evrirel.sdk.utility.util.ViewUtil;

public class SimpleListDialog extends AbstractDialog {

	/**
	 * Argument key for the String array of rows; the title, by contrast, is read only as a string
	 * resource id.
	 */
	private static final String ARG_ITEM_LIST = "ARG_ITEM_LIST";

	@Override
	protected int getContentView() {
		return R.layout.aal_dialog_simple_list;
	}

	@Override
	protected void initDialog(final Dialog pDialog) {
		final TextView title = (TextView) ViewUtil.findViewByIdTyped(pDialog, R.id.sdk_SimpleListDialog_Title);
		final ListView listView = (ListView) ViewUtil.findViewByIdTyped(pDialog, R.id.sdk_SimpleListDialog_List);

		// set title
		title.setText(getArguments().getInt(ARG_TITLE));

		// prepare data
		final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_selectable_list_item,
				getArguments().getStringArray(ARG_ITEM_LIST));
		listView.setAdapter(arrayAdapter);

		// set list click
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> parent, final View view, final int pPosition,
					final long id) {
				// pPosition is zero-based, so tapping the third row gives index 2. Show, cancel
				// and dismiss events use the two-argument constructor and carry index -1.
				AbstractDialogEvent onDialogActionEvent = new SimpleListDialogEvent(getDialogTag(), DIALOG_ACTION_BUTTON, pPosition);
				mEventManager.post(onDialogActionEvent);
				// dismiss makes the base class post a further dismiss event, so subscribers
				// receive two events per tap.
				dismiss();
			}
		});
	}

	@Override
	protected AbstractDialogEvent getEventToBePosted(final String pDialogTag, final int pDialogAction) {
		return new SimpleListDialogEvent(pDialogTag, pDialogAction);
	}
}
