/*
 * Endpoint paths for unidentified rooms: two fixed paths, plus builders that append segments to
 * the per-client and per-room paths from AiccRoomsPaths.
 */
package com.norravan.softphone.core_data.aicc.unidentified

import com.norravan.softphone.core_data.aicc.rooms.AiccRoomsPaths

internal object AiccUnidentifiedPaths {
    const val ROOMS: String = "/orchestrator-api/api/v1/unidentified/rooms"
    const val CONTRAGENTS_SEARCH: String = "/matrix-api/api/v1/contragents/search"

    fun contacts(clientKey: String): String =
        "${AiccRoomsPaths.client(clientKey)}/unidentified"

    /**
     * For example, roomId "r1" with action "spam" gives the room path of r1 followed by
     * /contacts/spam.
     */
    fun action(roomId: String, action: String): String =
        "${AiccRoomsPaths.room(roomId)}/contacts/$action"
}
