/*
 * Dagger binding that builds and member-injects MediaConnectionStateProducer. attach resolves two
 * EventManager bindings through the linker. getDependencies reports one as a constructor
 * dependency and the other as a members dependency. get passes the first to the constructor and
 * then assigns the second to the mEventManager field. attach must run before get or injectMembers,
 * because both bindings are null until it does.
 */
package de.evrirel.sdk.utility;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.evrirel.sdk.utility.event.EventManager;

import java.util.Set;

import javax.inject.Provider;

public final class MediaConnectionStateProducer$$InjectAdapter extends Binding<MediaConnectionStateProducer> implements MembersInjector<MediaConnectionStateProducer>, Provider<MediaConnectionStateProducer> {
  private Binding<EventManager> parameter_pEventManager;
  private Binding<EventManager> field_mEventManager;

  public MediaConnectionStateProducer$$InjectAdapter() {
    super("de.evrirel.sdk.utility.MediaConnectionStateProducer", "members/de.evrirel.sdk.utility.MediaConnectionStateProducer", true, MediaConnectionStateProducer.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    parameter_pEventManager = (Binding<EventManager>) linker.requestBinding("de.evrirel.sdk.utility.event.EventManager", MediaConnectionStateProducer.class, getClass().getClassLoader());
    field_mEventManager = (Binding<EventManager>) linker.requestBinding("de.evrirel.sdk.utility.event.EventManager", MediaConnectionStateProducer.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(parameter_pEventManager);
    injectMembersBindings.add(field_mEventManager);
  }

  @Override
  public MediaConnectionStateProducer get() {
    // The constructor runs before injectMembers, so mEventManager is still unset while the
    // constructor registers the new instance with the event manager.
    MediaConnectionStateProducer result = new MediaConnectionStateProducer(parameter_pEventManager.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(de.evrirel.sdk.utility.MediaConnectionStateProducer object) {
    object.mEventManager = field_mEventManager.get();
  }

}
