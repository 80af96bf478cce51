/*
 * Holds permission and permission-group name strings for the RemoteHMI service; RHMIConnection
 * repeats READ_VEHICLE_DATA as its own broadcast permission constant.
 */
package de.evrirel.rhmi.service;

/**
 * Container class for manifest permission definitions
 */
public final class Manifest {

	public static final class permission {
		public static final String READ_VEHICLE_DATA = "de.evrirel.rhmi.permission.READ_VEHICLE_DATA";
		public static final String RUN_APPLICATION = "de.evrirel.rhmi.permission.RUN_APPLICATION";
	}

	public static final class permission_group {
		public static final String car = "de.evrirel.rhmi.car";
	}
}
