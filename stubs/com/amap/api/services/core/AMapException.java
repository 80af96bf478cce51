// Stand-in for AMap's AMapException (com.amap.api.services.core, not served): the checked error of
// the synchronous search calls.
package com.amap.api.services.core;

public class AMapException extends Exception {

    public AMapException(String message) {
        super(message);
    }
}
