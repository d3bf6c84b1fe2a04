package com.norravan.softphone.core.model.matrix

import kotlinx.serialization.Serializable

/** Unread counts of the personal feed, by section ("in-people", "in-bots", "out-people", "out-bots"). */
@Serializable
data class BackofficeFeedCounts(
    val sections: Map<String, Int> = emptyMap(),
)
