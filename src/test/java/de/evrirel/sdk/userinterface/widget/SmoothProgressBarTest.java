/*
 * Checks that drawing the example progress bar schedules its next redraw exactly 42 ms later.
 * After one explicit draw, idling the main looper for 41 ms leaves the view clean, and one more
 * millisecond marks it dirty.
 */
package de.evrirel.sdk.userinterface.widget;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;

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
public class SmoothProgressBarTest {

    @Test
    public void everyDrawAsksForTheNextOne42MillisecondsLater() {
        SmoothProgressBar bar = Robolectric.buildActivity(SdkExampleActivity.class).setup().get()
                .findViewById(R.id.sdk_example_progress);
        // A bitmap of the bar's own size is enough for one draw pass, and that draw is what
        // schedules the next frame.
        bar.draw(new Canvas(Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888)));
        // At 41 ms the delayed invalidation has not yet run, so isDirty is still false.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(41));
        assertFalse(bar.isDirty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        // The 42nd millisecond runs it; together with the check above, this pins the delay to 42
        // ms.
        assertTrue(bar.isDirty());
    }
}
