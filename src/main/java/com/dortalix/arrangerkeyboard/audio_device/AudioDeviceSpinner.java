package com.dortalix.arrangerkeyboard.audio_device;

import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

/**
 * Spinner of the AudioManager's input or output devices, after an entry that lets the system
 * choose.
 */
public class AudioDeviceSpinner extends Spinner {
    public AudioDeviceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param directionType AudioManager.GET_DEVICES_INPUTS or GET_DEVICES_OUTPUTS
     */
    public void setDirectionType(int directionType) {
        // Replaces the whole list on each call; position 0 is always the auto-select entry with id
        // 0.
        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        List<AudioDeviceInfo> devices = new ArrayList<>();
        devices.add(new AudioDeviceInfo(0, "Auto select"));
        // Fully qualified because this package's AudioDeviceInfo hides the platform class; the
        // type is shown as its raw number.
        for (android.media.AudioDeviceInfo device : audioManager.getDevices(directionType)) {
            devices.add(new AudioDeviceInfo(device.getId(), device.getProductName() + " (" + device.getType() + ")"));
        }
        setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, devices));
    }
}
