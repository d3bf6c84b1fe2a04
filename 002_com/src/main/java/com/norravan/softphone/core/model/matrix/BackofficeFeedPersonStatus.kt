/*
 * Serializable record of one person's status as it arrives in a backoffice feed.
 */
package com.norravan.softphone.core.model.matrix

import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so the decoder accepts input that omits any of these keys.
 */
@Serializable
data class BackofficeFeedPersonStatus(
    val statusId: Int? = null,
    val name: String? = null,
    val timeType: String? = null,
    val color: String? = null,
    val source: String? = null,
    val since: String? = null,
)
