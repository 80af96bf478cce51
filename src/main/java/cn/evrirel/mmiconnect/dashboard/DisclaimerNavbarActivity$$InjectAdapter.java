package cn.evrirel.mmiconnect.dashboard;

import android.content.SharedPreferences;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.evrirel.sdk.userinterface.activity.BaseActivity;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding that provides {@code DisclaimerNavbarActivity} instances and
 * injects their members.
 */
public final class DisclaimerNavbarActivity$$InjectAdapter extends Binding<DisclaimerNavbarActivity> implements MembersInjector<DisclaimerNavbarActivity>, Provider<DisclaimerNavbarActivity> {
	private Binding<SharedPreferences> mSharedPreferences;
	private Binding<BaseActivity> supertype;

	public DisclaimerNavbarActivity$$InjectAdapter() {
		super("cn.evrirel.mmiconnect.dashboard.DisclaimerNavbarActivity", "members/cn.evrirel.mmiconnect.dashboard.DisclaimerNavbarActivity", false, cn.evrirel.mmiconnect.dashboard.DisclaimerNavbarActivity.class);
	}

	/**
	 * Used internally to link bindings/providers together at run time
	 * according to their dependency graph.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public void attach(Linker linker) {
		mSharedPreferences = (Binding<SharedPreferences>) linker.requestBinding("android.content.SharedPreferences", cn.evrirel.mmiconnect.dashboard.DisclaimerNavbarActivity.class, getClass().getClassLoader());
		supertype = (Binding<BaseActivity>) linker.requestBinding("members/de.evrirel.sdk.userinterface.activity.BaseActivity", cn.evrirel.mmiconnect.dashboard.DisclaimerNavbarActivity.class, getClass().getClassLoader(), false, true);
	}

	/**
	 * Used internally obtain dependency information, such as for cyclical
	 * graph detection.
	 */
	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		injectMembersBindings.add(mSharedPreferences);
		injectMembersBindings.add(supertype);
	}

	/**
	 * Returns the fully provisioned instance satisfying the contract for
	 * {@code Provider<DisclaimerNavbarActivity>}.
	 */
	@Override
	public DisclaimerNavbarActivity get() {
		DisclaimerNavbarActivity result = new DisclaimerNavbarActivity();
		injectMembers(result);
		return result;
	}

	/**
	 * Injects any {@link javax.inject.Inject @Inject} fields and methods in
	 * the provided instance.
	 */
	@Override
	public void injectMembers(DisclaimerNavbarActivity object) {
		object.mSharedPreferences = mSharedPreferences.get();
		supertype.injectMembers(object);
	}

}
