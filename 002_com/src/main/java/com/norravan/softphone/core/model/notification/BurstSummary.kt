package com.norravan.softphone.core.model.notification

/**
 * Summary of a burst of grouped messages: the conversation it belongs to (if any), how many
 * messages were grouped, and the latest of them.
 */
data class BurstSummary<T>(
    val conversationKey: String?,
    val count: Int,
    val latest: T?,
)
