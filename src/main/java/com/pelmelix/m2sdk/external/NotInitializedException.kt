/*
 * Subclass of M2Exception that passes only the caller's message to it.
 */
package com.pelmelix.m2sdk.external

public class NotInitializedException(message: String) : M2Exception(message)
