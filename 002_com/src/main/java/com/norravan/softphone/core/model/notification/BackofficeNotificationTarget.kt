package com.norravan.softphone.core.model.notification

/**
 * Where an in-app notification points on tap.
 * Opaque ids only, no display names.
 */
sealed interface BackofficeNotificationTarget {
    /**
     * A null eventId targets the room without a specific event.
     */
    data class Room(val roomId: String, val eventId: String?) : BackofficeNotificationTarget
    data object ContactCenter : BackofficeNotificationTarget
    /**
     * thread defaults to null, so the target can be built from roomId alone.
     */
    data class ContactCenterRoom(val roomId: String, val thread: String? = null) : BackofficeNotificationTarget
    data object None : BackofficeNotificationTarget
}
