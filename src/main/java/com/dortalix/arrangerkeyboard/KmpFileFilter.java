/*
 * Accepts names ending in .kmp in any letter case; KmpFileAdapter passes it to File.listFiles when
 * it scans its KMP folder.
 */
package com.dortalix.arrangerkeyboard;

import java.io.File;
import java.io.FilenameFilter;

// Filters for KMP files.
class KmpFileFilter implements FilenameFilter {

    final KmpFileAdapter owner;

    KmpFileFilter(KmpFileAdapter owner) {
        this.owner = owner;
    }

    @Override
    public boolean accept(File dir, String name) {
        // The directory argument is ignored, so only the name decides.
        return (name.toLowerCase().endsWith(".kmp"));
    }
}
