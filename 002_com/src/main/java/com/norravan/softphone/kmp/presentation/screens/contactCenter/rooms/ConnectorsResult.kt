/*
 * Fetches connector briefs through the controller's rooms source and returns its AiccResult
 * unchanged.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.rooms.AiccConnectorBrief

internal suspend fun AiccRoomsController.connectorsResult(): AiccResult<List<AiccConnectorBrief>> =
    rooms.connectors()
