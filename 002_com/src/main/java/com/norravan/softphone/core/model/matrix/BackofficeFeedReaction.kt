/*
 * Holds a serializable reaction's term, optional due value and answered/overdue flags; every
 * property has a default, so fields missing from input still decode.
 */
package com.norravan.softphone.core.model.matrix

import kotlinx.serialization.Serializable

@Serializable
data class BackofficeFeedReaction(
    val term: String = "today",
    val due: String? = null,
    val answered: Boolean = false,
    val overdue: Boolean = false,
)
