package com.norravan.softphone.lk.presentation.screens.dashboard

import androidx.compose.runtime.Immutable

/**
 * What the launcher's module tiles open, and which of them the client's access offers (a module
 * whose flag is false gets no tile). Softphone is always offered.
 */
@Immutable
data class SuperAppModuleActions(
    val onOpenSoftphone: () -> Unit,
    val onOpenRooms: () -> Unit,
    val onOpenConferences: () -> Unit,
    val onOpenBackOffice: () -> Unit,
    val onOpenAiAgents: () -> Unit,
    val onOpenShop: () -> Unit,
    val hasRooms: Boolean = true,
    val hasConferences: Boolean = true,
    val hasBackOffice: Boolean = true,
    val hasAiAgents: Boolean = true,
    val hasShop: Boolean = true,
)
