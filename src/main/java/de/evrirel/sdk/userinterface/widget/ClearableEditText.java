package de.evrirel.sdk.userinterface.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import de.evrirel.sdk.ui.R;
import de.evrirel.sdk.utility.Box;
import de.evrirel.sdk.utility.injection.DaggerHelper;

import javax.inject.Inject;

/**
 * This is a modified EditText with a right hand side cancel icon for allowing to clear the text field content.
 *
 * The use of this view is similar to an {@link EditText}.
 */
public class ClearableEditText extends EditText {

    // instance
    @Inject
    protected InputMethodManager mInputMethodManager;
    private Box<OnClearClickListener> mOnClearClickListener = new Box<>();
    private Box<OnBackPressedListener> mOnBackPressedListener = new Box<>();
    private int mCancelDrawableIdDefault = R.drawable.aal_basic_edit_text_icon_clear_default;
    private int mCancelDrawableIdPressed = R.drawable.aal_basic_edit_text_icon_clear_pressed;
    private int mCancelDrawableIdInvisible = R.drawable.aal_basic_edit_text_icon_clear_invisible;
    private int mClickClearPadding;
    private boolean mIsTextEmpty;
    private boolean mIsClearButtonPressed;
    private boolean mIsClearButtonVisible;
    private Rect rBounds;
    private GestureDetector gestureDetector;

    /**
     * Listeners interface for receiving clear button clicks.
     */
    public interface OnClearClickListener {
        /**
         * Will be called when the clear button was clicked, before the text is cleared.
         * May return true to avoid the internal clearing of the edit text.
         *
         * @return True if handled and no further clearing should be done anymore.
         */
        boolean onClearClick();
    }

    /**
     * Listeners interface for receiving back key presses.
     */
    public interface OnBackPressedListener {
        /**
         * Will be called when the back key was pressed, before the input method handles it.
         *
         * @return True if handled and the key event should not be processed any further.
         */
        boolean onBackPressed();
    }

    public ClearableEditText(final Context context) {
        super(context);
        // Text counts as empty until the first change; the clear button is enabled, but init first
        // shows the invisible icon.
        mIsTextEmpty = true;
        mIsClearButtonPressed = false;
        mIsClearButtonVisible = true;
        // Extra touch margin around the clear icon: 10dp, e.g. 20 px at density 2.0.
        mClickClearPadding = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        init(context);
    }

    public ClearableEditText(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        mIsTextEmpty = getText().length() == 0;
        mIsClearButtonPressed = false;
        mIsClearButtonVisible = true;
        mClickClearPadding = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        init(context);
    }

    public ClearableEditText(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        mIsTextEmpty = getText().length() == 0;
        mIsClearButtonPressed = false;
        mIsClearButtonVisible = true;
        mClickClearPadding = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        init(context);
    }

    /**
     * Sets the visibility of the clear symbol on the right hand side of this edit text.
     * Change the state depending on the edit text properties like input enabled and editable.
     *
     * @param pVisible True if cancel symbol should be shown, false if not.
     */
    public void setClearButtonVisible(final boolean pVisible) {
        final boolean oldState = mIsClearButtonVisible;
        mIsClearButtonVisible = pVisible;

        // The drawable is swapped only on a real change; enabling shows the default icon only when
        // there is text.
        if (oldState != pVisible) {
            // refresh
            setCancelDrawable(mIsTextEmpty ? mCancelDrawableIdInvisible : mCancelDrawableIdDefault);
        }
    }

    /**
     * Set listener to receive click events for the clear button.
     *
     * @param pOnClearClickListener The listener to receive callback events.
     */
    public void setOnClearClickListener(final OnClearClickListener pOnClearClickListener) {
        mOnClearClickListener.set(pOnClearClickListener);
    }

    /**
     * Set listener to receive click events for the back button pressed.
     *
     * @param pOnBackPressedListener The listener to receive callback events.
     */
    public void setOnBackPressedListener(final OnBackPressedListener pOnBackPressedListener) {
        mOnBackPressedListener.set(pOnBackPressedListener);
    }

    /**
     * The hidden state still sets a drawable, so the right slot is filled and rBounds stays
     * non-null.
     */
    private void setCancelDrawable(final int pCancelDrawableId) {
        if (mIsClearButtonVisible) {
            setCompoundDrawablesWithIntrinsicBounds(0, 0, pCancelDrawableId, 0);
        } else {
            setCompoundDrawablesWithIntrinsicBounds(0, 0, mCancelDrawableIdInvisible, 0);
        }
    }

