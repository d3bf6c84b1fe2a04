/*
 * Turns each Preferences snapshot into a map from group id to notification mode and passes it to
 * the wrapped collector. Only keys starting with "notification_group_mode:" count, and the text
 * after that prefix becomes the group id.
 */
package com.norravan.softphone.core_data.local.dataStore.settingsDataStore

import androidx.datastore.preferences.core.Preferences
import com.norravan.softphone.core.model.notification.MatrixRoomNotificationMode
import kotlinx.coroutines.flow.FlowCollector

// Keeps only group mode entries with a non-blank group id and a known mode name.
internal class ObserveNotificationGroupModesCollector(
    private val collector: FlowCollector<Map<String, MatrixRoomNotificationMode>>,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // One map is emitted for each snapshot, and it is empty when no key matches.
        collector.emit(
            value.asMap()
                .mapNotNull { (key, raw) ->
                    if (!key.name.startsWith("notification_group_mode:")) {
                        return@mapNotNull null
                    }

                    val groupId = key.name.removePrefix("notification_group_mode:")
                    // The stored value must be a String exactly equal to an entry name, so
                    // matching is case-sensitive and values of other types are dropped.
                    val mode = (raw as? String)
                        ?.let { value ->
                            MatrixRoomNotificationMode.entries.firstOrNull { entry ->
                                entry.name == value
                            }
                        }
                        ?: return@mapNotNull null
                    // A key made of only the prefix gives an empty id and is dropped.
                    if (groupId.isBlank()) {
                        null
                    } else {
                        groupId to mode
                    }
                }
                .toMap()
        )
    }
}
