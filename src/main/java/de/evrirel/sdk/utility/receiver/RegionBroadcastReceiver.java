package de.evrirel.sdk.utility.receiver;

import android.content.Context;
import android.content.Intent;

import de.evrirel.sdk.utility.injection.InjectionBroadcastReceiver;
import de.evrirel.sdk.utility.logger.L;

import java.util.Locale;

import javax.inject.Inject;

/**
 * BroadcastReceiver which receives "Locale changed" broadcasts to detect the change of region
 * dependent on locale information.
 * If the region has been changed due to locale changes a new intent will be broadcasted.
 */
public class RegionBroadcastReceiver extends InjectionBroadcastReceiver {
    
    @Inject
    RegionManager mRegionManager;
    
    @Override
    protected void handleReceive(Context pContext, Intent pIntent) {
        String language = Locale.getDefault().getLanguage();
        String country = Locale.getDefault().getCountry();
        
        // Only the country decides the region. The language is logged but not used.
        String newRegion= mRegionManager.getRegionForLocale(country);
        L.d("System Locale has changed. Language = %s, Country = %s, Region = %s", language, country, newRegion);
        if(newRegion != mRegionManager.getCurrentRegion()) {
            onRegionChanged(newRegion);
        }
    }
    
    /**
     * Method should be called if region changed
     * @param pNewRegion the new region which was changed
     */
    void onRegionChanged(String pNewRegion) {
        String currentRegion = mRegionManager.getCurrentRegion();
        Boolean match = currentRegion.equals(pNewRegion);
        L.v("onRegionChanged(): CurrentRegion = %s, NewRegion = %s, Match = %b", currentRegion, pNewRegion, match);
        // equals is used here, so the preference write and the broadcast happen only when the
        // stored region really differs.
        if(!match) {
            // Store before broadcasting, because the broadcast reads the region back from
            // preferences for its extra.
            mRegionManager.setCurrentRegion(pNewRegion);
            mRegionManager.sendRegionChangedBroadcast();
        }
    }
}
