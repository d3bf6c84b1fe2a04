package com.norravan.softphone.kmp.presentation.screens.activeCall

import androidx.compose.runtime.Immutable

/**
 * Name and number of the call peer.
 */
@Immutable
data class CallHeroPeer(
    val name: String?,
    val number: String,
)
