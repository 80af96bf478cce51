package de.evrirel.sdk.utility;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Singleton class that retrieve (or generates if non-existing) a unique Id on each device (identified by UUID).
 */
public final class UniqueDeviceId {

	/** Variable that stores the uniqueId(UUID) */
	private static String uniqueId;

	/**
	 * Gets an Id that should be unique across devices and same on each device instance. Once created, the id won't change.<br>
     * <br>
	 * The returned id (or its generation) doesn't display the Android ID, IME, UDID, MAC or other hardware identifiers.
	 * <p/>
	 * The id is generation bases on UUID and will be stored in local Preference.
	 *
	 * @param context the context to use for retrieve & store the shared_preferences.
	 * @return the unique identification String to identify each device uniquely.
	 */
	public static synchronized String getId(Context context) {
		// The method is synchronized, so concurrent first callers cannot each generate a different
		// id.
		if (uniqueId != null) {
			return uniqueId;
		}
		// The stored value keeps the id across process restarts. Clearing app data or uninstalling
		// removes it, and a new id is generated.
		uniqueId = getIdFromPreference(context);
		if (uniqueId != null) {
			return uniqueId;
		}
		uniqueId = generateUniqueId();
		// The id is generated first and then persisted. commit() writes synchronously on the
		// calling thread.
		saveIdToPreference(context, uniqueId);
		return uniqueId;
	}

	/**
	 * @return device unique id which was retrieved from preference or null
	 */
	private static String getIdFromPreference(Context context) {
		SharedPreferences preferences = getPreferenceForId(context);
		// Renaming this key or the preference file orphans the stored id, and a new one replaces
		// it.
		String uniqueId = preferences.getString("unique_id", null);
		return uniqueId;
	}

	/**
	 * @return UUID converted into String
	 */
	private static String generateUniqueId() {
		// A random UUID string has the 36-character form 8-4-4-4-12 in hex digits.
		return UUID.randomUUID().toString();
	}

	/**
	 * Saves unique device Id to preference.
	 */
	private static void saveIdToPreference(Context context, String uniqueId) {
		SharedPreferences preferences = getPreferenceForId(context);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("unique_id", uniqueId);
		editor.commit();
	}

	/**
	 * {@link SharedPreferences} for the unique device Id.
	 */
	private static SharedPreferences getPreferenceForId(Context context) {
		return context.getSharedPreferences("unique_id", Context.MODE_PRIVATE);
	}
}
