package de.evrirel.sdk.utility.maps;

import android.graphics.Bitmap;

import de.evrirel.sdk.utility.AALLocation;

/** Represent a marker which can be displayed like a icon on a map. */
public class AALMarker {
    /** Represents the id of the marker. */
    String mId;
    /** Represents the location of the marker. */
    AALLocation mLocation;
    /** Represents the icon which should be displayed on the map for this marker. */
    Bitmap mIcon;
    /** The horizontal position in the marker image that is anchored to this marker’s position. */
    float mAnchorU;
    /** The vertical position in the marker image that is anchored to this marker’s position. */
    float mAnchorV;
    /** The point on the InfoWindow that will be anchored at this marker’s position on the map */
    float mInfoWindowU;
    /** The point on the InfoWindow that will be anchored at this marker’s position on the map */
    float mInfoWindowV;
    /** The rotation of the marker measured clockwise in degrees around the anchor point */
    float mRotation;
    /**
     * Value between 0.0 and 1.0 indicating the opacity of the marker. Where 0.0 is fully
     * transparent and 1.0 is fully opaque
     */
    float mAlpha;
    /** The marker’s title. */
    String mTitle;
    /** Snippet text, which is displayed under the title text when an info window appears */
    String mSnippet;
    /** Indicates whether the marker can be dragged or not */
    boolean mDraggable;
    /**
     * Indicates whether the marker is visible or not. Markers that are not visible are not drawn,
     * but retain all their other attributes
     */
    boolean mVisible;
    /**
     * Flat markers, unlike regular markers, lie flat against their geographical locations. Thus, as
     * with actual terrain features, a viewer perceives the same marker from different angles as the
     * map tilts and rotates.
     */
    boolean mFlat;
    /** Shown the info window for this marker */
    boolean mIsInfoWindowShown;

    /**
     * Only location and title are set here. Every other field keeps its Java default, so alpha is
     * 0.0, visible is false and id, icon and snippet are null until set. Icon and the anchor
     * fields have no setters in this class; they are package-private.
     */
    public AALMarker(AALLocation pLocation, String pTitle) {
        super();
        mLocation = pLocation;
        mTitle = pTitle;
    }

    public String getId() {
        return mId;
    }

    /**
     * The id has no default; equals treats a null id as equal only to another null id.
     */
    public void setId(String pId) {
        this.mId = pId;
    }

    public AALLocation getLocation() {
        return mLocation;
    }

    public Bitmap getIcon() {
        return mIcon;
    }

    public float getAnchorU() {
        return mAnchorU;
    }

    public float getAnchorV() {
        return mAnchorV;
    }

    public float getInfoWindowU() {
        return mInfoWindowU;
    }

    public float getInfoWindowV() {
        return mInfoWindowV;
    }

    public float getRotation() {
        return mRotation;
    }

    public void setRotation(float pRotation) {
        this.mRotation = pRotation;
    }

    public float getAlpha() {
        return mAlpha;
    }

    /**
     * Stored unchanged. Nothing clamps it to the 0.0 to 1.0 range.
     */
    public void setAlpha(float pAlpha) {
        this.mAlpha = pAlpha;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getSnippet() {
        return mSnippet;
    }

    public void setSnippet(String pSnippet) {
        this.mSnippet = pSnippet;
    }

    public boolean isDraggable() {
        return mDraggable;
    }

    public void setDraggable(boolean pDraggable) {
        this.mDraggable = pDraggable;
    }

    public boolean isVisible() {
        return mVisible;
    }

    public void setVisible(boolean pVisible) {
        this.mVisible = pVisible;
    }

    public boolean isFlat() {
        return mFlat;
    }

    public void setFlat(boolean pFlat) {
        this.mFlat = pFlat;
    }

    public boolean isInfoWindowShown() {
        return mIsInfoWindowShown;
    }

    public void setInfoWindowShown(boolean pIsInfoWindowShown) {
        this.mIsInfoWindowShown = pIsInfoWindowShown;
    }

    /** {@inheritDoc} */
    @Override
    public boolean equals(Object pO) {
        boolean isCorrect = false;
        if (pO instanceof AALMarker) {
            AALMarker marker = (AALMarker) pO;
            // Compares every field, calling equals on location and title, so these must be
            // non-null on this marker first. A null id, icon or snippet matches only null.
            isCorrect = fieldEquals(mId, marker.getId()) && mLocation.equals(marker.getLocation()) &&
                    fieldEquals(mIcon, marker.getIcon()) &&
                    Float.compare(mAnchorU, marker.getAnchorU()) == 0 &&
                    Float.compare(mAnchorV, marker.getAnchorV()) == 0 &&
                    Float.compare(mInfoWindowU, marker.getInfoWindowU()) == 0 &&
                    Float.compare(mInfoWindowV, marker.getInfoWindowV()) == 0 &&
                    Float.compare(mRotation, marker.getRotation()) == 0 &&
                    Float.compare(mAlpha, marker.getAlpha()) == 0 &&
                    Float.compare(mAlpha, marker.getAlpha()) == 0 &&
                    mTitle.equals(marker.getTitle()) && fieldEquals(mSnippet, marker.getSnippet()) &&
                    mDraggable == marker.isDraggable() && mVisible == marker.isVisible() &&
                    mFlat == marker.isFlat() && mIsInfoWindowShown == marker.isInfoWindowShown();
        }
        return isCorrect;
    }

    /** {@inheritDoc} */
    @Override
    public int hashCode() {
        // Uses only title, icon and location, all of which equals also compares, so equal markers
        // get equal hashes. Title and location must be non-null; a null icon hashes to 0.
        return mTitle.hashCode() * 31 + (mIcon == null ? 0 : mIcon.hashCode()) * 31 + mLocation.hashCode();
    }

    private static boolean fieldEquals(Object pA, Object pB) {
        return pA == null ? pB == null : pA.equals(pB);
    }
}
