package de.evrirel.rhmi.client.routing;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 *  This annotation must be used on every RequestHandler.
 *  It maps the state id to the handler the requests will be delegated to.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Handles {
    /**
     * @return state id the RequestHandler is handling
     */
    String value();
}
