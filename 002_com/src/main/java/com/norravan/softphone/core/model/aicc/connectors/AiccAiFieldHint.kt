/*
 * Four hint values an AiccAiFieldView holds in its nullable hint field.
 */
package com.norravan.softphone.core.model.aicc.connectors

enum class AiccAiFieldHint {
    NO_HINTS_CALL,
    NO_ANSWERS_EMAIL,
    HINTS,
    ANSWERS
}
