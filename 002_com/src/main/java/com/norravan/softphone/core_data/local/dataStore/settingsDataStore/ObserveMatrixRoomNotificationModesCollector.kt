/*
 * Converts each Preferences snapshot into a map from room id to MatrixRoomNotificationMode by
 * scanning every stored key that carries the room-mode prefix, then emits the whole map to the
 * wrapped collector.
 */
package com.norravan.softphone.core_data.local.dataStore.settingsDataStore

import androidx.datastore.preferences.core.Preferences

import com.norravan.softphone.core.model.notification.MatrixRoomNotificationMode

import kotlinx.coroutines.flow.FlowCollector

internal class ObserveMatrixRoomNotificationModesCollector<T>(
    private val thisUnsafeFlow: FlowCollector<Map<String, MatrixRoomNotificationMode>>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val preferences = value as Preferences
        thisUnsafeFlow.emit(
            preferences.asMap()
                .mapNotNull { (key, raw) ->
                    // Keys are "matrix_room_notification_mode:<roomId>", values hold the mode's enum name
                    if (!key.name.startsWith("matrix_room_notification_mode:")) {
                        return@mapNotNull null
                    }
                    val roomId = key.name.removePrefix("matrix_room_notification_mode:")
                    // A value that is not a String, or a name that matches no enum entry, drops
                    // that room instead of failing the flow.
                    val mode = (raw as? String)
                        ?.let { value -> MatrixRoomNotificationMode.entries.firstOrNull { mode -> mode.name == value } }
                        ?: return@mapNotNull null
                    // A blank id, for example from the bare prefix key with nothing after it, is
                    // skipped.
                    if (roomId.isBlank()) {
                        return@mapNotNull null
                    }
                    roomId to mode
                }
                .toMap()
        )
    }
}
