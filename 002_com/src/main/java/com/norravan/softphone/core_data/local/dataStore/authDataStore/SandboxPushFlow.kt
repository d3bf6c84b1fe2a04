package com.norravan.softphone.core_data.local.dataStore.authDataStore

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Maps the upstream preferences flow to the sandbox push flag.
class SandboxPushFlow(
    private val upstream: Flow<Preferences>,
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(SandboxPushMappedCollector(collector))
    }

}
