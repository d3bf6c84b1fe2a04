/*
 * Turns each Preferences snapshot into the stored set of disabled-notification strings and
 * forwards it to the wrapped collector.
 */
package com.norravan.softphone.core_data.local.dataStore.settingsDataStore

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.FlowCollector

internal class ObserveDisabledNotificationsCollector<T>(
    private val thisUnsafeFlow: FlowCollector<Set<String>>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val preferences = value as Preferences
        // A missing key is emitted as an empty set, so downstream never receives null.
        thisUnsafeFlow.emit(preferences[SettingsDataStoreImpl.DISABLED_NOTIFICATIONS_KEY] ?: emptySet())
    }
}
