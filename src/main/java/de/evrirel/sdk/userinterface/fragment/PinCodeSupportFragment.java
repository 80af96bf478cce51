/*
 * PIN entry screen where the EditText pinBoxFake takes the typed characters and four toggle
 * buttons show how many have been entered. Views are looked up in onViewCreated, and listeners and
 * the keyboard are set up in onResume and released in onPause, so the lookups must happen first.
 * The text watcher updates the boxes on every change and calls checkPinCode once the length
 * reaches four, as does Enter. Here checkPinCode only logs; being public and non-final, a subclass
 * can override it.
 */
package de.evrirel.sdk.userinterface.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ToggleButton;

import de.evrirel.sdk.ui.R;
import de.evrirel.sdk.utility.event.EventManager;
import de.evrirel.sdk.utility.logger.L;

import javax.inject.Inject;

public class PinCodeSupportFragment extends BaseSupportFragment {

	@Inject
	protected InputMethodManager mInputMethodManager;

	@Inject
	protected EventManager mEventManager;

	/**
	 * Must stay index-aligned with mPinBoxArray and hold at least PIN_LENGTH ids, since every loop
	 * indexes both arrays from 0 to PIN_LENGTH - 1.
	 */
	private int[] mPinBoxResArray = new int[] {
			R.id.pinBox0,
			R.id.pinBox1,
			R.id.pinBox2,
			R.id.pinBox3
	};

	private ToggleButton[] mPinBoxArray = new ToggleButton[4];

	private EditText mPinBoxFake;

	private FrameLayout mPinBoxOverlay;

	final int PIN_LENGTH = 4;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		L.d("onCreateView(): ...");
		return inflater.inflate(R.layout.aal_pin_code_view, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		for (int i = 0; i < PIN_LENGTH; i++) {
			mPinBoxArray[i] = (ToggleButton) view.findViewById(mPinBoxResArray[i]);
		}
		mPinBoxFake = (EditText) view.findViewById(R.id.pinBoxFake);
		mPinBoxOverlay = (FrameLayout) view.findViewById(R.id.pinBoxOverlay);
	}

	@Override
	public void onAttach(Activity activity) {
		L.d("onAttach(): activity = %s", activity);
		super.onAttach(activity);
	}

	@Override
	public void onResume() {
		L.d("onResume(): ...");
		super.onResume();
		mEventManager.register(this);
		for (int i = 0; i < PIN_LENGTH; i++) {
			mPinBoxArray[i].setOnClickListener(mOnClickListener);
		}
		mPinBoxFake.addTextChangedListener(mTextWatcher);
		mPinBoxFake.setOnKeyListener(mOnKeyListener);
		mPinBoxOverlay.setOnClickListener(mOnClickListener);
		// The keyboard is requested implicitly here, and focus is dropped and taken again on
		// pinBoxFake so that typed characters go to the text field.
		mInputMethodManager.showSoftInput(mPinBoxFake, InputMethodManager.SHOW_IMPLICIT);
		mPinBoxFake.clearFocus();
		mPinBoxFake.requestFocus();
	}

	@Override
	public void onPause() {
		L.d("onPause(): ...");
		mInputMethodManager.hideSoftInputFromWindow(mPinBoxFake.getWindowToken(), 0);
		mEventManager.unregister(this);
		mPinBoxFake.removeTextChangedListener(mTextWatcher);
		super.onPause();
	}

	@Override
	public void onDetach() {
		L.d("onDetach(): ...");
		super.onDetach();
	}

	public void checkPinCode(String pinCode) {
		L.d("checkPinCode(): ...");
	}

	View.OnKeyListener mOnKeyListener = new View.OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Reacts only to the key-down half of Enter, so one press checks once. Returning false
			// leaves the event to the EditText's own handling.
			if ((keyCode == KeyEvent.KEYCODE_ENTER) && event.getAction() == KeyEvent.ACTION_DOWN) {
				L.i("View.OnKeyListener.onKey(): should check the PIN");
				checkPinCode(mPinBoxFake.getText().toString());
			}
			return false;
		}
	};

	View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Clicking a box or the overlay moves focus back to the text field and asks for the
			// keyboard.
			mPinBoxFake.requestFocus();
			mInputMethodManager.showSoftInput(mPinBoxFake, 0);
		}
	};

	TextWatcher mTextWatcher = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			L.d("TextWatcher.beforeTextChanged(): start = %d, count = %d, after = %d", start, count, after);
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			L.d("TextWatcher.onTextChanged(): start = %d, before = %d, count = %d", start, before, count);
		}

		@Override
		public void afterTextChanged(Editable s) {
			L.d("TextWatcher.afterTextChanged(): length = %d", s.length());
			// Example: after a second character s.length() is 2, so boxes 0 and 1 are checked and
			// boxes 2 and 3 are cleared. Deleting a character unchecks the last checked box again.
			for (int i = 0; i < PIN_LENGTH; i++) {
				mPinBoxArray[i].setChecked(i < s.length());
			}
			// Fires only at exactly the PIN length, so a fifth character leaves all boxes checked
			// without triggering another check.
			if (s.length() == PIN_LENGTH) {
				checkPinCode(mPinBoxFake.getText().toString());
			}
		}
	};

}
