/*
 * Turns catalogue and webhook failures, and catalogue notices, into display strings. Two lookup
 * tables map stable server codes to string resources. catalogWording and webhookWording build a
 * FailureWording from a failure's code, HTTP status and server message. text renders that wording
 * inside composition, and message renders it from a coroutine. The catalogue path falls back
 * through the status ladder in catalogFailureResource, while the webhook path has its own shorter
 * fallbacks; notices reuse the failure path for FAILED and CONFERENCE_NOT_CREATED and otherwise
 * map each kind to one resource.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.catalog

import androidx.compose.runtime.Composable
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.bo_cat_err_conflict
import torbeto.composeapp.generated.resources.bo_cat_err_delete_forbidden
import torbeto.composeapp.generated.resources.bo_cat_err_edit_forbidden
import torbeto.composeapp.generated.resources.bo_cat_err_favorite
import torbeto.composeapp.generated.resources.bo_cat_err_forbidden
import torbeto.composeapp.generated.resources.bo_cat_err_group_archived
import torbeto.composeapp.generated.resources.bo_cat_err_has_threads
import torbeto.composeapp.generated.resources.bo_cat_err_icon_invalid
import torbeto.composeapp.generated.resources.bo_cat_err_icon_thread
import torbeto.composeapp.generated.resources.bo_cat_err_kind_mismatch
import torbeto.composeapp.generated.resources.bo_cat_err_member_invalid
import torbeto.composeapp.generated.resources.bo_cat_err_member_open_room
import torbeto.composeapp.generated.resources.bo_cat_err_member_protected
import torbeto.composeapp.generated.resources.bo_cat_err_move_forbidden
import torbeto.composeapp.generated.resources.bo_cat_err_network
import torbeto.composeapp.generated.resources.bo_cat_err_not_a_thread
import torbeto.composeapp.generated.resources.bo_cat_err_not_archived
import torbeto.composeapp.generated.resources.bo_cat_err_not_found
import torbeto.composeapp.generated.resources.bo_cat_err_parent_archived
import torbeto.composeapp.generated.resources.bo_cat_err_purge_forbidden
import torbeto.composeapp.generated.resources.bo_cat_err_request_conflict
import torbeto.composeapp.generated.resources.bo_cat_err_request_not_found
import torbeto.composeapp.generated.resources.bo_cat_err_roles_unavailable
import torbeto.composeapp.generated.resources.bo_cat_err_room_archived
import torbeto.composeapp.generated.resources.bo_cat_err_same_parent
import torbeto.composeapp.generated.resources.bo_cat_err_topic_already_there
import torbeto.composeapp.generated.resources.bo_cat_err_topic_cycle
import torbeto.composeapp.generated.resources.bo_cat_err_topic_main_room
import torbeto.composeapp.generated.resources.bo_cat_err_topic_place_not_found
import torbeto.composeapp.generated.resources.bo_cat_err_unhandled
import torbeto.composeapp.generated.resources.bo_cat_notice_archived
import torbeto.composeapp.generated.resources.bo_cat_notice_favorite_fallback
import torbeto.composeapp.generated.resources.bo_cat_notice_favorite_moved
import torbeto.composeapp.generated.resources.bo_cat_notice_icon_not_saved
import torbeto.composeapp.generated.resources.bo_cat_notice_member_added
import torbeto.composeapp.generated.resources.bo_cat_notice_member_removed
import torbeto.composeapp.generated.resources.bo_cat_notice_purged
import torbeto.composeapp.generated.resources.bo_cat_notice_request_approved
import torbeto.composeapp.generated.resources.bo_cat_notice_request_rejected
import torbeto.composeapp.generated.resources.bo_cat_notice_restored
import torbeto.composeapp.generated.resources.bo_cat_notice_room_created
import torbeto.composeapp.generated.resources.bo_cat_notice_room_updated
import torbeto.composeapp.generated.resources.bo_cat_notice_thread_archived
import torbeto.composeapp.generated.resources.bo_cat_notice_topic_added
import torbeto.composeapp.generated.resources.bo_cat_notice_topic_created
import torbeto.composeapp.generated.resources.bo_cat_notice_topic_moved
import torbeto.composeapp.generated.resources.bo_cat_notice_topic_removed
import torbeto.composeapp.generated.resources.bo_grp_archive_forbidden
import torbeto.composeapp.generated.resources.bo_grp_err_forbidden
import torbeto.composeapp.generated.resources.bo_grp_err_not_archived
import torbeto.composeapp.generated.resources.bo_grp_err_not_found
import torbeto.composeapp.generated.resources.bo_grp_err_place_unknown
import torbeto.composeapp.generated.resources.bo_grp_err_share_already
import torbeto.composeapp.generated.resources.bo_grp_err_share_first
import torbeto.composeapp.generated.resources.bo_grp_err_share_not_found
import torbeto.composeapp.generated.resources.bo_grp_err_share_thread
import torbeto.composeapp.generated.resources.bo_grp_icon_err_read
import torbeto.composeapp.generated.resources.bo_grp_icon_err_too_large
import torbeto.composeapp.generated.resources.bo_grp_icon_err_type
import torbeto.composeapp.generated.resources.bo_grp_notice_archived
import torbeto.composeapp.generated.resources.bo_grp_notice_created
import torbeto.composeapp.generated.resources.bo_grp_notice_moved
import torbeto.composeapp.generated.resources.bo_grp_notice_purged
import torbeto.composeapp.generated.resources.bo_grp_notice_restored
import torbeto.composeapp.generated.resources.bo_grp_notice_shared
import torbeto.composeapp.generated.resources.bo_grp_notice_unshared
import torbeto.composeapp.generated.resources.bo_grp_notice_updated
import torbeto.composeapp.generated.resources.bo_hook_err_bot_not_ready
import torbeto.composeapp.generated.resources.bo_hook_err_disabled
import torbeto.composeapp.generated.resources.bo_hook_err_failed
import torbeto.composeapp.generated.resources.bo_hook_err_manage_forbidden
import torbeto.composeapp.generated.resources.bo_hook_err_name_invalid
import torbeto.composeapp.generated.resources.bo_hook_err_name_taken
import torbeto.composeapp.generated.resources.bo_hook_err_not_found
import torbeto.composeapp.generated.resources.bo_hook_err_room_archived
import torbeto.composeapp.generated.resources.bo_hook_err_transformation_disabled
import torbeto.composeapp.generated.resources.bo_hook_err_transformation_too_large
import torbeto.composeapp.generated.resources.bo_hook_err_unavailable
import torbeto.composeapp.generated.resources.bo_new_notice_conference_failed
import torbeto.composeapp.generated.resources.bo_tree_notice_place_moved
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.getString
import org.jetbrains.compose.resources.stringResource

/// Maps a catalogue failure / notice to a user-facing string: a stable code maps to its string, an unknown code falls back to the HTTP status.

private const val HTTP_FORBIDDEN = 403
/**
 * These status constants are read only by the ladder in catalogFailureResource, which is reached
 * when a failure's code is missing or absent from FAILURE_BY_CODE.
 */
