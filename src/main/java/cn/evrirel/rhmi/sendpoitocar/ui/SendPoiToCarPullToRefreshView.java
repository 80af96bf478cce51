/*
 * Touch handling moves this whole layout with scrollTo rather than resizing its children.
 * onInterceptTouchEvent claims a gesture once it passes the touch slop in a direction that can be
 * pulled. onTouchEvent then scrolls by half the finger's travel and, on release, either parks the
 * header or footer and calls its listener or scrolls back. The mRefreshing flag set on such a
 * release makes interception refuse every gesture until the matching *RefreshComplete call clears
 * it. The layout needs an AdapterView child, because the top and bottom checks read it.
 */
package cn.evrirel.rhmi.sendpoitocar.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.evrirel.rhmi.sendpoitocar.R;

/**
 * Vertical layout around the result list. Pulling the list down while it shows its first row
 * reveals the header (sptc_refresh_header) and, once pulled past the header's height, asks for the
 * previous page; pulling it up at its last row does the same with the footer (sptc_refresh_footer)
 * for the next page. The header or footer stays open with its progress bar until the matching
 * *RefreshComplete call. A gone header or footer cannot be pulled.
 */
public class SendPoiToCarPullToRefreshView extends LinearLayout {

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(SendPoiToCarPullToRefreshView view);
    }

    public interface OnFooterRefreshListener {
        void onFooterRefresh(SendPoiToCarPullToRefreshView view);
    }

    /**
     * Direction of the gesture this view has claimed; PULL_NONE lets touches pass on to the list.
     */
    private static final int PULL_NONE = 0;
    private static final int PULL_DOWN = 1;
    private static final int PULL_UP = 2;

    private final View mHeaderView;
    private final View mFooterView;
    private final ImageView mHeaderImage, mFooterImage;
    private final ProgressBar mHeaderProgress, mFooterProgress;
    private final TextView mHeaderText, mFooterText;
    /**
     * Measured once in the constructor; each height is both the pull distance that arms a refresh
     * and the scroll offset held while refreshing.
     */
    private final int mHeaderHeight, mFooterHeight;
    private final int mTouchSlop;
    private AdapterView<?> mAdapterView;
    private OnHeaderRefreshListener mOnHeaderRefreshListener;
    private OnFooterRefreshListener mOnFooterRefreshListener;
    private int mPull = PULL_NONE;
    private boolean mRefreshing;
    /**
     * Raw screen Y of the last ACTION_DOWN. Raw coordinates stay put while this view scrolls
     * itself, so distances keep measuring the finger alone.
     */
    private float mDownY;

    public SendPoiToCarPullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // A move must go further than this before a pull is claimed, so taps and small jitters
        // still reach the list.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        LayoutInflater inflater = LayoutInflater.from(context);

        mHeaderView = inflater.inflate(R.layout.sptc_refresh_header, this, false);
        mHeaderImage = (ImageView) mHeaderView.findViewById(R.id._sptc_pull_to_refresh_image);
        mHeaderProgress = (ProgressBar) mHeaderView.findViewById(R.id._sptc_pull_to_refresh_progress);
        mHeaderText = (TextView) mHeaderView.findViewById(R.id._sptc_pull_to_refresh_text);
        // A measure spec of 0 means UNSPECIFIED with size 0, so the measured height is the
        // header's natural height from its layout.
        mHeaderView.measure(0, 0);
        mHeaderHeight = mHeaderView.getMeasuredHeight();
        // The header sits just above the top edge and is shown by scrolling this view.
        LayoutParams headerParams = new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight);
        headerParams.topMargin = -mHeaderHeight;
        addView(mHeaderView, headerParams);

        mFooterView = inflater.inflate(R.layout.sptc_refresh_footer, this, false);
        mFooterImage = (ImageView) mFooterView.findViewById(R.id._sptc_pull_to_load_image);
        mFooterProgress = (ProgressBar) mFooterView.findViewById(R.id._sptc_pull_to_load_progress);
        mFooterText = (TextView) mFooterView.findViewById(R.id._sptc_pull_to_load_text);
        mFooterView.measure(0, 0);
        mFooterHeight = mFooterView.getMeasuredHeight();
        resetHeader();
        resetFooter();
    }

    /**
     * The footer goes after the list inflated from XML, with a fixed height so it is laid out
     * just below the bottom edge even when the list fills this view.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, mFooterHeight));
        // If several AdapterView children exist, the last one is kept; with none, mAdapterView
        // stays null.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof AdapterView) {
                mAdapterView = (AdapterView<?>) getChildAt(i);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // While a refresh is open, no gesture is intercepted, so the list scrolls normally.
        if (mRefreshing) {
            return false;
        }
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            mDownY = e.getRawY();
            mPull = PULL_NONE;
        } else if (e.getAction() == MotionEvent.ACTION_MOVE) {
            // Example: slop 8 and a finger moved 20 px down with the list at its top gives
            // PULL_DOWN. Returning true then takes the rest of the gesture away from the list.
            float dy = e.getRawY() - mDownY;
            if (dy > mTouchSlop && mHeaderView.getVisibility() == VISIBLE && isListAtTop()) {
                mPull = PULL_DOWN;
            } else if (dy < -mTouchSlop && mFooterView.getVisibility() == VISIBLE && isListAtBottom()) {
                mPull = PULL_UP;
            }
        }
        return mPull != PULL_NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Nothing is consumed unless a pull was claimed during interception.
        if (mPull == PULL_NONE) {
            return false;
        }
        // Half of the finger's way, so the pull feels heavy.
        int distance = (int) (e.getRawY() - mDownY) / 2;
        switch (e.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (mPull == PULL_DOWN) {
                    // A negative scroll shows the header above the top edge. The clamp stops a
                    // finger moved back past its start from showing the footer. Example: header
                    // height 60 and a finger 150 px down give distance 75, scrollTo(0, -75) and
                    // the release hint.
                    scrollTo(0, -Math.max(0, distance));
                    boolean release = distance >= mHeaderHeight;
                    mHeaderImage.setImageResource(release ? R.drawable.sptc_pulltorefresh_arrow_up
                            : R.drawable.sptc_pulltorefresh_arrow_down);
                    mHeaderText.setText(release ? R.string.android_sendpoitocar_head_release_to_load
                            : R.string.android_sendpoitocar_head_pull_down);
                } else {
                    // The mirror of the header case: a positive scroll shows the footer below the
                    // bottom edge.
                    scrollTo(0, Math.max(0, -distance));
                    boolean release = -distance >= mFooterHeight;
                    mFooterImage.setImageResource(release ? R.drawable.sptc_pulltorefresh_arrow_down
                            : R.drawable.sptc_pulltorefresh_arrow_up);
                    mFooterText.setText(release ? R.string.android_sendpoitocar_foot_release_to_load
                            : R.string.android_sendpoitocar_foot_pull_up);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cancel is handled like up, so a cancelled gesture past the threshold still
                // refreshes. Example: distance 40 with a header height of 60 falls through and
                // scrolls back to 0.
                if (mPull == PULL_DOWN && distance >= mHeaderHeight) {
                    mRefreshing = true;
                    // The view is parked at exactly the header height, so the whole header and its
                    // progress bar stay in view.
                    scrollTo(0, -mHeaderHeight);
                    mHeaderImage.setVisibility(INVISIBLE);
                    mHeaderProgress.setVisibility(VISIBLE);
                    if (mOnHeaderRefreshListener != null) {
                        mOnHeaderRefreshListener.onHeaderRefresh(this);
                    }
                } else if (mPull == PULL_UP && -distance >= mFooterHeight) {
                    mRefreshing = true;
                    scrollTo(0, mFooterHeight);
                    mFooterImage.setVisibility(INVISIBLE);
                    mFooterProgress.setVisibility(VISIBLE);
                    if (mOnFooterRefreshListener != null) {
                        mOnFooterRefreshListener.onFooterRefresh(this);
                    }
                } else {
                    scrollTo(0, 0);
                }
                // Cleared after each release, so the next gesture must be claimed afresh.
                mPull = PULL_NONE;
                break;
        }
        // Every event of a claimed pull is consumed, including ones other than move, up and
        // cancel.
        return true;
    }

    private boolean isListAtTop() {
        // An empty list, with no child views, counts as being at its top, so it can always be
        // pulled.
        View first = mAdapterView.getChildAt(0);
        return first == null || mAdapterView.getFirstVisiblePosition() == 0
                && first.getTop() >= mAdapterView.getPaddingTop();
    }

    private boolean isListAtBottom() {
        View last = mAdapterView.getChildAt(mAdapterView.getChildCount() - 1);
        // Same rule at the bottom: the last adapter position is visible and its bottom lies within
        // the bottom padding; an empty list passes.
        return last == null || mAdapterView.getLastVisiblePosition() == mAdapterView.getCount() - 1
                && last.getBottom() <= mAdapterView.getHeight() - mAdapterView.getPaddingBottom();
    }

    private void resetHeader() {
        mHeaderImage.setVisibility(VISIBLE);
        mHeaderImage.setImageResource(R.drawable.sptc_pulltorefresh_arrow_down);
        mHeaderProgress.setVisibility(GONE);
        mHeaderText.setText(R.string.android_sendpoitocar_head_pull_down);
    }

    private void resetFooter() {
        mFooterImage.setVisibility(VISIBLE);
        mFooterImage.setImageResource(R.drawable.sptc_pulltorefresh_arrow_up);
        mFooterProgress.setVisibility(GONE);
        mFooterText.setText(R.string.android_sendpoitocar_foot_pull_up);
    }

    /**
     * Must follow each header refresh. Until it runs, mRefreshing stays true and no further pull
     * is intercepted.
     */
    public void onHeaderRefreshComplete() {
        mRefreshing = false;
        scrollTo(0, 0);
        resetHeader();
    }

    public void onFooterRefreshComplete() {
        mRefreshing = false;
        scrollTo(0, 0);
        resetFooter();
    }

    public void setHeaderGone() {
        mHeaderView.setVisibility(GONE);
    }

    public void setHeaderVisible() {
        mHeaderView.setVisibility(VISIBLE);
    }

    public void setFooterGone() {
        mFooterView.setVisibility(GONE);
    }

    public void setFooterVisible() {
        mFooterView.setVisibility(VISIBLE);
    }

    /**
     * Without a listener, a release past the threshold still opens the header and blocks pulls
     * until onHeaderRefreshComplete.
     */
    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        mOnHeaderRefreshListener = listener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
        mOnFooterRefreshListener = listener;
    }
}
