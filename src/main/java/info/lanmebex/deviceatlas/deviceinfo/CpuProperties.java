package info.lanmebex.deviceatlas.deviceinfo;

import android.util.Log;

import java.io.File;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CpuProperties {
  private static final String TAG = info.lanmebex.deviceatlas.deviceinfo.CpuProperties.class.getName();

  private static final String SYSTEM_CPU_PATH = "/sys/devices/system/cpu/";

  private static final String AVAILABLE_PROCESSORS = "availableProcessors";
  private static final String CPU_INFO = "cpuInfo";
  private static final String CPU_MAX_FREQ_KHZ = "cpuMaxFreqKhz";
  private static final String CPU_MIN_FREQ_KHZ = "cpuMinFreqKhz";
  private static final String ARCH = "arch";
  private static final String HISTORY = "history";
  private static final String NUM_CORES = "numCores";
  private static final String NUM_EMPTY_CORES = "numEmptyCores";
  private static final String CPU_NAME = "cpuName";
  private static final String STATES = "states";
  private static final String STATE_NAME = "stateName";
  private static final String STATE_TIME = "stateTime";
  private static final String STATE_USAGE = "stateUsage";

  /**
   * Collects one history item per cpuN directory that has at least one entry, in listing order.
   */
  private static JSONArray getHistory() throws JSONException {
    File[] files = getSystemCpuDirFiles();
    JSONArray history = new JSONArray();

    if (files != null) {
      for (File file : files) {
        if (isValidCpuCoreDir(file)) {
          history.put(getHistoryItem(file));
        }
      }
    }

    return history;
  }

  private static JSONObject getHistoryItem(File cpuCoreDir) throws JSONException {
    JSONObject historyItem = new JSONObject();

    historyItem.put(CPU_NAME, cpuCoreDir.getName());
    historyItem.put(STATES, getStates(cpuCoreDir));

    return historyItem;
  }

  /**
   * Counts cpuN directories that are empty or cannot be listed. These are the complement of those
   * counted in history.
   */
  private static int getNumEmptyCores() {
    int numCores = 0;
    File[] files = getSystemCpuDirFiles();

    if (files != null) {
      for (File file : files) {
        if (isEmptyCpuCoreDir(file)) {
          ++numCores;
        }
      }
    }

    return numCores;
  }

  public static JSONObject getProperties() throws JSONException {
    JSONObject cpu = new JSONObject();
    JSONArray history = getHistory();

    // availableProcessors comes from the runtime. numCores counts non-empty cpuN directories, so
    // the two can differ.
    int availableProcessors = Runtime.getRuntime().availableProcessors();
    cpu.put(AVAILABLE_PROCESSORS, availableProcessors);
    cpu.put(NUM_CORES, history.length());
    cpu.put(CPU_INFO, FileUtil.loadAsString("/proc/cpuinfo"));
    // Frequencies are read only for cpu0 and stored as raw strings, in kHz as the keys say.
    cpu.put(CPU_MIN_FREQ_KHZ, FileUtil.loadFirstLine(SYSTEM_CPU_PATH + "cpu0/cpufreq/cpuinfo_min_freq"));
    cpu.put(CPU_MAX_FREQ_KHZ, FileUtil.loadFirstLine(SYSTEM_CPU_PATH + "cpu0/cpufreq/cpuinfo_max_freq"));
    cpu.put(ARCH, StrUtil.asString(System.getProperty("os.arch")));
    cpu.put(HISTORY, history);
    cpu.put(NUM_EMPTY_CORES, getNumEmptyCores());

    return cpu;
  }

  /**
   * time and usage are raw first lines of each cpuidle state's files, kept as strings.
   */
  private static JSONObject getStateItem(File cpuIdleStateDir) throws JSONException {
    JSONObject stateItem = new JSONObject();
    stateItem.put(STATE_NAME, cpuIdleStateDir.getName());
    String timeFilePath = cpuIdleStateDir.getAbsolutePath() + "/time";
    stateItem.put(STATE_TIME, FileUtil.loadFirstLine(timeFilePath));
    String usageFilePath = cpuIdleStateDir.getAbsolutePath() + "/usage";
    stateItem.put(STATE_USAGE, FileUtil.loadFirstLine(usageFilePath));

    return stateItem;
  }

  private static JSONArray getStates(File cpuCoreDir) throws JSONException {
    JSONArray states = new JSONArray();
    File cpuidleDir = new File(cpuCoreDir.getAbsolutePath() + "/cpuidle");
    File[] cpuidleFiles = cpuidleDir.listFiles();

    if (cpuidleFiles != null) {
      for (File stateDir : cpuidleFiles) {
        // Only entries named stateN are included. Other cpuidle entries, such as driver files, are
        // skipped.
        if (Pattern.matches("state[0-9]+", stateDir.getName())) {
          JSONObject stateItem = getStateItem(stateDir);
          states.put(stateItem);
        }
      }
    }

    return states;
  }

  /**
   * Returns null when the directory cannot be read. Callers treat null as having no cores.
   */
  private static File[] getSystemCpuDirFiles() {
    File cpuSystemDir = new File(SYSTEM_CPU_PATH);

    try {
      return cpuSystemDir.listFiles();
    } catch (SecurityException e) {
      Log.d(TAG, "Could not access dir " + cpuSystemDir.toString());
    }

    return null;
  }

  private static boolean isCpuCoreDir(File file) {
    // Whole-name match: "cpu0" matches, but "cpufreq" and "cpuidle" do not.
    return Pattern.matches("cpu[0-9]+", file.getName());
  }

  private static boolean isEmptyCpuCoreDir(File cpuCoreDir) {
    if (isCpuCoreDir(cpuCoreDir)) {
      File[] files = cpuCoreDir.listFiles();
      return (files == null || files.length == 0);
    }

    return false;
  }

  private static boolean isValidCpuCoreDir(File cpuCoreDir) {
    if (isCpuCoreDir(cpuCoreDir)) {
      File[] files = cpuCoreDir.listFiles();
      return (files != null && files.length > 0);
    }

    return false;
  }
}
