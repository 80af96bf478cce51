package de.evrirel.rhmi.client.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Answer of an RHMI application to a request of the car: HTTP status code, mime type and raw
 * bytes. Parcelable, since it is the return value of IRemoteApplication.handleRequest.
 */
public class RHMIResponse implements Parcelable {
    private final int statusCode;
    private final String contentType;
    private final byte[] content;

    public RHMIResponse(int statusCode, String contentType, byte[] content) {
        this.statusCode = statusCode;
        this.contentType = contentType;
        this.content = content;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getContentType() {
        return contentType;
    }

    public byte[] getContent() {
        return content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The write order must match the read order in CREATOR.
        out.writeInt(statusCode);
        out.writeString(contentType);
        out.writeByteArray(content);
    }

    public static final Parcelable.Creator<RHMIResponse> CREATOR = new Parcelable.Creator<RHMIResponse>() {
        @Override
        public RHMIResponse createFromParcel(Parcel in) {
            return new RHMIResponse(in.readInt(), in.readString(), in.createByteArray());
        }

        @Override
        public RHMIResponse[] newArray(int size) {
            return new RHMIResponse[size];
        }
    };
}
