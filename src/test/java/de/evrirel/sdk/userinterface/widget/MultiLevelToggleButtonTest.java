/*
 * Checks that clicks on the example toggle step its drawable level, wrap back to 0, and report
 * every new level to the listener. After setNextLevelIndex(3), the next two clicks still report 1
 * and then 0.
 */
package de.evrirel.sdk.userinterface.widget;

import static org.junit.Assert.assertEquals;

import cn.evrirel.mmiconnect.R;

import de.evrirel.sdk.userinterface.SdkExampleActivity;
import de.evrirel.sdk.userinterface.SdkExampleApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = SdkExampleApp.class, qualifiers = "w480dp-h860dp")
public class MultiLevelToggleButtonTest {

    @Test
    public void clicksStepThroughTheLevelsWrapAndTakeAPresetNextLevel() {
        MultiLevelToggleButton toggle = Robolectric.buildActivity(SdkExampleActivity.class).setup().get()
                .findViewById(R.id.sdk_example_toggle);
        List<Integer> levels = new ArrayList<>();
        // levels::add records each level the listener reports, in order.
        toggle.setOnToggleStateChangedListener(levels::add);

        toggle.performClick();
        // The first click moves the level from 0 to 1, and the second wraps it back to 0.
        assertEquals(1, toggle.getDrawable().getLevel());
        toggle.performClick();
        assertEquals(0, toggle.getDrawable().getLevel());
        // Even with next level index 3 set, the following clicks report 1 and then 0, as the full
        // list below shows.
        toggle.setNextLevelIndex(3);
        toggle.performClick();
        toggle.performClick();
        assertEquals(Arrays.asList(1, 0, 1, 0), levels);
        // Four clicks from 0 end at level 0 again.
        assertEquals(0, toggle.getCurrentLevel());
    }
}
