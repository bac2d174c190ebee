/*
 * Measures a file download and then an upload against one server, and sends the timings as a
 * metric. runMeasurement first splits serverUrls and times the DNS lookup and latency of each
 * server. It keeps the one with the lowest positive latency in the first ServerEntity row, and
 * applyLatencyAndMetric reports the other servers. It then runs downloadTestFile, and only after a
 * successful download uploadTestFile, on transferExecutor. Each waits at most the configured
 * timeout, while cellInfoExecutor polls the access technology every 500 ms to count changes. The
 * worker threads and runMeasurement share accessTechChangeCount, cellInfoSnapshot, cellInfos and
 * filePath. fileId, serverUrls and measurementSequenceId are read but never assigned here, so they
 * are expected to be filled before runMeasurement.
 */
package com.obrazo.sdk.workers;

import android.content.Context;
import android.net.TrafficStats;
import android.os.PowerManager;
import android.telephony.CellInfo;
import android.text.TextUtils;

import com.obrazo.sdk.database.AccessTech;
import com.obrazo.sdk.database.AppDatabase;
import com.obrazo.sdk.database.ServerEntity;
import com.obrazo.sdk.database.dao.ServerDao;
import com.obrazo.sdk.networking.ApiClient;
import com.obrazo.sdk.networking.ConnectionTimingListener;
import com.obrazo.sdk.networking.RequestAuthenticator;
import com.obrazo.sdk.networking.Tls12SocketFactory;
import com.obrazo.sdk.networking.beans.request.FileTransferMetric;
import com.obrazo.sdk.networking.beans.response.ProgressRequestBody;
import com.obrazo.sdk.networking.beans.response.ProgressResponseBody;
import com.obrazo.sdk.ping.IpResolver;
import com.obrazo.sdk.utils.AppUtils;
import com.obrazo.sdk.utils.CellInfoProvider;
import com.obrazo.sdk.utils.DataManager;
import com.obrazo.sdk.utils.LatencyResult;
import com.obrazo.sdk.utils.MeasurementStateHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;

import okhttp3.ConnectionSpec;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.TlsVersion;

public class TransferMeasurementWorker extends BaseWorker {

    /**
     * Incremented by the poller thread whenever the access technology differs from the last
     * snapshot; reset to zero before the upload so that it counts upload-time changes only.
     */
    private int accessTechChangeCount;
    /**
     * Last access technology seen. The poller compares it with != and replaces it, and
     * runMeasurement also overwrites it directly to record start and end values.
     */
    private AccessTech cellInfoSnapshot;
    /**
     * Comma-separated base URLs; each one is parsed with java.net.URL, so each needs a scheme and
     * host.
     */
    String serverUrls;
    /**
     * Base URL used for download and upload, to which "/downloadFile/<fileId>" or "/uploadFile" is
     * appended.
     */
    String serverUrl;
    String fileId;
    String filePath;
    int transferOption;

    private long rxBytesStart;
    private long txBytesStart;

    /**
     * Single-use executors: both are shut down in runMeasurement's finally block, so each worker
     * instance runs one measurement.
     */
    private final ScheduledExecutorService cellInfoExecutor = Executors.newSingleThreadScheduledExecutor();
    private final ScheduledExecutorService transferExecutor = Executors.newSingleThreadScheduledExecutor();

    String measurementSequenceId;

    public void setMeasurementActive(boolean isActive) {

    }

    /**
     * Interceptor for the download client. It adds Authorization and Cache-Control only when a
     * non-empty header is configured. It always wraps the body in ProgressResponseBody, which
     * downloadTestFile depends on when it casts response.body() and reads firstByteTime.
     */
    private static Response applyAuthHeader(Interceptor.Chain chain) throws IOException {
        Request originalRequest = chain.request();
        Request request;

        String authHeader = AppUtils.getInstance().getAuthorizationHeader();
        if (!TextUtils.isEmpty(authHeader)) {
            request = originalRequest.newBuilder()
                    .addHeader("Authorization", authHeader)
                    .addHeader("Cache-Control", "no-cache")
                    .build();
        } else {
            request = originalRequest;
        }

        okhttp3.Response originalResponse = chain.proceed(request);
        return originalResponse.newBuilder()
                .body(new ProgressResponseBody(originalResponse.body(), null))
                .build();
    }

