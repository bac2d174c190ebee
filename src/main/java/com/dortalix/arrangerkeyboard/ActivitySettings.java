package com.dortalix.arrangerkeyboard;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the settings (ViewSettings).
 */
public class ActivitySettings extends AppCompatActivity {
    /**
     * Set in onCreate after super.onCreate. This class never resets it to null.
     */
    static ActivitySettings instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_settings);
    }
}
