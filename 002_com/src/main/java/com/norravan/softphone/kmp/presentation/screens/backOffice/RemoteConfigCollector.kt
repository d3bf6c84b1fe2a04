/*
 * Keeps a Compose produced state filled with the latest remote config: each collected fetching
 * status triggers a fresh read through the use case, written into the producer's state.
 */
package com.norravan.softphone.kmp.presentation.screens.backOffice

import androidx.compose.runtime.ProduceStateScope

import com.norravan.softphone.core.services.remoteConfig.FetchingStatuses
import com.norravan.softphone.core.services.remoteConfig.RemoteConfigData
import com.norravan.softphone.core.useCase.app.GetRemoteConfigUseCase

import kotlinx.coroutines.flow.FlowCollector

// Re-reads the remote config whenever the fetching status changes.
private class RemoteConfigCollector(
    private val scope: ProduceStateScope<RemoteConfigData>,
    private val getRemoteConfigUseCase: GetRemoteConfigUseCase,
) : FlowCollector<FetchingStatuses> {
    override suspend fun emit(value: FetchingStatuses) {
        // The status value itself is ignored, so every emission causes a re-read.
        scope.value = getRemoteConfigUseCase()
    }
}
