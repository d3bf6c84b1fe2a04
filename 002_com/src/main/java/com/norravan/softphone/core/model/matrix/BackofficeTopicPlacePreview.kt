/*
 * Holds a preview of placing a topic in a room: both path references, the closed and already-there
 * flags, and the newcomers.
 */
package com.norravan.softphone.core.model.matrix

data class BackofficeTopicPlacePreview(
    val topic: BackofficePathRef,
    val room: BackofficePathRef,
    val closed: Boolean,
    val newcomers: List<BackofficePersonRef>,
    val alreadyThere: Boolean
)
