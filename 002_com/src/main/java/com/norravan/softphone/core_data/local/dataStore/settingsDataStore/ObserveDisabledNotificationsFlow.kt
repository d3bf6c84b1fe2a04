/*
 * Wraps a Preferences flow so that collecting it yields the disabled-notification set: every
 * upstream snapshot goes through ObserveDisabledNotificationsCollector, which emits into the
 * caller's collector.
 */
package com.norravan.softphone.core_data.local.dataStore.settingsDataStore

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ObserveDisabledNotificationsFlow(
    private val thisUnsafeTransformInlined: Flow<Preferences>
) : Flow<Set<String>> {
    override suspend fun collect(collector: FlowCollector<Set<String>>) {
        thisUnsafeTransformInlined.collect(
            ObserveDisabledNotificationsCollector(
                thisUnsafeFlow = collector
            )
        )
    }
}
