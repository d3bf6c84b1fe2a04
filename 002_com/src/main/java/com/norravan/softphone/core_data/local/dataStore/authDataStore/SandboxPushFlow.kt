package com.norravan.softphone.core_data.local.dataStore.authDataStore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Maps the upstream preferences flow to the sandbox push flag.
class SandboxPushFlow(
    private val upstream: Flow<Any?>,
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(SandboxPushCollector(collector))
    }

}
