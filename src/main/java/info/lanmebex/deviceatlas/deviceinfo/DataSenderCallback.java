/*
 * Receives DataSender status messages and a final completion signal.
 */
package info.lanmebex.deviceatlas.deviceinfo;

public interface DataSenderCallback {
    void statusUpdate(String msg);

    void taskComplete();
}
