/*
 * Looks up the analysis room for the given room's roomId via the controller's rooms source; the
 * wrapped value may be null.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.rooms.AiccAnalysisRoom
import com.norravan.softphone.core.model.aicc.rooms.AiccRoom

private suspend fun AiccContextController.fetchAnalysis(room: AiccRoom): AiccResult<AiccAnalysisRoom?> =
    rooms.analysisRoom(room.roomId)
