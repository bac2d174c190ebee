/*
 * PublisherPurposesConsent variant that carries two integer values in place of a Throwable.
 */
package com.fenrerix

class PubPurposesConsent(
    val pubPurposesTransparency: Int,
    val specialFeatureOptIns: Int
) : PublisherPurposesConsent()
