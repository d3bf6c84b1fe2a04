/*
 * Builds live channel names: an account-wide rooms feed, per-group feeds and per-room channels.
 * roomChannels collects a room's client keys through roomClientKeys and turns each non-empty key
 * into a room channel through roomKeyOf.
 */
package com.norravan.softphone.core.model.aicc.live

import com.norravan.softphone.core.model.aicc.rooms.AiccRoom

object AiccLiveChannels {
    const val ROOMS = "ai_contactcenter_rooms"
    const val ROOM = "ai_contactcenter_room"

    fun rooms(accountId: String): String = "$ROOMS:$accountId"

    fun roomsGroup(accountId: String, groupId: String): String = "$ROOMS:$accountId.$groupId"

    fun room(accountId: String, roomKey: String): String = "$ROOM:$accountId.$roomKey"

    /**
     * Duplicates are removed and ids sorted, so ["b","a","b"] for account "x" gives
     * "ai_contactcenter_rooms:x.a" then "ai_contactcenter_rooms:x.b" whatever the input order.
     */
    fun roomsGroups(accountId: String, groupIds: Collection<String>): List<String> =
        groupIds
            .distinct()
            .sorted()
            .map { roomsGroup(accountId, it) }

    fun roomsFeed(accountId: String, groupIds: Collection<String>): List<String> =
        listOf(rooms(accountId)) + roomsGroups(accountId, groupIds)

    /**
     * The colon after ROOMS keeps single-room channels, whose prefix is "ai_contactcenter_room:",
     * from matching.
     */
    fun isRoomsFeed(channel: String): Boolean = channel.startsWith("$ROOMS:")

    // Room key: leading hex characters of the SHA-1 of the client key.
    fun roomKeyOf(clientKey: String): String =
        AiccSha1.hex(clientKey.encodeToByteArray()).take(ROOM_KEY_LENGTH)

    /**
     * The room's own key comes first, then contragent keys with a non-null contragentId, then open
     * thread keys; distinct keeps each key's first occurrence.
     */
    fun roomClientKeys(room: AiccRoom): List<String> {
        val contragents = room.group?.contragents.orEmpty()
            .filter { it.contragentId != null }
            .map { it.clientKey }
        val threads = room.threads
            .filter { it.isOpen }
            .map { it.clientKey }
        return (listOf(room.clientKey) + contragents + threads).distinct()
    }

    fun roomChannels(accountId: String, open: AiccRoom): List<String> {
        return roomClientKeys(open)
            .filter { it.isNotEmpty() }
            .map { room(accountId, roomKeyOf(it)) }
    }

    private const val ROOM_KEY_LENGTH = 16
}
