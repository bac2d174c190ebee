/*
 * Runs a series of UDP traffic-profile tests against one selected server and gathers their
 * results. runTest picks the server, opens the UdpClient, installs a message handler, sends a
 * handshake and then blocks on a latch. The handshake reply starts clock calibration: ten PING
 * round trips set the shared TrafficStatistics offset, and after that each test starts by sending
 * its config. A DOWNLINK_READY reply launches uplink sending on a separate thread while incoming
 * DOWNLINK messages are collected. Once both directions finish, the test's results are kept and
 * the next test starts; an empty queue releases the latch.
 */
package com.obrazo.sdk.trafficprofile;

import android.content.Context;

import com.obrazo.sdk.trafficprofile.models.TrafficBurst;
import com.obrazo.sdk.trafficprofile.models.TrafficConfig;
import com.obrazo.sdk.trafficprofile.models.TrafficError;
import com.obrazo.sdk.trafficprofile.models.TrafficProfileEntry;
import com.obrazo.sdk.trafficprofile.models.TrafficProfileResult;
import com.obrazo.sdk.trafficprofile.models.TrafficStage;
import com.obrazo.sdk.trafficprofile.udp.MessageType;
import com.obrazo.sdk.trafficprofile.udp.UdpClient;
import com.obrazo.sdk.trafficprofile.udp.messages.ConfigMessage;
import com.obrazo.sdk.trafficprofile.udp.messages.DataMessage;
import com.obrazo.sdk.trafficprofile.udp.messages.Message2;

