/*
 * Builds the main parameter panel. A social links bar runs across the top, two columns of
 * title/value cells sit in the middle (voice and dual on the left, style and scale on the right),
 * and six tab buttons run along the bottom. Each tab and cell click asks PageController to show
 * one page. init stores the panel in a static instance. The setters let other code update the cell
 * values, and the tempo is shown inside the style cell.
 */
package com.dortalix.arrangerkeyboard;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

public class ParameterPanel extends ViewGroup {
    Button[] tabButtons;

    SocialLinksBar menuBar;
    TitleValueRow voiceCell;
    TitleValueRow styleCell;
    TitleValueRow scaleCell;
    TitleValueRow dualCell;

    TitleValueRow[] leftCells, rightCells;


    /**
     * Set by init, so it holds the panel whose init ran last; it is null before any panel is
     * built.
     */
    static ParameterPanel instance;

    public ParameterPanel(Context context) {
        super(context);

        init(context);
    }

    public static ParameterPanel getInstance() { return instance; }

    public void init(Context ctx) {
        instance = this;

        setBackgroundColor(Colors.panelBackground);

        // Two rows per column; voice, dual, style and scale are aliases into these arrays.
        leftCells = new TitleValueRow[2];
        rightCells = new TitleValueRow[2];

        tabButtons = new Button[6];
        menuBar = new SocialLinksBar(ctx);

        for (int i = 0; i < tabButtons.length; ++i) {
            tabButtons[i] = new Button(ctx);
            addView(tabButtons[i]);
            tabButtons[i].setTextSize(8);
            tabButtons[i].setTypeface(Typeface.DEFAULT_BOLD);
            tabButtons[i].setTextColor(Color.WHITE);
        }

        addView(menuBar);

        // Labels pair with target pages by index, matching the click listeners below.
        tabButtons[0].setText("VOL");
        tabButtons[1].setText("EQ");
        tabButtons[2].setText("RVB");
        tabButtons[3].setText("KEY");
        tabButtons[4].setText("TMP");
        tabButtons[5].setText("MENU");

        tabButtons[0].setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                PageController.getInstance().setPageVisible(PageController.PageId.PAGE_VOLUME, true);
            }
        });

        tabButtons[1].setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                PageController.getInstance().setPageVisible(PageController.PageId.PAGE_EQ, true);
            }
        });

        tabButtons[2].setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                PageController.getInstance().setPageVisible(PageController.PageId.PAGE_REVERB, true);
            }
        });

        tabButtons[3].setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                PageController.getInstance().setPageVisible(PageController.PageId.PAGE_KEY, true);
            }
        });

        tabButtons[4].setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                PageController.getInstance().setPageVisible(PageController.PageId.PAGE_TEMPO, true);
            }
        });

        tabButtons[5].setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                PageController.getInstance().setPageVisible(PageController.PageId.PAGE_MENU, true);
            }
        });

        for (int i = 0; i < leftCells.length; ++i) {
            leftCells[i] = new TitleValueRow(ctx);
            rightCells[i] = new TitleValueRow(ctx);
            addView(leftCells[i]);
            addView(rightCells[i]);
        }

        voiceCell = leftCells[0];
        dualCell = leftCells[1];
        styleCell = rightCells[0];
        scaleCell = rightCells[1];

        voiceCell.setTitle("VOICE");
        dualCell.setTitle("DUAL");
        styleCell.setTitle("STYLE");
        scaleCell.setTitle("SCALE");

        // Starting values for the dual and scale cells. Voice shows nothing until setVoice is
        // called.
        dualCell.setValue("---");
        scaleCell.setValue("NONE");

        voiceCell.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                PageController.getInstance().setPageVisible(PageController.PageId.PAGE_INSTR, true);
            }
        });

        dualCell.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                PageController.getInstance().setPageVisible(PageController.PageId.PAGE_DUAL, true);
            }
        });

        styleCell.setValue("001 2-4 HALK.STY");
        styleCell.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // With no ArrangerPanel, or any style type other than 0, the second style page
                // opens.
                if (ArrangerPanel.getInstance() != null && ArrangerPanel.getInstance().getStyleType() == 0)
                    PageController.getInstance().setPageVisible(PageController.PageId.PAGE_STYLE1, true);
                else
                    PageController.getInstance().setPageVisible(PageController.PageId.PAGE_STYLE2, true);
            }
        });

        scaleCell.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                PageController.getInstance().setPageVisible(PageController.PageId.PAGE_SCALE, true);
            }
        });
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int h, v, x, y;

        // h is the height and v the width. x is a gap of one ninetieth of the width, margin is
        // twice that, and each row is a fifth of the height plus 5. For 900 by 300 bounds: x is
        // 10, margin 20, row height 65 and middle 450. The bar spans 20 to 880 across and 20 to 85
        // down, the cell rows start at 90 and 165, and the tabs are 143 wide from x 20 with tops
        // at 220.
        h = bottom - top;
        v = right - left;

        x = v / 90;
        int margin = x * 2;
        int mh = (h / 5) + 5;
        int midx = v / 2;

        menuBar.layout(margin, margin, v - margin, mh + margin);

        y = mh + margin + 5;
        // Saved so the right column starts at the same height as the left one.
        int tempy = y;

        for (int i = 0; i < leftCells.length; ++i) {
            leftCells[i].layout(margin + 10, y, midx - x, y + mh + 5);
            y += mh + x;
        }

        y = tempy;

        for (int i = 0; i < rightCells.length; ++i) {
            rightCells[i].layout(midx + x , y, v - margin - 10, y + mh + 5);
            y += mh + x;
        }

        y = h - mh - x;

        // Six equal buttons share the width less four gaps, starting at the margin.
        int bw = (v - x * 4) / tabButtons.length;
        x = margin;

        for (int i = 0; i < tabButtons.length; ++i) {
            tabButtons[i].layout(x, y - 5, x + bw, h);
            x += bw;
        }
    }

    public void setDualVoice(String voice) {
        dualCell.setValue(voice);
    }

    public void setScale(String scale) {
        scaleCell.setValue(scale);
    }

    public void setStyle(String style) {
        styleCell.setValue(style);
    }

    /**
     * Shown as the style cell's detail line, so 120 becomes "TEMPO: 120".
     */
    public void setTempo(int value) { styleCell.setDetailValue("TEMPO: " + value); }

    public void setVoice(String voice) {
        voiceCell.setValue(voice);
    }
}
