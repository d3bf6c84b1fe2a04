/*
 * Bundles the profile screen's user-action callbacks into one value.
 */
package com.norravan.softphone.kmp.presentation.screens.profileNew

import com.norravan.softphone.kmp.presentation.views.bottomNavigationBar.SuperAppAppDestination

/**
 * The back, contract-click and close-app callbacks are nullable and may be absent; every other
 * callback must be supplied.
 */
data class ProfileScreenActions(
    val onBack: (() -> Unit)?,
    val onOpenApp: (SuperAppAppDestination) -> Unit,
    val onOpenSettings: () -> Unit,
    val onContractClick: (() -> Unit)?,
    val onPickAvatar: () -> Unit,
    val onDeleteAvatar: () -> Unit,
    val onDismissAvatarNotice: () -> Unit,
    val onLogout: () -> Unit,
    val onCloseApp: (() -> Unit)?,
    val onEditName: () -> Unit,
)
