/*
 * Loads brief connector descriptions from the controller's rooms service. The instance takes no
 * arguments, so every invoke sends the same request.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.rooms.AiccConnectorBrief

internal class ConnectorsCall(
    private val controller: AiccContextController,
) {
    suspend operator fun invoke(): AiccResult<List<AiccConnectorBrief>> =
        controller.rooms.connectors()
}
