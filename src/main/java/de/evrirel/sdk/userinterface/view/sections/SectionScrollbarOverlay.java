package de.evrirel.sdk.userinterface.view.sections;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;

import de.evrirel.sdk.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A view to draw on top a list view in order to watch for and handle to user interaction with it.
 */
public class SectionScrollbarOverlay extends View {

    /**
     * The list view that is decorated with the scrollbar overlay.
     */
    private ListView mListView;

    /**
     * The context this view lives in.
     */
    private Context mContext;

    /**
     * The paint object of the scrollbar background.
     */
    private Paint mBackgroundPaint;

    /**
     * The paint object of the scrollbar text.
     */
    private Paint mTextPaint;

    /**
     * The width of the scrollbar.
     */
    private float mWidth;

    /**
     * The corner radius of the scrollbar.
     */
    private float mCornerRadius;

    /**
     * The rect object representing the scrollbar.
     */
    private RectF mScrollBarRectangle;

    /**
     * The opaque value of the rectangles when they are not been touched.
     */
    private final int mAlphaIdle = 32; // (0-255)

    /**
     * The opaque value of the rectangles when they are touched.
     */
    private final int mAlphaTouched = 80; // (0-255)

    /**
     * The text size of the letters of the scrollbar.
     */
    private final int mFontSize = 12;

    /**
     * The height of a font in pixels.
     */
    private final float mSectionDrawHeight;

    /**
     * The vertical offset of a letter within its section slot.
     */
    private float mTextPositionY;

    /**
     * The horizontal center of the letters within the scrollbar.
     */
    private float mTextPositionX;

    /**
     * The maximum number of elements that fit into the views height.
     * If there are more, then grouping of elements is done.
     */
    private int mMaxElements = 1;

    /**
     * The list position last selected through the scrollbar.
     */
    private int mIndex = -1;

    /**
     * The resource id representing the background color of the scrollbar.
     */
    private int mBackgroundColorResource = R.color.audi_Transparent_Orange;

    /**
     * The resource id representing the position indicator text color.
     */
    private int mTextColorResource = R.color.audi_Text_Orange;

    /**
     * Dimensions passed in from the list view.
     */
    private int mParentViewWidth, mParentViewHeight;

    /**
     * The dimensions of the positions indicator text.
     */
    private float mTextHeight;

    /**
     * Boolean indicating whether the user is scrolling the list view by dragging with his finger.
     */
    private boolean mIsScrolling = false;

    /**
     * Boolean indicating the status of grouping, which is needed if the list view has so many elements that
     * they do not fit into the overlay's height.
     */
    private boolean mGroupingEnabled = false;

    /**
     * Boolean value indicating the visibility status of the whole overlay.
     */
    private boolean mIsVisible = true;

    /**
     * Screen density,
     */
    private float mScreenDensity;

    /**
     * Scaled screen density,
     */
    private float mScaledScreenDensity;

    /**
     * Minimum section count for scrollbar display.
     */
    private int mMinSections = 2;

    /**
     * Parent is done scrolling; used to decide when to update the list view scroll position.
     */
    private boolean mParentIsDoneScrolling = true;

    /**
     * String letters of sections in list view.
     */
    private String[] mSections;

    /**
     * Array list of visible indices.
     */
    private List<String> mVisibleIndices = new ArrayList<String>();

    /**
     * Canvas for drawing.
     */
    private Canvas mCanvas = new Canvas();

    /**
     * The interface implemented by an adapter that provides the sections indexing.
     */
    private IAudiSectionsIndexer mSectionIndexer;

