/*
 * Holds one knowledge entry's pending deletion by id and title, with flags marking a request in
 * flight or failed.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.knowledge

import androidx.compose.runtime.Immutable

@Immutable
data class AiccKnowledgeDeletion(
    val entryId: String,
    val title: String,
    val pending: Boolean = false,
    val failed: Boolean = false,
)
