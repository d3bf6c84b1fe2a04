package com.norravan.softphone.core.model.matrix

/**
 * The user-selectable room provisioning request.
 */
data class BackofficeCreateRoomRequest(
    val name: String,
    val description: String? = null,
    val mode: BackofficeRoomMode = BackofficeRoomMode.OPEN,
    val groupId: String? = null,
    val invite: BackofficeRoomInvite = BackofficeRoomInvite.Nobody,
    val conference: BackofficeRoomConference? = null,
)
