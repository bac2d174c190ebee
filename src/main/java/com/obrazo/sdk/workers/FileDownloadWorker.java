/*
 * Times one HTTP download of fileUrl into the app cache directory and saves the result as a
 * FileTransferMetric. doWork starts a 500 ms poller that counts access-technology changes and
 * resolves the server IP. With no connection, it saves a metric marked 500 and stops. Otherwise it
 * records the measurement state, start technology and traffic counters. It then runs downloadFile
 * on its own executor, bounded by the configured timeout. Afterwards it copies the connection
 * timings, byte deltas and latency into the metric and saves it. A two-count latch makes doWork
 * wait until the save callback has fired.
 */
package com.obrazo.sdk.workers;

import android.content.Context;
import android.net.TrafficStats;
import android.os.PowerManager;
import android.telephony.CellInfo;

import com.obrazo.sdk.database.AccessTech;
import com.obrazo.sdk.networking.ApiClient;
import com.obrazo.sdk.networking.ConnectionTimingListener;
import com.obrazo.sdk.networking.Tls12SocketFactory;
import com.obrazo.sdk.networking.beans.request.FileTransferMetric;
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
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.ConnectionSpec;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.TlsVersion;

public class FileDownloadWorker extends BaseWorker {

    String fileUrl;
    String measurementSequenceId;
    /**
     * Built from the cache directory and the file name taken from fileUrl. A second run with the
     * same URL writes to the same path.
     */
    String cacheFilePath;
    /**
     * Updated by the poller on progressExecutor, and read at the start and end of the download.
     */
    private AccessTech lastAccessTech;
    /**
     * Captured only after a download completed within the timeout. It picks which saveMetric
     * overload is used.
     */
    private List<CellInfo> cellInfos;

    /**
     * Two counts: doWork releases one after filling the metric, and the saveMetric callback
     * releases the other. The disconnected path replaces it with a one-count latch because only
     * the callback releases it.
     */
    private CountDownLatch latch = new CountDownLatch(2);

    private long rxBytesStart;
    private long txBytesStart;
    /**
     * Incremented by the poller each time the technology differs from the previous sample.
     */
    private int accessTechChanges;

    /**
     * Both executors are shut down in the finally block of doWork, so an instance handles a single
     * run. Later scheduling calls are rejected and swallowed by the catch.
     */
    private final ScheduledExecutorService progressExecutor;
    private final ScheduledExecutorService downloadExecutor;

    public FileDownloadWorker() {
        progressExecutor = Executors.newSingleThreadScheduledExecutor();
        downloadExecutor = Executors.newSingleThreadScheduledExecutor();
    }

