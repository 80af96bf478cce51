package cn.evrirel.rhmi.cnsettings;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.evrirel.sdk.utility.event.EventManager;
import de.evrirel.sdk.utility.injection.InjectionPreferenceFragment;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@link Binding} for members of
 * {@link SettingActivity.SettingFragment}.
 * 
 */
public final class SettingActivity$SettingFragment$$InjectAdapter extends
		Binding<SettingActivity.SettingFragment> implements
		MembersInjector<SettingActivity.SettingFragment>,
		Provider<SettingActivity.SettingFragment> {
	private Binding<EventManager> eventManager;
	private Binding<InjectionPreferenceFragment> supertype;

	/**
	 * Creates a new binding to {@link SettingActivity.SettingFragment},
	 * and its members.
	 */
	public SettingActivity$SettingFragment$$InjectAdapter() {
		// The provide key and the "members/" key address the same class. false means no singleton.
		super(
				"cn.evrirel.rhmi.cnsettings.SettingActivity$SettingFragment",
				"members/cn.evrirel.rhmi.cnsettings.SettingActivity$SettingFragment",
				false, SettingActivity.SettingFragment.class);
	}

	/**
	 * Requests the bindings for the @Inject fields of
	 * {@link SettingActivity.SettingFragment} and for the members of its
	 * supertype.
	 * 
	 * @param linker
	 *            the linker to which Bindings should be requested
	 */
	@Override
	@SuppressWarnings("unchecked")
	public void attach(Linker linker) {
		// The EventManager binding is resolved by key and shared through the fragment's public
		// field.
		eventManager = (Binding<EventManager>) linker.requestBinding(
				"de.evrirel.sdk.utility.event.EventManager",
				SettingActivity.SettingFragment.class, getClass()
						.getClassLoader());

		// The supertype is linked as a library binding that is allowed to have no injections.
		supertype = (Binding<InjectionPreferenceFragment>) linker
				.requestBinding(
						"members/de.evrirel.sdk.utility.injection.InjectionPreferenceFragment",
						SettingActivity.SettingFragment.class, getClass()
								.getClassLoader(), false, true);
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
		// Both bindings must be listed so the linker resolves them before injection.
		injectMembersBindings.add(eventManager);
		injectMembersBindings.add(supertype);

	}

	/**
	 * Returns a fully injected instance of
	 * {@link SettingActivity.SettingFragment}.
	 * 
	 * @return an injected instance of {@link SettingActivity.SettingFragment}.
	 */
	@Override
	public SettingActivity.SettingFragment get() {
		// The no-arg constructor leaves context null until onAttach supplies the activity.
		SettingActivity.SettingFragment result = new SettingActivity.SettingFragment();
		injectMembers(result);
		return result;
	}

	/**
	 * For each field of the {@code object}, sets the field using the
	 * corresponding and injected values.
	 */
	@Override
	public void injectMembers(SettingActivity.SettingFragment object) {
		// Throws NullPointerException if attach() has not run, since the bindings are still unset.
		object.eventManager = eventManager.get();

		supertype.injectMembers(object);
	}

}
