package info.lanmebex.deviceatlas.deviceinfo;

class StrUtil {
    /**
     * True for null as well as for the zero-length string.
     */
    static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    /**
     * The string, or "" for null
     */
    static String asString(String s) {
        return s == null ? "" : s;
    }
}
