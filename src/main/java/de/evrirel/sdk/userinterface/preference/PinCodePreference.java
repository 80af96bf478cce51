/*
 * Drives a four-digit PIN entry screen as a small state machine. A hidden EditText (mPinBoxFake)
 * receives the typed digits, and a TextWatcher mirrors its length onto four toggle boxes; checkPin
 * acts once four characters are present. onResume picks the starting state from isPinSet: 2 asks
 * for the current PIN, 3 asks for a new one, and 4 asks for it again. Subclasses supply storage
 * through changePin, setPin, isOldPinValid and isPinSet, and all prompt texts through the getter
 * methods. setDialogValues reads mDialogState and mError after each step to refresh title,
 * description and color, and the activity finishes with RESULT_OK or RESULT_CANCELED once the
 * repeat entry matches.
 */
package de.evrirel.sdk.userinterface.preference;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import de.evrirel.sdk.ui.R;
import de.evrirel.sdk.utility.logger.L;

abstract public class PinCodePreference extends Activity {

    /**
     * Latest text of mPinBoxFake, written by the watcher on every change and read by checkPin.
     */
    private String mPinCode;
    /**
     * Set from each entry made in state 2; a non-null value later selects changePin over setPin.
     */
    private String mOldPin;
    /**
     * First entry of the new PIN from state 3, compared against the repeat entry in state 4.
     */
    private String mNewPin;
    private Resources mRes;
    ToggleButton mPinBox0;
    ToggleButton mPinBox1;
    ToggleButton mPinBox2;
    ToggleButton mPinBox3;
    EditText mPinBoxFake;
    TextView mPinBoxTitle;
    TextView mPinDescription;
    FrameLayout mPinBoxOverlay;
    /**
     * Becomes true once the old-PIN prompt has been shown, so state 3 uses the new-PIN wording;
     * onResume sets it back to false when no PIN exists.
     */
    private boolean mToState = false;
    /**
     * True after a wrong old PIN or a repeat mismatch; setDialogValues then shows the error texts
     * in red.
     */
    private boolean mError = false;
    /**
     * 0 until onResume sets 2 or 3; checkPin has no case for 0, so it only logs there.
     */
    private int mDialogState = 0;

    View.OnKeyListener mOnKeyListener = new View.OnKeyListener() {

        @Override
        public boolean onKey(final View v, final int keyCode, final KeyEvent event) {
            // Input that is not exactly four characters is simply cleared. Returning false lets the
            // field handle the key as well.
            if(keyCode == KeyEvent.KEYCODE_ENTER) {
                checkPin();
            }
            return false;
        }
    };

    View.OnClickListener mOnclickListener = new View.OnClickListener() {

        @Override
        public void onClick(final View v) {
            // The boxes only display progress, so tapping any box or the overlay moves focus to
            // the hidden field and opens the keyboard for it.
            mPinBoxFake.requestFocus();
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(mPinBoxFake, 0);
        }
    };

