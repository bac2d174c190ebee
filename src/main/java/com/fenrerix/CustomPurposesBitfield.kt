/*
 * PublisherPurposesConsent variant that carries a Throwable in place of integer values.
 */
package com.fenrerix

class CustomPurposesBitfield(val throwable: Throwable) : PublisherPurposesConsent()
