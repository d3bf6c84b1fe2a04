/*
 * Plain value record of one room member: Matrix identity, display name and status, with optional
 * request and decision details left null by default.
 */
package com.norravan.softphone.core.model.matrix

import androidx.compose.runtime.Immutable

/**
 * Default construction yields an active, non-removable, non-agent member with no request data.
 */
@Immutable
data class BackofficeRoomMember(
    /** Matrix localpart uživatele. */
    val localpart: String,
    val matrixUserId: String,
    val displayName: String,
    val isAgent: Boolean = false,
    val status: BackofficeMemberStatus = BackofficeMemberStatus.ACTIVE,
    val requestedBy: String? = null,
    /** Čitelné jméno žadatele. */
    val requestedByName: String? = null,
    val message: String? = null,
    val createdAt: String? = null,
    val decidedAt: String? = null,
    /** Kdy se člen připojil. */
    val joinedAt: String? = null,
    val removable: Boolean = false,
)