    @Override
    public void doWork(Context context) {
        super.doWork(context);

        try {
            String fileId = MeasurementStateHelper.getFileName(fileUrl);
            cacheFilePath = context.getCacheDir() + File.separator + fileId;

            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            lastAccessTech = DataManager.getInstance().getAccessTech(context);
            // Counts access technology changes while the download runs
            Runnable accessTechChecker = () -> {
                try {
                    AccessTech current = DataManager.getInstance().getAccessTech(context);
                    if (current != lastAccessTech) {
                        accessTechChanges++;
                    }
                    lastAccessTech = current;
                } catch (OutOfMemoryError | Exception ignored) {

                }
            };
            // Starts immediately and repeats every 500 ms until progressFuture is cancelled, so
            // changes are sampled at about two per second.
            final Future<?> progressFuture = progressExecutor.scheduleAtFixedRate(accessTechChecker, 0, 500, TimeUnit.MILLISECONDS);

            final FileTransferMetric metric = new FileTransferMetric();
            metric.measurementSequenceId = measurementSequenceId;
            metric.serverIdFileLoad(fileUrl);
            String serverIp = IpResolver.resolve(fileUrl);
            metric.serverIp = serverIp;

            // With no connection, no download is tried. The metric carries state 500 and the
            // general measurement state is not filled.
            if (!DataManager.getInstance().isConnected()) {
                metric.stateDuringMeasurement(500);
                progressFuture.cancel(true);
                latch = new CountDownLatch(1);
                running = true;
                saveMetric(context, metric, () -> latch.countDown());
                try {
                    latch.await();
                } catch (InterruptedException ignored) {

                }
                return;
            }

            MeasurementStateHelper.fillMeasurementState(
                    metric,
                    measurementState,
                    cellState,
                    powerManager,
                    telephonyState,
                    isState43,
                    isState42,
                    isState41,
                    locationState
            );

            // Sampled again right before the download so the start value is current.
            lastAccessTech = DataManager.getInstance().getAccessTech(context);
            metric.downloadAccessTechStart(lastAccessTech.toString());
            // These are device-wide totals, so the deltas taken later include any other traffic
            // during the run.
            rxBytesStart = TrafficStats.getTotalRxBytes();
            txBytesStart = TrafficStats.getTotalTxBytes();

            final ConnectionTimingListener listener = new ConnectionTimingListener();

            final int maxTimeoutInSeconds = (int) AppUtils.getInstance().getDownloadTimeout();

            Runnable downloadTask = () -> downloadFile(maxTimeoutInSeconds, listener, metric, context);
            // Future.get caps the wait at the timeout. On timeout or error, cancel(true)
            // interrupts the download thread, and isFileDownLoaded stays false.
            final Future<?> downloadFuture = downloadExecutor.schedule(downloadTask, 0, TimeUnit.SECONDS);
            try {
                downloadFuture.get(maxTimeoutInSeconds, TimeUnit.SECONDS);
            } catch (OutOfMemoryError | Exception e) {
                downloadFuture.cancel(true);
            }

            // The listener's timings are copied whether or not the download succeeded.
            metric.dnsLookupTime = listener.dnsLookupTime;
            metric.tcpConnectTime = listener.tcpConnectTime;
            metric.tlsSetupTime = listener.tlsSetupTime;

            // The change count and byte deltas are recorded only for a completed download.
            if (metric.isFileDownLoaded) {

                metric.downloadAccessTechNumChanges(accessTechChanges);
                metric.bytesReceived(TrafficStats.getTotalRxBytes() - rxBytesStart);
                metric.bytesSent(TrafficStats.getTotalTxBytes() - txBytesStart);
            }

            lastAccessTech = DataManager.getInstance().getAccessTech(context);
            metric.downloadAccessTechEnd(lastAccessTech.toString());
            // A non-zero latency already held in memory for this URL wins. Otherwise the
            // listener's latency is stored into that result and used.
            LatencyResult inRamLatencyResult = DataManager.getInstance().getLatencyResult(fileUrl);
            if (inRamLatencyResult.getLatency() == 0) {
                inRamLatencyResult.setLatency(listener.latency);
            }
            metric.latency = inRamLatencyResult.getLatency();
            metric.latencyType = inRamLatencyResult.getLatencyType();

            txBytesStart = TrafficStats.getTotalTxBytes();

            // Stops the poller before saving so the change count no longer moves.
            progressFuture.cancel(true);

            // First of the two countdowns. The save callback supplies the second.
            try {
                latch.countDown();
            } catch (OutOfMemoryError | Exception ignored) {

            }

            running = true;
            if (cellInfos != null && !cellInfos.isEmpty()) {
                saveMetric(context, metric, cellInfos, () -> latch.countDown());
            } else {
                saveMetric(context, metric, () -> latch.countDown());
            }
            try {
                // Returns once the save callback has counted down.
                latch.await();
            } catch (InterruptedException ignored) {

            }
        } catch (OutOfMemoryError | Exception ignored) {

        } finally {
            progressExecutor.shutdownNow();
            downloadExecutor.shutdownNow();
        }
    }

