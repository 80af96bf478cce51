/*
 * Supplies ModuleOverviewFragment2 instances and member injection to a Dagger 1 object graph.
 * attach must run before get or injectMembers, because it fills the supertype binding they both
 * delegate to. Injection is only what BaseSupportFragment's members binding does, since the
 * fragment contributes no injected fields of its own.
 */
package cn.evrirel.mmiconnect.dashboard;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.evrirel.sdk.userinterface.fragment.BaseSupportFragment;

import java.util.Set;

import javax.inject.Provider;

public final class ModuleOverviewFragment2$$InjectAdapter extends Binding<ModuleOverviewFragment2> implements Provider<ModuleOverviewFragment2>, MembersInjector<ModuleOverviewFragment2> {
  private Binding<BaseSupportFragment> supertype;

  public ModuleOverviewFragment2$$InjectAdapter() {
    // Arguments are the provide key, the members key, a non-singleton flag and the class that
    // requires the binding.
    super("cn.evrirel.mmiconnect.dashboard.ModuleOverviewFragment2", "members/cn.evrirel.mmiconnect.dashboard.ModuleOverviewFragment2", false, ModuleOverviewFragment2.class);
  }

  @Override
  public void attach(Linker linker) {
    supertype = (Binding<BaseSupportFragment>)linker.requestBinding("members/de.evrirel.sdk.userinterface.fragment.BaseSupportFragment", ModuleOverviewFragment2.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Listing the supertype as a members dependency lets the graph link and validate it together
    // with this binding.
    injectMembersBindings.add(supertype);
  }

  @Override
  public ModuleOverviewFragment2 get() {
    // Built with the no-argument constructor and then injected, so a provided fragment has its
    // supertype members set.
    ModuleOverviewFragment2 result = new ModuleOverviewFragment2();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ModuleOverviewFragment2 object) {
    supertype.injectMembers(object);
  }

}
