/*
 * A failure callback that ignores its possibly null throwable.
 */
package com.fenmelio.appconsent.core.business

object SaveFloatingPurposesFailure : ((Throwable?) -> Unit) {
    override fun invoke(p1: Throwable?) {
        // Nothing to do
    }
}
