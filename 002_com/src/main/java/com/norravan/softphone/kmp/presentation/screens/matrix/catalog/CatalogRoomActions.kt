/*
 * Holds one flag per catalog room action, each saying whether that action is allowed; it carries
 * data only, with no logic.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.catalog

data class CatalogRoomActions(
    val canToggleFavorite: Boolean,
    val canEdit: Boolean,
    val canChangeMode: Boolean,
    val canArchive: Boolean,
    val canRestore: Boolean,
    val canPurge: Boolean,
    val canCreateTopic: Boolean,
    val canManageTopics: Boolean,
    val canMoveTopic: Boolean,
    val canManageRequests: Boolean,
    val canManageMembers: Boolean,
)
