package com.norravan.softphone.kmp.presentation.screens.matrix.messages

/**
 * A room the forward picker can target, with its display [name] and whether it
 * [needsEntry] first.
 */
public data class BackofficeForwardTarget(
    val matrixRoomId: String,
    val name: String,
    val needsEntry: Boolean,
)
