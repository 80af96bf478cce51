/*
 * Carries an optional geocoded address (location, city, country, postal code, address lines) and
 * an address type across Parcels. Each optional part sits in a Box. writeToParcel puts a part into
 * a Bundle only when its box is full. The Parcel constructor sets only the keys it finds, so
 * absent parts stay empty after the round trip. Both sides must use the same key strings,
 * including "addresLines".
 */
package de.evrirel.sdk.geoutility.model;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import de.evrirel.sdk.utility.AALLocation;
import de.evrirel.sdk.utility.Box;

public class ResolvedAddress implements Parcelable {

   /**
    * Lets Android rebuild instances from a Parcel through the Parcel constructor.
    */
   public static final Parcelable.Creator<ResolvedAddress> CREATOR = new Parcelable.Creator<ResolvedAddress>() {
      @Override
      public ResolvedAddress createFromParcel(Parcel in) {
         return new ResolvedAddress(in);
      }

      @Override
      public ResolvedAddress[] newArray(int size) {
         return new ResolvedAddress[size];
      }
   };

   public enum AddressType {UNSPECIFIED, HOME, WORK, OTHER}

   /**
    * Each part starts as an empty Box and is written only when isFull reports a value.
    */
   private final Box<AALLocation> mLocation = new Box<>();
   private final Box<String> mCity = new Box<>();
   private final Box<String> mCountry = new Box<>();
   private final Box<String> mPostalCode = new Box<>();
   private final Box<String> mAddressLines = new Box<>();
   /**
    * Defaults to UNSPECIFIED and, unlike the boxed parts, is always written.
    */
   private AddressType mAddressType = AddressType.UNSPECIFIED;

   public ResolvedAddress() {
   }

   public ResolvedAddress(Parcel pIn) {
      final Bundle bundle = pIn.readBundle();
      if (bundle != null) {
         // Integer.MIN_VALUE marks a missing key, so a location is restored only when both
         // coordinates were stored.
         int latitude = bundle.getInt("latitude", Integer.MIN_VALUE);
         int longitude = bundle.getInt("longitude", Integer.MIN_VALUE);
         if (latitude != Integer.MIN_VALUE && longitude != Integer.MIN_VALUE) {
            mLocation.set(new AALLocation(latitude, longitude));
         }

         String tmpString = bundle.getString("city");
         if (tmpString != null) {
            mCity.set(tmpString);
         }

         tmpString = bundle.getString("country");
         if (tmpString != null) {
            mCountry.set(tmpString);
         }

         tmpString = bundle.getString("postalCode");
         if (tmpString != null) {
            mPostalCode.set(tmpString);
         }

         tmpString = bundle.getString("addresLines");
         if (tmpString != null) {
            mAddressLines.set(tmpString);
         }

         tmpString = bundle.getString("addressType");
         if (tmpString != null) {
            // valueOf throws IllegalArgumentException for a name that is not an AddressType
            // constant.
            mAddressType = AddressType.valueOf(tmpString);
         }
      }
   }

   @Override
   public int describeContents() {
      return 0;
   }

   @Override
   public void writeToParcel(Parcel out, int flags) {
      final Bundle bundle = new Bundle();
      // Latitude and longitude are written together, which matches the constructor's rule that
      // both must be present.
      if (mLocation.isFull()) {
         bundle.putInt("latitude", mLocation.get().getLatitudeE6());
         bundle.putInt("longitude", mLocation.get().getLongitudeE6());
      }
      if (mCity.isFull()) {
         bundle.putString("city", mCity.get());
      }
      if (mCountry.isFull()) {
         bundle.putString("country", mCountry.get());
      }
      if (mPostalCode.isFull()) {
         bundle.putString("postalCode", mPostalCode.get());
      }
      if (mAddressLines.isFull()) {
         bundle.putString("addresLines", mAddressLines.get());
      }
      // The type is stored by constant name, so reading it back needs the same enum constant
      // names.
      bundle.putString("addressType", mAddressType.name());
      out.writeBundle(bundle);
   }

}
