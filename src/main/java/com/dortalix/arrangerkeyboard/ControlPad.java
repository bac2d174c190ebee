/*
 * Builds a grid of sixteen borderless icon buttons, five per row, that switch pages or open
 * outside actions. The tag on each button decides what a press does. Page tags go to
 * PageController, and higher tags open share, social, web, market or ad screens. A pressed button
 * is tinted grey until the finger lifts, and the listener never consumes the event.
 */
package com.dortalix.arrangerkeyboard;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

public class ControlPad extends ViewGroup {
    Context context;
    /**
     * Named aliases for the first fifteen entries of buttons, used only to set icons. The
     * sixteenth button has no alias and gets no image.
     */
    ImageButton button1, button2, button3, button4, button5, button6, button7, button8;
    ImageButton button9, button10, button11, button12, button13, button14, button15;
    ImageButton[] buttons;

    public ControlPad(Context context) {
        super(context);

        this.context = context;
        this.buttons = new ImageButton[16];

        for(int i = 0; i < this.buttons.length; i++) {
            this.buttons[i] = new ImageButton(context);
        }

        this.button1 = this.buttons[0];
        this.button2 = this.buttons[1];
        this.button3 = this.buttons[2];
        this.button4 = this.buttons[3];
        button5 = this.buttons[4];
        button6 = this.buttons[5];
        button7 = this.buttons[6];
        button8 = this.buttons[7];
        button9 = this.buttons[8];
        button10 = this.buttons[9];
        button11 = this.buttons[10];
        button12 = this.buttons[11];
        button13 = this.buttons[12];
        button14 = this.buttons[13];
        button15 = this.buttons[14];

        setBackgroundColor(Colors.panelBackground);

        // buttons[i] gets tag i+1, except index 6, which gets 22. The touch listener dispatches on
        // these tags, and no button carries tag 7.
        for( int i =0 ; i < this.buttons.length; ++i ) {
            if(i != 6)
                this.buttons[i].setTag(i + 1);
            else
                this.buttons[i].setTag(22);
            this.buttons[i].setScaleType(ImageView.ScaleType.FIT_CENTER);
            this.buttons[i].setPadding(0, 0, 0, 0);

            // A fully transparent background shows only the icon, which is dimmed to 80% opacity.
            buttons[i].setBackgroundColor(Color.argb(0,0,0,0));
            buttons[i].setAlpha(0.8f);

            addView(this.buttons[i]);
        }

        button1.setImageResource(R.drawable.icon_page_main);
        button2.setImageResource(R.drawable.icon_page_style);
        button3.setImageResource(R.drawable.icon_page_scale);
        button4.setImageResource(R.drawable.icon_page_volume);

        button5.setImageResource(R.drawable.icon_page_mixer);
        button6.setImageResource(R.drawable.icon_page_tempo);
        button7.setImageResource(R.drawable.icon_app_ico);
        button8.setImageResource(R.drawable.icon_page_magic_keys);

        button9.setImageResource(R.drawable.icon_fb);
        button10.setImageResource(R.drawable.icon_twitter);
        button11.setImageResource(R.drawable.icon_youtube);
        button12.setImageResource(R.drawable.icon_instagram);

        button13.setImageResource(R.drawable.icon_web);
        button14.setImageResource(R.drawable.icon_paper_plane);
        button15.setImageResource(R.drawable.icon_speaker);

        for(int i = 0; i < buttons.length; ++i) {
            buttons[i].setOnTouchListener(touchListener);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Positions are worked out again only when this view's bounds change.
        if(!changed)
            return;

        // Five columns and three rows share the bounds less 100 pixels. For 600 by 400 bounds, w
        // and h are both 100: buttons 0 to 4 sit at x 40, 140, 240, 340 and 440 with top 50. Each
        // new row starts 110 lower, so the sixteenth button opens a fourth row at top 380.
        int w = (right - left - 100) / 5;
        int h = (bottom - top - 100) / 3;
        int x = 40;
        int y = 0;

        for(int i = 0; i < buttons.length; ++i)  {
            // True when i is a nonzero multiple of 5, that is at indices 5, 10 and 15.
            if(i > 0 && (i / 5) * 5 == i) {
                y += h + 10;
                x = 40;
            }

            buttons[i].layout(x, 50 + y, x + w, 50 + y + h);

            x += w;
        }
    }


    View.OnTouchListener touchListener = new View.OnTouchListener()
    {
        @Override
        public boolean onTouch(View v, MotionEvent event)
        {
            ImageButton b = (ImageButton)v;
            if(event.getAction() == MotionEvent.ACTION_DOWN) {
                Integer tag = (Integer)v.getTag();

                // Grey tint that marks the button as pressed; ACTION_UP clears it.
                b.setColorFilter(Color.argb(155, 50, 50, 50));

                // Page tags (1 to 6, 8 and 22 as set above) go to PageController. A tag equal to
                // PAGE_COLOR's ordinal goes instead to SocialLinksBar.handlePurchaseClick and
                // returns at once.
                if(tag != null && ( (tag >= 0 && tag <= 8) || tag == 22 )) {
                    if (tag == PageController.PageId.PAGE_COLOR.ordinal()) {
                        SocialLinksBar.handlePurchaseClick(context);
                        return false;
                    }
                    else
                        PageController.getInstance().setMenuOption(tag);
                }
                else {
                    // With the tags set above, only 9 to 16 arrive here, and 16 matches no case.
                    switch (tag) {
                        case 8:
                            ActivityMain.shareApp(context);
                            break;
                        case 9:
                            SocialLinksBar.openFacebook(context);
                            break;
                        case 10:
                            SocialLinksBar.openTwitter(context);
                            break;
                        case 11:
                            SocialLinksBar.openYouTube(context);
                            break;
                        case 12:
                            SocialLinksBar.openInstagram(context);
                            break;
                        case 13:
                            ActivityMain.openWebsite(context);
                            break;
                        case 14:
                            ActivityMain.openMarketListing(context, "com.dortalix.arrangerkeyboard");
                            break;
                        // Tag 15 opens the ads activity only when audio reports ready. Otherwise
                        // ArrangerPanel shows its upgrade dialog.
                        case 15:
                            if (!ActivityMain.getInstance().isAudioReady())
                                ArrangerPanel.getInstance().showUpgradeDialog();
                            else
                                ActivityMain.getInstance().startActivity(new Intent(ActivityMain.getInstance(), ActivityAds.class));
                            break;
                    }
                }
            }
            else if(event.getAction() == MotionEvent.ACTION_UP) {
                b.setColorFilter(Color.argb(0, 185, 185, 185));
            }

            // Returning false leaves the event unconsumed, so the button's own touch handling
            // still runs.
            return false;
        }};
}
