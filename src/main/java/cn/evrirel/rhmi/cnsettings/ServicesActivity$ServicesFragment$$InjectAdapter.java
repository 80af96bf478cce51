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
 * {@link ServicesActivity.ServicesFragment}.
 * 
 */
public final class ServicesActivity$ServicesFragment$$InjectAdapter extends
		Binding<ServicesActivity.ServicesFragment> implements
		MembersInjector<ServicesActivity.ServicesFragment>,
		Provider<ServicesActivity.ServicesFragment> {
	private Binding<EventManager> eventManager;
	private Binding<InjectionPreferenceFragment> supertype;

	/**
	 * Creates a new binding to {@link ServicesActivity.ServicesFragment},
	 * and its members.
	 */
	public ServicesActivity$ServicesFragment$$InjectAdapter() {
		// false: every get() builds a new fragment rather than sharing one.
		super(
				"cn.evrirel.rhmi.cnsettings.ServicesActivity$ServicesFragment",
				"members/cn.evrirel.rhmi.cnsettings.ServicesActivity$ServicesFragment",
				false, ServicesActivity.ServicesFragment.class);
	}

	/**
	 * Requests the bindings for the @Inject fields of
	 * {@link ServicesActivity.ServicesFragment} and for the members of its
	 * supertype.
	 * 
	 * @param linker
	 *            the linker to which Bindings should be requested
	 */
	@Override
	@SuppressWarnings("unchecked")
	public void attach(Linker linker) {
		// EventManager is requested by its provided key, and the resulting instance is stored in
		// the fragment's public field.
		eventManager = (Binding<EventManager>) linker.requestBinding(
				"de.evrirel.sdk.utility.event.EventManager",
				ServicesActivity.ServicesFragment.class, getClass()
						.getClassLoader());

		// The supertype is linked as a library binding that need not have injections of its own.
		supertype = (Binding<InjectionPreferenceFragment>) linker
				.requestBinding(
						"members/de.evrirel.sdk.utility.injection.InjectionPreferenceFragment",
						ServicesActivity.ServicesFragment.class, getClass()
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
		// Both bindings must be listed here so the linker resolves them before injectMembers is
		// called.
		injectMembersBindings.add(eventManager);
		injectMembersBindings.add(supertype);

	}

	/**
	 * Returns a fully injected instance of
	 * {@link ServicesActivity.ServicesFragment}.
	 * 
	 * @return an injected instance of {@link ServicesActivity.ServicesFragment}.
	 */
	@Override
	public ServicesActivity.ServicesFragment get() {
		// The fragment is built with its no-arg constructor. Its context stays null until onAttach
		// runs.
		ServicesActivity.ServicesFragment result = new ServicesActivity.ServicesFragment();
		injectMembers(result);
		return result;
	}

	/**
	 * For each field of the {@code object}, sets the field using the
	 * corresponding and injected values.
	 */
	@Override
	public void injectMembers(ServicesActivity.ServicesFragment object) {
		// Fails with NullPointerException if attach() has not linked the bindings yet.
		object.eventManager = eventManager.get();

		supertype.injectMembers(object);
	}

}
