/*
 * Checks that the example screen's fan lays its buttons out on a circle when expanded and gathers
 * them at the circle's centre, fully transparent, when collapsed. The test runs in Robolectric on
 * a fixed 480x860 dp screen. Each change of state is animated, so the main looper is advanced 300
 * ms before any layout is read. A synthetic ACTION_DOWN at a button's drawn centre shows whether
 * the fan takes touches in that state.
 */
package de.evrirel.sdk.userinterface.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import cn.evrirel.mmiconnect.R;

import de.evrirel.sdk.userinterface.SdkExampleActivity;
import de.evrirel.sdk.userinterface.SdkExampleApp;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = SdkExampleApp.class, qualifiers = "w480dp-h860dp")
public class FanViewTest {

    @Test
    public void expandsTheButtonsOntoTheCircleAndCollapsesThemIntoItsCentre() {
        FanView fan = Robolectric.buildActivity(SdkExampleActivity.class).setup().get().findViewById(R.id.sdk_example_fan);
        View call = fan.getChildAt(0);
        View web = fan.getChildAt(2);
        // The fan starts collapsed, and in that state it does not consume a touch at the call
        // button's place.
        assertFalse(touch(fan, call));

        fan.expand();
        // The 300 ms of main-looper time must cover the whole expand animation, or the positions
        // below would be read part-way through it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(fan.isExpanded());
        // centre (width / 2, height / 2 - 15), radius 70: "Call" to the right, "Web" to the left
        float centreX = fan.getWidth() / 2;
        // getWidth() / 2 is integer division before widening to float, so an odd width of 481
        // gives 240; the 1 px tolerance in assertCentre absorbs that.
        float centreY = fan.getHeight() / 2 - 15;
        assertCentre(centreX + 70, centreY, call);
        assertCentre(centreX - 70, centreY, web);
        assertTrue(touch(fan, call));

        fan.collapse();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(fan.isCollapsed());
        // After collapsing, even the button that sat to the left is back on the circle's centre,
        // and its alpha is exactly 0.
        assertCentre(centreX, centreY, web);
        assertEquals(0f, web.getAlpha(), 0f);
        assertFalse(touch(fan, call));
    }

    /**
     * Computes a button's visual centre as layout position plus translation plus half its size, so
     * a button moved only by translation still counts at its drawn place. The result must match
     * within 1 px.
     */
    private static void assertCentre(float pX, float pY, View pButton) {
        assertEquals(pX, pButton.getLeft() + pButton.getTranslationX() + pButton.getWidth() / 2, 1f);
        assertEquals(pY, pButton.getTop() + pButton.getTranslationY() + pButton.getHeight() / 2, 1f);
    }

    /**
     * Sends one ACTION_DOWN at the button's drawn centre (getX includes translation) and returns
     * whether the fan consumed it. No ACTION_UP follows, so no click is ever completed.
     */
    private static boolean touch(FanView pFan, View pButton) {
        float x = pButton.getX() + pButton.getWidth() / 2;
        float y = pButton.getY() + pButton.getHeight() / 2;
        long now = SystemClock.uptimeMillis();
        return pFan.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
    }
}
