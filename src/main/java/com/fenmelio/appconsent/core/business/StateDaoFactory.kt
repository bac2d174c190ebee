/*
 * Supplies a StateDao as a no-argument function via CoreInjector.provideStateDao.
 */
package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.dao.StateDao
import com.fenmelio.appconsent.core.di.CoreInjector

object StateDaoFactory : () -> StateDao {
    override fun invoke() = CoreInjector.provideStateDao()
}
