/*
 * Builds and drives the keyboard's sound engine. It converts KMP keymaps and their KSF samples
 * into WAV files and an in-memory SF2 soundbank, registers soundbank instruments as voices, and
 * plays each key as a main note plus an optional dual note. Released notes fade through timer
 * tasks, and page controls feed tempo, tuning, EQ, reverb and volume values into ActivityMain.
 * setKmp and setDualKmp start a thread running run(), which calls runKmpProcess, then
 * initKmpSoundbank, then convertKmpToSf2, then saves the bank and selects it. The fade timers,
 * fade tasks, noteMap and tuneOffsets are static, so every instance shares them.
 */
package com.dortalix.arrangerkeyboard;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import androidx.preference.PreferenceManager;

import cn.sherlock.com.sun.media.sound.ModelByteBuffer;
import cn.sherlock.com.sun.media.sound.SF2Instrument;
import cn.sherlock.com.sun.media.sound.SF2InstrumentRegion;
import cn.sherlock.com.sun.media.sound.SF2Layer;
import cn.sherlock.com.sun.media.sound.SF2LayerRegion;
import cn.sherlock.com.sun.media.sound.SF2Sample;
import cn.sherlock.com.sun.media.sound.SF2Soundbank;

import com.dortalix.arrangerkeyboard.soundfile.WavWriter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import jp.kshoji.javax.sound.midi.Instrument;
import jp.kshoji.javax.sound.midi.Patch;

/**
 * Runnable lets a KMP conversion run on its own thread, and ColorChangeListener receives page
 * slider values.
 */
public class AppComponent implements Runnable, Listeners.ColorChangeListener {
    public static String tempDir;

    /**
     * Holds one Timer and the latest pending fade task per note number, indexed by slot; the first
     * instance sets the size to its trackCount.
     */
    static Timer[] fadeTimers;
    static TimerTask[] fadeTasks;

    /**
     * Starts as the identity map; playNote writes the played note at its own index.
     */
    static int[] noteMap;
    /**
     * Both are set from tempo page value 2 times 12; chordOffset is added to each played note to
     * get the dual note.
     */
    static int chordOffset, chordTranspose;
    int trackCount;
    KeyboardFileType sourceType;

    SF2Sample[] samples;
    SF2Layer[] layers;
    Instrument[] instruments;
    /**
     * Is -1 until a note is played; dualNote stays -1 whenever no dual instrument is selected.
     */
    int currentNote = -1;
    int dualNote = -1, defaultNote = 84;
    /**
     * Scales the fade tick delay to 100 * fadeFactor milliseconds; each constructor resets it to
     * 1.0.
     */
    static float fadeFactor;
    private final Context appContext;
    private int instrumentIndex;
    private boolean loaded;
    private int dualInstrument = -1;
    private int lastDualSoundfontId = -1;
    private int lastSoundfontId = -1;
    Handler uiHandler;
    private final Handler playHandler;
    Handler fadeHandler;
    private final Handler noteHandler;
    private final Handler tuneHandler;
    private Thread playbackThread;
    SharedPreferences prefs;
    /**
     * Holds twelve per-pitch-class offsets in cents, set by setTuning and added to the global
     * tuning in onColorChange.
     */
    static double[] tuneOffsets;

    /**
     * The starting value is what setBendRange(1) computes: 1.0 + 1 * 0.012918794724946616.
     */
    public static double tuneRatio = 1.0129187947249467;
    private static int bendRange = 1;
    static int pitchOffsetCents = 0;

    public static double detuneCents = 0.0;
    /**
     * The global tuning, in cents, at which no note is shifted
     */
    public static double baseTuning = 0.0;
    static float styleVolumeLevel = 1;

    public SF2Soundbank soundbank = null;
    File kmpFile, dualKmpFile;
    boolean dualMode;

