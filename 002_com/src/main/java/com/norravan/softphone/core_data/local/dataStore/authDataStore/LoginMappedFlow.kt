/*
 * Presents a Preferences flow as a flow of logins by wrapping each collector in
 * LoginMappedCollector, so the mapping runs anew on every collection.
 */
package com.norravan.softphone.core_data.local.dataStore.authDataStore

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.Flow

internal class LoginMappedFlow(
    private val source: Flow<Preferences>,
    private val impl: AuthDataStoreImpl
) : Flow<String?> {
    override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<String?>) {
        source.collect(LoginMappedCollector(collector, impl))
    }
}
