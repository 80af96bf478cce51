package cn.evrirel.rhmi.sendpoitocar;

import cn.evrirel.rhmi.autonaviservices.location.AALAutoNaviLocationManager;
import cn.evrirel.rhmi.sendpoitocar.api.db.SendPoiToCarDBManager;
import cn.evrirel.rhmi.sendpoitocar.ui.SendPoiToCarContactActivity;
import cn.evrirel.rhmi.sendpoitocar.ui.SendPoiToCarDetailActivity;
import cn.evrirel.rhmi.sendpoitocar.ui.SendPoiToCarEditActivity;
import cn.evrirel.rhmi.sendpoitocar.ui.SendPoiToCarFavoriteActivity;
import cn.evrirel.rhmi.sendpoitocar.ui.SendPoiToCarFavoriteEditActivity;
import cn.evrirel.rhmi.sendpoitocar.ui.SendPoiToCarSearchActivity;
import cn.evrirel.rhmi.sendpoitocar.ui.SendPoiToCarSearchResultMapActivity;

import java.lang.reflect.Field;

/**
 * Robolectric keeps static fields from one test to the next, where Android starts each run in a
 * new process: the database singleton would still hold the last test's database, the location
 * manager its last fix and the screens their last click time (a click within 400 ms is dropped).
 */
public final class FreshProcess {

    public static void start() throws Exception {
        SendPoiToCarDBManager.singleton = null;
        Field instance = AALAutoNaviLocationManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        for (Class<?> screen : new Class<?>[] {MainActivity.class, SendPoiToCarSearchActivity.class,
                SendPoiToCarSearchResultMapActivity.class, SendPoiToCarDetailActivity.class, SendPoiToCarContactActivity.class,
                SendPoiToCarEditActivity.class, SendPoiToCarFavoriteActivity.class, SendPoiToCarFavoriteEditActivity.class}) {
            Field lastClickTime = screen.getDeclaredField("lastClickTime");
            lastClickTime.setAccessible(true);
            lastClickTime.set(null, 0L);
        }
    }
}
