/*
 * Sets up a three-slider colour page on SeekPage for red, green and blue. It gives them defaults
 * of 10, 150 and 255, localized titles, starting values of 255 and a divisor of 1 before build
 * creates the page.
 */
package com.dortalix.arrangerkeyboard;

import android.content.Context;
import android.graphics.Color;

public class RgbSettings  extends SeekPage {

    String redKey="PREF_RED";
    String greenKey="PREF_GREEN";
    String blueKey="PREF_BLUE";
    /**
     * Black at alpha 150 of 255. It is a see-through backdrop that EqSettings also uses.
     */
    public static final int dimOverlay = Color.argb(150,0,0,0);

    public RgbSettings(Context context){
        super(context,3);

        this.context=context;
        prefKeys=new String[count];
        prefKeys[0]=redKey;
        prefKeys[1]=greenKey;
        prefKeys[2]=blueKey;

        defaults[0]=10;defaults[1]=150;defaults[2]=255;

        titles[0] =context.getString(R.string.txt_red);
        titles[1] =context.getString(R.string.txt_green);
        titles[2]=context.getString(R.string.txt_blue);
        int[]values=new int[defaults.length];
        for(int k=0;k<defaults.length;k++)values[k]=255;
        for(int n= 0; n<count; n++)
            divisors[n]=1.0f;
        build(PageController.PageId.PAGE_COLOR, divisors,values);
        headerLabel.setText(context.getString(R.string.string_color));
        setBackgroundColor(dimOverlay);
    }
}
