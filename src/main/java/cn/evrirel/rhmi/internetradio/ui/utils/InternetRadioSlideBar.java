/*
 * Draws a vertical index bar showing the initial of each entry in letters and reports which one
 * the finger is over. onDraw and dispatchTouchEvent share the same row geometry, rows spaced 15dp
 * apart around the vertical centre, plus the state fields choose and showBg. Touch handling
 * updates those fields and calls invalidate so the next draw shows the highlight. Nothing is
 * drawn, and touches are swallowed, until setLetters supplies an array.
 */
package cn.evrirel.rhmi.internetradio.ui.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class InternetRadioSlideBar extends View {
	private String[] letters;
	private Paint mPaint = new Paint();
	/**
	 * True from a down event until up or cancel; selects the darker background.
	 */
	private boolean showBg = false;
	/**
	 * Index of the highlighted row, or -1 when no finger is down.
	 */
	private int choose = -1;
	private OnTouchLetterChangeListenner listenner;

	public InternetRadioSlideBar(Context context) {
		super(context);
	}

	public InternetRadioSlideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public InternetRadioSlideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public void setLetters(String[] letters) {
		this.letters = letters;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(letters!= null){
			int Width = getWidth();
			int height = getHeight();
			// letters must be non-empty, since a zero length would make this division throw.
			int singleHeight = height / letters.length;
			if (showBg) {
				canvas.drawColor(Color.parseColor("#AAffaa06"));
			} else {
				canvas.drawColor(Color.parseColor("#33ffaa06"));
			}
			for (int i = 0; i < letters.length; i++) {
				mPaint.setColor(Color.parseColor("#ffaa06"));
				mPaint.setTypeface(Typeface.DEFAULT_BOLD);
				mPaint.setAntiAlias(true);
				mPaint.setTextSize(25);
				if (i == choose) {
					mPaint.setColor(Color.parseColor("#ffaa06"));
					mPaint.setFakeBoldText(true);
				}
				float xPos = Width / 2 - mPaint.measureText(InternetRadioUtils.getHeadChar(letters[i]))/ 2;
				// Integer division halves the count. Example with 10 letters, density 2 (15dp =
				// 30px) and height 600: row 0's baseline is 300 - 5*30 = 150, and row 9's is 420.
				float yPos = height/2 - letters.length/2 *dip2px(getContext(), 15f) +  dip2px(getContext(), 15f)*i ;
				canvas.drawText(InternetRadioUtils.getHeadChar(letters[i]), xPos, yPos, mPaint);
				// Reset drops the fake-bold flag and colour, so the settings above are reapplied
				// for each row.
				mPaint.reset();
			}
		} 
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final float y = event.getY();
		final int oldChoose = choose;
		final OnTouchLetterChangeListenner listener = listenner;
		if (letters == null) {
			return true;
		}
		// Reverses the onDraw row formula to map a touch y to an index; each row's glyph sits above
		// its baseline. The cast truncates toward zero, and out-of-range results are ignored below.
		final int c = (int) ((y - (getHeight() / 2 - letters.length/2 *dip2px(getContext(), 15f))) / dip2px(getContext(), 15f) + 1);
		// With the same numbers, y = 165 gives (165 - 150) / 30 + 1 = 1.5, truncated to row 1,
		// whose baseline is 180.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			showBg = true;
			// The listener is told only when the index changes and lands inside the array;
			// out-of-range touches leave choose unchanged.
			if (oldChoose != c && listener != null) {
				if(c >= 0 && c < letters.length){
					choose = c;
					listener.onTouchLetterChange(true, letters[c]);
					invalidate();
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Releasing clears the highlight and background but does not notify the listener.
			showBg = false;
			choose = -1;
			invalidate();
			break;
		case MotionEvent.ACTION_MOVE:
			if (oldChoose != c && listener != null) {
				if(c >= 0 && c < letters.length){
					choose = c;
					// After a down event showBg is true, so moves normally report a touched state.
					listener.onTouchLetterChange(showBg, letters[c]);
					invalidate();
				}
			}
			break;
		default:
			break;
		}
		// Every event is consumed, including when letters is null, so views beneath never get
		// these touches.
		return true;
	}
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Rounds to the nearest pixel: 15dp at density 1.5 gives 22.5 + 0.5, cast to 23.
		return (int) (dpValue * scale + 0.5f);
	}

	public void setOnTouchLetterChangeListenner(OnTouchLetterChangeListenner onTouchLetterChangeListenner) {
		this.listenner = onTouchLetterChangeListenner;
	}

	public interface OnTouchLetterChangeListenner {
		public void onTouchLetterChange(boolean isTouched, String s);
	}

}
