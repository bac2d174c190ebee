package com.dortalix.arrangerkeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h400dp-land")
public class SongPlayerTest {
    @Test
    public void aTappedMidiRecordingPlaysForItsLengthAndLoops() throws Exception {
        ActivityMain activity = AppRule.start();
        File song = new File(ActivityMain.getMusicDirPath(), "song.mid");
        // A bundled style serves as the recording. The length check below treats it as 8 bars of
        // 4/4 at 110 bpm.
        try (InputStream in = activity.getAssets().open("WORLD/16BEAT.STY")) {
            Files.copy(in, song.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // the host grants the audio permission that the app asked for at its start
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        AppRule.<View>field(ArrangerPanel.getInstance(), "clearButton").performClick();
        AppRule.idle();
        PageController pages = PageController.getInstance();
        // the first row on screen
        pages.recordsPage.recyclerView.getChildAt(0).performClick();
        // Gives playback 600 ms to start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        assertTrue(ActivityMain.isPlayingSong());
        // 8 bars of 4/4 at 110 bpm, to the last note's end
        assertEquals(8 * 4 * 60000 / 110, ActivityMain.getSongDurationMs(), 10);

        // what the panel's position timer does every 500 ms
        pages.setRecordValue(ActivityMain.getSongPositionMs(), ActivityMain.getSongDurationMs());
        pages.recordPage.loopButton.performClick();
        assertTrue(ActivityMain.isPlayLoopEnabled());
        // Playback started at about 600 ms, so after the length plus 1 s it is about 1600 ms into
        // the second pass, under 2000.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ActivityMain.getSongDurationMs() + 1000));
        assertTrue(ActivityMain.isPlayingSong());
        // it started again from the beginning
        assertTrue(ActivityMain.getSongPositionMs() < 2000);
    }
}
