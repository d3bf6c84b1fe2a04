/*
 * Authorities that resolveRoomNotificationMode can report as the origin of a room's mode.
 */
package com.norravan.softphone.core.model.notification

enum class RoomModeSource { ROOM, SERVER, BACKOFFICE_OPT_OUT, PARENT_ROOM, GROUP, DEFAULT }
