/*
 * Success callback taking no arguments that does nothing when invoked.
 */
package com.fenmelio.appconsent.core.business

object LoadUserIdNoOp : () -> Unit {
    override fun invoke() = Unit
}
