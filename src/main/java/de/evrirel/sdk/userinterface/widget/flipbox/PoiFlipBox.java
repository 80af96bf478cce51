package de.evrirel.sdk.userinterface.widget.flipbox;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.text.method.KeyListener;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import de.evrirel.sdk.ui.R;
import de.evrirel.sdk.userinterface.widget.ClearableEditText;
import de.evrirel.sdk.utility.Box;
import de.evrirel.sdk.utility.logger.L;

import javax.inject.Inject;

public class PoiFlipBox extends AbstractFlipBoxWidget {

	private TextView mMetaInfotextView;
	private TextView mItemTitle;
	private ImageButton mFlipIconFront;
	private TextView mAddressLine1;
	private TextView mAddressLine2;
	private TextView mAddressLine3;
	private ImageView mAddressIcon;
	private View mBackSideContentView;
	private ImageView mImage;
	private LinearLayout mMetaButtonContainer;
	private RatingBar mRatingBar;
	private TextView mAddressTitle;
	private TextView mCopyright;
	private ClearableEditText mEditableItemTitle;
	private View mFrontSideContainer;
	private View mBackIconView;
	private View mFooterView;
	private LinearLayout mRatingLayout;

	/**
	 * Set only by enableBackSide; nothing in this class clears it.
	 */
	private boolean mIsBackSideEnabled = false;
	/**
	 * The callbacks fire only when isFull reports that a listener is held.
	 */
	private final Box<OnItemTitleChangedListener> mOnItemTitleChangedListener = new Box<OnItemTitleChangedListener>();

	/**
	 * Started fires after the title becomes editable. Changed fires with the edited text when
	 * editing ends, whether through an editor action or a back press; there is no cancel callback.
	 */
	public interface OnItemTitleChangedListener {
		void onItemTitleChangeStarted();
		void onItemTitleChanged(CharSequence pItemTitle);
	}

	/**
	 * Filled in by the injection adapter's injectMembers, and needed by every edit-mode switch,
	 * including the one init makes.
	 */
	@Inject
	protected InputMethodManager mInputMethodManager;

	public PoiFlipBox(Context pContext) {
		super(pContext);
	}

	public PoiFlipBox(Context pContext, AttributeSet pAttrs) {
		super(pContext, pAttrs);
	}

	public PoiFlipBox(Context pContext, AttributeSet pAttrs, int pDefStyle) {
		super(pContext, pAttrs, pDefStyle);
	}

	public ImageView getImageView() {
		return mImage;
	}

	public void setOnItemTitleChangedListener(OnItemTitleChangedListener pOnItemTitleChangedListener) {
		mOnItemTitleChangedListener.set(pOnItemTitleChangedListener);
	}

