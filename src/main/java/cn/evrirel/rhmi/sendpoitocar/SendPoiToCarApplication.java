/*
 * Serves the car's requests for a point-of-interest browser. Routed handlers return the SCXML
 * screen definition, PNG images from assets, a paged POI list and one POI's details. The list
 * request fetches POIs near the given coordinates into a cache and resets the page to zero. The
 * previous and next handlers then move the shared page index over that cached list, and the detail
 * handler looks entries up in the same cache.
 */
package cn.evrirel.rhmi.sendpoitocar;

import android.os.Bundle;

import cn.evrirel.rhmi.sendpoitocar.api.SendPoiToCarApi;
import cn.evrirel.rhmi.sendpoitocar.api.gson.POI;
import cn.evrirel.rhmi.sendpoitocar.util.SendPoiToCarCache;
import cn.evrirel.rhmi.sendpoitocar.util.SendPoiToCarResponseFactory;

import de.evrirel.rhmi.client.RHMIApplication;
import de.evrirel.rhmi.client.response.RHMIResponse;
import de.evrirel.rhmi.client.response.ResponseWriter;
import de.evrirel.rhmi.client.routing.Handles;
import de.evrirel.rhmi.client.vehicle.Vehicle;
import de.evrirel.sdk.utility.logger.L;

import java.io.IOException;

/**
 * RHMIApplication that maps the SCXML controller to endpoint.
 *
 */
public class SendPoiToCarApplication extends RHMIApplication {

  public static int pageMaxCount = 10;
  /**
   * Page of the cached list being shown; set to 0 by each list request and moved one step at a
   * time by the prev/next handlers.
   */
  private int pageIndex = 0;
  private SendPoiToCarApi api ;
  private SendPoiToCarCache cache;

  @Override
  public void onCreate() {
    super.onCreate();
    // The API object lives from onCreate to onDestroy, where it is closed.
    api = new SendPoiToCarApi(getApplicationContext());
    cache = new SendPoiToCarCache();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    api.close();
  }

  @Handles("/sendpoitocar.scxml")
  public RHMIResponse getSCXML(Bundle args) throws IOException {
    L.d("MU getSCXML");
    return ResponseWriter.fromRawResource(this, R.raw.sendpoitocar, "text/xml");
  }

  @Handles("/images/%")
  public RHMIResponse getImage(Bundle bundle, String name) throws IOException {
    L.d("MU getImage name %s", name);
    // The path segment is appended to "pic/", so a request for "a.png" loads the asset
    // "pic/a.png".
    return ResponseWriter.fromAssets(getApplicationContext(), "pic/" + name, "image/png");
  }

  @Override
  public RHMIResponse handleRequest(String target, Bundle args) {
    L.e("MU handleRequest target = %s ",target);
    // Every route is expected to match an @Handles method, so reaching here is treated as an
    // error.
    throw new RuntimeException(
        "Should not be called. All requests should be handled by a method annotated with @Handles. Target: "
            + target);

  }

  @Override
  public void onInitialized(Vehicle vehicle) {
    super.onInitialized(vehicle);
  }

  @Handles("/poi/list/%/curLat/%/curLon/%")
  public RHMIResponse poi_list(Bundle args, String cmd, String _curLat, String _curLon) throws IOException {
    L.d("MU poi_list cmd= %s _curLat =%s _curLon=%s",cmd,_curLat,_curLon);
    // A missing or empty coordinate stays 0; a non-numeric one makes Double.valueOf throw
    // NumberFormatException.
    double curLat = 0;
    double curLon = 0;
    if (_curLat != null && !_curLat.isEmpty()) {
      curLat = Double.valueOf(_curLat);
    }
    if (_curLon != null && !_curLon.isEmpty()) {
      curLon = Double.valueOf(_curLon);
    }
    // A new list always opens on its first page, not where the previous list was left.
    pageIndex = 0;
    // Replaces the cached list that the paging and detail handlers read afterwards.
    cache.setPoiList(api.getPoiList(curLat, curLon));
    return SendPoiToCarResponseFactory.create_poi_list_response(cache.getPoiList(), pageIndex);
  }

  @Handles("/poi/prevpage")
  public RHMIResponse poi_prevpage(Bundle args) throws IOException {
    L.e("MU poi_prevpage");
    pageIndex--;
    return SendPoiToCarResponseFactory.create_poi_list_response(cache.getPoiList(), pageIndex);
  }

  @Handles("/poi/nextpage")
  public RHMIResponse poi_nextpage(Bundle args) throws IOException {
    L.e("MU poi_nextpage");
    pageIndex++;
    return SendPoiToCarResponseFactory.create_poi_list_response(cache.getPoiList(), pageIndex);
  }

  @Handles("/poi/detail/%")
  public RHMIResponse poi_detail(Bundle args, String id) throws IOException {
    L.e("MU poi_detail id=%s",id);
    // The id is resolved against the list cached by the most recent list request.
    POI poi = cache.getPOI(id);
    return SendPoiToCarResponseFactory.create_detail_response(poi);
  }




}
