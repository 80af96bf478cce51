/*
 * Lets the dependency-injection graph build and inject ImprintZipDownloadManager. attach asks the
 * linker for the Application binding, the IDynamicHelpConfig binding and the members binding of
 * ZipDownloadManager. get then calls the two-argument constructor with the first two and runs
 * member injection, and getDependencies reports the same three bindings to the graph. attach must
 * run before get or injectMembers, because both read the fields it fills.
 */
package de.evrirel.sdk.dynamichelp;

import android.app.Application;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.evrirel.sdk.dynamichelp.config.IDynamicHelpConfig;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binder} of {@code de.evrirel.sdk.dynamichelp.ImprintZipDownloadManager}.
 */
public final class ImprintZipDownloadManager$$InjectAdapter extends Binding<ImprintZipDownloadManager> implements MembersInjector<ImprintZipDownloadManager>, Provider<ImprintZipDownloadManager>
{

  private Binding<Application> contextBinding;

  private Binding<IDynamicHelpConfig> configBinding;

  private Binding<ZipDownloadManager> supertype;

  /**
   * Constructor for the ImprintZipDownloadManager$$InjectAdapter class.
   */
  public ImprintZipDownloadManager$$InjectAdapter()
  {
    // The first key is used to provide instances and the second to inject members; true marks the
    // binding as a singleton, matching the @Singleton annotation on the class.
    super("de.evrirel.sdk.dynamichelp.ImprintZipDownloadManager", "members/de.evrirel.sdk.dynamichelp.ImprintZipDownloadManager", true, ImprintZipDownloadManager.class);
  }

  /** {@inheritDoc} */
  @SuppressWarnings("unchecked")
  public void attach(Linker linker)
  {
    contextBinding = (Binding<Application>) linker.requestBinding("android.app.Application", ImprintZipDownloadManager.class, getClass().getClassLoader());
    configBinding = (Binding<IDynamicHelpConfig>) linker.requestBinding("de.evrirel.sdk.dynamichelp.config.IDynamicHelpConfig", ImprintZipDownloadManager.class, getClass().getClassLoader());
    supertype = (Binding<ZipDownloadManager>) linker.requestBinding("members/de.evrirel.sdk.dynamichelp.ZipDownloadManager", ImprintZipDownloadManager.class, getClass().getClassLoader(), false, true);
  }

  /** {@inheritDoc} */
  public ImprintZipDownloadManager get()
  {
    ImprintZipDownloadManager object = new ImprintZipDownloadManager(contextBinding.get(), configBinding.get());
    injectMembers(object);
    return object;
  }

  /** {@inheritDoc} */
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings)
  {
    getBindings.add(contextBinding);
    getBindings.add(configBinding);
    injectMembersBindings.add(supertype);
  }

  /** {@inheritDoc} */
  public void injectMembers(ImprintZipDownloadManager object)
  {
    // The subclass declares no injected fields of its own, so member injection is handed entirely
    // to the ZipDownloadManager members binding.
    supertype.injectMembers(object);
  }

}