private const val HTTP_NOT_FOUND = 404
private const val HTTP_CONFLICT = 409
/**
 * A 503 without a mapped code shows the same string as the ROOM.ROLES_UNAVAILABLE code.
 */
private const val HTTP_UNAVAILABLE = 503

/// The webhook server's generic wording for an unavailable state; only a different, specific server message is shown as detail.
private const val WEBHOOK_UNAVAILABLE_CODE = "WEBHOOK.UNAVAILABLE"

/**
 * Compared for exact equality with the server message of a WEBHOOK.UNAVAILABLE failure, so any
 * difference, even in case or spacing, makes the message show as detail.
 */
private const val WEBHOOK_UNAVAILABLE_DEFAULT = "hookshot did not carry out the request"

/**
 * Keys match as exact, case-sensitive strings. Several codes share one resource, such as both
 * ROOM_FAVORITE codes, so the string shown says less than the code that chose it.
 * ROOM.MANAGE_FORBIDDEN also appears in WEBHOOK_FAILURE_BY_CODE with a different string, and each
 * path reads only its own table.
 */
private val FAILURE_BY_CODE: Map<String, StringResource> =
    mapOf(
        "ROOM.MANAGE_FORBIDDEN" to Res.string.bo_cat_err_forbidden,
        "ROOM.DELETE_FORBIDDEN" to Res.string.bo_cat_err_delete_forbidden,
        "ROOM.EDIT_FORBIDDEN" to Res.string.bo_cat_err_edit_forbidden,
        "ROOM.ARCHIVED" to Res.string.bo_cat_err_room_archived,
        "ROOM.NOT_ARCHIVED" to Res.string.bo_cat_err_not_archived,
        "ROOM.PARENT_ARCHIVED" to Res.string.bo_cat_err_parent_archived,
        "ARCHIVE.PURGE_FORBIDDEN" to Res.string.bo_cat_err_purge_forbidden,
        "ROOM_GROUP.ARCHIVED" to Res.string.bo_cat_err_group_archived,
        "ROOM.ROLES_UNAVAILABLE" to Res.string.bo_cat_err_roles_unavailable,
        "ROOM_MEMBER.OPEN_ROOM" to Res.string.bo_cat_err_member_open_room,
        "ROOM_MEMBER.INVALID" to Res.string.bo_cat_err_member_invalid,
        "ROOM_MEMBER.PROTECTED" to Res.string.bo_cat_err_member_protected,
        "ROOM_REQUEST.CONFLICT" to Res.string.bo_cat_err_request_conflict,
        "ROOM_REQUEST.NOT_FOUND" to Res.string.bo_cat_err_request_not_found,
        "ROOM.NOT_A_THREAD" to Res.string.bo_cat_err_not_a_thread,
        "ROOM.THREAD_SAME_PARENT" to Res.string.bo_cat_err_same_parent,
        "ROOM.THREAD_KIND_MISMATCH" to Res.string.bo_cat_err_kind_mismatch,
        "ROOM.THREAD_MOVE_FORBIDDEN" to Res.string.bo_cat_err_move_forbidden,
        "ROOM.TOPIC_CYCLE" to Res.string.bo_cat_err_topic_cycle,
        "ROOM.TOPIC_ALREADY_THERE" to Res.string.bo_cat_err_topic_already_there,
        "ROOM.TOPIC_MAIN_ROOM" to Res.string.bo_cat_err_topic_main_room,
        "ROOM.TOPIC_PLACE_NOT_FOUND" to Res.string.bo_cat_err_topic_place_not_found,
        "ROOM.ICON_INVALID" to Res.string.bo_cat_err_icon_invalid,
        "ROOM.ICON_THREAD" to Res.string.bo_cat_err_icon_thread,
        "ROOM_FAVORITE.THREAD" to Res.string.bo_cat_err_favorite,
        "ROOM_FAVORITE.ANCHOR" to Res.string.bo_cat_err_favorite,
        "ROOM.NOT_FOUND" to Res.string.bo_cat_err_not_found,
        "ROOM.HAS_THREADS" to Res.string.bo_cat_err_has_threads,
        "ROOM_GROUP.FORBIDDEN" to Res.string.bo_grp_err_forbidden,
        "ROOM_GROUP.NOT_FOUND" to Res.string.bo_grp_err_not_found,
        "ROOM_GROUP.NOT_ARCHIVED" to Res.string.bo_grp_err_not_archived,
        "ROOM_GROUP.ARCHIVE_FORBIDDEN" to Res.string.bo_grp_archive_forbidden,
        "ROOM_GROUP.ICON_INVALID" to Res.string.bo_grp_icon_err_read,
        "ROOM_GROUP.ICON_TYPE" to Res.string.bo_grp_icon_err_type,
        "ROOM_GROUP.ICON_TOO_LARGE" to Res.string.bo_grp_icon_err_too_large,
        "ROOM_SHARE.THREAD" to Res.string.bo_grp_err_share_thread,
        "ROOM_SHARE.ALREADY_THERE" to Res.string.bo_grp_err_share_already,
        "ROOM_SHARE.FIRST_PLACE" to Res.string.bo_grp_err_share_first,
        "ROOM_SHARE.NOT_FOUND" to Res.string.bo_grp_err_share_not_found,
        "APP.PLACE_UNKNOWN" to Res.string.bo_grp_err_place_unknown,
    )

