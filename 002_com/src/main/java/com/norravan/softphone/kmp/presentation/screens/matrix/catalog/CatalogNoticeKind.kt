/*
 * Names each kind of catalog mutation result a CatalogNotice can carry; CatalogNotice.isSuccess
 * treats every constant as a success except FAILED, ICON_NOT_SAVED and CONFERENCE_NOT_CREATED.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.catalog

enum class CatalogNoticeKind {
    FAVORITE_ADDED,
    FAVORITE_REMOVED,
    FAVORITE_MOVED,
    PLACE_MOVED,
    FAVORITE_FALLBACK,
    ARCHIVED,
    THREAD_ARCHIVED,
    RESTORED,
    PURGED,
    ROOM_CREATED,
    ROOM_UPDATED,
    ICON_NOT_SAVED,
    CONFERENCE_NOT_CREATED,
    TOPIC_CREATED,
    TOPIC_MOVED,
    TOPIC_ADDED,
    TOPIC_REMOVED,
    REQUEST_APPROVED,
    REQUEST_REJECTED,
    MEMBER_ADDED,
    MEMBER_REMOVED,
    // Grupos (folders).
    GROUP_CREATED,
    GROUP_UPDATED,
    GROUP_ARCHIVED,
    GROUP_RESTORED,
    GROUP_PURGED,
    ROOM_SHARED,
    ROOM_UNSHARED,
    MOVED_TO_GROUP,
    FAILED,
}
