/*
 * An enum singleton that only holds static native methods into the liveEffect library, which is
 * loaded once when the class initializes. applyDefaultStreamValues reads the device's output
 * sample rate and frames per buffer from AudioManager and passes them to native code. All the
 * other engine control goes straight through the native declarations.
 */
package com.dortalix.arrangerkeyboard;

import android.content.Context;
import android.media.AudioManager;

public enum LiveEffectEngine {
    INSTANCE;
    /*
     * Load jni .so on initialization
     */
    static {
        // Runs before the first native call. If the library cannot be loaded, class initialization
        // fails with an UnsatisfiedLinkError.
        System.loadLibrary("liveEffect");
    }

    static void applyDefaultStreamValues(Context context) {
        AudioManager myAudioMgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        String nativeParam = myAudioMgr.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE);
        // Both properties come back as strings and are parsed as decimal ints. parseInt throws if
        // a property is null or not numeric.
        int defaultSampleRate = Integer.parseInt(nativeParam);

        nativeParam = myAudioMgr.getProperty(AudioManager.PROPERTY_OUTPUT_FRAMES_PER_BUFFER);
        int defaultFramesPerBurst = Integer.parseInt(nativeParam);
        native_setDefaultStreamValues(defaultSampleRate, defaultFramesPerBurst);
    }

    /**
     * Native methods declared here
     */
    static native void native_setDefaultStreamValues( int defaultSampleRate, int defaultFramesPerBurst);

    static native boolean setAPI(int apiType);
    static native boolean create();
    static native void delete();
    static native void setEffectOn(boolean isOn);
    static native void setRecordingDeviceId(int deviceId);
    static native void setPlaybackDeviceId(int deviceId);
    static native boolean isAAudioSupported();

} //LiveEffect Engine ends.
