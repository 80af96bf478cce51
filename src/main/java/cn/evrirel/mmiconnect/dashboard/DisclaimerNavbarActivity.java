/*
 * Shows a disclaimer page in a WebView and records whether the user accepts it. initViews sets up
 * the action bar and wires the accept and decline buttons. onResume loads the page from the app
 * assets, under the folder that LanguageGetter returns. The WebViewClient replaces a failed load
 * with an inline error page and decides where tapped links go. Each button stores "true" or
 * "false" under the "acceptedDisclaimer" preference key, sets the matching activity result and
 * finishes, so a caller that started this activity for a result learns the choice.
 */
package cn.evrirel.mmiconnect.dashboard;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import cn.evrirel.rhmi.cnsettings.util.LanguageGetter;

import de.evrirel.sdk.userinterface.activity.BaseActivity;
import de.evrirel.sdk.utility.logger.L;

import javax.inject.Inject;

public class DisclaimerNavbarActivity extends BaseActivity {

	private WebView mWebView;

	Context mContext;

	@Inject
	SharedPreferences mSharedPreferences;
	
	/**
	 * commit() writes synchronously and returns success, so the outcome can be logged before
	 * finish(). The flag is stored as the string "true", not a boolean, so any reader must compare
	 * strings.
	 */
	View.OnClickListener confirmClicker = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			boolean result = mSharedPreferences.edit().putString("acceptedDisclaimer", "true").commit();
			L.d("changed 'acceptedDisclaimer' to TRUE was successfully = %b", result);
            setResult(Activity.RESULT_OK);
            finish();
		}
	};
	
	/**
	 * Declining is persisted as well: "false" is written and RESULT_CANCELED is returned, so
	 * "declined" can be told apart from "never asked" when the key is absent.
	 */
	View.OnClickListener cancelClicker = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			boolean result = mSharedPreferences.edit().putString("acceptedDisclaimer", "false").commit();
			L.d("changed 'acceptedDisclaimer' to FALSE was successfully = %b", result);
            setResult(Activity.RESULT_CANCELED);
            finish();
		}
	};

	@Override
	protected int getContentView() {
		return R.layout.disclaimer_activity;
	}

	@Override
	protected void initViews() 
	{
		mContext = getApplicationContext();
		super.initViews();

        // Overwrites the injected preferences with the default file of the application context, so
        // both listeners write there.
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        
		// Only the title and icon are shown; with home-as-up and the home button disabled, the
		// icon does not act as an Up control.
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setHomeButtonEnabled(false);
		actionBar.setTitle(R.string.android_db_disclaimer_navbar_label_title);
		
		mWebView = (WebView) findViewById(R.id.se_disclaimer_text);
		Button confirmButton = findViewByIdTyped(R.id.se_disclaimer_button_accept);
		// The listeners are fields, so they exist before this point and only need attaching here.
		confirmButton.setOnClickListener(confirmClicker);
		Button cancelButton = findViewByIdTyped(R.id.se_disclaimer_button_decline);
		cancelButton.setOnClickListener(cancelClicker);
	}

	@Override
	protected void onResume() {

		super.onResume();
		
		// load html document
		Uri uri = Uri.parse("file:///android_asset/" + LanguageGetter.getLanguageFolder() + "/disclaimer.html");
		String filePathUrl = uri.toString();
		L.d("Disclaimer path = %s", filePathUrl);

        mWebView.loadUrl(filePathUrl);
		mWebView.setWebViewClient(mWebViewClient);

	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) 
    {
    	boolean handled;
    	
        // The home branch either rebuilds the parent's back stack, when Up would leave this task,
        // or returns to the existing parent; either way the item counts as handled.
        switch (item.getItemId()) 
        {
            case android.R.id.home:
                // This ID represents the Home or Up button. Use NavUtils to
                // allow users to navigate up one level in the application
                // structure.
                Intent upIntent = NavUtils.getParentActivityIntent(this);
                if (NavUtils.shouldUpRecreateTask(this, upIntent)) {
                    TaskStackBuilder.create(this)
                            // Add all of this activity's parents to the back stack
                            .addNextIntentWithParentStack(upIntent)
                            // Navigate up to the closest parent
                            .startActivities();
                } else {
                    // This activity is part of the application's task, so simply
                    // navigate up to the hierarchical parent activity.
                    NavUtils.navigateUpTo(this, upIntent);
                }
                
                handled = true;
            	break;

            default:
            	// All other items go to the base class, which decides whether they are handled.
            	handled = super.onOptionsItemSelected(item); 
            	break;
        }
        
        return handled;
    }

	
	/**
	 * Covers two cases for the disclaimer page: load failures and taps on links.
	 */
	WebViewClient mWebViewClient = new WebViewClient() {
		
		@Override
		public void onReceivedError(WebView pWebView, int mErrorCode, String pDescription, String mFailingUrl)
		{	
			L.e("onReceivedError() Url = %s", mFailingUrl);			
			
			try
			{
				// Loading stops first so the error page replaces the partly loaded one; a failure
				// to stop is only logged.
				pWebView.stopLoading();
			}
			catch(Exception e)
			{
				L.d("WebView.stopLoading(): %s", e.getMessage());
			}
			
			// A fixed white-on-black English page with the heading "Error" and the text "Unable to
			// load", built inline so that it needs no asset.
			String content =  "<html>" + "<body bgcolor=\"#000000\" " + "text=\"#FFFFFF\" " + "link=\"#FFFFFF\" " + "vlink=\"#FFFFFF\" " + "alink=\"#FFFFFF\" " + "style=\"text-align:center\" " + "width=\"100%\">" + "<div>" + "<p align=\"center\"><b>" + "Error" + "</b></p>" + "Unable to load"
					+ "</div></body></html>";
			
			pWebView.loadData(content, "text/html", null);
			
			super.onReceivedError(pWebView, mErrorCode, pDescription, mFailingUrl);			
		}
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			L.e("shouldOverrideUrlLoading(): url = %s", url);

			try
			{
			// tel: links open the dialer with ACTION_DIAL and mailto: links open a mail app with
			// ACTION_SENDTO; http and https links load in this same WebView; any other scheme is
			// ignored.
			if(url.startsWith("tel:"))
			{
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
				startActivity(intent);
			}
			else if(url.startsWith("mailto:"))
			{
				Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
				startActivity(intent);
			}
			else if(url.startsWith("http:") || url.startsWith("https:"))
			{
				view.loadUrl(url);
			}
			}
			catch (ActivityNotFoundException e)
			{
				L.i("shouldOverrideUrlLoading(): no activity for url = %s", url);
			}

			// Returning true for every URL means the WebView never navigates on its own; each link
			// is handled or dropped by the branches above.
			return true;
		}
	};
}
