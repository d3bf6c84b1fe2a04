/*
 * Turns a Preferences flow into a flow of group-mode maps by wrapping each downstream collector in
 * ObserveNotificationGroupModesCollector. Each collect call starts its own collection of the
 * upstream flow.
 */
package com.norravan.softphone.core_data.local.dataStore.settingsDataStore

import androidx.datastore.preferences.core.Preferences
import com.norravan.softphone.core.model.notification.MatrixRoomNotificationMode
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ObserveNotificationGroupModesFlow(
    private val upstream: Flow<Preferences>,
) : Flow<Map<String, MatrixRoomNotificationMode>> {
    override suspend fun collect(collector: FlowCollector<Map<String, MatrixRoomNotificationMode>>) {
        upstream.collect(ObserveNotificationGroupModesCollector(collector))
    }
}
