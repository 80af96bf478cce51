package de.evrirel.sdk.utility.injection;

import android.content.Context;

/**
 * Central Dagger {@link #inject} method helper collection.
 * <p>
 * This reduces overhead for all the component classes with the provided helper.
 * <p>
 * To simply inject any object, do this:
 *
 * <pre>
 * DaggerHelper.inject(context, this);
 * </pre>
 * <p>
 * For obtaining objects from the object graph, use the get method:
 *
 * <pre>
 * mEventManager = DaggerHelper.get(context, EventManager.class);
 * </pre>
 *
 */
public class DaggerHelper {

	/**
	 * The application context must implement IApplicationWithDagger, otherwise the cast throws
	 * ClassCastException.
	 */
	public static void inject(Context pContext, Object pObject) {
		((IApplicationWithDagger) pContext.getApplicationContext()).getObjectGraph().inject(
				pObject);
	}

	/**
	 * Injects the context object itself, as the activity and service base classes do.
	 */
	public static void inject(Context pContext) {
		inject(pContext, pContext);
	}

	public static <T> T get(Context pContext, Class<T> pClass) {
		return ((IApplicationWithDagger) pContext.getApplicationContext()).getObjectGraph().get(
				pClass);
	}
}
