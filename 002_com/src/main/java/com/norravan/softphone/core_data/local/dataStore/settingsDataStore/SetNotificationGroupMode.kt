/*
 * Sets or clears the notification mode override for one group, keyed by group id, as a suspend
 * transform over mutable preferences.
 */
package com.norravan.softphone.core_data.local.dataStore.settingsDataStore

import androidx.datastore.preferences.core.MutablePreferences

import com.norravan.softphone.core.model.notification.MatrixRoomNotificationMode

internal class SetNotificationGroupMode(
    private val groupId: String,
    private val mode: MatrixRoomNotificationMode?,
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        val key = SettingsDataStoreImpl.notificationGroupModeKey(groupId)
        // A null mode deletes the key instead of storing a value, so the group ends up with no
        // stored entry at all.
        if (mode == null) {
            preferences.remove(key)
        } else {
            preferences[key] = mode.name
        }
    }
}
