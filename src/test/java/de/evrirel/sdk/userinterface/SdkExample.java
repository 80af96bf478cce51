/*
 * Opens SdkExampleActivity in an app configured with a fixed screen size and a geocoder shadow,
 * with contacts served by LocalContacts. It then operates the SDK controls in turn: the search
 * field for places and contacts, a clearable field, the sections lists, the fan view and sliding
 * menu, the flip boxes, dialogs opened from the fan, and dragging a POI box to send it. It prints
 * what the controls report and saves a rendering of the screen. Finally it follows the PIN entry
 * and PIN settings activities the screen starts. Time moves only through idle, which advances the
 * main looper clock so animations and posted work complete.
 */
package de.evrirel.sdk.userinterface;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.evrirel.mmiconnect.R;

import de.evrirel.sdk.userinterface.view.FanView;
import de.evrirel.sdk.userinterface.view.sections.ExpandableSectionsListView;
import de.evrirel.sdk.userinterface.view.sections.IAudiSectionsIndexer;
import de.evrirel.sdk.userinterface.view.sections.SectionsListView;
import de.evrirel.sdk.userinterface.widget.flipbox.PicFlipBox;
import de.evrirel.sdk.userinterface.widget.flipbox.PoiFlipBox;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The library example, run like the start: puts the SDK's controls on screen
 * ({@link SdkExampleActivity}) and drives each once as a user would, printing what they report,
 * then saves the screen as target/sdk-example.png.
 * Run: mvn -B test -Dtest=SdkExample
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = SdkExampleApp.class, qualifiers = "w480dp-h860dp", shadows = LocalGeocoder.class)
public class SdkExample {

    /**
     * Shared with dialogView and touch, which look up fragments on it and dispatch events to it.
     */
    private SdkExampleActivity screen;

    @Test
    public void example() throws Exception {
        // Registered before the activity is built, so the contacts search finds the provider.
        Robolectric.setupContentProvider(LocalContacts.class, ContactsContract.AUTHORITY);
        screen = Robolectric.buildActivity(SdkExampleActivity.class).setup().get();
        View root = screen.getWindow().getDecorView();
        drawn(root); // as on a device, the screen is drawn before the user touches it

        // search view: places, then (toggle) contacts; submit and cancel
        AutoCompleteTextView search = screen.findViewById(de.evrirel.sdk.ui.R.id.sdk_navigation_SearchView_SEARCH_FIELD);
        search.requestFocus();
        // Types a place name for the geocoder shadow to match.
        type(search, "上海");
        System.out.println("places: " + suggestions(search));
        // Switches the search from places to contacts.
        screen.findViewById(R.id.sdk_example_toggle).performClick();
        type(search, "an");
        System.out.println("contacts: " + suggestions(search));
        // Submits the search as the keyboard's search key would.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        screen.findViewById(de.evrirel.sdk.ui.R.id.sdk_navigation_SearchView_BTN_CANCEL).performClick();

        // clearable edit text: tap its clear icon
        EditText name = screen.findViewById(R.id.sdk_example_name);
        // The point 12 px left of the right edge at half height, in the view's own coordinates.
        tap(name, name.getWidth() - 12, name.getHeight() / 2);
        System.out.println("name after clear: '" + name.getText() + "'");

        // sections list: tap the letter K on the scrollbar overlay (letters 12 px high, centred)
        SectionsListView cities = screen.findViewById(R.id.sdk_example_sections);
        List<Object> letters = Arrays.asList(((IAudiSectionsIndexer) cities.getAdapter()).getSections());
        // Centre of the K row, 5 px from the right edge. The letter column starts (height - count
        // * 12) / 2 from the top, and K's row adds index * 12 plus half a row. For example, 26
        // letters on a 600 px list give 144 + 10 * 12 + 6 = 270.
        tap(cities, cities.getWidth() - 5, (cities.getHeight() - letters.size() * 12) / 2f + letters.indexOf("K") * 12 + 6);
        System.out.println("cities list now starts at: " + ((TextView) cities.getChildAt(0)).getText());
        ExpandableSectionsListView dealers = screen.findViewById(R.id.sdk_example_expandable);
        dealers.expandGroup(0);
        // Item 2 is placed 10 px above the top of the list, so the list sits part-way scrolled.
        dealers.setSelectionFromTop(2, -10);
        // idle(0) runs posted work without moving the clock.
        idle(0);

        // fan view and sliding buttons menu open
        ((FanView) screen.findViewById(R.id.sdk_example_fan)).expand();
        screen.findViewById(de.evrirel.sdk.ui.R.id.aal_SlidingButtonsMenu_BTN_ADD_LAYOUT).performClick();
        // 300 ms lets the expand and open animations run.
        idle(300);

        // flip boxes: picture box to its back, POI box to its back and front again
        PicFlipBox pic = screen.findViewById(R.id.sdk_example_pic);
        pic.findViewById(de.evrirel.sdk.ui.R.id.sdk_PicFlipBox_front_BTN_FLIP_BOX).performClick();
        PoiFlipBox poi = screen.findViewById(R.id.sdk_example_poi);
        poi.findViewById(de.evrirel.sdk.ui.R.id.sdk_PoiFlipBox_front_BTN_FLIP_BOX).performClick();
        // 600 ms lets both flip animations finish before their sides are read.
        idle(600);
        System.out.println("flipped: picture box on its back " + pic.isFlippedToBack() + ", POI box on its back "
                + poi.isFlippedToBack());
        poi.findViewById(de.evrirel.sdk.ui.R.id.sdk_PoiFlipBox_back_BTN_FLIP_BOX).performClick();
        idle(600);
        System.out.println("POI box flipped again, on its back " + poi.isFlippedToBack());

        // dialogs from the fan's buttons: the action dialog's first button, the list's second item
        ViewGroup fan = screen.findViewById(R.id.sdk_example_fan);
        // The first child opens the dialog tagged call and the fourth the one tagged map. Each
        // click is followed by idle so the fragment is shown before dialogView looks it up.
        fan.getChildAt(0).performClick();
        idle(0);
        dialogView("call").findViewById(de.evrirel.sdk.ui.R.id.sdk_ActionDialog_InvokeAction_1).performClick();
        idle(0);
        fan.getChildAt(3).performClick();
        idle(0);
        ListView items = dialogView("map").findViewById(de.evrirel.sdk.ui.R.id.sdk_SimpleListDialog_List);
        // Clicks the second row: position 1, id 1.
        items.performItemClick(items.getChildAt(1), 1, 1);
        idle(0);

        // drag to send: drag the POI box up to the car
        int[] at = new int[2];
        poi.getLocationInWindow(at);
        // Starts a third of the way across the box at its vertical centre, in window coordinates,
        // since the events go to the activity.
        float x = at[0] + poi.getWidth() / 3f;
        float y = at[1] + poi.getHeight() / 2f;
        touch(MotionEvent.ACTION_DOWN, x, y);
        // Moves up 300 px, then lifts 600 px above the start, with a 16 ms frame after each event.
        touch(MotionEvent.ACTION_MOVE, x, y - 300);
        touch(MotionEvent.ACTION_UP, x, y - 600);
        // One second for what the drop starts. The dialog tagged send must exist afterwards, and
        // pressing back closes it.
        idle(1000);
        ((DialogFragment) screen.getFragmentManager().findFragmentByTag("send")).getDialog().onBackPressed();
        idle(0);

        screen.log.forEach(line -> System.out.println("reported: " + line));
        File file = new File("target/sdk-example.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Drawn again, so the image shows the state after all the steps above.
            drawn(root).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());

        // PIN entry: a wrong PIN, then the right one
        screen.findViewById(R.id.sdk_example_pin).performClick();
        // follow builds the activity that the click asked to start.
        SdkExampleActivity.PinEntry entry = (SdkExampleActivity.PinEntry) follow(screen);
        // A wrong PIN, then the right one, each typed digit by digit.
        type(entry.findViewById(de.evrirel.sdk.ui.R.id.pinBoxFake), "1111");
        type(entry.findViewById(de.evrirel.sdk.ui.R.id.pinBoxFake), "1234");
        System.out.println("PIN entry: " + entry.log + ", finished: " + entry.isFinishing());

        // PIN settings: set 1234, then change it to 5678
        screen.findViewById(R.id.sdk_example_pin_settings).performClick();
        SdkExampleActivity.PinSettings settings = (SdkExampleActivity.PinSettings) follow(screen);
        // First visit: a new PIN and its confirmation.
        pin(settings, "1234");
        pin(settings, "1234");
        System.out.println("PIN settings: " + settings.log);
        screen.findViewById(R.id.sdk_example_pin_settings).performClick();
        settings = (SdkExampleActivity.PinSettings) follow(screen);
        // Second visit: the current PIN, the new one, and its confirmation.
        pin(settings, "1234");
        pin(settings, "5678");
        pin(settings, "5678");
        System.out.println("PIN settings: " + settings.log);
    }

