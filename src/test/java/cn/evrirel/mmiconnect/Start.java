/*
 * Runs the app inside Robolectric as a launcher would and reports what the final screen shows.
 * Each activity is built and resumed, and the main looper is drained. The next activity it started
 * becomes the next one built, until none is started. The last one is the top screen: printTexts
 * writes out its visible texts, and its decor view is drawn into a PNG.
 */
package cn.evrirel.mmiconnect;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: Robolectric is the host. It creates the Application from the manifest, opens the
 * launcher activity (or the one named by -Dactivity=...) as Android would, follows the activities
 * that opens, prints the visible texts of the top screen and saves it as target/screen.png.
 * Run: mvn -B test -Dtest=Start [-Dactivity=fully.qualified.Activity]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String name = System.getProperty("activity", "");
        // An empty property selects the package's launcher intent; otherwise an explicit intent
        // names the given class.
        Intent intent = name.isEmpty()
                ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent().setClassName(app, name);
        Activity top = null;
        while (intent != null && intent.getComponent() != null) {
            System.out.println("opened: " + intent.getComponent().getClassName());
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            top = Robolectric.buildActivity(type, intent).setup().get();
            // Draining the looper runs work the activity posted, so activity starts triggered
            // after setup are recorded too.
            shadowOf(Looper.getMainLooper()).idle();
            // A null intent ends the loop. An intent without a component also stops it, since no
            // class can be loaded from it.
            intent = shadowOf(top).getNextStartedActivity();
        }
        View root = top.getWindow().getDecorView();
        printTexts(root);
        // The bitmap takes the laid-out size of the decor view; the NATIVE graphics mode is what
        // lets draw fill it with real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // isShown is false when the view or any ancestor is not visible, so a hidden subtree is
        // skipped at its root. Buttons and edit fields are TextViews, so their texts print too.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
