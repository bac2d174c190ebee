/*
 * Sealed base for result variants, so a when over its subclasses can be exhaustive.
 */
package com.fenrerix

sealed class PublisherPurposesConsent
