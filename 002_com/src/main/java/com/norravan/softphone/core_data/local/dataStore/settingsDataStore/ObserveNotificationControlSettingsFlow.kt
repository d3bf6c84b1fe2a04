/*
 * Adapts a Preferences flow into a flow of NotificationControlSettings. Each collect call starts a
 * separate upstream collection and routes every snapshot through
 * ObserveNotificationControlSettingsCollector to the caller's collector.
 */
package com.norravan.softphone.core_data.local.dataStore.settingsDataStore

import androidx.datastore.preferences.core.Preferences

import com.norravan.softphone.core.model.notification.NotificationControlSettings

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ObserveNotificationControlSettingsFlow(
    private val thisUnsafeTransformInlined: Flow<Preferences>
) : Flow<NotificationControlSettings> {
    override suspend fun collect(collector: FlowCollector<NotificationControlSettings>) {
        thisUnsafeTransformInlined.collect(
            ObserveNotificationControlSettingsCollector(
                thisUnsafeFlow = collector
            )
        )
    }
}
