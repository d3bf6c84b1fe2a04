package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.composer

import com.norravan.softphone.core.model.aicc.templates.AiccEmailTemplate

/** One template choice: its insert text + the line to render for it. */
data class AiccTemplateChoice(
    val template: AiccEmailTemplate,
    /** Text to insert into the composer. */
    val text: String,
    /** Line shown for this template. */
    val line: String,
) {
    /**
     * Equality compares template, text and line, not just this derived id.
     */
    val id: String get() = template.id
    val name: String get() = template.name
}
