/*
 * Holds one toast message and its success flag; `serial` keeps otherwise equal toasts unequal.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.unidentified

import androidx.compose.runtime.Immutable

@Immutable
data class AiccUnidentifiedToast(
    val serial: Int,
    val message: AiccUnidentifiedMessage,
    val ok: Boolean,
)
