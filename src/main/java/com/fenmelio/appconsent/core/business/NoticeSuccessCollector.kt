/*
 * Adapts a plain Notice callback into a FlowCollector, so a Notice flow can be collected straight
 * into it.
 */
package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.model.Notice
import kotlinx.coroutines.flow.FlowCollector

/**
 * Notice success collector.
 */
class NoticeSuccessCollector(
    private val success: (Notice) -> Unit
) : FlowCollector<Notice> {
    override suspend fun emit(value: Notice) = success(value)
}
