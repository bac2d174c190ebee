/*
 * Cold flow that, on each collection, casts every source item to Notice via NoticeMapCollector and
 * passes it on.
 */
package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.model.Notice
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class NoticeFlow(
    private val source: Flow<Any>
) : Flow<Notice> {

    override suspend fun collect(collector: FlowCollector<Notice>) {
        source.collect(NoticeMapCollector(collector))
    }
}
