/*
 * Empty base class of the REST facades; it declares no members.
 */
package de.evrirel.backend.service;

public class SpringBackendFacade {
 
}
