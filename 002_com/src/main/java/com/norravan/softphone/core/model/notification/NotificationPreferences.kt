package com.norravan.softphone.core.model.notification

/**
 * Per-category notification preferences, modelled as the set of **disabled** categories (so "all on"
 * is the empty set and an unknown category defaults to enabled). Persisted as [disabledKeys] and
 * rehydrated via [fromDisabledKeys].
 */
data class NotificationPreferences(private val disabled: Set<NotificationCategory> = emptySet()) {
    /**
     * 2FA is unconditional — it is always enabled, whatever the category toggles say.
     */
    fun isEnabled(category: NotificationCategory): Boolean =
        category == NotificationCategory.TWO_FACTOR || category !in disabled

    /**
     * Disabling TWO_FACTOR puts it in the set, but isEnabled still reports it enabled.
     */
    fun with(category: NotificationCategory, enabled: Boolean): NotificationPreferences =
        copy(disabled = if (enabled) disabled - category else disabled + category)

    /**
     * Only disabled categories are stored, so a category added later starts out enabled.
     */
    fun disabledKeys(): Set<String> = disabled.map { it.key }.toSet()

    companion object {
        val AllEnabled = NotificationPreferences()

        // Null means all enabled. Keys that NotificationCategory.from maps to null are dropped, so
        // an unknown stored key has no effect.
        fun fromDisabledKeys(keys: Set<String>?): NotificationPreferences =
            NotificationPreferences(
                disabled = keys.orEmpty().mapNotNull(NotificationCategory::from).toSet(),
            )

        // Only these categories have a user toggle here. TWO_FACTOR has none because it is always
        // enabled.
        val Configurable = listOf(
            NotificationCategory.INCOMING_CALL, NotificationCategory.MISSED_CALL,
            NotificationCategory.OUTGOING_CALL, NotificationCategory.SMS, NotificationCategory.CHAT,
            NotificationCategory.REGISTRATION,
        )

        val DesktopChatTypes = listOf(
            NotificationCategory.CHAT_DIRECT, NotificationCategory.CHAT_MENTION,
            NotificationCategory.CHAT_ROOM, NotificationCategory.CONTACT_CENTER,
            NotificationCategory.BACKOFFICE,
        )

        val DesktopSoundTypes = listOf(
            NotificationCategory.INCOMING_CALL, NotificationCategory.MISSED_CALL,
            NotificationCategory.SMS, NotificationCategory.CHAT_DIRECT,
            NotificationCategory.CHAT_MENTION, NotificationCategory.CHAT_ROOM,
            NotificationCategory.CONTACT_CENTER, NotificationCategory.BACKOFFICE,
        )
    }
}
