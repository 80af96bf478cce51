package de.evrirel.rhmi.client;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import de.evrirel.rhmi.client.translation.Translator;
import de.evrirel.rhmi.client.translation.TranslatorBuilder;
import de.evrirel.rhmi.client.util.Hash;
import de.evrirel.rhmi.client.util.IOUtils;
import de.evrirel.rhmi.client.vehicle.Vehicle;
import de.evrirel.sdk.utility.event.EventManager;
import de.evrirel.sdk.utility.injection.DaggerHelper;

import java.io.IOException;
import java.io.InputStream;

/**
 * Manifest information about an {@link RHMIApplication}. These instances will be transmitted to the RHMI service in order to make the app available to the user.
 * <p>
 * An instance of this class does NOT represent the {@link RHMIApplication} itself.
 *
 */
public class RHMIApplicationManifest implements Parcelable {
    /**
     * Application state Active.
     */
    public static final String STATE_ACTIVE = "ACTIVE";

    /**
     * Application state Hidden.
     */
    public static final String STATE_HIDDEN = "HIDDEN";

    /**
     * Application state Offered.
     */
    public static final String STATE_OFFERED = "OFFERED";

    /**
     * Posts a {@link RequestApplicationListUpdateEvent} so that the list of application manifests gets updated
     *
     * @param context Android context
     */
    public static void requestManifestUpdate(Context context) {
        // This only posts the event. Rebuilding the manifest list is left to whoever handles
        // RequestApplicationListUpdateEvent.
        EventManager eventManager = DaggerHelper.get(context, EventManager.class);
        eventManager.post(new RequestApplicationListUpdateEvent());
    }

    private String packageName;

    private String className;
    private String label;
    private int iconResource;
    
    private String signature;
    private String signatureVersion;
    
    private String entryPoint;

    private String checksum;
    private String scxml;

    private String state;
    
    private String drawers;
    private String miniApps;

    /**
     * Holds two String entries per ListIcon, under getPathKey() and getChecksumKey(). It starts
     * empty, so hasListIcons() is false until setListIcon is called.
     */
    private Bundle listIcons = new Bundle();

    /**
     * Instances come only from Builder or CREATOR.
     */
    private RHMIApplicationManifest() {
        // not to be instantiated explicitly
    }

    /**
     * Package name of this application
     * 
     * @return Package name
     */
    public String getPackageName() {
        return packageName;
    }

    /**
     * Class name of this application
     * 
     * @return Class name
     */
    public String getClassName() {
        return className;
    }

    /**
     * Returns the application label
     * 
     * @return Application label
     */
    public String getLabel() {
        return label;
    }

    /**
     * Returns the id of the application's icon resource
     * 
     * @return Icon resource
     */
    public int getIconResource() {
        return iconResource;
    }

    /**
     * Returns the application's signature
     * 
     * @return Signature
     */
    public String getSignature() {
        return signature;
    }

    /**
     * Returns the application's SCXML
     * 
     * @return SCXML
     */
    public String getSCXML() {
        return scxml;
    }

    /**
     * Returns the signature's version.
     * 
     * @return Signature version
     */
    public String getSignatureVersion() {
        return signatureVersion;
    }
    
    public String getEntryPoint() {
    	return entryPoint;
    }
    
    public boolean hasEntryPoint() {
    	// The optional fields entry point, drawers and mini apps stay null unless set, and the
    	// has* methods test exactly that.
    	return (entryPoint != null);
    }
    
    public String getState() {
        return state;
    }

    public String getChecksum() {
        return checksum;
    }
    
    public boolean hasDrawers() {
        return (drawers != null);
    }
    
    public String getDrawers() {
        return drawers;
    }
    
    public boolean hasMiniApps() {
        return (miniApps != null);
    }
    
    public String getMiniApps() {
        return miniApps;
    }

    public boolean hasListIcons() {
        return !listIcons.isEmpty();
    }

    public boolean hasListIcon(ListIcon pListIcon) {
        // Both keys must be present. setListIcon always writes them as a pair.
        return listIcons.containsKey(pListIcon.getChecksumKey()) && listIcons.containsKey(pListIcon.getPathKey());
    }

    public String getListIconChecksum(ListIcon pListIcon) {
        return listIcons.getString(pListIcon.getChecksumKey());
    }

    public String getListIconPath(ListIcon pListIcon) {
        return listIcons.getString(pListIcon.getPathKey());
    }

    /**
     * Builder for an {@link RHMIApplicationManifest}
     *
     */
    public static class Builder {
        private RHMIApplicationManifest manifest;
        
        private Context context;
        private Vehicle vehicle;
        
        private Uri scxmlFilePath;
        private Uri translationDirectory;
        private Uri drawersFilePath;
        private Uri miniAppsFilePath;

