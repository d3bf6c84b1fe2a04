package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.rooms.AiccDialogsPage

// Loads the first dialogs page, leaving paging arguments at their defaults
suspend fun AiccContextController.loadDialogsResult(
    clientKey: String
): AiccResult<AiccDialogsPage> = context.dialogs(clientKey)
