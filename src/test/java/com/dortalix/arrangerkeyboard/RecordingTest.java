package com.dortalix.arrangerkeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h400dp-land")
public class RecordingTest {
    @Test
    public void aRecordingIsSavedAsWavThenEncodedToMp3() throws Exception {
        AppRule.start();
        ArrangerPanel panel = ArrangerPanel.getInstance();
        AppRule.<View>field(panel, "recordStartButton").performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        panel.stopRecording();

        File wav = new File(ActivityMain.getFilesDirPath(), "rec.wav");
        // about 2 s of 16-bit stereo frames after the 42-byte header
        assertEquals(0, (wav.length() - 42) % 4);
        int ms = AudioEngine.durationMs(wav.getPath());
        assertTrue(ms >= 2000 && ms < 2100);

        PageController.getInstance().setMenuOption(PageController.PageId.PAGE_SAVE_FILE.ordinal());
        RecordPanel save = RecordPanel.getInstance();
        save.fileNameInput.setText("take1");
        save.mp3Toggle.setChecked(true);
        save.saveButton.performClick();
        save.recordThread.join(60000);
        save.progressTimer.cancel();

        File mp3 = new File(ActivityMain.getMusicDirPath(), "take1.mp3");
        assertTrue(mp3.length() > 0);
        try (RandomAccessFile in = new RandomAccessFile(mp3, "r")) {
            // an MPEG audio frame starts with 11 set bits
            assertEquals(0xFFE0, in.readUnsignedShort() & 0xFFE0);
        }
        assertEquals(100, ActivityMain.getProgress());
    }
}
