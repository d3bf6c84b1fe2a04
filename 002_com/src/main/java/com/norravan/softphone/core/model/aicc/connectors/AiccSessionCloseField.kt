/*
 * Names four groups of session-close settings as distinct constants.
 */
package com.norravan.softphone.core.model.aicc.connectors

enum class AiccSessionCloseField {
    WAIT_CLIENT,
    OPERATOR_IDLE,
    CLIENT_LEFT,
    WARN,
}