    /**
     * Creates the scrollbar overlay for the given list view.
     *
     * @param pContext  the context
     * @param pListView the list-view
     */
    public SectionScrollbarOverlay(Context pContext, ListView pListView) {
        super(pContext);

        mContext = pContext;

        // Layout sizes such as the bar width scale with density; the font size scales with
        // scaledDensity, which also follows the user's font-size setting.
        mScreenDensity = mContext.getResources().getDisplayMetrics().density;
        mScaledScreenDensity = mContext.getResources().getDisplayMetrics().scaledDensity;

        // calculate the dimensions of the main scrollbar
        mWidth = 15.0f * mScreenDensity;
        // Corner radius 0 gives square corners, so drawRoundRect draws a plain rectangle.
        mCornerRadius = 0.0f * mScreenDensity;

        mListView = pListView;

        // No paints exist yet, but this path only touches the sections, visibility and labels.
        // mMaxElements is still 1 here, so grouping is on for more than one section until
        // onSizeChanged recomputes it.
        setSectionIndexer(mListView.getAdapter());

        mBackgroundPaint = new Paint();
        mBackgroundPaint.setAntiAlias(true);
        mBackgroundPaint.setColor(mContext.getResources().getColor(
                mBackgroundColorResource));
        // setColor replaces the alpha too, so the idle alpha must be applied after it.
        mBackgroundPaint.setAlpha(mAlphaIdle);

        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(mContext.getResources().getColor(mTextColorResource));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(mFontSize * mScaledScreenDensity);

        // One section slot is as tall as the text size in pixels, e.g. 12sp at scaledDensity 2.0
        // gives 24px.
        mSectionDrawHeight = mTextPaint.getTextSize();

        // calculate center of the view, where the single scrollbar letters are
        // drawn.
        mTextPositionY = (mSectionDrawHeight - (mTextPaint.descent() - mTextPaint.ascent())) / 2;

        setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    /**
     * Gets the text color resource id.
     *
     * @return the text color resource id.
     */
    public int getTextColorResource() {
        return mTextColorResource;
    }

    /**Sets the text color resource id.
     *
     * @param pTextColorResource  the text color resource id.
     */
    public void setTextColorResource(int pTextColorResource) {
        this.mTextColorResource = pTextColorResource;
        mTextPaint.setColor(mContext.getResources().getColor(mTextColorResource));
    }

    /**
     * Gets the background color resource id.
     *
     * @return the background color resource id.
     */
    public int getBackgroundColorResource() {
        return mBackgroundColorResource;
    }

    /**
     * Sets the background color resource id.
     *
     * @param pBackgroundColorResource the background color resource id
     */
    public void setBackgroundColorResource(int pBackgroundColorResource) {
        this.mBackgroundColorResource = pBackgroundColorResource;
        mBackgroundPaint.setColor(mContext.getResources().getColor(
                mBackgroundColorResource));
        // Reapplies the idle alpha that setColor just overwrote, even while the bar is touched.
        mBackgroundPaint.setAlpha(mAlphaIdle);
    }

    /**
     * Gets the minimum sections requried in order to display scrollbar.
     *
     * @return the minimum sections required
     */
    public int getMinSections() {
        return mMinSections;
    }

    /**
     * Sets the minimum sections required in order to display scrollbar.
     *
     * @param pMinSections the minimum sections required
     */
    public void setMinSections(int pMinSections) {
        // Takes effect at the next setSectionIndexer or onSizeChanged, when the visibility is
        // recomputed.
        this.mMinSections = pMinSections;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (mIsVisible) {
            mCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
            drawScrollBar(canvas);
        }
    }

    /**
     * Draws the scrollbar to the canvas.
     */
    private void drawScrollBar(Canvas pCanvas) {
        // mScrollBarRectangle exists only after onSizeChanged(int, int) has run.
        pCanvas.drawRoundRect(mScrollBarRectangle, mCornerRadius, mCornerRadius,
                mBackgroundPaint);

        if (mSections != null && mSections.length > 0) {
            mTextPositionX = mWidth / 2;

            if (!mGroupingEnabled) {
                int sectionNumber = 0;

                for (int i = 0; i < mVisibleIndices.size(); i++) {
                    // The letters form one block of (slot height × section count), centred
                    // vertically. E.g. 5 sections of 24px in a 400px bar give a 120px block
                    // starting at y 140.
                    mTextHeight = mSectionDrawHeight * mSections.length;
                    String sectionString = mVisibleIndices.get(i);

                    // Baseline = slot top + centring offset - ascent. Ascent is negative, so the
                    // glyph is pushed down into its slot.
                    pCanvas.drawText(sectionString, mScrollBarRectangle.left
                                    + mTextPositionX,
                            mScrollBarRectangle.top
                                    + mScrollBarRectangle.height() / 2 - mTextHeight
                                    / 2
                                    + (mSectionDrawHeight * sectionNumber) + mTextPositionY
                                    - mTextPaint.ascent(), mTextPaint);
                    sectionNumber++;
                }
            } else {
                // With grouping, a fixed mMaxElements slots are drawn and each maps to a
                // proportional section. If mMaxElements is zero or negative, nothing is drawn.
                for (int i = 0; i < mMaxElements; i++) {
                    mTextHeight = mSectionDrawHeight * mMaxElements;
                    int sectionIndex = getSectionIndex(i);
                    String sectionString = mVisibleIndices.get(sectionIndex);

                    // Odd slots show a dot. Because mMaxElements is odd, the first and last slots
                    // always show letters, e.g. 7 slots give letters at 0, 2, 4 and 6.
                    if (i % 2 == 1) {
                        sectionString = "\u25CF"; // draw unicode for dot character
                    }

                    pCanvas.drawText(sectionString, mScrollBarRectangle.left
                                    + mTextPositionX,
                            mScrollBarRectangle.top
                                    + mScrollBarRectangle.height() / 2 - mTextHeight
                                    / 2
                                    + mSectionDrawHeight * i + mTextPositionY
                                    - mTextPaint.ascent(), mTextPaint);
                }
            }
        }
    }

    /**
     * Converts a view position element into a list view section index.
     *
     * @param pViewPositionIndex the position index in the overlay
     * @return the section index in the list view
     */
    private int getSectionIndex(int pViewPositionIndex) {
        // Proportional mapping, e.g. slot 3 of 7 with 26 sections gives (3/7)·26 = 11.14, so 11.
        // Because pViewPositionIndex < mMaxElements, the result stays below mSections.length.
        return (int) (((float) pViewPositionIndex / mMaxElements) * mSections.length);
    }

    /**
     * Sets visibility of the scrollbar depending on how many list view section elements there are.
     * Furthermore sets the visibility of the main scrollbar.
     */
    private void extractIndexLetters() {
        // The overlay is hidden when there are no sections or fewer than mMinSections, which
        // defaults to 2.
        if (mSections == null || mSections.length < mMinSections) {
            mIsVisible = false;
        } else {
            mIsVisible = true;

            // Grouping is decided against the slot count from the last onSizeChanged.
            if (mSections.length > mMaxElements) {
                mGroupingEnabled = true;
            } else {
                mGroupingEnabled = false;
            }

            mVisibleIndices.clear();

            for (int i = 0; i < mSections.length; i++) {
                // Each label is only the first character of the section title; an empty title
                // shows "-".
                String section = "-";
                if (mSections[i].length() > 0) {
                    section = mSections[i].substring(0, 1);
                }
                mVisibleIndices.add(section);
            }

        }
    }

    /**
     * Sets the width of the scrollbar.
     *
     * @param pWidth the scrollbar width in pixels
     */
    public void setWidth(int pWidth) {
        this.mWidth = pWidth;
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth,
                                 int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);

        // Ignores the sizes the framework passes and reuses those the list view last handed to
        // onSizeChanged(int, int).
        onSizeChanged(mParentViewWidth, mParentViewHeight);
    }

