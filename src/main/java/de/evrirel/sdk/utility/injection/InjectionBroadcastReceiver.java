package de.evrirel.sdk.utility.injection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * This {@link BroadcastReceiver} base class simply simplifies injection by doing dependency injection for objects that
 * derive from it. Classes that want to derive from this override the method
 * {@link #handleReceive(Context, Intent)} instead of {@link #onReceive(Context, Intent)}, which they would have to
 * implement normally.
 * <p>
 * This simplifies a typical class a lot:
 *
 * <pre>
 * class ExampleBroadcastReceiver extends BroadcastReceiver {
 *     {@literal@}Inject
 *     private Object mInjected;
 * 
 *     {@literal@}Override
 *     public void onReceive(Context pContext, Intent pIntent) {
 *         DaggerHelper.inject(pContext, this);
 *         
 *     }
 * }
 * </pre>
 *
 * which will become this:
 *
 * <pre>
 * public class ExampleBroadcastReceiver extends InjectionBroadcastReceiver {
 *     {@literal@}Inject
 *     private Object mInjected;
 * 
 *     protected void handleReceive(Context pContext, Intent pIntent) {
 *         
 *     }
 * }
 * </pre>
 *
 */
public abstract class InjectionBroadcastReceiver extends BroadcastReceiver {
	/**
	 * Final so subclasses cannot skip injection. Fields are injected on every broadcast, before
	 * handleReceive runs.
	 */
	@Override
	public final void onReceive(Context pContext, Intent pIntent) {
		DaggerHelper.inject(pContext, this);

		handleReceive(pContext, pIntent);
	}

	/**
	 * The default does nothing; subclasses override this instead of onReceive.
	 */
	protected void handleReceive(Context pContext, Intent pIntent) { }
}
