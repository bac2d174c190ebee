/*
 * Holds one track's name, owning source, slot, beat range and mute flag. It gives the track a
 * numbered label from a static counter shared by all tracks.
 */
package com.dortalix.arrangerkeyboard;

public class TrackItem {
    int index,slot;
    double startBeat,endBeat;
    SourceType owner;
    String name,label;
    static int counter=1;
    boolean muted;

    public TrackItem(String name, SourceType owner,String counterLabel,int slot) {
        index=-1;startBeat=0;endBeat=0;
        this.name = name; this.slot=slot;
        updateLabel(counterLabel);
        counter++;muted=false;
        this.owner = owner;
    }
    String getLabel(){
        return label;
    }
    String getName(){
        return  name;
    }
    void updateLabel(String trackLabel){
        // Pads the counter to three digits: 7 with 'Drums' gives '007 Drums', 42 gives '042 ', and
        // 123 stays '123 '. The constructor builds the label and then increments, so the first
        // track is 001.
        label = (counter<=9 ? "00"+counter+" " : (counter<=99? "0"+counter+" ":counter+" ") )+trackLabel;
        // Without an ActivityMain instance the label is still set but is not passed to
        // StyleManager.
        if(ActivityMain.getInstance()==null) return;
        StyleManager sm=StyleManager.getInstance(ActivityMain.getInstance(),slot);
        if(sm!=null) {
            sm.addName(label);
        }
    }
}