import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class TrafficProfileTest {

  private static interface ProfileListener {
    void onNextTest();
    void onError(TrafficError error);
    void onUplinkDone();
    void onDownlinkDone();
    void onComplete();
  }

  private final Context context;
  private final TrafficConfig config;
  /**
   * The test now running. Sending threads read it, and startNextTest replaces it.
   */
  private TrafficProfileEntry currentTest;

  private UdpClient udpClient;
  /**
   * Random 32-letter id stamped on every uplink packet of the current test; a new one is made for
   * each test.
   */
  private String testId;
  /**
   * Tests still to run. startNextTest removes them from the front, so an empty list means every
   * test has started.
   */
  private List<TrafficProfileEntry> pendingTests;
  private String serverAddress;
  private ResultCollector collector;
  private ProfileListener listener;
  private Timer timeoutTimer;
  /**
   * Set by the two completion callbacks; whichever runs second sees the other flag already true
   * and moves on. Both are reset for each test.
   */
  private boolean downlinkDone = false, uplinkDone = false;
  /**
   * Counted down once, when the queue runs out or when an error arrives with nothing pending;
   * runTest waits on it.
   */
  private CountDownLatch doneLatch;
  private List<TrafficError> errors = new ArrayList<>();

  /**
   * Clock-offset samples from calibration, one per PING reply; calibration stops at ten.
   */
  private final List<Long> latencySamples = new ArrayList<>();

  public TrafficProfileTest(Context context, TrafficConfig config) {
    this.context = context;
    this.config = config;
  }

  /**
   * Builds 32 characters, each chosen with a fresh Random from the 52-letter string.
   */
  private String generateTestId() {
    Random random = new Random();
    String characters_digits_letters = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
    StringBuilder cached_digits_letters = new StringBuilder(32);
    for (int i = 0; i < 32; ++i)
      cached_digits_letters.append(characters_digits_letters.charAt(random.nextInt(characters_digits_letters.length())));
    return cached_digits_letters.toString();
  }

  private List<Thread> threads = new ArrayList<>();

  /**
   * Sends every uplink stage at once, one pool thread per stage, and blocks in invokeAll until all
   * of them finish; an interrupt while waiting is ignored. Only after that are the uplink result
   * messages built and added to the collector and uplink completion reported. A test with no
   * uplink stages gives a pool size of zero, which newFixedThreadPool rejects with
   * IllegalArgumentException.
   */
  private void runStagesInParallel() {
    ExecutorService executor = Executors.newFixedThreadPool(currentTest.uplinkStages.size());
    List<Callable<Void>> tasks = new ArrayList<>();

    for (TrafficStage stage : currentTest.uplinkStages) {
      tasks.add(() -> sendStage(stage));
    }

    try {
      executor.invokeAll(tasks);
    } catch (InterruptedException ignored) {
    }
    executor.shutdown();

    MessageBuilder messageBuilder = new MessageBuilder(serverAddress, config.resultsPort);
    List<DataMessage> messages = messageBuilder.build(context, testId);

    collector.addUplinkMessages(messages);
    Objects.toString(messages);

    listener.onUplinkDone();
  }

  private void sendHandshake() {
    Message2 message = new Message2(MessageType.HANDSHAKE);
    udpClient.send(message);
  }

  /**
   * Runs on its own thread, so the message handler that calls it is not held up for the whole
   * uplink.
   */
  private void startUplink() {
    Thread thread = new Thread(() -> runStagesInParallel());
    thread.start();
  }

  /**
   * Sends each burst's count packets in order and sleeps burst.interval ms after each one, the
   * last included. The sequence restarts at 0 for every burst, and timestamps use the calibrated
   * clock. An interrupted sleep is swallowed and sending goes on. It returns null only to fit
   * Callable<Void>.
   */
  private Void sendStage(TrafficStage stage) {

    for (final TrafficBurst burst: stage.bursts) {
      for (int i=0; i < burst.count; i++) {
        try {
          DataMessage data = new DataMessage();
          data.type = MessageType.UPLINK;
          data.packetSize = burst.packetSize;
          data.sequence = i;
          data.entryId = currentTest.id;
          data.stageId = stage.id;
          data.burstSize = burst.size;
          data.timestamp = TrafficStatistics.getInstance().adjustedTimeMillis();

          data.testId = testId;
          udpClient.send(data);

          Thread.sleep(burst.interval);
        } catch (InterruptedException ignored) {}
      }
    }
    return null;
  }

  private long pingSentTime;

  /**
   * Dispatches each reply by its type and ignores other types. A UDP failure is reported as an
   * error, which either skips to the next pending test or releases the latch.
   */
  private void registerMessageHandler() {
    udpClient.setListener(new UdpClient.UdpListener() {
      @Override
      public void onMessage(Message2 message, long receivedTime) {
        switch (message.type) {
          case PING:
            handlePingResponse(message);
            break;
          case HANDSHAKE:
            handleHandshake(message);
            break;
          case DOWNLINK:
            handleDownlink((DataMessage) message, receivedTime);
            break;
          case DOWNLINK_READY:
            startUplink();
            break;
        }
      }

      @Override
      public void onFailure() {
        listener.onError(TrafficError.UDP_CONNECTION_FAILURE);
      }
    });
  }

  private void sendTestConfig() {
    ConfigMessage message = new ConfigMessage();
    message.entry = currentTest;
    udpClient.send(message);
  }

  /**
   * Resets the per-test flags, gives the test a new id and a fresh collector, then sends its
   * config. With no tests left, it signals completion instead.
   */
  private void startNextTest() {
    if (pendingTests.size() > 0) {
      downlinkDone = false;
      uplinkDone = false;
      testId = generateTestId();
      currentTest = pendingTests.remove(0);
      collector = new ResultCollector();
      collector.setEntry(currentTest);
      sendTestConfig();
    } else {
      listener.onComplete();
    }
  }

  /**
   * Sends PINGs one at a time, numbered 0 to 9; each reply adds a sample and calls back here until
   * ten samples exist. The offset then becomes whichever of the smallest and largest sample is
   * nearer zero: samples from -5 to 12 give -5, and from -20 to 3 give 3. Only after that does the
   * first test start.
   */
  private void calibrateClock() {
    if (latencySamples.size() < 10) {
      Message2 message = new Message2(MessageType.PING);
      message.sequence = latencySamples.size();
      message.timestamp = TrafficStatistics.getInstance().adjustedTimeMillis();
      pingSentTime = message.timestamp;

      udpClient.send(message);
    } else {
      long max = Collections.max(latencySamples);
      long min = Collections.min(latencySamples);
      if (Math.abs(min) > Math.abs(max)) {
        TrafficStatistics.getInstance().setOffset(max);
      } else {
        TrafficStatistics.getInstance().setOffset(min);
      }

      listener.onNextTest();
    }
  }

  /**
   * Blocks the caller until every test has finished, an error ends the run with nothing pending,
   * or config.timeoutSeconds pass. Listener callbacks on other threads append results to the list
   * that is returned, and errors go to the errors field. If server selection fails or the socket
   * cannot be created, the list comes back empty.
   */
  public List<TrafficProfileResult> runTest() {
    doneLatch = new CountDownLatch(1);
    List<TrafficProfileResult> results = new ArrayList<>();

    pendingTests = TestListFactory.create(config.profileTypes, config.repetitions);

    ServerSelector selector = new ServerSelector();

    serverAddress = selector.selectServer(config.servers, config.port, config.pingCount, config.pingTimeout);
    if (serverAddress != null) {
      try {
        udpClient = new UdpClient(serverAddress, config.port);
      } catch (SocketException e) {
        errors.add(TrafficError.UDP_CONNECTION_FAILURE);
        return withServerAddress(results);
      }
      for (TrafficProfileEntry testConfig : pendingTests) {
        int i = testConfig.id;
        for (TrafficStage downlinkStage : testConfig.downlinkStages) {
          for (TrafficBurst burst : downlinkStage.bursts) {
            burst.toString();
          }
        }
        for (TrafficStage uplinkStage : testConfig.uplinkStages) {
          for (TrafficBurst burst : uplinkStage.bursts) {
            burst.toString();
          }
        }
      }
      currentTest = pendingTests.get(0);
      listener = new ProfileListener() {
        @Override
        public void onNextTest() {
          startNextTest();
        }

        // Both completion callbacks lock the same listener object, so the flag check and the
        // hand-off to the next test happen once per test even when uplink and downlink finish
        // together.
        @Override
        public synchronized void onUplinkDone() {
          uplinkDone = true;
          if (downlinkDone) {
            results.addAll(collector.getResults());
            startNextTest();
          }
        }

        @Override
        public synchronized void onDownlinkDone() {
          downlinkDone = true;
          if (uplinkDone) {
            results.addAll(collector.getResults());
            startNextTest();
          }
        }

        @Override
        public void onComplete() {
          doneLatch.countDown();
        }

        // The failed test's results are dropped. With tests left the run moves on; otherwise it
        // ends.
        @Override
        public void onError(TrafficError error) {
          if (pendingTests.isEmpty()) {
            doneLatch.countDown();
          } else {
            startNextTest();
          }
        }
      };

      // The handler is installed before the handshake goes out, so the reply cannot arrive with no
      // handler in place.
      registerMessageHandler();
      sendHandshake();

      try {
        // A timeout only records an error; any results that arrived so far are still returned.
        if (!doneLatch.await(config.timeoutSeconds, TimeUnit.SECONDS)) {
          errors.add(TrafficError.TRAFFIC_PROFILE_TIMEOUT);
        }
      } catch (InterruptedException e) {
        errors.add(TrafficError.TRAFFIC_PROFILE_INTERRUPTED);
      }
    } else {
      errors.add(TrafficError.SERVER_SELECTION_FAILURE);
    }

    return withServerAddress(results);
  }

  /**
   * Stamps each result with the chosen server; this runs after the tests, so results from every
   * test get it.
   */
  private List<TrafficProfileResult> withServerAddress(List<TrafficProfileResult> results) {
    for (TrafficProfileResult result: results) {
      result.serverAddress = serverAddress;
    }
    return results;
  }

  /**
   * Treats half the measured round trip as one-way latency and stores the server timestamp minus
   * that latency minus the send time, which is the server clock's lead over the adjusted local
   * clock. Sent at 1000, received at 1040, server stamp 1520: latency is 20 and the sample is 500.
   * Only one PING is in flight at a time, so pingSentTime belongs to this reply.
   */
  private void handlePingResponse(Message2 message) {
    long pingReceivedTime = TrafficStatistics.getInstance().adjustedTimeMillis();
    long sentReceivedDelta = pingReceivedTime - pingSentTime;
    long estimatedLatency = sentReceivedDelta / 2;

    long roundTripEstimate = message.timestamp - estimatedLatency - pingSentTime;
    latencySamples.add(roundTripEstimate);

    calibrateClock();
  }

  /**
   * A handshake reply starts clock calibration.
   */
  private void handleHandshake(Message2 message) {
    long timestamp = message.timestamp;
    calibrateClock();
  }

  /**
   * Each downlink packet re-arms a 3000 ms timer, so the downlink counts as done 3 seconds after
   * the last packet arrives. The message timestamp is replaced with the local receive time before
   * it is stored.
   */
  private void handleDownlink(DataMessage msg, long receivedTime) {
    if (timeoutTimer != null){
      timeoutTimer.cancel();
    }
    timeoutTimer = new Timer();
    timeoutTimer.schedule(new TimerTask() {
      @Override
      public void run() {
        listener.onDownlinkDone();
      }
    }, 3000L);

    msg.timestamp = receivedTime;
    collector.addDownlinkMessage(msg);
  }
}
