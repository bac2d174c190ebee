/*
 * Routes live audio from a chosen input device to a chosen output device through the native effect
 * engine. The radio buttons set apiType (0 for the aaudio button, 1 for the opensl one). On API 23
 * and above, the spinners push the selected recording and playback device ids to the engine as
 * soon as they are picked. The toggle button starts the effect once record permission is held,
 * locking the pickers, and stops it again, unlocking them. The engine's lifetime follows the
 * activity: onResume creates it, checks AAudio support and applies the API, while onPause stops
 * and deletes it.
 */
package com.dortalix.arrangerkeyboard;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dortalix.arrangerkeyboard.audio_device.AudioDeviceInfo;
import com.dortalix.arrangerkeyboard.audio_device.AudioDeviceSpinner;

public class ActivityAudioDevice extends Activity
        implements ActivityCompat.OnRequestPermissionsResultCallback {
    private static final String TAG = ActivityAudioDevice.class.getName();

    /**
     * The request code that onRequestPermissionsResult matches to recognise its own permission
     * request.
     */
    private static final int AUDIO_EFFECT_REQUEST = 0;

    /**
     * Whether the effect is running. toggleEffect uses it to choose between stop and start.
     */
    private boolean effectOn = false;

    private AudioDeviceSpinner recordingDeviceSpinner;
    private AudioDeviceSpinner playbackDeviceSpinner;

    private Button toggleButton;

    private TextView statusText;

    private int apiType = 0;
    /**
     * Assumed true until onResume asks the engine.
     */
    private boolean aAudioSupported = true;

    /**
     * If AAudio is unsupported while apiType is 0, switches apiType to 1. It then enables or
     * disables both buttons, keeping the aaudio button disabled whenever AAudio is unsupported.
     * Finally it checks the button matching apiType, so the UI and the field agree.
     */
    private void setApiButtonsEnabled(boolean enabled) {

        if (apiType == 0) {
            if (!aAudioSupported) {
                apiType = 1;
            }
        }

        ((RadioButton)findViewById(R.id.audio_api_opensl)).setEnabled(enabled);
        if (!aAudioSupported) {
            ((RadioButton)findViewById(R.id.audio_api_aaudio)).setEnabled(false);
        } else {
            ((RadioButton)findViewById(R.id.audio_api_aaudio)).setEnabled(enabled);
        }

        RadioButton button =
                apiType == 0 ? findViewById(R.id.audio_api_aaudio)
                        : findViewById(R.id.audio_api_opensl);
        final RadioGroup radioGroup = findViewById(R.id.radio_group_audio_api);
        radioGroup.check(button.getId());
    }

    /*
     * Simple routines to access Spinner data
     */
    // Retrieves current device id being selected in playback device Spinner UI
    private int getPlaybackDeviceId() {
        // Assumes the spinner has a selection; with none, getSelectedItem returns null.
        AudioDeviceInfo spinnerSelection =
                (AudioDeviceInfo)playbackDeviceSpinner.getSelectedItem();
        return spinnerSelection.getId();
    }

    // Retrieves current device id being selected in recording device Spinner UI
    private int getRecordingDeviceId() {
        AudioDeviceInfo spinnerSelection =
                (AudioDeviceInfo)recordingDeviceSpinner.getSelectedItem();
        return spinnerSelection.getId();
    }

    /*
     *  Checks and requests RECORD_AUDIO permission
     */
    private boolean hasRecordPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    private void requestRecordPermission() {
        final String[] permissions = new String[1];
        permissions[0] = Manifest.permission.RECORD_AUDIO;

        // The result arrives later, through onRequestPermissionsResult with AUDIO_EFFECT_REQUEST.
        ActivityCompat.requestPermissions(this, permissions, AUDIO_EFFECT_REQUEST);
    }


    /*
     * Updates state of the Audio Effect UI.
     */
    private void showIdleStatus() {
        statusText.setText(R.string.status_idle);
    }


    // Enables/Disables the device pickers
    private void setDevicePickersEnabled(boolean yes) {
        recordingDeviceSpinner.setEnabled(yes);
        playbackDeviceSpinner.setEnabled(yes);
    }

    /*
     * Called on Start button clicked
     */
    private void startEffect() {
        Log.d(TAG, "Attempting to start");

        // Without permission it returns before any state changes. If the user grants it, the
        // callback calls toggleEffect, which retries the start.
        if (!hasRecordPermission()) {
            requestRecordPermission();
            return;
        }

        // The device pickers stay locked while the effect runs, so device ids cannot change
        // mid-stream.
        setDevicePickersEnabled(false);

        LiveEffectEngine.setEffectOn(true);

        statusText.setText(R.string.status_playing);
        toggleButton.setText(R.string.StopEffect);

        // Set last, so a start that returned early for permission leaves effectOn false.
        effectOn = true;
    }

    /*
     * Called on Stop button clicked
     */
    private void stopEffect() {
        Log.d(TAG, "Playing, attempting to stop");
        // Runs unconditionally, also from onPause when nothing is playing. It always turns the
        // engine effect off and resets the UI.
        LiveEffectEngine.setEffectOn(false);
        showIdleStatus();

        toggleButton.setText(R.string.StartEffect);

        effectOn = false;
        setDevicePickersEnabled(true);
    }

    /*
     * Handles the click on Start/Stop button
     */
    public void toggleEffect() {
        // On start, the API buttons are disabled and the API is sent to the engine before
        // startEffect runs, so the engine uses the chosen API. If startEffect then returns early
        // for permission, the API buttons stay disabled. On stop, the effect is stopped before the
        // buttons are enabled again.
        if (effectOn) {
            stopEffect();
            setApiButtonsEnabled(true);
        } else {
            setApiButtonsEnabled(false);
            LiveEffectEngine.setAPI(apiType);
            startEffect();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_audio_device);

        statusText = findViewById(R.id.status_view_text);

        toggleButton = findViewById(R.id.capture_control_button);
        toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view){
                toggleEffect();
            }});

        toggleButton.setText(getString(R.string.StartEffect));

        recordingDeviceSpinner = findViewById(R.id.capture_devices_spinner);
        // Listing devices by direction needs API 23. Below that, the spinners get no direction and
        // no listener, so no device id is ever sent to the engine.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            recordingDeviceSpinner.setDirectionType(AudioManager.GET_DEVICES_INPUTS);
            recordingDeviceSpinner.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int pos,
                                               long id) {
                        LiveEffectEngine.setRecordingDeviceId(
                                getRecordingDeviceId());
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
        }

        playbackDeviceSpinner = findViewById(R.id.playback_devices_spinner);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            playbackDeviceSpinner.setDirectionType(AudioManager.GET_DEVICES_OUTPUTS);
            playbackDeviceSpinner.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int pos,
                                               long id) {
                        LiveEffectEngine.setPlaybackDeviceId(
                            getPlaybackDeviceId());
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
        }

        final RadioGroup radioGroup = findViewById(R.id.radio_group_audio_api);

        // The initial check is on AAudio. onResume later calls setApiButtonsEnabled, which may
        // switch the selection to OpenSL when AAudio is unsupported.
        radioGroup.check(R.id.audio_api_aaudio);
        // These listeners only update apiType. The value reaches the engine at the next start or
        // resume.
        findViewById(R.id.audio_api_aaudio).setOnClickListener(v -> {
            if (((RadioButton) v).isChecked()) {
                apiType = 0;
            }
        });
        findViewById(R.id.audio_api_opensl).setOnClickListener(v -> {
            if (((RadioButton) v).isChecked()) {
                apiType = 1;
            }
        });

        // Passes the device's native output sample rate and buffer size to native code before
        // onResume creates the engine.
        LiveEffectEngine.applyDefaultStreamValues(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // While this screen is in front, the hardware volume keys adjust the music stream.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    @Override
    protected void onPause() {
        // Stopping and then deleting releases the native engine whenever the screen leaves the
        // foreground. onResume creates it again.
        stopEffect();
        LiveEffectEngine.delete();
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Other request codes go to the base class.
        if (requestCode != AUDIO_EFFECT_REQUEST) {
            super.onRequestPermissionsResult(requestCode, permissions,
                    grantResults);
            return;
        }

        // A denial and an empty result both show the denied status. A grant calls toggleEffect,
        // which takes the start branch again because effectOn is still false.
        if (grantResults.length != 1 ||
            grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            statusText.setText(R.string.status_record_audio_denied);
            Toast.makeText(getApplicationContext(),
                    getString(R.string.denied_record), Toast.LENGTH_SHORT).show();
        } else {
            toggleEffect();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The engine must exist before AAudio support is queried and the API is set.
        LiveEffectEngine.create();

        aAudioSupported = LiveEffectEngine.isAAudioSupported();
        setApiButtonsEnabled(true);

        // Sends apiType, which setApiButtonsEnabled may just have changed to 1.
        LiveEffectEngine.setAPI(apiType);
    }
}
