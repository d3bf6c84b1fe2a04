package com.norravan.softphone.kmp.presentation.screens.contactCenter.tags

import androidx.compose.runtime.Immutable

import com.norravan.softphone.core.model.aicc.AiccFailure

/** In-flight tag name and color selection for the Create sheet. */
@Immutable
data class AiccTagCreateState(
    val name: String = "",
    val color: String? = null,
    val pending: Boolean = false,
    val failure: AiccFailure? = null,
) {
    /** A creatable tag needs a non-blank name and a chosen color. */
    val ready: Boolean get() = name.trim().isNotEmpty() && color != null
}
