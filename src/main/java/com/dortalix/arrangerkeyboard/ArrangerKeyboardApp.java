/*
 * An Application subclass that sets up process-wide state at startup. It stores itself and the
 * application context in static fields, using both strong and weak references, and creates three
 * AppComponent sample managers for the main, SF2 and KMP file types. It also forces night mode and
 * initializes two SDKs, ignoring any exception they throw. The static accessors let other code
 * reach this state without a Context.
 */
package com.dortalix.arrangerkeyboard;

import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.lifecycle.LifecycleObserver;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.obrazo.sdk.CRMeasurementSDK;

import info.lanmebex.deviceatlas.deviceinfo.DataCollector;

import java.lang.ref.WeakReference;

public class ArrangerKeyboardApp
        extends MultiDexApplication
        implements LifecycleObserver {

    private Context appContext;
    public static long startTime;

    private static ArrangerKeyboardApp instance;
    /**
     * Because instance also holds a strong reference, this weak reference is not cleared while the
     * process lives.
     */
    private static WeakReference<ArrangerKeyboardApp> weakInstance;
    private static WeakReference<Context> weakAppContext;

    public static AppComponent mainSamples;
    public static AppComponent sf2Samples;
    public static AppComponent kmpSamples;

    public ArrangerKeyboardApp() {}

    /****************************************************
     * App context
     */
    public static Context getAppContext() {
        // Returns null until onCreate has run.
        if (weakAppContext != null) {
            return weakAppContext.get();
        }
        return null;
    }

    /****************************************************
     * App instance
     */
    public static ArrangerKeyboardApp getInstance() {
        // Prefers the weak reference and falls back to the strong field. Both are null before
        // onCreate.
        if (weakInstance != null) {
            return weakInstance.get();
        }
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        // Loads the secondary dex files so that classes in them resolve on older runtimes.
        MultiDex.install(base);
    }

    /****************************************************
     * Sample players: the main voices, the SoundFont voices and the KMP voices
     */
    public AppComponent getMainSamples() {
        // These getters return static fields, which are null until onCreate has run.
        return mainSamples;
    }

    public AppComponent getSf2Samples() {
        return sf2Samples;
    }

    public AppComponent getKmpSamples() {
        return kmpSamples;
    }


    @Override
    public void onCreate() {
        super.onCreate();

        appContext = getApplicationContext();
        weakAppContext = new WeakReference<>(getApplicationContext());
        weakInstance = new WeakReference<>(this);
        instance = this;

        // the sound managers of the main voices, the SF2 voices and the KMP voices
        mainSamples = new AppComponent(KeyboardFileType.MAIN_FILE);
        sf2Samples = new AppComponent(KeyboardFileType.SF2_FILE);
        kmpSamples = new AppComponent(KeyboardFileType.KMP_FILE);

        //force the app to be in dark mode
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);

        try {
            // Exceptions from SDK initialization are swallowed, so app startup always continues.
            DataCollector.init(getApplicationContext());
        } catch (Exception ex) {
        }

        try {
            CRMeasurementSDK.init(this, "YOUR_OBRAZO_CLIENT_KEY");
        } catch (Exception ex) {}
    }
}
