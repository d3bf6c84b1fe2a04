package com.norravan.softphone.kmp.presentation.screens.contactCenter.connectors

import androidx.compose.runtime.Immutable

import com.norravan.softphone.core.model.aicc.AiccFailure
import com.norravan.softphone.core.model.aicc.connectors.AiccVpbxNumber

/**
 * VPBX numbers. A failure without rows sets [manual] so the UI can fall back to free-text
 * capture rather than an empty picker.
 */
@Immutable
data class AiccNumbersState(
    val loading: Boolean = false,
    val rows: List<AiccVpbxNumber>? = null,
    val failure: AiccFailure? = null,
    val loadedAtMillis: Long = 0L,
) {
    /**
     * A failure after rows have loaded keeps the picker. An empty list still counts as loaded
     * rows.
     */
    val manual: Boolean get() = failure != null && rows == null
}
