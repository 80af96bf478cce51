// Stand-in for AMap's BusRouteResult (com.amap.api.services.route, not served): never produced
// here; only walking routes are searched.
package com.amap.api.services.route;

public class BusRouteResult {
}
