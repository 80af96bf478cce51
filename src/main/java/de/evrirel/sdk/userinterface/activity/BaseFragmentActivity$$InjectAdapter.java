package de.evrirel.sdk.userinterface.activity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.evrirel.sdk.userinterface.config.IUserInterfaceConfig;
import de.evrirel.sdk.utility.event.EventManager;

import java.util.Set;

/**
 * A {@code Binding<BaseFragmentActivity>} implementation which satisfies Dagger's required injections for obtaining a
 * {@code BaseFragmentActivity} object.<br />
 */
public final class BaseFragmentActivity$$InjectAdapter extends Binding<BaseFragmentActivity> implements MembersInjector<BaseFragmentActivity> {

	
	/**
	 * Reference to the de.evrirel.sdk.utility.event.EventManager binding to inject
	 */
	private Binding<EventManager> mEventManager;
	
	/**
	 * Reference to the de.evrirel.sdk.userinterface.config.IUserInterfaceConfig binding to inject
	 */
	private Binding<IUserInterfaceConfig> mAppConfiguration;
		
	/**
	 * Initializes a new injection adapter for the {@code BaseFragmentActivity} class.
	 */
	public BaseFragmentActivity$$InjectAdapter() {
		// Members-only binding with a null provide key: it fills fields of an existing activity
		// and never constructs one.
		super(null, "members/de.evrirel.sdk.userinterface.activity.BaseFragmentActivity", NOT_SINGLETON, BaseFragmentActivity.class);
	}
	
	/**
	 * Links the required binding keys to actual bindings by requesting the Dagger linker.
	 * 
	 * @param pLinker the linker which will link the desired bindings to their keys
	 */
	@Override
	public void attach(Linker pLinker) {
		// Keys are fully qualified type names and must match the module bindings. No supertype
		// binding is requested, so only the two fields declared here are injected.
		mEventManager = (Binding<EventManager>) pLinker.requestBinding("de.evrirel.sdk.utility.event.EventManager", BaseFragmentActivity.class, getClass().getClassLoader());
		mAppConfiguration = (Binding<IUserInterfaceConfig>) pLinker.requestBinding("de.evrirel.sdk.userinterface.config.IUserInterfaceConfig", BaseFragmentActivity.class, getClass().getClassLoader());
	}

	/**
	 * Lists injectable dependencies of the {@code BaseFragmentActivity} class.
	 * 
	 * @param pGetBindings set of bindings required by get()
	 * @param pInjectMemberBindings set of bindings required by injectMembers()
	 */
	@Override 
	public void getDependencies(Set<Binding<?>> pGetBindings, Set<Binding<?>> pInjectMemberBindings) {
		// Listed as member-injection dependencies only. The subclass adapter pulls these in
		// through its supertype binding.
		pInjectMemberBindings.add(mEventManager);
		pInjectMemberBindings.add(mAppConfiguration);
	}

	/**
	 * Injects the class dependencies of an object using immediate field injection.
	 * 
	 * @param pObject the object whose dependencies to inject
	 */
	@Override
	public void injectMembers(BaseFragmentActivity pObject) {
		// Requires attach to have run first. This is also how BaseDetailViewActivity receives
		// these fields, through its supertype binding.
		pObject.mEventManager = mEventManager.get();
		pObject.mAppConfiguration = mAppConfiguration.get();
	}

}
