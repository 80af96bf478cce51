/*
 * Facade whose AppAttributesManager reference is filled in by its Dagger injector after
 * construction.
 */
package de.evrirel.backend.service;

import de.evrirel.backend.AppAttributesManager;

import javax.inject.Inject;

public class PushNotificationServiceRestFacade extends SpringBackendFacade {

    @Inject
    protected AppAttributesManager mAppAttributesManager;
    
    
}
