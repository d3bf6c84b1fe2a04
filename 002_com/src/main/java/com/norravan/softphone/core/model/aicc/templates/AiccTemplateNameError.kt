package com.norravan.softphone.core.model.aicc.templates

/** Name-field errors of a template save. */
enum class AiccTemplateNameError {
    REQUIRED,

    /**
     * Names the kind of error only; the length limit is not carried.
     */
    TOO_LONG,
}
