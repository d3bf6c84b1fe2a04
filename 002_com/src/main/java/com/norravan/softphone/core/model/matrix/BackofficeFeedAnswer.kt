package com.norravan.softphone.core.model.matrix

import kotlinx.serialization.Serializable

/**
 * The answer to a feed item: [eventId] of the reply, or [byReaction] when a reaction answered it.
 */
@Serializable
data class BackofficeFeedAnswer(
    val eventId: String = "",
    val byReaction: Boolean = false,
)
