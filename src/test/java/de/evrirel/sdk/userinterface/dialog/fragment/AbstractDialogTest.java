/*
 * Opens the example's dialogs through its own entry points, the fan buttons and sendItem, and
 * idles the main looper after each click so that fragment transactions and posted events run. Each
 * dialog's views are found in its DialogFragment's window by fragment tag. The expected logs give
 * every dialog the same order of events: 2 on show, then 3 for an action button or a picked item,
 * or 0 for cancel or back, and 1 when it goes away.
 */
package de.evrirel.sdk.userinterface.dialog.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import de.evrirel.sdk.ui.R;
import de.evrirel.sdk.userinterface.SdkExampleActivity;
import de.evrirel.sdk.userinterface.SdkExampleApp;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = SdkExampleApp.class, qualifiers = "w480dp-h860dp")
public class AbstractDialogTest {

    private SdkExampleActivity screen;

    @Before
    public void openTheExample() {
        screen = Robolectric.buildActivity(SdkExampleActivity.class).setup().get();
    }

    @Test
    public void actionDialogShowsItsArgumentsAndPostsEachButtonWithItsTag() {
        // Child 0 of the fan opens the dealer action dialog.
        fanButton(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = dialog("call");
        assertEquals("Dealer", text(dialog, R.id.sdk_ActionDialog_Title));
        assertEquals("Call or mail the dealer?", text(dialog, R.id.sdk_ActionDialog_Message));
        assertEquals("Cancel", text(dialog, R.id.sdk_ActionDialog_Cancel));
        // The second action button posts its event with the second tag, mail, and the dialog's
        // other events keep call.
        dialog.findViewById(R.id.sdk_ActionDialog_InvokeAction_2).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        fanButton(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        dialog("call").findViewById(R.id.sdk_ActionDialog_Cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("ActionDialog call 2", "ActionDialog mail 3", "ActionDialog call 1",
                "ActionDialog call 2", "ActionDialog call 0", "ActionDialog call 1"), screen.log);
    }

    @Test
    public void listDialogPostsThePickedItemAndProgressDialogItsCancel() {
        fanButton(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The title was passed as a string resource id in chooseMapApp, so this text comes from
        // the app's resources.
        assertEquals("Choose a map app", text(dialog("map"), R.id.sdk_SimpleListDialog_Title));
        ListView items = dialog("map").findViewById(R.id.sdk_SimpleListDialog_List);
        assertEquals("Baidu Maps", ((TextView) items.getChildAt(1)).getText().toString());
        // Position 1 with id 1 selects the second entry, the index that the event then carries.
        items.performItemClick(items.getChildAt(1), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();

        // Called directly, without a drag, to open the progress dialog.
        screen.sendItem();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Sending to the car…", text(dialog("send"), R.id.sdk_ProgressDialog_Message));
        ((DialogFragment) screen.getFragmentManager().findFragmentByTag("send")).getDialog().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("SimpleListDialog map 2 -1", "SimpleListDialog map 3 1", "SimpleListDialog map 1 -1",
                "sent to the car", "ProgressDialog send 2", "ProgressDialog send 0", "ProgressDialog send 1"), screen.log);
    }

    /** The example opens the action dialog from its fan's first button, the list dialog from its fourth. */
    private View fanButton(int pIndex) {
        // The fan's id comes from the app's R, while the dialog ids come from the library R
        // imported above.
        return ((ViewGroup) screen.findViewById(cn.evrirel.mmiconnect.R.id.sdk_example_fan)).getChildAt(pIndex);
    }

    private View dialog(String pTag) {
        // A dialog's content lives in the fragment dialog's own window, not in the activity's
        // views, so its decor view is searched.
        return ((DialogFragment) screen.getFragmentManager().findFragmentByTag(pTag)).getDialog().getWindow()
                .getDecorView();
    }

    private static String text(View pDialog, int pId) {
        return ((TextView) pDialog.findViewById(pId)).getText().toString();
    }
}
