/*
 * Supplies an XChangeProvider as a no-argument function, delegating to
 * CoreInjector.provideXChangeProvider.
 */
package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.di.CoreInjector
import com.fenmelio.appconsent.core.provider.XChangeProvider

object XChangeProviderFactory : () -> XChangeProvider {
    override fun invoke() = CoreInjector.provideXChangeProvider()
}
