/*
 * Lists input devices from sysfs as a JSON array, with one object per directory under
 * /sys/class/input whose name is input followed by digits. Each object holds the device name and
 * an identifier object with bus type, product, vendor and version. Each of these values is the
 * first trimmed line of the matching sysfs file, or empty when that file cannot be read.
 */
package info.lanmebex.deviceatlas.deviceinfo;

import java.io.File;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class InputDevicesProperties {

    private static final String SYS_CLASS_INPUT_DIR_PATH = "/sys/class/input/";
    private static final String SYS_CLASS_INPUT_INPUT_DIR_REGEX = "input[0-9]+";
    private static final String NAME = "name";
    private static final String IDENTIFIER = "identifier";
    private static final String BUS_TYPE = "busType";
    private static final String PRODUCT = "product";
    private static final String VENDOR = "vendor";
    private static final String VERSION = "version";

    public static JSONArray getProperties() throws JSONException {
        JSONArray inputs = new JSONArray();
        File dir = new File(SYS_CLASS_INPUT_DIR_PATH);
        // listFiles returns null when the directory is missing or unreadable, which yields an
        // empty array; entries keep the listing order, which is not sorted.
        File[] listOfFiles = dir.listFiles();
        if (listOfFiles != null) {
            for (File file : listOfFiles) {
                // The whole name must match, so input3 qualifies while event3 or a bare input are
                // skipped.
                if (!file.isDirectory() || !Pattern.matches(SYS_CLASS_INPUT_INPUT_DIR_REGEX, file.getName())) {
                    continue;
                }
                JSONObject input = getDeviceProperties(file);
                inputs.put(input);
            }
        }

        return inputs;
    }

    private static JSONObject getDeviceProperties(File inputDir) throws JSONException {
        JSONObject input = new JSONObject();
        JSONObject inputIdentifier = new JSONObject();
        String inputPath = inputDir.getPath();
        input.put(NAME, FileUtil.loadFirstLine(inputPath + "/name"));
        inputIdentifier.put(BUS_TYPE, FileUtil.loadFirstLine(inputPath + "/id/bustype"));
        inputIdentifier.put(PRODUCT, FileUtil.loadFirstLine(inputPath + "/id/product"));
        inputIdentifier.put(VENDOR, FileUtil.loadFirstLine(inputPath + "/id/vendor"));
        inputIdentifier.put(VERSION, FileUtil.loadFirstLine(inputPath + "/id/version"));
        input.put(IDENTIFIER, inputIdentifier);
        return input;
    }
}
