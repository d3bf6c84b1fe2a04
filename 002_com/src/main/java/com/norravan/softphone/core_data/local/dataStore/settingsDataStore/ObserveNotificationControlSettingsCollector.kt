/*
 * Maps each Preferences snapshot to NotificationControlSettings by passing the raw value under
 * NOTIFICATION_CONTROL_KEY to decodeNotificationControlSettings and emitting the result to the
 * wrapped collector.
 */
package com.norravan.softphone.core_data.local.dataStore.settingsDataStore

import androidx.datastore.preferences.core.Preferences

import com.norravan.softphone.core.model.notification.NotificationControlSettings
import com.norravan.softphone.core.model.notification.decodeNotificationControlSettings

import kotlinx.coroutines.flow.FlowCollector

internal class ObserveNotificationControlSettingsCollector<T>(
    private val thisUnsafeFlow: FlowCollector<NotificationControlSettings>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val preferences = value as Preferences
        thisUnsafeFlow.emit(
            decodeNotificationControlSettings(
                preferences[SettingsDataStoreImpl.NOTIFICATION_CONTROL_KEY]
            )
        )
    }
}