    /**
     * Measures the custom scrollbar and stores its dimensions into the class attributes.
     */
    public void onSizeChanged(int pWidth, int pHeight) {
        this.mParentViewWidth = pWidth;
        this.mParentViewHeight = pHeight;

        calculateScrollbarDimensions();

        // Slot count = height / slot height, minus 2, forced odd. E.g. 800px / 24px = 33, minus 2
        // = 31; 820px gives 34 - 2 = 32, then 31.
        mMaxElements = ((int) (mParentViewHeight / mSectionDrawHeight)) - 2;

        // An odd count keeps letters in the first and last slots, since dots go on odd slots.
        if ((mMaxElements % 2) == 0) {
            mMaxElements -= 1;
        }

        // Must run after mMaxElements is updated, because it decides grouping from it.
        extractIndexLetters();
    }

    /**
     * Calculates the dimensions of the actual scrollbar.
     */
    private void calculateScrollbarDimensions() {
        mScrollBarRectangle = new RectF(mParentViewWidth - mWidth, 0, mParentViewWidth, mParentViewHeight);
    }

    /**
     * Sets the section indexer of the overlay.
     *
     * @param pAdapter the adapter instance
     */
    public void setSectionIndexer(Adapter pAdapter) {
        // Reset first so an adapter without an indexer leaves the overlay hidden and empty.
        mSections = null;
        mIsVisible = false;
        mVisibleIndices.clear();

        if (pAdapter != null && pAdapter instanceof IAudiSectionsIndexer) {
            mIsVisible = true;
            mSectionIndexer = (IAudiSectionsIndexer) pAdapter;
            // The cast requires getSections() to return an actual String[]; any other array type
            // throws ClassCastException.
            mSections = (String[]) mSectionIndexer.getSections();
            extractIndexLetters();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Ignores the measure specs and reports the size last passed to onSizeChanged(int, int).
        setMeasuredDimension(mParentViewWidth, mParentViewHeight);
    }

    /**
     * Checks if the coordinates are in the scrollbar element, i.e. if the user has clicked it.
     *
     * @param pX the most left position of the scrollbar
     * @param pY the most top position of the scrollbar
     * @return true if the there is a touch event, else false
     */
    private boolean coordinatesAreInScrollbarOverlay(float pX, float pY) {
        // Only the left edge is checked horizontally, since the bar ends at the view's right edge.
        return pX >= mParentViewWidth - mWidth && pY >= mScrollBarRectangle.top
                && pY <= mScrollBarRectangle.top + mScrollBarRectangle.height();
    }

    /**
     * Converts the coordinates from the screen to the elements in the adapter to navigate in the list view.
     */
    private int getSectionIndexFromScreenCoordinate(float pY) {

        int sectionIndex = 0;

        // if there is no section available, return idle status
        if (mSections == null || mSections.length == 0) {
            // -1 means there is no section to jump to.
            sectionIndex = -1;

            // no grouping has been done, easy calculation
        } else if (!mGroupingEnabled) {

            // Y coordinate is above the scrollbar
            if (pY < mScrollBarRectangle.top + mScrollBarRectangle.height() / 2
                    - mTextHeight / 2) {
                // Touches above the letter block select list position 0.
                sectionIndex = 0;
                // Y coordinate is under the scrollbar
            } else if (pY > mScrollBarRectangle.top
                    + mScrollBarRectangle.height() / 2 + mTextHeight / 2) {
                // The value is a list position from the indexer, not a section index.
                sectionIndex = mSectionIndexer.getPositionForSection(mSections.length - 1);
                // Y coordinate is inside the scrollbar
            } else {
                float relPosition = pY
                        - (mScrollBarRectangle.top + mScrollBarRectangle.height()
                        / 2 - mTextHeight / 2);
                // Slot from offset, e.g. 50px into the block with 24px slots gives section 2.
                int index = (int) (relPosition / mSectionDrawHeight);
                sectionIndex = mSectionIndexer.getPositionForSection(index);
            }

            // grouping has been done
        } else {

            // Y coordinate is before the scrollbar
            if (pY < mScrollBarRectangle.top) {
                sectionIndex = 0;

                // Y coordinate is under the scrollbar
            } else if (pY > mScrollBarRectangle.top + mScrollBarRectangle.height()) {
                sectionIndex = mSectionIndexer.getPositionForSection(mSections.length - 1);

                // Y coordinate is inside the scrollbar
            } else {
                float relPosition = pY
                        - (mScrollBarRectangle.top + mScrollBarRectangle
                        .height() / 2 - mTextHeight / 2);
                // With grouping, the centred block holds mMaxElements slots of mSectionDrawHeight,
                // slot i showing section getSectionIndex(i) as onDraw draws it. A touch selects the
                // section of its slot; touches above or below the block select the first or last
                // slot.
                int slot = (int) (relPosition / mSectionDrawHeight);
                slot = Math.max(0, Math.min(mMaxElements - 1, slot));
                sectionIndex = mSectionIndexer.getPositionForSection(getSectionIndex(slot));
            }

        }

        return sectionIndex;
    }

    /**
     * Listener for scrolling the parent list view.
     */
    public void onScroll() {
        // Re-arms the move handler so it issues at most one setSelection per list scroll callback.
        mParentIsDoneScrolling = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent pMotionEvent) {
        boolean flag = false;

        if (mIsVisible) {
            switch (pMotionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    if (coordinatesAreInScrollbarOverlay(pMotionEvent.getX(), pMotionEvent.getY())) {

                        mBackgroundPaint.setAlpha(mAlphaTouched);

                        // mIndex holds a list position and is passed straight to setSelection.
                        mIndex = getSectionIndexFromScreenCoordinate(pMotionEvent.getY());

                        mListView.setSelection(mIndex);

                        mIsScrolling = true;

                        flag = true;
                    }
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    if (mIsScrolling) {
                        mBackgroundPaint.setAlpha(mAlphaTouched);

                        mIndex = getSectionIndexFromScreenCoordinate(pMotionEvent.getY());

                        // Throttles jumps during a drag until the list reports it has scrolled.
                        if (mParentIsDoneScrolling) {
                            mListView.setSelection(mIndex);
                            mParentIsDoneScrolling = false;
                        }

                        flag = true;
                    }
                    break;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL: {
                    if (mIsScrolling) {
                        // Only a drag that started inside the bar is ended here; the bar returns
                        // to idle alpha.
                        mBackgroundPaint.setAlpha(mAlphaIdle);
                        mIsScrolling = false;
                        // The overlay is drawn by the list's dispatchDraw, so the list must be
                        // redrawn to show the idle alpha.
                        mListView.invalidate();

                        flag = true;
                    }
                    break;
                }
            }
        }

        return flag;
    }

}
