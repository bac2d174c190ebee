/*
 * Reads and writes a MIDI sequence-number meta event, whose body is one 16-bit big-endian value.
 * The reading constructor takes two bytes from the stream. writeBody emits the same two bytes
 * after the base class has written the shared meta-event header.
 */
package com.dortalix.NAudio.Midi;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class SequenceNumberEvent extends MidiMetaEvent {
	private short sequenceNumber;

	public SequenceNumberEvent(FileInputStream reader, int metaEventLength) {
		this.reader = new DataInputStream(reader);
		if (metaEventLength != 2) {
			try {
				throw new Exception("Invalid sequence number length");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		try {
			// The high byte comes first: 0x01 then 0x02 gives (1 << 8) + 2 = 258. Each byte is
			// masked so it is unsigned, and the short cast makes values above 32767 negative.
			sequenceNumber = (short) (((this.reader.readByte() & 0xFF) << 8) + (this.reader.readByte() & 0xFF));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void writeBody(MidiSequence sequence, FileOutputStream stream) {
		super.writeBody(sequence, stream);
		try {
			// Writes the high byte first, mirroring the read. The short is promoted to int before
			// the shift, and the mask keeps only the wanted byte.
			writer.writeByte((sequenceNumber >>> 8) & 0xFF);
			writer.writeByte(sequenceNumber & 0xFF);
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	@Override
	public String toString() {

		return String.format("%1$s %2$s", super.toString(), sequenceNumber);
	}
}
