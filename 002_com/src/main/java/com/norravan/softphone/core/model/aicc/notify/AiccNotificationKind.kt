/*
 * Lists operator push-notification kinds; each slug becomes part of an event id.
 */
package com.norravan.softphone.core.model.aicc.notify

/** Тип push-уведомления оператора Ai-Contactcenter (см. [AiccNotificator]). */
enum class AiccNotificationKind(val wire: String, val slug: String) {
    NEW_SESSION("newSession", "new_session"),

    NEW_REPLY("newReply", "new_reply"),

    MISSED("missed", "missed"),

    /**
     * Mentions have no channels, so their event id has no channel suffix.
     */
    MENTION("mention", "mention"),
}
