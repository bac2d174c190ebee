/*
 * Error callback that accepts any Throwable and ignores it, returning Unit.
 */
package com.fenmelio.appconsent.core.business

object LoadUserIdErrorIgnore : (Throwable) -> Unit {
    override fun invoke(e: Throwable) = Unit
}
