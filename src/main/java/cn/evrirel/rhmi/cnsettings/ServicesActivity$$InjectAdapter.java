package cn.evrirel.rhmi.cnsettings;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.evrirel.sdk.utility.injection.InjectionPreferenceActivity;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@link Binding} for members of {@link ServicesActivity}.
 * 
 */
public final class ServicesActivity$$InjectAdapter extends
		Binding<ServicesActivity> implements MembersInjector<ServicesActivity>,
		Provider<ServicesActivity> {
	private Binding<ServicesActivity.ServicesFragment> servicesFragment;
	private Binding<InjectionPreferenceActivity> supertype;

	/**
	 * Creates a new binding to {@link ServicesActivity}, and its
	 * members.
	 */
	public ServicesActivity$$InjectAdapter() {
		// The first key provides instances and the second injects members. false means get()
		// builds a new instance each time instead of a singleton.
		super(
				"cn.evrirel.rhmi.cnsettings.ServicesActivity",
				"members/cn.evrirel.rhmi.cnsettings.ServicesActivity",
				false, ServicesActivity.class);
	}

	/**
	 * Requests the bindings for the @Inject fields of
	 * {@link ServicesActivity} and for the members of its supertype.
	 * 
	 * @param linker
	 *            the linker to which Bindings should be requested
	 */
	@Override
	@SuppressWarnings("unchecked")
	public void attach(Linker linker) {
		// The key has no "members/" prefix, so a fully provided ServicesFragment is requested, not
		// just member injection.
		servicesFragment = (Binding<ServicesActivity.ServicesFragment>) linker
				.requestBinding(
						"cn.evrirel.rhmi.cnsettings.ServicesActivity$ServicesFragment",
						ServicesActivity.class, getClass().getClassLoader());

		// mustHaveInjections is false and library is true, so linking still succeeds if the
		// supertype has nothing to inject.
		supertype = (Binding<InjectionPreferenceActivity>) linker
				.requestBinding(
						"members/de.evrirel.sdk.utility.injection.InjectionPreferenceActivity",
						ServicesActivity.class, getClass().getClassLoader(),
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
		injectMembersBindings.add(servicesFragment);
		injectMembersBindings.add(supertype);

	}

	/**
	 * Returns a fully injected instance of {@link ServicesActivity}.
	 * 
	 * @return an injected instance of {@link ServicesActivity}.
	 */
	@Override
	public ServicesActivity get() {
		ServicesActivity result = new ServicesActivity();
		// get() yields only injected activities. attach() must have run first, or the bindings are
		// still null.
		injectMembers(result);
		return result;
	}

	/**
	 * For each field of the {@code object}, sets the field using the
	 * corresponding and injected values.
	 */
	@Override
	public void injectMembers(ServicesActivity object) {
		// The own field is set first, then the supertype's members. Both use bindings filled in by
		// attach().
		object.servicesFragment = servicesFragment.get();

		supertype.injectMembers(object);
	}

}
