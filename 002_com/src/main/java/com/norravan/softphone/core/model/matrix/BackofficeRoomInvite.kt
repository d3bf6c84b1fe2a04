package com.norravan.softphone.core.model.matrix

import androidx.compose.runtime.Immutable

/** Koho pozvat do místnosti. */
@Immutable
sealed interface BackofficeRoomInvite {
    /** Nikoho. */
    @Immutable
    data object Nobody : BackofficeRoomInvite

    /** Všechny. */
    @Immutable
    data object Everyone : BackofficeRoomInvite

    /** Konkrétní zaměstnanci podle jejich id. */
    data class Employees(val userIds: List<Int>) : BackofficeRoomInvite
}