    TextWatcher watcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
        }

        @Override
        public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        }

        @Override
        public void afterTextChanged(final Editable s) {
            // Lengths above four match no case below, so the boxes keep their last state; reaching
            // exactly four checks the PIN at once.
            mPinCode = s.toString();
            switch(s.length()) {
            case 0:
                mPinBox0.setChecked(false);
                mPinBox1.setChecked(false);
                mPinBox2.setChecked(false);
                mPinBox3.setChecked(false);
                break;
            case 1:
                mPinBox0.setChecked(true);
                mPinBox1.setChecked(false);
                mPinBox2.setChecked(false);
                mPinBox3.setChecked(false);
                break;
            case 2:
                mPinBox0.setChecked(true);
                mPinBox1.setChecked(true);
                mPinBox2.setChecked(false);
                mPinBox3.setChecked(false);
                break;
            case 3:
                mPinBox0.setChecked(true);
                mPinBox1.setChecked(true);
                mPinBox2.setChecked(true);
                mPinBox3.setChecked(false);
                break;
            case 4:
                mPinBox0.setChecked(true);
                mPinBox1.setChecked(true);
                mPinBox2.setChecked(true);
                mPinBox3.setChecked(true);
                checkPin();
                break;
            }

        }
    };

    private void checkPin() {

        // reasonablePin accepts only length four, so a null or shorter text, for example from
        // ENTER after two digits, just clears the fields.
        if(!reasonablePin(mPinCode)) {
            resetFields();
        } else {
            L.i("oldDialogState = %s", mDialogState);
            switch(mDialogState) {
            // State 2 checks the current PIN: a wrong one keeps the state and sets mError, a right
            // one moves to state 3, and either way the entry is cleared.
            case 2:
                mOldPin = mPinCode;
                if(!isOldPinValid(mPinCode)) {
                    mError = true;
                    mDialogState = 2;
                } else {
                    mError = false;
                    mDialogState = 3;
                }
                // resetFields empties mPinBoxFake, which fires the watcher again and leaves
                // mPinCode as an empty string rather than null.
                mPinCode = null;
                resetFields();
                break;
            case 3:
                // State 3 keeps the first new-PIN entry and moves on to ask for it again.
                mNewPin = mPinCode;
                mDialogState = 4;
                mPinCode = null;
                resetFields();
                break;
            case 4:
                // The field still holds the text the watcher just copied into mPinCode. A mismatch
                // drops back to state 3, so both new entries must be typed again and mNewPin is
                // overwritten.
                if(!mPinBoxFake.getText().toString().equals(mNewPin)) {
                    L.w("PINs doesn't match!");
                    mPinDescription.setText(getPinNotMatchDescription());
                    mPinDescription.setTextColor(getResources().getColor(R.color.audi_Red));
                    mDialogState = 3;
                    mPinCode = null;
                    mError = true;
                    resetFields();
                } else {
                    mError = false;
                    mDialogState = 2;

                    // A stored old PIN means the user passed step 2, so the existing PIN is
                    // replaced; otherwise a first PIN is set. A failed changePin or setPin returns
                    // RESULT_CANCELED instead of RESULT_OK.
                    if(mOldPin != null) {
                        L.i("try to change PINs now!");

                        boolean changed = changePin(mOldPin, mPinCode);
                        Intent resultIntent = new Intent();
                        setResult(changed ? Activity.RESULT_OK : Activity.RESULT_CANCELED, resultIntent);
                        finish();
                    } else {
                        L.i("try to set PIN now!");

                        boolean set = setPin(mPinCode);
                        Intent resultIntent = new Intent();
                        setResult(set ? Activity.RESULT_OK : Activity.RESULT_CANCELED, resultIntent);
                        finish();
                    }

                    // finish() only requests that the activity close, so this reset to state 2
                    // still runs in this call.
                    mPinCode = null;
                    setDialogValues();
                }
                break;
            }
            L.i("newDialogState = %s", mDialogState);
        }
    }

    /**
     * Maps state plus mError to a title, description and color. Example: state 3 with mToState and
     * mError both true shows the new-PIN title with the mismatch description in red. Any other
     * state leaves both texts empty. Writing mPinCode back into the field fires the watcher.
     */
    private void setDialogValues() {
        L.v("setDialogValues() DialogState = %s", mDialogState);
        mPinBoxFake.setText(mPinCode);
        String message = "";
        String title = "";

        switch(mDialogState) {
        case 2:
            message = getEnterOldPinDescription();
            title = getEnterOldPinTitle();
            if(mError) {
                message = getWrongPinDescription();
                title = getWrongPinTitle();
            }
            // Records that the old-PIN step was shown, which case 3 uses to choose new-PIN wording
            // over set-PIN wording.
            mToState = true;
            break;

        case 3:
            if(mToState) {
                message = getEnterNewPinDescription();
            } else {
                message = getEnterSetPinDescription();
            }
            if(mToState) {
                title = getEnterNewPinTitle();
            } else {
                title = getEnterSetPinTitle();
            }
            if(mError) {
                message = getPinNotMatchDescription();
            }
            break;

        case 4:
            message = getEnterVerifyPinDescription();
            title = getEnterVerifyPinTitle();
            break;

        default:
        }

        if(mError) {
            mPinDescription.setTextColor(getResources().getColor(R.color.audi_Red));
        } else {
            mPinDescription.setTextColor(getResources().getColor(R.color.audi_White));
        }
        mPinBoxTitle.setText(title);
        mPinDescription.setText(message);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        // The layout must provide these ids with these widget types, or a cast or a later call on
        // the result fails.
        setContentView(R.layout.aal_pin_code_view);

        mRes = getResources();

        mPinBoxTitle = (TextView)findViewById(R.id.title);
        mPinBox0 = (ToggleButton)findViewById(R.id.pinBox0);
        mPinBox1 = (ToggleButton)findViewById(R.id.pinBox1);
        mPinBox2 = (ToggleButton)findViewById(R.id.pinBox2);
        mPinBox3 = (ToggleButton)findViewById(R.id.pinBox3);
        mPinBoxFake = (EditText)findViewById(R.id.pinBoxFake);
        mPinDescription = (TextView)findViewById(R.id.pinDescription);
        mPinDescription.setTextColor(getResources().getColor(R.color.audi_White));
        mPinBoxOverlay = (FrameLayout)findViewById(R.id.pinBoxOverlay);

        mPinBox0.setOnClickListener(mOnclickListener);
        mPinBox1.setOnClickListener(mOnclickListener);
        mPinBox2.setOnClickListener(mOnclickListener);
        mPinBox3.setOnClickListener(mOnclickListener);
        mPinBoxFake.addTextChangedListener(watcher);
        mPinBoxFake.setOnKeyListener(mOnKeyListener);
        mPinBoxOverlay.setOnClickListener(mOnclickListener);

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {

        super.onResume();
        // The state is chosen anew on every resume, so returning to the activity restarts at the
        // first step.
        if(isPinSet()) {
            L.v("Pin found. Set DialogState to OLD");
            mDialogState = 2;
        } else {
            L.v("No Pin found. Set DialogState to NEW");
            mDialogState = 3;
            mToState = false;
        }
        setDialogValues();
        // The keyboard is requested, then focus is cleared and requested again on mPinBoxFake so
        // input lands in it.
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mPinBoxFake, InputMethodManager.SHOW_IMPLICIT);
        mPinBoxFake.clearFocus();
        mPinBoxFake.requestFocus();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Hides the keyboard of this window so it does not stay open once the PIN screen leaves
        // the foreground.
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mPinBoxFake.getWindowToken(), 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mPinBoxFake.getWindowToken(), 0);
    }

    /**
     * Clearing the text already unchecks the boxes through the watcher's case 0. The explicit
     * unchecks repeat that, and setDialogValues then refreshes the prompt for the current state.
     */
    public void resetFields() {
        mPinBoxFake.setText("");
        mPinBox0.setChecked(false);
        mPinBox1.setChecked(false);
        mPinBox2.setChecked(false);
        mPinBox3.setChecked(false);
        setDialogValues();
    }

    /**
     * changePin and setPin return whether storing succeeded, which decides the activity result;
     * isOldPinValid decides the state 2 check; isPinSet picks the first state in onResume.
     */
    public abstract boolean changePin(String oldPin, String newPin);

    public abstract boolean setPin(String pin);

    public abstract boolean isOldPinValid(String Pin);

    public abstract boolean isPinSet();

    public abstract String getWrongPinDescription();

    public abstract String getWrongPinTitle();

    public abstract String getEnterVerifyPinTitle();

    public abstract String getEnterNewPinDescription();

    public abstract String getEnterNewPinTitle();

    public abstract String getEnterVerifyPinDescription();

    public abstract String getEnterSetPinDescription();

    public abstract String getEnterSetPinTitle();

    public abstract String getPinNotMatchDescription();

    public abstract String getEnterOldPinTitle();

    public abstract String getEnterOldPinDescription();

    /**
     * Only the length is checked, and it must be exactly four; whether the characters are digits
     * is not checked.
     */
    private boolean reasonablePin(final String pin) {
        return pin != null && pin.length() >= 4 && pin.length() <= 4;
    }
}
