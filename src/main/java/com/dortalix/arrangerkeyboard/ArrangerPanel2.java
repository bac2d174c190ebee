/*
 * Shows a titled, scrollable list that picks the instrument for either the main voice or the dual
 * voice, and can switch the same list over to KMP sample files. Each constructor call records
 * itself as the static instance for its mode, so getInstance returns the latest panel of that
 * mode, or null before any was built. setInstruments must run before selectInstrument or
 * refreshInstruments, because both use instrumentAdapter without a null check; selectPosition
 * returns early instead. Picks are pushed to the ArrangerPanel singleton, which the constructor
 * already needs, and voice names go to ParameterPanel.
 */
package com.dortalix.arrangerkeyboard;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;

public class ArrangerPanel2 extends ViewGroup {
    private static ArrangerPanel2 dualInstance;
    private static ArrangerPanel2 mainInstance;
    /**
     * Last list position picked through selectInstrument or selectPosition; it is not reset when
     * the dual voice is turned off.
     */
    int selectedPosition=0;
    /**
     * Read and cleared by onLayout, so the next layout pass repositions the children after the
     * list or selection changed, even when the bounds stay the same.
     */
    boolean needsLayout =false;
    /**
     * Created on the first getFileBrowser call; null until then.
     */
    KmpFileAdapter fileBrowser;
    private File selectedFile;
    private ArrayList<String> instrumentNames;
    TextView label;
    RecyclerView recyclerView;
    StyleAdapter instrumentAdapter;
    View background; // backdrop behind the label and the list
    private AppComponent filePlayer;
    boolean dualMode;
    Context context;
    /**
     * Passed to fileBrowser.refresh in getFileBrowser; it shows the file list and loads its first
     * file, or shows a toast when the list is empty.
     */
    Handler.Callback refreshCallback;

    public static ArrangerPanel2 getInstance(boolean dualMode) {
        if(dualMode)
            return dualInstance;
        return mainInstance;
    }
    /**
     * The label, list and backdrop are added to the ArrangerPanel view, not to this group; this
     * group only positions them in onLayout and mirrors its visibility onto them.
     */
    public ArrangerPanel2(Context context, ArrayList<String> instrumentNames,boolean dualMode) {
        super(context);
        this.dualMode=dualMode;
        if(dualMode) dualInstance=this;
        else mainInstance=this;
        this.instrumentNames=instrumentNames;

        this.context=context;
        recyclerView=new RecyclerView(this.context);
        label =new TextView(this.context);
        background=new View(this.context);

        // Returns false in every case.
        refreshCallback = new Handler.Callback() {
            @Override
            public boolean handleMessage(@NonNull Message msg) {
                // Swaps the list from the instrument adapter to the file adapter only when it is
                // not already showing it.
                if (recyclerView.getAdapter() != fileBrowser)
                    recyclerView.setAdapter(fileBrowser);
                if (fileBrowser.getItemCount() > 0)
                    recyclerView.smoothScrollToPosition(0);
                // If no items then error toast
                if (fileBrowser.getItemCount() == 0)
                    ActivityMain.getInstance().showToastRes(R.string.kmpMirror500);

                // Puts ArrangerPanel into instrument mode whether or not any file was found.
                ArrangerPanel.getInstance().selectInstrumentMode(true);
                if (fileBrowser != null && fileBrowser.getItemCount() > 0) {
                    // Load the first file and select it
                    selectedFile = fileBrowser.getKmpFile(0);
                    filePlayer = ArrangerKeyboardApp.getInstance().getKmpSamples();
                    filePlayer.initKmpSoundbank(selectedFile, null, 0, -1);
                    ArrangerPanel2.getInstance(dualMode).selectPosition(0);
                }
                return false;
            }
        };



        // The backdrop is added first and the label raised last, so the label draws above both the
        // backdrop and the list.
        background.setBackgroundColor(RgbSettings.dimOverlay);
        ArrangerPanel.getInstance().addView(background);
        ArrangerPanel.getInstance().addView(recyclerView);
        ArrangerPanel.getInstance().addView(label);
        this.label.bringToFront();
        if(!dualMode)
           label.setText(this.context.getString(R.string.arranger_instruments));
        else
            label.setText(this.context.getString(R.string.arranger_instruments_dual));

        label.setGravity(Gravity.CENTER);
    }

    // Lazy instantiation
    public KmpFileAdapter getFileBrowser(boolean dualMode) {
        if(fileBrowser==null) {
            fileBrowser= new KmpFileAdapter(context, R.layout.filelist);
        }

        fileBrowser.setOnItemClickListener(new StyleAdapter.ItemClickListener() {
            @Override
            public void onItemSelected(int position) {
             // A tapped file is loaded only while ArrangerPanel's sample file type is KMP_FILE;
             // other taps are ignored.
             KeyboardFileType fileType=ArrangerPanel.getInstance().getSampleFileType();
                if(fileType== KeyboardFileType.KMP_FILE)
            loadFile(position);
            }
        });
        fileBrowser.refresh(refreshCallback);
        return fileBrowser;
    }

