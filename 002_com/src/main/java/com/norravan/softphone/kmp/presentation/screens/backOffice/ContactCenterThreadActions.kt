/*
 * Groups the thread screen's callbacks into one value; a null onBack means no back handler is
 * supplied.
 */
package com.norravan.softphone.kmp.presentation.screens.backOffice

import androidx.compose.runtime.Immutable

@Immutable
data class ContactCenterThreadActions(
    val onDraftChange: (String) -> Unit,
    val onSend: () -> Unit,
    val onTake: () -> Unit,
    val onRetry: () -> Unit,
    val onBack: (() -> Unit)?,
)
