/*
 * Draws a row of three white 8sp texts over a row background: a bold, right-aligned title in the
 * right quarter, and a value above a detail line on the left. initViews creates and adds the views
 * once. onLayout then places them from the row's own width and height, and the setters only change
 * their text.
 */
package com.dortalix.arrangerkeyboard;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class  TitleValueRow extends ViewGroup {

    TextView titleView;
    TextView valueView;
    TextView detailView;

    int textColor;

    Context context;

    public TitleValueRow(Context context) {
        super(context);

        initViews(context);
    }

    public void initViews(Context context) {
        textColor = Color.WHITE;
        this.context = context;
        titleView = new TextView(context);
        valueView = new TextView(context);
        detailView = new TextView(context);

        titleView.setTextColor(textColor);
        // One-argument setTextSize uses sp units.
        titleView.setTextSize(8f);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);

        valueView.setTextColor(textColor);
        valueView.setTextSize(8f);

        detailView.setTextColor(textColor);
        detailView.setTextSize(8f);

        titleView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        valueView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        detailView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

        setBackgroundResource(R.drawable.title_value_row_background);

        addView(titleView);
        addView(valueView);
        addView(detailView);
    }

    @Override
    protected void onLayout(boolean b, int i, int i1, int i2, int i3) {
        int left=i;
        int top = i1;
        int right=i2;
        int bottom=i3;

        int width = (right - left);
        int height = (bottom - top);

        titleView.layout((width * 6/8) + 5, 5,(width - 10), height);
        valueView.layout(10, 5, (width*6/8) - 10 , (height / 2) - 5);
        detailView.layout(10, (height/2), width-10, height);
    }

    public void setDetailValue(String detail) {
        detailView.setText(detail);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setValue(String value) {
        valueView.setText(value);
    }
}