    /**
     * Count of 2: runMeasurement counts down once itself and the send callback counts down once,
     * so await returns only after the metric send has called back.
     */
    private CountDownLatch countDownLatch = new CountDownLatch(2);
    private List<CellInfo> cellInfos;

    /**
     * Callback for the send path that includes cell info; releases the second latch count.
     */
    private void onCellInfoReady() {
        try {
            countDownLatch.countDown();
        } catch (OutOfMemoryError error) {
        } catch (Exception ignored) {

        }

    }

    /**
     * Callback for the send path without cell info; it does the same as onCellInfoReady.
     */
    private void onNoCellInfo() {
        try {
            countDownLatch.countDown();
        } catch (OutOfMemoryError error) {
        } catch (Exception ignored) {

        }
    }

    /**
     * Callback for the per-server latency metrics, which must not touch the latch.
     */
    private static void noOp() {
    }

    /**
     * Runs every 500 ms on cellInfoExecutor and counts each transition. For example, LTE to NR and
     * then back to LTE adds 2.
     */
    private void trackAccessTechChanges(Context context) {
        try {
            AccessTech newAccessTech = DataManager.getInstance().getAccessTech(context);
            if (newAccessTech != cellInfoSnapshot) {
                accessTechChangeCount++;
            }
            cellInfoSnapshot = newAccessTech;
        } catch (OutOfMemoryError error) {
        } catch (Exception ignored) {

        }
    }

    /**
     * Uploads the file that the download wrote to filePath as a multipart "file" part. The metric
     * is filled only when the call succeeds within duration seconds.
     */
    private void uploadTestFile(int duration, FileTransferMetric fileTransferMetric) {
        try {
            File f = new File(filePath);

            ProgressRequestBody requestFile = new ProgressRequestBody(RequestBody.create(MediaType.parse("multipart/*"), f));

            MultipartBody.Part body = MultipartBody.Part.createFormData("file", f.getName(), requestFile);
            String url = serverUrl + "/uploadFile";

            // Wall-clock start shared by the total time and the first-byte offset.
            long uploadRequestStartTime = System.currentTimeMillis();

            if (ApiClient.getService().uploadFile(url, body).execute().isSuccessful()) {
                long uploadFileTotalTime = System.currentTimeMillis() - uploadRequestStartTime;

                // Uploads that took longer than the configured duration are not counted
                if (uploadFileTotalTime > duration * 1000) {
                    return;
                }

                // Offset from request start to the first body byte, as stamped by
                // ProgressRequestBody.
                long uploadFirstByteTime = requestFile.firstByteTime - uploadRequestStartTime;
                fileTransferMetric.isFileUpLoaded(true);
                fileTransferMetric.upLoadFileTime(uploadFileTotalTime);
                fileTransferMetric.uploadFirstByteTime(uploadFirstByteTime);
            }
        } catch (OutOfMemoryError error) {
        } catch (Exception ignored) {

        }
    }

