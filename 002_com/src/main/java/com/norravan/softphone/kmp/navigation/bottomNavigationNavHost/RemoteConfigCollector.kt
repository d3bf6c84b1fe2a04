/*
 * Flow collector that treats each fetching status only as a trigger to re-read the config through
 * the use case and writes the result into a produceState scope, so composables reading that state
 * recompose.
 */
package com.norravan.softphone.kmp.navigation.bottomNavigationNavHost

import androidx.compose.runtime.ProduceStateScope

import com.norravan.softphone.core.services.remoteConfig.FetchingStatuses
import com.norravan.softphone.core.services.remoteConfig.RemoteConfigData
import com.norravan.softphone.core.useCase.app.GetRemoteConfigUseCase

import kotlinx.coroutines.flow.FlowCollector

// Reloads the remote config into the produced state on every fetching status change.
internal class RemoteConfigCollector(
    private val produceStateScope: ProduceStateScope<RemoteConfigData?>,
    private val getRemoteConfig: GetRemoteConfigUseCase
) : FlowCollector<FetchingStatuses> {
    override suspend fun emit(value: FetchingStatuses) {
        // The emitted status is ignored; each result replaces the earlier value, so the state
        // holds the config read after the latest status change.
        produceStateScope.value = getRemoteConfig()
    }
}