/**
 * Read only by webhookWording. Any catalogue code missing here, which is every one but
 * ROOM.MANAGE_FORBIDDEN, gets no specific wording on the webhook path and falls to the generic
 * failed or network string.
 */
private val WEBHOOK_FAILURE_BY_CODE: Map<String, StringResource> =
    mapOf(
        "WEBHOOK.DISABLED" to Res.string.bo_hook_err_disabled,
        "WEBHOOK.NAME_INVALID" to Res.string.bo_hook_err_name_invalid,
        "WEBHOOK.NAME_TAKEN" to Res.string.bo_hook_err_name_taken,
        "WEBHOOK.NOT_FOUND" to Res.string.bo_hook_err_not_found,
        "WEBHOOK.ROOM_ARCHIVED" to Res.string.bo_hook_err_room_archived,
        "WEBHOOK.UNAVAILABLE" to Res.string.bo_hook_err_unavailable,
        "WEBHOOK.BOT_NOT_READY" to Res.string.bo_hook_err_bot_not_ready,
        "WEBHOOK.TRANSFORMATION_TOO_LARGE" to Res.string.bo_hook_err_transformation_too_large,
        "WEBHOOK.TRANSFORMATION_DISABLED" to Res.string.bo_hook_err_transformation_disabled,
        "ROOM.MANAGE_FORBIDDEN" to Res.string.bo_hook_err_manage_forbidden,
    )

