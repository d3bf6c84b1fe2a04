package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

import androidx.compose.runtime.Immutable

/**
 * Actions the related-session block invokes.
 */
@Immutable
class AiccRelatedActions(
    val onMakeMain: (roomId: String, partyId: String) -> Unit,
    val onMove: (roomId: String, partyId: String) -> Unit,
    val onCancel: () -> Unit,
    val onConfirm: () -> Unit,
    val onOpenParty: (partyId: String) -> Unit,
)
