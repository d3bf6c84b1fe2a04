/*
 * Names one ask window by room and root. The controller and the anchors match windows by equality
 * of both fields.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.assistant

import androidx.compose.runtime.Immutable

@Immutable
data class AiccAskWindow(
    val roomId: String,
    val root: String,
)
