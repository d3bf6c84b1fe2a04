/*
 * Turns the whole NotificationControlSettings object into one value with
 * encodeNotificationControlSettings and writes it under a single key. Each write replaces the
 * earlier value as one unit, rather than updating fields one by one.
 */
package com.norravan.softphone.core_data.local.dataStore.settingsDataStore

import androidx.datastore.preferences.core.MutablePreferences

import com.norravan.softphone.core.model.notification.NotificationControlSettings
import com.norravan.softphone.core.model.notification.encodeNotificationControlSettings

internal class SetNotificationControlSettings(
    private val settings: NotificationControlSettings,
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        preferences[SettingsDataStoreImpl.NOTIFICATION_CONTROL_KEY] = encodeNotificationControlSettings(settings)
    }
}
