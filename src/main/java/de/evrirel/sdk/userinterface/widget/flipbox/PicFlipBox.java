/*
 * Shows a picture on the front of a flip box, with three address lines and a crop button over the
 * image, and a date plus an editable image name on the back. init looks up the child views, wires
 * both flip buttons and leaves the name field read-only. The name field switches between read-only
 * and editable by removing or restoring its key listener, which init stores in the field's tag.
 * isImageNameInEditMode reads that same listener, so start, finish and cancel all pass through
 * setImageNameInEditMode. mLatestImageName holds the last committed name so that a cancel can roll
 * the field back.
 */
package de.evrirel.sdk.userinterface.widget.flipbox;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.method.KeyListener;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import de.evrirel.sdk.ui.R;
import de.evrirel.sdk.userinterface.widget.ClearableEditText;
import de.evrirel.sdk.utility.Box;

import javax.inject.Inject;

public class PicFlipBox extends AbstractFlipBoxWidget {

	private ImageButton mFlipButtonFront;
	private ImageButton mFlipButtonBack;
	private View mFrontSideContainer;
	private ImageView mImageView;
	private View mHelpLayout;
	private TextView mAddressLine1;
	private TextView mAddressLine2;
	private TextView mAddressLine3;
	private TextView mDateField;
	private Button mCropButton;
	private ClearableEditText mImageName;
	/**
	 * Last committed name: set by setImageName and finishImageNameEditMode, and written back into
	 * the field by cancelImageNameEditMode.
	 */
	private String mLatestImageName = "";

	/**
	 * The callbacks below fire only when isFull reports that a listener is held.
	 */
	private final Box<OnImageNameChangedListener> mOnImageNameChangedListener = new Box<OnImageNameChangedListener>();

	/**
	 * For one edit, Started fires when editing begins, then either Changed with the committed text
	 * or Cancelled after the text has been rolled back.
	 */
	public interface OnImageNameChangedListener {
		void onImageNameChangeStarted();
		void onImageNameChanged(CharSequence pImageName);
		void onImageNameChangedCancelled();
	}

	/**
	 * Filled in by the injection adapter's injectMembers, and needed by every edit-mode switch,
	 * including the one init makes.
	 */
	@Inject
	protected InputMethodManager mInputMethodManager;

	public PicFlipBox(Context pContext) {
		super(pContext);
	}

	public PicFlipBox(Context pContext, AttributeSet pAttrs) {
		super(pContext, pAttrs);
	}

	public PicFlipBox(Context pContext, AttributeSet pAttrs, int pDefStyle) {
		super(pContext, pAttrs, pDefStyle);
	}

	/**
	 * @return The image view of this box. It is returned as {@link ImageView} to be able
	 *         to call additional methods on it in necessary.
	 */
	public ImageView getImageView() {
		return mImageView;
	}

	public void setAddressLine1(CharSequence ptext) {
		mAddressLine1.setText(ptext);
	}

	public void setAddressLine1(int pResourceId) {
		mAddressLine1.setText(pResourceId);
	}

	public void setAddressLine2(CharSequence ptext) {
		mAddressLine2.setText(ptext);
	}

	public void setAddressLine2(int pResourceId) {
		mAddressLine2.setText(pResourceId);
	}

	public void setAddressLine3(CharSequence ptext) {
		mAddressLine3.setText(ptext);
	}

	public void setAddressLine3(int pResourceId) {
		mAddressLine3.setText(pResourceId);
	}

	public CharSequence getAddressLine1() {
		return mAddressLine1.getText();
	}

	public CharSequence getAddressLine2() {
		return mAddressLine2.getText();
	}

	public CharSequence getAddressLine3() {
		return mAddressLine3.getText();
	}

	public void setDateField(CharSequence pDateText) {
		mDateField.setText(pDateText);
	}

	public void setDateField(int pDateText) {
		mDateField.setText(pDateText);
	}

	public void setImageBitmap(Bitmap pBitmap) {
		mImageView.setImageBitmap(pBitmap);
	}

	public void setImageDrawable(Drawable pDrawable) {
		mImageView.setImageDrawable(pDrawable);
	}

	public void setImageResource(int pResId) {
		mImageView.setImageResource(pResId);
	}

	/**
	 * Also updates the rollback value, so a later cancel restores this name rather than an older
	 * one.
	 */
	public void setImageName(String pImageName) {
		mLatestImageName = pImageName;
		mImageName.setText(pImageName);
	}

	public void setOnImageNameChangedListener(OnImageNameChangedListener pOnImageNameChangedListener) {
		mOnImageNameChangedListener.set(pOnImageNameChangedListener);
	}

	public void setOnCropButtonClickedListener(android.view.View.OnClickListener pOnClickListener) {
		mCropButton.setOnClickListener(pOnClickListener);
	}

