package com.dortalix.NAudio.Midi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MidiFileTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A standard MIDI file: header, then one MTrk chunk per track body */
    private static byte[] smf(int format, int division, int[]... tracks) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes("MThd".getBytes());
        // Header length 6, then format, track count and division as big-endian 16-bit values; only
        // the low byte of count is set, so under 256 tracks.
        out.writeBytes(new byte[]{0, 0, 0, 6, 0, (byte) format, 0, (byte) tracks.length,
                (byte) (division >> 8), (byte) division});
        for (int[] track : tracks) {
            out.writeBytes("MTrk".getBytes());
            int n = track.length;
            // The chunk length is the body's byte count, big-endian 32-bit.
            out.writeBytes(new byte[]{(byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n});
            // write(int) keeps the low 8 bits, so chars and 0xFF fit.
            for (int b : track) out.write(b);
        }
        return out.toByteArray();
    }

    private File file(byte[] data) throws IOException {
        File f = tmp.newFile();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(data);
        }
        return f;
    }

    /**
     * 0x07A120 is 500000; the time signature's 0x02 is a power of two, so 3/4; the marker text is
     * 6 bytes long.
     */
    private static final int[] CONDUCTOR = {
            0x00, 0xFF, 0x51, 0x03, 0x07, 0xA1, 0x20,        // tempo 500000 us
            0x00, 0xFF, 0x58, 0x04, 0x03, 0x02, 0x18, 0x08,  // 3/4
            0x00, 0xFF, 0x06, 0x06, 'M', 'a', 'i', 'n', ' ', 'A', // marker
            0x00, 0xFF, 0x2F, 0x00};
    /**
     * At division 96, 0x60 is one quarter note, so both notes last 96 ticks.
     */
    private static final int[] NOTES = {
            0x00, 0x90, 60, 100,
            0x60, 0x80, 60, 0,
            0x00, 0x90, 64, 90,
            0x60, 0x90, 64, 0,       // note on with velocity 0 ends the note
            0x00, 0xFF, 0x2F, 0x00};

    @Test
    public void readsAndWritesBackATwoTrackFile() throws IOException {
        File src = file(smf(1, 96, CONDUCTOR, NOTES));
        MidiFile midi = new MidiFile(src.getPath(), true);
        assertEquals(2, midi.getTrackCount());
        assertEquals(96, midi.getDivision());

        List<BaseMidiEvent> conductor = midi.getSequence().getTrack(0);
        assertEquals(500000, ((TempoEvent) conductor.get(0)).getMicrosecondsPerQuarter());
        assertEquals(3, ((TimeSignatureEvent) conductor.get(1)).getNumerator());
        assertEquals("Main A", ((TextEvent) conductor.get(2)).getText());
        assertEquals(MetaEventType.Marker, ((TextEvent) conductor.get(2)).getMetaType());

        List<BaseMidiEvent> notes = midi.getSequence().getTrack(1);
        NoteOnEvent first = (NoteOnEvent) notes.get(0);
        assertEquals(60, first.getNote());
        // The length comes from the matching off event, 0x60 ticks later.
        assertEquals(0x60, first.getNoteLength());
        assertEquals(0x60, ((NoteOnEvent) notes.get(2)).getNoteLength());
        // Index 4 is the end of track, at 0x60 + 0x60 = 0xC0.
        assertEquals(0xC0, notes.get(4).getTick());

        File copy = new File(tmp.getRoot(), "copy.mid");
        MidiFile.writeFile(copy.getPath(), midi.getSequence());
        // The copy must match byte for byte, so both 0x80 and velocity-0 offs keep their form.
        assertArrayEquals(Files.readAllBytes(src.toPath()), Files.readAllBytes(copy.toPath()));
    }

    @Test
    public void runningStatusRepeatsTheCommandAndChannel() throws IOException {
        // 0x93 is note on for channel 4, counted from 1; events without a status byte reuse it.
        MidiFile midi = new MidiFile(file(smf(0, 96, new int[]{
                0x00, 0x93, 60, 100,
                0x10, 62, 100,           // running status: note on, channel 4
                0x10, 0xB3, 7, 80,
                0x00, 10, 64,            // running status: control change
                0x00, 0xFF, 0x2F, 0x00})).getPath(), false);
        List<BaseMidiEvent> track = midi.getSequence().getTrack(0);
        assertEquals(EventType.NoteOn, track.get(1).getType());
        assertEquals(4, track.get(1).getChannel());
        assertEquals(62, ((NoteEvent) track.get(1)).getNote());
        assertEquals(0x10, track.get(1).getTick());
        assertTrue(track.get(3) instanceof ControlChangeEvent);
        // Two notes, two control changes and the end of track.
        assertEquals(5, track.size());
    }

    @Test
    public void metaEventsGoToTheirOwnClassesAndUnknownOnesKeepTheirBody() throws IOException {
        int[] body = {
                0x00, 0xFF, 0x59, 0x02, 0xFD, 0x01,                   // key: 3 flats, minor
                0x00, 0xFF, 0x54, 0x05, 1, 2, 3, 4, 5,                // SMPTE offset
                0x00, 0xFF, 0x7F, 0x03, 0x43, 0x7B, 0x01,             // sequencer specific
                0x00, 0xFF, 0x00, 0x02, 0x01, 0x02,                   // sequence number
                0x00, 0xFF, 0x21, 0x01, 0x05,                         // MIDI port
                0x00, 0xFF, 0x4B, 0x02, 0x0A, 0x0B,                   // a type with no name
                0x00, 0xC0, 0x05, 0x00, 0xD0, 0x40, 0x00, 0xE0, 0x00, 0x40,
                0x00, 0xFF, 0x2F, 0x00};
        File src = file(smf(0, 96, body));
        MidiFile midi = new MidiFile(src.getPath(), true);
        List<BaseMidiEvent> track = midi.getSequence().getTrack(0);
        // 0xFD is -3 as a signed byte; the second byte, 0x01, is read back as it is.
        KeySignatureEvent key = (KeySignatureEvent) track.get(0);
        assertEquals(-3, key.getSharpsFlats());
        assertEquals(1, key.getMajorKey());
        assertTrue(track.get(1) instanceof SmpteOffsetEvent);
        assertTrue(track.get(2) instanceof SequencerSpecificMetaEvent);
        assertTrue(track.get(3) instanceof SequenceNumberEvent);
        assertEquals(MetaEventType.MidiPort, ((MidiMetaEvent) track.get(4)).getMetaType());
        // 0x4B has no MetaEventType, so the type is null; the copy still matches, so its body is
        // kept.
        assertNull(((MidiMetaEvent) track.get(5)).getMetaType());
        // All on channel 1: program 5, pressure 0x40, and pitch wheel 0x00 0x40, the centre value
        // 8192.
        assertTrue(track.get(6) instanceof ProgramChangeEvent);
        assertTrue(track.get(7) instanceof ChannelPressureEvent);
        assertTrue(track.get(8) instanceof PitchWheelEvent);

        File copy = new File(tmp.getRoot(), "copy.mid");
        MidiFile.writeFile(copy.getPath(), midi.getSequence());
        assertArrayEquals(Files.readAllBytes(src.toPath()), Files.readAllBytes(copy.toPath()));
    }

    @Test
    public void endTrackIsWrittenLastAmongEventsOfItsTick() throws IOException {
        MidiSequence seq = new MidiSequence(0, 96);
        ArrayList<BaseMidiEvent> track = seq.addTrack();
        // Added out of order at tick 0; the writer moves EndTrack last and keeps the others in the
        // order added.
        track.add(new MidiMetaEvent(MetaEventType.EndTrack, 0, 0));
        track.add(new TempoEvent(600000, 0));
        track.add(new KeySignatureEvent(2, 0, 0));
        File out = new File(tmp.getRoot(), "sorted.mid");
        MidiFile.writeFile(out.getPath(), seq);

        List<BaseMidiEvent> read = new MidiFile(out.getPath(), true).getSequence().getTrack(0);
        assertEquals(MetaEventType.SetTempo, ((MidiMetaEvent) read.get(0)).getMetaType());
        assertEquals(2, ((KeySignatureEvent) read.get(1)).getSharpsFlats());
        assertEquals(MetaEventType.EndTrack, ((MidiMetaEvent) read.get(2)).getMetaType());
    }
}
