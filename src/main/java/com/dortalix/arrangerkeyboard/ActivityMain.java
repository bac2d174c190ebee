package com.dortalix.arrangerkeyboard;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.documentfile.provider.DocumentFile;
import androidx.preference.PreferenceManager;

import com.appodeal.ads.Appodeal;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The starting activity: its content is MainView. It hands the engine calls of the panels to the
 * audio engine and gives them the app's documents, links, dialogs and permissions.
 */
public class ActivityMain extends AppCompatActivity {
    /** Size of the voice tables and of the per-key tables */
    public static int keyCount = 512;
    /** Size of the note tables: every MIDI note */
    public static int noteCount = 128;
    /**
     * Must stay declared above engine. Static fields initialize in order, and engine reads this
     * value once.
     */
    public static int sampleRate = 44100;
    /** What the document picker was opened for: "SF2", "SF2_KIT", "KMP" or "STY" */
    public static String pendingPickType;
    /** The permission to read audio, which the songs and recordings pages need, and its request */
    static final String AUDIO_READ_PERMISSION = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
            ? Manifest.permission.READ_MEDIA_AUDIO : Manifest.permission.READ_EXTERNAL_STORAGE;
    /**
     * The only request code onRequestPermissionsResult acts on. checkPermissions asks with 1, and
     * those results are ignored there.
     */
    private static final int AUDIO_READ_REQUEST = 2;

    /**
     * One engine per process, shared by every static call below; it outlives any single activity.
     */
    static final AudioEngine engine = new AudioEngine(sampleRate);
    /**
     * Set in onCreate and never cleared. The static path helpers use it, so they need onCreate to
     * have run.
     */
    private static ActivityMain instance;

