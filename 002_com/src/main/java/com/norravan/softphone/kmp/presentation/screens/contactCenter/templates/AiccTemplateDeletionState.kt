package com.norravan.softphone.kmp.presentation.screens.contactCenter.templates

import androidx.compose.runtime.Immutable
import com.norravan.softphone.core.model.aicc.AiccFailure
import com.norravan.softphone.core.model.aicc.templates.AiccEmailTemplate

/** State of a template deletion confirmation. */
@Immutable
data class AiccTemplateDeletionState(
    /** The template to delete. */
    val template: AiccEmailTemplate,
    val pending: Boolean = false,
    /** Why the deletion failed, if it did. */
    val failure: AiccFailure? = null,
)
