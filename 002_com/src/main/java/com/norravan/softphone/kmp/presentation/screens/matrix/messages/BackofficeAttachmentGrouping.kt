package com.norravan.softphone.kmp.presentation.screens.matrix.messages

import androidx.compose.runtime.Immutable
import com.norravan.softphone.core.model.matrix.MatrixMessage

/**
 * Result of grouping attachment messages: the resulting [messages], id [aliases] and the groups
 * keyed by their base id.
 */
@Immutable
class BackofficeAttachmentGrouping(
    val messages: List<MatrixMessage>,
    val aliases: Map<String, String>,
    val groupsByBaseId: Map<String, BackofficeAttachmentGroup>,
)
