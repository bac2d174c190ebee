/*
 * Splits a MIDI file into one new MIDI file per section, where sections are bounded by marker
 * events (and, depending on MidiConfig, by text or lyric events). convertFile collects the markers
 * and turns each pair of consecutive marker ticks into a half-open tick range for writeSection.
 * writeSection builds the output tracks through copyTrackData and copyTrackRange, which pass each
 * kept event through addTruncatedEvent. It then writes the file under a unique name from
 * makeOutputPath and registers it with StyleManager. The directory and sectionFlags fields hold
 * the state of one convertFile call, and sectionFlags is null until the first call.
 */
package com.dortalix.arrangerkeyboard;

import com.dortalix.NAudio.Midi.MidiMetaEvent;
import com.dortalix.NAudio.Midi.MetaEventType;
import com.dortalix.NAudio.Midi.EventType;
import com.dortalix.NAudio.Midi.BaseMidiEvent;
import com.dortalix.NAudio.Midi.MidiEventComparator;
import com.dortalix.NAudio.Midi.MidiFile;
import com.dortalix.NAudio.Midi.NoteLengthPolicy;
import com.dortalix.NAudio.Midi.NoteEvent;
import com.dortalix.NAudio.Midi.NoteOnEvent;
import com.dortalix.NAudio.Midi.MidiConfig;
import com.dortalix.NAudio.Midi.MidiSequence;
import com.dortalix.NAudio.Midi.TempoEvent;
import com.dortalix.NAudio.Midi.KeySignatureEvent;
import com.dortalix.NAudio.Midi.TimeSignatureEvent;
import com.dortalix.NAudio.Midi.TextEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MidiSectionExporter {
    /**
     * One flag per known section name, indexed as in writeSection's switch (0 is Intro A, 14 is
     * Ending C). A flag is set when writeSection reaches a section of that name.
     */
    private boolean[] sectionFlags;
    /**
     * Output folder taken from convertFile's docPath and read by makeOutputPath.
     */
    private String directory;

    /**
     * Appends one event to track and brings the matching note-off in with each note-on, so notes
     * stay paired inside the section. Standalone note-off events are dropped because they arrive
     * through their note-on instead. Note-ons whose note is 0 are dropped as well.
     */
    private void addTruncatedEvent(BaseMidiEvent midiEvent, ArrayList<BaseMidiEvent> track, long sectionEnd)
    {
        NoteEvent noteEvent = null;
        if(midiEvent instanceof NoteEvent)
            noteEvent = (NoteEvent)midiEvent;
        if(noteEvent != null) {
            if (noteEvent.getType() == EventType.NoteOff) {
                return;
            } else if (noteEvent.getType() == EventType.NoteOn) {
                if (noteEvent.getNote() == 0) {
                    return;
                }else {
                    if (((NoteOnEvent) noteEvent).getNoteOff() != null) {
                        // ConstantLength gives every note the length from getDefaultDivision.
                        // Truncate moves only the note-offs that fall at or after sectionEnd.
                        if (MidiConfig.getLengthPolicy() == NoteLengthPolicy.ConstantLength)
                            ((NoteOnEvent) noteEvent).setNoteLength(MidiConfig.getDefaultDivision());
                        else if (MidiConfig.getLengthPolicy() == NoteLengthPolicy.Truncate) {
                            // Example with sectionEnd=1920: a note starting at 1800 and ending at
                            // 2000 gets its note-off moved to 1919. A note starting at 1919 cannot
                            // end before itself, so its note-off goes to 1920.
                            if (((NoteOnEvent) noteEvent).getNoteOff().getTick() >= sectionEnd)
                                if (noteEvent.getTick() == sectionEnd - 1) {
                                    logError("Could not truncate note - too close to end marker: {0}",
                                            noteEvent);
                                    ((NoteOnEvent) noteEvent).getNoteOff().setTick(sectionEnd);
                                } else
                                    ((NoteOnEvent) noteEvent).getNoteOff().setTick(sectionEnd - 1);
                        }
                        // In verbose mode, both the note-off and the event itself take the channel
                        // value from getMinFormat.
                        if (MidiConfig.isVerbose() && midiEvent.getType() != EventType.MetaEvent)
                            ((NoteOnEvent) noteEvent).getNoteOff().setChannel(MidiConfig.getMinFormat());
                        // The note-off is added ahead of its note-on; the callers fix the order
                        // with their later sort.
                        track.add(((NoteOnEvent) noteEvent).getNoteOff());
                    }
                }
            }
        }
        if (MidiConfig.isVerbose() && midiEvent.getType() != EventType.MetaEvent)
            midiEvent.setChannel(MidiConfig.getMinFormat());
        track.add(midiEvent);
    }
    /**
     * Builds a .mid path in the directory field from the section name. Characters other than
     * letters, digits, dots and dashes become spaces, then dots become spaces too, and the result
     * is trimmed. An empty result becomes NO NAME.
     */
    private String makeOutputPath(String sectionName, String path){
        path = new File(directory).getPath();
        final String docPath = path;
        sectionName = sectionName.replaceAll("[^a-zA-Z0-9.-]", " ");
        sectionName = sectionName.replace('.', ' ');
        sectionName = sectionName.trim();
        if(sectionName.length() == 0)
            sectionName = "NO NAME";
        String outPath = docPath;
        // Tries the plain name, then _1, _2 and so on until no file exists at that path, so
        // existing files are not overwritten. For example, if Main A.mid is present, the result is
        // Main A_1.mid.
        for(int i = 0; ; ++i){
            outPath = combinePath(docPath, String.format("%1$s%2$s.mid", sectionName,
                    (i > 0 ? "_"+i : ""))
            );
            if(!new File(outPath).isFile())
                break;
        }
        return outPath;
    }
    /**
     * Copies the events of one source track with start <= tick < end into trackData, routing them
     * through addTruncatedEvent. The caller always puts a track-name event in trackData first, so
     * the EndTrack step never reads from an empty list.
     */
    private void copyTrackRange(ArrayList<BaseMidiEvent> trackData, List<BaseMidiEvent> originalTrackData, long sectionStart, long sectionEnd, boolean skipTrackNames)
    {
        for(BaseMidiEvent event : originalTrackData)
            if(event.getTick() >= sectionStart && event.getTick() < sectionEnd)
            {
                MidiMetaEvent metaEvent = null;
                if(event instanceof MidiMetaEvent)
                    metaEvent = (MidiMetaEvent)event;
                if(metaEvent == null){
                    addTruncatedEvent(event, trackData, sectionEnd);
                    continue;
                }
                if(!skipTrackNames ||
                        metaEvent.getMetaType() == MetaEventType.EndTrack || metaEvent.getMetaType() == MetaEventType.SequenceTrackName
                )
                    continue;
                addTruncatedEvent(event, trackData, sectionEnd);
            }
        // Sorting first lets the EndTrack event take the tick of the last event and sit at the end
        // of the track.
        Collections.sort(trackData, new MidiEventComparator());
        trackData.add(new MidiMetaEvent(MetaEventType.EndTrack, 0, trackData.get(trackData.size() - 1).getTick()));
    }

    /**
     * Builds output track 0. With useAllTracks (format 0 output), every source track is merged
     * into it. Otherwise only source track 0 is read and only its meta events are kept.
     */
    private void copyTrackData(ArrayList<BaseMidiEvent> trackData, MidiFile midiFile, long sectionStart, long sectionEnd, boolean useAllTracks)
    {
        // Tempo, key and time signature set before the section start are carried over to it.
        boolean tempoSet = false, keySet = false, timeSet = false;
        TimeSignatureEvent timeEvent = null;
        KeySignatureEvent keyEvent = null;
        TempoEvent tempoEvent = null;
        for(int track = 0; track < (useAllTracks ? midiFile.getTrackCount() : 1); ++track)
        {
            for (BaseMidiEvent event : midiFile.getSequence().getTrack(track)) {
                if (event.getTick() >= sectionStart && event.getTick() < sectionEnd) {
                    boolean shouldAdd = true;
                    MidiMetaEvent mEvent = null;
                    if(event instanceof MidiMetaEvent)
                        mEvent = (MidiMetaEvent)event;
                    if(mEvent != null) {
                        // Source EndTrack events are skipped because a fresh one is appended after
                        // sorting.
                        shouldAdd = mEvent.getMetaType() != MetaEventType.EndTrack;
                        // At exactly sectionStart, an existing tempo, key or time signature
                        // suppresses the carried-over copy. The section's own marker is dropped
                        // here, and so are text events when MidiConfig.isFeatureEnabled also
                        // treats them as markers (see collectMarkers).
                        if (mEvent.getTick() == sectionStart) {
                            switch (mEvent.getMetaType()) {
                                case SetTempo: {
                                    tempoSet = true;
                                    break;
                                }
                                case KeySignature: {
                                    keySet = true;
                                    break;
                                }
                                case TimeSignature: {
                                    timeSet = true;
                                    break;
                                }
                                case Marker: {
                                    shouldAdd = false;
                                    break;
                                }
                                case TextEvent: {
                                    if(MidiConfig.isFeatureEnabled())
                                        shouldAdd = false;
                                    break;
                                }
                                default: {
                                    break;
                                }
                            }
                        }
                    }
                    else if(!useAllTracks)
                        shouldAdd = false;
                    if(!shouldAdd)
                        continue;
                    addTruncatedEvent(event, trackData, sectionEnd);
                } else if (event.getTick() < sectionStart) {
                    MidiMetaEvent mEvent = null;
                    if(event instanceof MidiMetaEvent)
                        mEvent = (MidiMetaEvent) event;
                    if (mEvent == null)
                        // if not a meta event
                        continue;
                    switch (mEvent.getMetaType()) {
                        case SetTempo:
                            // Example: a tempo of 500000 microseconds per quarter at tick 0, with
                            // a section starting at 3840, yields a new 500000 tempo event at tick
                            // 3840.
                            tempoEvent = new TempoEvent(((TempoEvent) mEvent).getMicrosecondsPerQuarter(), sectionStart);
                            break;
                        case KeySignature:
                            keyEvent = new KeySignatureEvent(((KeySignatureEvent) mEvent).getSharpsFlats(),
                                    ((KeySignatureEvent) mEvent).getMajorKey(), sectionStart);
                            break;
                        case TimeSignature:
                            timeEvent = new TimeSignatureEvent(((TimeSignatureEvent) mEvent).getNumerator(),
                                    ((TimeSignatureEvent) mEvent).getDenominatorPower(),
                                    ((TimeSignatureEvent) mEvent).getClocksPerClick(),
                                    ((TimeSignatureEvent) mEvent).getThirtySecondsPerQuarter(), sectionStart);
                            break;
                    }
                }
            }
        }
        // Make sure that the tempo, the key and time signatures are included at the start of the section
        if (tempoEvent != null && !tempoSet)
            trackData.add(tempoEvent);
        if (keyEvent != null && !keySet)
            trackData.add(keyEvent);
        if (timeEvent != null && !timeSet)
            trackData.add(timeEvent);
        // Sorting moves the carried-over events, which were appended last, in among the other
        // events at sectionStart.
        Collections.sort(trackData, new MidiEventComparator());
        // trackData is never empty here because writeSection adds the track-name event before
        // calling.
        trackData.add(new MidiMetaEvent(MetaEventType.EndTrack, 0, trackData.get(trackData.size() - 1).getTick()));
    }

    /**
     * Writes one section to its own file. Returns true only when a file was written, and false for
     * a section without note-ons or on any exception.
     */
    private boolean writeSection(MidiFile midiFile, String sectionName, String path, long sectionStart, long sectionEnd)
    {
        try {
            String outPath = makeOutputPath(sectionName, path);
            // A name matching one of the fifteen known sections sets its flag even if no file is
            // later saved. Other names set no flag.
            switch (sectionName) {
                case "Intro A":
                    sectionFlags[0] = true;
                    break;
                case "Intro B":
                    sectionFlags[1] = true;
                    break;
                case "Intro C":
                    sectionFlags[2] = true;
                    break;
                case "Fill In AA":
                    sectionFlags[3] = true;
                    break;
                case "Fill In BA":
                    sectionFlags[4] = true;
                    break;
                case "Fill In BB":
                    sectionFlags[5] = true;
                    break;
                case "Fill In CC":
                    sectionFlags[6] = true;
                    break;
                case "Fill In DD":
                    sectionFlags[7] = true;
                    break;
                case "Main A":
                    sectionFlags[8] = true;
                    break;
                case "Main B":
                    sectionFlags[9] = true;
                    break;
                case "Main C":
                    sectionFlags[10] = true;
                    break;
                case "Main D":
                    sectionFlags[11] = true;
                    break;
                case "Ending A":
                    sectionFlags[12] = true;
                    break;
                case "Ending B":
                    sectionFlags[13] = true;
                    break;
                case "Ending C":
                    sectionFlags[14] = true;
                    break;
            }
            int styleType = 0;
            // Style type 0 is used when no ArrangerPanel exists.
            if(ArrangerPanel.getInstance() != null)
                styleType = ArrangerPanel.getInstance().getStyleType();
            // Trim the sequences and add to track 0
            ArrayList<BaseMidiEvent> trackData = new ArrayList<BaseMidiEvent>();
            trackData.add(new TextEvent(sectionName, MetaEventType.SequenceTrackName, sectionStart));
            // Format 0 output merges all source tracks into this single track, while format 1
            // output keeps only meta events here.
            copyTrackData(trackData, midiFile, sectionStart, sectionEnd, MidiConfig.getDefaultFormat() == 0);
            // create a new sequence and add the processed track
            MidiSequence sequence = new MidiSequence(MidiConfig.getDefaultFormat(), midiFile.getDivision());
            sequence.addTrack(trackData);
            if (MidiConfig.getDefaultFormat() == 1) {
                // Format 1 output: copy the remaining tracks, or track 0 again when the source has only one track
                if(midiFile.getTrackCount() == 1) {
                    ArrayList<BaseMidiEvent> innerTrack = new ArrayList<BaseMidiEvent>();
                    innerTrack.add(new TextEvent(sectionName, MetaEventType.SequenceTrackName, sectionStart));
                    copyTrackRange(innerTrack, midiFile.getSequence().getTrack(0), sectionStart, sectionEnd, false);
                    sequence.addTrack(innerTrack);
                }
                // Each further source track becomes its own output track, headed by the section
                // name.
                for (int track = 1; track < midiFile.getTrackCount(); ++track) {
                    ArrayList<BaseMidiEvent> innerTrack = new ArrayList<BaseMidiEvent>();
                    innerTrack.add(new TextEvent(sectionName, MetaEventType.SequenceTrackName, sectionStart));
                    copyTrackRange(innerTrack, midiFile.getSequence().getTrack(track), sectionStart, sectionEnd, true);
                    sequence.addTrack(innerTrack);
                }
            }
            // Only save the file if it contains a note
            boolean shouldSave = false;
            // The break leaves only the inner loop; the remaining tracks are still scanned, which
            // does not change the result.
            for (List<BaseMidiEvent> track : sequence) {
                for (BaseMidiEvent ev : track) {
                    if (ev.getType() == EventType.NoteOn) {
                        shouldSave = true;
                        break;
                    }
                }
            }
            if (!shouldSave)
                return false;
            sequence.setTick(sectionStart);
            MidiFile.writeFile(outPath, sequence);
            // Each written file is added to the StyleManager list for the current style type.
            // convertFile clears that list before the first section.
            StyleManager.getInstance(ActivityMain.getInstance(), styleType).addStyleFile(outPath);
        }catch(Exception e){
            logError(e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * Marker events always count as section boundaries. Plain text events count when
     * MidiConfig.isFeatureEnabled, and lyric events count when MidiConfig.isTrace. Order follows
     * the track.
     */
    private ArrayList<TextEvent> collectMarkers(List<BaseMidiEvent> rawTrack)
    {
        ArrayList<TextEvent> markers = new ArrayList<TextEvent>();
        for (BaseMidiEvent event : rawTrack)
        {
            TextEvent textEvent = null;
            if(event instanceof TextEvent)
                textEvent = (TextEvent)event;
            if(textEvent != null) {
                if (textEvent.getMetaType() == MetaEventType.Marker)
                    markers.add(textEvent);
                else if (MidiConfig.isFeatureEnabled() && textEvent.getMetaType() == MetaEventType.TextEvent)
                    markers.add(textEvent);
                else if (MidiConfig.isTrace() && textEvent.getMetaType() == MetaEventType.Lyric)
                    markers.add(textEvent);
            }
        }
        return markers;
    }

    private void logError(String message, Object... args) {
    }
    private void logDebug(String message, Object... args) {
    }
    private void logInfo(String message, Object... args) {
    }

    /**
     * Joins path2 onto path1 with the platform separator; for example, "/styles" and "Main A.mid"
     * give "/styles/Main A.mid".
     */
    public static String combinePath(String path1, String path2) {
        File file1 = new File(path1);
        File file2 = new File(file1, path2);
        return file2.getPath();
    }
    /**
     * Returns the number of section files written. Returns 0 when the file has no markers or
     * reading it throws.
     */
    public final int convertFile(MidiFile midiFile, String file, String docPath) {

        // Remember the output folder for makeOutputPath
        directory = docPath;
        // The flags are recreated on every call, so results from an earlier file are discarded.
        sectionFlags = new boolean[15];
        for(int i = 0; i < 15; ++i)
            sectionFlags[i] = false;
        int processed = 0;
        try {

            ArrayList<TextEvent> markers = null;
            logDebug("Processing file: {0}", file);
            markers = collectMarkers(midiFile.getSequence().getTrack(0));
            // In trace mode, markers from the other tracks are appended after those of track 0
            // without re-sorting.
            if (MidiConfig.isTrace()) {
                for (int track = 1; track < midiFile.getTrackCount(); ++track) {
                    markers.addAll(collectMarkers(midiFile.getSequence().getTrack(track)));
                }
            }
            if(markers.isEmpty())
                return 0;
            // insert a new start marker if the file doesn't begin with a marker
            if (markers.get(0).getTick() != 0) {
                logInfo("Inserting a new START marker");
                // Example: markers at 1920 and 3840 gain a START marker at 0, so the lead-in
                // before 1920 becomes its own section.
                markers.add(0, new TextEvent("START", MetaEventType.Marker, 0));
            }
            int styleType = 0;
            if(ArrangerPanel.getInstance() != null)
                styleType = ArrangerPanel.getInstance().getStyleType();
            // The style's file list is cleared once here, then each successful writeSection adds
            // its file.
            StyleManager.getInstance(ActivityMain.getInstance(), styleType).clearStyleFiles();
            for (int i = 0; i < markers.size(); ++i) {
                // A failing section is caught here so that later sections are still attempted.
                try {
                    // Each section runs from its marker to the next marker, and the last one is
                    // open-ended via Long.MAX_VALUE. Markers at 0, 1920 and 3840 give the ranges
                    // [0,1920), [1920,3840) and [3840, end).
                    long sectionEnd = (i < markers.size() - 1)
                            ? markers.get(i + 1).getTick()
                            : Long.MAX_VALUE;
                    if (writeSection(midiFile, markers.get(i).getText(), file, markers.get(i).getTick(),
                            sectionEnd))
                        ++processed;

                } catch (Exception ex) {
                    logError(ex.getMessage());
                }
            }
        } catch (Exception ex) {
            logError("{0} was not recognised as a valid MIDI file", new File(file).getName());
            logError(ex.getMessage());
        }

        return processed;
    }

    /**
     * Returns the live array, not a copy, and null before the first convertFile.
     */
    public boolean[] getSectionFlags()
    {
        return sectionFlags;
    }

    public void setSectionFlag(int section, boolean val)
    {
        // Indexes at or above the array length are ignored.
        if (section < sectionFlags.length)
            sectionFlags[section] = val;
    }
}
