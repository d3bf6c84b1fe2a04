package com.norravan.softphone.kmp.presentation.screens.contactCenter.email

import androidx.compose.runtime.Immutable

import com.norravan.softphone.core.model.aicc.email.AiccEmailReplyMode

/**
 * State snapshot the dock composable renders: the [controller], the reply [mode] and whether the
 * dock is [disabled].
 */
@Immutable
data class AiccEmailDockState(
    val controller: AiccEmailComposeController?,
    val mode: AiccEmailReplyMode?,
    val disabled: Boolean,
)
