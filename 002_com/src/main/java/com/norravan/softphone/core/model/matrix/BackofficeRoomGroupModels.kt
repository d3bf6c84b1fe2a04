package com.norravan.softphone.core.model.matrix

internal const val BACKOFFICE_ROOM_GROUP_NAME_MAX = 255

/** Maximum group icon size in bytes. */
internal const val BACKOFFICE_ROOM_GROUP_ICON_MAX_BYTES = 32_768

/** Maximum group icon file size in bytes. */
internal const val BACKOFFICE_ROOM_GROUP_ICON_FILE_MAX_BYTES = 5 * 1024 * 1024

/** Side length of the square group icon. */
internal const val BACKOFFICE_ROOM_GROUP_ICON_SIDE = 64
