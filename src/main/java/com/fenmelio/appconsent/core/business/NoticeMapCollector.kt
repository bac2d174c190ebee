/*
 * Casts each untyped item to Notice and forwards it unchanged to the wrapped collector.
 */
package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.model.Notice
import kotlinx.coroutines.flow.FlowCollector

class NoticeMapCollector(
    private val collector: FlowCollector<Notice>,
) : FlowCollector<Any> {

    override suspend fun emit(value: Any) {
        // A non-Notice item throws ClassCastException before reaching downstream.
        value as Notice
        collector.emit(value)
    }
}
