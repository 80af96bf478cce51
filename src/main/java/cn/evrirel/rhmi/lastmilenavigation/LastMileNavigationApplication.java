/*
 * Serves the head unit's requests for the last-mile navigation screen through methods marked with
 * @Handles: the SCXML layout, PNG images from assets, a query that turns coordinates into address
 * names, and a send that passes destinations to the API. A single LastMileNavigationApi is created
 * in onCreate and closed in onDestroy, and both the query and send handlers use it, so they rely
 * on requests arriving between those two calls. Both handlers read the language stored by
 * LastMileNavigationCarInfo and pass it to the API.
 */
package cn.evrirel.rhmi.lastmilenavigation;

import android.os.Bundle;

import cn.evrirel.rhmi.lastmilenavigation.api.LastMileNavigationApi;
import cn.evrirel.rhmi.lastmilenavigation.util.LastMileNavigationCarInfo;
import cn.evrirel.rhmi.lastmilenavigation.util.LastMileNavigationResponseFactory;
import cn.evrirel.rhmi.lastmilenavigation.util.LastMileNavigationTranslator;

import de.evrirel.rhmi.client.RHMIApplication;
import de.evrirel.rhmi.client.response.RHMIResponse;
import de.evrirel.rhmi.client.response.ResponseWriter;
import de.evrirel.rhmi.client.routing.Handles;
import de.evrirel.rhmi.client.vehicle.Vehicle;
import de.evrirel.sdk.utility.logger.L;

import java.io.IOException;

public class LastMileNavigationApplication extends RHMIApplication {

	/**
	 * Assigned in onCreate and closed in onDestroy; queryDest and sendDest both call it.
	 */
	private LastMileNavigationApi api;

	@Override
	public void onCreate() {
		super.onCreate();
		this.api = new LastMileNavigationApi(getApplicationContext());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		this.api.close();
	}

	@Override
	public void onInitialized(Vehicle vehicle) {
		super.onInitialized(vehicle);
	}

	@Handles("/lastmilenavigation.scxml")
	public RHMIResponse getSCXML(Bundle parameters) throws IOException {
		L.d("MU getSCXML");
		return ResponseWriter.fromRawResource(this, R.raw.lastmilenavigation, "text/xml");
	}

	/**
	 * The "%" segment binds to names, so a request for "/pic/a.png" loads the asset "pic/a.png" as
	 * PNG.
	 */
	@Handles("/pic/%")
	public RHMIResponse getImage(Bundle parameters, String names) throws IOException {
		L.d("MU getImage name %s",names);
		return ResponseWriter.fromAssets(getApplicationContext(), "pic/" + names, "image/png");
	}

	@Override
	public RHMIResponse handleRequest(String target, Bundle bundle) {
		L.e("MU handleRequest target = %s ",target);
		throw new RuntimeException(
				"Should not be called. All requests should be handled by a method annotated with @Handles. Target: "
						+ target);
	}

	@Handles("/query/finalDestLat/%/finalDestLon/%/destLat/%/destLon/%")
	public RHMIResponse queryDest(Bundle parameters, String finalDestLat, String finalDestLon, String destLat,
			String destLon) throws IOException {
		L.e("MU queryDest finalDestLat= %s finalDestLon =%s destLat=%s destLon=%s", finalDestLat, finalDestLon,
				destLat, destLon);
		// Double.valueOf throws NumberFormatException for empty or non-numeric text, so the final
		// destination coordinates must be numeric; an empty geocode result is replaced by the
		// translated unknown-address text.
		String finalDest = this.api.reGeocode(LastMileNavigationCarInfo.getLan(this), Double.valueOf(finalDestLat),
				Double.valueOf(finalDestLon));
		if (finalDest.isEmpty()) {
			finalDest = LastMileNavigationTranslator.getInstance().translateKey("MU_LASTMILENAV_UNKNOWN_ADDRESS_NAME");
		}

		// dest stays null, meaning no separate destination name, when both coordinates are empty,
		// both parse to 0, or both equal the final destination's text; the match is textual, so
		// "31.0" against "31" still counts as different.
		String dest = null;
		if (!((destLat.isEmpty() && destLon.isEmpty())
				|| (Double.valueOf(destLat) == 0d && Double.valueOf(destLon) == 0d)
				|| (destLat.equals(finalDestLat) && destLon.equals(finalDestLon)))) {
			dest = this.api.reGeocode(LastMileNavigationCarInfo.getLan(this), Double.valueOf(destLat),
					Double.valueOf(destLon));
			if (dest.isEmpty()) {
				dest = LastMileNavigationTranslator.getInstance().translateKey("MU_LASTMILENAV_UNKNOWN_ADDRESS_NAME");
			}
		}

		return LastMileNavigationResponseFactory.create_query_response(finalDest, dest, finalDestLat, finalDestLon,
				destLat, destLon);
	}

	@Handles("/send/finalDestLat/%/finalDestLon/%/destLat/%/destLon/%/vehicleLat/%/vehicleLon/%")
	public RHMIResponse sendDest(Bundle parameters, String finalDestLat, String finalDestLon, String destLat,
			String destLon, String vehicleLat, String vehicleLon) throws IOException {
		L.e("MU sendDest finalDestLat= %s finalDestLon =%s destLat=%s destLon=%s vehicleLat=%s vehicleLon=%s",
				finalDestLat, finalDestLon, destLat, destLon, vehicleLat, vehicleLon);
		// setStartPosition is called only when the vehicle coordinates are present and not both
		// zero, e.g. "0","0" skips it.
		if (!(vehicleLat.isEmpty() && vehicleLon.isEmpty())
				&& !(Double.valueOf(vehicleLat) == 0d && Double.valueOf(vehicleLon) == 0d)) {
			this.api.setStartPosition(Double.valueOf(vehicleLat), Double.valueOf(vehicleLon));
		}

		// Same three cases as queryDest; in them the second point is sent as 0,0 and only the
		// final destination carries real coordinates.
		if ((destLat.isEmpty() && destLon.isEmpty())
				|| (Double.valueOf(destLat) == 0d && Double.valueOf(destLon) == 0d)
				|| (destLat.equals(finalDestLat) && destLon.equals(finalDestLon))) {
			this.api.sendDes(LastMileNavigationCarInfo.getLan(this), Double.valueOf(finalDestLat),
					Double.valueOf(finalDestLon), 0d, 0d);
		} else {
			this.api.sendDes(LastMileNavigationCarInfo.getLan(this), Double.valueOf(finalDestLat),
					Double.valueOf(finalDestLon), Double.valueOf(destLat), Double.valueOf(destLon));
		}
		// Runs on both branches, after the destination has been handed to sendDes.
		this.api.notifyDestinationChange();
		return LastMileNavigationResponseFactory.create_send_response();
	}

}
