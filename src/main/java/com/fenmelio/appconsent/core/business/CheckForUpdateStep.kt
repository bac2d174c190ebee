package com.fenmelio.appconsent.core.business

import ac.Api

import kotlinx.coroutines.flow.Flow

// The incoming flag is ignored; the update check always runs
@Suppress("UNUSED_PARAMETER")
internal suspend fun AbstractCore.checkForUpdateStep(flag: Boolean): Flow<Api.HelloReply> =
    mConsentRepository.checkForUpdate()
