package de.evrirel.sdk.utility.receiver;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import de.evrirel.sdk.utility.logger.L;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class RegionManager {
    private Context mContext; 
    private SharedPreferences mSharedPreferences;
    
    @Inject
    public RegionManager(Application pContext) {
        // A null Application leaves context and preferences null. The other methods use them and
        // then throw NullPointerException.
        if(pContext != null) {
            mContext = pContext.getApplicationContext();
            mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        }
    }
    /**
     * Reads the current region from shared preferences.
     * @return the current region. If region never saved default value 'not-set' will be returned. 
     */
    public String getCurrentRegion() {
        L.v("getCurrentRegion() = %s", mSharedPreferences.getString("CURRENT_REGION", "not-set"));
        // "not-set" is returned until a region is first stored, so the first detected region
        // always differs from it.
        return mSharedPreferences.getString("CURRENT_REGION", "not-set");
    }   
    
    /**
     * Saves the passed region into shared preferences.
     * @param pCurrentRegion the region to save
     */
    public void setCurrentRegion(String pCurrentRegion) {
        L.d("setCurrentRegion() = %s", pCurrentRegion);
        // Only "NAR" and "EU" are stored. Any other value is ignored and the previous region
        // stays. commit() writes synchronously, so the value can be read back at once.
        if(pCurrentRegion.equals("NAR")){
            mSharedPreferences.edit().putString("CURRENT_REGION", "NAR").commit();
        }
        else if (pCurrentRegion.equals("EU")){
            mSharedPreferences.edit().putString("CURRENT_REGION", "EU").commit();
        }
    }
    
    /**
     * Detects the region for the passed locale.
     * Currently supported regions are: NAR and EU
     * @param pLocale the locale used for region detection
     * @return the currently detected region. At the moment it could be "NAR" or "EU".
     */
    public String getRegionForLocale(String pLocale) {
        // Exact, case-sensitive match on the country code. Only "US" maps to NAR; every other
        // country, for example "CA", maps to EU.
        return pLocale.equals("US") ? "NAR" : "EU";
    }
    
    /**
     * Signalizes apps that the detected region has changed of the device. 
     * Should be called if region changed after detection.
     */
    public void sendRegionChangedBroadcast() {
        L.d("sendRegionChangedBroadcast()");
        Intent intent = new Intent("de.evrirel.sdk.utility.intent.action.RegionChangedIntent");
        // The extra is read back from preferences, so setCurrentRegion must run before this.
        intent.putExtra("de.evrirel.sdk.utility.intent.extra.NewRegion", this.getCurrentRegion());
        mContext.sendBroadcast(intent);
    } 
}
