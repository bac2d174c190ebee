/*
 * Stand-in for the app's native audio engine (the SoundFont synthesizer, style sequencer, song
 * player, recorder and MP3 encoder that ActivityMain's engine calls reached), which the tree does
 * not hold. It renders no sound: it keeps the state that the calls set (sounding notes and their
 * levels, instruments, volumes, tuning, effects, the playing style or song and its position, loop)
 * and answers the getters from it. A recording is written as a real PCM WAV file (silence) of the
 * recorded length with the standard 44-byte header; MP3 encoding hands on to jump3r.
 */
package com.dortalix.arrangerkeyboard;

import android.os.SystemClock;

import com.dortalix.NAudio.Midi.BaseMidiEvent;
import com.dortalix.NAudio.Midi.MidiFile;
import com.dortalix.NAudio.Midi.TempoEvent;

import de.sciss.jump3r.lowlevel.LameEncoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

class AudioEngine {
    /** AAudio stream states: started, and disconnected */
    static final int STREAM_STARTED = 4;
    static final int STREAM_DISCONNECTED = 13;
    /** RIFF, a 16-byte fmt chunk and the data chunk's head: what precedes a recording's samples */
    static final int WAV_HEADER_SIZE = 44;

    final int sampleRate;
    int streamState = STREAM_STARTED;

    // keyboard: sounding notes and their levels (0..1), in the order they started
    final Map<Integer, Float> mainNotes = new LinkedHashMap<>();
    final Map<Integer, Float> dualNotes = new LinkedHashMap<>();
    final Map<Integer, Float> kitNotes = new LinkedHashMap<>();
    int polyphony = 64;
    int[] instrument = {0, 0};
    int[] dualInstrument = {0, 0};
    final double[] tuningCents = new double[12];
    float modulation, chordOctave, fadeVolume = 1;
    int wheelMode;
    float[] equalizer = new float[3];
    float[] reverb = new float[4];
    float styleVolume, instrumentVolume, dualInstrumentVolume, playbackVolume, micVolume;
    final int[] channelVolumes = new int[16];
    String voicesSf2;
    final List<String> styleSf2s = new ArrayList<>();
    int[] lastMidiOut;

    // style accompaniment
    String stylePath;
    boolean styleLoop;
    float tempoScale = 1;
    boolean accompaniment = true;
    final int[] accPrograms = new int[6];
    int[] chord;

    // song player
    String songPath;
    boolean songPlaying;
    boolean loop;
    int songDurationMs;
    long songStartedAt;
    int songPausedAtMs;

    // recorder
    String recordPath;
    long recordStartedAt;

    // MP3 encoder
    LameEncoder encoder;
    AudioFormat encoderFormat;
    volatile int progress;

