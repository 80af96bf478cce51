/*
 * Base activity whose fixed onCreate injects dependencies, installs CustomViewFactory, inflates
 * the layout from getContentView and then calls the subclass hooks. It registers itself with the
 * event manager only while it is resumed.
 */
package de.evrirel.sdk.userinterface.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import de.evrirel.sdk.userinterface.config.IUserInterfaceConfig;
import de.evrirel.sdk.userinterface.widget.CustomViewFactory;
import de.evrirel.sdk.utility.event.EventManager;
import de.evrirel.sdk.utility.injection.DaggerHelper;

import javax.inject.Inject;

public abstract class BaseActivity extends Activity {
	private boolean mIsActivityVisible = false;

	@Inject
	protected EventManager mEventManager;
	
	@Inject
	protected IUserInterfaceConfig mAppConfiguration;

	@Override
	protected final void onCreate(Bundle pSavedInstanceState) {
	    // Injection comes first so onPrepareActivity and the later hooks can already use
	    // mEventManager and mAppConfiguration.
	    DaggerHelper.inject(this);
	    onPrepareActivity(pSavedInstanceState);

        // The inflater factory is set before the layout is inflated, so the views in
        // getContentView's layout are created through CustomViewFactory.
        getLayoutInflater().setFactory(new CustomViewFactory());
	    
	    super.onCreate(pSavedInstanceState);
	    // Calls the superclass directly because this class's own setContentView does nothing.
	    super.setContentView(getContentView());
	    
	    initViews();
	    onActivityCreated(pSavedInstanceState);
	    setRequestedOrientation(mAppConfiguration.getDefaultScreenOrientation());
	}

    @Deprecated
    @Override
    public final void setContentView(int pLayoutResID) {
        // do nothing here
    }
    
	protected abstract int getContentView();
	
	protected void onActivityCreated(Bundle pSavedInstanceState) {}
	
	@SuppressWarnings("unchecked")
	protected <T extends View> T findViewByIdTyped(final int pId) {
	    return (T) findViewById(pId);
	    
	}
	
	protected void onPrepareActivity(Bundle pSavedInstanceState) {}
	
	protected void initViews() {}
	
	 @Override
    protected void onPause() {
        // Unregisters before super.onPause, mirroring onResume, which registers after
        // super.onResume.
        mEventManager.unregister(this);
        mIsActivityVisible = false;
        super.onPause();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        mEventManager.register(this);
        mIsActivityVisible = true;
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
}
