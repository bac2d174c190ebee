/*
 * Turns each reply from appConsentCore.getHelloReply() into a LoadDataWrapper that pairs the
 * converted consent model with the remote theme from that same reply.
 */
package com.fenmelio.appconsentv3.ui.domain

import com.fenmelio.appconsent.core.AppConsentCore
import com.fenmelio.appconsentv3.ui.domain.model.LoadDataWrapper
import com.fenmelio.appconsentv3.ui.model.convertTo
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

class GetLoadUseCaseImpl(
    private val defaultDispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val appConsentCore: AppConsentCore,
) : GetLoadUseCase {

    override suspend fun invoke() : Flow<LoadDataWrapper> {
        // The flow is cold, so nothing runs until the result is collected; flowOn then runs the
        // core calls on defaultDispatcher, which defaults to Dispatchers.IO.
        return flow {
            val helloReply = appConsentCore.getHelloReply()

            // Each reply is emitted into the outer flow; the mapped values are only collected.
            helloReply.map {
                // The theme is looked up per reply, so each reply yields exactly one wrapper.
                val theme = appConsentCore.getRemoteThemeFromHelloReply(it)
                val appConsentModel = it.convertTo()
                emit(LoadDataWrapper(appConsentModel, theme))
            }.catch {
                // Upstream failures are rethrown, ending the flow at the collector.
                throw it
            }.collect()
        }.flowOn(defaultDispatcher)
    }
}
