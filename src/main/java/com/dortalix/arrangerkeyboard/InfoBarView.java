/*
 * A bar with an HTML-formatted label on the left, an action button on the right and a one-pixel
 * divider along the bottom. All three are placed by hand in onLayout.
 */
package com.dortalix.arrangerkeyboard;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

public class InfoBarView extends ViewGroup {
    Button actionButton;
    View divider;
    TextView labelView;
    /**
     * Static, so changing it moves the button's bottom edge for every bar at its next layout.
     */
    public static int buttonHeight = 150;

    protected InfoBarView(Context context){
        super(context);
        labelView = new TextView(context);
        actionButton = new Button(context);
        divider = new View(context);
        addView(labelView);
        addView(actionButton);
        addView(divider);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are placed only when this group's bounds change.
        if (!changed) return;
        int height = b - t;
        int width = r - l;
        // Example: a bar 900 wide and 200 high puts the label at x 10–600, y 10–190. The button
        // goes at x 600–900, from y 10 to buttonHeight, and the divider on the row y 199–200.
        int buttonWidth = width / 3;
        labelView.layout(10, 10, width - buttonWidth, height - 10);
        actionButton.layout(width - buttonWidth, 10, width, buttonHeight);
        divider.layout(0, height - 1, width, height);
    }

    public void setButtonLabel(String text) {
        actionButton.setText(text);
    }

    public void setButtonOnClickListener(View.OnClickListener listener) {
        actionButton.setOnClickListener(listener);
    }

    public void setLabel(String text) {
        // FROM_HTML_MODE_LEGACY exists from API 24 on; older versions use the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            labelView.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY));
        } else {
            labelView.setText(Html.fromHtml(text));
        }
    }
}
