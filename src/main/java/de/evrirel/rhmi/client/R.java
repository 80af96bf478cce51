package de.evrirel.rhmi.client;

/**
 * Client version of the R class in order to be able to reference string resources in the SDK
 */
public final class R {

    /**
     * String resources
     * 
     *
     */
    public static final class string {
        /* Google Play Services alert */
        public static final int amc_alert_install_latest_play_services_title = 2131361818;

        public static final int amc_alert_install_latest_play_services_button_cancel = 2131361815;

        public static final int amc_alert_install_latest_play_services_button_install = 2131361816;

        public static final int amc_alert_install_latest_play_services_message = 2131361817;
    }

    /**
     * XML resources
     * 
     *
     */
    public static final class xml {
        public static final int aal_license_apache_android_annotations = 2131034112;
        public static final int aal_license_apache_google_gson = 2131034113;
        public static final int aal_license_apache_guava = 2131034114;
        public static final int aal_license_apache_hockeyapp = 2131034115;
        public static final int aal_license_apache_libphonenumber = 2131034116;
        public static final int aal_license_apache_metadata_extractor = 2131034117;
        public static final int aal_license_apache_simple = 2131034118;
        public static final int aal_license_apache_spring = 2131034119;
        public static final int aal_license_apache_squareup_okhttp = 2131034120;
        public static final int aal_license_apache_squareup_otto = 2131034121;
        public static final int aal_license_apache_squareup_picasso = 2131034122;
        public static final int aal_license_bsd_dnsjava = 2131034123;
        public static final int aal_license_bsd_js305 = 2131034124;
        public static final int aal_license_cddl_cling = 2131034125;
    }
}
