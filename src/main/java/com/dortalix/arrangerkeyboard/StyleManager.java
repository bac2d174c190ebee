/*
 * Keeps a catalogue of style and MIDI files for one page type, hands a chosen file to a
 * MidiSectionExporter for conversion into the MidiVariation folder, and plays section files by
 * label. Pages 0 and 1 list the asset folders TR and WORLD. Other pages walk the user's document
 * tree and the app's external files folder, keeping documents and styleEntries in step.
 * loadVariation clears styleFiles and empties MidiVariation before converting. playSection then
 * finds section paths in styleFiles by label and starts them through ActivityMain. Instances are
 * cached per page type, while tempo is one static value shared by all of them.
 */
package com.dortalix.arrangerkeyboard;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.net.Uri;
import android.nfc.FormatException;
import android.os.Handler;
import android.os.Looper;

import androidx.documentfile.provider.DocumentFile;

import com.dortalix.NAudio.Midi.MidiFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

class StyleManager {

    /**
     * One cached instance per page type, and any pageType other than 0 or 1 shares instance2. The
     * constructor also registers itself, replacing an earlier instance of its page type.
     */
    private static StyleManager instance0;
    private static StyleManager instance1;
    private static StyleManager instance2;
    private boolean loaded;
    private final Context context;
    String midiDir;
    String variationDir;
    int selectedIndex = 0;
    String selectedPath;
    /**
     * The index last requested in playSection, or -1 when none has been requested. A second
     * request for the same index stops playback.
     */
    private int playingIndex = -1;
    AssetManager assets;
    Handler handler;
    MidiSectionExporter player;
    /**
     * On document pages, styleEntries and documents are filled in the same scan order. names is a
     * separate list that only addName fills and that search filters; filteredIndices holds each
     * match's position in names.
     */
    ArrayList<TrackItem> styleEntries;
    ArrayList<String> styleFiles;
    ArrayList<String> names;
    ArrayList<String> filteredNames;
    ArrayList<Integer> filteredIndices;
    float tempoScale = 1f;
    float gain = 1f;
    /**
     * Static, so every instance shares it, and each constructor resets it to 100.
     */
    static int tempo;
    String styleFolder;
    String searchText = "";
    int pageType;
    ArrayList<DocumentFile> documents;
    /**
     * Paths under the local Sty folder that the document tree has already listed. Both scans use
     * it to skip duplicates.
     */
    ArrayList<File> loadedFiles;

    public static StyleManager getInstance(Context context, int pageType) {
        if (pageType == 0) {
            if (instance0 == null) {
                instance0 = new StyleManager(context, pageType);
            }
            return instance0;
        } else if (pageType == 1) {
            if (instance1 == null) {
                instance1 = new StyleManager(context, pageType);
            }
            return instance1;
        } else {
            if (instance2 == null) {
                instance2 = new StyleManager(context, pageType);
            }
            return instance2;
        }
    }

    /**
     * Runs reload immediately, so building the page 1 instance also converts 16BEAT.STY. Any
     * failure there becomes a RuntimeException.
     */
    public StyleManager(Context context, int pageType) {
        this.pageType = pageType;
        handler = new Handler(Looper.getMainLooper());
        if (this.pageType == 0) {
            instance0 = this;
        } else if (this.pageType == 1) {
            instance1 = this;
        } else if (this.pageType == 2) {
            instance2 = this;
        }
        this.context = context;
        loaded = false;
        loadedFiles = new ArrayList<>();
        assets = context.getAssets();
        styleFiles = new ArrayList<>();
        tempo = 100;
        styleEntries = new ArrayList<>();
        names = new ArrayList<>();
        filteredNames = new ArrayList<>();
        filteredIndices = new ArrayList<>();
        documents = new ArrayList<>();
        reload();
    }

    public void addEntry(TrackItem item) {
        styleEntries.add(item);
    }

    /**
     * Stored in upper case with the English locale, so search can compare names against an
     * upper-cased query.
     */
    public void addName(String name) {
        names.add(name.toUpperCase(Locale.ENGLISH));
    }

    public void addStyleFile(String file) {
        styleFiles.add(file);
    }

    public void clearStyleFiles() {
        styleFiles.clear();
    }

