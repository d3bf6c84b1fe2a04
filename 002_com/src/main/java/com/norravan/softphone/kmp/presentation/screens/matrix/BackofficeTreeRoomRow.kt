/*
 * Describes one room row of the backoffice tree: its room, its key and depth, and flags and topic
 * details for showing it.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

import com.norravan.softphone.core.model.matrix.MatrixRoom
import com.norravan.softphone.core.model.matrix.TopicRelationType

/**
 * Only key, depth, room, hasMention and dimmed must be given; topicsExpanded defaults to true.
 */
data class BackofficeTreeRoomRow(
    override val key: String,
    override val depth: Int,
    val room: MatrixRoom,
    val hasMention: Boolean,
    val dimmed: Boolean,
    val relation: TopicRelationType? = null,
    val addedUnder: String? = null,
    /** Whether this room is in the user's favorites. */
    val inFavorites: Boolean = false,
    val placement: BackofficeRoomPlacement? = null,
    val topicsKey: String? = null,
    val topicsExpanded: Boolean = true,
    val hiddenRoomIds: Set<String> = emptySet(),
) : BackofficeTreeRow
