/*
 * Shows a localized info page in the inherited web view. It exposes a JavaScript bridge so the
 * page can ask the app for its version text.
 */
package cn.evrirel.rhmi.cnsettings;

import android.annotation.SuppressLint;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.webkit.JavascriptInterface;

import cn.evrirel.rhmi.cnsettings.util.LanguageGetter;

import de.evrirel.sdk.utility.logger.L;

public class InfoActivity extends AbstractWebViewActivity {

    @Override
    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    protected void onCreateWebView() {
        super.onCreateWebView();
        // Registers the bridge under the name "Android". Both calls come after
        // super.onCreateWebView(), which they rely on to set up mWebView.
        mWebView.addJavascriptInterface(new JsInterface(), "Android");
        mWebView.getSettings().setJavaScriptEnabled(true);
    }

    public class JsInterface {

        @JavascriptInterface
        public java.lang.String getVersionString() {
            // Stays null and is returned as null if the package lookup fails.
            String versionString = null;
            try {
                PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                versionString = packageInfo.versionName;
                // Appends the version code in parentheses; for example, versionName "2.1" and
                // versionCode 42 give "2.1 (42)". A null versionName would produce "null (42)".
                versionString = versionString + " (" + Integer.toString(packageInfo.versionCode) + ")";
            } catch (PackageManager.NameNotFoundException e) {
                L.w(e, "caught exception while trying to get the package info");
            }
            return versionString;
        }
    }

    @Override
    protected String getUrl() {
        return "file:///android_asset/" + LanguageGetter.getLanguageFolder() + "/info.html";
    }
}
