/*
 * Drives the example's PIN entry activity by appending digits to its text field. It checks the
 * toggle boxes, the activity's log, the clearing of the field after a wrong PIN, and that the soft
 * keyboard is hidden once the activity pauses.
 */
package de.evrirel.sdk.userinterface.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ToggleButton;

import de.evrirel.sdk.ui.R;
import de.evrirel.sdk.userinterface.SdkExampleActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PinCodeActivityTest {

    @Test
    public void wrongPinFailsAndClearsTheBoxesRightPinSucceedsKeyboardHiddenOnPause() {
        ActivityController<SdkExampleActivity.PinEntry> controller =
                Robolectric.buildActivity(SdkExampleActivity.PinEntry.class).setup();
        SdkExampleActivity.PinEntry entry = controller.get();
        EditText field = entry.findViewById(R.id.pinBoxFake);

        field.append("123");
        // The third digit has checked box 2, while box 3 is still unchecked.
        assertTrue(((ToggleButton) entry.findViewById(R.id.pinBox2)).isChecked());
        assertFalse(((ToggleButton) entry.findViewById(R.id.pinBox3)).isChecked());
        // The fourth digit completes 1235, which is rejected: exactly one log entry, an empty
        // field and box 0 unchecked again.
        field.append("5");
        assertEquals(Arrays.asList("PIN wrong"), entry.log);
        assertEquals("", field.getText().toString());
        assertFalse(((ToggleButton) entry.findViewById(R.id.pinBox0)).isChecked());

        // A fresh 1234 in the cleared field is accepted, and the entry is added to the same log
        // after the earlier failure.
        field.append("1234");
        assertEquals(Arrays.asList("PIN wrong", "PIN accepted"), entry.log);

        InputMethodManager keyboard = (InputMethodManager) entry.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is visible after setup, so the check after pause proves that pausing hides
        // it.
        assertTrue(shadowOf(keyboard).isSoftInputVisible());
        controller.pause();
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
    }
}
