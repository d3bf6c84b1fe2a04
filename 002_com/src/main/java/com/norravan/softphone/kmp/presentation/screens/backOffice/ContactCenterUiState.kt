/*
 * Keeps one tab state per tab (queue, current, missed), each defaulting to a fresh
 * ContactCenterTabUiState.
 */
package com.norravan.softphone.kmp.presentation.screens.backOffice

import androidx.compose.runtime.Immutable

@Immutable
data class ContactCenterUiState(
    val queue: ContactCenterTabUiState = ContactCenterTabUiState(),
    val current: ContactCenterTabUiState = ContactCenterTabUiState(),
    val missed: ContactCenterTabUiState = ContactCenterTabUiState(),
) {
    /**
     * The when is exhaustive, so a new enum constant needs a branch here.
     */
    fun tab(tab: ContactCenterTab): ContactCenterTabUiState = when (tab) {
        ContactCenterTab.QUEUE -> queue
        ContactCenterTab.CURRENT -> current
        ContactCenterTab.MISSED -> missed
    }
}
