/*
 * Lists the kinds of keyboard file, with NONE meaning no file.
 */
package com.dortalix.arrangerkeyboard;

public enum KeyboardFileType {
    MAIN_FILE,
    KMP_FILE,
    SF2_FILE,
    NONE
}
