/*
 * Maps each Preferences snapshot to the sandbox push flag and passes it downstream, using false
 * when the key was never written.
 */
package com.norravan.softphone.core_data.local.dataStore.authDataStore

import androidx.datastore.preferences.core.Preferences

internal class SandboxPushMappedCollector(
    private val downstream: kotlinx.coroutines.flow.FlowCollector<Boolean>
) : kotlinx.coroutines.flow.FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        downstream.emit(value[AuthDataStoreImpl.SANDBOX_PUSH_KEY] ?: false)
    }
}
