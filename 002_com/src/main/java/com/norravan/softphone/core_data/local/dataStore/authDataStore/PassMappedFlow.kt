/*
 * Presents a Preferences flow as a flow of passwords by wrapping each collector in
 * PassMappedCollector, so the mapping runs anew on every collection.
 */
package com.norravan.softphone.core_data.local.dataStore.authDataStore

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.Flow

internal class PassMappedFlow(
    private val source: Flow<Preferences>,
    private val impl: AuthDataStoreImpl
) : Flow<String?> {
    override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<String?>) {
        source.collect(PassMappedCollector(collector, impl))
    }
}
