package com.dortalix.arrangerkeyboard;

import android.content.Context;
import android.graphics.Color;

/**
 * Three sliders for red, green and blue, each stored under its own preference key.
 */
public class RgbSettings  extends SeekPage {

    String redKey="PREF_RED";
    String greenKey="PREF_GREEN";
    String blueKey="PREF_BLUE";
    /**
     * Black at alpha 150 of 255, about 59% opaque; EqSettings uses the same background.
     */
    public static final int dimOverlay = Color.argb(150,0,0,0);

    public RgbSettings(Context context){
        super(context,3);

        pageContext=context;
        prefKeys=new String[count];
        prefKeys[0]=redKey;
        prefKeys[1]=greenKey;
        prefKeys[2]=blueKey;

        // Sets the start value of each slider: red 10, green 150, blue 255.
        seekValues[0]=10;seekValues[1]=150;seekValues[2]=255;

        labels[0] =context.getString(R.string.txt_red);
        labels[1] =context.getString(R.string.txt_green);
        labels[2]=context.getString(R.string.txt_blue);
        int[]values=new int[seekValues.length];
        // Every slider has a maximum of 255 with a step of 1.
        for(int k=0;k<seekValues.length;k++)values[k]=255;
        for(int n= 0; n<count; n++)
            steps[n]=1.0f;
        initPage(PageManager.PageId.PAGE_COLOR, steps,values);
        titleView.setText(context.getString(R.string.string_color));
        setBackgroundColor(dimOverlay);
    }
}
