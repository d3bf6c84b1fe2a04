/*
 * Serializable holder for a list of user id strings.
 */
package com.norravan.softphone.core.model.matrix

import kotlinx.serialization.Serializable

/**
 * A payload without mentionUserIds decodes to an empty list.
 */
@Serializable
data class BackofficeMassMentionResult(
    val mentionUserIds: List<String> = emptyList(),
)
