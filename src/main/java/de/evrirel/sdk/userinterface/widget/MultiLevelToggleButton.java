package de.evrirel.sdk.userinterface.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.LevelListDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import de.evrirel.sdk.ui.R;
import de.evrirel.sdk.utility.Box;
import de.evrirel.sdk.utility.util.ExceptionUtil;

/**
 * This custom widget takes a drawable, where different levels are defines, and
 * allows you to switch between those levels by clicking on the widget.
 */
public class MultiLevelToggleButton extends ImageButton {

    /**
     * Receives the wrapped level index after every click and after setCurrentLevel calls that ask
     * for notification.
     */
    public interface OnToggleStateChangeListener {
        void onToggleStateChanged(int pNewToggleStateIndex);
    }

    private static final String INSTANCE_STATE_KEY_FOR_SUPER_STATE = "INSTANCE_STATE_KEY_FOR_SUPER_STATE";
    private static final String INSTANCE_STATE_KEY_CURRENT_INDEX = "INSTANCE_STATE_KEY_CURRENT_INDEX";
    private static final String INSTANCE_STATE_KEY_CURRENT_DRAWABLE = "INSTANCE_STATE_KEY_CURRENT_DRAWABLE";

    private LevelListDrawable mBackgroundDrawable;
    private int mNumberOfLevels;
    private int mCurrentLevelIndex = 0;

    private Box<OnToggleStateChangeListener> mOnToggleStateChangedListener = new Box<OnToggleStateChangeListener>();

    /**
     * Null means no pending override, so the next click just advances by one.
     */
    private Integer mNextLevelIndex = null;

    public MultiLevelToggleButton(Context pContext) {
        super(pContext);
        init(null);
    }

    public MultiLevelToggleButton(Context pContext, AttributeSet pAttrs) {
        super(pContext, pAttrs);
        init(pAttrs);
    }

    public MultiLevelToggleButton(Context pContext, AttributeSet pAttrs, int pDefStyle) {
        super(pContext, pAttrs, pDefStyle);
        init(pAttrs);
    }

