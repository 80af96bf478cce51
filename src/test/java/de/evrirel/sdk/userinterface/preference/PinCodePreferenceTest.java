/*
 * Walks PinSettings through setting a PIN and then changing it, by appending digits to the
 * pinBoxFake field and reading the title and description after each step. settings is replaced on
 * each open, so the second part runs on a new activity whose log starts empty. The PIN stored in
 * the first part is still in preferences for the second part, within the same test.
 */
package de.evrirel.sdk.userinterface.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import de.evrirel.sdk.ui.R;
import de.evrirel.sdk.userinterface.SdkExampleActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PinCodePreferenceTest {

    private SdkExampleActivity.PinSettings settings;

    @Test
    public void setsAPinThenChangesItAfterTheOldOneAndARepeatThatMatches() {
        ActivityController<SdkExampleActivity.PinSettings> controller = open();
        // No "pin" key is stored yet, so isPinSet is false and the screen starts by setting a PIN.
        assertScreen("Set a PIN", "Choose four digits.");
        type("1234");
        assertScreen("Repeat the PIN", "Type the same four digits again.");
        // A matching repeat calls setPin once and finishes the screen with RESULT_OK.
        type("1234");
        assertEquals(Arrays.asList("set PIN 1234"), settings.log);
        assertTrue(settings.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        InputMethodManager keyboard = (InputMethodManager) settings.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Pausing the screen has to hide the soft keyboard.
        controller.pause();
        assertFalse(shadowOf(keyboard).isSoftInputVisible());

        // A second activity: the stored PIN makes it ask for the current PIN first.
        open();
        assertScreen("Current PIN", "Type your current PIN.");
        type("9999");
        assertScreen("Wrong PIN", "That is not your current PIN.");
        // The correct PIN after a wrong one moves on to choosing a new PIN.
        type("1234");
        assertScreen("New PIN", "Choose four new digits.");
        type("5678");
        // A repeat that differs returns to New PIN with the mismatch text shown in the library's
        // red, and the next two entries start the new PIN over.
        type("5670");
        TextView description = settings.findViewById(R.id.pinDescription);
        assertScreen("New PIN", "The PINs do not match.");
        assertEquals(settings.getResources().getColor(R.color.audi_Red), description.getCurrentTextColor());
        type("5678");
        type("5678");
        // Only the change is listed, because this log belongs to the second instance.
        assertEquals(Arrays.asList("change PIN 1234 to 5678"), settings.log);
        assertTrue(settings.isFinishing());
    }

    private ActivityController<SdkExampleActivity.PinSettings> open() {
        ActivityController<SdkExampleActivity.PinSettings> controller =
                Robolectric.buildActivity(SdkExampleActivity.PinSettings.class).setup();
        settings = controller.get();
        return controller;
    }

    /**
     * Uses append rather than setText, so each call adds its digits to whatever the field already
     * holds.
     */
    private void type(String pDigits) {
        ((EditText) settings.findViewById(R.id.pinBoxFake)).append(pDigits);
    }

    private void assertScreen(String pTitle, String pDescription) {
        assertEquals(pTitle, ((TextView) settings.findViewById(R.id.title)).getText().toString());
        assertEquals(pDescription, ((TextView) settings.findViewById(R.id.pinDescription)).getText().toString());
    }
}
