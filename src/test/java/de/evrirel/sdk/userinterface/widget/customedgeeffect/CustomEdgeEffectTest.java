/*
 * Builds the list and grid subclasses from an activity's theme and checks that the shared
 * edge-effect instance is a CustomEdgeEffectNull. It also checks that a context themed with
 * Theme_Holo alone makes construction throw Resources.NotFoundException.
 */
package de.evrirel.sdk.userinterface.widget.customedgeeffect;

import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.res.Resources;
import android.view.ContextThemeWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomEdgeEffectTest {

    @Test
    public void listsReadTheEdgeDrawablesFromTheThemeAndKeepThePlatformEffectWhereItHasNoDrawables() {
        Activity themed = Robolectric.buildActivity(Activity.class).setup().get();
        new CustomEdgeEffect.AudiListView(themed);
        new CustomEdgeEffect.AudiGridView(themed);
        // API 35's EdgeEffect has no mEdge/mGlow drawables to replace
        assertTrue(CustomEdgeEffect.getInstance() instanceof CustomEdgeEffectNull);

        // Wraps the activity's base context with Theme_Holo only, so the edge drawables the views
        // look up in the theme cannot be resolved.
        ContextThemeWrapper bare = new ContextThemeWrapper(themed.getBaseContext(), android.R.style.Theme_Holo);
        assertThrows(Resources.NotFoundException.class, () -> new CustomEdgeEffect.AudiListView(bare));
    }
}
