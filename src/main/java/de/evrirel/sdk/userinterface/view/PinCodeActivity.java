/*
 * Abstract activity that asks for a four-digit PIN, with the title, the expected PIN and the
 * success and failure reactions supplied by subclasses. Keyboard input goes into one EditText, and
 * four toggle buttons only mirror how many characters it holds. A text watcher updates those
 * toggles and checks the PIN once the fourth character arrives; the Enter key also checks it.
 * Views are looked up in onCreate and listeners are attached in onResume. The soft keyboard is
 * shown on resume and hidden on pause and destroy.
 */
package de.evrirel.sdk.userinterface.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import de.evrirel.sdk.ui.R;

public abstract class PinCodeActivity extends Activity {
	TextView mPinBoxTitle;
	FrameLayout mPinBoxOverlay;
	EditText mPinBoxFake;
	ToggleButton mPinBox0;
	ToggleButton mPinBox1;
	ToggleButton mPinBox2;
	ToggleButton mPinBox3;
	/**
	 * The watcher tests the literal length 4, not this constant, so changing it alone does not
	 * change when the automatic check runs.
	 */
	final int MAX_PIN_LENGTH = 4;
	final int MIN_PIN_LENGTH = 1;
	
	public abstract String getPinTitle();
	public abstract String getPin();
	public abstract void onSuccess();
	public abstract void onFailure();
	
	/**
	 * Enter checks the PIN at any length, on key down only. Returning false leaves the key to the
	 * EditText's own handling.
	 */
	View.OnKeyListener mOnKeyListener = new View.OnKeyListener() {

		public boolean onKey(View v, int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
				checkPin();
			}
			return false;
		}
	};

	/**
	 * Shared by the four boxes and the overlay, so tapping any of them sends focus and the
	 * keyboard to the single input field.
	 */
	View.OnClickListener mOnClickListener = new View.OnClickListener() {

		public void onClick(View v) {
			mPinBoxFake.requestFocus();
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(mPinBoxFake, 0);
		}
	};

	private void checkPin() {
		if (isPinValid()) {
			onSuccess();
		} else {
			// Clearing the text re-enters the watcher with length 0. onFailure runs only after the
			// reset, so a subclass sees empty input and unchecked boxes.
			mPinBoxFake.setText("");
			mPinBox0.setChecked(false);
			mPinBox1.setChecked(false);
			mPinBox2.setChecked(false);
			mPinBox3.setChecked(false);
			onFailure();
		}
	}
	
	/**
	 * Empty input is never valid. Otherwise the text must equal getPin() exactly, e.g. "1234"
	 * against "1234" gives true, and a null PIN gives false.
	 */
	protected boolean isPinValid(){
		return (!TextUtils.isEmpty(mPinBoxFake
				.getText()) ? mPinBoxFake.getText().toString()
				.equals(getPin()) : false);
	}
	
	TextWatcher watcher = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Length n checks the first n boxes, e.g. "12" checks boxes 0 and 1. Lengths above 4
			// match no case, so the boxes keep their state and no check runs.
			switch (s.length()) {
			case 4:
				mPinBox0.setChecked(true);
				mPinBox1.setChecked(true);
				mPinBox2.setChecked(true);
				mPinBox3.setChecked(true);
				// checkPin may call setText(""), which runs this watcher again in a nested call
				// before this one returns.
				checkPin();
				break;
			case 3:
				mPinBox0.setChecked(true);
				mPinBox1.setChecked(true);
				mPinBox2.setChecked(true);
				mPinBox3.setChecked(false);
				break;
			case 2:
				mPinBox0.setChecked(true);
				mPinBox1.setChecked(true);
				mPinBox2.setChecked(false);
				mPinBox3.setChecked(false);
				break;
			case 1:
				mPinBox0.setChecked(true);
				mPinBox1.setChecked(false);
				mPinBox2.setChecked(false);
				mPinBox3.setChecked(false);
				break;
			case 0:
				mPinBox0.setChecked(false);
				mPinBox1.setChecked(false);
				mPinBox2.setChecked(false);
				mPinBox3.setChecked(false);
				break;
			}

			if (s.length() > 0) {
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The views are bound before super.onCreate. getPinTitle is called here, so a subclass
		// must be able to supply its title before its own onCreate code after the super call.
		setContentView(R.layout.aal_pin_code_view);
		mPinBoxTitle = (TextView) findViewById(R.id.title);
		mPinBoxTitle.setText(getPinTitle());
		mPinBox0 = (ToggleButton) findViewById(R.id.pinBox0);
		mPinBox1 = (ToggleButton) findViewById(R.id.pinBox1);
		mPinBox2 = (ToggleButton) findViewById(R.id.pinBox2);
		mPinBox3 = (ToggleButton) findViewById(R.id.pinBox3);
		mPinBoxFake = (EditText) findViewById(R.id.pinBoxFake);
		mPinBoxOverlay = (FrameLayout) findViewById(R.id.pinBoxOverlay);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// setOnClickListener replaces any earlier listener, so reattaching on each resume does not
		// stack the click and key listeners.
		mPinBox0.setOnClickListener(mOnClickListener);
		mPinBox1.setOnClickListener(mOnClickListener);
		mPinBox2.setOnClickListener(mOnClickListener);
		mPinBox3.setOnClickListener(mOnClickListener);
		// avoid registering the watcher twice after a pause
		mPinBoxFake.removeTextChangedListener(watcher);
		mPinBoxFake.addTextChangedListener(watcher);
		mPinBoxFake.setOnKeyListener(mOnKeyListener);
		mPinBoxOverlay.setOnClickListener(mOnClickListener);

		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(mPinBoxFake, InputMethodManager.SHOW_IMPLICIT);

		// Clearing and then requesting focus makes the input field the focused view again after
		// each resume, so typed keys reach it.
		mPinBoxFake.clearFocus();
		mPinBoxFake.requestFocus();
	}

	@Override
	protected void onPause() {
		super.onPause();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden through the input field's window token, which ties the request to
		// this activity's window.
		imm.hideSoftInputFromWindow(mPinBoxFake.getWindowToken(), 0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mPinBoxFake.getWindowToken(), 0);
	}

}
