package cn.evrirel.rhmi.cnsettings;

import android.app.ActionBar;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Settings page showing the web page of getUrl() full screen. The action bar title is the action
 * of the launching Intent (SettingActivity puts the entry's localized title there), and its Up
 * button closes the page. Links are handed to other apps.
 */
public abstract class AbstractWebViewActivity extends Activity {

    protected WebView mWebView;

    protected abstract String getUrl();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Creates mWebView; subclasses extend it before the page is loaded.
        onCreateWebView();

        ActionBar bar = getActionBar();
        bar.setDisplayShowTitleEnabled(true);
        bar.setTitle(getIntent().getAction());
        bar.setDisplayShowHomeEnabled(true);
        bar.setDisplayHomeAsUpEnabled(true);

        mWebView.loadUrl(getUrl());
        setContentView(mWebView);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected void onCreateWebView() {
        mWebView = new WebView(this);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // tel, mailto and web links go to other apps; the page itself never navigates.
                try {
                if (url.startsWith("tel:")) {
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
                } else if (url.startsWith("mailto:")) {
                    startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse(url)));
                } else if (url.startsWith("http:") || url.startsWith("https:")) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
                } catch (ActivityNotFoundException e) {
                    // no app takes this link
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Fills the element with id "version" on pages that expose the "Android" object
                // (InfoActivity); without JavaScript this does nothing.
                view.loadUrl("javascript:(function() { "
                        + "document.getElementById(\"version\").innerHTML = Android.getVersionString(); "
                        + "})()");
                super.onPageFinished(view, url);
            }
        });
    }
}
