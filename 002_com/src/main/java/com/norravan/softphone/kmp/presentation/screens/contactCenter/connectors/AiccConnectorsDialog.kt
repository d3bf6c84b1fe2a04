/*
 * Models which connector dialog is showing as a closed set of cases, each carrying only the data
 * that dialog needs.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.connectors

import com.norravan.softphone.core.model.aicc.connectors.AiccConnector

sealed interface AiccConnectorsDialog {
    data class Create(val channel: String) : AiccConnectorsDialog
    data class Rename(val connector: AiccConnector) : AiccConnectorsDialog
    data class Delete(val connector: AiccConnector) : AiccConnectorsDialog
    data class Send(val connector: AiccConnector) : AiccConnectorsDialog
    /**
     * Edit keeps only the connector id; section is optional and null by default.
     */
    data class Edit(val connectorId: String, val section: AiccConnectorSection? = null) : AiccConnectorsDialog
}
