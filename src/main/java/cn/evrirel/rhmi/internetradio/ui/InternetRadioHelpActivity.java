/*
 * Supplies the help page URL for a web-view activity, choosing a bundled HTML asset by the device
 * locale's country code.
 */
package cn.evrirel.rhmi.internetradio.ui;

import de.evrirel.sdk.utility.logger.L;

public class InternetRadioHelpActivity extends InternetRadioAbstractWebViewActivity {
    private static final String TAG = "(IR)";

    @Override
    protected String getUrl() {
        String localCountry = mContext.getResources().getConfiguration().locale.getCountry();
        L.i("(IR)localCountry(%s)", new Object[] { localCountry });
        // Country codes are matched exactly: CN and HK get their own pages, and any other code, an
        // empty one included, falls back to the default page.
        if (localCountry.equals("CN")) {
            return "file:///android_asset/InternetRadiohelp-zh-rCN.html";
        } else if (localCountry.equals("HK")) {
            return "file:///android_asset/InternetRadiohelp-zh-rHK.html";
        } else {
            return "file:///android_asset/InternetRadiohelp.html";
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }

}
