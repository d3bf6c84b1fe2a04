package com.norravan.softphone.core.model.aicc.connectors

/**
 * Per-field validation failure of a connector form.
 */
enum class AiccConnectorFieldError {
    NAME_REQUIRED,
    TOKEN_REQUIRED,
    NUMBER_REQUIRED,
    /**
     * Kept apart from NUMBER_REQUIRED so a missing number and a rejected one report differently.
     */
    NUMBER_INVALID,
    SCHEMAS_REQUIRED,
    DISPLAY_NAME_REQUIRED,
    PUBLIC_ADDRESS_INVALID,
}
