/*
 * Tests two LastMileNavigationApi services. reGeocode builds an address from the server named by
 * lmn.regeocode.url and gives an empty string once that server is gone. isUseable judges a
 * navigation app by its installed version name.
 */
package cn.evrirel.rhmi.lastmilenavigation.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import servers.ReGeocodeServer;

@RunWith(RobolectricTestRunner.class)
public class LastMileNavigationApiTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final LastMileNavigationApi api = new LastMileNavigationApi(app);

    @After
    public void close() {
        api.close();
        System.clearProperty("lmn.regeocode.url");
    }

    @Test
    public void addressEndsWithTheCrossingWhenNoRoadOrPoiIsNearInEachLanguageAndIsEmptyWithoutServer() throws Exception {
        ReGeocodeServer server = new ReGeocodeServer(0);
        System.setProperty("lmn.regeocode.url", server.getUrl());
        // With no road or point of interest nearby, the address ends with the two crossing
        // streets, in Chinese for zh_HK and in English for en.
        assertEquals("北京市东城区王府井大街与东长安街交叉口", api.reGeocode("zh_HK", 39.9088, 116.4108));
        assertEquals("Beijing Dongcheng District Wangfujing Street and Dongchang'an Street Crossing",
                api.reGeocode("en", 39.9088, 116.4108));
        server.close();
        assertEquals("", api.reGeocode("en", 31.24, 121.4903));
    }

    @Test
    public void amapIsUsableFromVersion5AndAVersionNameWithoutLeadingDigitIsRefused() {
        assertFalse(usable("4.2.1"));
        assertTrue(usable("7.5.4"));
        // 10.1.0 passing shows that the major version is compared as a number, not as text, where
        // 10 would sort before 5.
        assertTrue(usable("10.1.0"));
        assertFalse(usable("V7.5.4"));
        // The Baidu package is accepted even though this test never installs it.
        assertTrue(api.isUseable("com.baidu.BaiduMap"));
    }

    /**
     * Installs AMap with the given version name, replacing the previous install, then asks the api
     * whether it is usable.
     */
    private boolean usable(String versionName) {
        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        amap.versionName = versionName;
        shadowOf(app.getPackageManager()).installPackage(amap);
        return api.isUseable("com.autonavi.minimap");
    }
}
