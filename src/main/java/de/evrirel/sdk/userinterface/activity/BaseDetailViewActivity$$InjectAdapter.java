package de.evrirel.sdk.userinterface.activity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.evrirel.sdk.userinterface.config.IUserInterfaceConfig;

import java.util.Set;

/**
 * A {@code Binding<BaseDetailViewActivity>} implementation which satisfies Dagger's required injections for obtaining a
 * {@code BaseDetailViewActivity} object.<br />
 */
public final class BaseDetailViewActivity$$InjectAdapter extends Binding<BaseDetailViewActivity> implements MembersInjector<BaseDetailViewActivity> {

	
	/**
	 * Reference to the {@code BaseFragmentActivity} supertype binding for injecting also dependencies declared in the
	 * superclass.
	 */
	private Binding<BaseFragmentActivity> supertype;
	
	/**
	 * Reference to the de.evrirel.sdk.userinterface.config.IUserInterfaceConfig binding to inject.
	 */
	private Binding<IUserInterfaceConfig> mAppConfiguration;
		
	/**
	 * Initializes a new injection adapter for the {@code BaseDetailViewActivity} class.
	 */
	public BaseDetailViewActivity$$InjectAdapter() {
		// Members-only binding with a null provide key: it fills fields of an existing activity
		// and never constructs one.
		super(null, "members/de.evrirel.sdk.userinterface.activity.BaseDetailViewActivity", NOT_SINGLETON, BaseDetailViewActivity.class);
	}
	
	/**
	 * Links the required binding keys to actual bindings by requesting the Dagger linker.
	 * 
	 * @param pLinker the linker which will link the desired bindings to their keys
	 */
	@Override
	public void attach(Linker pLinker) {
		// The key must match the fully qualified type name that the modules bind.
		mAppConfiguration = (Binding<IUserInterfaceConfig>) pLinker.requestBinding("de.evrirel.sdk.userinterface.config.IUserInterfaceConfig", BaseDetailViewActivity.class, getClass().getClassLoader());
		// The superclass adapter fills the fields declared in BaseFragmentActivity, including its
		// own mAppConfiguration, which this class's field hides.
		supertype = (Binding<BaseFragmentActivity>) pLinker.requestBinding("members/de.evrirel.sdk.userinterface.activity.BaseFragmentActivity", BaseDetailViewActivity.class, getClass().getClassLoader(), false, true);
	}

	/**
	 * Lists injectable dependencies of the {@code BaseDetailViewActivity} class.
	 * 
	 * @param pGetBindings set of bindings required by get()
	 * @param pInjectMemberBindings set of bindings required by injectMembers()
	 */
	@Override 
	public void getDependencies(Set<Binding<?>> pGetBindings, Set<Binding<?>> pInjectMemberBindings) {
		// Listing supertype makes the linker resolve the superclass bindings as well, so it must
		// stay alongside this class's own binding.
		pInjectMemberBindings.add(mAppConfiguration);
		pInjectMemberBindings.add(supertype);
	}

	/**
	 * Injects the class dependencies of an object using immediate field injection.
	 * 
	 * @param pObject the object whose dependencies to inject
	 */
	@Override
	public void injectMembers(BaseDetailViewActivity pObject) {
		pObject.mAppConfiguration = mAppConfiguration.get();
		// Runs after this class's field is set. The two mAppConfiguration fields are filled by
		// separate get() calls.
		supertype.injectMembers(pObject);
	}

}
