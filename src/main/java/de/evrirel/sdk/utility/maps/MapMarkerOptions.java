/*
 * Holds the settings for one map marker as a fluent builder: each setter stores its value and
 * returns this, so calls can be chained, and the getters read the values back for the code that
 * places the marker. Any field left unset keeps the default declared here.
 */
package de.evrirel.sdk.utility.maps;

import android.graphics.Bitmap;

import de.evrirel.sdk.utility.AALLocation;

/**
 * A class to build the options for a map marker.
 */
public class MapMarkerOptions {
    /**
     * Type of mFocusOnMarker, which starts as FALSE.
     */
    public enum FocusOnMarker {
        FALSE, FOCUS, FOCUS_ANIMATED
    }

    private boolean mVisible = true;
    private boolean mDraggable = false;

    /**
     * Anchor values are fractions of the icon image, with U running left to right and V top to
     * bottom, so 0.5 and 1.0 pin the icon's bottom center to the position.
     */
    private float mAnchorU = 0.5f;
    private float mAnchorV = 1.0f; // bottom center

    private Bitmap mIcon;

    private String mTitle;
    private String mSubtitle;

    private AALLocation mPosition;
    private FocusOnMarker mFocusOnMarker = FocusOnMarker.FALSE;
    /**
     * Boxed Integer so it can stay null when no animation time is given; it has no default.
     */
    private Integer mFocusOnMarkerAnimationTime;

    private boolean mShowInfoWindow = false;

    public boolean isVisible() {
        return mVisible;
    }

    public boolean isDraggable() {
        return mDraggable;
    }

    public MapMarkerOptions setDraggable(boolean pDraggable) {
        this.mDraggable = pDraggable;
        return this;
    }

    public float getAnchorU() {
        return mAnchorU;
    }

    public float getAnchorV() {
        return mAnchorV;
    }

    /**
     * Sets both anchor coordinates in one call; for example, 0.5 and 0.5 would pin the icon's
     * center instead of the default bottom center.
     */
    public MapMarkerOptions setAnchor(float pAnchorU, float pAnchorV) {
        this.mAnchorU = pAnchorU;
        this.mAnchorV = pAnchorV;
        return this;
    }

    public Bitmap getIcon() {
        return mIcon;
    }

    public MapMarkerOptions setIcon(Bitmap pIcon) {
        this.mIcon = pIcon;
        return this;
    }

    /**
     * Set the target's title
     *
     * @param pTitle Title
     * @return This object
     */
    public MapMarkerOptions setTitle(String pTitle) {
        this.mTitle = pTitle;
        return this;
    }

    public String getTitle() {
        return this.mTitle;
    }

    /**
     * Set the target's subtitle
     *
     * @param pSubtitle Subtitle
     * @return This object
     */
    public MapMarkerOptions setSubtitle(String pSubtitle) {
        this.mSubtitle = pSubtitle;
        return this;
    }

    public String getSubtitle() {
        return this.mSubtitle;
    }

    /**
     * Set the target's location
     *
     * @param pPosition A AALLocation
     * @return This object
     */
    public MapMarkerOptions setPosition(AALLocation pPosition) {
        // The position stays null until it is set here, and the value is stored without any check.
        this.mPosition = pPosition;
        return this;
    }

    public AALLocation getPosition() {
        return this.mPosition;
    }

    public FocusOnMarker getFocusOnMarker() {
        return mFocusOnMarker;
    }

    public Integer getFocusOnMarkerAnimationTime() {
        return mFocusOnMarkerAnimationTime;
    }


    public boolean isShowInfoWindow() {
        return mShowInfoWindow;
    }

    public MapMarkerOptions setShowInfoWindow(boolean showInfoWindow) {
        mShowInfoWindow = showInfoWindow;
        return this;
    }

}
