/*
 * Wraps a preferences flow so that each snapshot reaches collectors as a map from setting names to
 * values.
 */
package com.norravan.softphone.core_data.local.dataStore.settingsDataStore

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class PreferencesSettingsFlow(
    private val upstream: Flow<Preferences>
) : Flow<Map<String, Any?>> {
    /**
     * Every collection starts a fresh upstream collection through a new mapping collector.
     */
    override suspend fun collect(collector: FlowCollector<Map<String, Any?>>) {
        upstream.collect(SettingsMapCollector(collector))
    }
}
