/*
 * Shows a label with a toggle button on its right third and a one-pixel grey divider along its
 * bottom, and stores a boolean under a key in the default SharedPreferences. bindPreference sets
 * the key and default that getValue and setValue use; this class never writes the toggle's checked
 * state, so callers wire clicks through setOnClickToggleListener. Only a row bound to
 * LOCATION_NOTIFICATION_ENABLED has its toggle initialised, and that state comes from
 * ConsentManager2, not from the stored value.
 */
package com.dortalix.arrangerkeyboard;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.preference.PreferenceManager;

public class PreferenceToggleRow extends ViewGroup {// Display a named toggle button
    boolean defaultValue;
    String preferenceKey;
    SharedPreferences preferences;

    TextView labelView;
    /**
     * Static, so changing it resizes the toggle and label of every row laid out afterwards.
     */
    public static int toggleHeight =150;
    ToggleButton toggle;
    View divider;
    Context context;
    public PreferenceToggleRow(Context context) {
        super(context);
        labelView =new TextView(context);
        toggle=new ToggleButton(context);
        divider= new View(context);
        // setupViews sets this.context to the application context itself before using it.
        setupViews( this.context);
    }

    private void syncLocationToggle() {
        // Keep the toggle in sync with the stored location notification setting.
        if ("LOCATION_NOTIFICATION_ENABLED".equals(this.preferenceKey)) {
            updateToggleState();
        }
    }
    /**
     * This reads with the defaultValue passed to bindPreference when nothing is stored.
     */
    public boolean getValue(){
        return preferences.getBoolean(preferenceKey,defaultValue);
    }
    public void bindPreference(String key,boolean defaultValue){
        preferenceKey =key;
        this.defaultValue=defaultValue;
        preferences= PreferenceManager.getDefaultSharedPreferences(ArrangerKeyboardApp.getAppContext());
        syncLocationToggle();
    }

    void updateToggleState(){
        boolean	 isEnabled=com.dortalix.arrangerkeyboard.ConsentManager2.isLocationNotificationEnabled(context);
        toggle.setChecked(isEnabled);
    }

   void setupViews(Context context){

        this.context=ArrangerKeyboardApp.getAppContext();
        preferences= PreferenceManager.getDefaultSharedPreferences(this.context);

       divider.setBackgroundColor(Color.GRAY);
        labelView.setTextSize(12);
        labelView.setTextColor(Color.WHITE);
        labelView.setBackgroundColor(Color.BLACK);
        labelView.setHeight(PreferenceToggleRow.toggleHeight -20);
        labelView.setGravity(Gravity.CENTER_VERTICAL);
        this.addView(labelView);
        this.addView(toggle);
        this.addView(divider);
    }
    public void setButtonOnLabel(String text){
        toggle.setTextOn(text);
    }
    public void setButtonOffLabel(String text){
        toggle.setTextOff(text);
    }
    public void setOnClickToggleListener(OnClickListener listener){
        toggle.setOnClickListener(listener);
    }

    /**
     * The text is parsed as HTML, with the legacy mode on API 24 and later and the one-argument
     * form below that.
     */
    public void setLabel(String text){
      if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.N)
          labelView.setText(Html.fromHtml(text,Html.FROM_HTML_MODE_LEGACY));
      else
          labelView.setText(Html.fromHtml(text));
    }
    public void setValue(boolean value){
        SharedPreferences.Editor editor=preferences.edit();
        editor.putBoolean(preferenceKey,value);
        // commit writes synchronously before returning.
        editor.commit();
    }
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Lays out only when the bounds changed. With l=0 and r=900 the toggle spans x 600 to 900
        // and y 10 to toggleHeight, and the label x 10 to 600.
        if(!changed)
            return;

        int prefItemHeight=b-t;
        int toggleWidth=(r-l)/3;
        int margin=10;

        labelView.layout(l+margin, margin, r-toggleWidth, b-t-margin);
        toggle.layout(r-toggleWidth, margin, r, toggleHeight);

        divider.layout(l, prefItemHeight-1,r, prefItemHeight);
    }
}