        /**
         * Creates a new Builder
         * 
         * @param context Android context
         * @param vehicle Vehicle information
         */
        public Builder(Context context, Vehicle vehicle) {
            // The package name comes from the builder's context, and the state defaults to
            // STATE_ACTIVE until setState is called.
            manifest = new RHMIApplicationManifest();
            
            this.context = context;
            this.vehicle = vehicle;

            manifest.packageName = context.getPackageName();
            manifest.state = STATE_ACTIVE;
        }

        /**
         * Sets the application's main class.
         * 
         * @param application Main class
         */
        public <T extends RHMIApplication> Builder setApplication(Class<T> application) {
            manifest.className = application.getName();
            return this;
        }

        /**
         * Sets the label in the application list.
         * 
         * @param label Label
         */
        public Builder setLabel(String label) {
            manifest.label = label;
            return this;
        }

        /**
         * Sets the label in the application list from a local string-resource.
         * 
         * @param resourceId Label
         */
        public Builder setLabel(int resourceId) {
            // The resource is resolved right away with the builder's context, so the label is
            // stored as a string.
            manifest.label = context.getString(resourceId);
            return this;
        }

        /**
         * Sets the icon in the application list.
         * 
         * @param iconResource Icon
         */
        public Builder setIconResource(int iconResource) {
            manifest.iconResource = iconResource;
            return this;
        }

        /**
         * Sets a special icon for list view. A leading slash is added to the path if missing.
         * 
         * @param pListIcon List icon
         * @param pChecksum Checksum
         * @param pAssetPath Path of the icon
         */
        public void setListIcon(ListIcon pListIcon, String pChecksum, String pAssetPath) {
            // For example, "icons/a.png" is stored as "/icons/a.png". emitXML places the path
            // directly after the package name, so this slash is what separates them.
            if (!pAssetPath.startsWith("/")) {
                pAssetPath = "/" + pAssetPath;
            }
            manifest.listIcons.putString(pListIcon.getPathKey(), pAssetPath);
            manifest.listIcons.putString(pListIcon.getChecksumKey(), pChecksum);
        }

        /**
         * Sets the signature of this app and its respective version.
         * 
         * @param signatureVersion The version of the signature
         * @param signature Signature
         */
        public Builder setSignature(String signatureVersion, String signature) {
            manifest.signatureVersion = signatureVersion;
            manifest.signature = signature;
            return this;
        }

        /**
         * Sets the SCXML file.
         * 
         * @param filePath The file to be used
         */
        public void setSCXML(Uri filePath) {
            scxmlFilePath = filePath;
        }

        /**
         * Sets the translation directory used to translate the SCXML, Drawers and MiniApps files.
         *
         * @param translationDirectory Directory
         */
        public void setTranslationDirectory(Uri translationDirectory) {
            this.translationDirectory = translationDirectory;
        }

        /**
         * Sets the Drawers file.
         * 
         * @param filePath The file to be used
         */
        public void setDrawers(Uri filePath) {
            drawersFilePath = filePath;
        }
        
        /**
         * Sets the MiniApps file.
         * 
         * @param filePath The file to be used
         */
        public void setMiniApps(Uri filePath) {
            miniAppsFilePath = filePath;
        }

        /**
         * The name of the entry point for this application.
         * 
         * @param pEntryPoint Entry point
         */
        public void setEntryPoint(String pEntryPoint) {
            manifest.entryPoint = pEntryPoint;
        }
        
        /**
         * The state of the application, for example {@link RHMIApplicationManifest#STATE_ACTIVE} or {@link RHMIApplicationManifest#STATE_OFFERED}, or {@link RHMIApplicationManifest#STATE_HIDDEN}
         * 
         * @param state The new state
         */
        public void setState(String state) {
            manifest.state = state;
        }

        /**
         * Builds the {@link RHMIApplicationManifest}.
         * 
         * @return Manifest
         * @throws IOException Could not read additional resource files
         */
        public RHMIApplicationManifest build() throws IOException {
            // Only the label, icon, signature and class are required. An icon id of 0 counts as
            // "no icon"; the signature version, entry point and state are not checked.
            if (manifest.label == null) {
                throw new IllegalStateException("Manifest needs a label");
            }
            if (manifest.iconResource == 0) {
                throw new IllegalStateException("Manifest needs an icon");
            }
            if (manifest.signature == null) {
                throw new IllegalStateException("Manifest needs a signature");
            }
            if (manifest.className == null) {
                throw new IllegalStateException("Manifest needs a RHMI application class");
            }
            
            if (translationDirectory != null) {
                Translator translator = new TranslatorBuilder(context).setTranslationDirectory(translationDirectory).setVehicle(vehicle).build();
                
                // With a translation directory, SCXML, drawers and mini apps all go through the
                // same translator, built for this vehicle.
                String scxmlContent = translator.translateFileContent(context, scxmlFilePath);
                
                manifest.scxml = scxmlContent;
                // The checksum covers only the final SCXML text, after translation. Drawers and
                // mini apps do not affect it.
                manifest.checksum = Hash.sha1(scxmlContent);
                
                if (drawersFilePath != null) {
                    manifest.drawers = translator.translateFileContent(context, drawersFilePath);
                }
                
                if (miniAppsFilePath != null) {
                    manifest.miniApps = translator.translateFileContent(context, miniAppsFilePath);
                }
            } else {
                String scxmlContent = readUri(scxmlFilePath);
                
                manifest.scxml = scxmlContent;
                manifest.checksum = Hash.sha1(scxmlContent);
                
                if (drawersFilePath != null) {
                    manifest.drawers = readUri(drawersFilePath);
                }
                
                if (miniAppsFilePath != null) {
                    manifest.miniApps = readUri(miniAppsFilePath);
                }
            }

            
            return manifest;
        }

