/*
 * A list-row ViewGroup that lays out a text label across the list width and a lock icon over the
 * rightmost fifth of the row. The width comes from the ArrangerPanel singleton, not from the row's
 * measured size. setLocked shows or removes the icon.
 */
package com.dortalix.arrangerkeyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * List item view with a text label and a lock icon.
 */
public class AdapterItem extends ViewGroup {

    TextView label;
    ImageView lockIcon;
    Context context;
    boolean locked;

    public AdapterItem(Context context, AttributeSet attr) {
        super(context, attr);
        initViews(context);
    }

    /**
     * The children are created in code and added label first, then icon. Later children draw on
     * top, so the icon overlays the label.
     */
    void initViews(Context context) {
        this.context = context;
        label = new TextView(this.context);
        lockIcon = new ImageView(this.context);
        // Disable padding for fixed size rendering
        setPadding(0,0,0,0);
        lockIcon.setImageResource(R.drawable.ic_fixed1);
        lockIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        lockIcon.setAdjustViewBounds(true);
        lockIcon.setPadding(0,0,0,0);
        // Text size is hardcoded
        label.setTextSize(12);
        label.setPadding(0,0,0,0);
        addView(label);
        addView(lockIcon);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Positions are computed only when the bounds change; otherwise the children keep their
        // previous layout.
        if (!changed)
            return;
        int listWidth = ArrangerPanel.getInstance().getListWidth();
        label.layout(0, 0, listWidth, bottom - top);
        // The icon spans from four fifths of the width to the end: a width of 200 gives 160 to
        // 200.
        lockIcon.layout(listWidth * 4 / 5, 0, listWidth, bottom - top);
    }

    @Override
    public void setBackgroundColor(int color) {
        // Colours only the label. The row's own background stays as it was.
        label.setBackgroundColor(color);
    }

    @Override
    public void setBackgroundResource(int resid) {
        super.setBackgroundResource(resid);
    }

    public void setLocked(boolean locked) {
        // The flag is stored, and the icon is hidden with GONE when unlocked rather than just made
        // invisible.
        this.locked = locked;
        if (locked)
             lockIcon.setVisibility(VISIBLE);
        else    lockIcon.setVisibility(GONE);
    }

    public void setText(String str) {
        label.setText(str);
    }
}
