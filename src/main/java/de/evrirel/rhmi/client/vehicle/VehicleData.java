/*
 * Names the keys of vehicle information packets, pairing each constant with the short JSON key
 * used in the packet. Vehicle.fromInfoPacket reads the language, resolution and VIN fields through
 * these keys, and getByKey maps a received key back to its constant.
 */
package de.evrirel.rhmi.client.vehicle;

/**
 * EventTypes for vehicle information events. See event packet documentation for more information.
 */
public enum VehicleData {
    ACTIVE_KEY("activeKey"), BELOW_SPEED_THRESHOLD("belowSpeedThreshold"),
    CURRENT_CITY("currentCity"), CURRENT_STREET("currentStreet"), DAY_MODE("day"),
    DESTINATION_DISTANCE("destDist"), DESTINATION_TIME("destTime"),
    DESTINATION_LATITUDE("destLat"), DESTINATION_LONGITUDE("destLon"),
    FINAL_DESTINATION_DISTANCE("finalDestDist"), FINAL_DESTINATION_LATITUDE("finalDestLat"),
    FINAL_DESTINATION_LONGITUDE("finalDestLon"), FINAL_DESTINATION_TIME("finalDestTime"),
    HEADING("heading"), HEIGHT("height"), LANGUAGE("lan"), CURRENT_LATITUDE("lat"),
    CURRENT_LONGITUDE("lon"), NAVIGATION_DEMO_MODE("navDemoMode"),
    NAVIGATION_GUIDANCE_ACTIVE("navGuidanceActive"), OEM("oem"), REMAINING_RANGE("range"),
    HMI_REVISION("rev"), UNIT_DISTANCE("unitDist"), UNIT_FUEL("unitFuel"),
    UNIT_PRESSURE("unitPress"), UNIT_TEMPERATURE("unitTemp"), UNIT_VELOCITY("unitVel"),
    UNIT_VOLUME("unitVolume"), VEHICLE_TYPE("vehicleType"), VELOCITY_ESP("velocity"),
    VELOCITY_GPS("velocityGPS"), VIN("vin"), RESOLUTION_X("xres"), RESOLUTION_Y("yres");

    private String key;

    VehicleData(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    /**
     * Scans all constants linearly and compares keys with equals, so "lan" yields LANGUAGE. An
     * unknown key or null yields null, which callers must check.
     */
    public static VehicleData getByKey(String key) {

        for (VehicleData vehicleData : VehicleData.values()) {
            if (vehicleData.getKey().equals(key)) {
                return vehicleData;
            }
        }

        return null;
    }
}
