package com.norravan.softphone.core.model.aicc.templates

/** Body-field errors of a template save. */
enum class AiccTemplateBodyError {
    /**
     * This is the only body error, so a when over it has one branch.
     */
    REQUIRED,
}
