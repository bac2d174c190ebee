/*
 * Casts each untyped item to HelloReply, records it as the core's current reply, then forwards it
 * downstream.
 */
package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.model.api.proto.HelloReply
import kotlinx.coroutines.flow.FlowCollector

class HelloReplyMapCollector(
    private val collector: FlowCollector<HelloReply>,
    private val core: AbstractCore
) : FlowCollector<Any> {

    override suspend fun emit(value: Any) {
        // A non-HelloReply item throws ClassCastException here, before anything is stored.
        value as HelloReply
        core.mConfigurationProvider.helloReply = value
        // Emitted after storing, so downstream already sees the new reply.
        collector.emit(value)
    }
}
