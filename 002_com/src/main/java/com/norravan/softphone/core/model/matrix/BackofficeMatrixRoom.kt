package com.norravan.softphone.core.model.matrix

/**
 * Matrix room record as delivered by the backoffice.
 *
 * Only `id`, `name`, `type`, `sortKey`, `groupId`, `matrixRoomId`,
 * `createdAt` and `updatedAt` have no default; every other field falls
 * back to `false`, `null` or an empty list when absent.
 */
data class BackofficeMatrixRoom(
    val id: String,

    // ── Identity ───────────────────────────────────────────────────
    val name: String,
    val type: String,
    val sortKey: String,

    /** Nullable and without a default: a room need not belong to a group. */
    val groupId: String?,
    val matrixRoomId: String?,

    // ── Access / gating ────────────────────────────────────────────
    val requiresAccessRequest: Boolean = false,

    // ── Timestamps ─────────────────────────────────────────────────
    val createdAt: String,
    val updatedAt: String,

    // ── Optional room details ──────────────────────────────────────
    val description: String? = null,
    val kind: String? = null,
    val secret: Boolean? = null,
    val access: String? = null,
    val pendingRequests: Int? = null,

    // ── Topic / thread ─────────────────────────────────────────────
    val isThread: Boolean = false,
    val parentRoomId: String? = null,
    val conferenceRoomId: String? = null,
    val livekitRoomId: String? = null,

    // ── Shares ─────────────────────────────────────────────────────
    val sharedTo: List<String> = emptyList(),
    val sharedToRooms: List<String> = emptyList(),

    // ── Archive state ──────────────────────────────────────────────
    val isArchived: Boolean = false,
    val archivedAt: String? = null,

    // ── Per-row permissions and display settings ───────────────────
    val canManage: Boolean? = null,
    val canEdit: Boolean? = null,
    val canDelete: Boolean? = null,
    val canMove: Boolean? = null,
    val canPurge: Boolean? = null,
    val icon: String? = null,
    val favoriteSortKey: String? = null,
    val canManageWebhooks: Boolean? = null,

    // ── Author / archival metadata ─────────────────────────────────
    val createdBy: Int? = null,
    val archivedBy: Int? = null,
    val archivedWith: String? = null,

    // ── Places ─────────────────────────────────────────────────────
    val sharedPlaces: List<BackofficeRoomPlace> = emptyList(),
    val topicPlaces: List<BackofficeTopicPlace> = emptyList()
)
