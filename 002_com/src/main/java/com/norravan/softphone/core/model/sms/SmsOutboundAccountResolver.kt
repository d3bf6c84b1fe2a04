package com.norravan.softphone.core.model.sms

import com.norravan.softphone.core.model.sipAccount.SipAccount

/**
 * Выбирает SIP-аккаунт для отправки SMS из [candidates].
 *
 * Приоритет: явно выбранный [selectedId] из списка, иначе `isCurrent`, иначе первый в списке.
 * `null` — только если список пуст.
 */
fun resolveSmsOutboundAccount(
    candidates: List<SipAccount>,
    selectedId: String?,
): SipAccount? {
    // This guard is required because first() below throws on an empty list.
    if (candidates.isEmpty()) return null
    // If selectedId is not in candidates, selection falls through to isCurrent instead of
    // returning null.
    return selectedId?.let { id -> candidates.firstOrNull { it.id == id } }
        ?: candidates.firstOrNull { it.isCurrent }
        ?: candidates.first()
}
