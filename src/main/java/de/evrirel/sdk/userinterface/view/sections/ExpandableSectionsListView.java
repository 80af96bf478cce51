/*
 * ExpandableListView that draws a section header pinned over the top of the list and fades it as
 * the next section pushes it away. The constructor reads the header layout and title TextView ids
 * from XML attributes, and init inflates that layout without attaching it. The header is not a
 * child view, so this class measures it in onMeasure, positions it in onLayout and draws it itself
 * in dispatchDraw. The pinned header only works when the adapter also implements the section
 * indexer. Layout passes and scroll callbacks pass the first visible row's packed position to
 * configureHeaderView. That method picks gone, visible or pushed-up, sets the title text, alpha
 * and offset, and sets the flag that dispatchDraw reads.
 */
package de.evrirel.sdk.userinterface.view.sections;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import de.evrirel.sdk.ui.R;
import de.evrirel.sdk.utility.Box;

public class ExpandableSectionsListView extends ExpandableListView implements AbsListView.OnScrollListener
{
	/**
	 * View used for the pinned header
	 */
	private Box<View> mHeaderView = new Box<View>();

	/**
	 * ID of the TextView to use for the section title
	 */
	private int mHeaderViewTextViewResourceId;

	/**
	 * Holds the adapter only when it implements the section indexer. While it is empty,
	 * configureHeaderView returns at once and no header is shown.
	 */
	private Box<IAudiSectionsIndexer> mSectionIndexerAdapter = new Box<IAudiSectionsIndexer>();

	/**
	 * Measured size of the header, set in onMeasure and reused for every header layout call.
	 */
	private int mHeaderViewWidth;
	private int mHeaderViewHeight;
	/**
	 * Read by dispatchDraw. Set by configureHeaderView and cleared in setAdapter when the adapter
	 * has no indexer.
	 */
	private boolean mIsHeaderViewVisible;

	public ExpandableSectionsListView(final Context pContext, final AttributeSet pAttrs)
	{
		super(pContext, pAttrs);

		int sectionHeaderResourceId = 0;

		final TypedArray typedArray = super.getContext().obtainStyledAttributes(pAttrs, R.styleable.SectionListView);

		for (int i = 0; i < typedArray.getIndexCount(); ++i)
		{
			final int nextAttr = typedArray.getIndex(i);

			// attribute indices within R.styleable.SectionListView
			switch (nextAttr)
			{
				case 3:
					sectionHeaderResourceId = typedArray.getResourceId(nextAttr, 0);
					break;

				case 4:
					mHeaderViewTextViewResourceId = typedArray.getResourceId(nextAttr, 0);
					break;

				default:
					break;
			}
		}

		// The attributes are no longer needed once both ids are copied, so the array is recycled
		// before init.
		typedArray.recycle();
		init(pContext, sectionHeaderResourceId);
	}

	@Override
	public void setAdapter(final ExpandableListAdapter pSectionListAdapter)
	{
		super.setAdapter(pSectionListAdapter);

		// Other adapters empty the indexer box and hide the pinned header.
		if (pSectionListAdapter instanceof IAudiSectionsIndexer)
		{
			this.mSectionIndexerAdapter.set((IAudiSectionsIndexer) pSectionListAdapter);
		}
		else
		{
			// The field gets a new empty holder rather than keeping the previous indexer.
			this.mSectionIndexerAdapter = new Box<IAudiSectionsIndexer>();
			mIsHeaderViewVisible = false;
		}
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		if (mHeaderView.isFull())
		{
			// The header was inflated with attachToRoot false, so the list must measure it by hand
			// with the list's own specs.
			measureChild(mHeaderView.get(), widthMeasureSpec, heightMeasureSpec);

			mHeaderViewWidth = mHeaderView.get().getMeasuredWidth();
			mHeaderViewHeight = mHeaderView.get().getMeasuredHeight();
		}
	}

