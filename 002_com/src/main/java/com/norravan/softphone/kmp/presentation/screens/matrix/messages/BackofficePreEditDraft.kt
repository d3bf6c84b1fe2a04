package com.norravan.softphone.kmp.presentation.screens.matrix.messages

import com.norravan.softphone.core.model.matrix.BackofficeDepartmentMention
import com.norravan.softphone.core.model.matrix.BackofficeMatrixRoom
import com.norravan.softphone.core.model.matrix.MatrixMessage

/** Снимок состояния ввода перед началом редактирования. */
data class BackofficePreEditDraft(
    val text: String,
    val replyTo: MatrixMessage?,
    val chainRootId: String?,
    val reactionTerm: String?,
    val massMentionRoom: Boolean,
    val departments: Map<String, BackofficeDepartmentMention>,
    val roomLinks: Map<String, BackofficeMatrixRoom>,
)
