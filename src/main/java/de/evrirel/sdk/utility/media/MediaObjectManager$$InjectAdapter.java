/*
 * Lets the dependency injector build and fill MediaObjectManager. attach looks up the bindings,
 * getDependencies reports them, and get calls the constructor and then injectMembers sets the
 * field. The true flag passed to the super constructor marks the binding as a singleton, which
 * matches the class's @Singleton.
 */
package de.evrirel.sdk.utility.media;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.evrirel.sdk.utility.event.EventManager;

import java.util.Set;

import javax.inject.Provider;

/**
 * A class for {@link MediaObjectManager} dependency injection.
 */
public final class MediaObjectManager$$InjectAdapter extends Binding<MediaObjectManager> implements Provider<MediaObjectManager>, MembersInjector<MediaObjectManager> {
  /**
   * Two separate bindings for the same EventManager key: this one feeds the constructor parameter
   * and the other one feeds the injected field.
   */
  private Binding<EventManager> pEventManagerBinding;
  private Binding<EventManager> mEventManagerBinding;

  public MediaObjectManager$$InjectAdapter() {
    super("de.evrirel.sdk.utility.media.MediaObjectManager", "members/de.evrirel.sdk.utility.media.MediaObjectManager", true, MediaObjectManager.class);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void attach(Linker linker) {
    pEventManagerBinding = (Binding<EventManager>) linker.requestBinding("de.evrirel.sdk.utility.event.EventManager", MediaObjectManager.class, getClass().getClassLoader());
    mEventManagerBinding = (Binding<EventManager>) linker.requestBinding("de.evrirel.sdk.utility.event.EventManager", MediaObjectManager.class, getClass().getClassLoader());
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // The constructor dependency goes into getBindings and the field dependency into
    // injectMembersBindings, matching how get and injectMembers use them.
    getBindings.add(pEventManagerBinding);
    injectMembersBindings.add(mEventManagerBinding);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public MediaObjectManager get() {
    MediaObjectManager result = new MediaObjectManager(pEventManagerBinding.get());
    injectMembers(result);
    return result;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void injectMembers(MediaObjectManager object) {
    object.mEventManager = mEventManagerBinding.get();
  }
}
