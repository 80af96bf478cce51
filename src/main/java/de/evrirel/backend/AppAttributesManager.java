package de.evrirel.backend;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Service Class that holds the app attributes.<br>
 * This Service is a singleton, so one instance is shared by the whole application.
 */
@Singleton
public class AppAttributesManager {
    /**
     * All attributes start non-null, so reads need no null check until something assigns null.
     */
    private String mAppName = "";
    private String mAppIdentifier = "";
    private String mVersionName = "";
    private String mVersionCode = "";
    private String mBrand = "audi";
    private String mCountry = "DE";

   @Inject
   public AppAttributesManager() {
   }
   


}
