package de.evrirel.rhmi.client.vehicle;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds information about the vehicle supplied by the car infopacket. It also parses this
 * infopacket.
 */
public class Vehicle implements Parcelable {

    private String rhmiVersion;
    private int xResolution;
    private int yResolution;
    private String locale;
    private String vin;
    private String revision;
    private String hmiBase;
    private String hmiLayout;

    /**
     * Private constructor allowing to create a vehicle object for a given info packet
     */
    private Vehicle() {
    }

    /**
     * Parses an infopacket containing vehicle information and constructs a new vehicle object.
     * @param infoPacket Info packet constains vehicle infos, i.e. resolution, revision, language
     * @return Vehicle with infos from info packet
     * @throws JSONException The packet is invalid/not a proper json string.
     */
    public static Vehicle fromInfoPacket(JSONObject infoPacket) throws JSONException {
        // rHMIVersion, xres, yres, vin, revision and lan are required, and getString/getInt throw
        // JSONException if any is missing. hmiBase and hmiLayout are optional and stay null when
        // absent.
        Vehicle vehicle = new Vehicle();
        vehicle.rhmiVersion = infoPacket.getString("rHMIVersion");
        vehicle.xResolution = infoPacket.getInt(VehicleData.RESOLUTION_X.getKey());
        vehicle.yResolution = infoPacket.getInt(VehicleData.RESOLUTION_Y.getKey());
        vehicle.vin = infoPacket.getString(VehicleData.VIN.getKey());

        // Read from "revision", which is not the "rev" key of VehicleData.HMI_REVISION.
        vehicle.revision = infoPacket.getString("revision");

        if (infoPacket.has("hmiBase")) {
            vehicle.hmiBase = infoPacket.getString("hmiBase");
        }
        if (infoPacket.has("hmiLayout")) {
            vehicle.hmiLayout = infoPacket.getString("hmiLayout");
        }

        String language = infoPacket.getString(VehicleData.LANGUAGE.getKey());
        // Only the first ";"-separated entry is kept, so "de_CH;en_GB" becomes "de_CH". A value
        // without ";" is kept whole. An empty value gives an empty locale, and translation lookup
        // cannot use that.
        vehicle.locale = language.split(";")[0];

        return vehicle;
    }

    /**
     * Returns the rHMI version encoded in this vehicle
     * @return Rhmi version.
     */
    public String getRHMIVersion() {
        return rhmiVersion;
    }

    /**
     * Returns the horizontal resolution of this vehicle.
     *
     * @return Horizontal resolution in pixels.
     */
    public int getResolutionX() {
        return xResolution;
    }

    /**
     * Returns the vertical resolution of this vehicle.
     *
     * @return Vertical resolution in pixels.
     */
    public int getResolutionY() {
        return yResolution;
    }

    /**
     * Returns the locale in this vehicle, i.e. "de_CH"
     *
     * @return Locale of this vehicle.
     */
    public String getLocale() {
        return locale;
    }

    /**
     * Returns the vehicle identification number.
     * @return Vin of this vehicle.
     */
    public String getVIN() {
        return vin;
    }

    /**
     * Returns the sw revision of this vehicle.
     * @return Revision of the head unit of this vehicle.
     */
    public String getRevision() {
        return revision;
    }

    /**
     * Returns the hmi base of this vehicle.
     * @return HMI_Base of this vehicle or null if not provided.
     */
    public String getHMIBase() {
        return hmiBase;
    }

    /**
     * Returns the hmi layout of this vehicle.
     * @return HMI_Layout of this vehicle or null if not provided.
     */
    public String getHMILayout() {
        return hmiLayout;
    }

    /**
     * Returns whether this vehicle is a MIB2 quattro vehicle (G11/12) or not.
     * @return True if the vehicle is a MIB2 quattro vehicle or false otherwise.
     */
    @Deprecated
    public boolean isG11() {
        // Both fields are optional in the info packet, so they are null-checked before the
        // case-sensitive comparisons.
        return hmiBase != null && hmiLayout != null && hmiBase.equals("MIB2Quattro") && hmiLayout.equals("high");
    }

    /**
     * Returns whether this vehicle is a MIB2 Q8 vehicle (G22) or not.
     * @return True if the vehicle is a MIB2 Q8 vehicle or false otherwise.
     */
    @Deprecated
    public boolean isG22() {
        return hmiBase != null && hmiLayout != null && hmiBase.equals("MIB2Evo") && hmiLayout.equals("high");
    }

    /**
     * Returns whether this vehicle is a MIB2 TT vehicle (G24) or not.
     * @return True if the vehicle is a MIB2 TT vehicle or false otherwise.
     */
    @Deprecated
    public boolean isG24() {
        return hmiBase != null && hmiLayout != null && hmiBase.equals("MIB2Evo") && hmiLayout.equals("highTT");
    }

    /**
     * Gets the string representation of this vehicle.
     *
     * @return "Vehicle[rhmi.version=[rhmi.version], x/y=[x]/[y], locale=[locale], vin=[vin], revision=[revision], hmiBase=[hmiBase], hmiLayout=[hmiLayout]]"
     */
    @Override
    public String toString() {
        return String.format(
                "Vehicle[rhmi.version=%s, x/y=%d/%d, locale=%s, " + "vin=%s, revision=%s, hmiBase=%s, hmiLayout=%s]",
                rhmiVersion, xResolution, yResolution, locale, vin, revision, hmiBase, hmiLayout);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags apply.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The write order must match the read order in CREATOR field for field; a new field has to
        // be added to both. writeString accepts null, so absent hmiBase and hmiLayout come back as
        // null.
        out.writeString(rhmiVersion);
        out.writeInt(xResolution);
        out.writeInt(yResolution);
        out.writeString(locale);
        out.writeString(vin);
        out.writeString(revision);
        out.writeString(hmiBase);
        out.writeString(hmiLayout);
    }

    /**
     * Rebuilds a Vehicle from the parcel without the info packet, using the private constructor.
     */
    public static final Parcelable.Creator<Vehicle> CREATOR = new Parcelable.Creator<Vehicle>() {
        public Vehicle createFromParcel(Parcel in) {
            Vehicle veh = new Vehicle();
            veh.rhmiVersion = in.readString();
            veh.xResolution = in.readInt();
            veh.yResolution = in.readInt();
            veh.locale = in.readString();
            veh.vin = in.readString();
            veh.revision = in.readString();
            veh.hmiBase = in.readString();
            veh.hmiLayout = in.readString();
            return veh;
        }

        public Vehicle[] newArray(int size) {
            return new Vehicle[size];
        }
    };
}
