package com.dortalix.NAudio.Midi;

import android.util.Log;

import androidx.annotation.NonNull;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MidiFile {
    private boolean strict;

    private MidiSequence sequence;

    private short format;

    private short division;

    public final int getDivision() {
        return division;
    }

    public final MidiSequence getSequence() {
        return sequence;
    }

    public final int getTrackCount() {
        return sequence != null ? sequence.getTrackCount() : 0;
    }

    DataInputStream dataIn;

    /**
     * Opens a MIDI file for reading
     *
     * @param fileName Name of the MIDI file to open
     * @param strict   If true, requires the data chunk lengths to be correct
     */
    public MidiFile(String fileName, boolean strict) {
        this.strict = strict;
        try (FileInputStream inputStreamReader = new FileInputStream(
                new File(fileName))) {


            read(inputStreamReader, strict);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public MidiFile(FileInputStream rawInput) {
        read(rawInput, false);
    }

    /**
     * Writes the MIDI sequence to a MIDI file. The MIDI sequence must be Type 0 if only 1 track is being written,
     * or Type 1 if more than 1 track is being written.
     *
     * @param fileName    Name of the MIDI file to write
     * @param midiContent The MIDI sequence to write to file.
     *                    Must be format type 0 unless 1 track only is being written
     */
    public static void writeFile(String fileName, MidiSequence midiContent) {
        if (midiContent.getFormat() == 0 && midiContent.getTrackCount() > 1) {
            throw new IllegalArgumentException("Can't export more than one track to a type 0 file");
        }
        try (FileOutputStream rawOutput = new FileOutputStream(fileName)) {
            //write the output to the file
            DataOutputStream dataOut = new DataOutputStream(rawOutput);

            //Write MThd
            rawOutput.write("MThd".getBytes());
            //Write header size
            dataOut.writeInt(6);
            dataOut.writeShort(midiContent.getFormat());
            dataOut.writeShort(midiContent.getTrackCount());
            dataOut.writeShort(midiContent.getDivision());
            long startTick = midiContent.getTick();
            for (int n = 0; n < midiContent.getTrackCount(); n++) {
                //Events in the target track
                List<BaseMidiEvent> eventsToWrite = midiContent.getTrack(n);
                //Write MTrk, our chunk
                rawOutput.write("MTrk".getBytes());

                //in order be able to know where to jump back to at the end of the chunk after we calculate the
                //chunk length

                long posStartOfTrackLength = rawOutput.getChannel().position();
                //placeholder length, patched once the track is written
                dataOut.writeInt(0);

                long previousAbsoluteTime = midiContent.getTick();
                //delta times of each track count from the sequence's start
                midiContent.setTick(startTick);

                //Sort into order of increasing absolute time
                EventSorter.sort(eventsToWrite, new MidiEventComparator());

                //Write the messages in the event queue for the target track
                for (BaseMidiEvent midiEvent : eventsToWrite) {
                    midiEvent.write(midiContent, rawOutput);
                }

                long trackChunkLength = (int) (rawOutput.getChannel().position() - posStartOfTrackLength) - 4;
                rawOutput.getChannel().position(posStartOfTrackLength);
                dataOut.writeInt((int) trackChunkLength);
                long pos = rawOutput.getChannel().position() + trackChunkLength;
                rawOutput.getChannel().position(pos);
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("IOException", e.toString());
            throw new RuntimeException(e);
        }
    }

    private void matchNoteOff(NoteEvent offEvent, ArrayList<NoteOnEvent> outstandingNotes) {
        for (NoteOnEvent onEvent : outstandingNotes) {
            if (onEvent.getChannel() == offEvent.getChannel() &&
                    onEvent.getNote() == offEvent.getNote()) {
                //We have a match
                onEvent.setNoteOff(offEvent);
                //no longer outstanding
                outstandingNotes.remove(onEvent);
                return;
            }
        }
        if (strict) {
            try {
                throw new Exception(String.format("Got an off without an on %1$s", offEvent));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public void read(FileInputStream rawInput, boolean strict) {
        try {
            dataIn = new DataInputStream(rawInput);
            byte[] byteBuff = new byte[4];
            rawInput.read(byteBuff, 0, 4);
            //ensure header in correct
            String text = new String(byteBuff);
            if (!text.equals("MThd")) {
                throw new Exception("Not a MIDI file - header chunk missing");
            }

            if (dataIn.readInt() != 6) {
                throw new Exception("Unexpected header chunk length");
            }

            format = dataIn.readShort();
            short trackCount = dataIn.readShort();
            division = dataIn.readShort();

            sequence = new MidiSequence(format == 0 ? 0 : 1, division);

            // create all tracks up front
            for (int trackNumber = 0; trackNumber < trackCount; trackNumber++) {
                sequence.addTrack();
            }

            long absoluteTime = 0;
            // Read in all the tracks
            for (int trackNumber = 0; trackNumber < trackCount; trackNumber++) {

                // Absolute time counter
                if (format == 1) {
                    absoluteTime = 0;
                }

                byte[] byteBuff2 = new byte[4];
                rawInput.read(byteBuff2, 0, 4);
                //ensure header in correct
                text = new String(byteBuff2);
                if (!text.equals("MTrk")) {
                    throw new Exception("Invalid chunk header");
                }

                int chunkSize = dataIn.readInt();
                long posChunkStart = rawInput.getChannel().position();

                //Keep track of outstanding note on events for note off events
                ArrayList<NoteOnEvent> outstandingNotes = new ArrayList<NoteOnEvent>();
                BaseMidiEvent midiEvent = null;
                while (rawInput.getChannel().position() < (chunkSize + posChunkStart)) {
                    //Read the MIDI event
                    midiEvent = BaseMidiEvent.read(rawInput, midiEvent);

                    //Keep a running absolute time
                    absoluteTime += midiEvent.getDeltaTime();
                    midiEvent.setTick(absoluteTime);

                    sequence.getTrack(trackNumber).add(midiEvent);

                    //Deal with note off events here in order to pair them up nicely
                    if (midiEvent.getType() == EventType.NoteOn) {
                        NoteEvent noteOn = (NoteEvent) midiEvent;
                        if (noteOn.getVelocity() > 0) {
                            //Remember this note on event for pairing later with note off
                            outstandingNotes.add((NoteOnEvent) noteOn);
                        } else {
                            //This is really a note off event in note on clothing
                            matchNoteOff(noteOn, outstandingNotes);
                        }
                    } else if (midiEvent.getType() == EventType.NoteOff) {
                        //These are better modeled as a property of the Note On event
                        matchNoteOff((NoteEvent) midiEvent, outstandingNotes);
                    } else if (midiEvent.getType() == EventType.MetaEvent) {
                        if (((MidiMetaEvent) midiEvent).getMetaType() == MetaEventType.EndTrack && strict) {
                            //In strict mode, End Track must be the last event of the chunk
                            if (rawInput.getChannel().position() < (chunkSize + posChunkStart)) {
                                throw new Exception(String.format("End Track event was not the last MIDI event on track %1$s", trackNumber));
                            }
                        }
                    }
                }

                if (outstandingNotes.size() > 0) {
                    //We have note on's without note off's
                    if (strict) {
                        throw new Exception(String.format("KeyNote ons without note offs %1$s (file format %2$s)", outstandingNotes.size(), format));
                    }
                }

                if (rawInput.getChannel().position() != (chunkSize + posChunkStart)) {
                    throw new Exception(String.format("Read too far %1$s+%2$s!=%3$s", chunkSize, posChunkStart, rawInput.getChannel().position()));
                }
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            // an unreadable file has no tracks, not a partial sequence
            sequence = null;
        }
    }

    @NonNull
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        String generalMessage = String.format("Format %1$s, Tracks %2$s, Delta Ticks Per Quarter KeyNote %3$s\r\n", format, getTrackCount(), division);
        sb.append(generalMessage);
        for (int track = 0; track < getTrackCount(); track++) {
            for (BaseMidiEvent eventType : sequence.getTrack(track)) {
                String msg = String.format("%1$s\r\n", eventType);
                sb.append(msg);
            }
        }
        return sb.toString();
    }
}
