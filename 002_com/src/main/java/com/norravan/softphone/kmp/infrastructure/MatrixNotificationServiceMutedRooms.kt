/*
 * Replaces the whole muted room set with the given rooms rather than merging them.
 */
package com.norravan.softphone.kmp.infrastructure

internal fun MatrixNotificationService.onMutedRooms(rooms: Set<String>) {
    mutedRooms.value = rooms
}
