package com.norravan.softphone.kmp.presentation.screens.matrix.catalog

/**
 * What archiving a group will affect.
 */
data class GroupArchiveSummary(
    /** Number of rooms affected. */
    val rooms: Int,
    /** Number of subgroups affected. */
    val subgroups: Int,
    /** Names of other places the group's content is also found in. */
    val placesElsewhere: List<String>,
)
