/*
 * Cold flow over an untyped source; each collection routes items through HelloReplyMapCollector,
 * which casts them to HelloReply, stores them on the core, then re-emits them.
 */
package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.model.api.proto.HelloReply
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class HelloReplyFlow(
    private val source: Flow<Any>,
    private val core: AbstractCore
) : Flow<HelloReply> {

    override suspend fun collect(collector: FlowCollector<HelloReply>) {
        source.collect(HelloReplyMapCollector(collector, core))
    }
}