	@Override
	protected void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);
		if (mHeaderView.isFull())
		{
			mHeaderView.get().layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
			// Re-evaluates the header for the current first visible row, so it stays right after
			// data or size changes without scrolling.
			configureHeaderView(getExpandableListPosition(getFirstVisiblePosition()));
		}
	}

	@Override
	protected void dispatchDraw(final Canvas canvas)
	{
		super.dispatchDraw(canvas);
		if (mIsHeaderViewVisible)
		{
			// Drawn after the children, so the header sits on top of the list rows.
			drawChild(canvas, mHeaderView.get(), getDrawingTime());
		}
	}

	@Override
	public void onScroll(final AbsListView pView, final int pFirstVisibleItem, final int pVisibleItemCount,
			final int pTotalItemCount)
	{
		// Runs on every scroll callback, so each step can change the header's text, offset and
		// alpha.
		configureHeaderView(getExpandableListPosition(pFirstVisibleItem));
	}

	@Override
	public void onScrollStateChanged(final AbsListView pView, final int pScrollState)
	{
		/* Do nothing here. */
	}

	protected void init(final Context pContext, final int pSectionHeaderResourceId)
	{
		if (pSectionHeaderResourceId != 0)
		{
			final LayoutInflater layoutInflater = (LayoutInflater) pContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.mHeaderView.set(layoutInflater.inflate(pSectionHeaderResourceId, this, false));
		}

		// The header's alpha and offset change on every scroll, so drawing caches are turned off.
		setDrawingCacheEnabled(false);
		setChildrenDrawingCacheEnabled(false);

		setGroupIndicator(null);

		setFastScrollEnabled(true);

		// The list is its own scroll listener. A later outside setOnScrollListener call replaces
		// it and stops the header updates.
		setOnScrollListener(this);

		setVerticalFadingEdgeEnabled(false);
		setFadingEdgeLength(0);

		setDivider(null);
		setSelector(de.evrirel.sdk.ui.R.drawable.aal_transparent_drawable);
		setBackgroundColor(0xFF000000);
	}

	public void configureHeaderView(final long pPackedPosition)
	{
		final int position = getPackedPositionGroup(pPackedPosition);

		if ((this.mHeaderView.isEmpty()) || (this.mSectionIndexerAdapter.isEmpty()))
		{
			return;
		}

		final PinnedHeaderState state = getPinnedHeaderState(pPackedPosition);
		switch (state)
		{
			case PINNED_HEADER_GONE:
			{
				mIsHeaderViewVisible = false;
				break;
			}

			case PINNED_HEADER_VISIBLE:
			{
				configurePinnedHeader(this.mHeaderView.get(), position, 1.0f);

				// Undoes any upward offset left from an earlier pushed-up state.
				if (this.mHeaderView.get().getTop() != 0)
				{
					this.mHeaderView.get().layout(0, 0, this.mHeaderViewWidth, this.mHeaderViewHeight);
				}

				mIsHeaderViewVisible = true;
				break;
			}

			case PINNED_HEADER_PUSHED_UP:
			{
				// Sections are at the top and therefore the pinned
				// header will disappear over time
				final View firstVisibleView = getChildAt(0);
				// With no child view, nothing is changed and the previous visibility and position
				// are kept.
				if (firstVisibleView != null)
				{
					final int oldTop = firstVisibleView.getBottom();
					final int headerHeight = this.mHeaderView.get().getHeight();
					// Example: the header is 40 high and the first row's bottom is 25, so top is
					// -15 and alpha is 25/40 = 0.625. A bottom of 40 or more gives top 0 and alpha
					// 1.
					final int top = ((oldTop < headerHeight) ? (oldTop - headerHeight) : 0);
					final float alpha = (oldTop < headerHeight) ? (float) (headerHeight + top) / headerHeight : 1.0f;

					configurePinnedHeader(this.mHeaderView.get(), position, alpha);

					if (this.mHeaderView.get().getTop() != top)
					{
						this.mHeaderView.get().layout(0, top, this.mHeaderViewWidth, this.mHeaderViewHeight + top);
					}

					mIsHeaderViewVisible = true;
				}

				break;
			}

			default:
				break;
		}
	}

	private PinnedHeaderState getPinnedHeaderState(final long pPackedPosition)
	{
		final int position = getPackedPositionGroup(pPackedPosition);

		// A negative group index means the first visible row belongs to no group, so the header is
		// hidden.
		if (position < 0)
			return PinnedHeaderState.PINNED_HEADER_GONE;

		// The header should get pushed up if the top item shown
		// is the last item in a section for a particular letter.
		final int section = this.mSectionIndexerAdapter.get().getSectionForPosition(position);
		final int currentFlatListPosition = getFlatListPosition(pPackedPosition);

		// Flat position of the first group of the next section. When the current row sits just
		// before it, the top row is the last row of its section.
		final int nextPosition = this.mSectionIndexerAdapter.get().getPositionForSection(section + 1);
		final long nextLetterPosition = getPackedPositionForGroup(nextPosition);
		final int nextFlatListPosition = getFlatListPosition(nextLetterPosition);

		// A flat position of -1 ends in an exception rather than a state, so the indexer's
		// answers, including for the section after the current one, must map to rows in the list.
		if ((nextFlatListPosition == -1) || (currentFlatListPosition == -1))
			throw new RuntimeException("A Position is -1! cur: " + currentFlatListPosition + " next: "
					+ nextFlatListPosition);

		if (currentFlatListPosition == (nextFlatListPosition - 1))
		{
			return PinnedHeaderState.PINNED_HEADER_PUSHED_UP;
		}

		return PinnedHeaderState.PINNED_HEADER_VISIBLE;
	}

	/**
	 * View.setAlpha needs API level 11.
	 */
	@TargetApi(11)
	private void configurePinnedHeader(final View pHeaderView, final int pPosition, final float pAlpha)
	{
		pHeaderView.setAlpha(pAlpha);

		// The title view is looked up by the attribute id on every call. Its text is the section
		// object for the group, converted with toString.
		final TextView headerTextView = (TextView) pHeaderView.findViewById(this.mHeaderViewTextViewResourceId);
		headerTextView
				.setText(this.mSectionIndexerAdapter.get().getSections()[this.mSectionIndexerAdapter.get()
						.getSectionForPosition(pPosition)].toString());
	}
}
