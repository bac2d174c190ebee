/*
 * Represents a MIDI time-signature meta event with four one-byte fields: the numerator, the
 * denominator as a power of two, MIDI clocks per metronome click, and 32nd notes per quarter note.
 * It is either built from values with a body length of 4, or read as four unsigned bytes.
 * writeBody writes the fields back in the same order after the base header. getDenominatorText
 * turns the power into a readable fraction, and toString adds the other two fields.
 */
package com.dortalix.NAudio.Midi;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class TimeSignatureEvent extends MidiMetaEvent {
	/**
	 * The fields are shorts so that unsigned byte values from 0 to 255 stay positive.
	 */
	private short numerator;
	private short denominatorPower;
	private short clocksPerClick;
	private short  thirtySecondsPerQuarter;
			
	public TimeSignatureEvent(int numerator, int denominatorPower, int clocksPerClick, int thirtySecondsPerQuarter,
			long absoluteTime) {
		super(MetaEventType.TimeSignature, 4, absoluteTime);
		// Each int is narrowed to a short here, and writeByte later keeps only its low 8 bits.
		this.numerator = (short)numerator;
		this.denominatorPower = (short)denominatorPower;
		this.clocksPerClick = (short)clocksPerClick;
		this.thirtySecondsPerQuarter = (short)thirtySecondsPerQuarter;
	}

	public TimeSignatureEvent(FileInputStream reader, int metaEventLength) {
		this.reader = new DataInputStream(reader);
		if (metaEventLength != 4) {
			try {
				throw new Exception(
						String.format("Invalid time signature length: Got %1$s, expected 4", metaEventLength));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		try{
		// Masking with 0xFF reads each byte as unsigned, so 0xF0 becomes 240 rather than -16.
		numerator = (short)(this.reader.readByte() & 0xFF);
		denominatorPower = (short)(this.reader.readByte() & 0xFF);
		clocksPerClick = (short)(this.reader.readByte() & 0xFF);
		thirtySecondsPerQuarter = (short)(this.reader.readByte() & 0xFF);
		} catch (IOException e) {
			e.printStackTrace();
		}

	}
	
	@Override
	public void writeBody(MidiSequence sequence, FileOutputStream stream) {
		super.writeBody(sequence, stream);
		try {
			writer.writeByte(numerator);
			writer.writeByte(denominatorPower);
			writer.writeByte(clocksPerClick);
			writer.writeByte(thirtySecondsPerQuarter);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public final int getDenominatorPower() { 
		return denominatorPower;
	}

	public final int getThirtySecondsPerQuarter() {
		return thirtySecondsPerQuarter; 
	}

	public final int getNumerator() {
		return numerator;
	}

	public final int getClocksPerClick() {
		return clocksPerClick; 
	}

	public final String getDenominatorText() {
		// The default text covers any power outside 1–5, including 0. For example, numerator 4
		// with power 0 gives "4/Unknown (0)".
		String denominator = String.format("Unknown (%1$s)", denominatorPower);
		// Each case maps power p to 2^p. Power 3 gives "8", so numerator 6 yields "6/8".
		switch (denominatorPower)
		{
		case 1:
			denominator = "2";
			break;
		case 2:
			denominator = "4";
			break;
		case 3:
			denominator = "8";
			break;
		case 4:
			denominator = "16";
			break;
		case 5:
			denominator = "32";
			break;
		}
		return String.format("%1$s/%2$s", numerator, denominator);
	}

	@Override
	public String toString() {
		return String.format("%1$s %2$s TicksInClick:%3$s 32ndsInQuarterNote:%4$s", super.toString(), getDenominatorText(), clocksPerClick,
				thirtySecondsPerQuarter);
		}

}
