/*
 * A Notice callback that does nothing, for callers wanting no result.
 */
package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.model.Notice

/**
 * Notice ignorer.
 */
object NoticeIgnorer : ((Notice) -> Unit) {
    override fun invoke(notice: Notice) {
        // Ignored
    }
}