    /**
     * Posts to the UI thread; the exit dialog's finish message runs through it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Headset plug events reach only a receiver that is registered while the app runs */
    private final PluginBroadcastReceiver pluginReceiver = new PluginBroadcastReceiver();
    private SharedPreferences prefs;
    private BluetoothLeScanner bleScanner;
    /**
     * Passes each scanned device name to the Bluetooth page if it exists, otherwise drops it.
     * stopScan must get this same object.
     */
    private final ScanCallback bleScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            if (BluetoothPage.getInstance() != null && result.getScanRecord() != null) {
                BluetoothPage.getInstance().setBluetoothDevice(result.getScanRecord().getDeviceName());
            }
        }
    };

    /**
     * Registered in a field initializer, before onCreate, as registerForActivityResult requires.
     */
    private final ActivityResultLauncher<Intent> storageLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                // Ignores a cancel, an empty result and a pick with no pending type.
                if (result.getResultCode() != RESULT_OK || result.getData() == null
                        || result.getData().getData() == null || pendingPickType == null) return;
                onFolderPicked(pendingPickType, result.getData().getData());
            });

    public static ActivityMain getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set first, so anything that calls getInstance during creation finds this activity.
        instance = this;
        super.onCreate(savedInstanceState);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        File sf2Dir = new File(getExternalFilesDir(null), "Sf2");
        sf2Dir.mkdirs();
        SoundFontListView.sf2File = new File(sf2Dir, "Voices.sf2");
        // Done before setContentView, so the file exists by the time the layout's views are
        // created.
        copyAssetIfNeeded("Voices.sf2", SoundFontListView.sf2File);
        setContentView(R.layout.activity_main);
        ConsentManager2.getInstance().initConsent();
        AdManager.getInstance(this).setupAds();
        // Registered here and unregistered in onDestroy. The pair must stay matched, because
        // unregistering a receiver that was never registered throws.
        registerReceiver(pluginReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
        // Asked once per creation; the answer arrives in onRequestPermissionsResult.
        if (checkSelfPermission(AUDIO_READ_PERMISSION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{AUDIO_READ_PERMISSION}, AUDIO_READ_REQUEST);
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(pluginReceiver);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != AUDIO_READ_REQUEST || grantResults.length == 0
                || grantResults[0] != PackageManager.PERMISSION_GRANTED) return;
        // the songs and recordings pages made before the grant could not load their lists
        PageController pages = PageController.getInstance();
        if (pages.songPage != null) pages.songPage.loadList();
        if (pages.recordsPage != null) pages.recordsPage.loadList();
    }

    /**
     * Keeps the picked folder and hands it to the page that asked for it
     */
    void onFolderPicked(String type, Uri uri) {
        // Persisted so the folder stays readable after a restart. Only read access is taken.
        getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The key is PREF_DOC_ plus the type, the same key getDocument reads.
        prefs.edit().putString("PREF_DOC_" + type, uri.toString()).apply();
        DocumentFile folder = DocumentFile.fromTreeUri(this, uri);
        // Any other type is stored but starts nothing.
        switch (type) {
            case "SF2":
                SoundFontListView.getInstance(0).reloadOnUi();
                break;
            case "SF2_KIT":
                SoundFontListView.getInstance(1).reloadOnUi();
                break;
            case "KMP":
                KmpFileAdapter.startCopy(new ProgressDialog(this), folder);
                break;
            case "STY":
                ArrangerPanel.getInstance().onSampleFileChosen(folder);
                break;
        }
    }

    private DocumentFile getDocument(String type) {
        String uri = prefs.getString("PREF_DOC_" + type, null);
        // Null until a folder of this type has been picked.
        return uri == null ? null : DocumentFile.fromTreeUri(this, Uri.parse(uri));
    }

    public DocumentFile getSf2Document() {
        return getDocument("SF2");
    }

    public DocumentFile getSf2KitDocument() {
        return getDocument("SF2_KIT");
    }

    public DocumentFile getKmpDocument() {
        return getDocument("KMP");
    }

    public DocumentFile getStyDocument() {
        return getDocument("STY");
    }

    public ActivityResultLauncher<Intent> getStorageLauncher() {
        return storageLauncher;
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    /** The strip at the left of the piano that holds the tempo wheel */
    public int getWheelWidth() {
        return 100;
    }

    /**
     * Copies a bundled asset to dest unless it is there already
     */
    public void copyAssetIfNeeded(String asset, File dest) {
        // Only existence is checked, so a file already there is kept whatever its contents.
        if (dest.exists()) return;
        try (InputStream in = getAssets().open(asset); OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
        } catch (IOException e) {
            // A failure is only logged; the caller is not told.
            Log.e("ActivityMain", "Cannot copy " + asset + ": " + e);
        }
    }

    /** PRO: the licence has been bought */
    public boolean isAudioReady() {
        return LicenseManager.getInstance(this).isBilled();
    }

    /** The panel hides the upgrade and token buttons for PRO and shows them otherwise */
    public void setDashboardFlag(boolean pro) {
        // Does nothing while the arranger panel does not exist.
        if (ArrangerPanel.getInstance() != null) ArrangerPanel.getInstance().setSideControlsVisible(pro);
    }

    public void showBannerAd() {
        Appodeal.show(this, Appodeal.BANNER);
    }

    public void openUrl(String url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void showToastRes(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    public void showExitDialog() {
        // The message carries finish as its callback, which runs on the main looper when the
        // message is sent.
        new ConfirmDialog(this, getResources(), getString(R.string.app_name),
                Message.obtain(mainHandler, this::finish)).show();
    }

    public void showAudioInfo(Uri uri, String path) {
        File file = new File(path);
        // Size and duration both round down: 1500 bytes shows 1 KB and 2999 ms shows 2 s.
        new AlertDialog.Builder(this)
                .setTitle(file.getName())
                .setMessage(path + "\n" + (file.length() / 1024) + " KB\n"
                        + AudioEngine.durationMs(path) / 1000 + " s")
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * As soon as one permission is missing, asks for all of them and returns false without
     * waiting. The caller has to check again later.
     */
    private boolean checkPermissions(String... permissions) {
        for (String permission : permissions) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(permissions, 1);
                return false;
            }
        }
        return true;
    }

    public boolean checkBluetoothPermissions() {
        // From Android 12, BLE scanning needs BLUETOOTH_SCAN and BLUETOOTH_CONNECT; before that it
        // needs fine location.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return checkPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        }
        return checkPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public boolean checkFineLocation() {
        return checkPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public void requestNotificationPermission() {
        // This permission exists only from Android 13; older versions ask nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            checkPermissions(Manifest.permission.POST_NOTIFICATIONS);
        }
    }

    public void startLocationService() {
        startService(new Intent(this, LocationUpdateService.class));
    }

    /** Looks for BLE MIDI devices */
    public void startBleMidi() {
        if (BluetoothPage.getInstance() != null) BluetoothPage.getInstance().setScanning(true);
        startBleScan();
    }

    public void startBleScan() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // With no adapter, or Bluetooth off, no scan starts.
        if (adapter == null || !adapter.isEnabled()) return;
        bleScanner = adapter.getBluetoothLeScanner();
        if (bleScanner != null) bleScanner.startScan(bleScanCallback);
    }

    public void stopBleScan() {
        // Stops with the same callback object the scan started with. Clearing bleScanner makes a
        // second stop do nothing.
        if (bleScanner != null) bleScanner.stopScan(bleScanCallback);
        bleScanner = null;
    }

    // ===== links =====

    public static void shareApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // Shares the store page of this app's own package.
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + context.getPackageName());
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.app_name)));
    }

    public static void openWebsite(Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(SocialLinksBar.SITE_URL)));
    }

    public static void openMarketListing(Context context, String packageName) {
        // The market scheme opens the store app. openStoreListing uses the web page instead.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
    }

    public static void openStoreListing(Context context, String packageName) {
        context.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
    }

    public static String getFilesDirPath() {
        // Needs instance from onCreate. The trailing slash lets callers append a file name.
        return instance.getExternalFilesDir(null).getAbsolutePath() + "/";
    }

    public static String getMusicDirPath() {
        File music = new File(instance.getExternalFilesDir(null), "Music");
        // Created on each call if missing.
        music.mkdirs();
        return music.getAbsolutePath() + "/";
    }

    // ===== the audio engine: keyboard =====

    public static void noteOn(int note, int velocity, boolean dual) {
        // dual selects the second layer's note table.
        engine.noteOn(dual ? engine.dualNotes : engine.mainNotes, note, velocity);
    }

    public static void noteOff(int note, boolean dual) {
        (dual ? engine.dualNotes : engine.mainNotes).remove(note);
    }

    public static void noteOnKit(int note, int velocity, boolean dual) {
        engine.noteOn(engine.kitNotes, note, velocity);
    }

    public static void noteOffKit(int note, boolean dual) {
        engine.kitNotes.remove(note);
    }

    public static boolean setVolume(int note, float volume) {
        return engine.setVolume(engine.mainNotes, note, volume);
    }

    public static boolean setDualVolume(int note, float volume) {
        return engine.setVolume(engine.dualNotes, note, volume);
    }

    public static float getVolume(int note) {
        return engine.getVolume(engine.mainNotes, note);
    }

    public static float getDualVolume(int note) {
        return engine.getVolume(engine.dualNotes, note);
    }

    public static void selectInstrument(int bank, int program) {
        // A new array replaces the old one rather than changing it in place, so a holder of the
        // old array sees an unchanged bank and program.
        engine.instrument = new int[]{bank, program};
    }

    public static void selectDualInstrument(int bank, int program) {
        engine.dualInstrument = new int[]{bank, program};
    }

    public static void loadSf2(String path, boolean autoLoad) {
        engine.voicesSf2 = path;
    }

    public static void loadStyleSf2(String path) {
        engine.styleSf2s.add(path);
    }

    public static void resetStyleSf2() {
        engine.styleSf2s.clear();
    }

    public static void tuneNotes(int semitone, double cents) {
        // No range check; a semitone outside tuningCents throws.
        engine.tuningCents[semitone] = cents;
    }

    public static void setModulation(float modulation) {
        engine.modulation = modulation;
    }

    public static void setPolyphony(int polyphony) {
        engine.polyphony = polyphony;
    }

    public static void setWheelMode(int mode) {
        engine.wheelMode = mode;
    }

    public static void setFadeVolume(float volume) {
        engine.fadeVolume = volume;
    }

    public static void setEqualizer(float bass, float mid, float high) {
        engine.equalizer = new float[]{bass, mid, high};
    }

    public static void setReverb(float level, float roomSize, float damping, float width) {
        engine.reverb = new float[]{level, roomSize, damping, width};
    }

    public static void setStyleVolume(float volume) {
        engine.styleVolume = volume;
    }

    public static void setInstrumentVolume(float volume) {
        engine.instrumentVolume = volume;
    }

    public static void setDualInstrumentVolume(float volume) {
        engine.dualInstrumentVolume = volume;
    }

    public static void setPlaybackVolume(float volume) {
        engine.playbackVolume = volume;
    }

    public static void setMicVolume(float volume) {
        engine.micVolume = volume;
    }

    public static void setChannelVolume(int channel, int volume) {
        // No range check; a channel outside channelVolumes throws.
        engine.channelVolumes[channel] = volume;
    }

    /** MIDI out to the connected BLE device */
    public static void sendNoteOn(int channel, int note, int velocity) {
        // The channel sits in the low nibble, so channel 2 gives 0x92. Only 0 to 15 fit there.
        engine.lastMidiOut = new int[]{0x90 | channel, note, velocity};
    }

    public static void sendNoteOff(int channel, int note, int velocity) {
        // 0x80 is note off; channel 2 gives 0x82.
        engine.lastMidiOut = new int[]{0x80 | channel, note, velocity};
    }

    // ===== style accompaniment =====

    public static void playMidi(String path, boolean loop) {
        engine.playMidi(path, loop);
    }

    public static void stopMidi(boolean immediately) {
        engine.stopMidi();
    }

    public static void setTempo(float scale) {
        engine.tempoScale = scale;
    }

    public static void setAcc(boolean on) {
        engine.accompaniment = on;
    }

    public static void sendStyleChord(int note1, int note2, int note3) {
        // The three chord notes are replaced together as one array.
        engine.chord = new int[]{note1, note2, note3};
    }

    public static void setChordOctave(float octave) {
        engine.chordOctave = octave;
    }

    public static void setAccBass(int program) {
        // accPrograms slots: 0 bass, 1 and 2 chords, 3 pad, 4 and 5 phrases.
        engine.accPrograms[0] = program;
    }

    public static void setAccChord1(int program) {
        engine.accPrograms[1] = program;
    }

    public static void setAccChord2(int program) {
        engine.accPrograms[2] = program;
    }

    public static void setAccPad(int program) {
        engine.accPrograms[3] = program;
    }

    public static void setAccPhrase1(int program) {
        engine.accPrograms[4] = program;
    }

    public static void setAccPhrase2(int program) {
        engine.accPrograms[5] = program;
    }

    // ===== songs, recording, encoding =====

    public static void openMidiSong(String path) {
        // A MIDI song always starts playing; openAudio can open without playing.
        engine.openSong(path, true);
    }

    public static void openAudio(String path, boolean play) {
        engine.openSong(path, play);
    }

    public static void stopMidiSong() {
        engine.stopSong();
    }

    public static void setPlayingUriAudioPlayer(boolean playing) {
        engine.setSongPlaying(playing);
    }

    public static boolean isPlayingSong() {
        return engine.isPlayingSong();
    }

    public static int getSongPositionMs() {
        return engine.getSongPositionMs();
    }

    public static int getSongDurationMs() {
        return engine.songDurationMs;
    }

    public static void seek(float fraction) {
        engine.seek(fraction);
    }

    public static void enablePlayLoop(boolean loop) {
        engine.loop = loop;
    }

    public static boolean isPlayLoopEnabled() {
        return engine.loop;
    }

    /**
     * true starts recording to path, false stops and writes it. A write failure is only logged.
     */
    public static void startStopRecord(String path, boolean start) {
        try {
            if (start) engine.startRecording(path);
            else engine.stopRecording(path);
        } catch (IOException e) {
            Log.e("ActivityMain", "Cannot write " + path + ": " + e);
        }
    }

    public static void initEncoder(int channels, int rate, int bitRate, int mode, int quality) {
        engine.initEncoder(channels, rate, bitRate, mode, quality);
    }

    public static void encodeFile(String wavPath, String mp3Path) {
        try {
            engine.encodeFile(wavPath, mp3Path);
        } catch (IOException e) {
            Log.e("ActivityMain", "Cannot encode " + wavPath + ": " + e);
        }
    }

    public static void destroyEncoder() {
        engine.destroyEncoder();
    }

    /** Encoding progress in percent */
    public static int getProgress() {
        return engine.progress;
    }

    public static int getAudioStreamState() {
        return engine.streamState;
    }

    public static void onAudioResume() {
        // Only sets the state; nothing here restarts the engine.
        engine.streamState = AudioEngine.STREAM_STARTED;
    }
}
