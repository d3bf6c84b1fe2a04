package com.norravan.softphone.core.model.matrix

/**
 * Preview of moving a thread from [from] to [to]: the thread's current [mode], its [newMode]
 * at the target, whether the mode changes ([modeChanges]), and the [notMembers] people.
 */
data class BackofficeThreadMovePreview(
    val from: BackofficePathRef,
    val to: BackofficePathRef,
    val mode: BackofficeRoomMode,
    val newMode: BackofficeRoomMode,
    val modeChanges: Boolean,
    val notMembers: List<BackofficePersonRef>,
)
