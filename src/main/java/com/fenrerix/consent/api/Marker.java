/*
 * Empty interface that declares no members, so implementing it adds no behavior.
 */
package com.fenrerix.consent.api;

public interface Marker {
}
