package com.norravan.softphone.kmp.presentation.screens.matrix

import com.norravan.softphone.core.model.matrix.BackofficeMatrixRoom
import com.norravan.softphone.core.model.matrix.MatrixRoom
import com.norravan.softphone.core.model.matrix.MatrixRoomAvailability
import com.norravan.softphone.core.model.matrix.MatrixRoomSource
import kotlin.time.Clock

internal fun nowMs(): Long = Clock.System.now().toEpochMilliseconds()

private const val MEDIA_CACHE_MAX_ENTRIES = 120
private const val MEDIA_CACHE_MAX_BYTES = 2_000_000
private const val MEDIA_LOAD_TIMEOUT_MS = 90_000L
private const val MEDIA_SAVE_TIMEOUT_MS = 600_000L
private const val DIRECTORY_REFRESH_INTERVAL_MS = 300_000L
private const val DIRECTORY_ERROR_RETRY_INTERVAL_MS = 30_000L
private const val ROOM_ENTER_SETTLE_MS = 1_500L
private const val MATRIX_CORE_WAIT_MS = 60_000L
private const val MATRIX_FLOW_RETRY_MS = 1_000L
private const val NETWORK_POLL_MS = 5_000L
private const val CATALOG_TICK_MS = 30_000L
private const val UNKNOWN_ROOM_SETTLE_MS = 2_000L
private const val ROOM_SYNC_WAIT_MS = 20_000L
private const val ROOM_RESOLVE_CONNECT_WAIT_MS = 30_000L
private const val ROOM_ENTRY_CONNECT_WAIT_MS = 120_000L
private const val ROOM_AUTO_ENTRY_PAUSE_MS = 60_000L
private const val ROOM_OPEN_CHECK_MS = 6_000L
private const val ROOM_OPEN_DIAG_KEEP = 12
private const val AUTH_RETRY_STREAK_WINDOW_MS = 120_000L

/**
 * Combines Backoffice room metadata with Matrix room state.
 *
 * Backoffice catalog rooms come first, ordered by sort key and name. When
 * [includeDirectMatrixRooms] is set, Matrix rooms that the catalog does not know follow,
 * newest message first.
 */
internal fun mergeBackofficeAndMatrixRooms(
    backofficeRooms: List<BackofficeMatrixRoom>,
    matrixRooms: List<MatrixRoom>,
    includeDirectMatrixRooms: Boolean,
): List<MatrixRoom> {
    // If two Matrix rooms share an ID, the last one wins.
    val matrixById = matrixRooms.associateBy { it.id }
    // Keeps blank IDs too, so a Matrix room named by any catalog entry is never listed as direct,
    // even when that entry is dropped below.
    val backofficeMatrixIds = backofficeRooms.mapNotNull { it.matrixRoomId }.toSet()
    val managed = backofficeRooms
        .filter { !it.matrixRoomId.isNullOrBlank() }
        .sortedWith(compareBy<BackofficeMatrixRoom> { it.sortKey }.thenBy { it.name })
        .mapNotNull { catalog ->
        val matrixRoomId = catalog.matrixRoomId ?: return@mapNotNull null
        val live = matrixById[matrixRoomId]
        // The primary group comes first, and the distinct() calls below drop repeats; groupId "a"
        // with sharedTo ["a", "b"] gives ["a", "b"].
        val groupIds = listOfNotNull(catalog.groupId) + catalog.sharedTo
        // A non-member catalog entry that this client has not synced is listed from the
        // catalog alone, marked as needing an access request or as catalog-only.
        if (live == null && !catalog.access.equals("member", ignoreCase = true)) {
            MatrixRoom(
                matrixRoomId,
                catalog.name,
                null,
                false,
                false,
                0,
                null,
                null,
                emptyList(),
                source = MatrixRoomSource.BACKOFFICE,
                backofficeId = catalog.id,
                matrixRoomId = matrixRoomId,
                managedType = catalog.type,
                sortKey = catalog.sortKey,
                groupId = catalog.groupId,
                accessGroupIds = groupIds.distinct(),
                requiresAccessRequest = catalog.requiresAccessRequest,
                availability = if (catalog.requiresAccessRequest) {
                    MatrixRoomAvailability.ACCESS_REQUEST_REQUIRED
                } else {
                    MatrixRoomAvailability.CATALOG_ONLY
                },
                isThread = catalog.isThread,
                parentRoomId = catalog.parentRoomId,
                catalogRoom = catalog,
            )
        } else {
            // A member entry that has not synced yet still gets a bare placeholder and is shown as
            // joined.
            val base = live ?: MatrixRoom(
                matrixRoomId,
                catalog.name,
                null,
                false,
                false,
                0,
                source = MatrixRoomSource.BACKOFFICE,
                backofficeId = catalog.id,
                matrixRoomId = matrixRoomId,
            )
            // Backoffice is the source of truth for the managed room's name. A live
            // Matrix snapshot can carry a fallback room ID or stale SDK name; use it only
            // when the Backoffice catalog does not provide a display name.
            val name = catalog.name.takeIf { it.isNotBlank() } ?: live?.name ?: matrixRoomId
            // Any room found in the Matrix snapshot counts as joined, whatever the catalog access
            // says, so the access-request flag is cleared.
            base.copy(
                id = matrixRoomId,
                name = name,
                source = MatrixRoomSource.BACKOFFICE,
                backofficeId = catalog.id,
                matrixRoomId = matrixRoomId,
                managedType = catalog.type,
                sortKey = catalog.sortKey,
                groupId = catalog.groupId,
                accessGroupIds = groupIds.distinct(),
                requiresAccessRequest = false,
                availability = MatrixRoomAvailability.JOINED,
                isThread = catalog.isThread,
                parentRoomId = catalog.parentRoomId,
                catalogRoom = catalog,
            )
        }
    }
    val direct = if (includeDirectMatrixRooms) {
        matrixRooms
            .filter { it.id !in backofficeMatrixIds }
            .map { room ->
                room.copy(
                    source = MatrixRoomSource.MATRIX_DIRECT,
                    matrixRoomId = room.id,
                    availability = MatrixRoomAvailability.DIRECT,
                )
            }
            .sortedByDescending { it.lastMessageTime ?: 0L }
    } else {
        emptyList()
    }
    // Catalog rooms always come before direct rooms, whatever their message times.
    return managed + direct
}

private class RoomLinkResolution(val matrixRoomId: String, val name: String, val eventId: String?)


private enum class WorkspaceTab { Rooms, Feed }
