/*
 * Fragment-capable base activity with the same fixed creation order as BaseActivity, with two
 * differences. The inflater factory and onPrepareActivity run inside the overridable
 * onBeforeActivityCreation, and the orientation is set before initViews. Event registration spans
 * onResume to onPause, while the visibility flag spans onStart to onStop.
 */
package de.evrirel.sdk.userinterface.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import de.evrirel.sdk.userinterface.config.IUserInterfaceConfig;
import de.evrirel.sdk.userinterface.widget.CustomViewFactory;
import de.evrirel.sdk.utility.event.EventManager;
import de.evrirel.sdk.utility.injection.DaggerHelper;

import javax.inject.Inject;

public abstract class BaseFragmentActivity extends FragmentActivity {

    private boolean mIsActivityVisible = false;

    @Inject
    protected EventManager mEventManager;

    @Inject
    protected IUserInterfaceConfig mAppConfiguration;

    @Override
    protected final void onCreate(Bundle pSavedInstanceState) {
        DaggerHelper.inject(this);
        // A subclass that overrides onBeforeActivityCreation without calling super skips both
        // CustomViewFactory and onPrepareActivity.
        onBeforeActivityCreation(pSavedInstanceState);
        super.onCreate(pSavedInstanceState);
        super.setContentView(getContentView());
        // The orientation is applied before initViews and the after-creation hook, unlike
        // BaseActivity, which sets it last.
        setRequestedOrientation(mAppConfiguration.getDefaultScreenOrientation());
        initViews();
        onAfterActivityCreation(pSavedInstanceState);
    }

    /**
     * @deprecated Use getContentView instead
     * @param pLayoutResID
     */
    @Deprecated
    @Override
    public final void setContentView(int pLayoutResID) {
        // do nothing here
    }

    protected abstract int getContentView();

    @Override
    protected void onStart() {
        super.onStart();
        mIsActivityVisible = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mEventManager.register(this);
    }

    @Override
    protected void onPause() {
        mEventManager.unregister(this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        mIsActivityVisible = false;
        super.onStop();
    }

    protected void onBeforeActivityCreation(Bundle pSavedInstanceState) {
        // The factory must be installed before super.setContentView in onCreate inflates the
        // layout, so that inflation goes through CustomViewFactory.
        getLayoutInflater().setFactory(new CustomViewFactory());
        onPrepareActivity(pSavedInstanceState);
    }

    @Deprecated
    protected void onPrepareActivity(Bundle pSavedInstanceState) {
    }

    protected void initViews() {
    }

    /**
     * The default forwards to the deprecated onActivityCreated so that subclasses which still
     * override it are called.
     */
    protected void onAfterActivityCreation(Bundle pSavedInstanceState) {
        onActivityCreated(pSavedInstanceState);
    }

    @Deprecated
    protected void onActivityCreated(Bundle pSavedInstanceState) {
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findViewByIdTyped(final int pId) {
        return (T) findViewById(pId);
    }

}
