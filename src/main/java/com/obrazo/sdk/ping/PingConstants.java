/*
 * Declares an empty final class with no members.
 */
package com.obrazo.sdk.ping;

public final class PingConstants {
}
