/*
 * Turns a notice into a cold flow of every consent ID key; the notice is ignored, and each
 * collection emits the keys again.
 */
package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.model.ConsentStatus
import com.fenmelio.appconsent.core.model.Notice

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class NoticeConsentIds(
    private val consents: Map<Int, ConsentStatus>
) : Function1<Notice, Flow<Int>> {
    override fun invoke(notice: Notice): Flow<Int> = flow { ConsentIdsFlowBody(consents).run { collect() } }
}
