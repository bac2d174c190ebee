package com.dortalix.arrangerkeyboard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Restarts audio when a broadcast arrives while the audio stream state is 9 or above; lower states
 * are ignored.
 */
public class PluginBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("PluginBroadCast","OnReceive");

        if (ActivityMain.getAudioStreamState() >= 9) {
            // A state of 9 or above indicates that the plugin is disconnected.
            // So this is an indication which triggers a restart of audio
            Log.d("PluginBroadCast","Disconnected");
            ActivityMain.onAudioResume();
        }
    }
}
