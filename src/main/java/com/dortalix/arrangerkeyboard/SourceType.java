/*
 * Two source kinds, WAVE and MIDI, with no other data.
 */
package com.dortalix.arrangerkeyboard;

enum SourceType {
    WAVE,
    MIDI
}