/// A mapped code wins; otherwise an HTTP failure with a server message shows that message, and everything else falls back to [catalogFailureResource].
private fun catalogWording(failure: CatalogFailure?): FailureWording {
    // A null failure or null code yields null here, and the outcome then depends on status and
    // message alone.
    val mapped = failure?.code?.let { FAILURE_BY_CODE[it] }
    val server = failure?.serverMessage
    // The last branch calls catalogFailureResource, whose code lookup misses again, so in effect
    // only its status ladder applies. For example, code null, status 404 and no message give the
    // not-found string, and status null gives the network string.
    return when {
        // A mapped code wins even when the server sent its own message, and that message is then
        // dropped.
        mapped != null -> FailureWording.Known(mapped)
        // Needs both a status and a message, so a failure with a message but no status counts as a
        // network failure and never shows the server text. Example: an unmapped code, status 500
        // and message "boom" give Server(null, "boom"), shown as just "boom" with no prefix.
        failure?.statusCode != null && server != null -> FailureWording.Server(null, server)
        else -> FailureWording.Known(catalogFailureResource(failure))
    }
}

/**
 * Unlike catalogWording, an unmapped code never goes through a status ladder. Any status with no
 * message shows the generic failed string, and no status at all shows the network string.
 */
private fun webhookWording(failure: CatalogFailure?): FailureWording {
    val mapped = failure?.code?.let { WEBHOOK_FAILURE_BY_CODE[it] }
    val server = failure?.serverMessage
    return when {
        mapped != null -> {
            // Only WEBHOOK.UNAVAILABLE can carry detail, and only when the message is present and
            // differs from WEBHOOK_UNAVAILABLE_DEFAULT. Example: message "timeout" renders as the
            // unavailable string followed by ": timeout", while the default sentence or a null
            // message renders the unavailable string alone. Other mapped codes ignore the server
            // message.
            FailureWording.Known(
                resource = mapped,
                detail = server?.takeIf { failure?.code == WEBHOOK_UNAVAILABLE_CODE && it != WEBHOOK_UNAVAILABLE_DEFAULT },
            )
        }
        // Checked before the message, so a failure that has a message but no status still shows
        // the network error.
        failure?.statusCode == null -> FailureWording.Known(Res.string.bo_cat_err_network)
        // The server text gets the failed string as a prefix and renders as that string, a colon
        // and the message. The catalogue path, by contrast, shows the message bare.
        server != null -> FailureWording.Server(Res.string.bo_hook_err_failed, server)
        else -> FailureWording.Known(Res.string.bo_hook_err_failed)
    }
}

