package com.norravan.softphone.kmp.presentation.screens.matrix

import com.norravan.softphone.core.model.matrix.MatrixMember

/**
 * Member total for a room.
 * Prefers the room summary count; falls back to counting joined + invited members
 * when the summary is missing or zero.
 */
internal fun backofficeRoomMemberCount(
    summaryCount: Int,
    members: List<MatrixMember>?,
): Int {
    // A zero summary counts as missing, so the roster is used instead.
    if (summaryCount > 0) return summaryCount
    val roster = members.orEmpty()
    // Other membership values, such as leave or ban, are skipped; a null list gives 0.
    return roster.count { it.membership in COUNTED_MEMBERSHIPS }
}

private val COUNTED_MEMBERSHIPS = setOf("join", "invite")
