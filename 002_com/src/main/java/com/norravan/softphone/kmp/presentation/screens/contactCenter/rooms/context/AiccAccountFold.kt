package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

import androidx.compose.runtime.Immutable

/**
 * The bill stack's two independent folds, held as two simultaneous states rather than one
 * panel.
 */
@Immutable
data class AiccAccountFold(val unfolded: Boolean, val open: Boolean)
