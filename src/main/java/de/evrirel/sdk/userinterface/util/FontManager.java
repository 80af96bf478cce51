package de.evrirel.sdk.userinterface.util;

import android.app.Application;
import android.graphics.Typeface;

import de.evrirel.sdk.utility.logger.L;

import java.lang.reflect.Field;

/**
 * This class can be used to set global fonts to be used by the SDK
 * 
 */
public class FontManager {

    /**
     * Both stay null until their setter has run, so getAudiBoldFont returns null before
     * setAudiBoldFont is called.
     */
    private static Typeface mAudiRegularFont;
    private static Typeface mAudiBoldFont;

    /**
     * Gets the Audi Bold font style.
     * 
     * @return the Audi Bold font style
     */
    public static Typeface getAudiBoldFont() {
        return mAudiBoldFont;
    }

    /**
     * Sets the Audi Regular font style globally.
     * 
     * @param pApplication
     *            the application
     * @param pAudiRegularFontFilename
     *            the Audi Regular font filename
     */
    public static void setAudiRegularFontGlobally(final Application pApplication, final String pAudiRegularFontFilename) {
        // Overwrites the platform's static Typeface.SANS_SERIF through reflection. Code that reads
        // SANS_SERIF afterwards in this process gets the loaded font.
        FontManager.setAudiRegularFont(pApplication, pAudiRegularFontFilename);

        if(mAudiRegularFont != null) {
            try {
                L.v("Setting sans serif Font");
                // Failures are only logged. The loaded font stays in mAudiRegularFont either way.
                final Field audiRegularTypeFaceField = Typeface.class.getDeclaredField("SANS_SERIF");
                audiRegularTypeFaceField.setAccessible(true);
                audiRegularTypeFaceField.set(null, mAudiRegularFont);
            } catch(NoSuchFieldException e) {
                L.e(e, "Static field for regular font to replace does not exist");
            } catch(IllegalAccessException e) {
                L.e(e, "Static field for regular font to replace can not be accessed");
            }
        }
    }

    /**
     * Sets the Audi Regular font.
     * 
     * @param pApplication
     *            the application
     * @param pAudiRegularFontFilename
     *            the regular font file name
     */
    private static void setAudiRegularFont(final Application pApplication, final String pAudiRegularFontFilename) {
        mAudiRegularFont = Typeface.createFromAsset(pApplication.getAssets(), pAudiRegularFontFilename);
    }

    /**
     * Sets the Audi Bold font.
     * 
     * @param pApplication
     *            the application
     * @param pAudiBoldFontFilename
     *            the bold font name
     */
    public static void setAudiBoldFont(final Application pApplication, final String pAudiBoldFontFilename) {
        mAudiBoldFont = Typeface.createFromAsset(pApplication.getAssets(), pAudiBoldFontFilename);
    }
}
