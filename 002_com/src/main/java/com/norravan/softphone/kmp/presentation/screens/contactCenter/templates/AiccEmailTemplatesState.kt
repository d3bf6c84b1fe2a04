/*
 * Holds the template screen's state: loaded templates, search query, load failure, and nullable
 * editor, deletion and toast states.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.templates

import androidx.compose.runtime.Immutable

import com.norravan.softphone.core.model.aicc.AiccFailure
import com.norravan.softphone.core.model.aicc.templates.AiccEmailTemplate

/**
 * Defaults describe the first load, with loading true, loaded false and an empty list.
 */
@Immutable
data class AiccEmailTemplatesState(
  val templates: List<AiccEmailTemplate> = emptyList(),
  val loaded: Boolean = false,
  val loading: Boolean = true,
  val failure: AiccFailure? = null,
  val query: String = "",
  val editor: AiccTemplateEditorState? = null,
  val deletion: AiccTemplateDeletionState? = null,
  val toast: AiccTemplatesToast? = null,
  val toastSerial: Int = 0,
)
