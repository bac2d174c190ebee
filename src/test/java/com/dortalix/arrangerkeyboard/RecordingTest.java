package com.dortalix.arrangerkeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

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
        // The recorded length follows this simulated 2 s of main-looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        panel.stopRecording();

        File wav = new File(ActivityMain.getFilesDirPath(), "rec.wav");
        try (AudioInputStream audio = AudioSystem.getAudioInputStream(wav)) {
            AudioFormat format = audio.getFormat();
            // At 44.1 kHz, 16-bit stereo, 2 s is 88200 frames. The tolerance of 4410 is 0.1 s.
            assertEquals(AudioFormat.Encoding.PCM_SIGNED, format.getEncoding());
            assertEquals(44100f, format.getSampleRate(), 0f);
            assertEquals(16, format.getSampleSizeInBits());
            assertEquals(2, format.getChannels());
            // about 2 s
            assertEquals(2 * 44100, audio.getFrameLength(), 4410);
        }

        PageController.getInstance().setMenuOption(PageController.PageId.PAGE_SAVE_FILE.ordinal());
        RecordPanel save = RecordPanel.getInstance();
        save.fileNameInput.setText("take1");
        save.mp3Toggle.setChecked(true);
        save.saveButton.performClick();
        // Encoding runs on recordThread, so the join waits up to 60 s for the MP3.
        save.recordThread.join(60000);
        // Stops the progress timer so it does not outlive the test.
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
