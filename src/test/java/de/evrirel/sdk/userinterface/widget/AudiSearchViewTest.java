/*
 * Exercises the example screen's search view, with contacts served by LocalContacts registered
 * under the contacts authority and with the LocalGeocoder shadow. Typing, submitting and
 * cancelling are checked against the activity's log. Suggestions are checked for places first and,
 * after the example toggle is clicked, for contacts. Suggestions appear asynchronously, so a
 * helper polls the field's adapter while idling the main looper.
 */
package de.evrirel.sdk.userinterface.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.ContactsContract;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;

import cn.evrirel.mmiconnect.R;

import de.evrirel.sdk.userinterface.LocalContacts;
import de.evrirel.sdk.userinterface.LocalGeocoder;
import de.evrirel.sdk.userinterface.SdkExampleActivity;
import de.evrirel.sdk.userinterface.SdkExampleApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = SdkExampleApp.class, qualifiers = "w480dp-h860dp", shadows = LocalGeocoder.class)
public class AudiSearchViewTest {

    private SdkExampleActivity screen;
    private AutoCompleteTextView field;

    @Before
    public void openTheExample() {
        // The provider must be registered before the activity is built, so that any contact query
        // from the view reaches it.
        Robolectric.setupContentProvider(LocalContacts.class, ContactsContract.AUTHORITY);
        screen = Robolectric.buildActivity(SdkExampleActivity.class).setup().get();
        field = screen.findViewById(de.evrirel.sdk.ui.R.id.sdk_navigation_SearchView_SEARCH_FIELD);
        field.requestFocus();
    }

    @Test
    public void reportsChangeSubmitAndCancelWhichClearsTheField() {
        field.append("Ber");
        // onEditorAction with IME_ACTION_SEARCH plays the keyboard's search key, which produces
        // the submit entry.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Cancel empties the field, and that emptying reports a change with empty text before the
        // cancel entry itself, as the expected order shows.
        screen.findViewById(de.evrirel.sdk.ui.R.id.sdk_navigation_SearchView_BTN_CANCEL).performClick();
        assertEquals("", field.getText().toString());
        assertEquals(Arrays.asList("search change: Ber", "search submit: Ber", "search change: ", "search cancel"),
                screen.log);
    }

    @Test
    public void suggestsPlacesThenContactsAfterTheModeToggle() throws Exception {
        // In the default mode, typed text yields three place suggestions, each a comma-joined
        // line.
        field.append("上海");
        assertEquals(Arrays.asList("上海虹桥站, 申贵路1500号, 上海市闵行区", "上海影城, 新华路160号, 上海市长宁区",
                "上海浦东国际机场, 迎宾大道6000号, 上海市浦东新区"), suggestions());

        // The toggle switches the search to contacts. The field is cleared first, so the new query
        // is only the two appended letters.
        screen.findViewById(R.id.sdk_example_toggle).performClick();
        field.setText("");
        field.append("er");
        // Three contact names match the typed letters, in the adapter's order.
        assertEquals(Arrays.asList("Bernd Maier", "Hannah Wagner", "Johannes Becker"), suggestions());
    }

    /**
     * Polls up to 100 times, 20 ms apart (about 2 s in all), and idles the main looper each time
     * so any posted results are delivered. If the adapter stays empty, it returns an empty list
     * and the caller's comparison fails.
     */
    private List<String> suggestions() throws InterruptedException {
        ListAdapter adapter = field.getAdapter();
        for (int i = 0; i < 100 && adapter.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<String> items = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            items.add(adapter.getItem(i).toString());
        }
        return items;
    }
}
