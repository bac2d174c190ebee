/*
 * Marker interface with no methods; implementing it adds no behaviour.
 */
package com.fenrerix.p.flow;

public interface EmptyMarker {
}
