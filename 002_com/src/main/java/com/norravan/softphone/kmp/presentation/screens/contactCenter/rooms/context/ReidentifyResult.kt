/*
 * Asks rooms to reidentify the given room and hands back the AiccResult it produces, with no extra
 * handling.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.rooms.AiccReidentifyResult

suspend fun AiccContextController.reidentifyResult(
    roomId: String
): AiccResult<AiccReidentifyResult> = rooms.reidentify(roomId)
