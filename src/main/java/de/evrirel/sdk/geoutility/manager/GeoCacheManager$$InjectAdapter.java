/*
 * Dagger binding for GeoCacheManager: get() calls the empty constructor and then injects the
 * GeoCacheDao field. attach() resolves the DAO binding through the Linker and must run before
 * get(). getDependencies() lists it only as a member dependency, because construction needs
 * nothing.
 */
package de.evrirel.sdk.geoutility.manager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.evrirel.sdk.geoutility.dao.GeoCacheDao;

import java.util.Set;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class GeoCacheManager$$InjectAdapter extends Binding<GeoCacheManager> implements MembersInjector<GeoCacheManager>,
        Provider<GeoCacheManager> {
    private Binding<GeoCacheDao> mGeoCacheDao;

    public GeoCacheManager$$InjectAdapter() {
        // The true flag makes the graph keep one shared manager, in line with its @Singleton
        // annotation.
        super("de.evrirel.sdk.geoutility.manager.GeoCacheManager", "members/de.evrirel.sdk.geoutility.manager.GeoCacheManager", true,
                GeoCacheManager.class);
    }

    @Override
    public void attach(Linker pLinker) {
        mGeoCacheDao = (Binding<GeoCacheDao>) pLinker.requestBinding("de.evrirel.sdk.geoutility.dao.GeoCacheDao", GeoCacheManager.class, getClass()
                .getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> pGetBindings, Set<Binding<?>> pInjectMembersBindings) {
        pInjectMembersBindings.add(mGeoCacheDao);
    }

    @Override
    public GeoCacheManager get() {
        GeoCacheManager result = new GeoCacheManager();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(GeoCacheManager pObject) {
        pObject.mGeoCacheDao = mGeoCacheDao.get();
    }
}
