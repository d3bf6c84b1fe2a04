/*
 * Holds a collection of room strings and four flags, each defaulting to empty or false.
 */
package com.norravan.softphone.core.model.aicc.live

data class AiccLiveChange(
    val rooms: Collection<String> = emptyList(),
    val first: Boolean = false,
    val card: Boolean = false,
    val full: Boolean = false,
    val now: Boolean = false,
)
