/*
 * Hosts the services preference screen. The activity sets up the action bar and places the
 * injected ServicesFragment as its content. The fragment builds three checkboxes that are stored
 * in the shared preference file named by SettingActivity. Each change posts a request to update
 * the application list through the EventManager. The fragment registers the activity context with
 * the EventManager while resumed and unregisters it on pause.
 */
package cn.evrirel.rhmi.cnsettings;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.MenuItem;

import de.evrirel.rhmi.client.RHMIApplicationManifest;
import de.evrirel.sdk.utility.event.EventManager;
import de.evrirel.sdk.utility.injection.InjectionPreferenceActivity;
import de.evrirel.sdk.utility.injection.InjectionPreferenceFragment;

import javax.inject.Inject;

public class ServicesActivity extends InjectionPreferenceActivity {

    @Inject
    ServicesFragment servicesFragment;

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBar bar = getActionBar();
        if (bar != null) {
            bar.setDisplayShowTitleEnabled(true);
            bar.setTitle(R.string.android_settings_services);
            bar.setDisplayShowHomeEnabled(true);
            bar.setDisplayHomeAsUpEnabled(true);
            bar.setIcon(R.drawable.cs_actionbar_icon_info);
            // setHomeAsUpIndicator exists only from API level 18, so older devices keep the
            // default up arrow.
            if (Build.VERSION.SDK_INT >= 18)
                bar.setHomeAsUpIndicator(R.drawable.cs_back);
        }

        // Uses servicesFragment right after super.onCreate, so the field must already have been
        // injected by then.
        getFragmentManager().beginTransaction()
                .replace(android.R.id.content, servicesFragment).commit();

    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's home/up button simply closes this screen, returning to whatever started
        // it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    public static class ServicesFragment extends InjectionPreferenceFragment {

        /**
         * Set in onAttach, which runs before onCreate. It is used to build the preferences and as
         * the object registered with the EventManager.
         */
        private Context context;

        @Inject
        public EventManager eventManager;

        @SuppressWarnings("deprecation")
        @Override
        public void onAttach(Activity activity) {
            super.onAttach(activity);
            this.context = activity;
        }

        @SuppressWarnings("deprecation")
        @Override
        public void onResume() {
            super.onResume();
            // Paired with the unregister call in onPause, so the context is registered only while
            // the fragment is resumed.
            eventManager.register(context);
        }

        @SuppressWarnings("deprecation")
        @Override
        public void onPause() {
            super.onPause();
            eventManager.unregister(context);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            PreferenceManager preferenceManager = getPreferenceManager();
            PreferenceScreen preferenceScreen = preferenceManager
                    .createPreferenceScreen(context);
            // The file name is set before any preference is added, so the checkboxes read and
            // write their values in the settings file shared with SettingActivity.
            preferenceManager.setSharedPreferencesName(SettingActivity.SHARED_PREFERENCE_NAME);

            final CheckBoxPreference checkBoxPreference_ir = new CheckBoxPreference(context);
            checkBoxPreference_ir.setKey(getString(R.string.key_ir));
            checkBoxPreference_ir.setTitle(R.string.android_settings_internet_radio_qingting);
            // The checkbox starts checked when its key has not yet been stored in the preference
            // file.
            checkBoxPreference_ir.setDefaultValue(true);
            checkBoxPreference_ir.setSummary(R.string.android_settings_internet_radio_summary);
            checkBoxPreference_ir.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    // setChecked stores the new value before the update event is posted, so
                    // anything that reacts to the event already sees the changed setting.
                    // Returning true accepts the change.
                    checkBoxPreference_ir.setChecked((Boolean) newValue);
                    eventManager.post(new RHMIApplicationManifest.RequestApplicationListUpdateEvent());
                    return true;
                }
            });

            final CheckBoxPreference checkBoxPreference_sptc = new CheckBoxPreference(context);
            checkBoxPreference_sptc.setKey(getString(R.string.key_sptc));
            checkBoxPreference_sptc.setTitle(R.string.android_settings_send_poi_to_car);
            checkBoxPreference_sptc.setDefaultValue(true);
            checkBoxPreference_sptc.setSummary(R.string.android_settings_send_poi_to_car_summary);
            checkBoxPreference_sptc.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    // Same pattern as the first checkbox: store the value first, then request an
                    // update of the application list.
                    checkBoxPreference_sptc.setChecked((Boolean) newValue);
                    eventManager.post(new RHMIApplicationManifest.RequestApplicationListUpdateEvent());
                    return true;
                }
            });

            final CheckBoxPreference checkBoxPreference_lsmn = new CheckBoxPreference(context);
            // The stored value uses the key from R.string.key_lmn.
            checkBoxPreference_lsmn.setKey(getString(R.string.key_lmn));
            checkBoxPreference_lsmn.setTitle(R.string.android_settings_last_mile_navigation);
            checkBoxPreference_lsmn.setDefaultValue(true);
            checkBoxPreference_lsmn.setSummary(R.string.android_settings_last_mile_navigation_summary);
            checkBoxPreference_lsmn.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    // Same order as the other checkboxes: the value is stored before the
                    // application list update is requested.
                    checkBoxPreference_lsmn.setChecked((Boolean) newValue);
                    eventManager.post(new RHMIApplicationManifest.RequestApplicationListUpdateEvent());
                    return true;
                }
            });

            // The order of the addPreference calls sets the order shown on screen, which differs
            // from the order the checkboxes are created in.
            preferenceScreen.addPreference(checkBoxPreference_sptc);
            preferenceScreen.addPreference(checkBoxPreference_lsmn);
            preferenceScreen.addPreference(checkBoxPreference_ir);
            setPreferenceScreen(preferenceScreen);
        }

    }
}
