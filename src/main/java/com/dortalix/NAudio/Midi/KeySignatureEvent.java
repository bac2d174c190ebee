package com.dortalix.NAudio.Midi;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Key signature meta event with a 2-byte body: sharps (positive) or flats (negative), then
 * 0 for a major key or 1 for a minor key.
 */
public class KeySignatureEvent extends MidiMetaEvent {
	private int sharpsFlats;
	private int majorMinor;

	public KeySignatureEvent(int sharpsFlats, int majorMinor, long absoluteTime) {
		super(MetaEventType.KeySignature, 2, absoluteTime);
		this.sharpsFlats = sharpsFlats;
		this.majorMinor = majorMinor;
	}

	public KeySignatureEvent(FileInputStream reader, int metaEventLength) {
		this.reader = new DataInputStream(reader);
		// The exception is only printed, so a wrong length does not stop the read. The checks
		// below read what is there and skip the rest.
		if (metaEventLength != 2) {
			try {
				throw new Exception("Invalid key signature length");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		try {
			if (metaEventLength > 0) {
				// Not masked because readByte is signed, so 0xFD reads as -3, which is three
				// flats.
				sharpsFlats = this.reader.readByte();
			}
			if (metaEventLength > 1) {
				// Masked to 0 to 255. Only 0 (major) and 1 (minor) have a meaning.
				majorMinor = this.reader.readByte() & 0xFF;
			}
			if (metaEventLength > 2) {
				// Skips body bytes past the two known ones, so the stream ends at the next event.
				this.reader.readFully(new byte[metaEventLength - 2]);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void writeBody(MidiSequence sequence, FileOutputStream stream) {
		super.writeBody(sequence, stream);
		try {
			// The mask writes -3 back as 0xFD, the byte it was read from.
			writer.writeByte(sharpsFlats & 0xFF);
			writer.writeByte(majorMinor & 0xFF);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public final int getSharpsFlats() {
		return sharpsFlats;
	}

	/**
	 * Returns 0 for major and 1 for minor, not a boolean.
	 */
	public final int getMajorKey() {
		return majorMinor;
	}
}