	/**
	 * A non-null text shows the footer with "© " prefixed, hides the back flip icon and sets the
	 * back content's right padding to 10dp. Null reverses this and uses 50dp. At a density of 2.0,
	 * 10dp becomes 20px and 50dp becomes 100px; the int cast truncates any fraction. Only the
	 * non-null path enables the back side.
	 */
	public void setCopyrightText(String pText) {
		if (pText != null) {
			L.d("copy height: " + mCopyright.getMeasuredHeight());
			mCopyright.setText("© " + pText);
			mFooterView.setVisibility(View.VISIBLE);
			mBackIconView.setVisibility(View.GONE);
			mBackSideContentView.setPadding(0, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()), 0);

			enableBackSide();
		} else {
			mCopyright.setText(null);
			mFooterView.setVisibility(View.GONE);
			mBackIconView.setVisibility(View.VISIBLE);
			mBackSideContentView.setPadding(0, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics()), 0);
		}
	}

	public void setAddressIcon(int pImageResourceId) {
		mAddressIcon.setImageResource(pImageResourceId);
	}

	public void setAddressIcon(BitmapDrawable pBitmapDrawable) {
		mAddressIcon.setImageDrawable(pBitmapDrawable);
	}

	/**
	 * Both title views get the same text, so switching views with setItemTitleEditable shows no
	 * change in wording.
	 */
	public void setItemTitle(CharSequence pText) {
		mEditableItemTitle.setText(pText);
		mItemTitle.setText(pText);
	}

	public void setItemTitle(int pResourceId) {
		mEditableItemTitle.setText(pResourceId);
		mItemTitle.setText(pResourceId);
	}

	/**
	 * Exactly one of the two title views is visible after this call.
	 */
	public void setItemTitleEditable(boolean pIsTitleEditable) {
		if (pIsTitleEditable) {
			mEditableItemTitle.setVisibility(View.VISIBLE);
			mItemTitle.setVisibility(View.GONE);
		} else {
			mEditableItemTitle.setVisibility(View.GONE);
			mItemTitle.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Fills a new Rect with the editable title's visible area in global coordinates; the boolean
	 * that getGlobalVisibleRect returns is not passed on.
	 */
	public Rect getEditableItemTitleRect() {
		Rect rect = new Rect();
		mEditableItemTitle.getGlobalVisibleRect(rect);

		return rect;
	}

	/**
	 * A null key listener means read-only; setItemTitleInEditMode sets or clears it.
	 */
	public boolean isItemTitleInEditMode() {
		return mEditableItemTitle.getKeyListener() != null;
	}

	/**
	 * Makes the address title visible; no method in this class hides it again.
	 */
	public void setAddressTitle(int pResourceId) {
		mAddressTitle.setVisibility(View.VISIBLE);
		mAddressTitle.setText(pResourceId);
	}

	public void setAddressTitle(CharSequence pText) {
		mAddressTitle.setVisibility(View.VISIBLE);
		mAddressTitle.setText(pText);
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

	public void setRating(float pRating) {
		mRatingBar.setRating(pRating);
	}

	/**
	 * Showing the rating also enables the back side, and hiding it leaves the back side enabled.
	 */
	public void setRatingVisible(boolean pIsRatingVisible) {
		if (pIsRatingVisible) {
			mRatingLayout.setVisibility(View.VISIBLE);
			enableBackSide();
		} else {
			mRatingLayout.setVisibility(View.GONE);
		}
	}

	@Override
	protected void init(Context pContext, AttributeSet pAttrs) {
		super.init(pContext, pAttrs);

		mFrontSideContainer = findViewByIdTyped(R.id.sdk_PoiFlipBox_FRONT);
		mItemTitle = findViewByIdTyped(R.id.sdk_PoiFlipBox_front_ITEM_TITLE);
		mEditableItemTitle = findViewByIdTyped(R.id.sdk_PoiFlipBox_front_EDITABLE_ITEM_TITLE);
		mAddressIcon = findViewByIdTyped(R.id.sdk_PoiFlipBox_front_IC_ADDRESS_TYPE);
		mAddressLine1 = findViewByIdTyped(R.id.sdk_PoiFlipBox_front_ADDRESS_LINE_1);
		mAddressLine2 = findViewByIdTyped(R.id.sdk_PoiFlipBox_front_ADDRESS_LINE_2);
		mAddressLine3 = findViewByIdTyped(R.id.sdk_PoiFlipBox_front_ADDRESS_LINE_3);
		mAddressTitle = findViewByIdTyped(R.id.sdk_PoiFlipBox_front_ADDRESS_TITLE);
		mFlipIconFront = findViewByIdTyped(R.id.sdk_PoiFlipBox_front_BTN_FLIP_BOX);
		mBackSideContentView = findViewByIdTyped(R.id.sdk_PoiFlipBox_back_CONTENT);
		mImage = findViewByIdTyped(R.id.sdk_PoiFlipBox_back_POI_IMAGE_VIEW);
		mCopyright = findViewByIdTyped(R.id.sdk_PoiFlipBox_back_Copyright);
		mMetaButtonContainer = findViewByIdTyped(R.id.sdk_PoiFlipBox_back_BUTTON_CONTAINER);
		mRatingBar = findViewByIdTyped(R.id.sdk_PoiFlipBox_back_RATINGBAR);
		mRatingLayout = findViewByIdTyped(R.id.sdk_PoiFlipBox_back_RATING_LAYOUT);
		mMetaInfotextView = findViewByIdTyped(R.id.sdk_PoiFlipBox_back_MetaInfo);
		mFooterView = findViewByIdTyped(R.id.sdk_PoiFlipBox_back_FOOTER);
		mBackIconView = findViewByIdTyped(R.id.sdk_PoiFlipBox_back_BTN_FLIP_BOX);

		OnEditItemTitleActionListener onEditItemTitleActionListener = new OnEditItemTitleActionListener();
		mEditableItemTitle.setOnClickListener(onEditItemTitleActionListener);
		mEditableItemTitle.setOnEditorActionListener(onEditItemTitleActionListener);
		// A back press reported by the field commits the edit instead of discarding it, and the
		// press is consumed.
		mEditableItemTitle.setOnBackPressedListener(new ClearableEditText.OnBackPressedListener() {
			@Override
			public boolean onBackPressed() {
				finishItemTitleEditMode();
				return true;
			}
		});
		// This must come before setItemTitleInEditMode(false) so that the tag keeps the real key
		// listener rather than null.
		mEditableItemTitle.setTag(mEditableItemTitle.getKeyListener());
		setItemTitleInEditMode(false);

		mFlipIconFront.setOnClickListener(new FlipClickListener(this));
		mBackIconView.setOnClickListener(new FlipClickListener(this));
	}

	@Override
	public int getFrontSide() {
		return R.layout.aal_poi_flip_box_front;
	}

	@Override
	public int getBackSide() {
		return R.layout.aal_poi_flip_box_back;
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
	 * The change only goes one way: the first call shows the front flip icon, and later calls do
	 * nothing.
	 */
	private void enableBackSide() {
		if (mIsBackSideEnabled == false) {
			mIsBackSideEnabled = true;
			mFlipIconFront.setVisibility(View.VISIBLE);
		}
	}

	private void startItemTitleEditMode() {
		setItemTitleInEditMode(true);

		if (mOnItemTitleChangedListener.isFull()) {
			mOnItemTitleChangedListener.get().onItemTitleChangeStarted();
		}
	}

	/**
	 * Only the listener receives the edited text; the static title view keeps its earlier text.
	 */
	private void finishItemTitleEditMode() {
		setItemTitleInEditMode(false);

		if (mOnItemTitleChangedListener.isFull()) {
			mOnItemTitleChangedListener.get().onItemTitleChanged(mEditableItemTitle.getText().toString());
		}
	}

	/**
	 * Enabling restores the saved key listener, focuses the field, shows the keyboard and puts the
	 * cursor at the end (for "Cafe", at index 4). Disabling drops the listener and hides the
	 * keyboard. The clear button is shown exactly while editing.
	 */
	private void setItemTitleInEditMode(boolean pEditModeEnabled) {
		if (pEditModeEnabled) {
			mEditableItemTitle.setKeyListener((KeyListener) mEditableItemTitle.getTag());
			mEditableItemTitle.setFocusable(true);
			mEditableItemTitle.setFocusableInTouchMode(true);
			mEditableItemTitle.requestFocus();
			mInputMethodManager.showSoftInput(mEditableItemTitle, 0);
			mEditableItemTitle.setSelection(mEditableItemTitle.getText().length());
		} else {
			mEditableItemTitle.setKeyListener(null);
			mEditableItemTitle.setFocusable(false);
			mInputMethodManager.hideSoftInputFromWindow(mEditableItemTitle.getWindowToken(), 0);
		}

		mEditableItemTitle.setClearButtonVisible(pEditModeEnabled);
	}

	/**
	 * A tap starts editing only when the title is read-only. Any editor action commits the text
	 * and is consumed.
	 */
	private class OnEditItemTitleActionListener implements android.view.View.OnClickListener, TextView.OnEditorActionListener {

		@Override
		public void onClick(View pView) {
			if (isItemTitleInEditMode() == false) {
				startItemTitleEditMode();
			}
		}

		@Override
		public boolean onEditorAction(TextView pView, int pActionId, KeyEvent pEvent) {
			L.d("onKeyguardExitResult");
			finishItemTitleEditMode();
			return true;
		}
	}
}
