/*
 * Immutable UI model of one thread message: its body, whether it is the user's own, its label and
 * an optional time.
 */
package com.norravan.softphone.kmp.presentation.screens.backOffice

import androidx.compose.runtime.Immutable

@Immutable
data class ContactCenterMessageUi(
    val id: Long,
    val body: ContactCenterBodyUi,
    val mine: Boolean,
    val label: ContactCenterMessageLabel,
    val time: String?,
)
