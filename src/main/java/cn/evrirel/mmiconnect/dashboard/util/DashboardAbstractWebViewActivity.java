/*
 * Base for full-screen web pages: onCreate builds a WebView with a custom client, sets a fixed
 * action bar title, loads the address from the subclass's getUrl and locks the screen to portrait.
 * The client sends phone, mail and web links to other apps instead of opening them inside the
 * view. It replaces a failed page with a small error page, and it fills a version element after
 * each load. The Up arrow closes the activity.
 */
package cn.evrirel.mmiconnect.dashboard.util;

import android.app.ActionBar;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.evrirel.mmiconnect.dashboard.R;

import de.evrirel.sdk.utility.logger.L;

public abstract class DashboardAbstractWebViewActivity extends Activity
{

   /**
    * Set by onCreateWebView and used by every later step of onCreate, so an override of
    * onCreateWebView must assign it.
    */
   protected WebView mWebView;

   @Override
   public void onCreate(Bundle pSavedInstanceState)
   {
      super.onCreate(pSavedInstanceState);
      L.i("(Dashboard)onCreate()");



      // Must run before the loadUrl and setContentView calls below, which both use mWebView.
      onCreateWebView();

      ActionBar actionBar = getActionBar();
      
      String title = "隐私协议";

      assert actionBar != null;
      actionBar.setDisplayShowTitleEnabled(true);
      actionBar.setTitle(title);
      actionBar.setDisplayShowHomeEnabled(true);
      actionBar.setDisplayHomeAsUpEnabled(true);

      mWebView.loadUrl(getUrl());
      setContentView(mWebView);
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item)
   {
      boolean consumed;
      int itemId = item.getItemId();
      // The Up arrow only finishes this activity, so the user returns to whatever screen started
      // it.
      if (itemId == android.R.id.home)
      {
         finish();
         consumed = true;
      }
      else
      {
         consumed = super.onOptionsItemSelected(item);
      }

      return consumed;
   }

   protected void onCreateWebView()
   {
      L.i("(Dashboard)onCreateWebView()");

      mWebView = new WebView(this);
      mWebView.setBackgroundColor(this.getResources().getColor(R.color.audi_Black));

      WebViewClient webViewClient = new WebViewClient()
      {
         @Override
         public void onReceivedError(WebView pWebView, int pErrorCode, String pDescription, String pFailingUrl)
         {
            L.i("(Dashboard)onReceivedError(pWebView=%s,pErrorCode=%s,pDescription=%s,pFailingUrl=%s,)", pWebView, pErrorCode, pDescription, pFailingUrl);

            // Any exception from stopLoading is ignored, so the error page below is still shown.
            try
            {
               pWebView.stopLoading();
            }
            catch (Exception e)
            {

            }

            final String pErrorHtml = "<html><body bgcolor=\"#000000\" text=\"#FFFFFF\" link=\"#FFFFFF\" vlink=\"#FFFFFF\" alink=\"#FFFFFF\" style=\"text-align:center\" width=\"100%\"><div><p align=\"center\"><b>Error</b></p>Unable to load</div></body></html>";
            // Replaces the failed content with an inline white-on-black page that reads Unable to
            // load.
            pWebView.loadData(pErrorHtml, "text/html", null);

            super.onReceivedError(pWebView, pErrorCode, pDescription, pFailingUrl);
         }

         // Returns true for every URL, so the WebView never follows a link itself. Dial, mail and
         // http or https links are handed to another app, and any other scheme is dropped.
         public boolean shouldOverrideUrlLoading(WebView view, String url)
         {
            L.i("(Dashboard)shouldOverrideUrlLoading(WebView=%s,url=%s)", view, url);
            try
            {
            if (url.startsWith("tel:"))
            {
               Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
               startActivity(i);
            }
            else if (url.startsWith("mailto:"))
            {
               Intent i = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
               startActivity(i);
            }
            else if (url.startsWith("http:") || url.startsWith("https:"))
            {
               Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
               startActivity(i);
            }
            }
            catch (ActivityNotFoundException e)
            {
               // If no installed app can handle the intent, the failure is logged and the page
               // stays as it is.
               L.i("(Dashboard)shouldOverrideUrlLoading no activity for url=%s", url);
            }
            return true;
         }

         public void onPageFinished(WebView view, String url)
         {
            L.i("(Dashboard)onPageFinished(WebView=%s,url=%s)", view, url);
            // After each page load, runs a script that sets the element with id version to the
            // result of Android.getVersionString() in the page.
            view.loadUrl("javascript:(function() { " +
                  "document.getElementById(\"version\").innerHTML = Android.getVersionString(); " +
                  "})()");

            super.onPageFinished(view, url);
         }
      };

      mWebView.setWebViewClient(webViewClient);
   }

   /**
    * The address loaded once in onCreate; each subclass supplies it.
    */
   protected abstract String getUrl();

   @Override
   protected void onResume()
   {
      super.onResume();
   }

   @Override
   protected void onPause()
   {

      super.onPause();
   }

}