        private String readUri(Uri uri) throws IOException {
            InputStream inputStream = IOUtils.openStreamFromUri(context, uri);
            try {
                return IOUtils.convertStreamToString(inputStream);
            } finally {
                IOUtils.closeStream(inputStream);
            }
        }
    }

    /**
     * List icon.
     * 
     * 
     */
    public enum ListIcon {
        /**
         * Each key is used both as the XML element name in emitXML and as the base of two Bundle
         * keys. For NORMAL these are "sourceListIcon_checksum" and "sourceListIcon_path".
         */
        NORMAL("sourceListIcon"), INACTIVE("sourceListInactiveIcon"), REFLECTION("sourceListReflectionIcon"), CAPTION("sourceListCaptionIcon"), LOADING("sourceListLoadingIcon");

        private static final String PREFIX_CHECKSUM = "_checksum";
        private static final String PREFIX_PATH = "_path";

        private String key;

        private ListIcon(String pKey) {
            key = pKey;
        }

        public String getChecksumKey() {
            return key + PREFIX_CHECKSUM;
        }

        public String getPathKey() {
            return key + PREFIX_PATH;
        }
        
        /**
         * Generates the XML element of this list icon for the remote RHMI service.
         * 
         * @param packageName Prefix put in front of the path
         * @param checksum Checksum of the file
         * @param path Path to the resource
         * 
         * @return XML element
         */
        public String emitXML(String packageName, String checksum, String path) {
            // NORMAL.emitXML("com.example", "abc", "/i.png") gives <sourceListIcon
            // checksum="abc">com.example/i.png</sourceListIcon> followed by a newline.
            return "<" + key + " checksum=\"" + checksum + "\">" + packageName + path + "</" + key + ">\n";
        }
    }

    /* (non-Javadoc)
     * @see android.os.Parcelable#describeContents()
     */
    @Override
    public int describeContents() {
        // No file descriptors are written to the parcel.
        return 0;
    }

    /* (non-Javadoc)
     * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The write order must match createFromParcel exactly. Adding, removing or moving a field
        // in only one of the two methods shifts every value read after it.
        out.writeString(packageName);

        out.writeString(className);
        out.writeString(label);
        out.writeInt(iconResource);

        out.writeString(signature);
        out.writeString(signatureVersion);

        out.writeString(entryPoint);

        out.writeString(state);
        
        out.writeString(checksum);
        out.writeString(scxml);

        out.writeString(drawers);
        out.writeString(miniApps);

        out.writeBundle(listIcons);
    }
    
    /**
     * Parcelable requires a public static field named CREATOR to rebuild instances.
     */
    public static final Parcelable.Creator<RHMIApplicationManifest> CREATOR = new Parcelable.Creator<RHMIApplicationManifest>() {
        @Override
        public RHMIApplicationManifest createFromParcel(Parcel in) {
            RHMIApplicationManifest manifest = new RHMIApplicationManifest();
            
            manifest.packageName = in.readString();
            manifest.className = in.readString();
            manifest.label = in.readString();
            manifest.iconResource = in.readInt();
            manifest.signature = in.readString();
            manifest.signatureVersion = in.readString();
            manifest.entryPoint = in.readString();
            manifest.state = in.readString();

            manifest.checksum = in.readString();
            manifest.scxml = in.readString();
            manifest.drawers = in.readString();
            manifest.miniApps = in.readString();

            manifest.listIcons = in.readBundle();
            
            return manifest;
        }

        @Override
        public RHMIApplicationManifest[] newArray(int size) {
            return new RHMIApplicationManifest[size];
        }
    };

    /**
     * Event that can be posted via the {@link EventManager} in order to signal that the list of available {@link RHMIApplicationManifest}s should be updated.
     *
     */
    public static class RequestApplicationListUpdateEvent {
    }
}
