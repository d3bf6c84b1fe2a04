package com.norravan.softphone.core.model.notification

/** What to do about a room the Matrix sync has just seen for the first time. */
enum class NewGroupRoomStep {
    /** Tell the user this group exists. */
    ANNOUNCE,

    /** Not decided yet; decide on a later pass. */
    DEFER,

    /** Do not announce the room. */
    SKIP,
}
