package com.norravan.softphone.core.model.aicc.templates

import com.norravan.softphone.core.model.aicc.AiccFailure

/** Why an admin template save failed. */
sealed interface AiccTemplateSaveError {
    /** A template with that name already exists. */
    data object NameTaken : AiccTemplateSaveError

    /** Any other failure. */
    data class Other(val failure: AiccFailure) : AiccTemplateSaveError
}
