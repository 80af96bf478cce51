package cn.evrirel.rhmi.cnsettings;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.MenuItem;

import de.evrirel.sdk.utility.event.EventManager;
import de.evrirel.sdk.utility.injection.InjectionPreferenceActivity;
import de.evrirel.sdk.utility.injection.InjectionPreferenceFragment;

import javax.inject.Inject;

public class SettingActivity extends InjectionPreferenceActivity {

    /**
     * Name of the shared preference file, also used by ServicesActivity's fragment, so both
     * screens work on the same stored settings.
     */
    public static final String SHARED_PREFERENCE_NAME = "cn_settings";

    @Inject
    SettingFragment settingFragment;

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBar bar = getActionBar();
        if (bar != null) {
            bar.setDisplayShowTitleEnabled(true);
            bar.setTitle(R.string.android_settings_cn_settings_app_name);
            bar.setDisplayShowHomeEnabled(true);
            bar.setDisplayHomeAsUpEnabled(true);
            bar.setIcon(R.drawable.cs_actionbar_icon_info);
            // The custom back indicator needs API level 18; earlier versions keep the system
            // default.
            if (Build.VERSION.SDK_INT >= 18)
                bar.setHomeAsUpIndicator(R.drawable.cs_back);
        }

        // Relies on settingFragment having been injected during super.onCreate.
        getFragmentManager().beginTransaction()
                .replace(android.R.id.content, settingFragment).commit();

    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up/home finishes this activity instead of navigating to a declared parent.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    public static class SettingFragment extends InjectionPreferenceFragment {

        /**
         * Assigned in onAttach before onCreate runs. It serves as the Context for the preferences
         * and intents, and as the object registered with the EventManager.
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
            // Registration lasts only while the fragment is resumed and is undone in onPause.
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
            preferenceManager.setSharedPreferencesName(SHARED_PREFERENCE_NAME);

            Preference services = new Preference(context);
            services.setTitle(R.string.android_settings_services);
            // Each entry's intent carries its localized title as the action, so the action string
            // changes with the device language.
            services.setIntent(new Intent(context, ServicesActivity.class)
                    .setAction(getString(R.string.android_settings_services)));

            Preference imprint = new Preference(context);
            imprint.setTitle(R.string.android_settings_imprint);
            imprint.setIntent(new Intent(context, ImprintActivity.class)
                    .setAction(getString(R.string.android_settings_imprint)));

            Preference copy_right = new Preference(context);
            copy_right.setTitle(R.string.android_settings_copy_right);
            copy_right.setIntent(new Intent(context, CopyRightActivity.class)
                    .setAction(getString(R.string.android_settings_copy_right)));

            Preference info = new Preference(context);
            info.setTitle(R.string.android_settings_info);
            info.setIntent(new Intent(context, InfoActivity.class)
                    .setAction(getString(R.string.android_settings_info)));

            // The order of the addPreference calls sets the order in which the entries are shown.
            preferenceScreen.addPreference(services);
            preferenceScreen.addPreference(imprint);
            preferenceScreen.addPreference(copy_right);
            preferenceScreen.addPreference(info);

            setPreferenceScreen(preferenceScreen);
        }

    }
}
