package cn.evrirel.rhmi.cnsettings;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.evrirel.sdk.utility.injection.InjectionPreferenceActivity;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@link Binding} for members of {@link SettingActivity}.
 * 
 */
public final class SettingActivity$$InjectAdapter extends
		Binding<SettingActivity> implements MembersInjector<SettingActivity>,
		Provider<SettingActivity> {
	private Binding<SettingActivity.SettingFragment> settingFragment;
	private Binding<InjectionPreferenceActivity> supertype;

	/**
	 * Creates a new binding to {@link SettingActivity}, and its
	 * members.
	 */
	public SettingActivity$$InjectAdapter() {
		// false: each get() builds a new SettingActivity instead of reusing one.
		super(
				"cn.evrirel.rhmi.cnsettings.SettingActivity",
				"members/cn.evrirel.rhmi.cnsettings.SettingActivity", false,
				SettingActivity.class);
	}

	/**
	 * Requests the bindings for the @Inject fields of
	 * {@link SettingActivity} and for the members of its supertype.
	 * 
	 * @param linker
	 *            the linker to which Bindings should be requested
	 */
	@Override
	@SuppressWarnings("unchecked")
	public void attach(Linker linker) {
		// The key has no "members/" prefix, so a provided SettingFragment instance is injected
		// into the activity.
		settingFragment = (Binding<SettingActivity.SettingFragment>) linker
				.requestBinding(
						"cn.evrirel.rhmi.cnsettings.SettingActivity$SettingFragment",
						SettingActivity.class, getClass().getClassLoader());

		// mustHaveInjections is false and library is true, so the supertype may have nothing to
		// inject without failing linking.
		supertype = (Binding<InjectionPreferenceActivity>) linker
				.requestBinding(
						"members/de.evrirel.sdk.utility.injection.InjectionPreferenceActivity",
						SettingActivity.class, getClass().getClassLoader(),
						false, true);
	}

	/**
	 * Adds the dependencies for all @Inject fields and the supertype to the
	 * set {@code injectMembersBindings}.
	 * 
	 * @param getBindings
	 *            the set of bindings needed by {@link #get()}.
	 * @param injectMembersBindings
	 *            the set of dependencies for all @Inject fields.
	 */
	@Override
	public void getDependencies(Set<Binding<?>> getBindings,
			Set<Binding<?>> injectMembersBindings) {
		injectMembersBindings.add(settingFragment);
		injectMembersBindings.add(supertype);

	}

	/**
	 * Returns a fully injected instance of {@link SettingActivity}.
	 * 
	 * @return an injected instance of {@link SettingActivity}.
	 */
	@Override
	public SettingActivity get() {
		SettingActivity result = new SettingActivity();
		injectMembers(result);
		return result;
	}

	/**
	 * For each field of the {@code object}, sets the field using the
	 * corresponding and injected values.
	 */
	@Override
	public void injectMembers(SettingActivity object) {
		// The own field is set before the supertype's members. Both depend on attach() having run.
		object.settingFragment = settingFragment.get();

		supertype.injectMembers(object);
	}

}
