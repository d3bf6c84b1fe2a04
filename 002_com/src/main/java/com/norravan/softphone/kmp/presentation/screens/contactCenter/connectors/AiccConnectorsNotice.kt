/*
 * Lists every notice the connectors screen can receive. Success cases are objects with no data,
 * and some failure cases carry an AiccFailure. Because the interface is sealed, a when over it can
 * cover each case without an else branch.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.connectors

import com.norravan.softphone.core.model.aicc.AiccFailure

/** Notices for the connectors screen. */
sealed interface AiccConnectorsNotice {
    data object Created : AiccConnectorsNotice
    data class CreateGroupsFailed(val failure: AiccFailure) : AiccConnectorsNotice

    data object SettingsSaved : AiccConnectorsNotice

    data object Suspended : AiccConnectorsNotice
    data object Enabled : AiccConnectorsNotice
    data class StateChangeFailed(val failure: AiccFailure) : AiccConnectorsNotice
    data object Deleted : AiccConnectorsNotice
    /**
     * DeletedUnbindFailed is a separate object from Deleted and carries no AiccFailure.
     */
    data object DeletedUnbindFailed : AiccConnectorsNotice

    data object CallSyncDone : AiccConnectorsNotice
    data object CallSyncDown : AiccConnectorsNotice
    data object CallSyncSchemaMissing : AiccConnectorsNotice
    data class CallSyncFailed(val failure: AiccFailure) : AiccConnectorsNotice

    data object SendAccepted : AiccConnectorsNotice
    data object SendAlready : AiccConnectorsNotice
    data class SendFailed(val failure: AiccFailure) : AiccConnectorsNotice

    /**
     * Failed carries an AiccFailure like the action-specific failure cases, but names no action.
     */
    data class Failed(val failure: AiccFailure) : AiccConnectorsNotice

    data object Renamed : AiccConnectorsNotice
    data object IdCopied : AiccConnectorsNotice
    /** Copied the connector code. */
    data object CodeCopied : AiccConnectorsNotice
    /**
     * Copied and CopyFailed are separate objects from the id, code, token and anchor copy notices.
     */
    data object Copied : AiccConnectorsNotice
    data object CopyFailed : AiccConnectorsNotice
    /** Copying the connector code failed. */
    data object CodeCopyFailed : AiccConnectorsNotice
    data object TokenCopied : AiccConnectorsNotice

    data object AnchorCopied : AiccConnectorsNotice
    data object AnchorIdCopied : AiccConnectorsNotice

    data object WidgetFixErrors : AiccConnectorsNotice
    data object WidgetIconRejected : AiccConnectorsNotice
    /**
     * Unlike WidgetIconRejected, this case keeps the AiccFailure.
     */
    data class WidgetIconFailed(val failure: AiccFailure) : AiccConnectorsNotice
}
