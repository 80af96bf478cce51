package cn.evrirel.mmiconnect.dashboard;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.evrirel.sdk.userinterface.fragment.BaseSupportFragment;
import de.evrirel.sdk.utility.event.EventManager;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding that provides {@code ModuleOverviewFragment} instances and
 * injects their members.
 */
public final class ModuleOverviewFragment$$InjectAdapter extends Binding<ModuleOverviewFragment> implements MembersInjector<ModuleOverviewFragment>, Provider<ModuleOverviewFragment> {
	private Binding<EventManager> mEventManager;
	private Binding<BaseSupportFragment> supertype;

	public ModuleOverviewFragment$$InjectAdapter() {
		super("cn.evrirel.mmiconnect.dashboard.ModuleOverviewFragment", "members/cn.evrirel.mmiconnect.dashboard.ModuleOverviewFragment", false, cn.evrirel.mmiconnect.dashboard.ModuleOverviewFragment.class);
	}

	/**
	 * Used internally to link bindings/providers together at run time
	 * according to their dependency graph.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public void attach(Linker linker) {
		mEventManager = (Binding<EventManager>) linker.requestBinding("de.evrirel.sdk.utility.event.EventManager", cn.evrirel.mmiconnect.dashboard.ModuleOverviewFragment.class, getClass().getClassLoader());
		supertype = (Binding<BaseSupportFragment>) linker.requestBinding("members/de.evrirel.sdk.userinterface.fragment.BaseSupportFragment", cn.evrirel.mmiconnect.dashboard.ModuleOverviewFragment.class, getClass().getClassLoader(), false, true);
	}

	/**
	 * Used internally obtain dependency information, such as for cyclical
	 * graph detection.
	 */
	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		injectMembersBindings.add(mEventManager);
		injectMembersBindings.add(supertype);
	}

	/**
	 * Returns the fully provisioned instance satisfying the contract for
	 * {@code Provider<ModuleOverviewFragment>}.
	 */
	@Override
	public ModuleOverviewFragment get() {
		ModuleOverviewFragment result = new ModuleOverviewFragment();
		injectMembers(result);
		return result;
	}

	/**
	 * Injects any {@link javax.inject.Inject @Inject} fields and methods in
	 * the provided instance.
	 */
	@Override
	public void injectMembers(ModuleOverviewFragment object) {
		object.mEventManager = mEventManager.get();
		supertype.injectMembers(object);
	}

}
