package de.evrirel.rhmi.service;

/**
 * Defines all the available OEMs for RemoteHMI
 */
public enum OEM {
	AUDI("audi"), PORSCHE("porsche");
	
	private String value;
	
	private OEM(String value) {
		this.value = value;
	}
	
	public String getValue() {
		return value;
	}
}
