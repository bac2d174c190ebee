/*
 * Stand-in for the SoundFont classes of the Android port of Gervill (cn.sherlock, not served by any
 * registry): each hands on to the JDK's own SoundFont 2 code in java.desktop (com.sun.media.sound),
 * which parses and saves .sf2 files.
 */
package cn.sherlock.com.sun.media.sound;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class SF2Soundbank {
    final com.sun.media.sound.SF2Soundbank bank;

    public SF2Soundbank() {
        bank = new com.sun.media.sound.SF2Soundbank();
    }

    public SF2Soundbank(File file) throws IOException {
        bank = new com.sun.media.sound.SF2Soundbank(file);
    }

    public SF2Soundbank(InputStream in) throws IOException {
        bank = new com.sun.media.sound.SF2Soundbank(in);
    }

    public SF2Instrument[] getInstruments() {
        // Each call wraps every instrument anew, so two calls give different objects, unlike the
        // library.
        com.sun.media.sound.SF2Instrument[] all = bank.getInstruments();
        SF2Instrument[] result = new SF2Instrument[all.length];
        for (int i = 0; i < all.length; i++) result[i] = new SF2Instrument(all[i]);
        return result;
    }

    public SF2Sample[] getSamples() {
        com.sun.media.sound.SF2Sample[] all = bank.getSamples();
        SF2Sample[] result = new SF2Sample[all.length];
        for (int i = 0; i < all.length; i++) result[i] = new SF2Sample(all[i]);
        return result;
    }

    public SF2Layer[] getLayers() {
        com.sun.media.sound.SF2Layer[] all = bank.getLayers();
        SF2Layer[] result = new SF2Layer[all.length];
        for (int i = 0; i < all.length; i++) result[i] = new SF2Layer(all[i]);
        return result;
    }

    public void addInstrument(SF2Instrument instrument) {
        bank.addInstrument(instrument.instrument);
    }

    public void addResource(SF2Sample sample) {
        bank.addResource(sample.sample);
    }

    public void addResource(SF2Layer layer) {
        bank.addResource(layer.layer);
    }

    public void save(String name) throws IOException {
        bank.save(name);
    }
}
