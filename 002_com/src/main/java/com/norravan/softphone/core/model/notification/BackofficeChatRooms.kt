package com.norravan.softphone.core.model.notification

/** Direct rooms are always admitted; an empty catalog admits every room. */
fun isBackofficeChatRoom(roomId: String, isDirect: Boolean, catalogRoomIds: Set<String>): Boolean =
    isDirect || catalogRoomIds.isEmpty() || roomId in catalogRoomIds

/** Already observed rooms are skipped; rooms missing from a non-empty catalog are deferred. */
fun newGroupRoomStep(
    roomId: String,
    catalogRoomIds: Set<String>,
    observed: Boolean,
    deferred: Boolean,
): NewGroupRoomStep = when {
    observed -> NewGroupRoomStep.SKIP
    // With an empty catalog, a room that was already deferred is skipped, not announced late.
    catalogRoomIds.isEmpty() -> if (deferred) NewGroupRoomStep.SKIP else NewGroupRoomStep.ANNOUNCE
    roomId in catalogRoomIds -> NewGroupRoomStep.ANNOUNCE
    else -> NewGroupRoomStep.DEFER
}