    @Override
    public void setCompoundDrawables(final Drawable left, final Drawable top, final Drawable right,
                                     final Drawable bottom) {
        super.setCompoundDrawables(left, top, right, bottom);
        // Every compound drawable setter re-reads the right drawable's bounds, so rBounds follows
        // the current icon.
        prepareCompoundDrawable();
    }

    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(final int left, final int top, final int right,
                                                        final int bottom) {
        super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        prepareCompoundDrawable();
    }

    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(final Drawable left, final Drawable top, final Drawable right,
                                                        final Drawable bottom) {
        super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        prepareCompoundDrawable();
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        boolean consumeEvent = false;

        // react to touch events only if there is text and view is allowed to be changed
        if (!mIsTextEmpty && mIsClearButtonVisible) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                case MotionEvent.ACTION_UP:
                    // Any end of the gesture restores the unpressed icon.
                    setCancelDrawable(mCancelDrawableIdDefault);
                    mIsClearButtonPressed = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (mIsClearButtonPressed && !isInsideCancelDrawable(event)) {
                        // reset the pressed state set by onShowPress when moving out of the drawable
                        setCancelDrawable(mCancelDrawableIdDefault);
                        mIsClearButtonPressed = false;
                    }

                    break;
                case MotionEvent.ACTION_DOWN:
                    // consuming all MotionEvents if action down was inside drawable,
                    // otherwise touch should go to parent ViewLayer
                    if (isInsideCancelDrawable(event)) {
                        // Only this down event is withheld from super.onTouchEvent; later events
                        // of the gesture still reach it.
                        consumeEvent = true;
                    }
                    break;
                default:
                    break;
            }

            // The detector sees every event in this state, so onShowPress and onSingleTapUp can
            // fire for the icon.
            gestureDetector.onTouchEvent(event);
        }

        return consumeEvent ? true : super.onTouchEvent(event);
    }

    private void init(final Context pContext) {
        // Injection comes first so mInputMethodManager is set before any tap can reach
        // onSingleTapUp.
        DaggerHelper.inject(pContext, this);

        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onShowPress(final MotionEvent pE) {
                // The pressed icon appears only after the detector's press delay, not right on the
                // down event.
                if (isInsideCancelDrawable(pE)) {
                    mIsClearButtonPressed = true;

                    setCancelDrawable(mCancelDrawableIdPressed);
                }
            }

            @Override
            public boolean onSingleTapUp(final MotionEvent pE) {
                boolean clicked = false;
                if (isInsideCancelDrawable(pE)) {
                    // The listener runs first; returning true keeps the text. With no listener the
                    // text is always cleared, and the watcher then hides the icon.
                    if (mOnClearClickListener.isEmpty() || !mOnClearClickListener.get().onClearClick()) {
                        setText(null);
                        requestFocus();
                        // The keyboard is shown again so typing can continue right after clearing.
                        mInputMethodManager.showSoftInput(ClearableEditText.this, 0);
                        clicked = true;
                    }
                }

                return clicked;
            }
        });

        // start with cancel button invisible unless there is initial text
        setPadding(getPaddingLeft(), getPaddingTop(), 0, getPaddingBottom());
        setCancelDrawable(mIsTextEmpty ? mCancelDrawableIdInvisible : mCancelDrawableIdDefault);

        // set padding between compound drawable and text
        setCompoundDrawablePadding((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources()
            .getDisplayMetrics()));

        addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
            }

            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
            }

            @Override
            public void afterTextChanged(final Editable s) {
                // Kept in sync on every change; onTouchEvent uses it to decide whether the icon
                // reacts.
                mIsTextEmpty = s.length() == 0;

                // set cancel symbol visible or not depending on text
                if (mIsTextEmpty) {
                    setCancelDrawable(mCancelDrawableIdInvisible);
                } else {
                    setCancelDrawable(mCancelDrawableIdDefault);
                }
            }
        });
    }

    private void prepareCompoundDrawable() {
        // Index 2 is the right drawable, in left, top, right, bottom order.
        final Drawable rightDrawable = getCompoundDrawables()[2];
        if (rightDrawable == null) {
            rBounds = null;
        } else {
            rBounds = rightDrawable.getBounds();
        }
    }

    /**
     * Returns true if the touch action is inside the cancel drawable bounds (found after drawable was set).
     *
     * @param pE The motion event to check.
     * @return True if touch is inside drawable bounds and false if not.
     */
    private boolean isInsideCancelDrawable(final MotionEvent pE) {
        boolean insideDrawable = false;

        // we only handle events occurring on the cancel drawable
        if (rBounds != null) {
            // checking x/y inclusive, extended by the click padding around the cancel drawable
            final int x = (int)pE.getX();
            final int y = (int)pE.getY();
            // The hit area spans the icon's width plus the margin on each side, and the full
            // content height plus the margin. E.g. width 400, icon 48, right padding 0, margin 20:
            // x from 332 to 420.
            if (x >= (getWidth() - rBounds.width() - getPaddingRight() - mClickClearPadding)
                && x <= (getWidth() - getPaddingRight() + mClickClearPadding)
                && y >= (getPaddingTop() - mClickClearPadding)
                && y <= (getHeight() - getPaddingBottom() + mClickClearPadding)) {
                insideDrawable = true;
            }

        }

        return insideDrawable;
    }

    @Override
    public boolean onKeyPreIme(final int pKeyCode, final KeyEvent pEvent) {
        boolean consumed = false;

        // The back listener gets the key before the input method; if it is absent or returns
        // false, normal handling follows.
        if (pKeyCode == KeyEvent.KEYCODE_BACK) {
            if (mOnBackPressedListener.isFull()) {
                if (mOnBackPressedListener.get().onBackPressed()) {
                    consumed = true;
                }
            }
        }

        if (!consumed) {
            consumed = super.onKeyPreIme(pKeyCode, pEvent);
        }

        return consumed;
    }
}