    /**
     * Deletes depth-first, removing children before their directory, because File.delete does not
     * remove a non-empty directory.
     */
    public static void deleteRecursive(File file) {
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (File value : files) {
                deleteRecursive(value);
            }
        }
        file.delete();
    }

    public static void clearTempDir() {
        deleteRecursive(new File(tempDir));
    }

    /**
     * Canonical paths resolve "." and ".." parts and links before comparing. The added trailing
     * separator keeps "/x/Temp2/a" from matching base "/x/Temp".
     */
    private static boolean isWithinDir(File base, File file) throws IOException {
        String basePath = base.getCanonicalPath();
        if (!basePath.endsWith(File.separator)) basePath += File.separator;
        return file.getCanonicalPath().startsWith(basePath);
    }

    // Logarithm of a in the given base
    public static double logBase(double a, double base) {
        // Example: logBase(8, 2) = 3. onColorChange uses it with base 2 to turn a frequency ratio
        // into octaves.
        return Math.log(a) / Math.log(base);
    }

    /**
     * Example: range 2 gives tuneRatio = 1 + 2 * 0.012918794724946616 = 1.025837589449893.
     */
    static void setBendRange(int range) {
        bendRange = range;
        tuneRatio = 1.0 + (range * 0.012918794724946616);
    }

    public AppComponent(KeyboardFileType sourceType) {
        this.sourceType = sourceType;
        trackCount = ActivityMain.noteCount;
        fadeFactor = 1.0f;
        instrumentIndex = 0;
        appContext = ArrangerKeyboardApp.getInstance().getApplicationContext();
        loaded = false;
        // The shared static arrays are built only once, while tuneOffsets is still null, so later
        // instances reuse the sizes and contents the first one made.
        if (tuneOffsets == null) {
            tuneOffsets = new double[12];
            fadeTasks = new TimerTask[trackCount];
            fadeTimers = new Timer[trackCount];
            noteMap = new int[trackCount];
            for (int i = 0; i < trackCount; i++) noteMap[i] = i;
            for (int i = 0; i < trackCount; i++) fadeTimers[i] = new Timer();
            for (int i = 0; i < 12; i++) tuneOffsets[i] = 0;
        }
        uiHandler = new Handler(Looper.getMainLooper());
        playHandler = new Handler(Looper.getMainLooper());
        fadeHandler = new Handler(Looper.getMainLooper());
        prefs = PreferenceManager.getDefaultSharedPreferences(appContext.getApplicationContext());
        // The stored preference is in semitones and is turned into cents; a value of 2 gives 200.
        pitchOffsetCents = 100 * prefs.getInt("PREF_PITCH", 0);
        noteHandler = new Handler(Looper.getMainLooper());
        tuneHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * The whole update is posted to the UI thread, and nothing happens while no ActivityMain
     * instance exists.
     */
    @Override
    public void onColorChange(final PageController.PageId page, final float[] values) {
        if (ActivityMain.getInstance() != null) {
            ActivityMain.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // On the tempo page, value 0 is bpm, 1 is semitone transpose, 2 is chord shift
                    // as a fraction of an octave, 3 is chord octave and 4 is reference frequency
                    // in Hz.
                    if (page == PageController.PageId.PAGE_TEMPO) {
                        int pitchVal = (int) values[1];
                        // Example: values[2] = 0.5 gives 6 semitones after the int cast truncates.
                        chordTranspose = (int) (values[2] * 12.0);
                        pitchOffsetCents = pitchVal * 100;
                        detuneCents = 0.0;
                        ActivityMain.setChordOctave(values[3]);
                        // Example: 442 Hz gives 1200 * log2(442 / 440), about 7.85 cents, and 440
                        // Hz gives 0.
                        detuneCents = 1200.0 * AppComponent.logBase(values[4] / 440.0f, 2.0);
                        // Each pitch class is retuned to its own offset plus this shared shift;
                        // transpose 2 at 442 Hz adds about 207.85 cents.
                        double cents = pitchOffsetCents + detuneCents;
                        for (int i = 0; i < 12; ++i) {
                            ActivityMain.tuneNotes(i, tuneOffsets[i] + cents);
                        }
                        int bpm = (int) values[0];
                        StyleManager.getInstance(appContext, 0).setTempo2(bpm);
                        chordOffset = (int) (values[2] * 12);
                    } else if (page == PageController.PageId.PAGE_EQ) {
                        ActivityMain.setEqualizer(values[0], values[1], values[2]);
                    } else if (page == PageController.PageId.PAGE_REVERB) {
                        ActivityMain.setReverb(values[0], values[1], values[2], values[3]);
                    } else if (page == PageController.PageId.PAGE_VOLUME) {
                        // styleVolumeLevel takes slider 1, which is also the instrument volume,
                        // not slider 0 that goes to setStyleVolume.
                        styleVolumeLevel = values[1];
                        ActivityMain.setStyleVolume(values[0]);
                        ActivityMain.setInstrumentVolume(values[1]);
                        ActivityMain.setDualInstrumentVolume(values[2]);
                        ActivityMain.setPlaybackVolume(values[3]);
                        ActivityMain.setMicVolume(values[5]);
                    }
                }
            });
        }
    }

    /**
     * Reads a big-endian 16-bit word. Masking stops sign extension, so 0x80 counts as 128, not
     * -128. Example: 0x01, 0x2C gives 300.
     */
    public static int readWord(byte b1, byte b2) {
        return (((int) (b1 & 0xFF)) << 8) | ((int) (b2 & 0xFF));
    }

    /**
     * Returns the start of the first full match at or after start. After a mismatch, scanning
     * resumes with the current byte as a new first byte. Example: array {1,2,1,2,3}, target
     * {1,2,3}, start 0 returns 2. It returns -1 at once when target.length + start >=
     * array.length.
     */
    public int indexOfBytes(byte[] array, // array to be searched
                     byte[] target, // target array
                            int start
    ) {
        if (target.length + start >= array.length) return -1;
        int i = -1;
        int j = 0;
        byte firstOfPattern = target[0];

        i = -1;
        for (; start < array.length; start++) {
            if (array[start] == target[j]) { // in sequence
                if (j == 0) i = start; // save beginning index
                if (j == target.length - 1) {
                    return i;  // end of pattern reached
                } else {
                    j++;   // advance through pattern
                }
            } else { // sequence broke
                if (array[start] == firstOfPattern) {
                    j = 1;
                    i = start;
                } else {
                    j = 0;     // reset pattern index to start
                    i = -1;    // reset beginning index
                }
            }

        }
        // start of a partial match at the end of the array, or -1
        return i;

    }

    /**
     * Collects bytes from start up to the first zero byte, one char per byte. convertKmpToSf2 uses
     * it for the instrument name at offset 8.
     */
    public String readCString(byte[] target, int start) {
        String s = "";
        for (int i = 0; i < target.length; i++) {
            if (target[start + i] == 0) break;
            s += String.format("%c", target[start + i]);
        }
        return s;
    }

    public int getPitchOffset() {
        return pitchOffsetCents;
    }

    /**
     * Stored files and indexes are replaced only by a non-null file paired with a non-negative
     * index, so a null argument keeps the earlier choice.
     */
    public void initKmpSoundbank(File kmp, File dualkmp, int instr, int dINstr) {

        // With both indexes negative there is nothing to build, and all state stays unchanged.
        if (instr < 0 && dINstr < 0) return;
        if (kmp != null && instr >= 0) { kmpFile = kmp; instrumentIndex = instr; }
        if (dualkmp != null && dINstr >= 0) { dualKmpFile = dualkmp; dualInstrument = dINstr; }

        Log.v("initKMPSamples", "Instr : " + instrumentIndex + " Dual Instr: :" + dualInstrument);
        Log.v("initKMPSamples", "InstrKMP : " + kmpFile + " DualInstrKmp: :" + dualKmpFile);

        // Each call builds a new bank holding the main instrument first and the dual instrument
        // second.
        SF2Soundbank soundfont = new SF2Soundbank();

        if (kmpFile != null && instrumentIndex >= 0) {
            convertKmpToSf2(soundfont, false);
        }
        if (dualKmpFile != null && dualInstrument >= 0) {
            convertKmpToSf2(soundfont, true);
        }

        String kmpf = appContext.getExternalFilesDir(null) + "/KMP2Sf2/";
        File exportDir = new File(kmpf);
        if (!exportDir.exists()) {
            exportDir.mkdirs();
        }

        // Every build writes to the same file name, and the old file is deleted before saving.
        kmpf += "kmpsoundfont.sf2";
        try {
            File testFile = new File(kmpf);
            if (testFile.exists())
                testFile.delete();
            soundfont.save(kmpf);
            // soundbank changes only after a successful save; if an exception is thrown, the
            // earlier bank stays in place.
            soundbank = soundfont;
            final String path = kmpf;
            if (ArrangerPanel.getInstance() != null) {
                ArrangerPanel.getInstance().runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        SoundFontListView.getInstance(0).selectFile(path, true, 0, KeyboardFileType.KMP_FILE);
                    }
                });
            }
            return;
        } catch (Exception e) {
        }
    }

    /**
     * The global shift of every note in cents: transpose plus reference pitch
     */
    public double getTuning() {
        return pitchOffsetCents + detuneCents;
    }

    /**
     * Example: key 9 gives 200 cents, key -9 gives -200 and key 1 about 22.2.
     */
    public void setTuning(int index, int key) {
        tuneOffsets[index] = 200.0 * key / 9.0;
    }

    public void setFadeFactor(float factor) {
        fadeFactor = factor;
    }

    /**
     * Each task lowers volume by dvolume and volumed by dvolumed, then schedules a new task with
     * the lowered values. The chain continues while either set call reports success, and ends with
     * both volumes at zero and note-offs sent. noteOffKit also runs when a kit is selected.
     */
    void scheduleFade(final int index, final int indexd, final float volume, final float dvolume, final float volumed, final float dvolumed) {

        final boolean[] set = {false, false};

        if (index < 0 && indexd < 0) return;

        // The main index picks the timer slot when it is in range; otherwise the dual index does.
        final int slot = (index >= 0 && index < trackCount) ? index : indexd;
        fadeTasks[slot] = new TimerTask() {
            @Override
            public void run() {
                float volume2 = volume - dvolume;
                float volumed2 = volumed - dvolumed;
                // The next step is taken while either volume stays above zero.
                if (volume2 > 0 || volumed2 > 0) {
                    set[0] = ActivityMain.setVolume(index, volume2);
                    if (indexd >= 0 && indexd < trackCount)
                        set[1] = ActivityMain.setDualVolume(indexd, volumed2);
                    if (set[0] || set[1]) {
                        scheduleFade(index, indexd, volume2, dvolume, volumed2, dvolumed);
                    } else {
                        // Neither volume could be set any more, so the note is silenced and
                        // released now.
                        ActivityMain.setVolume(index, 0);
                        if (indexd >= 0 && indexd < trackCount)
                            ActivityMain.setDualVolume(indexd, 0);
                        ActivityMain.noteOff(index, false);
                        ActivityMain.noteOff(indexd, true);
                        if (ArrangerPanel.getInstance() == null || !ArrangerPanel.getInstance().isKitSelected())
                            return;
                        ActivityMain.noteOffKit(index, false);
                    }
                } else {
                    // Both volumes reached zero or below on this step, so the fade ends with
                    // silence and note-off.
                    ActivityMain.setVolume(index, 0);
                    if (indexd >= 0 && indexd < trackCount)
                        ActivityMain.setDualVolume(indexd, 0);
                    ActivityMain.noteOff(index, false);
                    ActivityMain.noteOff(indexd, true);
                    if (ArrangerPanel.getInstance() == null || !ArrangerPanel.getInstance().isKitSelected())
                        return;
                    ActivityMain.noteOffKit(index, false);
                }
            }
        };
        // Timer.schedule throws if the timer was cancelled or the task was already scheduled. The
        // slot then gets a new Timer and the schedule is tried once more.
        try {
            fadeTimers[slot].schedule(fadeTasks[slot], (long) (100 * fadeFactor));
        } catch (Exception e) {
            try {
                fadeTimers[slot] = new Timer();
                fadeTimers[slot].schedule(fadeTasks[slot], (long) (100 * fadeFactor));
            } catch (Exception ee) {
            }
        }
    }

    /**
     * With reset set, the main selection returns to instrument 0, no dual is selected and the next
     * applySelection reloads.
     */
    void loadSoundbank(SF2Soundbank sf2, KeyboardFileType sourceType, boolean reset) {
        if (reset) {
            loaded = false;
            instrumentIndex = 0;
            dualInstrument = -1;
        }
        soundbank = sf2;
        instruments = soundbank.getInstruments();
        samples = soundbank.getSamples();
        // An empty bank returns before layers is assigned. Only an SF2 source shows a toast.
        if (samples.length == 0) {
            if (sourceType == KeyboardFileType.SF2_FILE)
                Toast.makeText(appContext, "No Sampler!", Toast.LENGTH_SHORT).show();
            return;
        }
        samples[0].getDataBuffer().capacity();
        layers = soundbank.getLayers();
        // KMP banks skip voice-list rebuilding, since runKmpProcess selects them by bank and
        // program.
        if (sourceType == KeyboardFileType.KMP_FILE)
            return;
        // Rebuilds the voice list, using each instrument's list position as its voice id.
        PageController.getInstance().clearVoices(sourceType);
        for (int i = 0; i < instruments.length; i++) {
            int bank = instruments[i].getPatch().getBank();
            int program = instruments[i].getPatch().getProgram();
            PageController.getInstance().addVoice(i, instruments[i].getName(), bank, program, 7, sourceType);
            // The selection is reapplied after every voice is added, not once at the end.
            applySelection();
        }
    }

    /**
     * Returns {main note, dual note}, with -1 in the second slot when no dual instrument is
     * selected.
     */
    int[] playNote(int note, int velocity) {
        int dy, dvelocity;
        final int[] notes = new int[2];

        currentNote = note;

        // A selected kit gets the note through noteOnKit, and otherwise it goes to noteOn; the
        // dual note always goes through noteOn.
        if (ArrangerPanel.getInstance() != null && ArrangerPanel.getInstance().isKitSelected())
            ActivityMain.noteOnKit(currentNote, velocity, false);
        else
            ActivityMain.noteOn(currentNote, velocity, false);

        // The played note is sent as all three chord notes to the style engine.
        ActivityMain.sendStyleChord(note, note, note);

        notes[0] = currentNote;

        // The dual note wraps into 0..119. Example: note 115 with chordOffset 7 gives 122, then 2;
        // note 3 with chordOffset -12 gives -9, then 111. Its velocity is always 127.
        if (dualInstrument >= 0) {
            dy = chordOffset + currentNote;
            if (dy < 0) dy = 120 + dy;
            if (dy >= 120) dy = dy - 120;
            dualNote = dy;
            dvelocity = 127;
            ActivityMain.noteOn(dualNote, dvelocity, true);
            notes[1] = dualNote;
        } else {
            dualNote = -1;
        }

        // fadeTasks and noteMap share the same size, so this check guards both arrays.
        if (currentNote >= fadeTasks.length) return notes;

        // Cancels a fade left from the previous release of this note, so it cannot lower or stop
        // the new note.
        if (fadeTasks[currentNote] != null) {
            try {
                fadeTasks[currentNote].cancel();
            } catch (Exception ex) {
            }
        }
        noteMap[note] = currentNote;

        notes[0] = currentNote;
        notes[1] = dualNote;
        return notes;
    }

    /**
     * Rebuilds the bank from the stored KMP files and indexes. The main instrument is selected at
     * bank 0 and the dual at bank 1, matching the patches convertKmpToSf2 assigns.
     */
    public void runKmpProcess() {

        File dir = new File(tempDir);
        if (!dir.exists()) dir.mkdirs();
        initKmpSoundbank(kmpFile, dualKmpFile, instrumentIndex, dualInstrument);
        loaded = true;

        ActivityMain.selectInstrument(0, instrumentIndex);
        ActivityMain.selectDualInstrument(1, dualInstrument);

        Log.v("SelectKmpProcess", "IsDual: " + dualMode + " Instr: " + instrumentIndex + " DualInstr: " + dualInstrument);
    }

    /**
     * Picks the voice through PageController's bank and program for the current index: the main
     * index normally, the dual index in dual mode.
     */
    public void applySelection() {
        if (sourceType == KeyboardFileType.KMP_FILE) return;
        // In this branch the current index is passed with force false, so setInstrument or
        // setDualInstrument returns at its equality check.
        if (layers == null || layers.length <= 0) {
            if (!dualMode)
                setInstrument(instrumentIndex, false);
            else setDualInstrument(dualInstrument, false);

        } else {
            // An unset or out-of-range index falls back to voice 0.
            if (instrumentIndex == -1) instrumentIndex = 0;
            if (instrumentIndex >= layers.length) instrumentIndex = 0;

            // Runs only once after each reset of loaded. It also sets tempDir, which the KMP
            // conversion writes into.
            if (!loaded) {
                tempDir = appContext.getExternalFilesDir(null) + "/Temp/";
                File dir = new File(tempDir);
                if (!dir.exists()) dir.mkdirs();
                loaded = true;
                if (!dualMode)
                    setInstrument(instrumentIndex, false);
                else setDualInstrument(dualInstrument, false);
            }

        }
        if (!dualMode) {
            ActivityMain.selectInstrument(PageController.getInstance().getVoiceBank(instrumentIndex),
                    PageController.getInstance().getVoiceProgram(instrumentIndex));
        } else {
            ActivityMain.selectDualInstrument(PageController.getInstance().getVoiceBank(dualInstrument),
                    PageController.getInstance().getVoiceProgram(dualInstrument));
        }
    }

    void resetLoaded() {
        loaded = false;
    }

    /**
     * Does nothing unless the index changes or force is set; otherwise it switches to dual mode
     * and reapplies the selection.
     */
    void setDualInstrument(int index, boolean force) {
        if ((!force) & (dualInstrument == index)) {
            return;
        }
        dualInstrument = index;
        dualMode = true;
        loaded = false;
        applySelection();

    }

    /**
     * Stores the file even when the index is unchanged, so a later forced or KMP rebuild uses the
     * new file.
     */
    public void setDualKmp(int index, File kmp, boolean force) {
        dualKmpFile = kmp;
        if ((dualInstrument == index) & (!force)) {
            return;
        }
        loaded = false;
        dualInstrument = index;
        // A negative index clears the dual instrument but leaves dualMode as it was.
        if (index >= 0) dualMode = true;

        // run() is synchronized on this instance, so a new thread waits until any conversion
        // already running on it finishes.
        try {
            if (playbackThread != null) {
                playbackThread.interrupt();
                playbackThread = null;
            }
        } catch (Exception ex) {
        }
        playbackThread = new Thread(this);
        playbackThread.start();
    }

    /**
     * Parses the KMP keymap, converts each KSF sample it names into a WAV file under tempDir, and
     * adds one instrument with one region per sample to soundfont. Any exception ends the
     * conversion quietly, keeping whatever was added so far.
     */
    void convertKmpToSf2(SF2Soundbank soundfont, boolean dual) {

        File kmp = null;
        int index = 0;

        if (!dual) {
            kmp = kmpFile;
            index = instrumentIndex;
        } else {
            kmp = dualKmpFile;
            index = dualInstrument;
        }
        if (kmp == null) return;
        // Only an upper-case ".KMP" is stripped; distName names both the sample folder beside the
        // KMP and the WAV folder under tempDir.
        String distName = kmp.getName().replace(".KMP", "");

        final int NOTEOFFSET = 12;
        String kmpFilePath = kmp.getAbsolutePath();

        try {
            File kmPi = new File(kmpFilePath);
            FileInputStream fis = new FileInputStream(kmPi);
            int bytes = fis.available();

            byte[] buffer = new byte[bytes];
            fis.read(buffer);

            new String(buffer);
            byte[] kslookfor = new byte[]{64, 0};
            byte[] kmpHdr = new byte[]{0x2E, 0x4B, 0x53, 0x46};
            // This count bounds how many keymap entries are read; the arrays get two extra slots.
            int count = new String(buffer).split(".KSF").length;

            int[] loKey = new int[count + 2];
            int[] rooKeys = new int[count + 2];
            int[] hiKey = new int[count + 2];
            String[] smplPaths = new String[count + 2];

            for (int i = 0; i < count; i++) {
                smplPaths[i] = "";
            }

            int value = 0;
            int offset = 0;
            int minNote = 0;
            int transpose = 36;
            int kcount = 0;

            // Each entry is located by the kslookfor marker. The search resumes two bytes past the
            // previous match, so the first search starts at index 2.
            while (offset < bytes) {
                value = indexOfBytes(buffer, kslookfor, value + 2);

                if (value >= 4) {
                    // The root key byte sits four bytes before the marker, and the high key byte
                    // three bytes before it.
                    int rn = buffer[value - 4];
                    // The first entry's root sets the key shift. Because NOTEOFFSET is 12, rn * 12
                    // / 12 is just rn. Example: rn = 60 gives minNote 24 and transpose 36; rn =
                    // 110 gives minNote 98 and transpose -98.
                    if (minNote == 0) {
                        if (rn > 100) {
                            minNote = (((rn * 12) / NOTEOFFSET)) - 12;
                            transpose = -minNote;
                        } else {
                            minNote = (((rn * 12) / NOTEOFFSET)) - 36;
                            transpose = 36;
                        }
                    }
                    // With minNote 24, root 60 becomes key 36.
                    rooKeys[kcount] = rn - minNote;
                    if (kcount == 0) {
                        loKey[kcount] = 0;
                    } else if (kcount > 0) {
                        // Each zone starts one above the previous high key, shifted down by
                        // minNote; 71 with minNote 24 gives 48.
                        loKey[kcount] = (hiKey[kcount - 1] + 1) - minNote;
                    }
                    // Example: a high byte of 35 with transpose 36 gives 71.
                    hiKey[kcount] = (int) buffer[value - 3] + transpose;

                    // sl is where the next kmpHdr sequence starts.
                    int sl = indexOfBytes(buffer, kmpHdr, value);

                    // The path runs from two bytes past the marker through the end of the kmpHdr
                    // bytes. Example: value 100 and sl 110 give 12 bytes, from 102 to 113.
                    int smplPathLen = sl - value + 2;
                    if (smplPathLen > 0) {
                        String path = new String(buffer, value + 2, smplPathLen);

                        smplPaths[kcount] = path;
                        kcount++;
                    }
                    // Stops once count entries are collected, or when no further marker is found.
                    if (kcount >= count) break;
                    offset = value;
                }
                if (value == -1) break;
            }//while

            SF2Instrument instr = new SF2Instrument();

            // Keeps the name only up to its first space, unless the name starts with one.
            String instrName = readCString(buffer, 8);
            int p = instrName.indexOf(" ");
            if (p >= 1) instrName = instrName.substring(0, p);
            instr.setName(instrName);
            // Bank 1 marks the dual instrument and bank 0 the main; the program is the selected
            // index.
            instr.setPatch(new Patch(dual ? 1 : 0, index));
            // A sample is looked for first in the folder named after the KMP, then next to the KMP
            // itself; if it is in neither, it is skipped.
            String rootPath = kmp.getParent() + "/";
            String kmpf2 = rootPath + distName + "/";

            for (int n = 0; n < kcount; n++) {
                String smplPath = smplPaths[n];

                if (smplPath == null) continue;

                smplPath = smplPath.replace(".KSF", ".wav");
                String wavDir = tempDir + distName + "/" + smplPath;
                String kms1 = kmpf2 + smplPaths[n];
                String kms2 = rootPath + smplPaths[n];

                File ksfIn = new File(kms1);
                if (!ksfIn.exists()) {
                    wavDir = tempDir + distName + "/" + smplPath;
                    ksfIn = new File(kms2);
                    if (!ksfIn.exists()) continue;
                    else kms1 = kms2;
                }

                File wavFile = new File(wavDir);
                // A sample whose resolved destination lies outside tempDir is skipped, so names
                // with ".." parts cannot write elsewhere.
                if (!isWithinDir(new File(tempDir), wavFile)) continue;
                File parentDir = wavFile.getParentFile();
                if (!parentDir.exists()) parentDir.mkdirs();
                wavFile.createNewFile();

                WavWriter ww = new WavWriter();

                FileOutputStream fos = new FileOutputStream(wavDir);
                fis = new FileInputStream(kms1);

                ww.writeHeader(fos);

                byte[] lbufr = new byte[]{0, 0};
                byte[] lbufl = new byte[]{0, 0};
                byte[] hdr = new byte[106];
                fis.read(hdr);
                // Loop start is the word at 0x22 and loop end the word at 0x26, each reduced by
                // 0x2A. Example: 0x012A becomes 256.
                fis.getChannel().position(0x22);

                fis.getChannel().position(0x22);
                fis.read(lbufr);

                fis.getChannel().position(0x26);

                fis.getChannel().position(0x26);
                fis.read(lbufl);

                index = readWord(lbufr[0], lbufr[1]) - 0x2A;
                int loopStartM = index;

                index = readWord(lbufl[0], lbufl[1]) - 0x2A;
                int loopEndM = index;

                byte[] t1 = new byte[]{'S', 'M', 'D', '1'};
                int sampleRate;

                // The rate and size are read relative to the SMD1 block, or the SMP1 block if SMD1
                // is missing; i = 40 puts the rate at header bytes 50 and 51.
                int i = indexOfBytes(hdr, t1, 0);
                if (i == -1) {
                    t1 = new byte[]{'S', 'M', 'P', '1'};
                    i = indexOfBytes(hdr, t1, 0);
                }

                sampleRate = readWord(hdr[i + 10], hdr[i + 11]);
                int sfSize = readWord(hdr[i + 18], hdr[i + 19]);

                byte[] sfBuffer = new byte[1024];
                for (int k = 0; k < sfBuffer.length; k++) sfBuffer[k] = 0;
                // sample data starts at 0x94; retry the seek a limited number of times
                for (int tries = 0; fis.getChannel().position() != 0x94 && tries < 20; tries++) {
                    // Sample data begins at 0x94; the KSF header before it is not copied.
                    fis.getChannel().position(0x94);
                }
                int size = 0;
                while (true) {
                    size = fis.read(sfBuffer);
                    if (size <= 0) break;
                    // swap byte order of each 16-bit sample
                    for (int kd = 0; kd < size; kd += 2) {
                        // The swap turns big-endian samples into the little-endian order WAV
                        // expects; bytes 0x12, 0x34 become 0x34, 0x12.
                        byte bt = sfBuffer[kd];
                        sfBuffer[kd] = sfBuffer[kd + 1];
                        sfBuffer[kd + 1] = bt;
                    }

                    fos.write(sfBuffer, 0, size);

                }

                // The WAV header is finished once the data length is known, for one channel at the
                // KSF sample rate.
                ww.finishHeader(fos, 1, sampleRate);

                List<SF2InstrumentRegion> regions = instr.getRegions();

                SF2InstrumentRegion sfr = new SF2InstrumentRegion();


                sfr.putShort(58, (short) rooKeys[n]); //pitch root
                sfr.putShort(46, (short) rooKeys[n]); // pitch key
                // Generator 43 takes the low and high key bytes; generators 2 and 3 take the loop
                // offsets.
                byte range[] = new byte[2];
                range[0] = (byte) loKey[n];
                range[1] = (byte) hiKey[n];
                sfr.putBytes(43, range);
                int loop1 = loopStartM;
                int loop2 = loopEndM;
                sfr.putShort(2, (short) loop1);
                sfr.putShort(3, (short) loop2);


                SF2Layer layer = new SF2Layer();
                List<SF2LayerRegion> rr = layer.getRegions();
                SF2LayerRegion r;
                if (rr.size() == 0) {
                    r = new SF2LayerRegion();
                } else {
                    r = rr.get(0);
                }

                // Generator 54 is sampleModes in the SoundFont 2 list; 1 makes the sample loop
                // continuously.
                r.putShort(54, (short) 1);

                SF2Sample smpl = new SF2Sample();
                smpl.setName(smplPath);
                smpl.setSampleRate(sampleRate);
                smpl.setChannels(1);
                smpl.setSampleType(1);
                smpl.setSampleLen(sfSize);
                File wav = new File(wavDir);
                // The sample data is read from the WAV file after its header, so it is not held in
                // memory here.
                smpl.setData(new ModelByteBuffer(wav, WavWriter.HEADER_SIZE, wav.length() - WavWriter.HEADER_SIZE));
                smpl.setOriginalPitch(rooKeys[n]);
                smpl.setPath(wavDir);

                instr.getPerformers();

                // Loop points are stored only when both are positive.
                if ((loop1 > 0) && (loop2 > 0)) {
                    smpl.setStartLoop(loop1);
                    smpl.setEndLoop(loop2);
                }
                r.setSample(smpl);

                if (!rr.contains(r)) rr.add(r);

                sfr.setLayer(layer);

                regions.add(sfr);
                soundfont.getInstruments();
                soundfont.addInstrument(instr);

                soundfont.addResource(smpl);
                soundfont.addResource(layer);
                fos.close();
            }//n

        } catch (Exception ee) {
        }
    }

    /**
     * Only a KMP source does any work here; other source types return at once.
     */
    @Override
    public synchronized void run() {
        if (sourceType == KeyboardFileType.KMP_FILE) {
            runKmpProcess();
        }
    }

    /**
     * Does nothing unless the index changes or force is set. A failure to read instruments, as
     * with no bank loaded, is printed and the selection is still applied.
     */
    void setInstrument(int newinstr, boolean force) {
        if ((!force) & (instrumentIndex == newinstr)) return;
        instrumentIndex = newinstr;
        dualMode = false;
        loaded = false;
        try {
            instruments = soundbank.getInstruments();
        } catch (Exception e) {
            e.printStackTrace();
        }
        applySelection();

    }


    /**
     * The file is always stored, but the rebuild thread starts only when the index changes or
     * force is set.
     */
    void setKmp(int index, File kmp, boolean force) {
        kmpFile = kmp;

        if (!(instrumentIndex == index) | force) {
            instrumentIndex = index;
            dualMode = false;
            loaded = false;

            try {
                if (playbackThread != null) {
                    playbackThread.interrupt();
                    playbackThread = null;
                }
            } catch (Exception ex) {
            }

            playbackThread = new Thread(this);
            playbackThread.start();
        }

    }

    /**
     * Starts a release fade: both volumes drop by a tenth now, and scheduleFade keeps subtracting
     * that same step every tick.
     */
    void updateVolumes(int index, int indexd) {

        float volume = ActivityMain.getVolume(index);
        float volumed = ActivityMain.getDualVolume(indexd);

        // Fades only when the dual volume is not negative and at least one volume is usable.
        if (((volume >= 0) || (volumed > 0)) && (volumed >= 0)) {
            // Example: volume 0.8 gives a step of 0.08, so it is set to 0.72 now and lowered by
            // 0.08 on each tick after that.
            float dvolume = volume / 10.f;
            float dvolumed = volumed / 10.f;

            volume -= dvolume;
            volumed -= dvolumed;
            if (index >= 0) ActivityMain.setVolume(index, volume);
            if (indexd >= 0 && indexd < trackCount) ActivityMain.setDualVolume(indexd, volumed);
            if ((index >= 0 && index < trackCount) || (indexd >= 0 && indexd < trackCount)) {
                scheduleFade(index, indexd, volume, dvolume, volumed, dvolumed);
            }
        }
    }
}
