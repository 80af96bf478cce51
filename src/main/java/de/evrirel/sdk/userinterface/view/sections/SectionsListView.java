package de.evrirel.sdk.userinterface.view.sections;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import de.evrirel.sdk.ui.R;
import de.evrirel.sdk.utility.Box;

/**
 * A list view implementing a custom section list view with an options fixed header view and a scrollbar overlay.
 * This implementation processes and uses the indexers provided by implementations of {@link IAudiSectionsIndexer}.
 */
public class SectionsListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * The header view of the list view.
     */
    private Box<View> mHeaderView = new Box<View>();

    /**
     * The integer value of the sections header view's text resource id.
     */
    private int mHeaderViewTextViewResourceId;

    /**
     * The height of the optional fixed header view.
     */
    private int mHeaderViewHeight;

    /**
     * The width of the optional fixed header view.
     */
    private int mHeaderViewWidth;

    /**
     * Boolean indicating whether the optional section header view is displayed.
     */
    private boolean mIsHeaderViewVisible;

    /**
     * The section scrollbar overlay in front of the optional fixed header view.
     */
    private SectionScrollbarOverlay mSectionScrollbarOverlay;

    /**
     * The height of the section scrollbar overlay.
     */
    private int mSectionScrollbarHeight;

    /**
     * The width of the section scrollbar overlay.
     */
    private int mSectionScrollbarWidth;

    /**
     * The adapter that implements the {@link IAudiSectionsIndexer} interface.
     */
    private Box<IAudiSectionsIndexer> mSectionIndexerAdapter = new Box<IAudiSectionsIndexer>();

    /**
     * Boolean indicating whether the optional section scrollbar overlay is currently active and drawn.
     */
    private boolean mIsSectionScrollbarEnabled = false;

    /**
     * Indicates, whether the currently set adapter implements the {@link IAudiSectionsIndexer} interface.
     * If set to false the Section view scrollbar overlay, as well as the visible fixed header, will be disabled.
     */
    private boolean mIsSectionScrollbarVisible = false;

    /**
     * Constructor of the custom List View.
     *
     * @param pContext  the context of the view
     * @param pAttrs the attribute set
     */
    public SectionsListView(Context pContext, AttributeSet pAttrs) {
        super(pContext, pAttrs);

        // read styled attributes from xml
        TypedArray array = super.getContext().obtainStyledAttributes(pAttrs, R.styleable.SectionListView);
        // Only attributes actually set in XML are iterated, so unset ones keep their defaults (0).
        int index = array.getIndexCount();
        int headerViewResourceId = 0;

        for (int i = 0; i < index; i++) {
            int arrayIndex = array.getIndex(i);

            switch (arrayIndex) {
                // section header layout resource
                case 3:
                    // 3 and 4 are literal indexes into R.styleable.SectionListView and must match
                    // the declared attribute order.
                    headerViewResourceId = array.getResourceId(arrayIndex, 0);
                    break;
                // text view inside the section header
                case 4:
                    mHeaderViewTextViewResourceId = array.getResourceId(arrayIndex, 0);
                    break;
            }
        }
        // TypedArray must be recycled after use.
        array.recycle();

        // Runs after attribute parsing because init needs the header layout id.
        init(pContext, headerViewResourceId);
    }

    @Override
    public void setAdapter(ListAdapter pSectionListAdapter) {
        if (pSectionListAdapter instanceof IAudiSectionsIndexer) {
            mSectionIndexerAdapter.set((IAudiSectionsIndexer) pSectionListAdapter);
            // The overlay reads the adapter only while the bar is enabled; otherwise
            // setSectionScrollbarEnabled(true) hands it over later.
            if (mSectionScrollbarOverlay != null && mIsSectionScrollbarEnabled) {
                mSectionScrollbarOverlay.setSectionIndexer(pSectionListAdapter);
            }
            mIsSectionScrollbarVisible = true;
        } else {
            mSectionIndexerAdapter.clear();
            mIsSectionScrollbarVisible = false;
            if (mSectionScrollbarOverlay != null && mIsSectionScrollbarEnabled) {
                mSectionScrollbarOverlay.setSectionIndexer(null);
            }
        }
        invalidate();
        // The overlay got its sections from the argument, so calling super last is fine.
        super.setAdapter(pSectionListAdapter);
    }

    @Override
    public boolean onTouchEvent(MotionEvent pMotionEvent) {
        // check first whether the touch event is in the section scrollbar overlay's boundaries,
        // in that case handle this event here
        if (mIsSectionScrollbarVisible && mSectionScrollbarOverlay != null){
            // The overlay sees every event first and consumes only drags that start inside the
            // bar.
            boolean isMotionEventAlreadyHandled = mSectionScrollbarOverlay.onTouchEvent(pMotionEvent);

            // scrollbar overlay handled the event, return true;
            if(isMotionEventAlreadyHandled){
                return true;
            }
        }
        // otherwise handle the event with the parent class, i.e. list view
        return super.onTouchEvent(pMotionEvent);
    }

    @Override
    protected void onMeasure(int pWidthMeasureSpec, int pHeightMeasureSpec) {
        super.onMeasure(pWidthMeasureSpec, pHeightMeasureSpec);

        // measure the header view
        if (mHeaderView.isFull()) {
            // The header view is measured with the list's own specs.
            measureChild(mHeaderView.get(), pWidthMeasureSpec, pHeightMeasureSpec);
            this.mHeaderViewWidth = mHeaderView.get().getMeasuredWidth();
            this.mHeaderViewHeight = mHeaderView.get().getMeasuredHeight();
        }

        // measure the section scrollbar
        if (mIsSectionScrollbarVisible && mSectionScrollbarOverlay != null && mIsSectionScrollbarEnabled) {
            AbsListView.LayoutParams lParams = new AbsListView.LayoutParams(this.getWidth(), this.getHeight());
            mSectionScrollbarOverlay.setLayoutParams(lParams);
            measureChild(mSectionScrollbarOverlay, MeasureSpec.EXACTLY, MeasureSpec.EXACTLY);
            measureChild(mSectionScrollbarOverlay, pWidthMeasureSpec, pHeightMeasureSpec);
            // The overlay's onMeasure reports the size last passed to it, so these equal the list
            // size from onSizeChanged.
            this.mSectionScrollbarHeight = mSectionScrollbarOverlay.getMeasuredHeight();
            this.mSectionScrollbarWidth = mSectionScrollbarOverlay.getMeasuredWidth();
        }
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        // The overlay is created in init during construction.
        if (mSectionScrollbarOverlay != null) {
            // as we only have one container for everything we need the ListView
            // to transmit its size changes to its sub components.
            mSectionScrollbarOverlay.onSizeChanged(width, height);
            super.onSizeChanged(width, height, oldWidth, oldHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // layout the header view if needed.
        if (this.getCount() > 0 && mHeaderView.isFull()) {
            // The header is pinned at the top and refreshed for the first visible item.
            mHeaderView.get().layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
            configureHeaderView(getFirstVisiblePosition());
        }

        // layout the section view scrollbar overlay.
        if (mIsSectionScrollbarVisible && mSectionScrollbarOverlay != null && mIsSectionScrollbarEnabled) {
            // The overlay covers the whole list; the bar itself sits at its right edge.
            mSectionScrollbarOverlay.layout(0, 0, getWidth(), getHeight());
        }

    }

    @Override
    protected void dispatchDraw(Canvas pCanvas) {
        // Header and overlay are drawn after the list children, so they appear on top, with the
        // bar over the header.
        super.dispatchDraw(pCanvas);

        // get the list view children and draw them accordingly
        if (mIsHeaderViewVisible) {
            drawChild(pCanvas, mHeaderView.get(), getDrawingTime());
        }
        if (mIsSectionScrollbarVisible && mSectionScrollbarOverlay != null && mIsSectionScrollbarEnabled) {
            drawChild(pCanvas, mSectionScrollbarOverlay, getDrawingTime());
        }
    }

    @Override
    public void onScroll(AbsListView pView, int pFirstVisibleItem, int pVisibleItemCount, int pTotalItemCount) {
        if (pTotalItemCount > 0) {
            configureHeaderView(pFirstVisibleItem);
        }
        // Releases the drag throttle in the overlay.
        mSectionScrollbarOverlay.onScroll();
    }

    @Override
    public void onScrollStateChanged(AbsListView pView, int pScrollState) {
    }

    /**
     * Initialize a new instance of the customized list view class.
     * @param pContext the context this view lives in
     * @param pHeaderViewResourceId the layout resource id of the section header, or 0 for none
     */
    protected void init(Context pContext, int pHeaderViewResourceId) {
        // create the header view
        if (pHeaderViewResourceId != 0) {
            LayoutInflater layoutInflater = (LayoutInflater) pContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mHeaderView.set(layoutInflater.inflate(pHeaderViewResourceId, this, false));
        }

        // create the section overlay scrollbar
        mSectionScrollbarOverlay = new SectionScrollbarOverlay(getContext(), this);
        // Width and height are still 0 here; onMeasure replaces these params.
        AbsListView.LayoutParams lParams = new AbsListView.LayoutParams(this.getWidth(), this.getHeight());
        mSectionScrollbarOverlay.setLayoutParams(lParams);

        setDrawingCacheEnabled(true);
        setChildrenDrawingCacheEnabled(true);
        // Fast scroll stays on until setSectionScrollbarEnabled(true) turns it off.
        setFastScrollEnabled(true);
        setOnScrollListener(this);
        setVerticalFadingEdgeEnabled(false);
        setFadingEdgeLength(0);
        setDivider(null);
        setSelector(R.drawable.aal_transparent_drawable);
        this.setBackgroundColor(0xFF000000);
    }

    /**
     * Sets the value whether to utilize the Audi section scrollbar.
     * If there is no section indexer component present, this won't have any effects.
     *
     * @param pEnabled boolean indicating whether to enable/disable the scrollbar overlay
     */
    public void setSectionScrollbarEnabled(boolean pEnabled) {
        mIsSectionScrollbarEnabled = pEnabled;
        if (pEnabled) {
            if (mSectionScrollbarOverlay != null && mSectionIndexerAdapter.isFull()) {
                mSectionScrollbarOverlay.setSectionIndexer((ListAdapter) mSectionIndexerAdapter.get());
            }
            // With the overlay enabled, the built-in fast scroller and scrollbars are turned off,
            // so only the overlay's bar shows at the right edge.
            setFastScrollEnabled(false);
            setSmoothScrollbarEnabled(true);
            setHorizontalScrollBarEnabled(false);
            setVerticalScrollBarEnabled(false);
        }
    }

    /**
     * Sets the section scrollbar background and letter text colors.
     *
     * @param pBackgroundColorResource  the background color resource id
     * @param pTextColorResource the text color resource id
     */
    public void setSectionScrollbarColors(int pBackgroundColorResource, int pTextColorResource) {
        mSectionScrollbarOverlay.setBackgroundColorResource(pBackgroundColorResource);
        mSectionScrollbarOverlay.setTextColorResource(pTextColorResource);
    }

    /**
     * Configures the visibility of the sticky header view.
     *
     * @param pPosition the position within the list view
     */
    public void configureHeaderView(int pPosition) {
        // Makes the position adapter-relative by skipping added list header views.
        int adjustedPosition = pPosition - this.getHeaderViewsCount();

        if (mHeaderView.isEmpty() || mSectionIndexerAdapter.isEmpty()) {
            mIsHeaderViewVisible = false;
            return;
        }

        PinnedHeaderState state = getPinnedHeaderState(adjustedPosition);
        switch (state) {

            case PINNED_HEADER_GONE: {
                mIsHeaderViewVisible = false;
                break;
            }

            case PINNED_HEADER_VISIBLE: {
                configurePinnedHeader(mHeaderView.get(), adjustedPosition, 1);
                // Re-layout happens only when the header has moved, not on every scroll.
                if (mHeaderView.get().getTop() != 0) {
                    mHeaderView.get().layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
                }
                mIsHeaderViewVisible = true;
                break;
            }

            case PINNED_HEADER_PUSHED_UP: {
                View firstView = this.getChildAt(0);

                // There are no children while the list is empty.
                if (firstView != null) {
                    int bottom = firstView.getBottom();
                    int itemHeight = mHeaderView.get().getHeight();
                    int y;
                    float alpha;

                    if (bottom < itemHeight) {
                        // Slides the header up and fades it, e.g. a 40px header with the first
                        // child bottom at 25px gives y = -15 and alpha 25/40 = 0.625.
                        y = (bottom - itemHeight);
                        alpha = (float) (itemHeight + y) / itemHeight;
                    } else {
                        y = 0;
                        alpha = 1;
                    }

                    configurePinnedHeader(mHeaderView.get(), adjustedPosition, alpha);
                    if (mHeaderView.get().getTop() != y) {
                        mHeaderView.get().layout(0, y, mHeaderViewWidth, mHeaderViewHeight + y);
                    }
                    mIsHeaderViewVisible = true;
                }
                break;
            }
        }
    }

    /**
     * Gets the state of the header view.
     *
     * @param pPosition the position within the list view child container
     * @return the state of the header view
     */
    private PinnedHeaderState getPinnedHeaderState(int pPosition) {
        // Negative positions lie within the list's own header views.
        if (pPosition < 0) {
            return PinnedHeaderState.PINNED_HEADER_GONE;
        }

        int realPosition = pPosition;
        int section = mSectionIndexerAdapter.get().getSectionForPosition(realPosition);
        int nextSectionPosition = mSectionIndexerAdapter.get().getPositionForSection(section + 1);

        // The last item of a section pushes the header up; -1 means there is no next section.
        if (nextSectionPosition != -1 && realPosition == nextSectionPosition - 1) {
            return PinnedHeaderState.PINNED_HEADER_PUSHED_UP;
        }

        return PinnedHeaderState.PINNED_HEADER_VISIBLE;
    }

    /**
     * Configures the pinned header view position, height and alpha.
     *
     * @param pHeaderView the header view
     * @param pPosition the position of the view in the list view content
     * @param pAlpha the opaque value of the header view
     */
    @TargetApi(11)
    private void configurePinnedHeader(View pHeaderView, int pPosition, float pAlpha) {
        int realPosition = pPosition;

        // View.setAlpha needs API 11, hence @TargetApi.
        pHeaderView.setAlpha(pAlpha);

        // The header layout must contain a TextView with this id.
        TextView view = (TextView) pHeaderView.findViewById(mHeaderViewTextViewResourceId);
        view.setText(mSectionIndexerAdapter.get().getSections()[
                mSectionIndexerAdapter.get().getSectionForPosition(realPosition)].toString());
    }

}
