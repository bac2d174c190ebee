/*
 * Supplies two flows of metric values: one driven by a callback source taken from the FlowConfig,
 * and one produced by periodic polling. Each accessor returns its flow only when
 * Checks.isNonNegative accepts the matching field (timeoutMillis for the callback flow, pollMillis
 * for the polling flow). Otherwise it returns an empty flow that completes at once. A new flow is
 * built on every call.
 */
package com.fenrerix.location2;

import com.fenrerix.coroutines.core.flow.operators.FlowCollectorBlock;
import com.fenrerix.coroutines.core.flow.operators.ThrottledFlow;
import com.fenrerix.source.CallbackFlowBlock;
import com.fenrerix.source.FlowSource;
import com.fenrerix.sensors.stream.FlowConfig;
import com.fenrerix.sensors.stream.FlowWrapper;
import com.fenrerix.core.Checks;
import com.fenrerix.core.flow.FlowFactory;
import com.fenrerix.core.flow.MetricSource;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

public final class PollingFlowSource implements MetricSource {
  public final long timeoutMillis;
  public final long pollMillis;
  public final FlowConfig flowConfig;

  public PollingFlowSource(long timeoutMillis, long pollMillis, FlowConfig flowConfig) {
    this.timeoutMillis = timeoutMillis;
    this.pollMillis = pollMillis;
    this.flowConfig = flowConfig;
  }

  public final Flow buildCallbackFlow() {
    FlowConfig config = flowConfig;
    FlowSource source = config.source;
    // The callback block is given only the config's source, while the wrapper receives the whole
    // config.
    Flow flow = FlowKt.callbackFlow(new CallbackFlowBlock(source, null));
    return new FlowWrapper(flow, config);
  }

  @Override
  public Flow pollingFlow() {
    if (Checks.isNonNegative(pollMillis)) {
      return buildPollingFlow();
    }
    return FlowKt.emptyFlow();
  }

  @Override
  public long timeoutMillis() {
    return timeoutMillis;
  }

  @Override
  public Flow callbackFlow() {
    // The callback flow is gated on timeoutMillis, not on pollMillis.
    if (Checks.isNonNegative(timeoutMillis)) {
      return buildCallbackFlow();
    }
    return FlowKt.emptyFlow();
  }

  @Override
  public long pollMillis() {
    return pollMillis;
  }

  public final Flow buildPollingFlow() {
    // The block receives this instance so it can read the same fields. The polled flow is
    // throttled and then re-emitted through a plain flow builder.
    Flow pollingFlow = FlowFactory.createFlow(pollMillis, new PollingFlowBlock(this, null));
    ThrottledFlow throttledFlow = new ThrottledFlow(pollingFlow);
    return FlowKt.flow(new FlowCollectorBlock(throttledFlow, null));
  }
}
