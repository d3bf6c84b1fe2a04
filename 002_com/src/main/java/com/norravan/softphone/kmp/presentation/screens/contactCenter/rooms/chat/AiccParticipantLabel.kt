/*
 * Turns participant keys of the form scheme:value into display names, formatting each scheme its
 * own way. displayName rewrites only strings that start with a known scheme, and phone and
 * telegramName supply the per-scheme text.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

import com.norravan.softphone.core.model.aicc.rooms.AiccTelegramInfo

/**
 * Renders a raw participant key (`scheme:value`) as a human-readable name for display only.
 */
internal object AiccParticipantLabel {

    private val rawKey = Regex("^(tg|widget|email|phone|sms|wa):")

    fun of(participantKey: String, telegram: AiccTelegramInfo? = null): String {
        // Without a colon, colon is -1, so scheme is empty, the else branch applies and the key is
        // returned unchanged.
        val colon = participantKey.indexOf(':')
        val scheme = if (colon < 0) "" else participantKey.substring(0, colon)
        val rest = participantKey.substring(colon + 1).trim()
        return when (scheme) {
            "phone", "sms" -> phone(rest)
            "wa" -> "WhatsApp ${phone(rest)}"
            "tg" -> "Telegram ${telegramName(telegram) ?: "id $rest"}"
            "widget" -> "Виджет $rest"
            "email" -> rest
            else -> participantKey
        }
    }

    fun displayName(name: String, telegram: AiccTelegramInfo? = null): String =
        if (rawKey.containsMatchIn(name)) of(name, telegram) else name

    /** Formats 11-digit numbers starting with 7 or 8 as `+7 XXX XXX-XX-XX`. */
    fun phone(value: String): String {
        val digits = value.filter { it in '0'..'9' }
        // Example: 89161234567 drops its leading 8 and becomes +7 916 123-45-67.
        if (digits.length == 11 && (digits[0] == '7' || digits[0] == '8')) {
            val local = digits.substring(1)
            return "+7 ${local.substring(0, 3)} ${local.substring(3, 6)}-" +
                "${local.substring(6, 8)}-${local.substring(8)}"
        }
        // Other numbers of ten or more digits just get a plus; shorter ones stay bare, and input
        // with no digits is returned as given.
        if (digits.length >= 10) return "+$digits"
        return digits.ifEmpty { value }
    }

    /**
     * Prefers the username, then first and last name, then chat title; null sends the caller to
     * its id fallback.
     */
    private fun telegramName(info: AiccTelegramInfo?): String? {
        if (info == null) return null
        info.username?.trim()?.takeIf { it.isNotEmpty() }?.let { return "@${it.removePrefix("@")}" }
        val full = listOfNotNull(info.firstName, info.lastName)
            .map { it.trim() }
            .filter { it.isNotEmpty() }
            .joinToString(" ")
            .takeIf { it.isNotEmpty() }
        if (full != null) return full
        return info.chatTitle?.trim()?.takeIf { it.isNotEmpty() }
    }
}
