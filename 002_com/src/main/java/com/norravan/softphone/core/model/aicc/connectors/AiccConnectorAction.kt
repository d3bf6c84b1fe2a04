/*
 * Enumerates seven connector actions with no attached data or behaviour.
 */
package com.norravan.softphone.core.model.aicc.connectors

enum class AiccConnectorAction {
    EDIT,
    OPEN,
    EMBED,
    SEND,
    SUSPEND,
    ACTIVATE,
    DELETE,
}
