/*
 * Consent configuration used as the adapter's consentConfig, built from sfbx and tcf.
 */
package io.bravovia.adapters

import io.bravovia.partners.models.AdapterConsent

object OutlogicConsent : AdapterConsent(sfbx, tcf)
