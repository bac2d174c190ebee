/*
 * Declares an empty interface, so implementing it imposes no methods.
 */
package com.fenrerix.location.source;

public interface LocationSourceContract {
}
