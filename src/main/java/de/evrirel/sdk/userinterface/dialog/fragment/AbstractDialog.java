package de.evrirel.sdk.userinterface.dialog.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;

import de.evrirel.sdk.userinterface.dialog.event.AbstractDialogEvent;
import de.evrirel.sdk.utility.event.EventManager;
import de.evrirel.sdk.utility.injection.DaggerHelper;

import javax.inject.Inject;

/**
 * This class represents an abstract dialog. It is handled as {@link android.app.DialogFragment},
 * so the lifecycle of this dialog should allow a support for rotation. <br>
 * All dialog arguments, which should be provided to every dialog,
 * are provided via the arguments. Because of that the constructor shall not be used.
 *
 * see {@link de.evrirel.sdk.userinterface.dialog.fragment.SimpleListDialog},
 * {@link de.evrirel.sdk.userinterface.dialog.fragment.ActionDialog}
 * {@link de.evrirel.sdk.userinterface.dialog.fragment.ProgressDialog} for more details
 * of the different dialog types.
 *
 */
public abstract class AbstractDialog extends DialogFragment {

	// Arguments for the creation of a dialog
	/* package */static final String ARG_STYLE = "ARG_STYLE";
	/* package */static final String ARG_THEME = "ARG_THEME";
	/* package */static final String ARG_TITLE = "ARG_TITLE";
	/* package */static final String ARG_MESSAGE = "ARG_MESSAGE";
	/* package */static final String ARG_DIALOG_TAG_1 = "ARG_DIALOG_TAG_1";
	/* package */static final String ARG_DIALOG_TAG_2 = "ARG_DIALOG_TAG_2";

	/* package */static final int DIALOG_ACTION_CANCEL = 0;
	/* package */static final int DIALOG_ACTION_DISMISS = 1;
	/* package */static final int DIALOG_ACTION_SHOW = 2;
	/* package */static final int DIALOG_ACTION_BUTTON = 3;

	/**
	 * Set by DaggerHelper.inject in onCreate. Events can only be posted after that call.
	 */
	@Inject
	protected EventManager mEventManager;

	/**
	 * Set's the style of a dialog. By default the layout shall be full width.
	 *
	 * @param pDialog
	 *            the dialog to set style attributes
	 */
	public void setLayout(final Dialog pDialog) {
		// Full width with height wrapping the content. This runs after setContentView, and
		// subclasses may override it to size the window differently.
		pDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
	}

	protected abstract int getContentView();

	protected abstract void initDialog(Dialog pDialog);

	protected abstract AbstractDialogEvent getEventToBePosted(final String pDialogTag, final int pDialogAction);

	/**
	 * Get the dialog tag.
	 * @return DialogTag identifying the dialog, it is passed with every event the dialog posts.
    * see {@link de.evrirel.sdk.userinterface.dialog.fragment.SimpleListDialog},
    * {@link de.evrirel.sdk.userinterface.dialog.fragment.ActionDialog}
    * {@link de.evrirel.sdk.userinterface.dialog.fragment.ProgressDialog} for more details
	 */
	public String getDialogTag() {
		// Every argument lookup here requires the fragment to have been given an arguments Bundle.
		// A missing tag key reads as null.
		return getArguments().getString(ARG_DIALOG_TAG_1);
	}

    /**
     *  Optional second dialog tag, used by the second action button of the ActionDialog.
     */
	public String getDialogTag2() {
		return getArguments().getString(ARG_DIALOG_TAG_2);
	}

	/**
	 * On creation, inject the dependency manager
	 *
	 * see {@link DaggerHelper}
	 *
	 */
	@Override
	public void onCreate(final Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		// Missing style or theme keys read as 0.
		setStyle(getArguments().getInt(ARG_STYLE), getArguments().getInt(ARG_THEME));
		DaggerHelper.inject(getActivity(),this);
	}

	@Override
	public Dialog onCreateDialog(final Bundle pSavedInstanceState) {
		// This Dialog is built here rather than by the base class, so the theme from the arguments
		// is passed in directly.
		final Dialog dialog = new Dialog(getActivity(), getArguments().getInt(ARG_THEME));

		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		dialog.setContentView(getContentView());
		setLayout(dialog);

		// initDialog runs after this is set, so a subclass that sets its own OnShowListener there
		// replaces the SHOW event.
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(final DialogInterface pDialog) {
				mEventManager.post(getEventToBePosted(getDialogTag(), DIALOG_ACTION_SHOW));
			}
		});

		// Runs after setContentView, so subclass lookups find the views of the layout.
		initDialog(dialog);

		return dialog;
	}

	/**
	 * The basic implementation of cancel is to post a cancel event via the event manager,
	 * so that the sender knows the dialog was closed.
	 *
	 */
	@Override
	public void onCancel(final DialogInterface pDialog) {
		super.onCancel(pDialog);
		// Android follows a cancel with a dismiss, so a cancel also leads to a DISMISS event.
		mEventManager.post(getEventToBePosted(getDialogTag(), DIALOG_ACTION_CANCEL));
	}

	@Override
	public void onDismiss(final DialogInterface pDialog) {
		super.onDismiss(pDialog);
		// Also reached through dismiss() after a button or list click, so those clicks post their
		// own event followed by DISMISS.
		mEventManager.post(getEventToBePosted(getDialogTag(), DIALOG_ACTION_DISMISS));
	}
}
