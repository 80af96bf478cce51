/*
 * Tests the example screen's sectioned lists. A pinned header shows the top row's section letter
 * and is pushed up as the next section's first row comes near. A letter bar at the right edge
 * jumps the list to a section when tapped. The header is read by reflection from a private
 * mHeaderView field that holds a Box around a TextView. Tap heights come from a bar of 12 px slots
 * centred vertically, and the window is drawn before each tap so the bar has placed its letters.
 */
package de.evrirel.sdk.userinterface.view.sections;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.evrirel.mmiconnect.R;

import de.evrirel.sdk.userinterface.SdkExampleActivity;
import de.evrirel.sdk.userinterface.SdkExampleApp;
import de.evrirel.sdk.utility.Box;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = SdkExampleApp.class, qualifiers = "w480dp-h860dp")
public class SectionsListViewTest {

    /**
     * Rebuilt before every test by openTheExample, so no test sees list state left over by
     * another.
     */
    private SdkExampleActivity screen;

    @Before
    public void openTheExample() {
        screen = Robolectric.buildActivity(SdkExampleActivity.class).setup().get();
    }

    @Test
    public void headerIsPinnedPushedUpByTheNextSectionAndTheOverlayJumpsToALetter() throws Exception {
        SectionsListView cities = screen.findViewById(R.id.sdk_example_sections);
        TextView header = header(cities);
        assertEquals("A", header.getText().toString());
        // With the list unscrolled, the header rests at top 0.
        assertEquals(0, header.getTop());

        // Bremen, the last B, at the top with 10 px of it showing: C pushes B's header up
        int row = cities.getChildAt(0).getHeight();
        // An offset of 10 - row puts row 5's top row - 10 px above the list, so 10 px stay
        // visible. The header's bottom then meets the next section at y = 10, which puts its top
        // at 10 minus its height.
        cities.setSelectionFromTop(5, 10 - row);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("B", header.getText().toString());
        assertEquals(10 - header.getHeight(), header.getTop());

        // Row 9 is shown with 10 px hidden above, its section D appears, and the header is back at
        // rest rather than pushed.
        cities.setSelectionFromTop(9, -10);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("D", header.getText().toString());
        assertEquals(0, header.getTop());

        // the bar's letters (12 px each, centred) are drawn; K is the 9th of 12
        View root = screen.getWindow().getDecorView();
        // Drawing the whole window lets the bar work out where its letters sit before the touch
        // arrives.
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        long now = SystemClock.uptimeMillis();
        // Slots start at (height - 144) / 2, slot 8 begins 96 px lower, and +6 reaches its middle.
        // A height of 800 gives 328 + 96 + 6 = 430.
        float y = (cities.getHeight() - 12 * 12) / 2f + 8 * 12 + 6;
        // x is 5 px inside the right edge, where the bar lies, and a DOWN followed by an UP forms
        // the tap.
        cities.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, cities.getWidth() - 5, y, 0));
        cities.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, cities.getWidth() - 5, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // The jump puts the first row of section K at the top, and the header follows.
        assertEquals("Karlsruhe", ((TextView) cities.getChildAt(0)).getText().toString());
        assertEquals("K", header.getText().toString());
    }

    @Test
    public void expandableHeaderIsPushedUpOnlyByTheRowRightAboveTheNextSection() throws Exception {
        ExpandableSectionsListView dealers = screen.findViewById(R.id.sdk_example_expandable);
        TextView header = header(dealers);
        int row = dealers.getChildAt(0).getHeight();

        // Augsburg (group 1), the last A, right above Bamberg
        dealers.setSelectionFromTop(1, 10 - row);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("A", header.getText().toString());
        assertEquals(10 - header.getHeight(), header.getTop());

        // Augsburg open: its two children stand between it and Bamberg
        dealers.expandGroup(1);
        dealers.setSelectionFromTop(1, 10 - row);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("A", header.getText().toString());
        assertEquals(0, header.getTop());

        // N, the last section, has no next one
        dealers.expandGroup(28);
        dealers.expandGroup(29);
        dealers.setSelectedGroup(28);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("N", header.getText().toString());
    }

    @Test
    public void withMoreSectionsThanSlotsATapJumpsToTheLetterDrawnThere() {
        SectionsListView list = screen.findViewById(R.id.sdk_example_sections);
        // Twenty sections (A to T) replace the example's adapter, which gives more sections than
        // the bar has slots.
        list.setAdapter(new LettersAdapter(20));
        shadowOf(Looper.getMainLooper()).idle();
        // 15 slots of 12 px, centred; the last shows section 14 * 20 / 15 = 18, S
        tap(list, (list.getHeight() - 15 * 12) / 2f + 14 * 12 + 6);
        // Section 18 starts at position 18 * 5 = 90 by getPositionForSection, so S0 must become
        // the first visible row.
        assertEquals("S0", ((TextView) list.getChildAt(0)).getText().toString());
    }

    @Test
    public void aBarEnabledAfterTheAdapterIsSetJumpsToALetter() {
        SectionsListView list = screen.findViewById(R.id.sdk_example_sections);
        // The bar is off while the adapter is set and only switched on afterwards. The tap must
        // still work, so an enabled bar has to pick up an adapter that was set before it.
        list.setSectionScrollbarEnabled(false);
        list.setAdapter(new LettersAdapter(6));
        list.setSectionScrollbarEnabled(true);
        shadowOf(Looper.getMainLooper()).idle();
        // Six sections fill six slots one to one, so slot 3's middle means D, whose first row is
        // at position 15.
        tap(list, (list.getHeight() - 6 * 12) / 2f + 3 * 12 + 6);
        assertEquals("D0", ((TextView) list.getChildAt(0)).getText().toString());
    }

    /** Draws the screen, so the bar knows its letters' places, and taps the bar at y. */
    private void tap(View pList, float pY) {
        View root = screen.getWindow().getDecorView();
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        long now = SystemClock.uptimeMillis();
        pList.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, pList.getWidth() - 5, pY, 0));
        pList.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, pList.getWidth() - 5, pY, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sections A, B, ... of five rows each: A0 to A4, B0 to B4, ... */
    private class LettersAdapter extends ArrayAdapter<String> implements IAudiSectionsIndexer {

        /**
         * Section labels by index, handed out as-is by getSections.
         */
        private final String[] mSections;

        LettersAdapter(int pSections) {
            super(screen, android.R.layout.simple_list_item_1);
            mSections = new String[pSections];
            for (int i = 0; i < pSections; i++) {
                // ('A' + i) walks the alphabet in order, so 20 sections end at 'T'.
                mSections[i] = String.valueOf((char) ('A' + i));
                for (int row = 0; row < 5; row++) {
                    add(mSections[i] + row);
                }
            }
        }

        @Override
        public Object[] getSections() {
            return mSections;
        }

        @Override
        public int getPositionForSection(int pSection) {
            // Every section has exactly five rows, so section s starts at 5s and position p
            // belongs to section p / 5; for example 12 / 5 = 2, which is C.
            return pSection * 5;
        }

        @Override
        public int getSectionForPosition(int pPosition) {
            return pPosition / 5;
        }
    }

    /**
     * getDeclaredField looks only at the runtime class itself, so each list class passed in must
     * declare mHeaderView, or a NoSuchFieldException is thrown. The Box's content is cast to
     * TextView.
     */
    private static TextView header(View pList) throws Exception {
        Field field = pList.getClass().getDeclaredField("mHeaderView");
        field.setAccessible(true);
        return (TextView) ((Box<?>) field.get(pList)).get();
    }
}