    AudioEngine(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    void noteOn(Map<Integer, Float> notes, int note, int velocity) {
        notes.remove(note);
        notes.put(note, velocity / 127f);
        while (mainNotes.size() + dualNotes.size() > polyphony && notes != kitNotes) {
            notes.remove(notes.keySet().iterator().next());
        }
    }

    /** A note's level; 0 ends it. False when the note no longer sounds. */
    boolean setVolume(Map<Integer, Float> notes, int note, float volume) {
        if (!notes.containsKey(note)) return false;
        if (volume <= 0) {
            notes.remove(note);
            return false;
        }
        notes.put(note, volume);
        return true;
    }

    float getVolume(Map<Integer, Float> notes, int note) {
        Float volume = notes.get(note);
        return volume == null ? 0 : volume;
    }

    void playMidi(String path, boolean loop) {
        stylePath = path;
        styleLoop = loop;
    }

    void stopMidi() {
        stylePath = null;
    }

    void openSong(String path, boolean play) {
        songPath = path;
        songDurationMs = durationMs(path);
        songPausedAtMs = 0;
        songPlaying = false;
        if (play) setSongPlaying(true);
    }

    void setSongPlaying(boolean playing) {
        if (playing && !songPlaying) {
            songStartedAt = SystemClock.uptimeMillis() - songPausedAtMs;
        } else if (!playing && songPlaying) {
            songPausedAtMs = getSongPositionMs();
        }
        songPlaying = playing && songPath != null;
    }

    void stopSong() {
        songPlaying = false;
        songPausedAtMs = 0;
    }

    int getSongPositionMs() {
        if (!songPlaying) return songPausedAtMs;
        long elapsed = SystemClock.uptimeMillis() - songStartedAt;
        if (songDurationMs <= 0) return (int) elapsed;
        if (elapsed >= songDurationMs) {
            if (loop) return (int) (elapsed % songDurationMs);
            songPlaying = false;
            songPausedAtMs = 0;
            return songDurationMs;
        }
        return (int) elapsed;
    }

    boolean isPlayingSong() {
        getSongPositionMs();
        return songPlaying;
    }

    void seek(float fraction) {
        int position = (int) (Math.max(0, Math.min(1, fraction)) * songDurationMs);
        songPausedAtMs = position;
        songStartedAt = SystemClock.uptimeMillis() - position;
    }

    /**
     * The duration of a WAV file from its header, or of a MIDI file from its ticks and tempo
     */
    static int durationMs(String path) {
        try {
            if (path.toLowerCase().endsWith(".mid") || path.toLowerCase().endsWith(".midi")) {
                return midiDurationMs(new MidiFile(path, false));
            }
            try (RandomAccessFile in = new RandomAccessFile(path, "r")) {
                byte[] head = new byte[12];
                in.readFully(head);
                if (!new String(head, 0, 4).equals("RIFF") || !new String(head, 8, 4).equals("WAVE")) return 0;
                int byteRate = 0;
                while (in.getFilePointer() + 8 <= in.length()) {
                    byte[] chunk = new byte[8];
                    in.readFully(chunk);
                    ByteBuffer b = ByteBuffer.wrap(chunk).order(ByteOrder.LITTLE_ENDIAN);
                    String id = new String(chunk, 0, 4);
                    long size = b.getInt(4) & 0xFFFFFFFFL;
                    if (id.equals("fmt ")) {
                        byte[] fmt = new byte[(int) size];
                        in.readFully(fmt);
                        byteRate = ByteBuffer.wrap(fmt).order(ByteOrder.LITTLE_ENDIAN).getInt(8);
                    } else if (id.equals("data")) {
                        return byteRate == 0 ? 0 : (int) (size * 1000 / byteRate);
                    } else {
                        in.seek(in.getFilePointer() + size);
                    }
                }
            }
        } catch (IOException | RuntimeException e) {
            return 0;
        }
        return 0;
    }

    static int midiDurationMs(MidiFile midi) {
        if (midi.getSequence() == null) return 0;
        // tempo changes from every track, by tick
        Map<Long, Integer> tempos = new java.util.TreeMap<>();
        long lastTick = 0;
        for (List<BaseMidiEvent> track : midi.getSequence()) {
            for (BaseMidiEvent e : track) {
                if (e instanceof TempoEvent) tempos.put(e.getTick(), ((TempoEvent) e).getMicrosecondsPerQuarter());
                lastTick = Math.max(lastTick, e.getTick());
            }
        }
        double us = 0;
        long tick = 0;
        int tempo = 500000;
        for (Map.Entry<Long, Integer> change : tempos.entrySet()) {
            long at = Math.min(change.getKey(), lastTick);
            us += (double) (at - tick) * tempo / midi.getDivision();
            tick = at;
            tempo = change.getValue();
        }
        us += (double) (lastTick - tick) * tempo / midi.getDivision();
        return (int) (us / 1000);
    }

    void startRecording(String path) {
        recordPath = path;
        recordStartedAt = SystemClock.uptimeMillis();
    }

    /**
     * Writes the recording: stereo 16-bit samples at the engine's rate, as long as it lasted
     */
    void stopRecording(String path) throws IOException {
        if (recordPath == null) return;
        long frames = (SystemClock.uptimeMillis() - recordStartedAt) * sampleRate / 1000;
        recordPath = null;
        InputStream silence = new InputStream() {
            @Override
            public int read() {
                return 0;
            }

            @Override
            public int read(byte[] b, int off, int len) {
                Arrays.fill(b, off, off + len, (byte) 0);
                return len;
            }
        };
        AudioFormat format = new AudioFormat(sampleRate, 16, 2, true, false);
        AudioSystem.write(new AudioInputStream(silence, format, frames), AudioFileFormat.Type.WAVE, new File(path));
    }

    void initEncoder(int channels, int rate, int bitRate, int mode, int quality) {
        encoderFormat = new AudioFormat(rate, 16, channels, true, false);
        encoder = new LameEncoder(encoderFormat, bitRate, mode, quality, false);
        progress = 0;
    }

    /**
     * Encodes the samples that follow the WAV header of in to the MP3 file out
     */
    void encodeFile(String in, String out) throws IOException {
        File input = new File(in);
        long total = Math.max(1, input.length() - WAV_HEADER_SIZE);
        byte[] pcm = new byte[encoder.getPCMBufferSize()];
        byte[] mp3 = new byte[encoder.getMP3BufferSize()];
        try (FileInputStream pcmIn = new FileInputStream(input);
             FileOutputStream mp3Out = new FileOutputStream(out)) {
            pcmIn.skip(WAV_HEADER_SIZE);
            long done = 0;
            int read;
            while ((read = pcmIn.read(pcm)) > 0) {
                mp3Out.write(mp3, 0, encoder.encodeBuffer(pcm, 0, read, mp3));
                done += read;
                progress = (int) (done * 100 / total);
            }
            mp3Out.write(mp3, 0, encoder.encodeFinish(mp3));
        }
        progress = 100;
    }

    void destroyEncoder() {
        if (encoder != null) encoder.close();
        encoder = null;
    }
}
