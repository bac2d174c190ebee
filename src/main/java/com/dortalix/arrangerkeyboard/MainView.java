/*
 * Lays out the keyboard screen, with an arranger panel on the top half and a piano on the bottom
 * half beside a 100-pixel left column that holds a tempo wheel and its label. The most recently
 * built instance is kept in a static field for getInstance. Five seconds after construction, the
 * tempo of style index 0 is pushed to the panel and, if one exists, to the parameter panel.
 */
package com.dortalix.arrangerkeyboard;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import it.sephiroth.android.wheel.view.Wheel;

public class MainView extends ViewGroup {
    private static MainView instance = null;
    private PianoView piano;
    private ArrangerPanel dashboard;
    private Wheel wheel;
    private TextView tempoLabel;
    Handler handler;
    public MainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(final Context context) {
        instance = this;
        handler = new Handler(Looper.getMainLooper());
        piano = new PianoView(context);
        dashboard = new ArrangerPanel(context);
        wheel = new Wheel(context);
        tempoLabel = new TextView(context);
        tempoLabel.setGravity(Gravity.CENTER);
        tempoLabel.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        tempoLabel.setTextSize(8);
        wheel.setTextView(tempoLabel);
        addView(piano);
        addView(dashboard);
        addView(wheel);
        addView(tempoLabel);
        wheel.setAlpha(0.9f);
        // Posted on the main looper, so the tempo reaches both panels on the UI thread five
        // seconds after the view is built.
        handler.postDelayed(new Runnable() {
            public void run()
            {
                int index = 0;
                StyleManager style =  StyleManager.getInstance(context, index);
                int tempo = style.getTempo();
                // apply the style's tempo
                dashboard.setTempoKnob(tempo);
                if(ParameterPanel.getInstance()!=null){
                    ParameterPanel.getInstance().setTempo(tempo);
                }
            }
        }, 5000);
    }
    public static MainView getInstance(){
        return instance;
    }
    public ArrangerPanel getDashboard() {
        return dashboard;
    }
    public PianoView getPiano() {
        return piano;
    }
    public Wheel getWheel() { return wheel;}
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // For a view 900 pixels high, the dashboard gets rows 0 to 450, and padding and
        // labelHeight are both 50, leaving a wheelHeight of 400. The label then spans 450 to 500
        // and the wheel 500 to 900, both in the left 100 pixels, while the piano starts at x 100.
        int width = r - l;
        int height = b - t;
        int dashboardHeight = height / 2;
        int padding = height/18;
        dashboard.layout(0, 0, width, dashboardHeight);
        piano.layout(100, dashboardHeight, width, height);
        int labelHeight = dashboardHeight/9;
        int wheelHeight = dashboardHeight - labelHeight;
        wheel.layout(0, padding+dashboardHeight, 100, padding + dashboardHeight + wheelHeight);
        tempoLabel.layout(0, dashboardHeight, 100, dashboardHeight+labelHeight);
    }
}
