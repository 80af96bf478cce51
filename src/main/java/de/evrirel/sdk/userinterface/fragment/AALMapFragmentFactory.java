package de.evrirel.sdk.userinterface.fragment;

/**
 * Base class of factories for AALMap fragment implementations.
 * 
 */
public abstract class AALMapFragmentFactory {

}
