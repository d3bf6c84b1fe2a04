package com.norravan.softphone.core.model.notification

/**
 * Outcome for a notification event: show it or suppress it with a reason.
 * [sound] allows sound/vibration, [showText] allows showing message text
 */
sealed interface NotificationDecision {
    /**
     * Sound and text are allowed separately.
     */
    data class Show(
        val sound: Boolean,
        val showText: Boolean,
    ) : NotificationDecision

    /**
     * Carries why the event was dropped.
     */
    data class Suppress(val reason: ChatNotificationDropReason) : NotificationDecision
}
