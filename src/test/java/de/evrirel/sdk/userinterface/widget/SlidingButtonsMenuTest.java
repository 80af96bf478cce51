/*
 * Checks the example sliding buttons menu. Its add button slides two buttons in and shows a shadow
 * overlay, and a touch on the overlay slides them out and fades the overlay. Each slide is
 * animated, so the main looper is advanced 300 ms before the end state is read. While a slide is
 * running, the add button is disabled.
 */
package de.evrirel.sdk.userinterface.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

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
public class SlidingButtonsMenuTest {

    @Test
    public void addButtonSlidesTheButtonsInOverTheShadowAndATapOnTheShadowSlidesThemOut() {
        SlidingButtonsMenu menu = Robolectric.buildActivity(SdkExampleActivity.class).setup().get()
                .findViewById(R.id.sdk_example_menu);
        ViewGroup buttons = menu.findViewById(de.evrirel.sdk.ui.R.id.aal_SlidingButtonsMenu_CONTAINER);
        View add = menu.findViewById(de.evrirel.sdk.ui.R.id.aal_SlidingButtonsMenu_BTN_ADD_LAYOUT);
        View shadow = menu.findViewById(de.evrirel.sdk.ui.R.id.aal_SlidingButtonsMenu_SHADOW_OVERLAY);
        assertEquals(2, buttons.getChildCount());
        // Closed at start: the first button is INVISIBLE.
        assertEquals(View.INVISIBLE, buttons.getChildAt(0).getVisibility());

        add.performClick();
        // The add button is disabled as soon as it is clicked and is enabled again only once the
        // 300 ms of animation have passed.
        assertFalse(add.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(add.isEnabled());
        // Open state: the overlay is fully opaque and both buttons are visible.
        assertEquals(1f, shadow.getAlpha(), 0f);
        assertEquals(View.VISIBLE, buttons.getChildAt(0).getVisibility());
        assertEquals(View.VISIBLE, buttons.getChildAt(1).getVisibility());

        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN at (10, 10) on the overlay is enough to close the menu; no UP is
        // sent.
        shadow.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // After sliding out, the overlay is fully transparent and both buttons are INVISIBLE
        // again.
        assertEquals(0f, shadow.getAlpha(), 0f);
        assertEquals(View.INVISIBLE, buttons.getChildAt(0).getVisibility());
        assertEquals(View.INVISIBLE, buttons.getChildAt(1).getVisibility());
    }
}