    /**
     * Swaps the response body for a ProgressResponseBody. downloadFile casts response.body() to
     * that type, so the cast depends on this interceptor being installed.
     */
    private static Response wrapResponseProgress(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Response originalResponse = chain.proceed(request);
        ProgressResponseBody progressResponseBody = new ProgressResponseBody(originalResponse.body(), null);
        return originalResponse.newBuilder()
                .body(progressResponseBody)
                .build();
    }

    private void downloadFile(int timeout, ConnectionTimingListener listener, FileTransferMetric metric, Context context) {
        try {
            // The cache is off and connection retries are off, so each measurement makes exactly
            // one fresh attempt. The connect, read and write timeouts each equal the overall
            // timeout.
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .cache(null)
                    .readTimeout(timeout, TimeUnit.SECONDS)
                    .writeTimeout(timeout, TimeUnit.SECONDS)
                    .connectTimeout(timeout, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(false);
            builder.addInterceptor(chain -> FileDownloadWorker.wrapResponseProgress(chain));

            try {
                // Passing null to init selects the default key and trust managers. If any step
                // here throws, the builder keeps OkHttp's default socket factory.
                SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
                sslContext.init(null, null, null);
                SSLSocketFactory sf = new Tls12SocketFactory(sslContext.getSocketFactory());
                builder.sslSocketFactory(sf, ApiClient.getTrustManager());
            } catch (OutOfMemoryError | Exception ignored) {

            }

            // TLS 1.2 is tried first with the modern cipher set, then the compatible set.
            // CLEARTEXT allows plain http URLs.
            ConnectionSpec connectionSpec = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                    .tlsVersions(TlsVersion.TLS_1_2)
                    .build();
            List<ConnectionSpec> specList = new ArrayList<>();
            specList.add(connectionSpec);
            specList.add(ConnectionSpec.COMPATIBLE_TLS);
            specList.add(ConnectionSpec.CLEARTEXT);

            builder.connectionSpecs(specList);

            builder.eventListener(listener);

            OkHttpClient client = builder.build();

            // Start point for the total time and the first-byte time.
            long downloadStart = System.currentTimeMillis();

            Request request = new Request.Builder().url(fileUrl).build();
            Response response = client.newCall(request).execute();
            // A non-2xx response leaves the metric marked not downloaded.
            if (response.isSuccessful()) {
                ProgressResponseBody body = (ProgressResponseBody) response.body();
                File destinationFile = new File(cacheFilePath);
                try (InputStream input = body.byteStream(); OutputStream output = new FileOutputStream(destinationFile)) {
                    // Copies the body to the cache file in 4096-byte chunks. The streams close
                    // when the try block exits.
                    byte[] writeBuffer = new byte[4096];
                    int bytesRead;
                    while ((bytesRead = input.read(writeBuffer)) != -1) {
                        output.write(writeBuffer, 0, bytesRead);
                    }
                    output.flush();

                    // Elapsed wall time in ms. With a 30 s timeout, 29,500 ms counts as a
                    // completed download and 30,500 ms does not.
                    long downloadFinishTime = System.currentTimeMillis() - downloadStart;
                    // Only a download that finished within the timeout counts
                    if (downloadFinishTime <= timeout * 1000) {
                        // Offset from the request start to the time recorded by the
                        // ProgressResponseBody.
                        long firstByteTime = body.firstByteTime - downloadStart;

                        long total = destinationFile.length();
                        if (total > 0) {
                            // Stored in whole KiB by integer division. For example, 2,500,000
                            // bytes gives 2441. An empty file leaves fileSize unchanged.
                            metric.fileSize = total / 1024L;
                        }
                        metric.isFileDownLoaded(true);
                        metric.downLoadFileTime(downloadFinishTime);
                        metric.downloadFirstByteTime(firstByteTime);

                        cellInfos = CellInfoProvider.getInstance().getCellInfo(context);
                    }
                } catch (IOException ignored) {

                }
            }
        } catch (OutOfMemoryError | Exception ignored) {

        }
    }
}
