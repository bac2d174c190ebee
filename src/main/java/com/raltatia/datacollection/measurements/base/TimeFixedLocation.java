/*
 * Holds one location fix in public fields, built from a platform Location, from just a provider
 * name, or from a Parcel. writeToParcel and the Parcel constructor share one field order, and
 * CREATOR uses that constructor to rebuild instances. Fields left unset keep zero defaults, with
 * satelliteCount at -1 to mark an unknown count.
 */
package com.raltatia.datacollection.measurements.base;

import android.annotation.SuppressLint;
import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;

import java.util.concurrent.TimeUnit;

import common.device.info.sdk.util.SdkVersionProvider;

public class TimeFixedLocation implements Parcelable {

	@Override
	public int describeContents() {
		// No file descriptors are written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	    // The order of fields written here must match the order read in the Parcel constructor
	    // exactly. timeMillis is written right after elapsedRealtimeMillis.
	    dest.writeString( provider);
	    dest.writeLong( elapsedRealtimeMillis);
	    dest.writeLong( timeMillis);
	    dest.writeDouble( latitude);
	    dest.writeDouble( longitude);
	    dest.writeDouble( altitude);
	    dest.writeFloat( speed);
	    dest.writeFloat( bearing);
	    dest.writeFloat( accuracy);
	    dest.writeInt( satelliteCount);
	    // The boolean travels as an int, 1 for true.
	    dest.writeInt( fromMockProvider?1:0);



	}
    /**
     * Defaults are overwritten by the reads that follow, which follow writeToParcel's order field
     * for field.
     */
    public TimeFixedLocation(Parcel parcel)
    {
        elapsedRealtimeMillis = 0L;
        timeMillis = 0L;
        latitude = 0.0D;
        longitude = 0.0D;
        altitude = 0.0D;
        speed = 0.0F;
        bearing = 0.0F;
        accuracy = 0.0F;
        satelliteCount = -1;
        provider = parcel.readString();
        
        elapsedRealtimeMillis = parcel.readLong();
        timeMillis = parcel.readLong();
        latitude = parcel.readDouble();
        longitude = parcel.readDouble();
        altitude = parcel.readDouble();
        speed = parcel.readFloat();
        bearing = parcel.readFloat();
        accuracy = parcel.readFloat();
        satelliteCount = parcel.readInt();
        // Any value other than 1 reads back as false.
        fromMockProvider= parcel.readInt()==1?true:false;


    }
    
    public static final Parcelable.Creator<TimeFixedLocation> CREATOR = new Parcelable.Creator() {

		public TimeFixedLocation createFromParcel(Parcel parcel) {
			return new TimeFixedLocation(parcel);
		}

		public TimeFixedLocation[] newArray(int i) {
			return new TimeFixedLocation[i];
		}

	};
    
    public String provider;
    /**
     * Milliseconds on the elapsed-realtime clock, which counts from boot.
     */
    public long elapsedRealtimeMillis;
    /**
     * Wall-clock time of the fix as returned by Location.getTime.
     */
    public long timeMillis;
    public double latitude;
    public double longitude;
    public double altitude;
    public float speed;
    public float bearing;
    public float accuracy;
    /**
     * -1 when the fix carried no satellite count.
     */
    public int satelliteCount;
    public boolean fromMockProvider;
    
    /**
     * Only the provider is set; fromMockProvider stays at the Java default, false.
     */
    public TimeFixedLocation(String provider)
    {
        elapsedRealtimeMillis = 0L;
        timeMillis = 0L;
        latitude = 0.0D;
        longitude = 0.0D;
        altitude = 0.0D;
        speed = 0.0F;
        bearing = 0.0F;
        accuracy = 0.0F;
        satelliteCount = -1;
        this.provider = provider;
    }

    public double getLatitude()
    {
        return latitude;
    }

    public double getLongitude()
    {
        return longitude;
    }

    @Override
    public String toString()
    {
        return (new StringBuilder()).append("TimeFixedLocation{mProvider='").append(provider).append('\'').append(", mElapsedRealTimeMillis=").append(elapsedRealtimeMillis).append(", mTimeMillis=").append(timeMillis).append(", mLatitude=").append(latitude).append(", mLongitude=").append(longitude).append(", mAltitude=").append(altitude).append(", mSpeed=").append(speed).append(", mBearing=").append(bearing).append(", mAccuracy=").append(accuracy).append(", mSatelliteCount=").append(satelliteCount).append(", mIsFromMockProvider=").append(fromMockProvider).append('}').toString();
    }
    
    
    /**
     * Lint's API-level check is suppressed because the newer calls are guarded by
     * SdkVersionProvider checks below.
     */
    @SuppressLint("NewApi")
	public TimeFixedLocation(Location location)
    {
        elapsedRealtimeMillis = 0L;
        timeMillis = 0L;
        latitude = 0.0D;
        longitude = 0.0D;
        altitude = 0.0D;
        speed = 0.0F;
        bearing = 0.0F;
        accuracy = 0.0F;
        satelliteCount = -1;
        String s = (new StringBuilder()).append("TimeFixedLocation() called with: location = [").append(location).append("]").toString();
        provider = location.getProvider();
        if(SdkVersionProvider.getInstance().getSdkVersion() >= 17) {
            // Nanoseconds become milliseconds by truncation: 5,123,456,789 ns gives 5123 ms.
            elapsedRealtimeMillis = TimeUnit.MILLISECONDS.convert(location.getElapsedRealtimeNanos(), TimeUnit.NANOSECONDS);
        } else {
        // Below API 17 this stores the clock at construction, not at the fix.
        elapsedRealtimeMillis = SystemClock.elapsedRealtime();
        }
        timeMillis = location.getTime();
        accuracy = location.getAccuracy();
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        altitude = location.getAltitude();
        speed = location.getSpeed();
        bearing = location.getBearing();
        // Below API 18 the flag keeps its default, false.
        if(SdkVersionProvider.getInstance().getSdkVersion() >= 18)
            fromMockProvider = location.isFromMockProvider();
        if(location.getExtras() != null)
            satelliteCount = location.getExtras().getInt("satellites", -1);
    }
}
