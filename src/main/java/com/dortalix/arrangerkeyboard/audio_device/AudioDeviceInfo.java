package com.dortalix.arrangerkeyboard.audio_device;

import androidx.annotation.NonNull;

/**
 * An audio device as a spinner item: its id (0 lets the system choose) and its name.
 */
public class AudioDeviceInfo {
    /**
     * 0 is the entry that lets the system choose.
     */
    private final int id;
    private final String name;

    public AudioDeviceInfo(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    /**
     * ArrayAdapter shows toString, so the spinner lists the name.
     */
    @NonNull
    @Override
    public String toString() {
        return name;
    }
}
