/*
 * Supplies a ConsentRepository as a no-argument function, delegating each invocation to
 * CoreInjector.provideConsentRepository.
 */
package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.di.CoreInjector
import com.fenmelio.appconsent.core.repository.ConsentRepository

object ConsentRepositoryFactory : () -> ConsentRepository {
    override fun invoke() = CoreInjector.provideConsentRepository()
}
