/*
 * Converts between room modes and the wire pair of type string and secret flag: a "private" type,
 * matched ignoring case, becomes SECRET or REQUEST by the flag, any other type OPEN, and each mode
 * maps back. Also fixes size limits for room fields.
 */
package com.norravan.softphone.core.model.matrix

/**
 * Room mode derived from the room's wire type and secret flag.
 */
val BackofficeMatrixRoom.mode: BackofficeRoomMode
    get() = backofficeRoomMode(type, secret)

fun backofficeRoomMode(type: String?, secret: Boolean?): BackofficeRoomMode =
    when {
        type.equals("private", ignoreCase = true) && secret == true -> BackofficeRoomMode.SECRET
        // A null or false secret lands here, so "Private" with null gives REQUEST.
        type.equals("private", ignoreCase = true) -> BackofficeRoomMode.REQUEST
        else -> BackofficeRoomMode.OPEN
    }

val BackofficeRoomMode.wireType: String
    get() = when (this) {
        BackofficeRoomMode.OPEN -> "public"
        BackofficeRoomMode.REQUEST,
        BackofficeRoomMode.SECRET,
        -> "private"
    }

val BackofficeRoomMode.wireSecret: Boolean
    get() = this == BackofficeRoomMode.SECRET

const val BACKOFFICE_ROOM_NAME_MAX = 255

const val BACKOFFICE_ROOM_DESCRIPTION_MAX = 1_000

const val BACKOFFICE_ROOM_ICON_MAX_BYTES = 32

const val BACKOFFICE_INVITE_USER_IDS_MAX = 2_000