    private void init(AttributeSet pAttrs) {
        if (pAttrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(pAttrs, R.styleable.MultiLevelToggleButton);
            // Only the first attribute of the styleable is read, with -1 when it is absent.
            // Without it, or when built from code, setLevels or setNumberOfLevels must be called
            // before the first click, because the click handler takes the index modulo this count.
            mNumberOfLevels = typedArray.getInt(0, -1);
            typedArray.recycle();
        }

        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View pV) {
                // A pending next index is used once and then cleared, so later clicks go back to
                // stepping by one.
                if (mNextLevelIndex != null) {
                    mCurrentLevelIndex = mNextLevelIndex;
                    mNextLevelIndex = null;
                } else {
                    mCurrentLevelIndex++;
                }
                // The wrap happens here and setCurrentLevel stores the wrapped value. With 3
                // levels at index 2, a click gives 3 % 3 = 0.
                setCurrentLevel(mCurrentLevelIndex % mNumberOfLevels, true);
            }
        });

        // The drawable set at inflation must already be a LevelListDrawable, because every level
        // change goes through mBackgroundDrawable.
        ExceptionUtil.throwExceptionIfNotInstanceOf(getDrawable(), LevelListDrawable.class, "getDrawable()");
        mBackgroundDrawable = (LevelListDrawable) getDrawable();
    }

    /**
     * Sets the new level for the ImageButton and executes the onToggleStateChangedListener if set
     * and the pCallOnToggleStateChangedListener is set to true.
     *
     * @param pToggleStateIndex                        0 based level index.
     * @param pCallOnToggleStateChangedListener true if the
     *                                          {@link MultiLevelToggleButton.OnToggleStateChangeListener} should be executed.
     */
    public void setCurrentLevel(int pToggleStateIndex, boolean pCallOnToggleStateChangedListener) {
        // Only the lower bound is checked. The listener fires even if the index did not change.
        ExceptionUtil.throwExceptionIfNegative(pToggleStateIndex, "pToggleStateIndex");
        mCurrentLevelIndex = pToggleStateIndex;
        mBackgroundDrawable.setLevel(mCurrentLevelIndex);
        if (pCallOnToggleStateChangedListener && mOnToggleStateChangedListener.isFull()) {
            mOnToggleStateChangedListener.get().onToggleStateChanged(mCurrentLevelIndex);
        }
    }

    /**
     * Returns the currently set level of the ImageButton.
     *
     * @return actual set toggle state index.
     */
    public int getCurrentLevel() {
        return mCurrentLevelIndex;
    }

    /**
     * @param pOnToggleStateChangeListener the listener which is called if the {@link MultiLevelToggleButton} is
     *                                     changed extern or by click to this {@link MultiLevelToggleButton}.
     */
    public void setOnToggleStateChangedListener(OnToggleStateChangeListener pOnToggleStateChangeListener) {
        mOnToggleStateChangedListener.set(pOnToggleStateChangeListener);
    }

    /**
     * Sets up this {@link MultiLevelToggleButton} to use the passed {@link LevelListDrawable}.
     *
     * @param pLevelListDrawableId drawable resource id for a {@link LevelListDrawable}.
     * @param pLevelCount          amount of items inside of the passed {@link LevelListDrawable}.
     */
    public void setLevels(int pLevelListDrawableId, int pLevelCount) {
        // The resource must be a level-list drawable, or the cast fails.
        setLevels((LevelListDrawable) getResources().getDrawable(pLevelListDrawableId), pLevelCount);
    }

    /**
     * Sets up this {@link MultiLevelToggleButton} to use the passed {@link LevelListDrawable}.
     *
     * @param pLevelListDrawable {@link LevelListDrawable}
     * @param pLevelCount        amount of items inside of the passed {@link LevelListDrawable}.
     * @throws java.lang.IllegalArgumentException thrown if the count of level is less or equals 0.
     */
    public void setLevels(LevelListDrawable pLevelListDrawable, int pLevelCount) {
        ExceptionUtil.throwExceptionIfZeroOrLess(pLevelCount, "pLevelCount should be larger 0");
        // The count is checked first, so a rejected count leaves the old drawable in place. The
        // current index is not reset.
        setImageDrawable(pLevelListDrawable);
        mBackgroundDrawable = pLevelListDrawable;
        mNumberOfLevels = pLevelCount;
    }

    /**
     * Sets the number of levels to toggle between (if needed).
     *
     * @param pNumberOfLevels count of items inside of the {@link LevelListDrawable}
     */
    public void setNumberOfLevels(int pNumberOfLevels) {
        ExceptionUtil.throwExceptionIfZeroOrLess(pNumberOfLevels, "pNumberOfLevels");
        mNumberOfLevels = pNumberOfLevels;
    }

    /**
     * Sets the next level which is set if the button gets clicked next time.
     *
     * @param pNextToggleStateIndex nest index in the level list.
     */
    public void setNextLevelIndex(int pNextToggleStateIndex) {
        // Not checked or wrapped here. It takes effect on the next click, so 5 with 3 levels gives
        // 5 % 3 = 2.
        this.mNextLevelIndex = pNextToggleStateIndex;
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        // The parent's state is nested under its own key so that View's state is still restored.
        bundle.putParcelable(INSTANCE_STATE_KEY_FOR_SUPER_STATE, super.onSaveInstanceState());
        bundle.putInt(INSTANCE_STATE_KEY_CURRENT_INDEX, mCurrentLevelIndex);
        bundle.putInt(INSTANCE_STATE_KEY_CURRENT_DRAWABLE, mBackgroundDrawable.getLevel());
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable pState) {
        if (pState instanceof Bundle) {
            final Bundle bundle = (Bundle) pState;
            super.onRestoreInstanceState(bundle.getParcelable(INSTANCE_STATE_KEY_FOR_SUPER_STATE));
            mCurrentLevelIndex = bundle.getInt(INSTANCE_STATE_KEY_CURRENT_INDEX, 0);
            // Restoring sets the index and the drawable level directly and never notifies the
            // listener. Missing keys fall back to 0.
            mBackgroundDrawable.setLevel(bundle.getInt(INSTANCE_STATE_KEY_CURRENT_DRAWABLE, 0));

        } else {
            // State that is not a Bundle is passed straight through.
            super.onRestoreInstanceState(pState);
        }
    }
}
