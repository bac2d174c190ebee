/*
 * Returns the directories listed in the PATH environment variable as a set, or an empty set when
 * PATH is unset.
 */
package info.lanmebex.deviceatlas.deviceinfo;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

class EnvironmentUtils {
    static Set<String> getSystemPaths() {
        Set<String> platformPaths = new HashSet<String>();
        String pathPropertyValue = System.getenv("PATH");

        if (pathPropertyValue != null) {
            // Splits on colons, so "/sbin:/system/bin" gives two entries and repeated directories
            // collapse to one; an empty PATH gives a set holding one empty string.
            platformPaths = new HashSet<String>(Arrays.asList(pathPropertyValue.split(":")));
        }
        return platformPaths;
    }
}
