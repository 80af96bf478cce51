/*
 * Drives SdkExampleActivity under Robolectric and advances the main looper's clock by hand, so
 * that the flip and send animations run to their end. flipAndBack clicks a flip box's front button
 * and then its back button, and checks after each 600 ms wait which face the flipper shows. drag
 * feeds down, move and up events through the activity and checks that nothing is sent while the
 * card's animation still runs. The observed output is the activity's log, together with the
 * absence of any fragment tagged drag_to_send after a drag.
 */
package de.evrirel.sdk.userinterface.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ViewFlipper;

import cn.evrirel.mmiconnect.R;

import de.evrirel.sdk.userinterface.SdkExampleActivity;
import de.evrirel.sdk.userinterface.SdkExampleApp;
import de.evrirel.sdk.userinterface.widget.flipbox.AbstractFlipBoxWidget;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The example application supplies the Dagger graph the activity is injected from; the qualifiers
 * fix the screen at 480 by 860 dp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = SdkExampleApp.class, qualifiers = "w480dp-h860dp")
public class BaseDetailViewActivityTest {

    private SdkExampleActivity screen;

    @Before
    public void openTheExample() {
        // setup carries the activity through create, start and resume, so initViews has run and
        // mFlipBox is set before any touch is sent.
        screen = Robolectric.buildActivity(SdkExampleActivity.class).setup().get();
    }

    @Test
    public void flipBoxesFlipToTheBackAndToTheFront() {
        flipAndBack(R.id.sdk_example_pic, de.evrirel.sdk.ui.R.id.sdk_PicFlipBox_front_BTN_FLIP_BOX,
                de.evrirel.sdk.ui.R.id.sdk_PicFlipBox_back_BTN_FLIP_BOX);
        flipAndBack(R.id.sdk_example_poi, de.evrirel.sdk.ui.R.id.sdk_PoiFlipBox_front_BTN_FLIP_BOX,
                de.evrirel.sdk.ui.R.id.sdk_PoiFlipBox_back_BTN_FLIP_BOX);
    }

    private void flipAndBack(int pBox, int pFrontButton, int pBackButton) {
        AbstractFlipBoxWidget box = screen.findViewById(pBox);
        ViewFlipper faces = box.findViewById(de.evrirel.sdk.ui.R.id.sdk_widget_FLIP_BOX);
        box.findViewById(pFrontButton).performClick();
        // 600 ms of looper time lets the flip animation finish before the face is checked.
        idle(600);
        assertTrue(box.isFlippedToBack());
        // Child 1 of the flipper is the back face and child 0 the front.
        assertEquals(1, faces.getDisplayedChild());
        box.findViewById(pBackButton).performClick();
        idle(600);
        assertFalse(box.isFlippedToBack());
        assertEquals(0, faces.getDisplayedChild());
    }

    @Test
    public void draggingThePoiBoxUpSendsItWhenTheAnimationEnds() {
        // A lift of 300 px is enough to send: the send callback's entry comes first, then the
        // progress dialog's show event (2).
        drag(300);
        assertEquals(Arrays.asList("sent to the car", "ProgressDialog send 2"), screen.log);
        assertNull(screen.getFragmentManager().findFragmentByTag("drag_to_send"));
    }

    @Test
    public void aShortDragRunsBackAndSendsNothing() {
        // A lift of 60 px sends nothing; the second drag then checks that the box still sends
        // after running back.
        drag(60);
        assertTrue(screen.log.isEmpty());
        assertNull(screen.getFragmentManager().findFragmentByTag("drag_to_send"));
        drag(300);
        assertEquals("sent to the car", screen.log.get(0));
    }

    private void drag(int pUp) {
        View box = screen.findViewById(R.id.sdk_example_poi);
        int[] at = new int[2];
        box.getLocationInWindow(at);
        // A point inside the POI box, which isInTouchableRegion has to accept for the drag to
        // start.
        float x = at[0] + 100;
        float y = at[1] + 50;
        touch(MotionEvent.ACTION_DOWN, x, y);
        // The first move goes halfway and the release happens at the full distance, so pUp is the
        // total lift.
        touch(MotionEvent.ACTION_MOVE, x, y - pUp / 2);
        long now = SystemClock.uptimeMillis();
        // The up event is sent without touch's 16 ms idle, so the animation can still be seen
        // running right after it.
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y - pUp, 0));
        // the card's send animation is running: nothing sent yet
        assertFalse(box.getAnimation().hasEnded());
        assertTrue(screen.log.isEmpty());
        // One second of looper time lets the animation end and any send run.
        idle(1000);
    }

    private void touch(int pAction, float pX, float pY) {
        long now = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now, pAction, pX, pY, 0));
        // About one frame per event, so each event is handled before the next one arrives.
        idle(16);
    }

    private static void idle(long pMillis) {
        // Advances the paused main looper's clock by pMillis and runs whatever becomes due in that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(pMillis));
    }
}
