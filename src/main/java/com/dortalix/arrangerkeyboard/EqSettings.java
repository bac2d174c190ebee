/*
 * Sets up a three-slider equalizer page on SeekPage with bass, mid and high preference keys,
 * defaults of 12, 10 and 10, and labels. Each slider starts at 50 with seek mode 1 and divisor 10
 * before build creates the page.
 */
package com.dortalix.arrangerkeyboard;

import android.content.Context;

public class EqSettings extends SeekPage {
    final String  bassKey="PREF_BASS";
    final String  midKey="PREF_MID";
    final String  hiKey="PREF_HI";

    public EqSettings(Context context){
        super(context,3);
        prefKeys[0]=bassKey;
        prefKeys[1]=midKey;
        prefKeys[2]=hiKey;
        defaults[0]=12;
        defaults[1]=10;defaults[2]=10;
        titles[0]="BASS";
        titles[1]="MID";
        titles[2]="HI";
        int[]values=new int[defaults.length];
        for(int k=0;k<defaults.length;k++){values[k]=50;seekModes[k]=1;}
        for(int n=0;n<count;n++){divisors[n]=10.0f;}
        build(PageController.PageId.PAGE_EQ,divisors,values);  //EQ page
        headerLabel.setText(context.getString(R.string.string_equalizer));
        setBackgroundColor(RgbSettings.dimOverlay);
    }
}
