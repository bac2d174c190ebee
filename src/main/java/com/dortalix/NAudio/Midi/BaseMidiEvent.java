package com.dortalix.NAudio.Midi;

import androidx.annotation.NonNull;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

public class BaseMidiEvent implements Comparable {

    /**
     * Absolute time of this event in ticks
     */
    private long tick;

    private EventType type = EventType.values()[0];
    private int channel;
    private int deltaTime;

    protected DataInputStream dataIn;
    protected DataOutputStream dataOut;

    protected BaseMidiEvent() {
    }

    public static boolean isNoteOff(BaseMidiEvent e) {
        if (e != null) {
            if (e.getType() == EventType.NoteOn) {
                return ((NoteEvent) e).getVelocity() == 0;
            }
            return e.getType() == EventType.NoteOff;
        }
        return false;
    }

    public static BaseMidiEvent read(FileInputStream rawInput, BaseMidiEvent previous) {
        EventType type;
        int channel;
        BaseMidiEvent thisEvent;
        DataInputStream dataIn = new DataInputStream(rawInput);

        //read delta time
        int deltaTime = readVarInt(rawInput);
        //read command code
        short cc = 0;
        try {
            cc = (short) (dataIn.readByte() & 0xFF);
        } catch (IOException e) {
            // at the end of a cut-off file there is no event to read
            throw new UncheckedIOException(e);
        }

        if ((cc & 0x80) == 0) {
            type = previous.getType();
            //repeat the same command (running status)
            channel = previous.getChannel();
            try {
                long backPos = rawInput.getChannel().position() - 1;
                rawInput.getChannel().position(backPos);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {

            //MIDI command code is the top 4 bits of the status byte
            int ccMasked = cc & 0xF0;

            //System messages like sysex events 0xf0 or 0xf7 or 0xff (meta event)
            if (ccMasked == 0xF0) {
                // the full command byte is the command code
                type = EventType.fromValue(cc);
                channel = 1;
            } else {
                //the command code is the top nibble of the status byte
                type = EventType.fromValue(ccMasked);
                // channel 1 is coded as 0 in the low nibble
                channel = (cc & 0x0F) + 1;
            }
        }

        switch (type) {

            case NoteOn:
                thisEvent = new NoteOnEvent(rawInput);
                break;
            case NoteOff:
            case KeyAfterTouch:
                thisEvent = new NoteEvent(rawInput);
                break;
            case ControlChange:
                thisEvent = new ControlChangeEvent(rawInput);
                break;
            case PatchChange:
                thisEvent = new ProgramChangeEvent(rawInput);
                break;
            case ChannelAfterTouch:
                thisEvent = new ChannelPressureEvent(rawInput);
                break;
            case PitchWheelChange:
                thisEvent = new PitchWheelEvent(rawInput);
                break;
            case MetaEvent:
                thisEvent = MidiMetaEvent.read(rawInput);
                break;
            case Sysex:
                thisEvent = SysexEvent.read(rawInput);
                break;
            case TimingClock:
                thisEvent = new BaseMidiEvent();
                break;
            case StartSequence:
                thisEvent = new BaseMidiEvent();
                break;
            case ContinueSequence:
                thisEvent = new BaseMidiEvent();
                break;
            case StopSequence:
                thisEvent = new BaseMidiEvent();
                break;
            default:
                try {
                    throw new Exception(String.format("Unsupported MIDI Command Code %02X", (type.getValue() & 0xFF)));
                } catch (Exception e) {
                    e.printStackTrace();
                    thisEvent = null;
                }
        }

        thisEvent.channel = channel;
        thisEvent.deltaTime = deltaTime;
        thisEvent.type = type;

        return thisEvent;
    }

    public static int readVarInt(FileInputStream rawInput) {
        short next = 0;
        DataInputStream dataIn = new DataInputStream(rawInput);
        int result = 0;
        int i = 0;
        do {
            //extract the next byte
            try {
                next = (short) (dataIn.readByte() & 0xFF);

            } catch (IOException e) {
                e.printStackTrace();
            }
            //shift result left by 7 bits, and add in the new bits
            result <<= 7;
            result += (next & 0x7F);
            i++;
            //stop once we find a byte whose top bit is zero
        } while ((next & 0x80) != 0 && i < 4);
        if ((next & 0x80) != 0) {
            try {
                throw new Exception("Invalid Var Int");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static void writeVarInt(FileOutputStream rawOutput, int n) {

        DataOutputStream dataOut = new DataOutputStream(rawOutput);

        if (n < 0) {
            try {
                throw new Exception(n + " Cannot write a negative Var Int");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (n > 268435455) {
            try {
                throw new Exception(n + " Maximum allowed Var Int is 0x0FFFFFFF");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //Get 7 bits at a time (maximum 4 times)
        short[] bytes = new short[4];
        int count = 0;

        do {
            bytes[count++] = (short) (n & 0x7F);
            n >>>= 7;
        } while (n > 0);

        //Last byte write first
        do {
            if (--count > 0) {
                //write with high bit set
                try {
                    dataOut.writeByte(bytes[count] | ((short) 0x80));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                //write with high bit cleared
                try {
                    dataOut.writeByte(bytes[count] & 0xFF);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } while (count > 0);

    }

    public void write(MidiSequence seq, FileOutputStream rawOutput) {
        dataOut = new DataOutputStream(rawOutput);

        //Check that this event is strictly increasing in its absolute time
        if (tick < seq.getTick()) {
            try {
                throw new Exception("Can't export unsorted MIDI events");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // delta tick when writing to file
        writeVarInt(rawOutput, (int) (tick - seq.getTick()));

        seq.setTick(tick);
        int cc = type.getValue();
        if (type != EventType.MetaEvent) {
            cc += (channel - 1);
        }

        try {
            dataOut.writeByte(cc & 0xFF);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int compareTo(@NonNull Object o) {
        BaseMidiEvent other = (BaseMidiEvent) (o);
        long thisVal = getTick();
        long otherVal = other.getTick();

        // At the same time stamp, EndTrack meta events are forced to the end
        // and all other meta events to the start
        if (thisVal == otherVal) {
            MidiMetaEvent l = (this instanceof MidiMetaEvent) ? (MidiMetaEvent) this : null;
            MidiMetaEvent r = (other instanceof MidiMetaEvent) ? (MidiMetaEvent) other : null;
            if (l != null) {
                thisVal = l.getMetaType() == MetaEventType.EndTrack ? Long.MAX_VALUE : Long.MIN_VALUE;
            }
            if (r != null) {
                otherVal = r.getMetaType() == MetaEventType.EndTrack ? Long.MAX_VALUE : Long.MIN_VALUE;
            }
        }

        return Long.valueOf(thisVal).compareTo(otherVal);
    }

    /**
     * Absolute time of this event
     */
    public final long getTick() {
        return tick;
    }

    /**
     * The channel that this event applies to (1-based)
     */
    public int getChannel() {
        return channel;
    }

    /**
     * The type of this MIDI event
     */
    public final EventType getType() {
        return type;
    }

    public final int getDeltaTime() {
        return deltaTime;
    }

    /**
     * Absolute time of this event (in Ticks)
     *
     * @param tick
     */
    public final void setTick(long tick) {
        if (tick == this.tick) return;
        this.tick = tick;
    }

    public void setChannel(int channel) {
        if (channel < 1 || channel > 16) {
            //ensure channel is valid
            try {
                throw new Exception("Channel" + String.format("Channel must be 1-16 (Got %1$s)", channel));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.channel = channel;
    }

    @NonNull
    public String toString() {
        if (type.getValue() >= EventType.Sysex.getValue()) {
            return String.format("%1$s %2$s", tick, type);
        } else {
            return String.format("%1$s %2$s Ch: %3$s", tick, type, channel);
        }
    }

    public BaseMidiEvent(long absoluteTime, int channel, EventType commandCode) {
        this.tick = absoluteTime;
        setChannel(channel);
        this.type = commandCode;
    }
}
