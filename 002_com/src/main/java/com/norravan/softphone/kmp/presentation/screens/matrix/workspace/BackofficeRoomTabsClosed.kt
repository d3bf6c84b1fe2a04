package com.norravan.softphone.kmp.presentation.screens.matrix.workspace

/**
 * Result of closing a tab: the next state and where to navigate.
 *
 * @property goTo roomId to navigate to, or null when there is none.
 */
data class BackofficeRoomTabsClosed(val state: BackofficeRoomTabsState, val goTo: String?)
