/*
 * Lists the phases of a speed test in run order, each carrying a mutable completed flag. Since
 * enum constants are process-wide singletons, the flag is shared by every holder of a state and is
 * cleared for all by resetCompleted. next advances along declaration order, and parceling carries
 * the name plus the flag, which unparceling writes back onto the shared constant.
 */
package com.raltatia.datacollection.measurements.speedtest;

import android.os.Parcel;
import android.os.Parcelable;

public enum SpeedTestState implements Parcelable {

	/**
	 * Declaration order is the sequence next follows.
	 */
	NOT_STARTED, PRE_TEST_RUNNING, PING_RUNNING, DL_PREPARING, DL_STARTED, DL_RUNNING, UL_PREPARING, UL_STARTED, UL_RUNNING, JUST_COMPLETED, ALREADY_COMPLETED;
	public static final SpeedTestState allStates[] = values();
	/**
	 * Shared by every reference to this constant.
	 */
	public boolean completed;
	
	private SpeedTestState()
	{
		completed = false;
	}

	public static boolean setCompleted(SpeedTestState speedteststate, boolean flag)
	{
		speedteststate.completed = flag;
		return flag;
	}

	public static void resetCompleted()
	{
		SpeedTestState aspeedteststate[] = allStates;
		int i = aspeedteststate.length;
		for(int j = 0; j < i; j++)
			aspeedteststate[j].completed = false;

	}

	public SpeedTestState next()
	{
		// Stops at the last state; ALREADY_COMPLETED.next() returns itself.
		return allStates[Math.min(ordinal() + 1, allStates.length - 1)];
	}

	public void markCompleted()
	{
		completed = true;
	}


    public static final Parcelable.Creator<SpeedTestState> CREATOR = new Parcelable.Creator() {

		public SpeedTestState createFromParcel(Parcel parcel) {
			// valueOf throws on an unknown name, and the flag overwrites the shared constant's
			// current value.
			SpeedTestState speedteststate = SpeedTestState.valueOf(parcel.readString());
			SpeedTestState.setCompleted(speedteststate, parcel.readByte()==1);
			return speedteststate;
		}

		public SpeedTestState[] newArray(int i) {
			return new SpeedTestState[i];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Name first, then the flag, matching createFromParcel.
		dest.writeString( name () ); 
		dest.writeByte (( byte )( completed ? 1 : 0 ));
	}
	
}