    private void pin(SdkExampleActivity.PinSettings settings, String digits) {
        // Prints the title and description before each entry, showing which step the settings
        // screen is on.
        System.out.println("PIN settings screen: " + ((TextView) settings.findViewById(de.evrirel.sdk.ui.R.id.title)).getText()
                + " / " + ((TextView) settings.findViewById(de.evrirel.sdk.ui.R.id.pinDescription)).getText());
        type(settings.findViewById(de.evrirel.sdk.ui.R.id.pinBoxFake), digits);
    }

    private static Activity follow(Activity from) throws Exception {
        // Robolectric only records a startActivity call. The next started intent is taken, and its
        // activity is built and set up from it, extras included.
        Intent intent = shadowOf(from).getNextStartedActivity();
        System.out.println("opened: " + intent.getComponent().getClassName());
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
                intent).setup().get();
    }

    private View dialogView(String tag) {
        return ((DialogFragment) screen.getFragmentManager().findFragmentByTag(tag)).getDialog().getWindow()
                .getDecorView();
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Sent to the activity so the window routes it to whatever view is under the point. The
        // down time and event time are equal.
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        // 16 ms of looper time, about one frame, between events.
        idle(16);
    }

    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event follows the down event 50 ms later by event time, making a short tap; both
        // go straight to the view.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(0);
    }

    private static void type(TextView field, String text) {
        // Clears the field first, then appends one character at a time so listeners see each
        // keystroke as typing would produce it.
        field.setText("");
        for (char c : text.toCharArray()) {
            field.append(String.valueOf(c));
        }
        idle(0);
    }

    private static String suggestions(AutoCompleteTextView field) throws InterruptedException {
        // Filtering runs off the main thread, so the adapter is checked up to 100 times at 20 ms
        // intervals, idling to deliver results. If none arrive, an empty string comes back.
        for (int i = 0; i < 100 && field.getAdapter().getCount() == 0; i++) {
            Thread.sleep(20);
            idle(0);
        }
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < field.getAdapter().getCount(); i++) {
            // Items are joined with " | ".
            text.append(i > 0 ? " | " : "").append(field.getAdapter().getItem(i));
        }
        return text.toString();
    }

    private static void idle(long millis) {
        // idleFor advances the paused main looper's clock by the given time and runs everything
        // that falls due; 0 runs only what is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static Bitmap drawn(View root) {
        // The bitmap takes the root's laid-out size, so the root must already have been measured.
        // In native graphics mode the draw produces real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }
}