    /**
     * In main mode a tap always selects the instrument. In dual mode it toggles: with dual
     * instrument 3 active, tapping row 3 again sets the dual instrument to -1, clears the
     * highlight and sends an empty dual voice name, while tapping row 5 makes 5 the dual
     * instrument. position must be a valid adapter index because getItem runs first.
     */
    void selectInstrument(int position){
        String instrumentName=instrumentAdapter.getItem(position);
        if(!dualMode) {
            if(ArrangerPanel.getInstance().getSelectedInstrument()!=position) {
                ArrangerPanel.getInstance().selectInstrument(position);
                instrumentAdapter.setSelectedPosition(position);
            }
            else {
                ArrangerPanel.getInstance().selectInstrument( position);
                instrumentAdapter.setSelectedPosition(position);
            }
            ParameterPanel.getInstance().setVoice(instrumentName);
         }
        else { // dualMode==true
            if(ArrangerPanel.getInstance().getDualInstrument()!=position){
                ArrangerPanel.getInstance().setDualInstrument(position);
                instrumentAdapter.setSelectedPosition(position);
            }
            else {// same dual instrument selected again: turn the dual voice off
                ArrangerPanel.getInstance().setDualInstrument(-1);
                instrumentAdapter.setSelectedPosition(-1);
                instrumentName="";
            }
            ParameterPanel.getInstance().setDualVoice(instrumentName);
         }
        selectedPosition=position;
        ArrangerPanel.getInstance().setListChanged(true);
        // A non-negative position refreshes only that row; only a negative one redraws the whole
        // list.
        if(selectedPosition>=0)
            instrumentAdapter.notifyItemChanged(selectedPosition);
        else
            instrumentAdapter.notifyDataSetChanged();
    }

    /**
     * A position above the item count is ignored. A position equal to the count still sets the
     * highlight and needsLayout but sends no voice name: with 4 items, position 4 passes the first
     * check and stops at the second.
     */
    public void selectPosition(int position){
        if(instrumentAdapter==null)
                return;
        if(position>instrumentAdapter.getItemCount())
            return;
        instrumentAdapter.setSelectedPosition(position);
        selectedPosition =position;
        instrumentAdapter.setSelectedPosition(position);
        needsLayout =true;
        if(position>= instrumentAdapter.getItemCount())
            return;
        String item= instrumentAdapter.getItem(position);
        if(!dualMode)
            ParameterPanel.getInstance().setVoice(item);
        else
            ParameterPanel.getInstance().setDualVoice(item);
    }
    /**
     * Always sends the file name as the voice name, but updates ArrangerPanel's file and
     * instrument index only when position differs from the index stored there. That stored index
     * is the one the instrument list also uses, so when position equals it only the voice name and
     * the highlight change.
     */
    void loadFile(int position){
        int oldPosition;
        if(!dualMode)
            oldPosition=ArrangerPanel.getInstance().getSelectedInstrument();
        else
            oldPosition=ArrangerPanel.getInstance().getDualInstrument();
        File kmpFile=fileBrowser.getKmpFile(position);
        if(fileBrowser.getItemCount()>position) {
            fileBrowser.highlightItem(position);
        }
        String item = kmpFile.getName();
        if(!dualMode){

            ParameterPanel.getInstance().setVoice(item);
        }
        else
           ParameterPanel.getInstance().setDualVoice(item);

        needsLayout =true;

        if(oldPosition!=position) {
            if(!dualMode) {
                ArrangerPanel.getInstance().setKmpFile(kmpFile);
                ArrangerPanel.getInstance().selectInstrument(position);
            }
            else {
                ArrangerPanel.getInstance().setDualKmpFile(kmpFile);
                ArrangerPanel.getInstance().setDualInstrument(position);
            }
            fileBrowser.highlightItem(position);
        }
        ArrangerPanel.getInstance().setListChanged(true);
    }
    public void refreshInstruments(){
        instrumentAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Returns only when neither the bounds changed nor needsLayout is set.
        if(!changed&!needsLayout)
            return;
        needsLayout =false;
        // The label takes the top sixth and the list the rest, inset by 10 pixels on the left,
        // right and bottom. With t=0 and b=600 the label spans 0 to 100 and the list 100 to 590,
        // while the backdrop fills the whole rectangle.
        int controlPanelHeight=(b-t)/6;

        int topPadding=t+controlPanelHeight;
        int rightPadding=r-10;
        int leftPadding=l+10;
        int bottomPadding=b-10;
        label.layout(l+10, t, r-10, t + controlPanelHeight);
        background.layout(l,t,r,b);


        recyclerView.layout(leftPadding, topPadding, rightPadding, bottomPadding);
    }

    /**
     * Builds a new adapter on every call, whose clicks go to selectInstrument; the initial
     * highlight is row 0 for the main voice and -1, no row, for the dual voice.
     */
    void setInstruments(ArrayList<String> instrumentNames) {
        this.instrumentNames=instrumentNames;
        int selectedPosition;
        if(dualMode)
            selectedPosition=-1;
        else
            selectedPosition=0;
        instrumentAdapter =new StyleAdapter(context,R.layout.instrument_list_row, instrumentNames,selectedPosition);
        instrumentAdapter.setItemClickListener(new StyleAdapter.ItemClickListener() {
            @Override
            public void onItemSelected(int position) {
                    selectInstrument(position);
                }
        });

           recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setAdapter(instrumentAdapter);
            // With two or more rows the list scrolls to row 1 and then back to row 0; with one row
            // it scrolls to row 0; with none it does not scroll.
            if(instrumentAdapter.getItemCount()>1) {
                recyclerView.smoothScrollToPosition(1);
                recyclerView.smoothScrollToPosition(0);
            }
            else if(instrumentAdapter.getItemCount()>0)
                recyclerView.smoothScrollToPosition(0);

        this.label.bringToFront();
        ArrangerPanel.getInstance().setListChanged(true);
        recyclerView.invalidate();
        needsLayout =true;
        // The list is raised after the label, so it ends up on top of it.
        recyclerView.bringToFront();
}

    @Override
    public void setVisibility(int visibility){
       super.setVisibility(visibility);
       background.setVisibility(visibility);
       label.setVisibility(visibility);
       recyclerView.setVisibility(visibility);
       if(visibility==View.VISIBLE){
           background.bringToFront();
           label.bringToFront();
           recyclerView.bringToFront();
       }
   }
}
