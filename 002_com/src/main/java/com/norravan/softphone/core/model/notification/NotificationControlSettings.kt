package com.norravan.softphone.core.model.notification

/**
 * The user-facing notification configuration.
 *
 * @property enabled Master switch for notifications.
 * @property showMessageText Preview message text in the notification.
 * @property mutedSounds [NotificationCategory]s whose notifications play no sound.
 * @property quietHours Scheduled do-not-disturb window.
 * @property callsDuringQuiet Whether incoming-call notifications still arrive inside the quiet-hours
 *   window.
 * @property pausedUntilMillis Timed mute-everything: notifications are paused while the instant is
 *   in the future. `null` = not paused.
 * @property muteOpenRoom Auto-mute a room's own notifications while it is open.
 * @property muteDuringCall Mute notifications while a call is active.
 * @property groupBursts Collapse each room's recent messages into one grouped notification.
 * @property perMinuteLimit Per-room messages-per-minute before throttling further notifications.
 * @property defaultRoomMode Default Matrix notify rule when a room has no override.
 */
data class NotificationControlSettings(
    val enabled: Boolean = true,
    val showMessageText: Boolean = true,
    val mutedSounds: Set<NotificationCategory> = emptySet(),
    val quietHours: QuietHours = QuietHours(),
    val callsDuringQuiet: Boolean = true,
    val pausedUntilMillis: Long? = null,
    val muteOpenRoom: Boolean = true,
    val muteDuringCall: Boolean = false,
    val groupBursts: Boolean = true,
    val perMinuteLimit: Int = 10,
    val defaultRoomMode: MatrixRoomNotificationMode = DEFAULT_MATRIX_ROOM_NOTIFICATION_MODE,
) {
    /** True when [nowMillis] falls before the end of an active timed pause. */
    fun isPaused(nowMillis: Long): Boolean {
        val until = pausedUntilMillis ?: return false
        // Strict comparison, so the pause ends exactly at the stored instant: with until = 1000,
        // now = 999 is paused and now = 1000 is not. A past value left in place reads as not
        // paused, so it never needs clearing.
        return nowMillis < until
    }

    /**
     * Whether [category] should play its sound. True for any category the user has not explicitly
     * muted.
     */
    fun soundEnabled(category: NotificationCategory): Boolean = category !in mutedSounds

    /** Returns a copy with [category]'s sound enabled/disabled (adds or removes from [mutedSounds]). */
    fun withSound(category: NotificationCategory, enabled: Boolean): NotificationControlSettings =
        copy(
            mutedSounds = if (enabled) {
                // Removing a category that is not muted leaves the set unchanged, so repeated
                // calls are harmless.
                mutedSounds - category
            } else {
                // Adding an already-muted category is likewise a no-op, since this is a set.
                mutedSounds + category
            },
        )
}