	/**
	 * Enabling restores the key listener saved in the tag, focuses the field, opens the soft
	 * keyboard and puts the cursor after the last character (for "Beach", at index 5). Disabling
	 * drops the key listener, so isImageNameInEditMode then returns false, and hides the keyboard.
	 */
	private void setImageNameInEditMode(boolean pEditModeEnabled) {
		if (pEditModeEnabled) {
			mImageName.setKeyListener((KeyListener) mImageName.getTag());
			mImageName.setFocusable(true);
			mImageName.setFocusableInTouchMode(true);
			mImageName.requestFocus();
			mInputMethodManager.showSoftInput(mImageName, 0);
			mImageName.setSelection(mImageName.getText().length());
		} else {
			mImageName.setKeyListener(null);
			mImageName.setFocusable(false);
			mInputMethodManager.hideSoftInputFromWindow(mImageName.getWindowToken(), 0);
		}
	}

	/**
	 * Edit mode is tracked only by the key listener: null means read-only.
	 */
	public boolean isImageNameInEditMode() {
		return mImageName.getKeyListener() != null;
	}

	@Override
	protected void init(Context pContext, AttributeSet pAttrs) {
		super.init(pContext, pAttrs);

		mFrontSideContainer = findViewByIdTyped(R.id.sdk_PicFlipBox_FRONT);
		mImageView = findViewByIdTyped(R.id.sdk_PicFlipBox_front_IMAGE_VIEW);
		mCropButton = findViewByIdTyped(R.id.sdk_PicFlipBox_front_IMAGE_OVERLAY_BUTTON);
		mAddressLine1 = findViewByIdTyped(R.id.sdk_PicFlipBox_front_ADDRESS_LINE_1);
		mAddressLine2 = findViewByIdTyped(R.id.sdk_PicFlipBox_front_ADDRESS_LINE_2);
		mAddressLine3 = findViewByIdTyped(R.id.sdk_PicFlipBox_front_ADDRESS_LINE_3);
		mHelpLayout = findViewByIdTyped(R.id.sdk_PicFlipBox_front_HELP_LAYOUT);
		mFlipButtonFront = findViewByIdTyped(R.id.sdk_PicFlipBox_front_BTN_FLIP_BOX);
		mFlipButtonBack = findViewByIdTyped(R.id.sdk_PicFlipBox_back_BTN_FLIP_BOX);
		mDateField = findViewByIdTyped(R.id.sdk_PicFlipBox_back_DATE_FIELD);
		mImageName = findViewByIdTyped(R.id.sdk_PicFlipBox_back_IMAGE_NAME);
		// This must run before setImageNameInEditMode(false) below; otherwise the tag would hold a
		// null listener and the field could never be made editable again.
		mImageName.setTag(mImageName.getKeyListener());

		OnEditImageNameActionListener onEditImageNameActionListener = new OnEditImageNameActionListener();
		mImageName.setOnClickListener(onEditImageNameActionListener);
		mImageName.setOnEditorActionListener(onEditImageNameActionListener);

		setImageNameInEditMode(false);

		mFlipButtonFront.setOnClickListener(new FlipClickListener(this));
		// Flipping away from the back while editing first cancels, which restores the last
		// committed name and notifies the listener.
		mFlipButtonBack.setOnClickListener(new FlipClickListener(this) {
			@Override
			public void onClick(View pView) {
				if (isImageNameInEditMode()) {
					cancelImageNameEditMode();
				}

				super.onClick(pView);
			}
		});
	}

	@Override
	public int getFrontSide() {
		return R.layout.aal_pic_flip_box_front;
	}

	@Override
	public int getBackSide() {
		return R.layout.aal_pic_flip_box_back;
	}

	@Override
	public void setSendableLook(boolean pIsSendable) {
		if (pIsSendable) {
			mFrontSideContainer.setBackgroundResource(R.drawable.aal_blue_flip_box_bg_sendable);
		} else {
			mFrontSideContainer.setBackgroundResource(R.drawable.aal_blue_flip_box_bg_default);
		}
	}

	/**
	 * The listener is told before the field becomes editable.
	 */
	public void startImageNameEditMode() {
		if (mOnImageNameChangedListener.isFull()) {
			mOnImageNameChangedListener.get().onImageNameChangeStarted();
		}
		setImageNameInEditMode(true);
	}

	/**
	 * Leaves edit mode first, then stores the field's text as the new rollback value and reports
	 * it.
	 */
	public void finishImageNameEditMode() {
		setImageNameInEditMode(false);
		mLatestImageName = mImageName.getText().toString();

		if (mOnImageNameChangedListener.isFull()) {
			mOnImageNameChangedListener.get().onImageNameChanged(mLatestImageName);
		}
	}

	public void cancelImageNameEditMode() {
		setImageNameInEditMode(false);
		mImageName.setText(mLatestImageName);

		if (mOnImageNameChangedListener.isFull()) {
			mOnImageNameChangedListener.get().onImageNameChangedCancelled();
		}
	}

	/**
	 * A tap on the read-only field starts editing, and taps while already editing are ignored. Any
	 * editor action, whatever its id, commits the text and is reported as handled.
	 */
	private class OnEditImageNameActionListener implements android.view.View.OnClickListener, TextView.OnEditorActionListener {

		@Override
		public void onClick(View pView) {
			if (isImageNameInEditMode() == false) {
				startImageNameEditMode();
			}
		}

		@Override
		public boolean onEditorAction(TextView pView, int pActionId, KeyEvent pEvent) {
			finishImageNameEditMode();
			return true;
		}
	}
}
