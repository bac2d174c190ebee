package com.dortalix.arrangerkeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.sherlock.com.sun.media.sound.SF2Instrument;
import cn.sherlock.com.sun.media.sound.SF2Sample;
import cn.sherlock.com.sun.media.sound.SF2Soundbank;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h400dp-land")
public class KmpTest {
    /** A KMP key map with one zone: root key 60, top key 127, sample FLUTE/SMP0.KSF */
    private static byte[] kmp() {
        // Layout: an 8-byte tag, an 8-byte NUL-padded name, 6 zone bytes, then the 8-byte sample
        // file name.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes("MSP1    ".getBytes());
        out.writeBytes("FLUTE 1\0".getBytes());
        // The top key is stored 36 below its value: 127 - 36 = 91.
        out.writeBytes(new byte[]{60, 127 - 36, 0, 0, 64, 0});
        // Only the file name is stored. The test places the file in a FLUTE folder beside
        // FLUTE.KMP.
        out.writeBytes("SMP0.KSF".getBytes());
        return out.toByteArray();
    }

    /** A KSF sample: 0x94 header bytes (rate at SMD1+10) then big-endian 16-bit samples */
    private static byte[] ksf(int samples) {
        // 1000 samples give 0x94 + 2000 = 2148 bytes.
        byte[] data = new byte[0x94 + samples * 2];
        System.arraycopy("SMD1".getBytes(), 0, data, 0x30, 4);
        // The rate is 22050 = 0x5622, written high byte first at 0x30 + 10.
        data[0x30 + 10] = (byte) (22050 >> 8);
        data[0x30 + 11] = (byte) 22050;
        for (int i = 0; i < samples; i++) {
            // A sine with an amplitude of 8000 stays well inside the 16-bit range.
            short v = (short) (Math.sin(i / 8.0) * 8000);
            data[0x94 + 2 * i] = (byte) (v >> 8);
            data[0x94 + 2 * i + 1] = (byte) v;
        }
        return data;
    }

    @Test
    public void aKmpMultisampleIsConvertedToASoundFontVoice() throws Exception {
        ActivityMain activity = AppRule.start();
        File dir = new File(activity.getExternalFilesDir(null), "KMP");
        new File(dir, "FLUTE").mkdirs();
        File kmpFile = new File(dir, "FLUTE.KMP");
        Files.write(kmpFile.toPath(), kmp());
        Files.write(new File(dir, "FLUTE/SMP0.KSF").toPath(), ksf(1000));

        AppComponent kmpSamples = ArrangerKeyboardApp.getInstance().getKmpSamples();
        kmpSamples.setKmp(0, kmpFile, true);
        // The conversion runs on that thread. The join waits up to 20 s, and then idle runs what
        // it posted to the main thread.
        AppRule.<Thread>field(kmpSamples, "playbackThread").join(20000);
        AppRule.idle();

        // The converter always writes to this one path.
        SF2Soundbank sf2 = new SF2Soundbank(new File(activity.getExternalFilesDir(null), "KMP2Sf2/kmpsoundfont.sf2"));
        SF2Instrument flute = sf2.getInstruments()[0];
        assertEquals("FLUTE", flute.getName());
        assertEquals(0, flute.getPatch().getBank());
        assertEquals(0, flute.getPatch().getProgram());
        SF2Sample sample = sf2.getSamples()[0];
        // 1000 samples of 16 bits are 2000 bytes.
        assertEquals(2000, sample.getDataBuffer().capacity());
        assertTrue(PageController.getInstance().getVoiceNames().size() > 0);
    }

    @Test
    public void thePickedKmpFolderIsCopiedAndItsFirstFileConverted() throws Exception {
        ActivityMain activity = AppRule.start();
        // The source folder lies in the cache dir, outside the files dir, so the pick has to copy
        // it.
        File folder = new File(activity.getCacheDir(), "Korg");
        new File(folder, "FLUTE").mkdirs();
        Files.write(new File(folder, "FLUTE.KMP").toPath(), kmp());
        Files.write(new File(folder, "FLUTE/SMP0.KSF").toPath(), ksf(1000));

        AppRule.click("KMP");
        FolderProvider.pick(activity, folder);

        SF2Soundbank sf2 = new SF2Soundbank(new File(activity.getExternalFilesDir(null), "KMP2Sf2/kmpsoundfont.sf2"));
        assertEquals("FLUTE", sf2.getInstruments()[0].getName());
    }
}
