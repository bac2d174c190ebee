/*
 * Holds a MIDI set-tempo meta event: a 24-bit big-endian count of microseconds per quarter note.
 * It is built either from a value and an absolute time, or by reading three bytes from a file
 * stream. writeBody writes the value back in the same byte order after the base header.
 */
package com.dortalix.NAudio.Midi;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class TempoEvent extends MidiMetaEvent {
	private int microsecondsPerQuarter = 0;
	
	public TempoEvent(int microsecondsPerQuarter, long absoluteTime) {
		
		// The body length passed to the base class is 3, matching the three bytes that writeBody
		// emits.
		super(MetaEventType.SetTempo, 3, absoluteTime);
		this.microsecondsPerQuarter = microsecondsPerQuarter;
	}
	
	public TempoEvent(FileInputStream stream, int metaEventLength) {
		reader = new DataInputStream(stream);
		if (metaEventLength != 3) {
			try {
				throw new Exception("Invalid tempo length");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		try {
			// The three unsigned bytes are joined high first: 0x07, 0xA1, 0x20 give (7 << 16) +
			// (0xA1 << 8) + 0x20 = 500000.
			microsecondsPerQuarter = ((short)(reader.readByte() & 0xFF) << 16) +
					 ((short)(reader.readByte() & 0xFF) << 8) + 
					 (short)(reader.readByte() & 0xFF);
			
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void writeBody(MidiSequence sequence, FileOutputStream stream) {
		super.writeBody(sequence, stream);
		try {
			writer.writeByte((microsecondsPerQuarter>>>16) & 0xFF);
			writer.writeByte((microsecondsPerQuarter>>>8) & 0xFF);
			writer.writeByte(microsecondsPerQuarter & 0xFF);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public final int getMicrosecondsPerQuarter() {
		return microsecondsPerQuarter;
	}

	@Override
	public String toString() {
		// Beats per minute is 60,000,000 divided by the microseconds per quarter, using integer
		// division. So 500000 shows as 120bpm and 600000 as 100bpm.
		return String.format("%1$s %3$sbpm (%2$s)", super.toString(), microsecondsPerQuarter, 60000000 / microsecondsPerQuarter) ;
	}

}
