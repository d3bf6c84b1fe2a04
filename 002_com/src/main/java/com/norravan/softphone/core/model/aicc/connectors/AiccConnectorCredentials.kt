package com.norravan.softphone.core.model.aicc.connectors

/**
 * Type-specific credentials for a connector.
 *
 *  - [Telegram]: bot token, mode and optional API base.
 *  - [Call]: call kind, number and optional bound schemas.
 *  - [Email]: display name + public reply address.
 *  - [Empty]: connectors that surface no credential state at all.
 */
sealed interface AiccConnectorCredentials {
    /**
     * Because the interface is sealed, every exhaustive when over credentials must handle this
     * case alongside the typed ones.
     */
    data object Empty : AiccConnectorCredentials

    data class Telegram(
        val botToken: String,
        val mode: String,
        val apiBase: String?,
    ) : AiccConnectorCredentials

    data class Call(
        val kind: AiccCallKind,
        val number: String,
        /** Schemas the number is bound to, or null when there are none. */
        val schemas: List<AiccCallSchemaRef>? = null,
    ) : AiccConnectorCredentials

    /**
     * Unlike displayName, publicAddress is nullable, so an email connector can exist without a
     * reply address.
     */
    data class Email(
        val displayName: String,
        val publicAddress: String?,
    ) : AiccConnectorCredentials
}
