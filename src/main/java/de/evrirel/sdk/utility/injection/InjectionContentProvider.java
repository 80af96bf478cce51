package de.evrirel.sdk.utility.injection;

import android.content.ContentProvider;

/**
 * Base {@link ContentProvider} class for content providers that take part in dependency injection.
 *
 */
public abstract class InjectionContentProvider extends ContentProvider {
}
