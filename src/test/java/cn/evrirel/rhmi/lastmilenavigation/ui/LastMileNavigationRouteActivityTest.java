/*
 * Runs LastMileNavigationRouteActivity at xxhdpi on a phone with GPS and AMap 8.0.0. The start
 * position is stored beforehand, and the activity waits behind a dialog for a phone fix. It then
 * fits the route between the phone and the chosen destination into the map and hands that route to
 * AMap as an androidamap URI. The setup resets the AALAutoNaviLocationManager singleton so that
 * fixes simulated on this test's LocationManager reach the map.
 */
package cn.evrirel.rhmi.lastmilenavigation.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import cn.evrirel.rhmi.autonaviservices.location.AALAutoNaviLocationManager;
import cn.evrirel.rhmi.lastmilenavigation.MainActivity;
import cn.evrirel.rhmi.lastmilenavigation.R;
import cn.evrirel.rhmi.lastmilenavigation.api.LastMileNavigationApi;
import cn.evrirel.rhmi.lastmilenavigation.api.gson.Destination;

import com.amap.api.maps.MapView;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.LatLng;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xxhdpi")
public class LastMileNavigationRouteActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final LocationManager locationManager = app.getSystemService(LocationManager.class);

    @Before
    public void phoneWithGpsAndAMap() throws Exception {
        // the map's location manager is a process-wide singleton: make it use this test's LocationManager
        Field instance = AALAutoNaviLocationManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        // Version 8.0.0 is at least 5, so the api counts AMap as usable.
        amap.versionName = "8.0.0";
        shadowOf(app.getPackageManager()).installPackage(amap);
    }

    @Test
    public void walkingRouteFromThePhoneToTheChosenDestinationIsFittedAndHandedToAMap() throws Exception {
        LastMileNavigationApi api = new LastMileNavigationApi(app);
        // The start position goes through a separate api instance that is closed before the
        // activity starts, so the activity has to read it from storage.
        api.setStartPosition(39.91, 116.40);
        api.close();
        // The final destination is the selected one; the stop-over travels as the unselected
        // extra.
        Intent intent = new Intent(app, LastMileNavigationRouteActivity.class)
                .putExtra(MainActivity.LMN_ADDRESS_RESULT_SELECT, new Destination(39.9075, 116.405, "Dongchang'an Street", false))
                .putExtra(MainActivity.LMN_ADDRESS_RESULT_UN_SELECT, new Destination(39.9178, 116.397, "The Palace Museum", true));
        ActivityController<LastMileNavigationRouteActivity> controller = Robolectric.buildActivity(LastMileNavigationRouteActivity.class, intent).setup();
        LastMileNavigationRouteActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        // Until the phone reports a position, a dialog is shown over the map.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        Location phone = new Location(LocationManager.GPS_PROVIDER);
        phone.setLatitude(39.9087);
        phone.setLongitude(116.3975);
        phone.setAccuracy(10);
        phone.setTime(System.currentTimeMillis());
        // A current fix with 10 m accuracy is simulated; idling delivers it, and the route is
        // computed from it.
        shadowOf(locationManager).simulateLocation(phone);
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Dongchang'an Street", ((TextView) activity.findViewById(R.id._lmn_tv_navigate_to_start)).getText().toString());
        // the camera fits the route's ends (phone, destination) to the view less a 150 px padding
        MapView map = activity.findViewById(cn.evrirel.rhmi.autonaviservices.R.id.auto_navi_map_fragment_map);
        Projection projection = map.getMap().getProjection();
        Point phoneEnd = projection.toScreenLocation(new LatLng(39.9087, 116.3975));
        Point destinationEnd = projection.toScreenLocation(new LatLng(39.9075, 116.405));
        // The phone lies west of the destination, 116.3975 against 116.405, so it sits at the left
        // padding and the destination at the right.
        assertEquals(150, phoneEnd.x, 1);
        assertEquals(map.getWidth() - 150, destinationEnd.x, 1);

        activity.findViewById(R.id._lmn_bt_navigate_to_start).performClick();
        AlertDialog select = ShadowAlertDialog.getLatestAlertDialog();
        // Item 0 of the chooser hands the route over to AMap.
        shadowOf(select).clickOnItem(0);
        Intent handOff = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, handOff.getAction());
        assertEquals("com.autonavi.minimap", handOff.getPackage());
        // The start is the phone fix, named My position, and the end is the selected destination,
        // named by its address.
        assertEquals("androidamap://route?slat=39.9087&slon=116.3975&sname=My position&dlat=39.9075&dlon=116.405"
                + "&dname=Dongchang'an Street&dev=0&m=0&t=4&showType=1", handOff.getDataString());
        controller.pause().stop().destroy();
    }
}
