package com.norravan.softphone.core.model.notification

/** Chat-type silo categories. */
private val CHAT_TYPES = setOf(
    NotificationCategory.CHAT_DIRECT, NotificationCategory.CHAT_MENTION,
    NotificationCategory.CHAT_ROOM,
)

/** Every room-bound (sender-signal) category — a room-notification-mode / room-mute applies to all. */
private val ROOM_TYPES = CHAT_TYPES + NotificationCategory.CONTACT_CENTER + NotificationCategory.BACKOFFICE

/** Inbound-message categories whose body preview is hidden unless message text is shown. */
private val TEXT_TYPES = ROOM_TYPES + NotificationCategory.SMS

private fun suppress(reason: ChatNotificationDropReason) = NotificationDecision.Suppress(reason)

/**
 * The single notification policy gate.
 *
 * Every inbound chat / call / SMS signal asks this one pure function whether to notify and how. Gates
 * are evaluated in order and the first blocker wins.
 */
fun decideNotification(
    request: NotificationRequest,
    preferences: NotificationPreferences,
    settings: NotificationControlSettings,
    context: NotificationContext,
): NotificationDecision {
    val category = request.category
    val isCall = category == NotificationCategory.INCOMING_CALL
    // Covers all ROOM_TYPES, so contact-center and Backoffice signals are also blocked by the CHAT
    // umbrella in step 2.
    val isChat = category in ROOM_TYPES
    // A CHAT_ROOM request with mention set counts as a mention here, so it gets through
    // MENTIONS_ONLY rooms and step 8.
    val isMention = category == NotificationCategory.CHAT_MENTION || request.mention

    // 1. One master switch for the whole notification engine.
    if (!settings.enabled) return suppress(ChatNotificationDropReason.MASTER_DISABLED)
    // 2. Chat umbrella.
    if (isChat && !preferences.isEnabled(NotificationCategory.CHAT)) {
        return suppress(ChatNotificationDropReason.CHAT_DISABLED)
    }
    // 3. Per-type silo — 2FA has no switch (always enabled).
    if (!preferences.isEnabled(category)) return suppress(ChatNotificationDropReason.TYPE_DISABLED)
    // 4. A notificator alert rides a separate Backoffice axis.
    if (request.origin == NotificationOrigin.NOTIFICATOR &&
        !preferences.isEnabled(NotificationCategory.BACKOFFICE)
    ) {
        return suppress(ChatNotificationDropReason.BACKOFFICE_DISABLED)
    }

    // Calls ring through quiet hours / manual pause when callsDuringQuiet is on.
    val passesQuiet = isCall && settings.callsDuringQuiet
    // 5. Manual pause.
    if (!passesQuiet && settings.isPaused(context.nowMillis)) {
        return suppress(ChatNotificationDropReason.PAUSED)
    }
    // 6. Scheduled quiet hours.
    if (!passesQuiet && settings.quietHours.contains(context.localMinuteOfDay)) {
        return suppress(ChatNotificationDropReason.QUIET_HOURS)
    }

    // A blank room id counts as no room, so steps 7-9 are skipped and the request goes on to the
    // call gate.
    val roomId = request.roomId?.takeIf { it.isNotBlank() }
    if (roomId != null && category in ROOM_TYPES) {
        // 7. A muted room never signals.
        when (context.roomMode) {
            MatrixRoomNotificationMode.MUTED ->
                return suppress(ChatNotificationDropReason.ROOM_MUTED)
            MatrixRoomNotificationMode.MENTIONS_ONLY ->
                if (!isMention) return suppress(ChatNotificationDropReason.MENTIONS_ONLY_ROOM)
            else -> Unit
        }
        // 8. When the server decides room messages, a plain non-mention Matrix room message is left
        // to the server to emit.
        if (context.serverDecidesRoomMessages &&
            request.origin == NotificationOrigin.MATRIX &&
            category == NotificationCategory.CHAT_ROOM &&
            !isMention &&
            preferences.isEnabled(NotificationCategory.BACKOFFICE)
        ) {
            // This applies only when Backoffice is enabled. With Backoffice disabled, the plain
            // room message is shown locally.
            return suppress(ChatNotificationDropReason.LEFT_TO_SERVER)
        }
        // 9. The active room is already on screen in a focused window.
        if (settings.muteOpenRoom && context.windowFocused && context.activeRoomId == roomId) {
            // This compares against the normalized id, so a blank request id never matches the
            // active room.
            return suppress(ChatNotificationDropReason.ROOM_ON_SCREEN)
        }
    }

    // 10. No other signal rings into a live call.
    if (!isCall && settings.muteDuringCall && context.callActive) {
        // Calls are exempt, so a second incoming call still alerts during a live call.
        return suppress(ChatNotificationDropReason.IN_CALL)
    }

    // Show. Sound is per-category; a notificator alert additionally needs the Backoffice sound axis.
    // A Backoffice-silent user still gets the notification; only the sound is held.
    val sound = settings.soundEnabled(category) &&
        (request.origin != NotificationOrigin.NOTIFICATOR ||
            settings.soundEnabled(NotificationCategory.BACKOFFICE))
    // Categories outside TEXT_TYPES, such as calls, always show their text whatever
    // showMessageText says.
    val showText = settings.showMessageText || category !in TEXT_TYPES
    return NotificationDecision.Show(sound, showText)
}