/**
 * Renders a wording inside composition through stringResource. message builds the same strings
 * through the suspending getString, so any change to the format must be made in both.
 */
@Composable
private fun text(wording: FailureWording): String =
    when (wording) {
        is FailureWording.Known -> {
            val base = stringResource(wording.resource)
            // Detail is joined with a colon and a space, and a null detail leaves the resource
            // string on its own.
            wording.detail?.let { "$base: $it" } ?: base
        }
        is FailureWording.Server -> wording.prefix?.let { "${stringResource(it)}: ${wording.message}" } ?: wording.message
    }

/**
 * Suspending counterpart of text for callers outside composition, such as catalogNoticeText, and
 * it produces the same output as text in each case.
 */
private suspend fun message(wording: FailureWording): String =
    when (wording) {
        is FailureWording.Known -> {
            val base = getString(wording.resource)
            wording.detail?.let { "$base: $it" } ?: base
        }
        is FailureWording.Server -> wording.prefix?.let { "${getString(it)}: ${wording.message}" } ?: wording.message
    }

/// What this failure should show.
@Composable public fun catalogFailureText(failure: CatalogFailure?): String = text(catalogWording(failure))

/// What a webhook failure shows: the stable code maps to a localized string; for `WEBHOOK.UNAVAILABLE` a server message other than the generic default is appended as detail.
@Composable public fun webhookFailureText(failure: CatalogFailure?): String = text(webhookWording(failure))

/// What a notice shows, resolved outside composition.
public suspend fun catalogNoticeText(notice: CatalogNotice): String =
    when (notice.kind) {
        // Goes through catalogWording, so an unmapped failure with a status and a server message
        // shows the raw server text. catalogNoticeResource can only return the resource for the
        // same notice, so the two results can differ.
        CatalogNoticeKind.FAILED -> message(catalogWording(notice.failure))
        // The server message, if any, becomes detail after the conference-failed string. With no
        // failure or no message, only the resource string shows, and code and status are never
        // consulted for this kind.
        CatalogNoticeKind.CONFERENCE_NOT_CREATED -> message(
            FailureWording.Known(
                Res.string.bo_new_notice_conference_failed,
                notice.failure?.serverMessage,
            ),
        )
        else -> getString(catalogNoticeResource(notice))
    }

/// The fallback ladder: a stable code maps to its string; an unknown code falls back to the HTTP status; a failure with no status shows the generic network error.
public fun catalogFailureResource(failure: CatalogFailure?): StringResource =
    failure?.code?.let { FAILURE_BY_CODE[it] } ?: when (failure?.statusCode) {
        // Reached when the code is null or unmapped. A null failure also lands on this branch, so
        // callers without a failure get the network string.
        null -> Res.string.bo_cat_err_network
        HTTP_FORBIDDEN -> Res.string.bo_cat_err_forbidden
        HTTP_NOT_FOUND -> Res.string.bo_cat_err_not_found
        HTTP_CONFLICT -> Res.string.bo_cat_err_conflict
        // Any status not listed here, such as 500 or even a 2xx status, falls to the else branch
        // and gets the unhandled string.
        HTTP_UNAVAILABLE -> Res.string.bo_cat_err_roles_unavailable
        else -> Res.string.bo_cat_err_unhandled
    }

