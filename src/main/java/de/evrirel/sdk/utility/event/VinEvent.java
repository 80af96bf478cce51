/*
 * Carries one string given at construction, which replaces the empty default.
 */
package de.evrirel.sdk.utility.event;

public class VinEvent {
	private String mVin = "";

	public VinEvent(String pVin) {
		mVin = pVin;
	}
}
