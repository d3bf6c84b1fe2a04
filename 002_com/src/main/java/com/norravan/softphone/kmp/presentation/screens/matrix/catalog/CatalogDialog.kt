/*
 * Models the catalog screen's dialogs as a sealed set of data classes, each holding the room or
 * room group it acts on, so a `when` over a dialog is checked for exhaustiveness within this
 * module and two dialogs built from equal values compare equal.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.catalog

import com.norravan.softphone.core.model.matrix.BackofficeMatrixRoom
import com.norravan.softphone.core.model.matrix.BackofficeRoomGroup

/** A dialog of the catalog screen. */
sealed interface CatalogDialog {
    /** Create/edit a room. */
    data class RoomForm(val editing: BackofficeMatrixRoom?, val groupId: String? = null) : CatalogDialog

    /** Create a topic under a parent room. */
    data class CreateTopic(val parent: BackofficeMatrixRoom) : CatalogDialog

    /**
     * Each room variant from here on holds just the one room or topic the dialog acts on.
     */
    data class Archive(val room: BackofficeMatrixRoom) : CatalogDialog
    data class Purge(val room: BackofficeMatrixRoom) : CatalogDialog
    data class MoveTopic(val topic: BackofficeMatrixRoom) : CatalogDialog
    data class AddTopic(val topic: BackofficeMatrixRoom) : CatalogDialog
    data class ManageTopics(val room: BackofficeMatrixRoom) : CatalogDialog
    data class Members(val room: BackofficeMatrixRoom) : CatalogDialog

    // Place (room group) dialogs
    data class GroupForm(val editing: BackofficeRoomGroup?, val parentId: String? = null) : CatalogDialog
    /**
     * These group variants likewise hold only the group the dialog acts on.
     */
    data class ArchiveGroup(val group: BackofficeRoomGroup) : CatalogDialog
    data class PurgeGroup(val group: BackofficeRoomGroup) : CatalogDialog
    data class ManageGroup(val group: BackofficeRoomGroup) : CatalogDialog
    data class MoveGroup(val group: BackofficeRoomGroup) : CatalogDialog
    /**
     * `fromGroupId` is nullable, so this dialog can be opened without a source group id.
     */
    data class MoveRoomPlace(val room: BackofficeMatrixRoom, val fromGroupId: String?) : CatalogDialog
    /**
     * Holds both the room and the group, so removing needs no separate lookup of either.
     */
    data class RemoveFromGroup(val room: BackofficeMatrixRoom, val group: BackofficeRoomGroup) : CatalogDialog

    data class Webhooks(val room: BackofficeMatrixRoom) : CatalogDialog
}
