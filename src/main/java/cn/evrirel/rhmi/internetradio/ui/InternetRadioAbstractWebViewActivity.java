/*
 * Abstract activity that shows the page at the subclass's getUrl() in a full-screen WebView.
 * onCreate first builds the WebView and its client, then sets up the action bar with the intent's
 * action as the title, then loads the URL and makes the WebView the content view. The client swaps
 * any failed page for a black inline error page. It hands tel:, mailto: and http(s) links to other
 * apps instead of opening them itself. After each page finishes, it runs a script that fills the
 * element with id "version" from Android.getVersionString().
 */
package cn.evrirel.rhmi.internetradio.ui;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.evrirel.rhmi.internetradio.R;

import de.evrirel.sdk.utility.logger.L;

public abstract class InternetRadioAbstractWebViewActivity extends Activity {
    /**
     * Stays null until onCreateWebView runs; onCreate uses it right after that call.
     */
    protected WebView mWebView;

    private static final String TAG = "(IR)";
    protected Context mContext;

    /**
     * Subclasses supply the address, which is loaded once in onCreate.
     */
    protected abstract String getUrl();

    @Override
    public void onCreate(Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);

        L.i(String.format("(IR)onCreate()"));

        this.mContext = this;

        // Must run before loadUrl and setContentView below, since both use mWebView.
        this.onCreateWebView();

        // WebView was created at this point.
        ActionBar actionBar = this.getActionBar();
        String actionBarTitle = this.getIntent().getAction();
        // getActionBar() returns null when the theme has no action bar; the calls below depend on
        // it being present.
        assert (actionBar != null);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle(actionBarTitle);
        actionBar.setDisplayShowHomeEnabled(true);
        // Lets the home icon send android.R.id.home, which onOptionsItemSelected handles by
        // finishing the activity.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setIcon(R.drawable.ir_module_icon);
        this.mWebView.loadUrl(this.getUrl());
        setContentView(this.mWebView);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem pItem) {
        boolean optionWasSelected = false;
        int menuItemId = pItem.getItemId();
        // Only the home item is handled here; every other item goes to the superclass, whose
        // result is returned.
        switch (menuItemId) {
            case android.R.id.home:
                this.finish();
                optionWasSelected = true;
                break;
            default:
                optionWasSelected = super.onOptionsItemSelected(pItem);
        }
        return optionWasSelected;
    }

    /**
     * A subclass that overrides this must still assign mWebView, because onCreate dereferences it
     * as soon as this returns.
     */
    protected void onCreateWebView() {
        L.i("(IR)onCreateWebView()");
        this.mWebView = new WebView(this);
        this.mWebView.setBackgroundColor(this.getResources().getColor(R.color.audi_Black));
        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public void onReceivedError(final WebView pWebView, int pErrorCode, String pDescription, String pFailingUrl) {
                L.i(TAG + "onReceivedError(pWebView=%s,pErrorCode=%s,pDescription=%s,pFailingUrl=%s,)", pWebView, pErrorCode, pDescription, pFailingUrl);
                // Any failure while stopping is ignored so that the error page below still gets
                // loaded.
                try {
                    pWebView.stopLoading();
                } catch (@SuppressWarnings("unused") Exception ex) {
                }

                // Black error page shown instead of the failed page
                StringBuilder html = new StringBuilder("<html>");
                html.append("<body ");
                html.append("bgcolor=\"#000000\" ");
                html.append("text=\"#FFFFFF\" ");
                html.append("link=\"#FFFFFF\" ");
                html.append("vlink=\"#FFFFFF\" ");
                html.append("alink=\"#FFFFFF\" ");
                html.append("style=\"text-align:center\" ");
                html.append("width=\"100%\">");

                html.append("<div><p align=\"center\"><b>");
                html.append("Error");
                html.append("</b></p>");
                html.append("Unable to load");
                html.append("</div>");

                html.append("</body></html>");
                // The failed content is replaced by the generated page; the failing URL is only
                // logged.
                pWebView.loadData(html.toString(), "text/html", null);
                super.onReceivedError(pWebView, pErrorCode, pDescription, pFailingUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                L.i(TAG + "shouldOverrideUrlLoading(WebView=%s,url=%s)", view, url);
                // Returns true for every URL, so the WebView never follows a link itself. tel:
                // opens the dialer, mailto: opens a send-to composer, and http or https opens an
                // external viewer. Any other scheme is dropped without action, and when no app can
                // handle the intent, the ActivityNotFoundException is caught and logged.
                try {
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    InternetRadioAbstractWebViewActivity.this.startActivity(intent);
                } else if (url.startsWith("mailto:")) {
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                    InternetRadioAbstractWebViewActivity.this.startActivity(intent);
                } else if (url.startsWith("http:") || url.startsWith("https:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    InternetRadioAbstractWebViewActivity.this.startActivity(intent);
                }
                } catch (ActivityNotFoundException e) {
                    L.i(TAG + "no activity for url=%s", url);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                L.i(TAG + "onPageFinished(WebView=%s,url=%s)", view, url);
                // Runs after every finished load, including the generated error page. It writes
                // the result of Android.getVersionString() into the element with id "version".
                view.loadUrl("javascript:(function() { "
                        + "document.getElementById(\"version\").innerHTML = Android.getVersionString(); "
                        + "})()");
                super.onPageFinished(view, url);
            }
        };
        this.mWebView.setWebViewClient(webViewClient);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
