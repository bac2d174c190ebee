/*
 * Carries a text-type MIDI meta event whose concrete type the caller passes in. It converts
 * between the string and its bytes in the platform default charset, both when reading a body of a
 * given length and when writing it after the base header.
 */
package com.dortalix.NAudio.Midi;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class TextEvent extends MidiMetaEvent {
	private String text;
	
	public TextEvent(String text, MetaEventType metaEventType, long absoluteTime) {
		// The declared length counts the bytes that writeBody emits from getBytes().
		super(metaEventType, text.getBytes().length, absoluteTime);
		this.text = text;
	}
	
	public TextEvent(FileInputStream reader, int length) {
		this.reader = new DataInputStream(reader);
		// The buffer is sized to the declared body length. The read uses the constructor
		// parameter, which shadows the field of the same name.
		byte[] textData = new byte[length];
		try {
			reader.read(textData, 0, length);
			text = new String(textData);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void writeBody(MidiSequence sequence, FileOutputStream stream) {
		super.writeBody(sequence, stream);
		// Encodes with the same default charset that the first constructor used to compute the
		// declared length, so the byte count matches.
		byte[] textData = text.getBytes();
		try {
			writer.write(textData);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public final String getText() {
		return text;
	}

	@Override
	public String toString() {
		return String.format("%1$s %2$s", super.toString(), text);
	}
}
