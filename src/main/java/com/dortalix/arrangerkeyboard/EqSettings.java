package com.dortalix.arrangerkeyboard;

import android.content.Context;

/**
 * Bass, mid and high sliders, each with a maximum of 50, a step of 10 and mode 1.
 */
public class EqSettings extends SeekPage {
    final String  bassKey="PREF_BASS";
    final String  midKey="PREF_MID";
    final String  hiKey="PREF_HI";

    public EqSettings(Context context){
        super(context,3);
        prefKeys[0]=bassKey;
        prefKeys[1]=midKey;
        prefKeys[2]=hiKey;
        // Start values are 12 for bass and 10 for mid and high.
        seekValues[0]=12;
        seekValues[1]=10;seekValues[2]=10;
        labels[0]="BASS";
        labels[1]="MID";
        labels[2]="HI";
        int[]values=new int[seekValues.length];
        for(int k=0;k<seekValues.length;k++){values[k]=50;seekModes[k]=1;}
        for(int n=0;n<count;n++){steps[n]=10.0f;}
        initPage(PageManager.PageId.PAGE_EQ,steps,values);  //EQ page
        titleView.setText(context.getString(R.string.string_equalizer));
        setBackgroundColor(RgbSettings.dimOverlay);
    }
}
