package de.evrirel.sdk.userinterface.activity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.evrirel.sdk.userinterface.config.IUserInterfaceConfig;
import de.evrirel.sdk.utility.event.EventManager;

import java.util.Set;

/**
 * A {@code Binding<BaseActivity>} implementation which satisfies Dagger's required injections for obtaining a
 * {@code BaseActivity} object.<br />
 */
public final class BaseActivity$$InjectAdapter extends Binding<BaseActivity> implements MembersInjector<BaseActivity> {

	
	/**
	 * Reference to the de.evrirel.sdk.utility.event.EventManager binding to inject
	 */
	private Binding<EventManager> mEventManager;
	
	/**
	 * Reference to the de.evrirel.sdk.userinterface.config.IUserInterfaceConfig binding to inject
	 */
	private Binding<IUserInterfaceConfig> mAppConfiguration;
		
	/**
	 * Initializes a new injection adapter for the {@code BaseActivity} class.
	 */
	public BaseActivity$$InjectAdapter() {
		// The "members/" key with a null provide key marks a members-only binding. It fills fields
		// of an existing activity and never constructs one.
		super(null, "members/de.evrirel.sdk.userinterface.activity.BaseActivity", NOT_SINGLETON, BaseActivity.class);
	}
	
	/**
	 * Links the required binding keys to actual bindings by requesting the Dagger linker.
	 * 
	 * @param pLinker the linker which will link the desired bindings to their keys
	 */
	@Override
	public void attach(Linker pLinker) {
		// Keys are the fully qualified type names and must match what the modules provide. No
		// supertype binding is requested, so only the two fields declared in BaseActivity are
		// injected.
		mEventManager = (Binding<EventManager>) pLinker.requestBinding("de.evrirel.sdk.utility.event.EventManager", BaseActivity.class, getClass().getClassLoader());
		mAppConfiguration = (Binding<IUserInterfaceConfig>) pLinker.requestBinding("de.evrirel.sdk.userinterface.config.IUserInterfaceConfig", BaseActivity.class, getClass().getClassLoader());
	}

	/**
	 * Lists injectable dependencies of the {@code BaseActivity} class.
	 * 
	 * @param pGetBindings set of bindings required by get()
	 * @param pInjectMemberBindings set of bindings required by injectMembers()
	 */
	@Override 
	public void getDependencies(Set<Binding<?>> pGetBindings, Set<Binding<?>> pInjectMemberBindings) {
		// Both are listed as member-injection dependencies only, because get() is not used for
		// this binding.
		pInjectMemberBindings.add(mEventManager);
		pInjectMemberBindings.add(mAppConfiguration);
	}

	/**
	 * Injects the class dependencies of an object using immediate field injection.
	 * 
	 * @param pObject the object whose dependencies to inject
	 */
	@Override
	public void injectMembers(BaseActivity pObject) {
		// Relies on attach having linked both bindings first. Before that, these fields are null.
		pObject.mEventManager = mEventManager.get();
		pObject.mAppConfiguration = mAppConfiguration.get();
	}

}
