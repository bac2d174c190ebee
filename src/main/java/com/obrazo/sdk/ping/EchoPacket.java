/*
 * Builds the bytes of an ICMP-style echo packet: an 8-byte header of type, a zero code, a 16-bit
 * checksum, identifier and sequence, followed by the payload. While autoSequence is set, toBuffer
 * takes the sequence from a static counter shared by every instance. It writes the fields with the
 * checksum slot left at zero, then runs computeChecksum over the whole packet and stores the
 * result in that slot.
 */
package com.obrazo.sdk.ping;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicInteger;

public class EchoPacket {
  private static AtomicInteger sequenceCounter = new AtomicInteger(0);
  private short identifier;
  private short sequence = 0xDBB;
  private boolean autoSequence = true;
  private final byte type;
  private final byte[] payload;

  public EchoPacket(byte type, byte[] payload) {
    this.type = type;

    // A null payload becomes an empty array, and more than 65507 bytes is rejected. The array is
    // kept by reference, so later changes to it show up in packets built afterwards.
    if (payload == null) {
      this.payload = new byte[0];
    } else {
      if (payload.length > 65507) {
        throw new IllegalArgumentException("Payload limited to 65507");
      }
      this.payload = payload;
    }
  }

  /*
   Echo
    0                   1                   2                   3
    0 1 2 3 4 5 6 7 8 9 0 1 2 3 4 5 6 7 8 9 0 1 2 3 4 5 6 7 8 9 0 1
   +-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+
   |     Type      |     Code      |           Checksum            |
   +-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+
   |           Identifier          |        Sequence Number        |
   +-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+
   |     Data ...
   +-+-+-+-+-
  */
  public ByteBuffer toBuffer() {
    if (this.autoSequence) {
      // The int counter is cut to its low 16 bits, so 32768 becomes -32768 and 65536 becomes 0.
      this.sequence = (short) sequenceCounter.getAndIncrement();
    }

    byte[] bytes = new byte[8 + payload.length];
    ByteBuffer buf = ByteBuffer.wrap(bytes);
    buf.put(type);
    buf.put((byte) 0); // code (unused)

    int startIndex = buf.position();
    ((Buffer) buf).position(startIndex + 2); // leave the checksum bytes to zero for now

    // add fields
    buf.putShort(identifier);
    buf.putShort(sequence);
    buf.put(payload);

    // compute checksum
    buf.putShort(startIndex, computeChecksum(bytes, bytes.length));
    ((Buffer) buf).flip();
    return buf;
  }

  /**
   * Adds 16-bit big-endian words in two passes, first the high bytes shifted left by 8 and then
   * the low bytes, folding the carry back in after each add. On an odd length the last byte counts
   * as a high byte with a zero low byte. For bytes 08 00 00 00 the sum is 0x0800 and the result is
   * ~0x0800 = 0xF7FF.
   */
  static short computeChecksum(byte[] b, int length) {
    int sum = 0;
    for (int i = 0; i < length; i += 2) {
      // high byte of each 16-bit word
      int value = (b[i] & 0xff) << 8;
      sum += value;
      sum = (sum >> 16) + (sum & 0xffff);
    }

    for (int j = 1; j < length; j += 2) {
      sum += b[j] & 0xff;
      sum = (sum >> 16) + (sum & 0xffff);
    }

    sum = (sum >> 16) + sum;
    return (short) ~sum;
  }
}
