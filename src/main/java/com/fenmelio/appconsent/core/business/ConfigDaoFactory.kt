/*
 * Supplies a ConfigurationDao as a no-argument function by delegating each call to
 * CoreInjector.provideConfigDao.
 */
package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.dao.ConfigurationDao
import com.fenmelio.appconsent.core.di.CoreInjector

object ConfigDaoFactory : () -> ConfigurationDao {
    override fun invoke() = CoreInjector.provideConfigDao()
}
