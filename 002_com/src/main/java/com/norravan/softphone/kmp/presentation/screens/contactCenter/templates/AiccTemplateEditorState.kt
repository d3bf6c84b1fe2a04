package com.norravan.softphone.kmp.presentation.screens.contactCenter.templates

import androidx.compose.runtime.Immutable
import com.norravan.softphone.core.model.aicc.templates.AiccEmailTemplate
import com.norravan.softphone.core.model.aicc.templates.AiccEmailTemplatesLib
import com.norravan.softphone.core.model.aicc.templates.AiccTemplateBody
import com.norravan.softphone.core.model.aicc.templates.AiccTemplateBodyError
import com.norravan.softphone.core.model.aicc.templates.AiccTemplateNameError
import com.norravan.softphone.core.model.aicc.templates.AiccTemplateSaveError

/**
 * State of the template editor. Validation and payload construction are [AiccEmailTemplatesLib]'s,
 * and this state only holds what they consume.
 */
@Immutable
data class AiccTemplateEditorState(
    /** The template being edited — null for a new one. */
    val template: AiccEmailTemplate?,
    val name: String,
    val body: String,
    /** Whether the validation errors below may be shown. */
    val touched: Boolean = false,
    val pending: Boolean = false,
    val failure: AiccTemplateSaveError? = null,
) {
    /** Validation error for [name], if any. */
    val nameError: AiccTemplateNameError?
        get() = AiccEmailTemplatesLib.validateName(name)

    /** Validation error for the edited [body] against the original template's HTML, if any. */
    val bodyError: AiccTemplateBodyError?
        get() = AiccEmailTemplatesLib.validateBody(template?.html, body)

    /** The HTML body built from the original template's HTML and the edited [body]. */
    val html: String
        get() = AiccEmailTemplatesLib.bodyHtml(template?.html, body)

    /** Whether the original template's HTML carries rich content. */
    val hasRichContent: Boolean
        get() = template?.html?.let(AiccTemplateBody::hasRichContent) == true
}
