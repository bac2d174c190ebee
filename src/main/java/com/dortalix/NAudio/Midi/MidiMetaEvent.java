package com.dortalix.NAudio.Midi;

import androidx.annotation.NonNull;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Base of the MIDI meta events (status byte 0xFF): type byte, variable length, body
 */
public class MidiMetaEvent extends BaseMidiEvent {
    /**
     * Kept as the raw code rather than the enum, so an unknown type is written back unchanged.
     */
    private int metaTypeCode;
    /**
     * The body length as read; write emits it between the type byte and the body.
     */
    private int metaDataLength;
    /**
     * Body of a meta event that has no class of its own
     */
    private byte[] data;

    /**
     * The streams subclasses read and write their bodies through. writeBody sets writer anew on
     * each call.
     */
    protected DataInputStream reader;
    protected DataOutputStream writer;

    /**
     * For subclasses and readData; read fills in the code and length afterwards.
     */
    protected MidiMetaEvent() {
    }

    public MidiMetaEvent(MetaEventType metaEventType, int metaDataLength, long absoluteTime) {
        super(absoluteTime, 1, EventType.MetaEvent);
        this.metaTypeCode = metaEventType.getValue();
        this.metaDataLength = metaDataLength;
    }

    /**
     * Reads a meta event; the 0xFF status byte has been read already
     */
    public static MidiMetaEvent read(FileInputStream rawInput) {
        DataInputStream dataIn = new DataInputStream(rawInput);
        int code = 0;
        try {
            // If this read fails, code stays 0, which maps to TrackSequenceNumber.
            code = dataIn.readByte() & 0xFF;
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Each reader below gets the body length, so the stream ends just past the body.
        int length = readVarInt(rawInput);
        MetaEventType metaType = MetaEventType.fromValue(code);
        MidiMetaEvent me;
        // An unknown type code keeps its body as raw bytes so it can be written back.
        if (metaType == null) {
            me = readData(rawInput, length);
        } else {
            switch (metaType) {
                case TrackSequenceNumber:
                    me = new SequenceNumberEvent(rawInput, length);
                    break;
                // All the text types share one class; the exact type survives in metaTypeCode.
                case TextEvent:
                case Copyright:
                case SequenceTrackName:
                case TrackInstrumentName:
                case Lyric:
                case Marker:
                case CuePoint:
                case ProgramName:
                case DeviceName:
                    me = new TextEvent(rawInput, length);
                    break;
                case SetTempo:
                    me = new TempoEvent(rawInput, length);
                    break;
                case TimeSignature:
                    me = new TimeSignatureEvent(rawInput, length);
                    break;
                case KeySignature:
                    me = new KeySignatureEvent(rawInput, length);
                    break;
                case SmpteOffset:
                    me = new SmpteOffsetEvent(rawInput, length);
                    break;
                case SequencerSpecific:
                    me = new SequencerSpecificMetaEvent(rawInput, length);
                    break;
                // MidiChannel, MidiPort and EndTrack have no class of their own and keep raw
                // bytes.
                default:
                    me = readData(rawInput, length);
            }
        }
        // Set here for every event read, whichever constructor built it.
        me.metaTypeCode = code;
        me.metaDataLength = length;
        return me;
    }

    private static MidiMetaEvent readData(FileInputStream rawInput, int length) {
        MidiMetaEvent me = new MidiMetaEvent();
        // A length of 0 gives an empty array, which writes as nothing.
        me.data = new byte[length];
        try {
            new DataInputStream(rawInput).readFully(me.data);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return me;
    }

    /**
     * Returns null for a code that is not in MetaEventType.
     */
    public MetaEventType getMetaType() {
        return MetaEventType.fromValue(metaTypeCode);
    }

    @Override
    public void write(MidiSequence seq, FileOutputStream rawOutput) {
        // Base part, then type byte, length and body: the same order read consumes them.
        super.write(seq, rawOutput);
        try {
            dataOut.writeByte(metaTypeCode);
        } catch (IOException e) {
            e.printStackTrace();
        }
        writeVarInt(rawOutput, metaDataLength);
        writeBody(seq, rawOutput);
    }

    /**
     * Writes the body of the event, after its type and length
     */
    public void writeBody(MidiSequence sequence, FileOutputStream stream) {
        // Recreated on each call, so a subclass that calls super.writeBody then writes through the
        // current stream.
        writer = new DataOutputStream(stream);
        // data is null for events built by a subclass, which writes its own body after this call.
        if (data != null) {
            try {
                writer.write(data);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @NonNull
    @Override
    public String toString() {
        // For example "0 SetTempo"; an unknown type prints as "null".
        return String.format("%1$s %2$s", getTick(), getMetaType());
    }
}