    /**
     * Copies a picked document into <external files>/Sty under its own name and returns the local
     * path. A null document gives an empty string. A name whose canonical parent is not the Sty
     * folder, such as one containing ../, gives null, as does an I/O error. An existing file of
     * that name is returned as is, without copying again.
     */
    public String copyToLocal(DocumentFile documentFile) {
        if (documentFile == null)
            return "";
        String name = documentFile.getName();
        Uri uri = documentFile.getUri();
        Context context = ActivityMain.getInstance();
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        try {
            File dir = new File(this.context.getExternalFilesDir(null), "Sty");
            if (!dir.exists())
                dir.mkdirs();
            File file = new File(dir, name);
            if (!dir.getCanonicalFile().equals(file.getCanonicalFile().getParentFile()))
                return null;
            if (file.exists()) {
                return file.getAbsolutePath();
            }
            OutputStream out = new FileOutputStream(file);
            InputStream in = this.context.getContentResolver().openInputStream(uri);
            byte[] buffer = new byte[1024];
            int readLen;
            // Copies in 1 KiB chunks until read returns -1 at the end of the stream.
            while ((readLen = in.read(buffer)) != -1) {
                out.write(buffer, 0, readLen);
            }
            in.close();
            out.flush();
            out.close();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return null;
    }

    /**
     * Returns null when the list is empty or index is past its end. Callers must pass a
     * non-negative index.
     */
    public DocumentFile getDocument(int index) {
        if (documents == null || documents.size() == 0 || documents.size() <= index) {
            return null;
        }
        return documents.get(index);
    }

    /**
     * Recursively adds matching files below parent, skipping any file already in loadedFiles, so
     * Sty copies found by the document scan are not listed twice. A directory whose name contains
     * MidiVariation is neither entered nor listed. Other directories are entered but, through the
     * variation flag, never listed themselves. Each entry gets a DocumentFile wrapping the local
     * file, so documents stays aligned with styleEntries.
     */
    public void scanFiles(File parent) {
        File[] files = parent.listFiles();
        if (files == null || files.length <= 0)
            return;
        for (int i = 0; i < files.length; ++i) {
            String name = files[i].getName();
            String fileName = name.toLowerCase();
            boolean variation = false;
            if (files[i].isDirectory() & !files[i].getName().contains("MidiVariation")){
                scanFiles(files[i]);
                variation = true;
            }
            if( !variation && !loadedFiles.contains(files[i]) && (fileName.endsWith(".sty") || fileName.endsWith(".prs") || fileName.endsWith(".mid") ||
                    fileName.endsWith(".midi") || fileName.endsWith(".pst"))){
                TrackItem corg = new TrackItem(files[i].getAbsolutePath(), SourceType.MIDI, name,
                        pageType);
                addEntry(corg);
                documents.add(DocumentFile.fromFile(files[i]));
            }
        }
    }

    /**
     * Case-insensitive substring match, so an empty searchText keeps every name. The same
     * filteredNames list object is cleared and refilled on each call.
     */
    public ArrayList<String> search() {
        filteredNames.clear();
        filteredIndices.clear();
        String text = searchText.toUpperCase(Locale.ENGLISH);
        for (int i = 0; i < names.size(); ++i) {
            String name = names.get(i);
            if (name.toUpperCase(Locale.ENGLISH).contains(text)) {
                filteredIndices.add(i);
                filteredNames.add(name);
            }
        }
        return filteredNames;
    }

    int getTempo() {
        return tempo;
    }

    public boolean[] getFlags() {
        if (player != null) {
            return player.getSectionFlags();
        }
        return null;
    }

    /**
     * Rebuilds the catalogue for this page. It makes sure the Midi and MidiVariation folders
     * exist, clears entries and names, restarts TrackItem numbering at 1, then lists the page's
     * files. Asset pages read the folder listing from AssetManager and store paths relative to the
     * assets root, such as TR/name. Afterwards every file in MidiVariation is deleted, and page 1
     * converts 16BEAT.STY straight away.
     */
    public void reload() {
        if (player == null)
            player = new MidiSectionExporter();
        File dir = context.getExternalFilesDir(null);
        midiDir = dir.getAbsolutePath() + "/Midi/";
        variationDir = dir.getAbsolutePath() + "/MidiVariation/";
        File midiDirFile = new File(midiDir);
        if (!midiDirFile.exists())
            midiDirFile.mkdirs();
        File variationDirFile = new File(variationDir);
        if (!variationDirFile.exists())
            variationDirFile.mkdirs();
        styleEntries.clear();
        names.clear();
        TrackItem.counter = 1;
        try {
            if (pageType == 0) {
                styleFolder = "TR";
            } else if (pageType == 1) {
                styleFolder = "WORLD";
            } else {
                File sty = new File(context.getExternalFilesDir(null), "Sty");
                styleFolder = sty.getAbsolutePath();
            }
            if (pageType <= 1) {
                String[] filelist = context.getAssets().list(styleFolder);
                File[] assetFiles = new File[filelist.length];
                for (int i = 0; i < filelist.length; ++i) {
                    String name = filelist[i];
                    assetFiles[i] = new File(styleFolder + "/" + name);
                    String fileName = name.toLowerCase();
                    if (fileName.endsWith(".sty") || fileName.endsWith(".prs") || name.endsWith(".mid") ||
                            name.endsWith(".midi") || name.endsWith(".pst")) {
                        TrackItem corg = new TrackItem(styleFolder + "/" + name, SourceType.MIDI,
                                assetFiles[i].getName(), pageType);
                        addEntry(corg);
                    }
                }
            } else {
                DocumentFile root = ActivityMain.getInstance().getStyDocument();
                loadedFiles.clear();
                if (root != null)
                    scanDocuments(root);
                // The external files folder also holds the Sty copies. loadedFiles, filled just
                // before by scanDocuments when a tree was picked, keeps those copies from being
                // added twice.
                File file = context.getExternalFilesDir(null);
                Objects.requireNonNull(file);
                scanFiles(file);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        File[] variations = variationDirFile.listFiles();
        if (variations != null) {
            for (int i = 0; i < variations.length; i++) {
                variations[i].delete();
            }
        }
        if (pageType == 1) {
            try {
                loadVariation("16BEAT.STY");
            } catch (IOException | FormatException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Clears the lists once at the start, then walks nested folders without clearing them again.
     * Entries point at the local "Sty" copy path; documents and entries
     * stay at matching positions. loadedFiles drops duplicate file names.
     */
    public void scanDocuments(DocumentFile root) {
        documents.clear();
        loadedFiles.clear();
        names.clear();
        styleEntries.clear();
        TrackItem.counter = 1;
        scanDocumentTree(root);
    }

    /**
     * File names are checked before the directory test, so an entry whose name ends in a style
     * extension is treated as a file. Duplicates are detected by their target path in Sty, so when
     * two documents in different folders share a name, only the first one listed is kept.
     */
    private void scanDocumentTree(DocumentFile root) {
        for (DocumentFile documentFile : root.listFiles()) {
            if (documentFile == null || documentFile.getName() == null)
                continue;
            String fileName = documentFile.getName().toLowerCase();
            if (fileName.endsWith(".sty") || fileName.endsWith(".prs") || fileName.endsWith(".mid") || fileName.endsWith(".midi") ||
                    fileName.endsWith(".pst")) {
                File file = new File(context.getExternalFilesDir(null), "Sty/" + documentFile.getName());
                if (!loadedFiles.contains(file)) {
                    documents.add(documentFile);
                    loadedFiles.add(file);
                    TrackItem corg = new TrackItem(file.getAbsolutePath(), SourceType.MIDI, file.getName(), pageType);
                    addEntry(corg);
                }
            } else if (documentFile.isDirectory()) {
                scanDocumentTree(documentFile);
            }
        }
    }

    /**
     * Toggles one style section. Requesting the playing index again stops MIDI and clears its
     * flag. Otherwise the index picks a label: 0-2 are intros, 3-7 fills, 8-11 mains, 12-14
     * endings, and anything else None. Intros, fills and mains pass turn = true to playMidi;
     * endings and None pass false.
     */
    public boolean playSection(int index) {
        boolean turn = false;
        if (playingIndex == index) {
            playingIndex = -1;
            ActivityMain.stopMidi(false);
            player.setSectionFlag(index, false);
            return false;
        }
        // Keeps the requested index, not the list position chosen below, and is set even when
        // playback fails further on.
        playingIndex = index;
        String intro = "";
        if (index == 0) {
            intro = "Intro A";
            turn = true;
        } else if (index == 1) {
            intro = "Intro B";
            turn = true;
        } else if (index == 2) {
            intro = "Intro C";
            turn = true;
        } else if (index == 3) {
            intro = "Fill In AA";
            turn = true;
        } else if (index == 4) {
            intro = "Fill In BA";
            turn = true;
        } else if (index == 5) {
            intro = "Fill In BB";
            turn = true;
        } else if (index == 6) {
            intro = "Fill In CC";
            turn = true;
        } else if (index == 7) {
            intro = "Fill In DD";
            turn = true;
        } else if (index == 8) {
            intro = "Main A";
            turn = true;
        } else if (index == 9) {
            intro = "Main B";
            turn = true;
        } else if (index == 10) {
            intro = "Main C";
            turn = true;
        } else if (index == 11) {
            intro = "Main D";
            turn = true;
        } else if (index == 12) {
            intro = "Ending A";
            turn = false;
        } else if (index == 13) {
            intro = "Ending B";
            turn = false;
        } else if (index == 14) {
            intro = "Ending C";
            turn = false;
        } else {
            intro = "None";
            turn = false;
        }
        int value;
        value = -1;
        // The last path in styleFiles containing the label replaces index, so flags are set at
        // that list position. If none matches, index itself is used as the position. Example:
        // index 9 looks for Main B; if styleFiles[4] contains it, styleFiles[4] is played and flag
        // 4 is set.
        for (int i = 0; i < styleFiles.size(); ++i) {
            String name = styleFiles.get(i);
            if(name.contains(intro))
                value = i;
        }
        if(value!=-1)
            index = value;
        if (styleFiles.size() <= index) {
            player.setSectionFlag(index, false);
            return false;
        }
        String path = styleFiles.get(index);
        if (path == null) {
            player.setSectionFlag(index, false);
            return false;
        }
        File file = new File(path);
        // Files of 50 bytes or less are never played, and Main sections need more than 150 bytes,
        // so near-empty section files return false.
        if (file.exists() && file.length() > 50) {
            if (intro.contains("Main") && file.length() <= 150) {
                player.setSectionFlag(index, false);
                return false;
            }
            ActivityMain.playMidi(path, turn);
            player.setSectionFlag(index, true);
        } else {
            player.setSectionFlag(index, false);
            return false;
        }
        return true;
    }

    /**
     * The value is a percentage: 100 gives a tempo scale of 1.0 and 120 gives 1.2. It writes the
     * shared static tempo and updates the tempo knob, ActivityMain and, when it exists,
     * ParameterPanel.
     */
    void setTempo2(int value) {
        this.tempo = value;
        ArrangerPanel.getInstance().setTempoKnob(this.tempo);
        tempoScale = value / 100f;
        ActivityMain.setTempo(tempoScale);
        if (ParameterPanel.getInstance() != null)
            ParameterPanel.getInstance().setTempo(value);
    }

    /**
     * Compares name with each entry label in upper case, so name must itself be upper case to
     * match. An unknown name falls back to the first entry, and an empty catalogue returns at
     * once. styleFiles is cleared before any early return, so after a failed load playSection
     * finds nothing to play.
     */
    public void loadVariation(String name) throws IOException, FormatException {
        if (player == null)
            player = new MidiSectionExporter();
        int index = -1;
        styleFiles.clear();
        for (int i = 0; i < styleEntries.size(); ++i) {
            if (styleEntries.get(i).getLabel().toUpperCase(Locale.ENGLISH).equals(name)) {
                index = i;
                break;
            }
        }
        if (index < 0)
            index = 0;
        TrackItem corg = styleEntries.size() > index ? styleEntries.get(index) : null;
        if (corg == null)
            return;
        // The entry's getName() value is used as the file path from here on.
        selectedPath = styleEntries.get(index).getName();
        variationDir = context.getExternalFilesDir(null) + "//MidiVariation/";
        File variationDirFile = new File(variationDir);
        if (!variationDirFile.exists())
            variationDirFile.mkdirs();
        File[] variations = variationDirFile.listFiles();
        if (variations != null) {
            for (int i = 0; i < variations.length; i++) {
                variations[i].delete();
            }
        }
        MidiFile midiFile = null;
        File file = new File(selectedPath);
        // On asset pages, paths under the asset folder are opened through AssetManager.openFd, and
        // an IOException there leaves midiFile null, which ends the load. Other paths must exist
        // on disk.
        if (pageType <= 1 && selectedPath.contains(this.styleFolder)) {
            FileInputStream inputStream;
            try {
                AssetFileDescriptor fd = ActivityMain.getInstance().getAssets().openFd(selectedPath);
                inputStream = fd.createInputStream();
                midiFile = new MidiFile(inputStream);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            if (!file.exists()) {
                return;
            }
            midiFile = new MidiFile(selectedPath, false);
        }
        if (midiFile == null)
            return;
        // Nothing is converted for a file with no tracks. Otherwise the exporter writes into
        // variationDir, which was just emptied, using the file's name.
        if (midiFile.getTrackCount() == 0)
            return;
        player.convertFile(midiFile, file.getName(), variationDir);
    }

    /**
     * Clears only the loaded, selection and playback state. The catalogue and styleFiles are kept.
     */
    void reset(int position) {
        this.loaded = false;
        playingIndex = -1;
        selectedIndex = 0;
    }

}