    /**
     * Builds a dedicated client with no cache and no retry, with connect, read and write timeouts
     * all equal to duration seconds. It streams the file to filePath and records size, total time
     * and first-byte time only when the copy finishes within the limit.
     */
    private void downloadTestFile(int duration, ConnectionTimingListener connectionTimingListener, FileTransferMetric fileTransferMetric, Context context) {
        try {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .cache(null)
                    .readTimeout(duration, TimeUnit.SECONDS)
                    .writeTimeout(duration, TimeUnit.SECONDS)
                    .connectTimeout(duration, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(false);

            builder.authenticator(new RequestAuthenticator());
            // The listener collects DNS, TCP, TLS and latency timings that runMeasurement reads
            // after this method returns.
            builder.eventListener(connectionTimingListener);
            builder.addInterceptor(TransferMeasurementWorker::applyAuthHeader);

            try {
                // If the TLS 1.2 context or socket factory cannot be set up, the exception is
                // swallowed and the builder keeps OkHttp's default socket factory.
                SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
                sslContext.init(null, null, null);
                builder.sslSocketFactory(new Tls12SocketFactory(sslContext.getSocketFactory()), ApiClient.getTrustManager());

            } catch (OutOfMemoryError error) {
            } catch (Exception ignored) {

            }

            // OkHttp accepts only connections matching one of these specs; CLEARTEXT is what
            // allows a plain http serverUrl.
            ConnectionSpec cs = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                    .tlsVersions(TlsVersion.TLS_1_2)
                    .build();

            List<ConnectionSpec> specs = new ArrayList<>();
            specs.add(cs);
            specs.add(ConnectionSpec.COMPATIBLE_TLS);
            specs.add(ConnectionSpec.CLEARTEXT);

            builder.connectionSpecs(specs);

            OkHttpClient client = builder.build();

            String url = serverUrl + "/downloadFile/" + fileId;

            Request request = new Request.Builder()
                    .url(url)
                    .build();

            long downloadStartTime = System.currentTimeMillis();
            Response response = client.newCall(request).execute();
            if (response.isSuccessful()) {
                // The cast holds because applyAuthHeader wraps every response body in
                // ProgressResponseBody.
                ProgressResponseBody progressBody = (ProgressResponseBody) response.body();
                File f = new File(filePath);
                try (InputStream inputStream = progressBody.byteStream();
                     FileOutputStream fos = new FileOutputStream(f)) {
                    byte[] fileReader = new byte[4096];
                    try {
                        // Copies in 4096-byte chunks until read returns -1. An IOException
                        // mid-stream returns before anything is recorded, so isFileDownLoaded
                        // stays false.
                        while (true) {
                            int read = inputStream.read(fileReader);
                            if (read == -1) {
                                fos.flush();
                                break;
                            }
                            fos.write(fileReader, 0, read);
                        }
                    } catch (IOException e) {
                        return;
                    }

                    long downloadDuration = System.currentTimeMillis() - downloadStartTime;
                    // Downloads that took longer than the configured duration are not counted
                    if (downloadDuration <= duration * 1000) {
                        // First-byte time measured from just before execute(), so it includes
                        // connection setup.
                        long firstByteTime = progressBody.firstByteTime - downloadStartTime;

                        long fileSizeBytes = f.length();
                        if (fileSizeBytes > 0) {
                            // Size in whole KiB by integer division, e.g. 1536000 bytes gives
                            // 1500. An empty file leaves fileSize at its default.
                            fileTransferMetric.fileSize = fileSizeBytes / 1024;
                        }

                        fileTransferMetric.isFileDownLoaded(true);
                        fileTransferMetric.downLoadFileTime(downloadDuration);
                        fileTransferMetric.downloadFirstByteTime(firstByteTime);
                        // Cell info is captured only for a counted download; runMeasurement
                        // chooses the send path by whether this list is non-empty.
                        cellInfos = CellInfoProvider.getInstance().getCellInfo(context);
                    }
                }
            }

            // Closes the body after a success or a failure status, once the stream above has been
            // consumed.
            ResponseBody responseBody = (ProgressResponseBody) response.body();
            if (responseBody != null) responseBody.close();

        } catch (OutOfMemoryError error) {
        } catch (Exception ignored) {

        }
    }

    @Override
    public void runMeasurement(Context context) {
        super.runMeasurement(context);

        try {
            AppDatabase database = AppDatabase.getInstance();
            // Without a database nothing is measured or sent; the finally block still shuts down
            // the executors.
            if (database == null) return;

            // Download writes this cache file and upload reads the same path back.
            filePath = context.getCacheDir() + File.separator + fileId;

            // Receives the selected server's DNS lookup time from applyLatencyAndMetric and later
            // acts as a floor for dnsLookupTime.
            int latencyEntity = 0;
            // Once any server needs the download fallback, each later server is measured only by
            // download latency, and the final latency comes from the download's timing listener.
            boolean hasFoundLatency = false;

            String retryServerUrl = null;

            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

            // With no server list, serverUrl keeps whatever value it already had.
            if (serverUrls != null && !serverUrls.isEmpty()) {
                String[] components = serverUrls.split(",");
                List<Integer> measuredLatencies = new ArrayList<>();
                List<Integer> measuredDnsLookupTimes = new ArrayList<>();
                long bestLatency = Integer.MAX_VALUE;
                for (String component : components) {
                    long dnsLookupStartTime = System.currentTimeMillis();
                    InetAddress address = null;
                    try {
                        URL url = new URL(component);
                        address = InetAddress.getByName(url.getHost());
                    } catch (OutOfMemoryError error) {
                    } catch (Exception ignored) {

                    }
                    // Includes URL parsing; a failed parse or lookup is recorded as 0 so the lists
                    // stay aligned by index.
                    long dnsLookupDuration = System.currentTimeMillis() - dnsLookupStartTime;

                    if (address != null) {
                        // Unresolved hosts are recorded as 0, so this list stays aligned with
                        // components and measuredLatencies.
                        measuredDnsLookupTimes.add((int) dnsLookupDuration);
                    } else {
                        measuredDnsLookupTimes.add(0);
                    }

                    LatencyResult latencyResult;
                    if (hasFoundLatency) {
                        latencyResult = new LatencyResult(DataManager.getInstance().measureDownloadLatency(component + "/downloadFile/" + "1kb_testfile"), 3);
                    } else {
                        latencyResult = DataManager.getInstance().measureLatency(component);
                    }
                    // Fall back to a small file download when the regular latency check gives no result
                    if (latencyResult.getLatency() == 0 && !hasFoundLatency) {
                        latencyResult = new LatencyResult(DataManager.getInstance().measureDownloadLatency(component + "/downloadFile/" + "1kb_testfile"), 3);
                        hasFoundLatency = true;
                    }
                    measuredLatencies.add(latencyResult.getLatency());

                    // Zero latencies are never chosen. Example: latencies 0, 45 and 30 select the
                    // second server first and then replace it with the third.
                    if (latencyResult.getLatency() > 0 && latencyResult.getLatency() < bestLatency) {
                        bestLatency = latencyResult.getLatency();
                        retryServerUrl = component;
                    }
                }

                try {
                    ServerDao serverDao = database.serverDao();
                    // Ensures a row exists so that get(0) below cannot fail on an empty table.
                    if (serverDao.getAll().isEmpty()) {
                        ServerEntity newServerEntity = new ServerEntity();
                        serverDao.save(newServerEntity);
                    }
                    List<ServerEntity> servers = serverDao.getAll();
                    ServerEntity serverEntity = servers.get(0);
                    // When no server gave a positive latency, the previously stored URL is reused
                    // if there is one.
                    if (retryServerUrl != null) {
                        serverUrl = retryServerUrl;
                        serverEntity.serverUrl = retryServerUrl;
                        serverDao.save(serverEntity);
                    } else if (serverEntity.serverUrl != null) {
                        serverUrl = serverEntity.serverUrl;
                    }
                    // Runs after serverUrl is settled, because the helper skips the entry equal to
                    // serverUrl and returns its DNS time.
                    latencyEntity = applyLatencyAndMetric(context, components, latencyEntity, measuredLatencies, measuredDnsLookupTimes, powerManager);
                } catch (OutOfMemoryError | Exception ignored) {
                }
            }

            // Snapshot taken before polling starts, so the first poll counts only a real change.
            cellInfoSnapshot = DataManager.getInstance().getAccessTech(context);

            Runnable trackCellInfoRunnable = () -> trackAccessTechChanges(context);
            // Starts immediately and repeats every 500 ms until cancelled after the upload phase.
            Future<?> trackCellInfoTask = cellInfoExecutor.scheduleAtFixedRate(trackCellInfoRunnable, 0, 500, TimeUnit.MILLISECONDS);

            FileTransferMetric fileTransferMetric = new FileTransferMetric();
            fileTransferMetric.measurementSequenceId = measurementSequenceId;
            MeasurementStateHelper.applyState(fileTransferMetric, wifi, cellular, powerManager,
                    roaming, dataSaver, airplaneMode, background, tracking);

            cellInfoSnapshot = DataManager.getInstance().getAccessTech(context);
            fileTransferMetric.downloadAccessTechStart(cellInfoSnapshot.toString());

            fileTransferMetric.serverIdFileLoad(serverUrl);

            // Device-wide receive counter, so bytesReceived also includes any other traffic during
            // the download.
            rxBytesStart = TrafficStats.getTotalRxBytes();

            ConnectionTimingListener connectionTimingListener = new ConnectionTimingListener();

            // Timeout in seconds, used for the client timeouts, the get() bound and the acceptance
            // threshold.
            int duration = (int) AppUtils.getInstance().getFileTransferTimeout();

            Future<?> downloadTestFileTask = transferExecutor.schedule(() -> downloadTestFile(duration, connectionTimingListener, fileTransferMetric, context), 0, TimeUnit.SECONDS);
            try {
                // Waits at most duration seconds; on timeout or failure cancel(true) interrupts
                // the download thread.
                downloadTestFileTask.get(duration, TimeUnit.SECONDS);
            } catch (OutOfMemoryError | Exception ignored) {
                downloadTestFileTask.cancel(true);
            }

            long downloadDnsLookupTime = connectionTimingListener.dnsLookupTime;
            // Takes the larger of the two DNS times. For example, a listener value of 0 and a
            // selected-server value of 12 give 12.
            fileTransferMetric.dnsLookupTime = downloadDnsLookupTime > latencyEntity ? (int) downloadDnsLookupTime : latencyEntity;
            fileTransferMetric.tcpConnectTime = connectionTimingListener.tcpConnectTime;
            fileTransferMetric.tlsSetupTime = connectionTimingListener.tlsSetupTime;
            if (fileTransferMetric.isFileDownLoaded) {
                fileTransferMetric.downloadAccessTechNumChanges(accessTechChangeCount);
                long rxBytesEnd = TrafficStats.getTotalRxBytes();
                fileTransferMetric.bytesReceived(rxBytesEnd - rxBytesStart);
            }
            cellInfoSnapshot = DataManager.getInstance().getAccessTech(context);
            fileTransferMetric.downloadAccessTechEnd(cellInfoSnapshot.toString());

            // Uses the download's listener latency in fallback mode, and otherwise a fresh latency
            // check against serverUrl.
            int latency = hasFoundLatency
                    ? connectionTimingListener.latency
                    : DataManager.getInstance().measureLatency(serverUrl).getLatency();
            fileTransferMetric.latency(latency);

            // Transmit baseline taken just before the upload; like the receive counter it is
            // device-wide.
            txBytesStart = TrafficStats.getTotalTxBytes();

            if (fileTransferMetric.isFileDownLoaded) {
                cellInfoSnapshot = DataManager.getInstance().getAccessTech(context);
                accessTechChangeCount = 0;
                fileTransferMetric.uploadAccessTechStart(cellInfoSnapshot.toString());
                // Runs on the same single thread as the download, so the cancelled download has to
                // stop before the upload can begin.
                Future<?> uploadTestFileTask = transferExecutor.schedule(() -> uploadTestFile(duration, fileTransferMetric), 0, TimeUnit.SECONDS);
                try {
                    uploadTestFileTask.get(duration, TimeUnit.SECONDS);
                } catch (OutOfMemoryError | Exception ignored) {
                    uploadTestFileTask.cancel(true);
                }

                if (fileTransferMetric.isFileUpLoaded) {
                    fileTransferMetric.uploadAccessTechNumChanges(accessTechChangeCount);
                    long uploadBytesSent = TrafficStats.getTotalTxBytes() - txBytesStart;
                    fileTransferMetric.bytesSent(uploadBytesSent);
                }

                cellInfoSnapshot = DataManager.getInstance().getAccessTech(context);
                fileTransferMetric.uploadAccessTechEnd(cellInfoSnapshot.toString());
                // Set whenever the upload was attempted, whether or not isFileUpLoaded became
                // true.
                uploadCompleted = true;
            }

            // Stops the poller before the metric is sent.
            trackCellInfoTask.cancel(true);
            try {
                // First of the two latch counts.
                countDownLatch.countDown();
            } catch (OutOfMemoryError error) {
            } catch (Exception ignored) {

            }

            if (cellInfos != null && !cellInfos.isEmpty()) {
                BaseWorker.sendMetricWithCellInfo(context, fileTransferMetric, cellInfos, this::onCellInfoReady);
            } else {
                BaseWorker.sendMetric(context, fileTransferMetric, this::onNoCellInfo);
            }
            try {
                // Blocks until the chosen callback counts down the second latch count; an
                // interrupt simply ends the wait.
                countDownLatch.await();
            } catch (InterruptedException e) {

            }
        } catch (OutOfMemoryError error) {
        } catch (Exception ignored) {

        } finally {
            // Interrupts anything still running on either executor.
            cellInfoExecutor.shutdownNow();
            transferExecutor.shutdownNow();
        }
    }

    // Sends a latency metric for every server except the selected one and returns the selected server's DNS lookup time
    private int applyLatencyAndMetric(Context context, String[]
            components, int bestLatencyEntity, List<Integer> measuredLatencies, List<Integer>
            measuredDnsLookupTimes, PowerManager powerManager) {
        // measuredLatencies and measuredDnsLookupTimes both hold one entry per component in the
        // same order, so one index addresses all three.
        try {
            // Indexes components by position in measuredLatencies; both lists were filled in the
            // same order as components, with one entry per server in measuredDnsLookupTimes.
            for (int index = 0; index < measuredLatencies.size(); index++) {
                String component = components[index];
                // The selected server is not reported here. If no component equals serverUrl, the
                // incoming value, 0 from runMeasurement, is returned unchanged.
                boolean isPrimary = component.equals(serverUrl);
                if (isPrimary) {
                    bestLatencyEntity = measuredDnsLookupTimes.get(index);
                    continue;
                }

                FileTransferMetric fileTransferMetric = new FileTransferMetric();
                fileTransferMetric.measurementSequenceId = measurementSequenceId;
                fileTransferMetric.serverIdFileLoad(component);
                fileTransferMetric.serverIp = IpResolver.resolveIp(component);
                fileTransferMetric.latencyType = 3;
                fileTransferMetric.dnsLookupTime = measuredDnsLookupTimes.get(index);

                boolean appControl = DataManager.getInstance().isMeasurementAllowed();
                if (!appControl) {
                    // When measurement is not allowed, the state is recorded as the code 500
                    // instead of the device state flags.
                    fileTransferMetric.stateDuringMeasurement(500);
                } else {
                    MeasurementStateHelper.applyState(fileTransferMetric, wifi, cellular, powerManager,
                            roaming, dataSaver, airplaneMode, background, tracking);
                }

                fileTransferMetric.latency(measuredLatencies.get(index));
                // Sent with noOp so that these extra metrics do not release the latch in
                // runMeasurement.
                BaseWorker.sendMetric(context, fileTransferMetric, TransferMeasurementWorker::noOp);
            }
        } catch (OutOfMemoryError | Exception ignored) {
        }
        return bestLatencyEntity;
    }

}