/// One notice's wording per kind.
public fun catalogNoticeResource(notice: CatalogNotice): StringResource = when (notice.kind) {
    // This when is an expression with no else branch, so a new notice kind needs a branch here or
    // the code does not compile. Every kind other than the two handled specially in
    // catalogNoticeText takes its string from here. FAILED uses only the resource ladder on this
    // path, so server messages never appear.
    CatalogNoticeKind.FAILED -> catalogFailureResource(notice.failure)
    // No detail is attached here, whereas catalogNoticeText appends the server message for this
    // kind.
    CatalogNoticeKind.CONFERENCE_NOT_CREATED -> Res.string.bo_new_notice_conference_failed
    // Adding, removing and moving a favourite share one wording.
    CatalogNoticeKind.FAVORITE_ADDED, CatalogNoticeKind.FAVORITE_REMOVED, CatalogNoticeKind.FAVORITE_MOVED -> Res.string.bo_cat_notice_favorite_moved
    CatalogNoticeKind.PLACE_MOVED -> Res.string.bo_tree_notice_place_moved
    CatalogNoticeKind.FAVORITE_FALLBACK -> Res.string.bo_cat_notice_favorite_fallback
    // Room archiving and thread archiving report different strings, and the caller decides which
    // kind is raised.
    CatalogNoticeKind.ARCHIVED -> Res.string.bo_cat_notice_archived
    CatalogNoticeKind.THREAD_ARCHIVED -> Res.string.bo_cat_notice_thread_archived
    CatalogNoticeKind.RESTORED -> Res.string.bo_cat_notice_restored
    CatalogNoticeKind.PURGED -> Res.string.bo_cat_notice_purged
    CatalogNoticeKind.ROOM_CREATED -> Res.string.bo_cat_notice_room_created
    CatalogNoticeKind.ROOM_UPDATED -> Res.string.bo_cat_notice_room_updated
    CatalogNoticeKind.ICON_NOT_SAVED -> Res.string.bo_cat_notice_icon_not_saved
    CatalogNoticeKind.TOPIC_CREATED -> Res.string.bo_cat_notice_topic_created
    CatalogNoticeKind.TOPIC_MOVED -> Res.string.bo_cat_notice_topic_moved
    CatalogNoticeKind.TOPIC_ADDED -> Res.string.bo_cat_notice_topic_added
    CatalogNoticeKind.TOPIC_REMOVED -> Res.string.bo_cat_notice_topic_removed
    CatalogNoticeKind.REQUEST_APPROVED -> Res.string.bo_cat_notice_request_approved
    CatalogNoticeKind.REQUEST_REJECTED -> Res.string.bo_cat_notice_request_rejected
    CatalogNoticeKind.MEMBER_ADDED -> Res.string.bo_cat_notice_member_added
    CatalogNoticeKind.MEMBER_REMOVED -> Res.string.bo_cat_notice_member_removed
    // The group lifecycle kinds draw on the group string set, while the room kinds above use the
    // catalogue set.
    CatalogNoticeKind.GROUP_CREATED -> Res.string.bo_grp_notice_created
    CatalogNoticeKind.GROUP_UPDATED -> Res.string.bo_grp_notice_updated
    CatalogNoticeKind.GROUP_ARCHIVED -> Res.string.bo_grp_notice_archived
    CatalogNoticeKind.GROUP_RESTORED -> Res.string.bo_grp_notice_restored
    CatalogNoticeKind.GROUP_PURGED -> Res.string.bo_grp_notice_purged
    CatalogNoticeKind.ROOM_SHARED -> Res.string.bo_grp_notice_shared
    CatalogNoticeKind.ROOM_UNSHARED -> Res.string.bo_grp_notice_unshared
    // Moving into a group has its own wording, separate from PLACE_MOVED, which uses the tree
    // string.
    CatalogNoticeKind.MOVED_TO_GROUP -> Res.string.bo_grp_notice_moved
}
